/*
 * Runs a fiat-to-token purchase screen: the user types an amount in the selected fiat currency, a
 * debounced handler asks the server for purchase channels, and the first channel's quote fills the
 * screen and enables the next-step button. Next step posts a buy order, and the returned URL opens
 * either in an external browser or in a full-screen WebView dialog that first needs camera and
 * storage permission. Shared state ties these paths together: mUnitData holds the current fiat and
 * its rate against USD, min and max hold USD limits from the latest channel, and chainName,
 * symbol, wallet and coinManageDB hold the token being bought. The inner WebChromeClient shows
 * page progress, answers page permission requests and serves file choosers by launching camera
 * capture, with results forwarded from the fragment's onActivityResult. initView must run before
 * initData, because initData writes to views and its setText fires the amount watcher, which reads
 * mUnitData.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.language.MultiLanguages;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.http.api.AddBuyOrderApi;
import com.obmevo.wallet.http.api.GetChannelsApi;
import com.obmevo.wallet.http.api.GetCurrencyRateApi;
import com.obmevo.wallet.http.api.GetSysConfigApi;
import com.obmevo.wallet.http.api.SupportSymbolApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.DoubleClickHelper;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.adapter.CurrencyUnitAdapter;
import com.obmevo.wallet.ui.dialog.BuyCoinSelectDialog;
import com.obmevo.wallet.ui.dialog.ChannelSelectDialog;
import com.obmevo.wallet.ui.dialog.CurrencySelectDialog;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.LanguageUtils;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.webview.WowWebClient;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyFragment extends BaseAppFragment<MainTabActivity> {
    private TextView amount;
    private TextView coinName;
    private TextView usd_amount;
    private ImageView channel_icon;
    private TextView channel_name;
    private LinearLayout channel_ll;
    LinearLayout changeUnit;
    LinearLayout changeCoin;
    private TextView unitName;
    private ImageView unitLogo;
    private TextView get_amount;
    private ImageView coinLogo;
    private TextView coinNet;
    ProgressBar progressNum;
    Button next_step;
    LinearLayout buy_root;
    //当前法币单位
    CurrencyUnitData mUnitData;
    List<CurrencyUnitData> mDatas = new ArrayList<>();
    CurrencyUnitAdapter mAdapter;
    WalletDataDB wallet;
    //当前选中币种
    CoinManageDB coinManageDB;
    List<GetChannelsApi.Channel> channels = new ArrayList<>();
    GetChannelsApi.Channel channel;
    String chainName;//区块链网络
    String symbol;//币种简称
    String inputAmount;
    TextView unUse;
    HashMap<String, BigDecimal> unitmap = new HashMap<>();
    String unit = "US$";
    /**
     * Purchase limits in USD, starting at 30 and 10000 and replaced by the limits of each channel
     * loaded by getChannels. The amount watcher multiplies them by the current rate, so with a
     * rate of 7.2 the minimum shown is 216 in that currency.
     */
    double min = 30;
    double max = 10000;
    /**
     * Currency that updateUnit last converted the amount field into. It stays null until the first
     * conversion, which means the field still holds the default USD amount.
     */
    CurrencyUnitData tmpUnitData;
    /**
     * Created each time the pay dialog binds its WebView; onActivityResult passes capture results
     * to it.
     */
    PaxWebChromeClient chromeClient;
    /**
     * Progress bar inside the pay dialog, assigned in onBind and updated by
     * PaxWebChromeClient.onProgressChanged.
     */
    ProgressBar progress;

    /**
     * Debounces channel queries. The amount watcher clears pending messages and posts what=1000
     * with a 600 ms delay, so only the last edit made within that window reaches getChannels.
     */
    Handler mHadler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 1000 is the only message code posted; the payload is the amount string as typed, in
            // the current currency.
            if (msg.what == 1000) {
                String amount = (String) msg.obj;

                if (!TextUtils.isEmpty(amount)) {
                    // A USD unit tells getChannels the amount is already in USD, so no rate
                    // division happens.
                    if (mUnitData.getSymbol().equals("USD")) {
                        getChannels(amount, true);
                    } else {
                        getChannels(amount, false);
                    }
                } else {
                    // Empty amount: clear the quote and grey out and disable the button.
                    get_amount.setText("0");
                    next_step.setEnabled(false);
                    GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                    drawable.setTint(PaletteColor.colorCantClick);
                    next_step.setBackground(drawable);
                }
            }

        }
    };

    /**
     * Stores chain name and token symbol in the arguments bundle so they survive fragment
     * recreation; onCreate reads them back.
     */
    public static BuyFragment newInstance(String name, String symbol) {
        BuyFragment fragment = new BuyFragment();
        Bundle b = new Bundle();
        b.putString("chainName", name);
        b.putString("symbol", symbol);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, chainName and symbol stay null, and initData's database lookups then
        // run with nulls.
        if (getArguments() != null) {
            chainName = getArguments().getString("chainName");
            symbol = getArguments().getString("symbol");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy;
    }

    @Override
    protected void initView() {
        amount = findViewById(R.id.amount);
        coinName = findViewById(R.id.coinName);
        channel_icon = findViewById(R.id.channel_icon);
        channel_name = findViewById(R.id.channel_name);
        channel_ll = findViewById(R.id.channel_ll);
        usd_amount = findViewById(R.id.usd_amount);
        changeUnit = findViewById(R.id.changeUnit);
        changeCoin = findViewById(R.id.changeCoin);
        next_step = findViewById(R.id.next_step);
        buy_root = findViewById(R.id.buy_root);
        unitName = findViewById(R.id.unitName);
        unitLogo = findViewById(R.id.unitLogo);
        coinLogo = findViewById(R.id.coinLogo);
        get_amount = findViewById(R.id.get_amount);
        unUse = findViewById(R.id.unUse);
        coinNet = findViewById(R.id.coinNet);
        progressNum = findViewById(R.id.progressNum);
        setOnClickListener(changeUnit, next_step, changeCoin, channel_ll);
        // The global connectivity flag only picks the button tint and shows or hides the unUse
        // notice. The button is disabled in both cases just below, until a channel quote arrives.
        if (!AppApplication.isConnected) {
            unUse.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
            drawable.setTint(PaletteColor.colorCantClick);
            next_step.setBackground(drawable);
        } else {
            unUse.setVisibility(View.GONE);
            GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
            drawable.setTint(PaletteColor.color);
            next_step.setBackground(drawable);
        }
        // Only a successful channel response or a channel picked in the dialog re-enables the
        // button.
        next_step.setEnabled(false);
        // The channel row stays hidden until getChannels returns at least one channel.
        channel_ll.setVisibility(View.GONE);
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field or a lone "." is treated as "0" so Double.parseDouble does not
                // throw.
                inputAmount = s.toString();
                if (TextUtils.isEmpty(inputAmount) || ".".equals(inputAmount)) {
                    inputAmount = "0";
                }
                // The USD maximum is scaled into the current currency. For example, max 10000 at
                // rate 7.2 gives 72000, so typing 80000 shows the 72000 limit, disables the button
                // and drops any queued quote.
                if (Double.parseDouble(inputAmount) > max * mUnitData.getRate()) {
                    usd_amount.setVisibility(View.VISIBLE);
                    usd_amount.setText(FilterHelper.filterDoubleValue(max * mUnitData.getRate()) + getString(R.string.str_buy_max));

                    next_step.setEnabled(false);
                    GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                    drawable.setTint(PaletteColor.colorCantClick);
                    next_step.setBackground(drawable);
                    // Clearing the queue drops a quote request still pending from an earlier
                    // in-range value, so an over-limit entry never triggers a channel query.
                    mHadler.removeCallbacksAndMessages(null);
                    return;
                }
                // With a positive min, an emptied field (now "0") also stops here. The debounced
                // handler therefore receives only amounts inside [min, max] after scaling by the
                // rate.
                if (Double.parseDouble(inputAmount) < min * mUnitData.getRate()) {
                    usd_amount.setVisibility(View.VISIBLE);
                    usd_amount.setText(FilterHelper.filterDoubleValue(min * mUnitData.getRate()) + getString(R.string.str_buy_min));
                    next_step.setEnabled(false);
                    GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                    drawable.setTint(PaletteColor.colorCantClick);
                    next_step.setBackground(drawable);

                    mHadler.removeCallbacksAndMessages(null);
                    return;
                }

                // Replace any pending message with this one and wait 600 ms; typing again inside
                // that window restarts the delay.
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = inputAmount;
                mHadler.removeCallbacksAndMessages(null);
                mHadler.sendMessageDelayed(msg, 600);
            }
        });
        // The loading spinner is white in dark mode and uses the palette color otherwise.
        if (ThemeTypes.isDarkMode(requireContext())) {
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(getColor(R.color.white)));
        } else {
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(PaletteColor.color));
        }
    }

    @Override
    protected void initData() {

        // Resolves the wallet for the chain and the local coin record from the arguments;
        // coinManageDB is dereferenced below, so the lookup must find a record.
        wallet = WalletDBHelper.getWalletByNet(chainName);
        coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(chainName, symbol);
        GetSysConfigApi.sysConfig config = AccountManage.getInstance().getSysConfig();
        // The default amount is the server's per-purchase minimum when a system config is cached,
        // otherwise "30".
        if (config != null) {
            inputAmount = config.getBuyEachTimeMin();
        } else {
            inputAmount = "30";
        }
        // An existing unit is kept; only a missing one is set to USD with rate 1, which the rest
        // of the code treats as the base currency.
        if(mUnitData == null){
            mUnitData = new CurrencyUnitData();
            mUnitData.setUnit("$");
            mUnitData.setLogo("https://cdn.wallet.example/5/aeab364be2b24f16a6c10af8ea8280cc.png");
            mUnitData.setSymbol("USD");
            mUnitData.setSymbolExplain("USD");
            mUnitData.setRate(1);
        }
        // setText fires the amount watcher, which may queue a debounced channel query in addition
        // to the direct getChannels call two lines below.
        amount.setText(inputAmount.toString());
        coinName.setText(symbol);
        coinNet.setText(coinManageDB.getClientShowName());
        // The flag is true for the default USD unit, so the amount is sent unconverted.
        getChannels(inputAmount.toString(), "USD".equalsIgnoreCase(mUnitData.getSymbol()));
        GlideApp.with(getContext())
                .load(mUnitData.getLogo())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(unitLogo);

        GlideApp.with(getContext())
                .load(coinManageDB.getIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(coinLogo);
        usd_amount.setVisibility(View.GONE);
        if (ThemeTypes.isDarkMode(requireContext())) {
            buy_root.setBackgroundColor(getColor(R.color.black));
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks that come too quickly after the previous one are ignored, on top of the
        // SingleClick aspect.
        if (DoubleClickHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.changeCoin:
                getSupportSymbols();
                break;
            case R.id.channel_ll:
                // With no channel yet there is nothing to pick from, so the picker does not open.
                if (channel == null) {
                    return;
                }
                // A channel picked here replaces the current channel, its icon, name and token
                // amount. min and max keep the limits from the last getChannels response.
                new ChannelSelectDialog.Builder(requireContext(), channels, symbol)
                        .setListener((dialog, channel1) -> {
                            channel_ll.setVisibility(View.VISIBLE);
                            channel = channel1;
                            GlideApp.with(requireContext())
                                    .load(channel.getChannelIcon())
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(channel_icon);
                            channel_name.setText(channel.getChannelName());
                            get_amount.setText(channel.getAmount());

                            next_step.setEnabled(true);
                            GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                            drawable.setTint(PaletteColor.color);
                            next_step.setBackground(drawable);
                            dialog.dismiss();
                        }).show();
                break;
            case R.id.changeUnit:
                // Fetches current rates and then opens the currency picker.
                loadData();
                break;
            case R.id.next_step:
                // An empty amount shows a prompt instead of posting an order.
                if (inputAmount.length() == 0) {
                    toast(getString(R.string.g_transfer_input_money));
                    return;
                }
                // addOrder reads channel and wallet directly; the button is enabled only after a
                // channel has been set.
                addOrder();
                break;
            default:
                break;
        }

    }

    /**
     * 创建订单
     */
    private void addOrder() {

        // Builds the buy order from the current channel, currency, wallet and amount. The theme
        // color's red, green and blue parts are sent as a hex string through UiUtils.toHex, with
        // alpha dropped.
        int r = Color.red(PaletteColor.color),
                g = Color.green(PaletteColor.color),
                b = Color.blue(PaletteColor.color);
        String c = UiUtils.toHex(r, g, b);
        AddBuyOrderApi api = new AddBuyOrderApi();
        // Fixed business id, delivery flag and order type are sent as literal strings.
        api.setBusinessId("1");
        // Requires a logged-in user; getUser() is dereferenced directly.
        api.setBusinessUserId(String.valueOf(AccountManage.getInstance().getUser().getUid()));
        api.setChannelIdent(channel.getChannelIdent());
        api.setConversionPrice(channel.getConversionPrice());
        // The currency field carries the selected fiat code while value below is always in USD.
        api.setCurrency(mUnitData.getSymbol());
        api.setDeliverGoods("0");
        api.setInputValue(inputAmount);
        api.setNet(chainName);
        api.setSymbol(symbol);
        api.setToAddress(wallet.getAddress());
        api.setTokenAmount(channel.getAmount());
        api.setType("buy");
        // Non-USD input is divided by the rate. For example, 720 at rate 7.2 gives
        // BigDecimal.valueOf(100.0), sent as "100.0".
        if (mUnitData.getSymbol().equals("USD")) {
            api.setValue(inputAmount.toString());
        } else {
            api.setValue(String.valueOf(BigDecimal.valueOf(Double.parseDouble(inputAmount) / mUnitData.getRate())));
        }
        api.setThemeColorVal(c);
        api.setLocaleId(LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage()));
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<AddBuyOrderApi.Result>>() {
                    @Override
                    public void onSucceed(HttpData<AddBuyOrderApi.Result> result) {
                        // Only successful results act; a non-success response shows nothing.
                        if (result.isRequestSucceed()) {
                            // One channel name, matched case-insensitively, opens the payment URL
                            // in an external app with ACTION_VIEW; every other channel uses the
                            // in-app WebView dialog.
                            if (channel.getChannelName().equalsIgnoreCase("Alchemycn")) {
                                Intent r = new Intent();
                                r.setAction("android.intent.action.VIEW");
                                r.setData(Uri.parse(result.getData().getUrl()));
                                startActivity(r);
                            } else {
                                showPayDialog(result.getData().getUrl());
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Every branch shows the exception message as a toast. The cast requires a
                        // ResultException's data to be an HttpData.
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            if (((HttpData<?>) resultException.getData()).getCode() == 500) {
                                toast(((ResultException) e).getMessage());
                            } else {
                                toast(e.getMessage());
                            }

                        } else {
                            toast(e.getMessage());
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Payment URL held while permissions are requested, so it can be opened once they are granted.
     */
    private String pendingPayUrl;

    /**
     * Opens the payment page only when camera and storage permissions are already granted.
     * Otherwise it stores the URL and requests them; the permission callback calls this method
     * again.
     */
    private void showPayDialog(String url) {
        if (!XXPermissions.isGranted(requireContext(), Permission.CAMERA,
                Permission.WRITE_EXTERNAL_STORAGE)) {
            pendingPayUrl = url;
            requsetCameralPermission();
            return;
        }
        // The dialog layout supplies the WebView, close button, title, progress bar and a more
        // button; the dialog corners are rounded to radius 20.
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                WebView webview = v.findViewById(R.id.webview);
                ImageView closeView = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                // Wide viewport with overview mode fits the page to the screen width. Zoom is off,
                // text scaling is pinned at 100 percent, JavaScript, DOM storage and script-opened
                // windows are on, and file and file-URL access are off.
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setSupportZoom(false);
                webview.getSettings().setBuiltInZoomControls(false);//用于设置webview放大，如果设置为false，那么该webview不支持放大，反之才可以放大
                webview.getSettings().setDisplayZoomControls(false);//不显示缩放按钮
                webview.getSettings().setJavaScriptEnabled(true); //支持JavaScript
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webview.getSettings().setTextZoom(100);
                webview.getSettings().setDomStorageEnabled(true);
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webview.getSettings().setAllowFileAccess(false);
                webview.getSettings().setAllowFileAccessFromFileURLs(false);
                // Kept in a field so that camera results delivered to the fragment reach the same
                // client that holds the pending upload callbacks.
                chromeClient = new PaxWebChromeClient(requireActivity());
                webview.setWebChromeClient(chromeClient);

                webview.loadUrl(url);
                // WebChromeClient reports progress as 0 to 100, matching this max.
                progress.setMax(100);
                // The overrides only call WowWebClient's versions, so page loading behaves exactly
                // as in that class.
                webview.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }


                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });

                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        })
                .setRadius(20);
    }


    /**
     * On API levels above S_V2 (32) the request asks for READ_MEDIA_IMAGES instead of
     * WRITE_EXTERNAL_STORAGE, alongside CAMERA.
     */
    private void requsetCameralPermission() {
        String[] permission;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

            };


        }
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Only a full grant replays the stored URL. It is cleared before the call
                        // so that each stored URL is used at most once per grant.
                        if (all) {
                            toast(R.string.str_get_permission_success);
                            if (pendingPayUrl != null) {
                                String payUrl = pendingPayUrl;
                                pendingPayUrl = null;
                                showPayDialog(payUrl);
                            }
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // A permanent denial opens the system permission settings page for the
                        // denied permissions.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                            XXPermissions.startPermissionActivity(requireContext(), permissions);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    /**
     * 获取交易渠道
     */
    private void getChannels(String val, boolean usd) {
        // val is in the current currency and a is its USD value. For example, val "720" at rate
        // 7.2 gives a "100.0", while USD input is passed through. Both are sent: sourceValue in
        // the fiat, value in USD.
        String a;
        if (!usd) {
            a = String.valueOf(BigDecimal.valueOf(Double.parseDouble(val) / mUnitData.getRate()));
        } else {
            a = val;
        }


        // The spinner stays visible until one of the callbacks below hides it.
        progressNum.setVisibility(View.VISIBLE);
        EasyHttp.get(this)
                .api(new GetChannelsApi()
                        .setAddress(wallet.getAddress())
                        .setSymbol(symbol)
                        .setSourceValue(val)
                        .setSourceFiatCurrency(mUnitData.getSymbol())
                        .setNet(chainName)
                        .setFiat2Token(true)
                        .setValue(a)
                        .setUlla("Y2M4OTZhMTYtNWI4Ny00YTY5LTlhODAtMzI0MmUwZDcyZmIw"))
                .request(new OnHttpListener<HttpData<List<GetChannelsApi.Channel>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GetChannelsApi.Channel>> result) {
                        // When the response reports failure, no view is changed, so the spinner
                        // and the previous channel remain.
                        if (result.isRequestSucceed()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                // The whole list is kept for the picker, and the first entry
                                // becomes the current channel.
                                channels = result.getData();
                                channel_ll.setVisibility(View.VISIBLE);
                                //装载第一个通道的信息
                                channel = result.getData().get(0);

                                // 判断Fragment是否已经添加到Activity上, 不然会出现"java.lang.IllegalStateException: Fragment not attached to Activity" 异常
                                if (isAdded()) {
                                    // 当前 BuyFragment 已经添加到了 Fragment 管理器中
                                    GlideApp.with(requireContext())
                                            .load(channel.getChannelIcon())
                                            .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                            .into(channel_icon);
                                }
                                channel_name.setText(channel.getChannelName());
                                // The chosen channel's USD limits replace min and max for the
                                // amount watcher. Double.parseDouble throws on a null or
                                // non-numeric limit.
                                min = Double.parseDouble(channel.getBuyEachTimeMin());
                                max = Double.parseDouble(channel.getBuyEachTimeMax());
                                get_amount.setText(channel.getAmount());
                                next_step.setEnabled(true);
                                usd_amount.setVisibility(View.GONE);
                                progressNum.setVisibility(View.GONE);
                                // A successful quote also sets the global connectivity flag and
                                // hides the unUse notice.
                                AppApplication.isConnected = true;
                                unUse.setVisibility(View.GONE);
                                GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                                drawable.setTint(PaletteColor.color);
                                next_step.setBackground(drawable);
                            } else {
                                // An empty channel list disables the button and hides the channel
                                // row, but keeps the previous channel object.
                                next_step.setEnabled(false);
                                progressNum.setVisibility(View.GONE);
                                channel_ll.setVisibility(View.GONE);
                                GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                                drawable.setTint(PaletteColor.colorCantClick);
                                next_step.setBackground(drawable);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A request failure resets the button, spinner and channel row the same
                        // way as an empty list, then prints the error.
                        next_step.setEnabled(false);
                        GradientDrawable drawable = (GradientDrawable) next_step.getBackground();
                        drawable.setTint(PaletteColor.colorCantClick);
                        next_step.setBackground(drawable);
                        progressNum.setVisibility(View.GONE);
                        channel_ll.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                });
    }


    /**
     * 加载汇率单位信息
     */
    private void loadData() {
        // Shows a progress dialog while rates load, then a picker preselected with the current
        // unit.
        showDialog();
        EasyHttp.get(this)
                .api(new GetCurrencyRateApi())
                .request(new OnHttpListener<HttpData<List<CurrencyUnitData>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CurrencyUnitData>> result) {
                        hideDialog();
                        if (result != null) {
                            if (result.getData() != null) {
                                // mDatas is pointed at the response list, so the picker shows
                                // exactly the server's currencies.
                                mDatas.clear();
                                mDatas = result.getData();
                                new CurrencySelectDialog.Builder(requireContext(), mDatas, mUnitData)
                                        .setListener((dialog, obj) -> {
                                            // The picked unit becomes current, and updateUnit
                                            // converts the typed amount into it.
                                            mUnitData = (CurrencyUnitData) obj;
                                            updateUnit();
                                        }).show();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 转带单位金额
     */
    private void updateUnit() {
        // Converts the typed amount from the previously shown currency into mUnitData by dividing
        // by the old rate and multiplying by the new one. For example, 100 USD to a rate-7.2
        // currency gives 720; from there to a rate-0.9 currency gives 720 / 7.2 * 0.9 = 90.
        unit = mUnitData.getSymbol();
        unitName.setText(mUnitData.getSymbol());
        GlideApp.with(getContext())
                .load(mUnitData.getLogo())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(unitLogo);
        usd_amount.setVisibility(View.GONE);
        // An empty amount is reset to "0" and not converted, and tmpUnitData is left unchanged.
        if (TextUtils.isEmpty(inputAmount)) {
            amount.setText("0");
            return;
        }
        BigDecimal num;
        // Switching to USD with no earlier conversion returns early, since the field already holds
        // the default USD amount.
        if (mUnitData.getSymbol().equals("USD")) {//转成美金
            if (tmpUnitData == null) {
                return;
            }
            num = BigDecimal.valueOf(Double.parseDouble(inputAmount.toString()) / tmpUnitData.getRate() * mUnitData.getRate());
        } else {    //转成指定金额
            if (tmpUnitData != null) {
                num = BigDecimal.valueOf(Double.parseDouble(inputAmount.toString()) / tmpUnitData.getRate() * mUnitData.getRate());
            } else {
                // With no earlier conversion the amount is still in USD, so only the new rate is
                // applied.
                num = BigDecimal.valueOf(Double.parseDouble(inputAmount.toString()) * mUnitData.getRate());
            }

        }
        // The result is formatted by FilterHelper before it is stored. setText then fires the
        // amount watcher, which checks limits and queues a new channel query.
        inputAmount = FilterHelper.filterDoubleValue(String.valueOf(num));
        amount.setText(inputAmount);
        // Records the shown currency so the next conversion starts from the right rate.
        tmpUnitData = mUnitData;
    }

    /**
     * 获取支持购买币种
     */
    private void getSupportSymbols() {
        // Sends every wallet of the current user, as net and address pairs, and shows the server's
        // supported tokens that also exist in the local coin list.
        showDialog();
        List<WalletDataDB> mbols = WalletDBHelper.getWalletsByUserId(GlobalHelper.WalletID);
        JSONObject jo = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < mbols.size(); i++) {
                WalletDataDB data = mbols.get(i);
                JSONObject jn = new JSONObject();
                jn.put("net", data.getNet());
                jn.put("address", data.getAddress());
                ja.put(jn);
            }
            // The wallet array goes in as a JSON string under "address", not as a nested array. A
            // JSON error is printed and the request is still sent with whatever was built.
            jo.put("address", ja.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new SupportSymbolApi())
                .json(jo.toString())
                .request(new OnHttpListener<HttpData<List<SupportSymbolApi.Symbol>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SupportSymbolApi.Symbol>> data) {
                        if (data.isRequestSucceed()) {
                            List<CoinManageDB> cons = CoinManageDBHelper.getCoinManageForm();
                            List<SupportSymbolApi.Symbol> symbols = new ArrayList<>();
                            // The output follows the local coin list's order. Each local coin adds
                            // at most the first server symbol whose token name and chain name both
                            // match, enriched with the local display name, chain icon and app
                            // symbol.
                            for (int i = 0; i < cons.size(); i++) {
                                CoinManageDB db = cons.get(i);
                                for (int j = 0; j < data.getData().size(); j++) {
                                    SupportSymbolApi.Symbol symbol = data.getData().get(j);
                                    if (db.getTokenName().equals(symbol.getName()) && db.getMainName().equals(symbol.getChainName())) {
                                        symbol.setClientName(db.getClientShowName());
                                        symbol.setChainIcon(db.getChainIcon());
                                        symbol.setAppShowSymbol(db.getAppShowSymbol());
                                        symbols.add(symbol);
                                        break;
                                    }
                                }
                            }


                            new BuyCoinSelectDialog.Builder(getContext(), symbols, false)
                                    .setListener(new BuyCoinSelectDialog.OnListener() {

                                        @Override
                                        public void onCompleted(BaseDialog dialog, SupportSymbolApi.Symbol tokens) {
                                            GlideApp.with(getContext())
                                                    .load(tokens.getIcon())
                                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                                    .into(coinLogo);
                                            // Picking a token switches chain, symbol, wallet and
                                            // coin record together, so later channel queries and
                                            // orders use the new token.
                                            chainName = tokens.getChainName();
                                            symbol = tokens.getName();
                                            wallet = WalletDBHelper.getWalletByNet(chainName);
                                            coinName.setText(symbol);
                                            coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(chainName, symbol);
                                            // A token whose name equals its chain name is treated
                                            // as the chain's own coin, and the network label is
                                            // hidden.
                                            if (tokens.getName().equalsIgnoreCase(tokens.getChainName())) {
                                                coinNet.setVisibility(View.GONE);
                                            } else {
                                                coinNet.setVisibility(View.VISIBLE);
                                                coinNet.setText(coinManageDB.getClientShowName());
                                            }
                                            // Re-quotes the current amount for the new token
                                            // without converting it.
                                            getChannels(inputAmount.toString(), "USD".equalsIgnoreCase(mUnitData.getSymbol()));
                                            usd_amount.setVisibility(View.GONE);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onBuyToken(BaseDialog dialog) {
                                        }
                                    })
                                    .show();
                        }
                        // The progress dialog is closed after every successful response, whether
                        // or not the request succeeded.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result is passed to the chrome client before the base class sees it.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * WebChromeClient for the payment page. It drives the dialog's progress bar, answers page
     * permission requests by origin scheme, and turns file chooser requests into camera photo or
     * video capture whose result returns through onActivityResult.
     */
    public class PaxWebChromeClient extends WebChromeClient {
        private static final String TAG = "PaxWebChromeClient";

        /**
         * 图片选择requestCode
         */
        private final static int PHOTO_REQUEST = 0x22;

        /**
         * 录像选择requestCode
         */
        private final static int VIDEO_REQUEST = 0x11;

        /**
         * Pending upload callbacks, single-URI for the openFileChooser overloads and array form
         * for onShowFileChooser. Each is set to null after delivery so it is answered only once.
         */
        private ValueCallback<Uri> uploadFile;
        private ValueCallback<Uri[]> uploadFiles;

        /**
         * 拍照地址
         */
        private Uri imageUri;
        private Activity mActivity;

        public PaxWebChromeClient(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 功能描述 显示加载进度 加载完毕，界面消失
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Reaching 100 hides the bar; later loads do not show it again.
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
        }

        /**
         * Grants every requested resource, such as camera, but only to pages served over https. A
         * null origin or any other scheme is denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            //授权H5申请的权限
            Uri origin = request.getOrigin();
            if (origin == null || !"https".equalsIgnoreCase(origin.getScheme())) {
                request.deny();
                return;
            }
            request.grant(request.getResources());
        }


        /**
         * These overloads are not part of the public WebChromeClient API. Each records the
         * single-URI callback, and all but the one-argument form start a capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            this.uploadFile = uploadFile;
            openCamera(acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            this.uploadFiles = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean launched = false;
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i].contains("image") || acceptTypes[i].contains("video")) {
                    launched = true;
                }
                openCamera(acceptTypes[i]);
            }
            if (!launched) {
                this.uploadFiles = null;
                filePathCallback.onReceiveValue(null);
            }
            return true;
        }

        /**
         * For images, a MediaStore row named with a timestamp is inserted first and passed as
         * EXTRA_OUTPUT, so the camera writes into it. Its URI stays in imageUri as the fallback
         * result. Video is requested at low quality (0) with a 5-second limit.
         */
        private void openCamera(String acceptType) {
            if (acceptType.contains("image")) {
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                imageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mActivity.startActivityForResult(intent, PHOTO_REQUEST);
            } else if (acceptType.contains("video")) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                mActivity.startActivityForResult(intent, VIDEO_REQUEST);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            this.uploadFile = uploadFile;
            openCamera(acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            this.uploadFile = uploadFile;
        }

        /**
         * RESULT_OK is dispatched by request code; RESULT_CANCELED answers any pending callback
         * with null. Other result codes leave the callbacks pending.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            Uri videoUri;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Video results deliver the returned data URI to whichever callbacks are
                    // pending, wrapped in an array for the multi-URI callback.
                    case VIDEO_REQUEST:
                        if (null != uploadFile) {
                            videoUri = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                            uploadFile.onReceiveValue(videoUri);
                            uploadFile = null;
                        }
                        if (null != uploadFiles) {
                            videoUri = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                            uploadFiles.onReceiveValue(new Uri[]{videoUri});
                            uploadFiles = null;
                        }
                        break;

                    case PHOTO_REQUEST:
                        // A photo result with no pending callback is ignored.
                        if (null == uploadFile && null == uploadFiles) return;
                        Uri imageUri;
                        imageUri = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                        // The array callback takes precedence and is resolved by
                        // onActivityResultAboveL; otherwise the single callback gets the returned
                        // data URI.
                        if (null != uploadFiles) {
                            onActivityResultAboveL(requestCode, resultCode, intent);
                        } else if (null != uploadFile) {
                            uploadFile.onReceiveValue(imageUri);
                            uploadFile = null;
                        }

                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (null != uploadFile) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }

        /**
         * Picks the URIs to return for a photo request. With no returned data, the MediaStore URI
         * inserted by openCamera is used, because the camera wrote there. Clip data yields one URI
         * per item, a data string replaces them if both are present, and a non-OK result yields
         * null.
         */
        private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
            if (requestCode != PHOTO_REQUEST || uploadFiles == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }
    }
}
