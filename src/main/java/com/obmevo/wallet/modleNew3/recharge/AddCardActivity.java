/*
 * Screen whose month and year fields are both filled from one full-screen picker: a tap on either
 * field opens the same picker, and its result sets both fields at once.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.modle.selectWidget.ClassSelectWidget;
import com.kongzue.dialogx.dialogs.FullScreenDialog;

public class AddCardActivity extends BaseMustLoginActivity {
    TextView  select_month,select_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initView() {
        select_month =findViewById(R.id.select_month);
        select_year =findViewById(R.id.select_year);
        // Both fields share the click handler below, so a tap on either one opens the same picker.
        setOnClickListener(R.id.select_month,R.id.select_year);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.select_month:
            case R.id.select_year:
                // The picker returns its choice as one string joined by "-". For "A-B", A plus the
                // year suffix goes to the year field and B plus the month suffix goes to the month
                // field. An empty result, or a string without "-", leaves both fields unchanged.
                FullScreenDialog.show(new ClassSelectWidget(1,(s, i, s1)->{
                    if (!TextUtils.isEmpty(s)){
                        String[] str = s.split("-");
                        if (str.length > 1){
                            select_year.setText(str[0]+ getString(R.string.common_year));

                            select_month.setText(str[1]+ getString(R.string.common_month));
                        }
                    }
                }));
                break;
        }
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
