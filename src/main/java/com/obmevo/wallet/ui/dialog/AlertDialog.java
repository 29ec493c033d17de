/*
 * Builds a confirm-style dialog on top of CommonDialog: a title row with an icon, a message, a
 * confirm button, a cancel button and two divider lines. The Builder constructor inflates the
 * layout and wires both buttons, and the chained setters then restyle those views. A click on
 * either button first runs autoDismiss and then calls the matching OnListener method, but only
 * when a listener has been set. create() refuses to build the dialog until the message text is
 * non-empty, so setMessage must be called before create.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

/**
 *    desc   : 确认对话框
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class AlertDialog {
    // Callbacks for the two buttons; each receives the dialog built from this builder.
    public interface OnListener {
        void onConfirm(BaseDialog dialog);
        void onCancel(BaseDialog dialog);
    }

    // Holds every view reference it needs, so each setter changes the inflated layout directly and
    // returns this for chaining.
    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final LinearLayout alert_title_ll;
        private final ImageView alert_icon;
        private final TextView alert_title;
        private final TextView alert_content;
        private final TextView alert_confirm;
        private final TextView alert_clean;
        /**
         * Divider views: line0 is toggled only by setLine0, while line1 is toggled by setLine1 and
         * also by setCancel.
         */
        private final View line0,line1;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.alert_dialog);
            alert_title_ll = findViewById(R.id.alert_title_ll);
            alert_icon = findViewById(R.id.alert_icon);
            alert_title = findViewById(R.id.alert_title);
            alert_content = findViewById(R.id.alert_content);
            alert_confirm = findViewById(R.id.alert_confirm);
            alert_clean = findViewById(R.id.alert_clean);
            line0 = findViewById(R.id.line0);
            line1 = findViewById(R.id.line1);
            // Dismissal comes before the null check, so the dialog closes even when no listener is
            // set.
            alert_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoDismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.onConfirm(getDialog());
                }
            });

            alert_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoDismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.onCancel(getDialog());
                }
            });
        }

        public Builder setOkTextColor(@ColorInt int color) {
            alert_confirm.setTextColor(color);
            return this;
        }

        public Builder setOkText(String str){
            alert_confirm.setText(str);
            return this;
        }

        public Builder setCancelTextColor(@ColorInt int color) {
            alert_clean.setTextColor(color);
            return this;
        }

        /**
         * Sets the cancel button's text and shows line1 only when that text is non-empty;
         * TextUtils.isEmpty treats null and "" alike, so setCancel(null) hides the line.
         */
        @Override
        public Builder setCancel(CharSequence text) {
            alert_clean.setText(text);
            line1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Resolves the string resource and delegates to setMessage(CharSequence), so both
         * overloads end up in alert_content.
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }



        /**
         * Unlike setMessage(int), this passes the resource id straight to the TextView.
         */
        @Override
        public Builder setTitle(@StringRes int id) {
            alert_title.setText(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            alert_content.setText(text);
            return this;
        }

        /**
         * Takes a color resource id and resolves it with getColor, while setOkTextColor and
         * setCancelTextColor take an already resolved color int.
         */
        public Builder setMessageTextColor(@ColorRes int res) {
            alert_content.setTextColor(getColor(res));
            return this;
        }

        public Builder setTitleShow(boolean show){
            if (show) {
                alert_title_ll.setVisibility(View.VISIBLE);
            }else {
                alert_title_ll.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setTitleIcon(int resId){
            alert_icon.setImageResource(resId);
            return this;
        }

        /**
         * A hidden line uses INVISIBLE, so it keeps its place in the layout; passing 0 for res
         * leaves the current background color in place, for example setLine0(true, 0) only makes
         * the line visible.
         */
        public Builder setLine0(boolean show,@ColorRes int res) {
            if (show) {
                line0.setVisibility(View.VISIBLE);
                if (res != 0) {
                    line0.setBackgroundColor(getColor(res));
                }
            }else {
                line0.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Builder setLine1(boolean show,@ColorRes int res) {
            if (show) {
                line1.setVisibility(View.VISIBLE);
                if (res != 0) {
                    line1.setBackgroundColor(getColor(res));
                }
            }else {
                line1.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only the empty string is rejected: a message of " " passes, but no message at all makes
         * getText() return "" and throws.
         */
        @Override
        public BaseDialog create() {
            if ("".equals(alert_content.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        /**
         * Follows the same steps as the constructor's button listeners, picking onConfirm or
         * onCancel by view id; autoDismiss always runs before the listener is checked.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            final int id = v.getId();

            if (id == R.id.alert_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());

            } else if (id == R.id.alert_clean) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
