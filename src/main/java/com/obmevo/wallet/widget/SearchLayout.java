/*
 * Wraps an inflated search bar (a text field with a search icon, a clear icon and a search label)
 * and relays its events to lists of outside listeners. The field's click, focus, text,
 * editor-action and touch callbacks, plus clicks on the whole layout and on the clear icon, all
 * land in this class, which passes each one to every registered listener of that kind. The add and
 * set methods ignore null and listeners already present. Detaching calls release(), which empties
 * every list and unhooks the field, and attaching hooks the field up again, so listeners must be
 * registered again after each reattach.
 */
package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.utils.CopyAndPasteHelper;
import com.obmevo.wallet.utils.InputFilterEmoji;
import com.obmevo.wallet.utils.UiUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchLayout extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener, View.OnTouchListener {
    /**
     * Copy-on-write lists let a listener remove itself while a dispatch loop is iterating, without
     * a ConcurrentModificationException.
     */
    private final List<OnClickListener> mOnClickListeners = new CopyOnWriteArrayList<>();
    private final List<TextView.OnEditorActionListener> mOnEditorActionListeners = new CopyOnWriteArrayList<>();
    private final List<TextWatcher> mOnTextChangedListeners = new CopyOnWriteArrayList<>();
    private final List<OnFocusChangeListener> mOnFocusChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnTouchListener> mOnTouchListeners = new CopyOnWriteArrayList<>();
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;


    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflating with a null root drops the layout_ attributes of the XML root; the inflated
        // view is added to this layout at the end of init.
        View mLayout = LayoutInflater.from(context).inflate(R.layout.base_search_layout, null);
        etSearch = mLayout.findViewById(R.id.et_search);
        CopyAndPasteHelper.disableCopyAndPaste(etSearch);
        Drawable drawableSearch = UiUtils.getDrawable(R.mipmap.ic_search_new);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is first
        // sized to the dp_20 dimension on both sides.
        drawableSearch.setBounds(0, 0, UiUtils.getDimens(R.dimen.dp_20), UiUtils.getDimens(R.dimen.dp_20));
        etSearch.setCompoundDrawables(drawableSearch, null, null, null);
        ivClear = mLayout.findViewById(R.id.iv_clear);
        tvSearch = mLayout.findViewById(R.id.tv_search);
        InputFilterEmoji.addEmojiFilter(etSearch);
        // Clicks on the field, on the layout itself and on the clear icon all go to the same
        // listener list; listeners tell them apart by the view passed in.
        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClickListener(v);
            }
        });
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.addTextChangedListener(this);

        etSearch.setOnTouchListener(this);

        setOnClickListener(this);
        // The clear icon only relays its click; nothing here empties the field.
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClickListener(v);
            }
        });

        addView(mLayout);

    }


    /**
     * Focus calls are redirected to the inner field, so clearFocus and hasFocus describe the field
     * rather than this layout.
     */
    @Override
    public void clearFocus() {
        etSearch.clearFocus();
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setBtnSearchVisible(boolean isVisible) {
        tvSearch.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setEditTextEnable(boolean enabled) {
        etSearch.setEnabled(enabled);
    }

    public String getEditText() {
        return etSearch.getText().toString().trim();
    }

    public void setEditTextFocusable(boolean focusable) {
        etSearch.setFocusable(focusable);
        etSearch.setFocusableInTouchMode(focusable);
    }

    public void setCursorVisible(boolean visible) {
        etSearch.setCursorVisible(visible);
    }

    public boolean isCursorVisible() {
        return etSearch.isCursorVisible();
    }

    public boolean hasFocus() {
        return etSearch.hasFocus();
    }

    /**
     * Null becomes an empty string. Setting text triggers onTextChanged, which updates the clear
     * icon and notifies the text listeners.
     */
    public void setText(String text) {
        etSearch.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Puts the cursor at text.length(), so the caller must pass text no longer than the field's
     * content; a longer string is out of range for EditText.setSelection.
     */
    public void setSelection(String text) {
        if (TextUtils.isEmpty(text)) return;
        etSearch.setSelection(text.length());
    }

    /**
     * Null and a listener already in the list are ignored, so each listener runs once per click;
     * the other add methods below follow the same rule.
     */
    public void setOnViewClickListener(OnClickListener listener) {
        if (listener != null && !mOnClickListeners.contains(listener)) {
            mOnClickListeners.add(listener);
        }
    }

    public void removeViewClickListener(OnClickListener listener) {
        if (listener != null && mOnClickListeners != null) {
            mOnClickListeners.remove(listener);
        }
    }

    private void handleOnClickListener(View v) {
        for (OnClickListener l : mOnClickListeners) {
            l.onClick(v);
        }
    }

    private void handleOnTouchListener(View v, MotionEvent event) {
        for (OnTouchListener l : mOnTouchListeners) {
            l.onTouch(v, event);
        }
    }

    @Override
    public void onClick(View v) {
        handleOnClickListener(v);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        if (listener != null && !mOnEditorActionListeners.contains(listener)) {
            mOnEditorActionListeners.add(listener);
        }
    }

    public void removeEditorActionListener(TextView.OnEditorActionListener listener) {
        if (listener != null && mOnEditorActionListeners != null) {
            mOnEditorActionListeners.remove(listener);
        }
    }

    private void handleOnEditorActionListener(TextView v, int actionId, KeyEvent event) {
        for (TextView.OnEditorActionListener l : mOnEditorActionListeners) {
            l.onEditorAction(v, actionId, event);
        }
    }

    public void addOnTouchListener(OnTouchListener onTouchListener) {
        if (onTouchListener != null && !mOnTouchListeners.contains(onTouchListener)) {
            mOnTouchListeners.add(onTouchListener);
        }
    }


    public void removeTouchListener(OnTouchListener onTouchListener) {
        if (onTouchListener != null && mOnTouchListeners != null) {
            mOnTouchListeners.remove(onTouchListener);
        }
    }

    public void addTextChangedListener(TextWatcher listener) {
        if (listener != null && !mOnTextChangedListeners.contains(listener)) {
            mOnTextChangedListeners.add(listener);
        }
    }

    public void removeTextChangedListener(TextWatcher listener) {
        if (listener != null && mOnTextChangedListeners != null) {
            mOnTextChangedListeners.remove(listener);
        }
    }

    private void handleOnTextChangedListener(CharSequence s, int start, int before, int count) {
        for (TextWatcher l : mOnTextChangedListeners) {
            l.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Overrides View's setter. The listener is added to the list fed by the inner field's focus
     * changes and does not replace the layout's own focus listener.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (listener != null && !mOnFocusChangeListeners.contains(listener)) {
            mOnFocusChangeListeners.add(listener);
        }
    }

    public void removeOnFocusChangeListener(OnFocusChangeListener listener) {
        if (listener != null && mOnFocusChangeListeners != null) {
            mOnFocusChangeListeners.remove(listener);
        }
    }

    private void handleOnFocusChangeListener(View v, boolean hasFocus) {
        for (OnFocusChangeListener l : mOnFocusChangeListeners) {
            l.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        handleOnFocusChangeListener(v, hasFocus);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's trimmed text, not s: for example "  " trims to length 0 and hides the
        // clear icon, while " a" shows it. Only onTextChanged is relayed, so the beforeTextChanged
        // and afterTextChanged of registered watchers are never called.
        boolean isVisible = etSearch.getText().toString().trim().length() > 0;
        ivClear.setVisibility(isVisible ? VISIBLE : GONE);
        handleOnTextChangedListener(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action reaches the listeners and is consumed, and the listeners' own
        // return values are ignored. Any other action returns false, so the field's default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handleOnEditorActionListener(v, actionId, event);
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // release() nulls these hooks on detach, so they are set again on every attach. The
        // watcher is removed before it is added because init already added it; otherwise the first
        // attach would register it twice and every edit would fire onTextChanged twice.
        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClickListener(v);
            }
        });
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.removeTextChangedListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void release() {
        Log.d("SearchLayout", "release");
        // Clears the field's focus while its focus listener is still set, so registered focus
        // listeners can hear the loss before the lists are emptied.
        clearFocus();
        removeViewClickListener(this);
        removeEditorActionListener(this);
        removeOnFocusChangeListener(this);
        removeTextChangedListener(this);
        removeTouchListener(this);

        mOnClickListeners.clear();
        mOnEditorActionListeners.clear();
        mOnTextChangedListeners.clear();
        mOnFocusChangeListeners.clear();
        mOnTouchListeners.clear();

        // After this the inner field reports nothing more until the layout is attached again. Clicks
        // on this layout and on the clear icon stay wired.
        etSearch.setOnFocusChangeListener(null);
        etSearch.removeTextChangedListener(this);
        etSearch.setOnEditorActionListener(null);
        etSearch.setOnClickListener(null);
        etSearch.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the field still handles it normally; the
        // listeners' return values are ignored.
        handleOnTouchListener(v, event);
        return false;
    }

}
