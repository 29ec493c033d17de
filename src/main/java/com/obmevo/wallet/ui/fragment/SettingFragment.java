/*
 * Runs the settings tab: a list of rows that open wallet, security, help, about, favourites,
 * notification and wallet-connect screens, plus two full-screen pickers for app language and fiat
 * currency, and a social-link list. initView binds the rows and the social adapter, initData fills
 * the unit and language labels and starts the rate request, and onResume refreshes the wallet name
 * and the social links. Rows that need a wallet check isGuest first and show the create-or-import
 * dialog instead. The currency picker reads the mDatas list that loadData fills, so rates must
 * have arrived before it can open.
 */
package com.obmevo.wallet.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.language.MultiLanguages;
import com.hjq.widget.view.ClearEditText;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.GetCurrencyRateApi;
import com.obmevo.wallet.http.api.GetSocialListApi;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.SocailData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew2.walletSwitch.WalletSwitchActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.AboutActivity;
import com.obmevo.wallet.ui.activity.FavActivity;
import com.obmevo.wallet.ui.activity.HelpCenterActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.SafeAndPrivateActivity;
import com.obmevo.wallet.ui.activity.SkinManageActivity;
import com.obmevo.wallet.ui.activity.WalletConnectActivity;
import com.obmevo.wallet.ui.adapter.CurrencyUnitAdapter;
import com.obmevo.wallet.ui.adapter.LanguageAdapter;
import com.obmevo.wallet.ui.adapter.SocialAdapter;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.LanguageUtils;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.LineItemDecoration;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings tab hosted by MainTabActivity; picker choices are saved through CurrencyUnitManage and
 * MultiLanguages and announced to other screens with EventBus posts.
 */
public class SettingFragment extends BaseAppFragment<MainTabActivity> {

    private TitleBar mTitleBar;
    private LinearLayout mLlWalletSetting;
    private CurrencyUnitAdapter mAdapter;
    private CurrencyUnitData mUnitData;
    private TextView mTvUnitTitle;
    private TextView mTvLanguageTitle;
    private TextView tvWalletTitle;
    private LinearLayout ll_unit_setting;
    private LinearLayout ll_language_setting;
    NestedScrollView scroll_layout;
    /**
     * Full rate list from the last successful loadData; the currency picker's main list shows it,
     * and search results are filtered from it. Starts empty, so the picker cannot open until a
     * request succeeds.
     */
    private List<CurrencyUnitData> mDatas = new ArrayList<>();
    /**
     * Entries whose hot status equals 1, rebuilt together with mDatas on each successful rate
     * response.
     */
    private List<CurrencyUnitData> hotDatas = new ArrayList<>();
    /**
     * Filtered copy of mDatas for the current search text; a row position in the search list
     * indexes this list, not mDatas.
     */
    private List<CurrencyUnitData> searchDatas = new ArrayList<>();
    /**
     * Rows of the social list; the field is later pointed at the server's list when a request
     * succeeds.
     */
    List<SocailData> socailDataList = new ArrayList<>();
    /**
     * Index of the current app language in app_language_types, set by initLanguage.
     */
    private int checkInx = -1;
    /**
     * True when the last rate response held at least one hot entry, false when it held none.
     */
    private boolean showHot = true;
    private CurrencyUnitAdapter sAdapter;
    LinearLayout ll_root;
    LinearLayout ll1;
    LinearLayout ll2;
    LinearLayout ll3;
    /**
     * Kept so a second tap while a picker is on screen is ignored instead of stacking another
     * dialog.
     */
    FullScreenDialog currencyDialog;
    FullScreenDialog languageDialog;
    RecyclerView social_list;
    SocialAdapter socialAdapter;

    private LinearLayout mLlSkin;
    private LinearLayout mLlSafeSetting;
    private LinearLayout mLlHelpCenter;
    private LinearLayout mLlAboutUs;

    private LinearLayout ll_fav;
    private LinearLayout ll_price_tip;

    private LinearLayout ll_contact;

    TextView need_update;

    private LinearLayout llWalletConnect;

    /**
     * Creates the fragment with an empty arguments bundle; it reads no arguments.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_layout;
    }

    @Override
    protected void initView() {
        isRegistEvent = true;
        scroll_layout = findViewById(R.id.scroll_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mLlWalletSetting = findViewById(R.id.ll_wallet_setting);
        tvWalletTitle = findViewById(R.id.tv_wallet_title);
        mLlSkin = findViewById(R.id.ll_wallet_skin);
        mLlSafeSetting = findViewById(R.id.ll_safe_setting);
        mLlHelpCenter = findViewById(R.id.ll_help_center);
        mLlAboutUs = findViewById(R.id.ll_about_us);
        ll_root = findViewById(R.id.ll_root);
        ll_fav = findViewById(R.id.ll_fav);
        ll_price_tip = findViewById(R.id.ll_price_tip);
        ll_contact = findViewById(R.id.ll_contact);
        llWalletConnect = findViewById(R.id.ll_wallet_connect);
        mTvUnitTitle = findViewById(R.id.tv_unit_title);
        mTvLanguageTitle = findViewById(R.id.tv_language_title);
        ll_unit_setting = findViewById(R.id.ll_unit_setting);
        ll_language_setting = findViewById(R.id.ll_language_setting);
        need_update = findViewById(R.id.need_update);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        social_list = findViewById(R.id.social_list);

        setOnClickListener(mLlWalletSetting, ll_contact, mLlSafeSetting, mLlHelpCenter, ll_fav, ll_price_tip, mLlAboutUs, llWalletConnect, mLlSkin, ll_language_setting, ll_unit_setting);

        // One divider drawable is tinted by theme and then set on all three sections, so the dark
        // and light cases give every group the same divider colour.
        GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.drawable_normal_divider_f0_line);

        if (ThemeTypes.isDarkMode(requireContext())) {
            drawable.setTint(getColor(R.color.app_title_color));
        } else {
            drawable.setTint(getColor(R.color.color_f0f0f0));
        }
        mTitleBar.setBackgroundColor(getColor(R.color.app_title_color));

        ll1.setDividerDrawable(drawable);
        ll2.setDividerDrawable(drawable);
        ll3.setDividerDrawable(drawable);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        // Constants.needUpdate is read once here and again when event 1018 arrives, so the badge
        // only changes on view creation or that event.
        need_update.setVisibility(Constants.needUpdate ? View.VISIBLE : View.GONE);

        social_list.setLayoutManager(layoutManager);
        // The adapter is created over the same list object that getSocialList clears and refills,
        // until a successful response points the field at a new list.
        socialAdapter = new SocialAdapter(socailDataList);
        social_list.setAdapter(socialAdapter);

        socialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                SocailData item = socialAdapter.getItem(position);

                // Rows with an empty link do nothing when tapped.
                if (!TextUtils.isEmpty(item.getSocialLink())) {

                    // Telegram links try the installed app first, then fall back to a browser
                    if ("Telegram".equalsIgnoreCase(item.getName())) {
                        try {
                            Intent intent = new Intent();
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("tg://resolve?domain=" + "examplewallet"));
                            startActivity(intent);
                        } catch (Exception e) {
                            openBrowser(requireActivity(), item.getSocialLink());
                        }
                    } else {
                        openBrowser(requireActivity(), item.getSocialLink());
                    }
                }
            }
        });

    }

    /**
     * Shows the current language's display name and records its index; LanguageUtils must return
     * an index inside app_language_types or the array lookup throws.
     */
    private void initLanguage() {
        Locale appLanguage = MultiLanguages.getAppLanguage();
        String[] languages = getResources().getStringArray(R.array.app_language_types);
        int languageTypeIndex = LanguageUtils.getLanguageTypeIndex(appLanguage);
        checkInx = languageTypeIndex;
        String currentLanguage = languages[languageTypeIndex];
        mTvLanguageTitle.setText(currentLanguage);
    }

    /**
     * Runs after initView; sets the unit label only when CurrencyUnitManage already holds a
     * choice, then fills the language label and starts the rate request.
     */
    @Override
    protected void initData() {
        CurrencyUnitData data = CurrencyUnitManage.getInstance().getData();
        if (data != null) {
            mTvUnitTitle.setText(data.getDisplayUnit());
        }
        initLanguage();
        loadData();
    }

    @Override
    public boolean httpAutoShowLoading() {
        return false;
    }

    /**
     * Runs each time the tab comes back, so the wallet name follows switches made in other screens
     * and the social list is rebuilt from the fixed entries and then the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no stored wallet the title is blank; otherwise the name comes from GlobalHelper for
        // the current wallet id.
        if (isGuest()) {
            tvWalletTitle.setText("");
        } else {
            tvWalletTitle.setText(GlobalHelper.getWalletName(GlobalHelper.WalletID, "wallet"));
        }
        getSocialList();
    }

    /**
     * Event 90001 reloads both server lists; event 1018 re-reads the update flag for the badge.
     */
    @Override
    protected void onEvent(EventBusData event) {
        super.onEvent(event);
        if (event.getType() == 90001) {
            getSocialList();
            loadData();
        }
        if (event.getType() == 1018) {
            need_update.setVisibility(Constants.needUpdate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rows for contact, security, currency, wallet connect and wallet switching first call isGuest
     * and show the create-or-import dialog when no wallet exists; the other rows open their
     * screens directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about_us:
                startActivity(new Intent(requireActivity(), AboutActivity.class));
                break;
            case R.id.ll_contact:
                if (isGuest()) {
                    showWalletDialog();
                    return;
                }
                // The address book is a page of the bundled H5 assets, opened by appending its
                // route after the hash.
                H5BrowserActivity.show(requireContext(), AppH5Manage.getInstance().h5MainAssets() + "#/person-list", getString(R.string.str_contact_adress));
                break;
            case R.id.ll_fav:
                startActivity(new Intent(requireActivity(), FavActivity.class));
                break;
            case R.id.ll_help_center:
                startActivity(new Intent(requireActivity(), HelpCenterActivity.class));
                break;
            case R.id.ll_language_setting:
                // Ignores the tap while the language picker is still showing; a dismissed or
                // never-built dialog lets a new one be built.
                if (languageDialog != null) {
                    if (languageDialog.isShow()) {
                        return;
                    }
                }
                languageDialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.language_select_dialog_layout) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        RecyclerView languageList = v.findViewById(R.id.language_list);
                        ImageView close = v.findViewById(R.id.close);
                        ClearEditText et_search = v.findViewById(R.id.et_search);

                        Locale appLanguage = MultiLanguages.getAppLanguage();
                        // 初始化当前语言

                        String[] languages = getResources().getStringArray(R.array.app_language_types);
                        // The same index lookup as initLanguage, repeated at bind time so the
                        // adapter marks whatever language is active when the dialog opens.
                        int languageTypeIndex = LanguageUtils.getLanguageTypeIndex(appLanguage);
                        String currentLanguage = languages[languageTypeIndex];

                        LanguageAdapter adapter = new LanguageAdapter(currentLanguage);
                        List<String> lanList = new ArrayList<>(Arrays.asList(languages));
                        // Filters by a case-sensitive substring match on the display names;
                        // clearing the text restores every name, and each change rebuilds lanList
                        // in place before handing it to the adapter.
                        et_search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String text = s.toString();
                                lanList.clear();
                                if (!TextUtils.isEmpty(text)) {
                                    for (String temp : languages) {
                                        // For example, with text "an" only names containing that
                                        // exact lowercase pair stay in lanList.
                                        if (temp.contains(text)) lanList.add(temp);
                                    }
                                } else {
                                    lanList.addAll(Arrays.asList(languages));
                                }
                                adapter.setData(lanList);
                            }
                        });

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
                        languageList.setLayoutManager(linearLayoutManager);
                        languageList.addItemDecoration(new LineItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 0));
                        adapter.setData(lanList);
                        adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, String currentLanguage, int targetLanguage) {
                                // The label changes even if the language switch below reports no
                                // change.
                                mTvLanguageTitle.setText(currentLanguage);
                                // The row's position is in the searched list; the locale is looked
                                // up by the language's index in app_language_types.
                                Locale locale = LanguageUtils.getLocale(Arrays.asList(languages).indexOf(currentLanguage));
                                // Only when MultiLanguages reports the locale was applied does the
                                // app reset the wallet live data, set the lock flag to 0, finish
                                // this host and restart MainTabActivity with a fade.
                                if (MultiLanguages.setAppLanguage(requireActivity(), locale)) {
                                    WalletDaoUtils.liveDataWalletCreated.postValue(null);
                                    AccountManage.getInstance().setNeedLock(0);
                                    finish();
                                    MainTabActivity.start(requireActivity());
                                    requireActivity().overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                                }
                                // Posted through a view's handler so event 1020 goes out one
                                // second later, after the restart above has had time to begin; it
                                // is posted whether or not the language changed.
                                tvWalletTitle.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new EventBusData(1020));
                                    }
                                }, 1000);


                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        languageList.setAdapter(adapter);
                    }
                }).setBackgroundColor(getColor(R.color.app_title_color));
                // Both pickers use the same corner radius of 20 and the title-colour background.
                languageDialog.setRadius(20);
                languageDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                    @Override
                    public void onDismiss(FullScreenDialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
                languageDialog.show();
                break;
            case R.id.ll_price_tip:
                H5BrowserActivity.show(requireContext(), AppH5Manage.getInstance().h5MainAssets() + "#/pushNotification", getString(R.string.str_notification_setting));
                break;
            case R.id.ll_safe_setting:
                if (isGuest()) {
                    showWalletDialog();
                    return;
                }
                startActivity(new Intent(requireActivity(), SafeAndPrivateActivity.class));
                break;
            case R.id.ll_unit_setting:
                if (isGuest()) {
                    showWalletDialog();
                    return;
                }
                // Same re-entry guard as the language picker, applied after the guest check.
                if (currencyDialog != null) {
                    if (currencyDialog.isShow()) {
                        return;
                    }
                }
                // An empty list means no rate response has filled it yet or the last one carried
                // no entries; the tap starts a new request and returns, so the picker opens on a
                // later tap once data is present.
                if (mDatas == null) {
                    loadData();
                    return;
                } else if (mDatas.isEmpty()) {
                    loadData();
                    return;
                } else {

                    // Binds two lists in one dialog: the full list inside the normal container and
                    // the search results inside ll_search, and the search box switches which
                    // container is visible.
                    currencyDialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.activity_currency_unit_layout) {
                        @Override
                        public void onBind(FullScreenDialog dialog, View v) {
                            RecyclerView rvCurrencyUnit = v.findViewById(R.id.rv_currency_unit);
                            RecyclerView rv_search = v.findViewById(R.id.rv_search);
                            ClearEditText et_search = v.findViewById(R.id.et_search);
                            LinearLayout ll_search = v.findViewById(R.id.ll_search);
                            LinearLayout normal = v.findViewById(R.id.normal);
                            ImageView close = v.findViewById(R.id.close);

                            rvCurrencyUnit.hasFixedSize();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
                            rvCurrencyUnit.setLayoutManager(linearLayoutManager);

                            rv_search.hasFixedSize();
                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(requireContext());
                            rv_search.setLayoutManager(linearLayoutManager1);

                            rvCurrencyUnit.addItemDecoration(new LineItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 45));
                            rv_search.addItemDecoration(new LineItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 45));
                            // New adapters are built on each open, over the shared mDatas and
                            // searchDatas lists, so they always see the fragment's latest data.
                            mAdapter = new CurrencyUnitAdapter(mDatas);
                            sAdapter = new CurrencyUnitAdapter(searchDatas);
                            // The saved unit is read once per open and used to mark the checked
                            // row in both the main and search adapters.
                            mUnitData = CurrencyUnitManage.getInstance().getData();
                            mAdapter.setCheckUnitData(mUnitData);
                            mAdapter.notifyDataSetChanged();
                            // A choice saves the unit, pushes its unit and rate into GlobalHelper,
                            // marks the row, posts event 10017 for listeners, updates the label
                            // and closes the picker.
                            mAdapter.setOnItemClickListener((adapter1, view, position) -> {
                                CurrencyUnitData unitData = mDatas.get(position);
                                CurrencyUnitManage.getInstance().setData(unitData);
                                GlobalHelper.refreshCurrentFiatClass(unitData.getUnit());
                                GlobalHelper.refreshCurrentExchangeRateProportion(unitData.getRate());
                                mAdapter.setCheckIndex(position);
                                mAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new EventBusData(10017));
                                if (unitData != null) {
                                    mTvUnitTitle.setText(unitData.getDisplayUnit());
                                }
                                dialog.dismiss();
                            });
                            // Same steps as the main list, but the position is looked up in
                            // searchDatas because the search adapter shows only the filtered rows.
                            sAdapter.setOnItemClickListener((adapter1, view, position) -> {
                                CurrencyUnitData unitData = searchDatas.get(position);
                                CurrencyUnitManage.getInstance().setData(unitData);
                                GlobalHelper.refreshCurrentFiatClass(unitData.getUnit());
                                GlobalHelper.refreshCurrentExchangeRateProportion(unitData.getRate());
                                sAdapter.setCheckIndex(position);
                                sAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new EventBusData(10017));
                                if (unitData != null) {
                                    mTvUnitTitle.setText(unitData.getDisplayUnit());
                                }
                                dialog.dismiss();
                            });

                            rvCurrencyUnit.setAdapter(mAdapter);
                            rv_search.setAdapter(sAdapter);


                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            et_search.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String text = s.toString();
                                    // Non-empty text upper-cases the query and keeps entries whose
                                    // symbol contains it; the check index is reset to -1 first so
                                    // an old position does not mark the wrong filtered row.
                                    if (!TextUtils.isEmpty(text)) {

                                        sAdapter.setCheckIndex(-1);
                                        searchDatas.clear();
                                        for (CurrencyUnitData temp : mDatas) {
                                            // For example, typing "eu" searches for "EU", which
                                            // keeps a symbol such as "EUR" and drops "USD".
                                            if (temp.getSymbol().contains(text.toUpperCase())) {
                                                searchDatas.add(temp);
                                            }
                                        }
                                        ll_search.setVisibility(View.VISIBLE);
                                        normal.setVisibility(View.GONE);
                                        sAdapter.setData(searchDatas);
                                    } else {
                                        // Empty text only swaps the containers back; searchDatas
                                        // keeps its last results until the next non-empty query.
                                        ll_search.setVisibility(View.GONE);
                                        normal.setVisibility(View.VISIBLE);
                                    }
                                    // Runs for both branches, so the search adapter marks the unit
                                    // saved when the dialog opened.
                                    sAdapter.setCheckUnitData(mUnitData);
                                    sAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }).setBackgroundColor(getColor(R.color.app_title_color));
                    currencyDialog.setRadius(20);
                    currencyDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                        @Override
                        public void onDismiss(FullScreenDialog dialog) {
                            super.onDismiss(dialog);
                        }
                    });
                    currencyDialog.show();
                }
                break;
            case R.id.ll_wallet_connect:
                if (isGuest()) {
                    showWalletDialog();
                    return;
                }
                startActivity(new Intent(requireActivity(), WalletConnectActivity.class));
                break;
            case R.id.ll_wallet_setting:
                if (isGuest()) {
                    showWalletDialog();
                    return;
                }
                startActivity(WalletSwitchActivity.class);
                break;
            case R.id.ll_wallet_skin:
                startActivity(SkinManageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the link in a chooser when any activity can handle an ACTION_VIEW for the parsed URI,
     * otherwise shows a short toast; it never throws for a missing handler because it checks
     * first.
     */
    public void openBrowser(Context context, String uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri2 = Uri.parse(uri);
        intent.setData(uri2);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only forwards to the base class; wallet creation results arrive through the callbacks in
     * showWalletDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows four fixed entries at once so the list is never blank, then asks the server and
     * replaces them when the response reports success; a failed or unsuccessful response leaves
     * the fixed entries in place.
     */
    private void getSocialList() {
        socailDataList.clear();
        SocailData socialData = new SocailData();
        socialData.setName("X");
        socialData.setSocialLink("https://twitter.com/ExampleWalletEN");
        socialData.setDrawable(AppApplication.getContext().getDrawable(R.mipmap.ic_twitter));
        socailDataList.add(socialData);

        SocailData socialData1 = new SocailData();
        socialData1.setName("Discord");
        socialData1.setSocialLink("https://discord.gg/EXAMPLEINVITE");
        socialData1.setDrawable(AppApplication.getContext().getDrawable(R.mipmap.ic_discord));
        socailDataList.add(socialData1);

        SocailData socialData2 = new SocailData();
        socialData2.setName("Telegram");
        socialData2.setSocialLink("https://t.me/examplewallet");
        socialData2.setDrawable(AppApplication.getContext().getDrawable(R.mipmap.ic_telegram));
        socailDataList.add(socialData2);

        SocailData socialData3 = new SocailData();
        socialData3.setName("Facebook");
        socialData3.setSocialLink("https://www.facebook.com/profile.php?id=100000000000000");
        socialData3.setDrawable(AppApplication.getContext().getDrawable(R.mipmap.ic_facebook));
        socailDataList.add(socialData3);

        // Redisplays the fixed entries right after the list was cleared and refilled.
        socialAdapter.setNewData(socailDataList);
        socialAdapter.notifyDataSetChanged();
        // Bound to this fragment through EasyHttp.get(this); the callbacks touch scroll_layout and
        // the adapter, which initView sets before onResume first calls this.
        EasyHttp.get(this).api(new GetSocialListApi()).request(new OnHttpListener<HttpData<List<SocailData>>>() {
            @Override
            public void onSucceed(HttpData<List<SocailData>> result) {
                if (result.isRequestSucceed()) {
                    socailDataList.clear();
                    // From here on the field refers to the list returned by the server, or to an
                    // empty list when none is returned. The next call clears and refills that list.
                    socailDataList = result.getData() != null ? result.getData() : new ArrayList<>();
                    socialAdapter.setNewData(socailDataList);
                    socialAdapter.notifyDataSetChanged();
                }
                // Both outcomes scroll back to the top, so a refilled list that changes height
                // does not leave the page partway down.
                scroll_layout.scrollTo(0, 0);
            }

            @Override
            public void onFail(Exception e) {
                scroll_layout.scrollTo(0, 0);
                e.printStackTrace();
            }
        });
    }

    /**
     * Queries stored wallets on every call; a null or empty result counts as guest, one or more
     * wallets as not guest.
     */
    private boolean isGuest() {
        List<WalletDataDB> walletDataDBS = WalletDBHelper.getAllWallet();
        if (walletDataDBS != null) {
            if (walletDataDBS.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both choices start an H5 wallet screen with the same three extras and, on RESULT_OK, reset
     * the wallet live data, restart MainTabActivity and post event 1010; any other result code
     * leaves the screen as it is.
     */
    public void showWalletDialog() {
        new CreateWalletDialog.Builder(requireContext()).setListener(new CreateWalletDialog.OnListener() {

            @Override
            public void onCreate(BaseDialog dialog) {
                Intent intent = new Intent(requireContext(), H5CreateActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                // Uses BaseActivity's callback form, so the result arrives in the callback below
                // rather than in this fragment's onActivityResult.
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == android.app.Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                        }
                    }
                });
            }

            @Override
            public void onImport(BaseDialog dialog) {
                Intent intent = new Intent(requireContext(), H5ImportActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == android.app.Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                        }
                    }
                });
            }

        }).create().show();
    }

    /**
     * Shows a loading dialog, then fetches the rate list; the dialog is hidden on success and on
     * failure so it never stays up.
     */
    private void loadData() {
        showDialog();
        EasyHttp.get(this).api(new GetCurrencyRateApi()).request(new OnHttpListener<HttpData<List<CurrencyUnitData>>>() {
            @Override
            public void onSucceed(HttpData<List<CurrencyUnitData>> result) {
                hideDialog();
                // A null result or null data skips all updates, so the previous mDatas and
                // hotDatas stay as they were.
                if (result != null) {
                    if (result.getData() != null) {
                        mDatas.clear();
                        hotDatas.clear();
                        List<CurrencyUnitData> datas = result.getData();
                        if (datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                // A hot status of 1 marks an entry for hotDatas; every entry, hot
                                // or not, also goes into mDatas below.
                                if (datas.get(i).getHotStatus() == 1) {
                                    hotDatas.add(datas.get(i));
                                }
                            }
                            // For example, a response of five entries with two marked hot gives
                            // hotDatas two items and showHot true; none marked gives showHot
                            // false.
                            if (hotDatas.isEmpty()) {
                                showHot = false;
                            } else {
                                showHot = true;
                            }
                            // Added after both lists were cleared, so repeated loads replace the
                            // list instead of appending duplicates.
                            mDatas.addAll(datas);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

                // Failure only hides the loading dialog; existing data is kept and the exception
                // is dropped here.
                hideDialog();
            }
        });
    }
}
