/*
 * A settings screen for the display currency and the app language, plus a row that only shows a
 * cache-cleared toast. initView reads the current app locale, maps it to an index in the
 * app_language_types array and shows that name. It then builds a single-column picker preselected
 * at that index. Confirming a language switches the app locale; only when the switch is reported,
 * it posts an EventBus event, posts null to the wallet-created live data and sets the lock value
 * to 0. The currency name is re-read in onResume, so a unit chosen elsewhere shows when the user
 * returns.
 */
package com.obmevo.wallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FavActivity extends BaseAppActivity {
    TextView tv_currency_name;
    TextView tv_language_title;
    LinearLayout ll_browser;

    private OptionsPickerView optionsPickerView;
    /**
     * Index of the current language in app_language_types. It is -1 until initLanguage runs and
     * must be set before initOptionView, because the picker's initial selection reads it.
     */
    private int checkInx = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fav;
    }

    @Override
    protected void initView() {
        tv_currency_name = findViewById(R.id.tv_currency_name);
        tv_language_title = findViewById(R.id.tv_language_title);
        ll_browser = findViewById(R.id.ll_browser);
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null unit leaves the text from the layout or from the previous resume.
        CurrencyUnitData unitData = CurrencyUnitManage.getInstance().getData();
        if (unitData != null) {
            tv_currency_name.setText(unitData.getDisplayUnit());
        }
    }

    private void initLanguage() {
        Locale language = MultiLanguages.getAppLanguage();
        String[] languageArray = getResources().getStringArray(R.array.app_language_types);
        // The result is used directly as an array index, so this relies on the helper returning a
        // position within app_language_types.
        checkInx = LanguageUtils.getLanguageTypeIndex(language);
        tv_language_title.setText(languageArray[checkInx]);
        // Called after checkInx is set, so setSelectOptions receives the current language.
        initOptionView();
    }

    @Override
    protected void initData() {
        ll_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing but show the cache-cleared message.
                toast(getString(R.string.str_clear_cache_success));
            }
        });
        tv_language_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPickerView.show();
            }
        });

        tv_currency_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initOptionView() {
        // The listener below captures this list, which is filled only after build. setPicker runs
        // before any click can show the picker, so items.get sees the full array.
        ArrayList<String> items = new ArrayList<>();
        // Built once per screen. setOutSideCancelable(false) means tapping outside does not close
        // it, so it closes through cancel or through confirm reaching dismiss.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // -1 means nothing was picked: a toast is shown, and the return skips dismiss,
                // leaving the picker open.
                if (options1 == -1) {
                    toast(R.string.str_select_language);
                    return;
                }
                // The label is updated before the locale lookup; if the lookup returns null, the
                // method also returns before dismiss.
                tv_language_title.setText(items.get(options1));
                Locale newLanguage = LanguageUtils.getLocale(options1);
                if (newLanguage == null) {
                    return;
                }
                // Only when setAppLanguage returns true are event 10005, the null post to
                // liveDataWalletCreated and setNeedLock(0) issued.
                boolean isSwitching = MultiLanguages.setAppLanguage(FavActivity.this, newLanguage);
                if (isSwitching) {
                    EventBus.getDefault().post(new EventBusData(10005));

                    WalletDaoUtils.liveDataWalletCreated.postValue(null);
                    AccountManage.getInstance().setNeedLock(0);
                }

                optionsPickerView.dismiss();
            }
        })
                .addOnCancelClickListener(view -> {

                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setTitleText(getResources().getString(R.string.str_select_language))
                .setCancelColor(getResources().getColor(R.color.color_767d8c))
                .setSubmitColor(getResources().getColor(R.color.color_1950bc))
                .setTitleColor(getResources().getColor(R.color.color_1b2130))
                .setSubmitText(getString(R.string.str_confirm))
                .setCancelText(getString(R.string.str_cancel))
                .setTitleSize(16)
                .setSelectOptions(checkInx)
                .setItemVisibleCount(6)
                .setOutSideCancelable(false)
                .build();
        // The list is filled from the same array that labels the screen, in array order. A picked
        // position is therefore the same index passed to LanguageUtils.getLocale and used as
        // checkInx.
        items.clear();
        String[] languageArray = getResources().getStringArray(R.array.app_language_types);
        items.addAll(Arrays.asList(languageArray));
        optionsPickerView.setPicker(items);
    }
}
