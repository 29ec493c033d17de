/*
 * Lets the user choose a light, dark or follow-system appearance and open one of four color skin
 * screens. The stored theme type drives everything: 0 is a fixed light mode, 1 a fixed dark mode,
 * and any other value is treated as following the system night mode read from UiModeManager.
 * initViews restores the highlighted card and switch state from that value, then attaches the
 * switch listener. Cards and the switch record a new type and, only when the visible mode must
 * change, call changeThemeView, which applies the AppCompat night mode, posts event 1020 a second
 * later, sets the need-lock value and relaunches MainTabActivity.
 */
package com.obmevo.wallet.ui.activity;

import android.app.UiModeManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.hjq.widget.view.SwitchButton;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.skin.SkinDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class SkinManageActivity extends BaseAppActivity {
    private LinearLayout layoutThemeAuto,layoutThemeLight,layoutThemeDark;
    private MaterialRadioButton radioThemeAuto,radioThemeLight,radioThemeDark;
    private SwitchButton themeSwitch;
    private RadioGroup radioGroup;
    private TextView tvLight, tvDark,tvSecondVerifyTitle;
    private RelativeLayout rlLightLayout,rlDarkLayout;
    private LinearLayout layout,tvColor0,tvColor1,tvColor2,tvColor3;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        // Stored color skin index; values 0 to 3 each select one check mark below.
        int themeColorType = AccountManage.getInstance().getThemeColorType();
        tvLight = (TextView) findViewById(R.id.tv_light);
        tvDark = (TextView) findViewById(R.id.tv_dark);
        rlLightLayout = (RelativeLayout) findViewById(R.id.rl_lightlayout);
        rlDarkLayout = (RelativeLayout) findViewById(R.id.rl_dark_layout);
        themeSwitch = (SwitchButton) findViewById(R.id.theme_switch);
        tvColor0 = findViewById(R.id.tv_color_0);
        tvColor1 = findViewById(R.id.tv_color_1);
        tvColor2 = findViewById(R.id.tv_color_2);
        tvColor3 = findViewById(R.id.tv_color_3);
        // These views are registered so that their clicks arrive in onClick, which tells them
        // apart by reference.
        setOnClickListener(rlLightLayout,rlDarkLayout,themeSwitch,tvColor0,tvColor1,tvColor2,tvColor3);
        int theme = AccountManage.getInstance().getThemeType();
        // Type 0 highlights the light card and 1 the dark card, both with the switch off; any
        // other type follows the system, highlighting whichever mode the system reports and
        // turning the switch on.
        if (theme == 0 ) {
            rlLightLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
            rlDarkLayout.setBackground(null);
            tvLight.setTextColor(getResources().getColor(R.color.color_1950bc));
            tvDark.setTextColor(getResources().getColor(R.color.color_333));
            themeSwitch.setChecked(false);
        } else if (theme == 1){
            rlDarkLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
            rlLightLayout.setBackground(null);
            tvLight.setTextColor(getResources().getColor(R.color.color_333));
            tvDark.setTextColor(getResources().getColor(R.color.color_1950bc));
            themeSwitch.setChecked(false);
        }else {
            UiModeManager umm = (UiModeManager)getSystemService(UI_MODE_SERVICE);
            int night = umm.getNightMode();
            // If the system reports neither yes nor no, such as an automatic mode, neither card is
            // restyled.
            if (night == UiModeManager.MODE_NIGHT_YES) {
                rlDarkLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
                rlLightLayout.setBackground(null);
                tvLight.setTextColor(getResources().getColor(R.color.color_333));
                tvDark.setTextColor(getResources().getColor(R.color.color_1950bc));
            }else if (night == UiModeManager.MODE_NIGHT_NO) {
                rlLightLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
                rlDarkLayout.setBackground(null);
                tvLight.setTextColor(getResources().getColor(R.color.color_1950bc));
                tvDark.setTextColor(getResources().getColor(R.color.color_333));
            }
            themeSwitch.setChecked(true);
        }

        // All four marks are hidden first and at most one is shown again; a color type outside 0
        // to 3 leaves none visible.
        findViewById(R.id.blue_check).setVisibility(View.GONE);
        findViewById(R.id.green_check).setVisibility(View.GONE);
        findViewById(R.id.orange_check).setVisibility(View.GONE);
        findViewById(R.id.diy_check).setVisibility(View.GONE);
        switch (themeColorType){
            case 0:
                findViewById(R.id.blue_check).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.green_check).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.orange_check).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.diy_check).setVisibility(View.VISIBLE);
                break;
        }
        // The listener is attached only after the initial setChecked calls above, so restoring the
        // saved state does not trigger a theme change.
        themeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                UiModeManager umm = (UiModeManager)getSystemService(UI_MODE_SERVICE);
                int  themeType = AccountManage.getInstance().getThemeType();
                int  mode = umm.getNightMode();
                // Turning the switch on stores type 2 and only reapplies when the previous fixed
                // choice disagrees with the system; for example, stored 1 while the system reports
                // NIGHT_NO switches the screen to light, while stored 0 in that case changes
                // nothing.
                if (checked) {
                    AccountManage.getInstance().setThemeType(2);
                    if (mode == UiModeManager.MODE_NIGHT_NO) {
                        //亮色
                        if (themeType == 1){
                            changeThemeView(false);
                        }
                    }else if (mode == UiModeManager.MODE_NIGHT_YES) {
                        if (themeType == 0){
                            changeThemeView(true);
                        }
                    }
                }else {
                    // Turning the switch off pins the mode the system currently shows: type 2 with
                    // NIGHT_YES becomes 1, otherwise 0, and that type is stored and applied.
                    if (themeType == 2){
                        themeType = mode == UiModeManager.MODE_NIGHT_YES ? 1 : 0;
                    }
                    if (themeType == 0){
                        AccountManage.getInstance().setThemeType(0);
                        changeThemeView(false);
                    }else if (themeType == 1) {
                        AccountManage.getInstance().setThemeType(1);
                        changeThemeView(true);
                    }
                }
            }
        });
    }


    /**
     * Every theme change goes through here, and it ends by starting MainTabActivity, so it should
     * only be called when the type actually changed.
     */
    private void changeThemeView(boolean isNight){
        //更换Background和Text的颜色
        if (!isNight){
            rlLightLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
            rlDarkLayout.setBackground(null);
        }else {
            rlDarkLayout.setBackgroundResource(R.mipmap.bg_theme_color_check);
            rlLightLayout.setBackground(null);
        }
        // Posted one second later through the light card's message queue rather than immediately.
        rlLightLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusData(1020));
            }
        }, 1000);

        // Only 0 or 1 is passed here, so updateTheme's system-following branch is not reached from
        // this path; isNight true gives 1, which becomes MODE_NIGHT_YES.
        updateTheme(getApplicationContext(),isNight ? 1:0);
        tvLight.setTextColor(isNight ? getResources().getColor(R.color.color_333) :
                getResources().getColor(R.color.color_1950bc));
        tvDark.setTextColor(isNight ? getResources().getColor(R.color.color_1950bc) :
                getResources().getColor(R.color.color_333));
        // Stores 2 as the need-lock value before the main screen is started again.
        AccountManage.getInstance().setNeedLock(2);

        MainTabActivity.start(this);
    }

    /**
     * Maps 0 to forced light and 1 to forced dark; any other value copies the system mode, and a
     * system mode other than yes or no leaves the default night mode as it was.
     */
    private void updateTheme(Context context,int theme) {
        if (theme == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (theme == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            UiModeManager umm = (UiModeManager)context.getSystemService(UI_MODE_SERVICE);
            int  mode = umm.getNightMode();
            if (mode == UiModeManager.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else if (mode == UiModeManager.MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Picking a card turns the follow-system switch off and, only if the stored type differs,
        // stores the fixed type and applies it, so tapping the card that is already active does
        // not restart the main screen.
        if (view == rlLightLayout){
            themeSwitch.setChecked(false);
            if (AccountManage.getInstance().getThemeType() != 0) {
                AccountManage.getInstance().setThemeType(0);
                changeThemeView(false);
            }
        }else if (view == rlDarkLayout){
            themeSwitch.setChecked(false);
            if (AccountManage.getInstance().getThemeType() != 1) {
                AccountManage.getInstance().setThemeType(1);
                changeThemeView(true);
            }
        }else if (view == tvColor0){
            // Each color tile opens the detail screen with its own index from 0 to 3.
            SkinDetailActivity.start(this, 0);
        }else if (view == tvColor1){
            SkinDetailActivity.start(this, 1);
        }else if (view == tvColor2){
            SkinDetailActivity.start(this, 2);
        }else if (view == tvColor3){
            SkinDetailActivity.start(this, 3);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_mange_layout;
    }

}
