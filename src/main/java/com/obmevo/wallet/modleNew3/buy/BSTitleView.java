/*
 * Tab title text view for the buy/sell switcher. It centres single-line text with an ellipsis and
 * swaps the text colour and a rounded white background when the pager selects or deselects its
 * tab. It also reports the bounds of its text, so a pager indicator can size itself to the text
 * rather than to the whole tab. Both colour fields start at 0, so callers set them through the
 * setters before the tab is shown.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obmevo.wallet.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class BSTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;


    public BSTitleView(Context context) {
        super(context, null);
        init(context);
    }
    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // The horizontal padding is 10dp on each side, converted to pixels for the screen density;
        // the vertical padding stays zero.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setBackground(getContext().getDrawable(R.drawable.buy_rect_white_10));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setBackgroundColor(getContext().getColor(R.color.transparent));
    }

    /**
     * The selected state changes all at once in onSelected and onDeselected, so the
     * scroll-progress callbacks do nothing.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // For multi-line text, the line with the most characters is the one measured. The left
        // edge is the view's horizontal centre minus half that text width. For example, left 100,
        // width 200 and text 60 pixels wide give 100 + 100 - 30 = 170.
        Rect bound = new Rect();
        String contentString = "";
        if (getText().toString().contains("\n")){
            String[] strings = getText().toString().split("\\n");
            for (String str: strings ) {
                if (str.length() > contentString.length()){
                    contentString = str;
                }
            }
        }else {
            contentString = getText().toString();
        }
        getPaint().getTextBounds(contentString, 0, contentString.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // The height comes from the font's full top-to-bottom extent rather than from the measured
        // glyphs, so it is the same for any text; that box is centred in the view's height.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        // Mirrors getContentLeft with the same line choice but adds half the text width. With the
        // same numbers, the right edge is 230.
        Rect bound = new Rect();
        String contentString = "";
        if (getText().toString().contains("\n")){
            String[] strings = getText().toString().split("\\n");
            for (String str: strings ) {
                if (str.length() > contentString.length()){
                    contentString = str;
                }
            }
        }else {
            contentString = getText().toString();
        }
        getPaint().getTextBounds(contentString, 0, contentString.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth()/2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        // Mirrors getContentTop, adding half the font height to the vertical centre.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }
}
