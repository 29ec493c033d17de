/*
 * Shows a filter panel where the user picks a quick time range, a transaction status, or a custom
 * start and end time from two bottom-sheet pickers, then reports the choice through
 * FilterCallBack. getRootView inflates the layout and routes every tap to onClick, and the
 * constructor builds both pickers. The chosen range and status are held in timePosition and
 * transationStatus, where -1 means nothing is chosen. Each custom date view keeps its picked time
 * as a string tag. On confirm, a quick range takes precedence, then a status, then the custom
 * dates.
 */
package com.obmevo.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.wights.filter.popWindow.FSBasePopWindow;
import com.obmevo.wallet.R;
import com.obmevo.wallet.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FilterDialog extends FSBasePopWindow implements View.OnClickListener {

    /**
     * Start-time field; its tag holds the picked time as a "yyyy-MM-dd HH:mm" string, or null when
     * unset.
     */
    private TextView tv_select_date;
    /**
     * End-time field, with the same tag rules as tv_select_date.
     */
    private TextView tv_select_date2;
    private TextView tv_30_days, tv_7_days, tv_120_days;
    /**
     * Status chips, mapped in onClick to the status codes 0 to 3 in this order: finish, cancel,
     * processing, failure.
     */
    private TextView tv_finish, tv_cancel, tv_processing, tv_failure;
    /**
     * Pickers for the start and end fields, built once in the constructor and shown from onClick.
     */
    private TimePickerView pvTime,pvTime2;

    //7天 0 30天 1 120天 2

    private int timePosition = -1;
    /**
     * Chosen status code from 0 to 3, or -1 for none; only one status can be active at a time.
     */
    private int transationStatus = -1;

    /**
     * Receives the result on confirm; while it is null, confirm neither reports nor dismisses.
     */
    private FilterCallBack callBack;

    public void setCallBack(FilterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Both pickers are built here, so they exist before any tap on the date fields can reach
     * onClick.
     */
    public FilterDialog(Context context, int width, List data) {
        super(context, width, data);
        initTimePicker();
        initTimePicker2();
    }

    /**
     * No extra work is done when the panel hides; selections stay in place until reset.
     */
    @Override
    protected void dismissView() {

    }

    @Override
    protected void showView() {

    }

    /**
     * Returns the panel content and registers this class as the click listener for every
     * interactive view in it.
     */
    @Override
    protected View getRootView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_filter_layout, null, false);
        // mOutsideView is stored for the base class, which shown code only assigns here.
        mOutsideView = view.findViewById(R.id.v_outside);

        tv_select_date = view.findViewById(R.id.tv_select_date);
        tv_select_date2 = view.findViewById(R.id.tv_select_date2);
        tv_7_days = view.findViewById(R.id.tv_7_days);
        tv_30_days = view.findViewById(R.id.tv_30_days);
        tv_120_days = view.findViewById(R.id.tv_120_days);
        tv_finish = view.findViewById(R.id.tv_finish);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_processing = view.findViewById(R.id.tv_processing);
        tv_failure = view.findViewById(R.id.tv_failure);

        TextView tvReset = view.findViewById(R.id.tv_reset);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tv_select_date.setOnClickListener(this);
        tv_select_date2.setOnClickListener(this);
        tv_7_days.setOnClickListener(this);
        // The quick-range tags are computed once, when the view is built, and confirm parses them
        // as "yyyy-MM-dd HH:mm". The range start is therefore fixed at build time, while the end
        // time is read at confirm.
        tv_7_days.setTag(TimeUtils.getMonthDaybefore(new Date(),6,""));
        tv_30_days.setOnClickListener(this);
        tv_30_days.setTag(TimeUtils.getMonthDaybefore(new Date(),29,""));
        tv_120_days.setOnClickListener(this);
        tv_120_days.setTag(TimeUtils.getMonthDaybefore(new Date(),119,""));
        tv_finish.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_processing.setOnClickListener(this);
        tv_failure.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        return view;
    }

    //底部弹出时间选择器容器
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // Start picker: the setType flags show year, month, day, hour and minute and hide seconds,
        // which matches the minute-level string that getTime writes.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_select_date.setText(getTime(date));
                // The tag, not the text, is what confirm reads, so setting both keeps the shown
                // and submitted values the same.
                tv_select_date.setTag(getTime(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setCancelColor(mContext.getColor(R.color.color_767d8c))
                .setTitleColor(mContext.getColor(R.color.color_1b2130))
                .setTitleSize(16)
                .build();

        // The dialog is only present in dialog mode; the null check skips restyling otherwise.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Pins the picker content to the full width at the bottom of its container, so it
            // opens as a bottom sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window is styled separately so the sheet slides in from the bottom over a partly
            // dimmed screen.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    //底部弹出时间选择器容器
    private void initTimePicker2() {//Dialog 模式下，在底部弹出
        // End picker, set up like the start picker but with a title and with logging on scroll and
        // cancel.
        pvTime2 = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_select_date2.setText(getTime(date));
                // Confirm reads this tag as the end of a custom range.
                tv_select_date2.setTag(getTime(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setTitleText(mContext.getString(R.string.str_select_date))
                .setCancelColor(mContext.getColor(R.color.color_767d8c))
                .setTitleColor(mContext.getColor(R.color.color_1b2130))
                .setTitleSize(16)
                .build();

        Dialog mDialog = pvTime2.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime2.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * The pattern must match the one that onClick uses to parse tags back to milliseconds; if
     * either one changes, the parse no longer lines up. A new formatter is made on each call and
     * uses the default locale and time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Single handler for every view in the panel. Chips toggle their group state, the date fields
     * open pickers, reset clears everything, and confirm builds the result.
     */
    @Override
    public void onClick(View v) {
        // -1 marks each output as unset; the final check relies on these sentinels.
        long startTime = -1;
        long endTime = -1;
        int status = -1;
        int id = v.getId();
        if (id == R.id.tv_select_date) {
            pvTime.show(v);
        } else if (id == R.id.tv_select_date2) {
            pvTime2.show(v);
        } else if (id == R.id.tv_7_days) {
            // Tapping the chip that is already active clears the range, otherwise this chip
            // becomes the only active one. For example, a timePosition of 1 becomes 0, while a 0
            // becomes -1.
            if (timePosition == 0) {
                timePosition = -1;
            } else {
                timePosition = 0;
            }
            // Repaints all three range chips, so the chip that was chosen before loses its
            // highlight.
            setTimeCheck(timePosition == 0, false, false);
        } else if (id == R.id.tv_30_days) {
            if (timePosition == 1) {
                timePosition = -1;
            } else {
                timePosition = 1;
            }
            setTimeCheck(false, timePosition == 1, false);
        } else if (id == R.id.tv_120_days) {
            if (timePosition == 2) {
                timePosition = -1;
            } else {
                timePosition = 2;
            }
            setTimeCheck(false, false, timePosition == 2);
        } else if (id == R.id.tv_finish) {
            // Works like the range toggle, with status codes 0 to 3 in transationStatus.
            if (transationStatus == 0) {
                transationStatus = -1;
            } else {
                transationStatus = 0;
            }
            setTransationStatusCheck(transationStatus == 0, false, false, false);
        } else if (id == R.id.tv_cancel) {
            if (transationStatus == 1) {
                transationStatus = -1;
            } else {
                transationStatus = 1;
            }
            setTransationStatusCheck(false, transationStatus == 1, false, false);
        } else if (id == R.id.tv_processing) {
            if (transationStatus == 2) {
                transationStatus = -1;
            } else {
                transationStatus = 2;
            }
            setTransationStatusCheck(false, false, transationStatus == 2, false);
        } else if (id == R.id.tv_failure) {
            if (transationStatus == 3) {
                transationStatus = -1;
            } else {
                transationStatus = 3;
            }
            setTransationStatusCheck(false, false, false, transationStatus == 3);
        } else if (id == R.id.tv_reset) {
            // Clearing the tags matters because confirm tests the tags, not the text, to decide
            // whether a custom date was given.
            tv_select_date.setText("");
            tv_select_date.setHint(R.string.str_select_date);
            tv_select_date.setTag(null);
            tv_select_date2.setText("");
            tv_select_date2.setHint(R.string.str_select_date);
            tv_select_date2.setTag(null);
            timePosition = -1;
            transationStatus = -1;
            setTimeCheck(false, false, false);
            // transationStatus was just set to -1, so the last argument is false and all four
            // status chips are drawn as unselected.
            setTransationStatusCheck(false, false, false, transationStatus == 3);

        } else if (id == R.id.tv_confirm) {
            // Precedence: a quick range wins, and status and custom dates are not read. A status
            // comes next, and the custom dates are only read when neither a range nor a status is
            // chosen.
            if (timePosition != -1) {
                switch (timePosition) {
                    case 0:
                        // The start time comes from the chip tag built in getRootView.
                        startTime = TimeUtils.string2Millis(tv_7_days.getTag().toString(),"yyyy-MM-dd HH:mm");
                        break;
                    case 1:
                        startTime = TimeUtils.string2Millis(tv_30_days.getTag().toString(),"yyyy-MM-dd HH:mm");
                        break;
                    case 2:
                        startTime = TimeUtils.string2Millis(tv_120_days.getTag().toString(),"yyyy-MM-dd HH:mm");
                        break;
                }
                // The end time is the moment of confirm, so a quick range always runs up to now.
                endTime = new Date().getTime();
            } else {
                // The switch copies the code as is, so status ends up equal to transationStatus
                // for 0 to 3, while startTime and endTime stay -1.
                if (transationStatus != -1) {
                    switch (transationStatus){
                        case 0:
                            status = 0;
                            break;
                        case 1:
                            status = 1;
                            break;
                        case 2:
                            status = 2;
                            break;
                        case 3:
                            status = 3;
                            break;
                    }
                } else {
                    // Each custom bound is read only when a time was picked, so a range with only
                    // one end leaves the other end at -1.
                    if(tv_select_date.getTag() != null){
                        startTime = TimeUtils.string2Millis(tv_select_date.getTag().toString(),"yyyy-MM-dd HH:mm");
                    }
                    if(tv_select_date2.getTag() != null){
                        endTime = TimeUtils.string2Millis(tv_select_date2.getTag().toString(),"yyyy-MM-dd HH:mm");
                    }
                }
            }
            // A result needs both bounds or a status. For example, a 30-day range gives
            // onSure(start, now, -1), and status 2 alone gives onSure(-1, -1, 2). Only a start
            // date leaves endTime at -1 and shows the toast.
            if((startTime != -1 && endTime != -1) || status != -1){
                if (callBack != null) {
                    callBack.onSure(startTime, endTime, status);
                    // The panel is dismissed only after the callback has run.
                    dismiss();
                }
            }else{
                ToastUtils.show(R.string.str_select_date_or_status);
            }
        }

    }

    /**
     * Paints each range chip as selected, with the highlighted drawable and white text, or
     * unselected. The caller passes true for at most one chip.
     */
    private void setTimeCheck(boolean b7Days, boolean b30Days, boolean bHalfYear) {
        tv_7_days.setBackground(mContext.getDrawable(b7Days ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_7_days.setTextColor(mContext.getColor(b7Days ? R.color.white : R.color.color_bbc1d0));

        tv_30_days.setBackground(mContext.getDrawable(b30Days ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_30_days.setTextColor(mContext.getColor(b30Days ? R.color.white : R.color.color_bbc1d0));

        tv_120_days.setBackground(mContext.getDrawable(bHalfYear ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_120_days.setTextColor(mContext.getColor(bHalfYear ? R.color.white : R.color.color_bbc1d0));
    }

    /**
     * Paints the four status chips in the same way as setTimeCheck does for the range chips.
     */
    private void setTransationStatusCheck(boolean finish, boolean cancel, boolean processing, boolean failure) {
        tv_finish.setBackground(mContext.getDrawable(finish ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_finish.setTextColor(mContext.getColor(finish ? R.color.white : R.color.color_bbc1d0));

        tv_cancel.setBackground(mContext.getDrawable(cancel ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_cancel.setTextColor(mContext.getColor(cancel ? R.color.white : R.color.color_bbc1d0));

        tv_processing.setBackground(mContext.getDrawable(processing ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_processing.setTextColor(mContext.getColor(processing ? R.color.white : R.color.color_bbc1d0));

        tv_failure.setBackground(mContext.getDrawable(failure ? R.drawable.drawable_2062f9_r8 : R.drawable.drawable_f3f4f7_r8));
        tv_failure.setTextColor(mContext.getColor(failure ? R.color.white : R.color.color_bbc1d0));
    }

    /**
     * Returns null, so this panel supplies no item list to the base class.
     */
    @Override
    protected List copyItemBeanList() {
        return null;
    }

    public interface FilterCallBack {
        /**
         * Bounds are epoch milliseconds or -1 when unset, and type is the status code or -1.
         */
        void onSure(long startTime, long endTime, int type);

        /**
         * Declared for implementers; no shown code calls it.
         */
        void failure();
    }
}
