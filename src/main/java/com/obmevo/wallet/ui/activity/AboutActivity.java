/*
 * Shows the about screen. It displays the app version prefixed with "v" and an update marker shown
 * only when Constants.needUpdate is true. It also has three rows, each opening
 * UserAgreementActivity with its own code.
 */
package com.obmevo.wallet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.other.AppConfig;
import com.obmevo.wallet.utils.Constants;

public final class AboutActivity extends BaseAppActivity {

    private TextView tv_app_version;
    private TextView need_update;
    private LinearLayout ll_website;
    private LinearLayout tvPrivary;
    private LinearLayout tvUserAggrement;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_app_version = findViewById(R.id.tv_app_version);
        need_update = findViewById(R.id.need_update);
        ll_website = findViewById(R.id.ll_website);
        tvPrivary = findViewById(R.id.tv_privary);
        tvUserAggrement = findViewById(R.id.tv_user_aggrement);

        // needUpdate is read only once here, so a change while the screen is open appears only
        // after the view is rebuilt.
        if(Constants.needUpdate){
            need_update.setVisibility(View.VISIBLE);
        }else{
            need_update.setVisibility(View.GONE);
        }
        setOnClickListener(ll_website,tvPrivary,tvUserAggrement);
        tv_app_version.setText("v"+AppConfig.getVersionName());
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity: the website row passes 3, privacy passes 2 and user
        // agreement passes 1, and any other view does nothing.
        if(view == ll_website){
            UserAgreementActivity.start(this,3);
        }else if(view == tvPrivary){
            UserAgreementActivity.start(this,2);
        }else if(view == tvUserAggrement){
            UserAgreementActivity.start(this,1);
        }
    }
}
