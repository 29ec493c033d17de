/*
 * Builds a full-screen picker dialog whose wheels depend on selectType: one wheel of transfer
 * states (0), year and month wheels (1), or year, month and day wheels (2). onBind fills the wheel
 * lists, chooses the initial entries and wires scroll listeners that keep contentNo0, contentNo1
 * and contentNo2 in step with the wheels. In type 2, a change of year or month rebuilds the day
 * wheel for that month's length. Confirm assembles the chosen text, hands it to the
 * ClassSelectListener, then dismisses the dialog.
 */
package com.obmevo.wallet.modle.selectWidget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.modleNew.other.PickerScrollView;
import com.obmevo.wallet.modleNew.other.PinkerNetBean;
import com.obmevo.wallet.widget.CalenderHelper;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.Calendar;

public class ClassSelectWidget extends OnBindView<FullScreenDialog> {

    public ClassSelectListener classSelectListener;
    private PickerScrollView pickerScrollNo0, pickerScrollNo1, pickerScrollNo2;
    private String contentNo0, contentNo1, contentNo2;

    //0  交易状态  1 交易年月  2  交易年月日
    private int selectType;
    private int mColorText = 0x333333;
    private int mWhiteColorText = 0xffffff;

    ArrayList<PinkerNetBean> listNo0 = new ArrayList<>();
    ArrayList<PinkerNetBean> listNo1 = new ArrayList<>();
    ArrayList<PinkerNetBean> listNo2 = new ArrayList<>();

    int dayIndex = 0;

    public ClassSelectWidget(int selectType, ClassSelectListener classSelectListener) {
        super(R.layout.dialog_select_class_layout);
        this.selectType = selectType;
        this.classSelectListener = classSelectListener;

        // Zero-based index of today in the day wheel. It carries the last chosen day across every
        // rebuild of that wheel.
        dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

    }

    @Override
    public void onBind(FullScreenDialog dialog, View v) {
        TextView tvDialogTitle = v.findViewById(R.id.tv_dialog_title);

        v.findViewById(R.id.tvCancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tvConfirm).setOnClickListener(view -> {
            if (classSelectListener == null) {
                return;
            }
            // Example: year "2024", month "5", day "9" give date "2024-5-9" and dateMonth
            // "2024-5". An empty day drops the second dash, giving "2024-5".
            String date = contentNo0 + "-" + contentNo1 + (TextUtils.isEmpty(contentNo2) ? "" : "-") + contentNo2;
            String dateMonth = contentNo0 + "-" + contentNo1;
            String selected = dateMonth;
            // Type 0 sends only the chosen state text, type 2 sends the full date, and type 1 or
            // any other value keeps the year-month.
            switch (selectType) {
                case 0:
                    selected = contentNo0;
                    break;
                case 1:
                    break;
                case 2:
                    selected = date;
                    break;

            }
            // The third argument always appends " 00:00:00" to date, whichever type was picked.
            classSelectListener.onSelectNetType(selected, selectType, date + " 00:00:00");
            dialog.dismiss();

        });

        pickerScrollNo0 = v.findViewById(R.id.pickerScrollNo0);
        pickerScrollNo1 = v.findViewById(R.id.pickerScrollNo1);
        pickerScrollNo2 = v.findViewById(R.id.pickerScrollNo2);
        switch (selectType) {
            case 0:

                String[] transferStateArray = AppApplication.getInstance().getResources().getStringArray(R.array.transfer_state);

                for (String s : transferStateArray) {
                    PinkerNetBean pinkerNetBeanNo0 = new PinkerNetBean();
                    pinkerNetBeanNo0.setTextContent(s);
                    listNo0.add(pinkerNetBeanNo0);
                }
                pickerScrollNo1.setVisibility(View.GONE);
                tvDialogTitle.setText(v.getResources().getString(R.string.str_transfer_state));
                break;
            case 1:
                getDateList();
                tvDialogTitle.setText(v.getResources().getString(R.string.str_select_date));
                break;
            case 2:
                getDateList();
                pickerScrollNo2.setVisibility(View.VISIBLE);
                tvDialogTitle.setText(v.getResources().getString(R.string.str_select_time));
                break;
        }

        pickerScrollNo0.setData(listNo0);
        pickerScrollNo1.setData(listNo1);

        pickerScrollNo0.setOnSelectListener(selectType,(pinkerBean, index) -> {
            contentNo0 = pinkerBean.getTextContent();
            // A year change rebuilds the day wheel only once a month is known, because getLastDay
            // parses both contentNo0 and contentNo1.
            if (selectType == 2 && contentNo1 != null) {
                refreshDayView(getLastDay());
            }
        });

        //设置选中项
        if (listNo0.size() > 15)
            contentNo0 = listNo0.get(11).getTextContent();
        else
            contentNo0 = listNo0.get(0).getTextContent();

        // For the 61-entry year list, index 11 is the current year, since eleven past years come
        // first. Short lists such as transfer states start at their first entry.
        int index = listNo0.size() > 15 ? 11 : 0;
        pickerScrollNo0.setSelected(index);

        pickerScrollNo1.setOnSelectListener(selectType,(selected, index1) -> {
            contentNo1 = selected.getTextContent();
            if (selectType == 2) {
                refreshDayView(getLastDay());
            }

        });

        // Type 0 has no month entries, so setup stops here and the day wheel is never built.
        if (listNo1.size() == 0) {
            return;
        }

        // Calendar.MONTH is zero-based, so it serves as the current month's index when the month
        // list begins at the first month; May gives 4. A list shorter than that index falls back
        // to entry 0.
        int selectIndex = Calendar.getInstance().get(Calendar.MONTH);
        contentNo1 = listNo1.get(listNo1.size() > selectIndex ? selectIndex : 0).getTextContent();
        pickerScrollNo1.setSelected(listNo1.size() > selectIndex ? selectIndex : 0);

        // The day wheel is filled here for types 1 and 2 alike. This first length comes from
        // CalenderHelper using the month alone, while later rebuilds use getLastDay with the
        // chosen year.
        int lastMonth = CalenderHelper.getMonthLastDay(Integer.parseInt(contentNo1));
        refreshDayView(lastMonth);
    }

    private void getDateList() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[] intArray = AppApplication.getInstance().getResources().getIntArray(R.array.month);

        // Appends the eleven years before the current one, then the current year and the 49 after
        // it. That makes 61 entries, with the current year at index 11.
        for (int i = 11; i > 0; i--) {
            PinkerNetBean pinkerNetBeanNo0 = new PinkerNetBean();
            pinkerNetBeanNo0.setTextContent(String.valueOf(year - i));
            listNo0.add(pinkerNetBeanNo0);
        }
        for (int i = 0; i < 50; i++) {
            PinkerNetBean pinkerNetBeanNo0 = new PinkerNetBean();
            pinkerNetBeanNo0.setTextContent(String.valueOf(year + i));
            listNo0.add(pinkerNetBeanNo0);
        }

        for (int i : intArray) {
            PinkerNetBean pinkerNetBeanNo1 = new PinkerNetBean();
            pinkerNetBeanNo1.setTextContent(String.valueOf(i));
            listNo1.add(pinkerNetBeanNo1);
        }
    }

    /**
     * Returns the day count of the chosen month and year, e.g. 29 for year "2024", month "2".
     * clear() drops the current time fields, and the month is shifted to Calendar's zero-based
     * form. Both contents must parse as integers.
     */
    private int getLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(contentNo0), Integer.parseInt(contentNo1) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rebuilds the day wheel with days 1 to lastDay and registers its listener again, then
     * reselects the previous day clamped to the new length. For example, index 30 (the 31st)
     * becomes 27 in a 28-day month, selecting the 28th.
     */
    private void refreshDayView(int lastDay) {
        listNo2.clear();
        for (int i = 1; i < lastDay + 1; i++) {
            PinkerNetBean pinkerNetBeanNo2 = new PinkerNetBean();
            pinkerNetBeanNo2.setTextContent("" + i);
            listNo2.add(pinkerNetBeanNo2);
        }
        pickerScrollNo2.setData(listNo2);
        pickerScrollNo2.setOnSelectListener(selectType,(selected, index) -> {
            contentNo2 = selected.getTextContent();
            // Kept so that a later change of month or year reselects the same day where it exists.
            dayIndex = Integer.valueOf(contentNo2) - 1;

        });

        if (dayIndex > listNo2.size() - 1) {
            dayIndex = listNo2.size() - 1;
        }
        contentNo2 = listNo2.get(dayIndex).getTextContent();
        pickerScrollNo2.setSelected(dayIndex);
    }

    public interface ClassSelectListener {
        void onSelectNetType(String date, int type, String dateString);
    }
}
