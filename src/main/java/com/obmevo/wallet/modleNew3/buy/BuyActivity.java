/*
 * Runs a buy screen where the user enters a fiat amount, picks a currency and a token on a chain,
 * gets purchase channels quoting the token amount, and places a buy order. The payment page then
 * opens either externally or in a full-screen in-app WebView. initData seeds the amount, a USD
 * unit and the token from the intent extras, then calls getChannels. Later edits to the amount
 * reach getChannels through a 600 ms debounce on mHadler. A successful channel lookup sets the
 * per-order limits and enables next_step, which leads to addOrder and then showPayDialog.
 * showPayDialog may first wait for a permission grant, and camera results for the page's file
 * inputs come back through onActivityResult into PaxWebChromeClient. The methods share
 * stringBuilder (the current amount text), mUnitData and tmpUnitData (the current and previous
 * fiat units) and channel (the selected channel).
 */
package com.obmevo.wallet.modleNew3.buy;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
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
import android.os.StrictMode;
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

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.language.MultiLanguages;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppActivity;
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

public class BuyActivity extends BaseAppActivity {

    /**
     * Amount input; its text watcher copies every edit into stringBuilder and decides whether a
     * channel lookup is queued.
     */
    private TextView amount;
    private TextView coinName;
    private TextView coinNet;
    private TextView get_amount;
    private ImageView coinLogo, unitLogo;
    TextView unUse;
    private TextView unitName;
    LinearLayout changeCoin;
    LinearLayout changeUnit;
    private TextView usd_amount;
    private ImageView channel_icon;
    private TextView channel_name;
    ProgressBar progressNum;
    Button next_step;
    CoinManageDB coinManageDB;
    /**
     * Currency list from the last successful rate request; loadData replaces it with the newest
     * response.
     */
    List<CurrencyUnitData> mDatas = new ArrayList<>();
    /**
     * Channels from the last non-empty getChannels response, offered in the channel picker.
     */
    List<GetChannelsApi.Channel> channels = new ArrayList<>();
    String chainName, symbol;
    private LinearLayout channel_ll;
    LinearLayout buy_root;
    CurrencyUnitAdapter mAdapter;
    CurrencyUnitData mUnitData;
    HashMap<String, BigDecimal> unitmap = new HashMap<>();
    /**
     * Set by updateUnit to the symbol of the newly picked unit; holds "US$" until the first pick.
     */
    String unit = "US$";
    /**
     * Per-order limits in USD terms, defaulting to 30 and 10000 until a channel response replaces
     * them. The watcher scales them by the current unit's rate, so at rate 7 the accepted range is
     * 210 to 70000.
     */
    double min = 30, max = 10000;
    /**
     * Wallet for the current chain; its address is the order's destination and the channel query's
     * address.
     */
    WalletDataDB wallet;
    /**
     * Current amount as text in the selected currency. initData, the watcher and updateUnit write
     * it; addOrder, getChannels callers and the next_step check read it.
     */
    String stringBuilder;
    /**
     * Selected channel; null until the first non-empty getChannels response, and taps on the
     * channel row do nothing while it is null.
     */
    GetChannelsApi.Channel channel;
    /**
     * Unit that was active before the latest currency pick; updateUnit divides by its rate to
     * bring the amount back to USD before applying the new rate.
     */
    CurrencyUnitData tmpUnitData;

    /**
     * Starts this screen with the symbol and chainName extras that initData reads back.
     */
    public static void goShowActivity(Context context, String symbol, String chainName) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("chainName", chainName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initView() {
        amount = findViewById(R.id.amount);
        coinName = findViewById(R.id.coinName);
        usd_amount = findViewById(R.id.usd_amount);
        channel_icon = findViewById(R.id.channel_icon);
        channel_name = findViewById(R.id.channel_name);
        channel_ll = findViewById(R.id.channel_ll);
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
        // Sends taps on the currency row, the next button, the token row and the channel row to
        // onClick.
        setOnClickListener(changeUnit, next_step, changeCoin, channel_ll);
        // The app-wide connection flag only chooses the initial tint and whether the unavailable
        // notice shows; the button is disabled just below in either case.
        if (!AppApplication.isConnected) {
            unUse.setVisibility(View.VISIBLE);
            GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
            gd.setTint(PaletteColor.colorCantClick);
            next_step.setBackground(gd);
        } else {
            unUse.setVisibility(View.GONE);
            GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
            gd.setTint(PaletteColor.color);
            next_step.setBackground(gd);
        }
        // next_step becomes enabled only after a successful channel lookup or a channel pick from
        // the dialog.
        next_step.setEnabled(false);
        // The channel row stays hidden until getChannels returns at least one channel.
        channel_ll.setVisibility(View.GONE);
        amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input or a lone "." is treated as "0" so that Double.parseDouble does not
                // throw on it.
                stringBuilder = editable.toString();
                if (TextUtils.isEmpty(stringBuilder) || ".".equals(stringBuilder)) {
                    stringBuilder = "0";
                }
                // Limits are stored in USD, so both are multiplied by the rate before comparing.
                // For example, with min 30 and rate 7, an entry of 100 is below 210. That shows
                // "210" with the minimum text, disables the button and drops any queued lookup.
                if (Double.parseDouble(stringBuilder) > (max * mUnitData.getRate())) {
                    usd_amount.setVisibility(View.VISIBLE);
                    usd_amount.setText(FilterHelper.filterDoubleValue(max * mUnitData.getRate()) + getString(R.string.str_buy_max));
                    next_step.setEnabled(false);
                    GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                    gd.setTint(PaletteColor.colorCantClick);
                    next_step.setBackground(gd);
                    // Removing queued messages stops an earlier in-range amount from triggering a
                    // lookup after this out-of-range edit.
                    mHadler.removeCallbacksAndMessages(null);
                } else if (Double.parseDouble(stringBuilder) < (min * mUnitData.getRate())) {
                    usd_amount.setVisibility(View.VISIBLE);
                    usd_amount.setText(FilterHelper.filterDoubleValue(min * mUnitData.getRate()) + getString(R.string.str_buy_min));
                    next_step.setEnabled(false);
                    GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                    gd.setTint(PaletteColor.colorCantClick);
                    next_step.setBackground(gd);
                    mHadler.removeCallbacksAndMessages(null);
                } else {
                    // For an in-range amount, message 1000 carries the text and is sent after 600
                    // ms. Each later edit clears it first, so only the last value typed within 600
                    // ms reaches getChannels.
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = stringBuilder;
                    mHadler.removeCallbacksAndMessages(null);
                    mHadler.sendMessageDelayed(message, 600);
                }
            }
        });
        // Tints the loading spinner white in dark mode and with the palette color otherwise.
        if (ThemeTypes.isDarkMode(this)) {
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(getColor(com.obmevo.wallet.R.color.white)));
        } else {
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(PaletteColor.color));
        }
    }

    @Override
    protected void initData() {
        // The wallet, chain and symbol all come from the extras set by goShowActivity.
        wallet = WalletDBHelper.getWalletByNet(getIntent().getStringExtra("chainName"));
        chainName = getIntent().getStringExtra("chainName");
        symbol = getIntent().getStringExtra("symbol");
        coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(chainName, symbol);
        // The initial amount is the configured minimum per purchase, or "30" when no system config
        // is cached.
        GetSysConfigApi.sysConfig config = AccountManage.getInstance().getSysConfig();
        if (config != null) {
            stringBuilder = config.getBuyEachTimeMin();
        } else {
            stringBuilder = "30";
        }
        // Without a chosen unit, the unit is USD with rate 1, so the watcher compares against the
        // raw min and max.
        if (mUnitData == null) {
            mUnitData = new CurrencyUnitData();
            mUnitData.setUnit("$");
            mUnitData.setLogo("https://assets.example/5/aeab364be2b24f16a6c10af8ea8280cc.png");
            mUnitData.setSymbol("USD");
            mUnitData.setSymbolExplain("USD");
            mUnitData.setRate(1);
        }
        // Setting the text fires the watcher, which can queue a delayed lookup in addition to the
        // immediate getChannels call below.
        amount.setText(stringBuilder.toString());
        coinName.setText(symbol);
        coinNet.setText(coinManageDB.getClientShowName());

        // The USD flag here is decided case-insensitively from the unit symbol.
        getChannels(stringBuilder.toString(), "USD".equalsIgnoreCase(mUnitData.getSymbol()));

        GlideApp.with(getContext())
                .load(mUnitData.getLogo())
                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                .into(unitLogo);
        GlideApp.with(getContext())
                .load(coinManageDB.getIcon())
                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                .into(coinLogo);
        usd_amount.setVisibility(View.GONE);

        // Dark mode only changes the root background; the light background comes from the layout.
        if (ThemeTypes.isDarkMode(this)) {
            buy_root.setBackgroundColor(getColor(R.color.black));
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A second tap that arrives too quickly after the previous one is ignored.
        if (DoubleClickHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.channel_ll:
                // The picker only opens once a lookup has produced a channel list.
                if (channel == null) {
                    return;
                }
                // Picking a channel shows its icon, name and token amount and enables next_step;
                // min and max keep the values set by the last lookup.
                new ChannelSelectDialog.Builder(this, channels, symbol)
                        .setListener((dialog, info) -> {
                            channel_ll.setVisibility(View.VISIBLE);
                            channel = info;
                            GlideApp.with(this)
                                    .load(channel.getChannelIcon())
                                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                                    .into(channel_icon);
                            channel_name.setText(channel.getChannelName());
                            get_amount.setText(channel.getAmount());
                            next_step.setEnabled(true);
                            GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                            gd.setTint(PaletteColor.color);
                            next_step.setBackground(gd);
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.changeUnit:
                loadData();
                break;
            case R.id.next_step:
                // Blocks an order when the amount text is empty, showing the input prompt instead.
                if (stringBuilder.length() == 0) {
                    toast(getString(R.string.g_transfer_input_money));
                    return;
                }
                addOrder();
                break;
            case R.id.changeCoin:
                getSupportSymbols();
                break;
        }

    }

    /**
     * Builds a buy order from the selected channel, the unit, the amount and the wallet address.
     * It relies on channel being set, which holds because next_step is enabled only after a
     * channel is chosen.
     */
    private void addOrder() {
        // The palette color is split into red, green and blue and turned into a hex string via
        // UiUtils, then sent as the payment page's theme color.
        int rgb = PaletteColor.color;
        int red = Color.red(rgb);
        int green = Color.green(rgb);
        int blue = Color.blue(rgb);
        String THEME_COLOR = UiUtils.toHex(red, green, blue);
        AddBuyOrderApi addBuyOrderApi = new AddBuyOrderApi();
        addBuyOrderApi.setBusinessId("1");
        addBuyOrderApi.setBusinessUserId(String.valueOf(AccountManage.getInstance().getUser().getUid()));
        addBuyOrderApi.setChannelIdent(channel.getChannelIdent());
        addBuyOrderApi.setConversionPrice(channel.getConversionPrice());
        addBuyOrderApi.setCurrency(mUnitData.getSymbol());
        addBuyOrderApi.setDeliverGoods("0");
        addBuyOrderApi.setInputValue(stringBuilder.toString());
        addBuyOrderApi.setNet(chainName);
        addBuyOrderApi.setSymbol(symbol);
        addBuyOrderApi.setToAddress(wallet.getAddress());
        addBuyOrderApi.setTokenAmount(channel.getAmount());
        addBuyOrderApi.setType("buy");
        // The order value is always in USD. A non-USD amount is divided by the unit's rate, so 700
        // at rate 7 becomes "100.0", while inputValue keeps the amount as entered.
        if (mUnitData.getSymbol().equals("USD")) {
            addBuyOrderApi.setValue(stringBuilder.toString());
        } else {
            addBuyOrderApi.setValue(String.valueOf(BigDecimal.valueOf(Double.parseDouble(stringBuilder.toString()) / mUnitData.getRate())));
        }
        addBuyOrderApi.setThemeColorVal(THEME_COLOR);
        // The locale id sent with the order is derived from the app's current language setting.
        String language = LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage());
        addBuyOrderApi.setLocaleId(language);
        EasyHttp.post(this)
                .api(addBuyOrderApi)
                .request(new OnHttpListener<HttpData<AddBuyOrderApi.Result>>() {
                    @Override
                    public void onSucceed(HttpData<AddBuyOrderApi.Result> result) {
                        // A successful response carries a payment URL. A channel named "Alchemycn"
                        // opens it with a VIEW intent, and any other channel opens it in the
                        // in-app dialog.
                        if (result.isRequestSucceed()) {
                            if (channel.getChannelName().equalsIgnoreCase("Alchemycn")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(result.getData().getUrl()));
                                startActivity(intent);
                            } else {
                                showPayDialog(result.getData().getUrl());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Every failure path toasts the exception's message and prints the stack
                        // trace.
                        if (e instanceof ResultException) {
                            ResultException e1 = (ResultException) e;
                            HttpData<Object> data = (HttpData<Object>) e1.getData();
                            if (data.getCode() == 500) {
                                toast(e1.getMessage());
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
     * Progress bar inside the currently shown pay dialog; PaxWebChromeClient updates it while the
     * page loads.
     */
    ProgressBar progress;
    /**
     * Payment URL held while permissions are requested; onGranted clears it before reopening the
     * dialog so it opens only once.
     */
    String pendingPayUrl;

    private void showPayDialog(String url) {
        // Without camera and storage permission, the URL is parked and a permission request
        // starts; the dialog is shown again from onGranted.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingPayUrl = url;
            requsetCameralPermission();
            return;
        }
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                WebView webview = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                ImageView more = v.findViewById(R.id.more);
                TextView title = v.findViewById(R.id.title);
                progress = v.findViewById(R.id.progress);
                // Fits the page to the screen, turns zoom off, enables JavaScript and DOM storage
                // and fixes the text zoom at 100 percent.
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setSupportZoom(false);
                webview.getSettings().setBuiltInZoomControls(false);
                webview.getSettings().setDisplayZoomControls(false);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webview.getSettings().setTextZoom(100);
                webview.getSettings().setDomStorageEnabled(true); // enable sessionStorage
                //允许js自动弹出窗口
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webview.getSettings().setAllowFileAccess(true);           //设置可以访问文件
                webview.getSettings().setAllowFileAccessFromFileURLs(false); //不允许文件URL读取其他文件

                // The client is kept in a field so that the activity's onActivityResult can pass
                // camera results on to it.
                chromeClient = new PaxWebChromeClient(BuyActivity.this);

                webview.setWebChromeClient(chromeClient);
                webview.loadUrl(url);
                // Max of 100 matches the 0 to 100 range that onProgressChanged reports.
                progress.setMax(100);
                webview.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        title.setText(url);
                        webview.loadUrl(url);
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        // The request-based callback leaves the decision to WowWebClient.
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(final WebView view, final String url) {
                        super.onPageFinished(view, url);
                    }
                });
                // The close icon only dismisses the dialog; the WebView goes with it.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        })
                .setRadius(20F);
    }

    /**
     * The permission set depends on the platform level. Levels above S_V2 ask for camera and
     * READ_MEDIA_IMAGES, and older ones ask for camera and WRITE_EXTERNAL_STORAGE.
     */
    private void requsetCameralPermission() {
        String[] permission;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant reopens the parked payment URL; a partial grant shows
                        // a notice and leaves the URL parked.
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
                    public void onDenied(List<String> permissions, boolean never) {
                        // After a permanent denial, a notice is shown and the app's permission
                        // settings page opens so the user can grant access by hand.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                            XXPermissions.startPermissionActivity(BuyActivity.this, permissions);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Debounce handler for the amount watcher; it reacts only to message 1000, whose obj is the
     * amount text.
     */
    Handler mHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1000:
                    String uid = (String) msg.obj;
                    // A non-empty amount triggers a channel lookup, with the USD flag compared
                    // case-sensitively here. An empty one resets the quoted token amount to "0"
                    // and disables next_step.
                    if (!TextUtils.isEmpty(uid)) {
                        if (mUnitData.getSymbol().equals("USD")) {
                            getChannels(uid, true);
                        } else {
                            getChannels(uid, false);
                        }
                    } else {
                        get_amount.setText("0");
                        next_step.setEnabled(false);
                        GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                        gd.setTint(PaletteColor.colorCantClick);
                        next_step.setBackground(gd);
                    }
                    break;
            }
        }
    };
    /**
     * Null until the pay dialog has been shown once; later dialogs replace it.
     */
    PaxWebChromeClient chromeClient;

    /**
     * Chrome client for the pay page. It drives the progress bar, answers media permission
     * requests from the page, and serves file inputs by launching the camera and returning the
     * captured file.
     */
    public class PaxWebChromeClient extends WebChromeClient {
        private static final String TAG = "PaxWebChromeClient";
        private Activity mActivity;
        private Uri imageUri;
        /**
         * Request codes that onActivityResult uses to tell photo results from video results.
         */
        private static final int PHOTO_REQUEST = 0x22;
        private static final int VIDEO_REQUEST = 0x11;
        public PaxWebChromeClient(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Uri origin = request.getOrigin();
            if (origin == null || !"https".equalsIgnoreCase(origin.getScheme())) {
                request.deny();
                return;
            }
            List<String> granted = new ArrayList<>();
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                        || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    granted.add(resource);
                }
            }
            if (granted.isEmpty()) {
                request.deny();
            } else {
                request.grant(granted.toArray(new String[0]));
            }
        }

        /**
         * Legacy single-Uri callback and newer Uri-array callback for the pending file input; each
         * is cleared after it gets a value so it is answered once.
         */
        private ValueCallback<Uri> uploadFile;
        private ValueCallback<Uri[]> uploadFiles;

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            openCamera(acceptType);
        }

        /**
         * This overload only stores the callback and launches nothing.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                    String capture) {
            this.uploadFile = uploadFile;
            openCamera(acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams fileChooserParams) {
            uploadFiles = valueCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean handled = false;
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i].contains("image") || acceptTypes[i].contains("video")) {
                    handled = true;
                }
                openCamera(acceptTypes[i]);
            }
            if (!handled) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            return true;
        }

        //调用相机拍照或录像
        private void openCamera(String acceptType) {
            if (acceptType.contains("image")) {
                //调用相机拍照
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                imageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mActivity.startActivityForResult(captureIntent, PHOTO_REQUEST);
            } else if (acceptType.contains("video")) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                mActivity.startActivityForResult(intent, VIDEO_REQUEST);
            }
        }

        //处理拍照或录像的返回结果
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case VIDEO_REQUEST: {
                        //android 5.0以前获取视频资源
                        if (uploadFile != null) {
                            // The video Uri comes from the returned intent's data, or null when
                            // there is no intent.
                            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            uploadFile.onReceiveValue(result);
                            uploadFile = null;
                        }
                        //android 5.0以后获取视频资源
                        if (uploadFiles != null) {
                            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            uploadFiles.onReceiveValue(new Uri[]{result});
                            uploadFiles = null;
                        }
                    }
                    break;
                    case PHOTO_REQUEST: {
                        // A photo result with no file input waiting is ignored.
                        if (uploadFile == null && uploadFiles == null) {
                            return;
                        }
                        Uri results = null;
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            results = data.getData();
                        }
                        // The array callback is answered through onActivityResultAboveL, which can
                        // fall back to imageUri; the legacy callback receives only the intent's
                        // data Uri.
                        if (uploadFiles != null) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (uploadFile != null) {
                            uploadFile.onReceiveValue(results);
                            uploadFile = null;
                        }
                    }
                    break;
                    default:
                        break;
                }

            } else if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }

        //此处为5.0以后的回调接口
        private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
            // Works only for a photo result with an array callback still waiting.
            if (requestCode != PHOTO_REQUEST || uploadFiles == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A capture that wrote to EXTRA_OUTPUT usually returns no data, so the Uri
                // inserted in openCamera is used instead.
                if (data == null || (data.getDataString() == null && data.getClipData() == null)) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // Clip items become one Uri each; for example, two items and no data string
                    // give a two-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string, when present, replaces any clip list with that single Uri.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Any result other than OK delivers null, which tells the page the chooser closed
            // empty.
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }
    }

    /**
     * data is the amount in the selected currency. For a non-USD unit it is also divided by the
     * rate to give the USD value, so "700" at rate 7 is sent as value "100.0" with sourceValue
     * "700".
     */
    private void getChannels(String data, boolean isUsd) {
        String fiatAmount = data;
        if (!isUsd) {
            fiatAmount = String.valueOf(BigDecimal.valueOf(Double.parseDouble(data) / mUnitData.getRate()));
        }
        // The spinner stays visible until the request succeeds with an empty list, succeeds with
        // data, or fails.
        progressNum.setVisibility(View.VISIBLE);
        EasyHttp.get(this)
                .api(new GetChannelsApi()
                        .setAddress(wallet.getAddress())
                        .setSymbol(symbol)
                        .setSourceValue(data)
                        .setSourceFiatCurrency(mUnitData.getSymbol())
                        .setNet(chainName)
                        .setFiat2Token(true)
                        .setValue(fiatAmount)
                        .setUlla("Y2M4OTZhMTYtNWI4Ny00YTY5LTlhODAtMzI0MmUwZDcyZmIw"))
                .request(new OnHttpListener<HttpData<List<GetChannelsApi.Channel>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GetChannelsApi.Channel>> result) {
                        if (result.isRequestSucceed()) {
                            // An empty or missing list disables next_step, hides the channel row
                            // and keeps the previous channel and limits.
                            if (result.getData() == null || result.getData().size() <= 0) {
                                next_step.setEnabled(false);
                                progressNum.setVisibility(View.GONE);
                                channel_ll.setVisibility(View.GONE);

                                GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                                gd.setTint(PaletteColor.colorCantClick);
                                next_step.setBackground(gd);
                                return;
                            }
                            // The first channel becomes the default, and its limits, which are in
                            // USD, replace min and max for later checks by the watcher.
                            channels = result.getData();
                            channel_ll.setVisibility(View.VISIBLE);
                            channel = result.getData().get(0);
                            GlideApp.with(BuyActivity.this)
                                    .load(channel.getChannelIcon())
                                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                                    .into(channel_icon);
                            channel_name.setText(channel.getChannelName());
                            min = Double.parseDouble(channel.getBuyEachTimeMin());
                            max = Double.parseDouble(channel.getBuyEachTimeMax());
                            get_amount.setText(channel.getAmount());
                            next_step.setEnabled(true);
                            usd_amount.setVisibility(View.GONE);
                            progressNum.setVisibility(View.GONE);
                            // A successful lookup marks the app as connected and hides the
                            // unavailable notice.
                            AppApplication.isConnected = true;
                            unUse.setVisibility(View.GONE);
                            GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                            gd.setTint(PaletteColor.color);
                            next_step.setBackground(gd);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        next_step.setEnabled(false);
                        GradientDrawable gd = ((GradientDrawable) next_step.getBackground());
                        gd.setTint(PaletteColor.colorCantClick);
                        next_step.setBackground(gd);
                        progressNum.setVisibility(View.GONE);
                        channel_ll.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the currency rates and opens the currency picker with the current unit passed in; a
     * pick replaces mUnitData and calls updateUnit.
     */
    private void loadData() {
        showDialog();
        EasyHttp.get(this)
                .api(new GetCurrencyRateApi()).request(new OnHttpListener<HttpData<List<CurrencyUnitData>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CurrencyUnitData>> result) {
                        hideDialog();
                        // A null response or null data closes the loading dialog without opening
                        // the picker.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        mDatas.clear();
                        mDatas = result.getData();
                        new CurrencySelectDialog.Builder(BuyActivity.this, mDatas, mUnitData)
                                .setListener((dialog, info) -> {
                                    mUnitData = info;
                                    updateUnit();
                                })
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast(e.getMessage());

                    }
                });
    }

    /**
     * Shows the new unit and converts the current amount into it through USD, then stores the unit
     * as tmpUnitData for the next switch.
     */
    private void updateUnit() {

        unit = mUnitData.getSymbol();
        unitName.setText(mUnitData.getSymbol());
        GlideApp.with(getContext())
                .load(mUnitData.getLogo())
                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                .into(unitLogo);
        usd_amount.setVisibility(View.GONE);
        BigDecimal stringBuilder1;
        // An empty amount becomes "0" in the field, and the watcher then writes "0" into
        // stringBuilder.
        if (TextUtils.isEmpty(stringBuilder)) {
            amount.setText("0");
            return;
        }
        // Switching to USD with no previous pick returns early, since the amount is still in USD.
        if (mUnitData.getSymbol().equals("USD")) {
            if (tmpUnitData == null) {
                return;
            }
            // The previous unit's rate takes the amount back to USD and the new rate scales it.
            // For example, 90 at rate 0.9 switched to rate 150 becomes 15000.
            stringBuilder1 = BigDecimal.valueOf((Double.parseDouble(stringBuilder.toString()) / tmpUnitData.getRate()) * mUnitData.getRate());
        } else {
            if (tmpUnitData == null) {
                // With no previous pick, the amount is still in USD, so it is multiplied by the
                // new rate: 100 at rate 0.9 becomes 90.
                stringBuilder1 = BigDecimal.valueOf(Double.parseDouble(stringBuilder.toString()) * mUnitData.getRate());
            } else {
                stringBuilder1 = BigDecimal.valueOf((Double.parseDouble(stringBuilder.toString()) / tmpUnitData.getRate()) * mUnitData.getRate());
            }
        }
        // The new amount is formatted by FilterHelper and written back to the field. The watcher
        // then checks it against the rescaled limits and may queue a lookup.
        stringBuilder = FilterHelper.filterDoubleValue(String.valueOf(stringBuilder1));
        amount.setText(stringBuilder);
        tmpUnitData = mUnitData;
    }

    /**
     * Posts the net and address of every wallet under the current wallet id, as a JSON array
     * string under "address", to get the tokens that can be bought.
     */
    private void getSupportSymbols() {
        showDialog();
        List<WalletDataDB> walletByUserId = WalletDBHelper.getWalletsByUserId(GlobalHelper.WalletID);
        JSONObject jsonData = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (WalletDataDB db : walletByUserId) {
                JSONObject object = new JSONObject();
                object.put("net", db.getNet());
                object.put("address", db.getAddress());
                jsonArray.put(object);
            }
            // A JSON error while building the body is only printed, and the request is still sent
            // with whatever was added.
            jsonData.put("address", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(BuyActivity.this)
                .api(new SupportSymbolApi())
                .json(jsonData.toString())
                .request(new OnHttpListener<HttpData<List<SupportSymbolApi.Symbol>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SupportSymbolApi.Symbol>> data) {
                        if (data.isRequestSucceed()) {
                            // Keeps only server tokens that match a local coin by token name and
                            // main chain name, in the local list's order, with at most one match
                            // per local coin. Each kept token gets the local display name, chain
                            // icon and display symbol.
                            List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
                            List<SupportSymbolApi.Symbol> datas = new ArrayList<>();
                            for (CoinManageDB db : coinManageForm) {
                                for (SupportSymbolApi.Symbol symbol : data.getData()) {
                                    if (db.getTokenName().equals(symbol.getName()) && db.getMainName().equals(symbol.getChainName())) {
                                        symbol.setClientName(db.getClientShowName());
                                        symbol.setChainIcon(db.getChainIcon());
                                        symbol.setAppShowSymbol(db.getAppShowSymbol());
                                        datas.add(symbol);
                                        break;
                                    }
                                }
                            }
                            new BuyCoinSelectDialog.Builder(getContext(), datas, false)
                                    .setListener(new BuyCoinSelectDialog.OnListener() {
                                        @Override
                                        public void onCompleted(BaseDialog dialog, SupportSymbolApi.Symbol symbol) {
                                            GlideApp.with(getContext())
                                                    .load(symbol.getIcon())
                                                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                                                    .into(coinLogo);
                                            chainName = symbol.getChainName();
                                            BuyActivity.this.symbol = symbol.getName();
                                            wallet = WalletDBHelper.getWalletByNet(chainName);
                                            coinName.setText(BuyActivity.this.symbol);
                                            coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(chainName, BuyActivity.this.symbol);
                                            // The network label is hidden when the token's name
                                            // equals its chain name, and shows the coin's client
                                            // name otherwise.
                                            if (symbol.getName().equalsIgnoreCase(symbol.getChainName())) {
                                                coinNet.setVisibility(View.GONE);
                                            } else {
                                                coinNet.setVisibility(View.VISIBLE);
                                                coinNet.setText(coinManageDB.getClientShowName());
                                            }
                                            getChannels(stringBuilder.toString(), "USD".equalsIgnoreCase(mUnitData.getSymbol()));
                                            usd_amount.setVisibility(View.GONE);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onBuyToken(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        }
                        // The loading dialog is closed even when the response reports failure and
                        // no picker is shown.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the web chrome client only exists once the pay dialog has been shown
        if (chromeClient != null) {
            // Results are passed to the chrome client before the superclass handles them.
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
