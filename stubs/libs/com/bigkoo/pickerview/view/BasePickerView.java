// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker built in code: a header row (cancel, title, submit) above a row of wheels
 * (framework {@link NumberPicker}s). In dialog mode the panel sits at the bottom of its own
 * {@link Dialog}; otherwise it is laid over the activity's content with a dimmed background.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;

    /** The dialog's content view, or the dimmed overlay laid over the activity. */
    private final FrameLayout rootView;
    /** Header + wheels, at the bottom of {@link #rootView}. */
    private final LinearLayout contentContainer;
    protected final LinearLayout wheelsLayout;
    protected final TextView btnCancel;
    protected final TextView tvTitle;
    protected final TextView btnSubmit;

    private Dialog mDialog;
    private final Activity activity;
    private boolean showing;
    /** The view handed to show(View); given back to the select listener. */
    protected View clickView;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        context = pickerOptions.context;
        activity = findActivity(context);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        header.setPadding(pad, 0, pad, 0);
        btnCancel = new TextView(context);
        btnCancel.setText(pickerOptions.textContentCancel != null
                ? pickerOptions.textContentCancel : context.getString(android.R.string.cancel));
        btnCancel.setTextColor(pickerOptions.textColorCancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeSubmitCancel);
        btnCancel.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        });
        tvTitle = new TextView(context);
        tvTitle.setText(pickerOptions.textContentTitle);
        tvTitle.setTextColor(pickerOptions.textColorTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeTitle);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        btnSubmit = new TextView(context);
        btnSubmit.setText(pickerOptions.textContentConfirm != null
                ? pickerOptions.textContentConfirm : context.getString(android.R.string.ok));
        btnSubmit.setTextColor(pickerOptions.textColorConfirm);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeSubmitCancel);
        btnSubmit.setGravity(Gravity.CENTER_VERTICAL);
        btnSubmit.setOnClickListener(v -> onSubmit());
        header.addView(btnCancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        header.addView(btnSubmit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (isDialog()) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(pickerOptions.cancelable);
            mDialog.setOnDismissListener(d -> showing = false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setClickable(true);
            rootView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            });
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Dialog mode when asked for, or when there is no activity to lay the panel over. */
    public boolean isDialog() {
        return mPickerOptions.isDialog || activity == null;
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A wheel that cannot be typed into and does not wrap around. */
    protected NumberPicker newWheel() {
        // A framework NumberPicker stands in for the library's WheelView, so itemsVisibleCount,
        // lineSpacingMultiplier and isAlphaGradient from the options are never read here; the
        // library uses them for the number of rows shown, the row spacing and the fading of rows.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Called by the submit button: report the selection (and close, as the subclass decides). */
    protected abstract void onSubmit();

    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * The panel appears at once: unlike the library, which slides the panel in from the bottom
     * with an animation, this stub runs no animation in either dialog or overlay mode.
     */
    public void show() {
        if (isDialog()) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            showing = true;
            return;
        }
        if (showing) {
            return;
        }
        ViewGroup decor = activity.findViewById(android.R.id.content);
        if (decor == null) {
            decor = (ViewGroup) activity.getWindow().getDecorView();
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        showing = true;
    }

    public boolean isShowing() {
        if (isDialog()) {
            return mDialog != null && mDialog.isShowing();
        }
        return showing;
    }

    /**
     * The panel is removed at once, with no slide-out animation before it leaves as in the
     * library; in overlay mode a second call returns early because showing is already false.
     */
    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            showing = false;
            return;
        }
        if (!showing) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        showing = false;
    }

    /** The picker's own dialog in dialog mode, otherwise null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel (header + wheels); its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
