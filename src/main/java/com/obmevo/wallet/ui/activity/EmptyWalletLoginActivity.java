/*
 * Landing screen for a user with no wallet, offering a language switch, wallet creation, wallet
 * import, or guest entry to MainTabActivity. initData reads the current app language, which both
 * labels the language button and preselects the wheel picker, then builds that picker and fetches
 * the chain list. The chain codes from the server are saved as one JSON array string through
 * AccountManage. initLanguage uses the views bound in initView, so initView has to run first. An
 * EventBus event of type 2000, delivered on the main thread, also opens MainTabActivity and closes
 * this screen.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.obmevo.wallet.utils.LanguageUtils;
import com.obmevo.wallet.utils.SystemHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class EmptyWalletLoginActivity extends BaseAppActivity {
    private TextView tvChangeLanguage;//变更语言
    private TextView tvCreateOrImport;//钱包创建或者导入
    private TextView tvGuestPreview;//游客预览
    private LinearLayout ll_import_wallet;
    private OptionsPickerView optionsPickerView;
    private AnimationDrawable animationDrawable;
    /**
     * Index of the current language in app_language_types, or -1 until initLanguage sets it;
     * initLanguage must assign it before initOptionView, because the builder reads it once for
     * setSelectOptions.
     */
    private int checkInx = -1;
    private ImageView splash_anim;
    /**
     * Unlike ExchangeDetailActivity.start, this adds no FLAG_ACTIVITY_NEW_TASK, so callers pass an
     * Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyWalletLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty_wallet_login_layout;
    }

    @Override
    protected void initView() {
        tvChangeLanguage=findViewById(R.id.tv_change_language);
        tvCreateOrImport=findViewById(R.id.tv_create_or_import);
        ll_import_wallet=findViewById(R.id.ll_import_wallet);
        tvGuestPreview=findViewById(R.id.tv_guest_preview);
        splash_anim = findViewById(R.id.splash_anim);
        // All four views route to onClick below, which tells them apart by reference comparison.
        setOnClickListener(tvChangeLanguage,tvCreateOrImport,ll_import_wallet,tvGuestPreview);
        // Draws a 1dp border in the palette colour on the import button; a StateListDrawable is
        // replaced by its current state's drawable, which is cast to GradientDrawable, so the
        // button keeps that one drawable for every state afterwards.
        Drawable background = ll_import_wallet.getBackground();
        if(background instanceof StateListDrawable){
            StateListDrawable stateListDrawable= (StateListDrawable) background;
            GradientDrawable current= (GradientDrawable) stateListDrawable.getCurrent();
            current.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
            ll_import_wallet.setBackground(current);
        }else if (background instanceof GradientDrawable){
            GradientDrawable gradientDrawable= (GradientDrawable) background;
            gradientDrawable.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
            ll_import_wallet.setBackground(gradientDrawable);
        }
    }

    @Override
    protected void initData() {
        initLanguage();
        getChain();
    }

    private void initLanguage() {
        Locale maxLocal = MultiLanguages.getAppLanguage();
        String[] typeArray = getResources().getStringArray(R.array.app_language_types);
        // The returned index is used directly on typeArray, so it must fall within the length of
        // app_language_types.
        int languageTypeIndex= LanguageUtils.getLanguageTypeIndex(maxLocal);
        checkInx=languageTypeIndex;
        tvChangeLanguage.setText(typeArray[languageTypeIndex]);
        initOptionView();
    }
    private void initOptionView() {
        // Captured by the select listener and filled only after build() at the end of this method;
        // the listener maps the picked row number back to its label through this list.
        ArrayList<String> options1Items = new ArrayList<>();
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // -1 means no row is selected, so the user is prompted and nothing changes.
                if(options1==-1){
                    toast(R.string.str_select_language);
                    return;
                }
                // The label changes before the locale lookup, so if getLocale returns null the
                // button shows the new name while the app language stays as it was.
                tvChangeLanguage.setText(options1Items.get(options1));
                Locale setLocal = LanguageUtils.getLocale(options1);
                if(setLocal==null){
                    return;
                }
                //        设置应用语言类型
                boolean bAppRefresh = MultiLanguages.setAppLanguage(EmptyWalletLoginActivity.this, setLocal);
                // Recreates only when setAppLanguage reports a change, so picking the language
                // already in use does not rebuild the screen.
                if (bAppRefresh) {
                    getActivity().recreate();
                }
            }
        })
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setLineSpacingMultiplier(2f)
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
        // Row i in app_language_types is the row i that LanguageUtils.getLocale receives in the
        // listener above, so both must keep the same order.
        options1Items.clear();
        //选项1数据
        options1Items.addAll(Arrays.asList(getResources().getStringArray(R.array.app_language_types)));
        optionsPickerView.setPicker(options1Items);
    }

    @Override
    public void onClick(View v) {
        if(v==tvChangeLanguage){
            optionsPickerView.show();
        }else if (v==tvCreateOrImport){
            // Creation page with type 0, an empty walletNet, and the flags that mark the flow as
            // started from this screen.
            Intent intent = new Intent(this, H5CreateActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("walletNet", "");
            intent.putExtra("isFromEmptyWalletLogin", true);
            intent.putExtra("isFirstCreateWallet", 1);
            startActivity(intent);
        }else if (v==ll_import_wallet){
            // Opens the same kind of H5 flow as creation, but on the import screen with
            // goImportWallet set.
            Intent intent = new Intent(this, H5ImportActivity.class);
            intent.putExtra("isFromEmptyWalletLogin", true);
            intent.putExtra("goImportWallet", true);
            intent.putExtra("isFirstCreateWallet", 1);
            startActivity(intent);
        }else if (v==tvGuestPreview){
            startActivity(MainTabActivity.class);
            // Finishing means Back from the main tabs does not return to this landing screen.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAndStartActivity(EventBusData eventBusData) {
        // Only events whose type is 2000 act here; every other type is ignored.
        if (eventBusData.getType()==2000){
            startActivity(MainTabActivity.class);
            finish();
        }
    }

    /**
     * On success, one chain code per bean is collected in order, so beans with codes a and b are
     * saved as the string ["a","b"]. A failed request, or null or empty data, leaves the stored
     * chain config unchanged, and onFail only prints the stack trace.
     */
    private void getChain() {
        EasyHttp.post(this)
                .api(new NewCoinFormRequestAndBodyBean())
                .request(new OnHttpListener<HttpData<List<NewCoinFormRequestAndBodyBean.Bean>>>() {
                @Override
                public void onSucceed(HttpData<List<NewCoinFormRequestAndBodyBean.Bean>> result) {
                    if (result.isRequestSucceed()) {
                        if (result.getData() == null || result.getData().isEmpty()) {
                            return;
                        }
                        JSONArray chainArray = new JSONArray();
                        for (NewCoinFormRequestAndBodyBean.Bean bean : result.getData()) {
                            chainArray.put(bean.getChainCode());
                        }
                        AccountManage.getInstance().saveChainConfig(chainArray.toString());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                }
            });
    }

}
