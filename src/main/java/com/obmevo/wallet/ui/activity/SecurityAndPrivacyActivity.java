/*
 * A settings screen with three rows, each opening UserAgreementActivity in a different mode: 1 for
 * the user row, 2 for privacy, 3 for the saved word key.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;

/**
 * @Description 安全与隐私
 */
public class SecurityAndPrivacyActivity extends BaseAppActivity {

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityAndPrivacyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_and_privacy_layout;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.sb_setting_user, R.id.sb_setting_privacy, R.id.sb_setting_save_word_key);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks from any other view id are ignored.
        if (viewId == R.id.sb_setting_user) {
            UserAgreementActivity.start(this, 1);
        } else if (viewId == R.id.sb_setting_privacy) {
            UserAgreementActivity.start(this, 2);
        } else if (viewId == R.id.sb_setting_save_word_key) {
            UserAgreementActivity.start(this, 3);
        }
    }
}
