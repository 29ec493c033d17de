/*
 * Runs a coin swap through a remote exchange service and then pays the service's deposit address
 * from a local wallet. Loading starts with getAvailableCurrency, which keeps only remote
 * currencies that also exist in the local coin table and makes the first one the source; getPairs
 * then picks a target and getMinAmount loads the limits. Typed amounts are debounced through
 * mHadler and priced by getAmount. Pressing exchange creates an order, and showConfirm asks the
 * hidden DotWebView for a fee estimate before it allows confirmation. After a lock-screen or
 * pay-password check, goTransfer has the web view sign and send the payment, and the result
 * returns through jsCallBack and mHandler to dealTransaction.
 */
package com.obmevo.wallet.ui.activity;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.http.api.UpdateTransactionByOrderIdApi;
import com.obmevo.wallet.http.api.swap.CreateExchangeTransactionApi;
import com.obmevo.wallet.http.api.swap.GetAvailableCurrenciesAPi;
import com.obmevo.wallet.http.api.swap.GetEtimatedAmountApi;
import com.obmevo.wallet.http.api.swap.GetMinAmountApi;
import com.obmevo.wallet.http.api.swap.GetRedisAvailablePairs;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.ExchangeGasOracleData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.utils.Sha256Utils;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.DoubleClickHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.dialog.SwapSelectDialog;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseAppActivity implements  OnTitleBarListener {

    private EditText et_exchange_num;
    private LinearLayout select_coin;
    private TextView txt_net, txt_name, txt_balance;
    private ImageView iv_change;
    private TextView txt_exchange_get;
    private LinearLayout exchange_get;
    private TextView get_net, get_name, txt_get_balance, exchange_rate;
    private Button shape_exchange_now;
    private ImageView from_img, to_img;
    private TextView percent25, percent50, percent75, percent100;

    /**
     * Source and target currencies picked in the UI. Their amount field holds the local balance
     * copied in during filtering, and the balance check and percent buttons parse it as a double.
     */
    private GetAvailableCurrenciesAPi.AvailableCurrency fromCoin, toCoin;
    TextView unUse;

    /**
     * Swap limits for the current pair, or null until getMinAmount succeeds. While it is null, the
     * debounce handler and the percent buttons do nothing.
     */
    GetMinAmountApi.MinData minData;
    LinearLayout exchange_ll;

    boolean isDark;
    private ProgressBar progressNum;
    /**
     * Currencies offered by the source picker, replaced as a whole after each fetch and already
     * filtered down to coins found in the local coin table.
     */
    List<GetAvailableCurrenciesAPi.AvailableCurrency> availableCurrencies = new ArrayList<>();
    /**
     * Targets for the current source coin, rebuilt by getPairs each time the source changes and
     * filtered the same way.
     */
    List<GetAvailableCurrenciesAPi.AvailableCurrency> pairs = new ArrayList<>();
    /**
     * When true, getAmount prices the reverse direction (target to source) and writes the result
     * into the input field. The TextWatcher sets it back to false on every non-empty edit.
     */
    boolean desc = false;
    /**
     * Raw JSON result of the last web-view transfer, stored by jsCallBack and read by
     * dealTransaction through mHandler.
     */
    private String transactionData;
    /**
     * Built on the first password prompt and reused afterwards. Its listener reads the
     * cTransactionData field, so each prompt acts on the order being confirmed at that moment.
     */
    PayPasswordDialog.Builder payDialog;
    /**
     * Order saved when the confirm button passes the signature check. Both the lock-screen result
     * and the password path pay this order.
     */
    private CreateExchangeTransactionApi.TransactionData cTransactionData;
    /**
     * Local coin records found by network and symbol. Their prices give the displayed rate, and a
     * non-empty token address on fCoin selects a token transfer instead of a native one.
     */
    NewCoinDB fCoin, tCoin;
    /**
     * Local wallets on the source and target networks. The source wallet signs the payment, and
     * the target wallet's address is shown in the confirm dialog and announced after success.
     */
    WalletDataDB fWalletDataDB, tWalletDataDB;
    /**
     * Fee estimate from the web view, filled in when receivedEstimateFee arrives. goTransfer reads
     * its safe gas price and gas limit, and dealTransaction reads its fee for an error message.
     */
    private ExchangeGasOracleData gasOracleData;
    /**
     * Created each time the confirm dialog binds. Posting any message to it fills in the fee line
     * and wires the confirm button, so the button does nothing until an estimate arrives.
     */
    Handler confirmHandler;
    /**
     * Confirm button of the full-screen dialog. It is disabled while verification or payment runs,
     * and re-enabled on cancel, a wrong password, a failed lock-screen check or any payment
     * result.
     */
    Button swap_now;
    /**
     * Hidden web view that runs the script page which estimates fees and signs and sends
     * transfers.
     */
    private DotWebView webView;
    private FingerprintCore mFingerprintCore;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;

    /**
     * Creates the fingerprint helper with the toast-only listener, plus the lock-screen manager
     * that the confirm path uses when lock type is 1 or 4.
     */
    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(this);
        //设置回调
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_layout;
    }

    /**
     * Request code 0 is handled as the lock-screen verification result. RESULT_OK pays the order
     * saved in cTransactionData; any other result lets the user press confirm again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                //验证通过，执行转账操作
                goTransfer(TextUtils.isEmpty(fCoin.getTokenAddress()) ? false : true,
                        fWalletDataDB,
                        fCoin,
                        cTransactionData.getPayinAddress(),
                        BigDecimal.valueOf(cTransactionData.getFromAmount()).toPlainString(),
                        cTransactionData.getId());
            } else {
                swap_now.setEnabled(true); // as a cancelled pay password does: the order can be confirmed again
                toast(R.string.fingerprint_recognition_failed);
            }
        }
    }

    /**
     * Only shows toasts. A successful fingerprint match does not start a payment here; payment
     * after a system check goes through onActivityResult.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            //指纹识别成功
            toast(R.string.fingerprint_recognition_success);
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            //指纹识别失败
            toast(R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {

        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }

    };

    @Override
    protected void initView() {
        et_exchange_num = findViewById(R.id.et_exchange_num);
        select_coin = findViewById(R.id.select_coin);
        txt_net = findViewById(R.id.txt_net);
        txt_name = findViewById(R.id.txt_name);
        txt_balance = findViewById(R.id.txt_balance);
        iv_change = findViewById(R.id.iv_change);
        txt_exchange_get = findViewById(R.id.txt_exchange_get);
        exchange_get = findViewById(R.id.exchange_get);
        get_net = findViewById(R.id.get_net);
        get_name = findViewById(R.id.get_name);
        txt_get_balance = findViewById(R.id.txt_get_balance);
        exchange_rate = findViewById(R.id.exchange_rate);
        shape_exchange_now = findViewById(R.id.shape_exchange_now);
        from_img = findViewById(R.id.from_img);
        to_img = findViewById(R.id.to_img);
        percent25 = findViewById(R.id.percent25);
        percent50 = findViewById(R.id.percent50);
        percent75 = findViewById(R.id.percent75);
        percent100 = findViewById(R.id.percent100);
        unUse = findViewById(R.id.unUse);
        exchange_ll = findViewById(R.id.exchange_ll);
        progressNum = findViewById(R.id.progressNum);

        // One drawable instance is set on all four percent buttons, so they share its light
        // palette colour and its alpha of 20 out of 255.
        GradientDrawable background = (GradientDrawable) getDrawable(R.drawable.drawable_rect_blue_10);
        background.setColor(PaletteColor.colorLight);
        background.setAlpha(20);
        percent25.setBackground(background);
        percent50.setBackground(background);
        percent75.setBackground(background);
        percent100.setBackground(background);

        // Offline at start shows the unavailable notice and greys out exchange. A later successful
        // limit or estimate request sets isConnected to true and hides the notice again.
        if (!AppApplication.isConnected) {
            unUse.setVisibility(View.VISIBLE);
            shape_exchange_now.setEnabled(false);
        } else {
            unUse.setVisibility(View.GONE);
            shape_exchange_now.setEnabled(true);
        }
        setOnClickListener(R.id.select_coin, R.id.iv_change, R.id.exchange_get, R.id.shape_exchange_now, R.id.percent25, R.id.percent50, R.id.percent75, R.id.percent100);

        UiModeManager umm = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        int currentNightMode = umm.getNightMode();

        // Theme setting 1 forces dark and 0 forces light. Any other value follows the system night
        // mode read just above.
        int themeType = AccountManage.getInstance().getThemeType();
        if (themeType == 1) {
            isDark = true;
        } else if (themeType == 0) {
            isDark = false;
        } else if (currentNightMode == UiModeManager.MODE_NIGHT_YES) {
            isDark = true;
        } else {
            isDark = false;
        }
        if (isDark) {
            iv_change.setBackground(getDrawable(R.mipmap.icon_exchange_arraw_dark));
            exchange_ll.setBackground(getDrawable(R.color.black));
            // 暗黑模式
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(getColor(R.color.white)));
        } else {
            iv_change.setBackground(getDrawable(R.mipmap.icon_exchange_arraw));
            exchange_ll.setBackground(getDrawable(R.color.white));
            // 默认模式
            progressNum.setIndeterminateTintList(ColorStateList.valueOf(PaletteColor.color));
        }
        initFingerprintCore();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        ExchangeH5RecordActivity.start(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Besides the SingleClick aspect, rapid repeat taps are dropped here before any handling
        // runs.
        if (DoubleClickHelper.isFastClick()) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shape_exchange_now:
                // Exchange does nothing when the input is empty or the source balance is unknown.
                // With a balance of "1.5" and input "2", the red insufficient-balance text
                // replaces the rate and no order is created.
                String trim = et_exchange_num.getText().toString();
                if (TextUtils.isEmpty(trim)) return;
                if (fromCoin == null || TextUtils.isEmpty(fromCoin.getAmount())) return;

                if (Double.parseDouble(fromCoin.getAmount()) < Double.parseDouble(trim)) {
                    exchange_rate.setTextColor(getColor(R.color.red));
                    exchange_rate.setText(getString(R.string.insufficient_balance));
                    return;
                }
                // Loading is shown before the order request. createTransaction hides it when the
                // response arrives.
                showLoading();
                createTransaction(trim);
                break;
            case R.id.select_coin:
                // The source picker shows availableCurrencies. A choice resets both amount fields
                // and calls getPairs, which picks a new target and reloads the limits.
                new SwapSelectDialog.Builder(getContext(), availableCurrencies, false)
                        .setTitle(getString(R.string.str_pay))
                        .setListener(new SwapSelectDialog.OnListener() {
                            @Override
                            public void onCompleted(BaseDialog dialog, GetAvailableCurrenciesAPi.AvailableCurrency data) {
                                GlideApp.with(getContext()).load(data.getLogoUrl())
                                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(from_img);
                                // When the network name equals the symbol, as with a chain's
                                // native coin, the network label is hidden; otherwise the client
                                // display name is shown.
                                if (data.getNet().equalsIgnoreCase(data.getSymbol())) {
                                    txt_net.setVisibility(View.GONE);
                                } else {
                                    txt_net.setVisibility(View.VISIBLE);
                                    txt_net.setText(data.getClientShowName());
                                }
                                txt_name.setText(data.getAppShowSymbol());
                                fromCoin = data;
                                txt_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(fromCoin.getAmount()));
                                et_exchange_num.setText("");
                                txt_exchange_get.setText("");
                                getPairs(data.getNet(), data.getSymbol());
                                dialog.dismiss();
                            }

                            @Override
                            public void onBuyToken(BaseDialog dialog) {

                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.iv_change:
                // Swapping needs both sides set. After the swap the images, balances and rate are
                // redrawn, the amounts are cleared, and limits are fetched for the new direction.
                if (fromCoin == null || toCoin == null) break;
                GetAvailableCurrenciesAPi.AvailableCurrency tempFromCoin = fromCoin;
                fromCoin = toCoin;
                toCoin = tempFromCoin;
                if (fromCoin != null) {
                    GlideApp.with(getContext()).load(fromCoin.getLogoUrl())
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(from_img);
                    if (fromCoin.getNet().equalsIgnoreCase(fromCoin.getSymbol())) {
                        txt_net.setVisibility(View.GONE);
                    } else {
                        txt_net.setVisibility(View.VISIBLE);
                        txt_net.setText(fromCoin.getClientShowName());
                    }
                    txt_name.setText(fromCoin.getAppShowSymbol());
                }
                if (toCoin != null) {
                    GlideApp.with(getContext()).load(toCoin.getLogoUrl())
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(to_img);
                    if (toCoin.getNet().equalsIgnoreCase(toCoin.getSymbol())) {
                        get_net.setVisibility(View.GONE);
                    } else {
                        get_net.setVisibility(View.VISIBLE);
                        get_net.setText(toCoin.getClientShowName());
                    }
                    get_name.setText(toCoin.getAppShowSymbol());
                }
                txt_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(fromCoin.getAmount()));
                txt_get_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(toCoin.getAmount()));
                et_exchange_num.setText("");
                txt_exchange_get.setText("");
                getMinAmount();
                fWalletDataDB = WalletDBHelper.getWalletByNet(fromCoin.getNet());
                tWalletDataDB = WalletDBHelper.getWalletByNet(toCoin.getNet());
                // The local records are looked up again for the swapped pair. The rate is source
                // price over target price, so prices 2000 and 1 show "1 ETH ≈ 2000 USDT".
                fCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(fromCoin.getNet(), fromCoin.getSymbol(), "");
                tCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(toCoin.getNet(), toCoin.getSymbol(), "");
                if (fCoin != null && tCoin != null) {
                    double v = Double.parseDouble(fCoin.getPrice()) / Double.parseDouble(tCoin.getPrice());
                    exchange_rate.setTextColor(getColor(R.color.color_bdbdbd));
                    exchange_rate.setText("1 " + fromCoin.getSymbol() + " ≈ " + FilterHelper.filterIndexDoubleValue(String.valueOf(v)) + " " + toCoin.getSymbol());
                } else {
                    exchange_rate.setTextColor(getColor(R.color.red));
                    exchange_rate.setText(getString(R.string.str_swap_error_tip1));
                    // If either local record is missing, a red error replaces the rate. Limits
                    // were already requested above this point.
                    return;
                }
                break;
            case R.id.exchange_get:
                // The target picker shows pairs. The local records, wallets and rate are refreshed
                // before the limits are fetched.
                new SwapSelectDialog.Builder(getContext(), pairs, false)
                        .setTitle(getString(R.string.str_get))
                        .setListener(new SwapSelectDialog.OnListener() {
                            @Override
                            public void onCompleted(BaseDialog dialog, GetAvailableCurrenciesAPi.AvailableCurrency data) {
                                GlideApp.with(getContext()).load(data.getLogoUrl())
                                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(to_img);
                                if (data.getNet().equalsIgnoreCase(data.getSymbol())) {
                                    get_net.setVisibility(View.GONE);
                                } else {
                                    get_net.setVisibility(View.VISIBLE);
                                    get_net.setText(data.getClientShowName());
                                }
                                get_name.setText(data.getAppShowSymbol());
                                toCoin = data;
                                txt_get_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(toCoin.getAmount()));
                                fCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(fromCoin.getNet(), fromCoin.getSymbol(), "");
                                tCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(data.getNet(), data.getSymbol(), "");
                                fWalletDataDB = WalletDBHelper.getWalletByNet(fromCoin.getNet());
                                tWalletDataDB = WalletDBHelper.getWalletByNet(toCoin.getNet());
                                et_exchange_num.setText("");
                                txt_exchange_get.setText("");
                                if (fCoin != null && tCoin != null) {
                                    double v = Double.parseDouble(fCoin.getPrice()) / Double.parseDouble(tCoin.getPrice());
                                    exchange_rate.setTextColor(getColor(R.color.color_bdbdbd));
                                    exchange_rate.setText("1 " + fromCoin.getSymbol() + " ≈ " + FilterHelper.filterIndexDoubleValue(String.valueOf(v)) + " " + toCoin.getSymbol());
                                } else {
                                    exchange_rate.setTextColor(getColor(R.color.red));
                                    exchange_rate.setText(getString(R.string.str_swap_error_tip1));
                                    // When a local record is missing, this returns before dismiss,
                                    // so the picker stays open and the limits are not refreshed.
                                    return;
                                }
                                getMinAmount();
                                dialog.dismiss();
                            }

                            @Override
                            public void onBuyToken(BaseDialog dialog) {

                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.percent25:
                // Each percent button fills the input with that share of the source balance, and
                // the TextWatcher then schedules an estimate.
                getPercent(0.25);
                break;
            case R.id.percent50:
                getPercent(0.5);
                break;
            case R.id.percent75:
                getPercent(0.75);
                break;
            case R.id.percent100:
                getPercent(1);
                break;
        }
    }

    /**
     * Requests a swap order from the service. The payout address is the local wallet on the target
     * network, and the optional fields are sent as empty strings.
     */
    private void createTransaction(String amount) {
        WalletDataDB walletDB = WalletDBHelper.getWalletByNet(toCoin.getNet());

        CreateExchangeTransactionApi swapApi = new CreateExchangeTransactionApi();
        swapApi.setFromCurrency(fromCoin.getSymbol());
        swapApi.setFromNetwork(fromCoin.getNet());
        swapApi.setToCurrency(toCoin.getSymbol());
        swapApi.setToNetwork(toCoin.getNet());
        swapApi.setFromAmount(amount);
        // A wallet must exist for the target network, because its address becomes the order's
        // payout address.
        swapApi.setAddress(walletDB.getAddress());
        swapApi.setFlow("standard");
        swapApi.setType("direct");
        swapApi.setUserId("");
        swapApi.setToAmount("");
        swapApi.setContactEmail("");
        swapApi.setExtraId("");
        swapApi.setPayload("");
        swapApi.setRateId("");
        swapApi.setRefundAddress("");
        swapApi.setRefundExtraId("");
        swapApi.setSource("");
        EasyHttp.post(this).api(swapApi).request(new OnHttpListener<HttpData<CreateExchangeTransactionApi.TransactionData>>() {
            @Override
            public void onSucceed(HttpData<CreateExchangeTransactionApi.TransactionData> result) {
                if (result.isRequestSucceed()) {
                    // An order without a signature cannot pass the check in the confirm dialog, so
                    // it is rejected here with a toast instead of opening the dialog.
                    if (result.getData().getSign() != null) {
                        showConfirm(result.getData());
                    } else {
                        toast(R.string.str_create_trans_error);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void initData() {
        // Exchange stays disabled and loading stays visible until getMinAmount, at the end of the
        // currency → pairs chain, succeeds.
        showLoading();
        shape_exchange_now.setEnabled(false);
        getAvailableCurrency();
        // The web view is prepared here so it can answer fee requests once the confirm dialog
        // opens.
        showDotWeb();
        et_exchange_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (TextUtils.isEmpty(s1)) {
                    // Clearing the input cancels any pending estimate and shows 0 as the received
                    // amount.
                    mHadler.removeCallbacksAndMessages(null);
                    txt_exchange_get.setText("0");
                } else {
                    if (fromCoin == null) return;
                    if (toCoin == null) return;
                    // Typing always prices the source-to-target direction.
                    desc = false;
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = s1;
                    // Each edit cancels the previous pending message and posts a new one 600 ms
                    // later, so only the value left after a pause in typing is checked and priced.
                    mHadler.removeCallbacksAndMessages(null);
                    mHadler.sendMessageDelayed(message, 600);
                }

            }
        });
        et_exchange_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the caret moves to the end of any existing text.
                if (hasFocus) {
                    String s = et_exchange_num.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        et_exchange_num.setSelection(s.length());
                    }
                }
            }
        });
    }

    /**
     * Opens the confirm dialog for a new order. It fetches the fee estimate, checks the order
     * signature locally, and only after the estimate arrives lets the button start verification
     * and payment.
     */
    private void showConfirm(CreateExchangeTransactionApi.TransactionData transactionData) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.swap_comfirm_layout) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        View line1 = v.findViewById(R.id.line1);
                        View line2 = v.findViewById(R.id.line2);
                        LinearLayout root = v.findViewById(R.id.swap_root);
                        ImageView from_icon = v.findViewById(R.id.from_icon);
                        ImageView to_icon = v.findViewById(R.id.to_icon);
                        TextView from_token = v.findViewById(R.id.from_token);
                        TextView to_token = v.findViewById(R.id.to_token);
                        TextView from_wallet = v.findViewById(R.id.from_wallet);
                        TextView to_wallet = v.findViewById(R.id.to_wallet);
                        TextView feeGasTv = v.findViewById(R.id.feeGasTv);
                        swap_now = v.findViewById(R.id.swap_now);
                        ImageView back = v.findViewById(R.id.back);
                        ImageView from_net_icon = v.findViewById(R.id.from_net_icon);
                        ImageView to_net_icon = v.findViewById(R.id.to_net_icon);
                        if (ThemeTypes.isDarkMode(ExchangeActivity.this)) {
                            back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
                            line1.setBackgroundColor(getColor(R.color.color_313131));
                            line2.setBackgroundColor(getColor(R.color.color_313131));
                        } else {
                            back.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.color_333)));
                            line1.setBackgroundColor(getColor(R.color.grey_divider));
                            line2.setBackgroundColor(getColor(R.color.grey_divider));
                        }
                        // The estimate request goes to the web view, and its answer comes back
                        // later through jsCallBack, which posts to confirmHandler. The handler is
                        // assigned further down in this method.
                        getGasOracle(fCoin);
                        showLoading();
                        String key = "YOUR_SIGN_KEY";
                        StringBuilder signStr = new StringBuilder();
                        // Signature input uses a fixed field order with lower-cased currencies and
                        // networks, then the key, e.g.
                        // "fromCurrency=eth&fromNetwork=eth&payinAddress=…&toNetwork=bsc&key=…".
                        // Its SHA-256 must equal the order's sign, or the confirm click does
                        // nothing.
                        String stringBuilder = signStr.append("fromCurrency=" + fromCoin.getSymbol().toLowerCase())
                                .append("&fromNetwork=" + fromCoin.getNet().toLowerCase())
                                .append("&payinAddress=" + transactionData.getPayinAddress())
                                .append("&payoutAddress=" + transactionData.getPayoutAddress())
                                .append("&toCurrency=" + toCoin.getSymbol().toLowerCase())
                                .append("&toNetwork=" + toCoin.getNet().toLowerCase())
                                .append("&key=" + key).toString();
                        String encodeStr = Sha256Utils.getSHA256(stringBuilder);
                        GlideApp.with(getContext()).load(fromCoin.getLogoUrl())
                                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(from_icon);
                        GlideApp.with(getContext()).load(toCoin.getLogoUrl())
                                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(to_icon);
                        CoinManageDB fromMainCoin = CoinManageDBHelper.getSelectTokenByChainaNameAndName(fCoin.getMainCoinName(), fCoin.getCoinName());
                        CoinManageDB toMainCoin = CoinManageDBHelper.getSelectTokenByChainaNameAndName(tCoin.getMainCoinName(), tCoin.getCoinName());
                        // A non-zero main-coin flag on the coin-management row shows the chain
                        // icon badge next to the token icon.
                        if (fromMainCoin.getIsMainCoin() != 0) {
                            from_net_icon.setVisibility(View.VISIBLE);
                            GlideApp.with(getContext()).load(fromMainCoin.getChainIcon())
                                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(from_net_icon);
                        } else {
                            from_net_icon.setVisibility(View.GONE);
                        }
                        if (toMainCoin.getIsMainCoin() != 0) {
                            to_net_icon.setVisibility(View.VISIBLE);
                            GlideApp.with(getContext()).load(toMainCoin.getChainIcon())
                                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(to_net_icon);
                        } else {
                            to_net_icon.setVisibility(View.GONE);
                        }
                        from_token.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(transactionData.getFromAmount())));
                        to_token.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(transactionData.getToAmount())));
                        if (fWalletDataDB != null && tWalletDataDB != null) {
                            // The source wallet is shown by its stored name, falling back to the
                            // main-wallet label followed by 1, with its address in brackets.
                            from_wallet.setText(GlobalHelper.getWalletName(fWalletDataDB.getUserId(), AppApplication.getInstance().getString(R.string.str_main_wallet) + 1)
                                    + "(" + fWalletDataDB.getAddress() + ")");
                            to_wallet.setText(tWalletDataDB.getAddress());
                        } else {
                            // Without both wallets the dialog is left without a fee line or a
                            // confirm action.
                            hideLoading();
                            return;
                        }
                        confirmHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                hideLoading();
                                // The fee in fiat is the safe fee in coin units times the chain's
                                // main coin price. For example, 0.0021 × 2000 shows "0.0021 ETH
                                // ($4.2)".
                                CoinManageDB mainCoin = CoinManageDBHelper.getSelectMainCoin(fCoin.getChainName());
                                double v = Double.parseDouble(gasOracleData.getSafeGasPriceUnitCoin()) * Double.parseDouble(mainCoin.getPrice());
                                feeGasTv.setText(gasOracleData.getSafeGasPriceUnitCoin() + " " + transactionData.getFromNetwork().toUpperCase() +
                                        " ($" + FilterHelper.filterDoubleValue(String.valueOf(v)) + ")");
                                swap_now.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DoubleClickHelper.isFastClick()) {
                                            return;
                                        }
                                        // A signature mismatch ignores the click and leaves the
                                        // button enabled.
                                        if (transactionData.getSign().equals(encodeStr)) {
                                            swap_now.setEnabled(false);
                                            cTransactionData = transactionData;
                                            // Lock types 1 and 4 use the system lock screen, whose
                                            // answer arrives in onActivityResult. Any other type
                                            // uses the app pay password.
                                            int lockType = AccountManage.getInstance().gettLockType();
                                            if (lockType == 1 || lockType == 4) {
                                                // 调用系统验证
                                                mKeyguardLockScreenManager.showAuthenticationScreen(ExchangeActivity.this);
                                            } else {
                                                if (payDialog == null) {
                                                    // Auto-dismiss is off, so the listener closes the
                                                    // dialog itself. A completed entry is verified
                                                    // before the input is cleared.
                                                    payDialog = new PayPasswordDialog.Builder(getActivity())
                                                            .setTitle(getString(R.string.pay_title))
                                                            .setAutoDismiss(false)
                                                            .setListener(new PayPasswordDialog.OnListener() {
                                                                @Override
                                                                public void onCompleted(BaseDialog dialog, String password) {
                                                                    verifyPsw(password, cTransactionData);
                                                                    dialog.dismiss();
                                                                    payDialog.clearInput();
                                                                }

                                                                @Override
                                                                public void onCancel(BaseDialog dialog) {
                                                                    // Cancelling the password lets the user confirm the
                                                                    // same order again.
                                                                    swap_now.setEnabled(true);
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                }
                                                payDialog.show();
                                            }
                                        }
                                    }
                                });
                            }
                        };
                        back.setOnClickListener(new View.OnClickListener() {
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
     * Checks the pay password. 0 means success and starts the transfer; any other result
     * re-enables confirm and explains the failure.
     */
    private void verifyPsw(String sourcePasswd, CreateExchangeTransactionApi.TransactionData transactionData) {
        int result = PayUtils.verifyPassword(sourcePasswd);
        if (result == 0) {
            goTransfer(!TextUtils.isEmpty(fCoin.getTokenAddress()), fWalletDataDB, fCoin, transactionData.getPayinAddress(),
                    BigDecimal.valueOf(transactionData.getFromAmount()).toPlainString(), transactionData.getId());
        } else {
            swap_now.setEnabled(true);
            // Results up to 4 show the remaining tries as 5 - result, so a result of 3 shows 2
            // tries left. Larger results show the other message.
            showPswTipDialog(result <= 4 ? getString(R.string.str_pwd_error_num, 5 - result) : getString(R.string.c_tr_asf));
        }
    }

    private void showPswTipDialog(String errorMsg) {
        // The tip dialog has only a confirm button and cannot be cancelled. Closing it clears the
        // password input for the next try.
        new MessageDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(errorMsg)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .addOnDismissListener(dialog -> {
                    if (payDialog != null) payDialog.clearInput();
                })
                .setOkTextColor(PaletteColor.color)
                .show();
    }

    /**
     * Starts the payment. It needs a wallet and a coin record, and it first reports the order id
     * to the server without waiting for the answer.
     */
    private void goTransfer(boolean isToken, WalletDataDB walletDataDB, NewCoinDB coin, String toAddress, String amount, String orderId) {
        if (walletDataDB != null && coin != null) {
            showLoading();
            UpdateTransaction(orderId);
            // Token and native transfers take different argument lists. Both pass the safe gas
            // price twice, and the result arrives asynchronously as receivedTransferToken or
            // receivedTransaction.
            if (isToken) {
                webView.jsTransactionToken(walletDataDB.getEncryptPrivate(), walletDataDB.getEncryptMnemonic(), toAddress, amount,
                        gasOracleData.getSafeGasPrice(), String.valueOf(gasOracleData.getGasLimit()),
                        gasOracleData.getSafeGasPrice(), coin.getMainCoinName(), coin.getTokenAddress(),
                        walletDataDB.getEncryptId(), "");
            } else {
                webView.jsTransaction(walletDataDB.getEncryptPrivate(), walletDataDB.getEncryptMnemonic(), walletDataDB.getAddress(), toAddress, amount,
                        gasOracleData.getSafeGasPrice(), String.valueOf(gasOracleData.getGasLimit()),
                        coin.getMainCoinName(), gasOracleData.getSafeGasPrice(), walletDataDB.getEncryptId(), "", "", 0);
            }
            return;
        }
        // With no wallet or coin, only a log line is written and no loading indicator is shown.
        EasyLog.print("goTransfer \u6570\u636e\u5f02\u5e38...");
    }

    /**
     * Debounce target for typed amounts. It runs only after the 600 ms delay, so each message
     * carries the last typed text.
     */
    Handler mHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    String input = (String) msg.obj;
                    // A lone "." is ignored because it cannot be parsed as a number yet.
                    if (input.equalsIgnoreCase(".")) return;
                    double v = Double.parseDouble(input);
                    if (minData == null) return;
                    // Below the minimum, exchange is disabled and the limit is shown in red. With
                    // a minimum of "0.01" and input "0.005", no estimate is requested.
                    if (v >= Double.parseDouble(minData.getMinAmount())) {
                        getAmount(input);
                    } else {
                        shape_exchange_now.setEnabled(false);
                        exchange_rate.setTextColor(getColor(R.color.red));
                        exchange_rate.setText(getString(R.string.str_swap_limit) + minData.getMinAmount());
                    }
                    break;
                case 1001:
                    // In this case desc is a local string that hides the field of the same name.
                    // It is checked against the reverse-direction minimum from minData.
                    String desc = (String) msg.obj;
                    if (desc.equalsIgnoreCase(".")) return;
                    if (Double.parseDouble(desc) >= Double.parseDouble(minData.getOppositeAmount())) {
                        getAmount(desc);
                    } else {
                        shape_exchange_now.setEnabled(false);
                        exchange_rate.setTextColor(getColor(R.color.red));
                        exchange_rate.setText(getString(R.string.str_swap_limit) + minData.getOppositeAmount());
                    }
                    break;
            }
        }
    };

    /**
     * Loads the swap limits for the current pair. Success stores them, enables exchange and clears
     * the offline notice; loading is hidden either way.
     */
    private void getMinAmount() {
        GetMinAmountApi getMinAmountApi = new GetMinAmountApi();
        getMinAmountApi.setFromCurrency(fromCoin.getSymbol());
        getMinAmountApi.setFromNetwork(fromCoin.getNet());
        getMinAmountApi.setToCurrency(toCoin.getSymbol());
        getMinAmountApi.setToNetwork(toCoin.getNet());
        EasyHttp.get(this).api(getMinAmountApi).request(new OnHttpListener<HttpData<GetMinAmountApi.MinData>>() {
            @Override
            public void onSucceed(HttpData<GetMinAmountApi.MinData> result) {
                if (result.isRequestSucceed()) {
                    minData = result.getData();
                    shape_exchange_now.setEnabled(true);
                    AppApplication.isConnected = true;
                    unUse.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                e.printStackTrace();
            }
        });
    }

    /**
     * Prices an amount with the service. The direction follows desc, and exchange stays disabled
     * while the request runs.
     */
    private void getAmount(String amount) {
        showLoading();
        shape_exchange_now.setEnabled(false);
        GetEtimatedAmountApi getEtimatedAmountApi = new GetEtimatedAmountApi();
        if (desc) {
            getEtimatedAmountApi.setFromCurrency(toCoin.getSymbol());
            getEtimatedAmountApi.setFromNetwork(toCoin.getNet());
            getEtimatedAmountApi.setToCurrency(fromCoin.getSymbol());
            getEtimatedAmountApi.setToNetwork(fromCoin.getNet());
            getEtimatedAmountApi.setFromAmount(amount);
        } else {
            getEtimatedAmountApi.setFromCurrency(fromCoin.getSymbol());
            getEtimatedAmountApi.setFromNetwork(fromCoin.getNet());
            getEtimatedAmountApi.setToCurrency(toCoin.getSymbol());
            getEtimatedAmountApi.setToNetwork(toCoin.getNet());
            getEtimatedAmountApi.setFromAmount(amount);
        }
        EasyHttp.get(this).api(getEtimatedAmountApi).request(new OnHttpListener<HttpData<GetEtimatedAmountApi.Etimate>>() {
            @Override
            public void onSucceed(HttpData<GetEtimatedAmountApi.Etimate> result) {
                if (result.isRequestSucceed()) {
                    if (desc) {
                        // In reverse mode the result goes into the input field, which fires the
                        // TextWatcher again; that sets desc back to false and schedules a forward
                        // estimate.
                        et_exchange_num.setText("" + BigDecimal.valueOf(result.getData().getToAmount()));
                    } else {
                        txt_exchange_get.setText("" + BigDecimal.valueOf(result.getData().getToAmount()));
                    }
                    // Missing local records leave a red error in place of the rate, and exchange
                    // stays disabled.
                    if (fCoin == null || tCoin == null) {
                        exchange_rate.setTextColor(getColor(R.color.red));
                        exchange_rate.setText(getString(R.string.str_swap_error_tip1));
                        return;
                    }
                    double v = Double.parseDouble(fCoin.getPrice()) / Double.parseDouble(tCoin.getPrice());
                    exchange_rate.setTextColor(getColor(R.color.color_bdbdbd));
                    exchange_rate.setText("1 " + fromCoin.getSymbol() + " ≈ " + FilterHelper.filterIndexDoubleValue(String.valueOf(v)) + " " + toCoin.getSymbol());
                    shape_exchange_now.setEnabled(true);
                    AppApplication.isConnected = true;
                    unUse.setVisibility(View.GONE);
                }
                // For an empty or zero amount, the other field is also shown as 0.
                if (desc) {
                    String s = txt_exchange_get.getText().toString();
                    if (TextUtils.isEmpty(s) || "0".equals(s)) et_exchange_num.setText("0");
                } else {
                    String s = et_exchange_num.getText().toString();
                    if (TextUtils.isEmpty(s) || "0".equals(s)) txt_exchange_get.setText("0");
                }
                hideLoading();
            }

            @Override
            public void onFail(Exception e) {
                // On failure, exchange stays disabled until a later limit or estimate request
                // succeeds.
                hideLoading();
            }
        });
    }

    /**
     * Loads the possible targets for the given source coin and keeps only those found in the local
     * coin table. At least two matches are needed to pick a default target.
     */
    private void getPairs(String net, String symbol) {
        EasyHttp.get(this).api(new GetRedisAvailablePairs()
                .setNet(net)
                .setSymbol(symbol)).request(new OnHttpListener<HttpData<List<GetAvailableCurrenciesAPi.AvailableCurrency>>>() {
            @Override
            public void onSucceed(HttpData<List<GetAvailableCurrenciesAPi.AvailableCurrency>> result) {
                if (result.isRequestSucceed()) {
                    List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
                    List<GetAvailableCurrenciesAPi.AvailableCurrency> pairsTmp = new ArrayList<>();
                    for (GetAvailableCurrenciesAPi.AvailableCurrency data : result.getData()) {
                        for (CoinManageDB cdb : coinManageForm) {
                            // Matching needs the exact token name and main chain name, case
                            // included. The first matching row supplies the local balance and
                            // display names.
                            if (cdb.getTokenName().equals(data.getSymbol()) && cdb.getMainName().equals(data.getNet())) {
                                data.setAmount(cdb.getBalance());
                                data.setClientShowName(cdb.getClientShowName());
                                data.setAppShowSymbol(cdb.getAppShowSymbol());
                                pairsTmp.add(data);
                                break;
                            }
                        }
                    }
                    pairs = pairsTmp;
                    if (pairs.size() > 1) {
                        // The entry at index 1 becomes the default target. With fewer than two
                        // matches the current target is kept, and no limits are loaded.
                        GetAvailableCurrenciesAPi.AvailableCurrency currency = pairs.get(1);
                        GlideApp.with(getContext()).load(currency.getLogoUrl())
                                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(to_img);
                        if (currency.getNet().equalsIgnoreCase(currency.getSymbol())) {
                            get_net.setVisibility(View.GONE);
                        } else {
                            get_net.setVisibility(View.VISIBLE);
                            get_net.setText(currency.getClientShowName());
                        }
                        get_name.setText(currency.getAppShowSymbol());
                        toCoin = currency;
                        fCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(fromCoin.getNet(), fromCoin.getSymbol(), "");
                        tCoin = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress(currency.getNet(), currency.getSymbol(), "");
                        fWalletDataDB = WalletDBHelper.getWalletByNet(fromCoin.getNet());
                        tWalletDataDB = WalletDBHelper.getWalletByNet(toCoin.getNet());
                        if (fCoin != null && tCoin != null) {
                            double v = Double.parseDouble(fCoin.getPrice()) / Double.parseDouble(tCoin.getPrice());
                            txt_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(fromCoin.getAmount()));
                            txt_get_balance.setText(getString(R.string.str_balance) + FilterHelper.filterIndexDoubleValue(toCoin.getAmount()));
                            exchange_rate.setTextColor(getColor(R.color.color_bdbdbd));
                            exchange_rate.setText("1 " + fromCoin.getSymbol() + " ≈ " + FilterHelper.filterIndexDoubleValue(String.valueOf(v)) + " " + toCoin.getSymbol());
                        } else {
                            exchange_rate.setTextColor(getColor(R.color.red));
                            exchange_rate.setText(getString(R.string.str_swap_error_tip1));
                            return;
                        }
                        // Limits are fetched only after the local records exist, so the rate and
                        // the limits belong to the same pair.
                        getMinAmount();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Loads every swappable currency, filters it by the local coin table, and makes the first
     * match the source. An empty result leaves the screen unchanged.
     */
    private void getAvailableCurrency() {
        EasyHttp.get(this).api(new GetAvailableCurrenciesAPi()).request(new OnHttpListener<HttpData<List<GetAvailableCurrenciesAPi.AvailableCurrency>>>() {
            @Override
            public void onSucceed(HttpData<List<GetAvailableCurrenciesAPi.AvailableCurrency>> result) {
                if (result.isRequestSucceed()) {
                    List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
                    List<GetAvailableCurrenciesAPi.AvailableCurrency> availableCurrenciesTmp = new ArrayList<>();
                    for (GetAvailableCurrenciesAPi.AvailableCurrency data : result.getData()) {
                        for (CoinManageDB cdb : coinManageForm) {
                            if (cdb.getTokenName().equals(data.getSymbol()) && cdb.getMainName().equals(data.getNet())) {
                                data.setAmount(cdb.getBalance());
                                data.setClientShowName(cdb.getClientShowName());
                                data.setAppShowSymbol(cdb.getAppShowSymbol());
                                availableCurrenciesTmp.add(data);
                                break;
                            }
                        }
                    }
                    availableCurrencies = availableCurrenciesTmp;
                    if (availableCurrencies.size() > 0) {
                        GetAvailableCurrenciesAPi.AvailableCurrency currency = availableCurrencies.get(0);
                        GlideApp.with(getContext()).load(currency.getLogoUrl())
                                .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(from_img);
                        if (currency.getNet().equalsIgnoreCase(currency.getSymbol())) {
                            txt_net.setVisibility(View.GONE);
                        } else {
                            txt_net.setVisibility(View.VISIBLE);
                            txt_net.setText(currency.getClientShowName());
                        }
                        txt_name.setText(currency.getAppShowSymbol());
                        fromCoin = currency;
                        // Chains into getPairs, which picks the target and, through getMinAmount,
                        // enables exchange.
                        getPairs(currency.getNet(), currency.getSymbol());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Needs limits loaded. Example: balance "2.0" at 0.25 gives 0.5, formatted by FilterHelper and
     * written to the input.
     */
    private void getPercent(double v) {
        if (minData == null) return;
        String s = FilterHelper.filterIndexDoubleValue(String.valueOf(Double.parseDouble(fromCoin.getAmount()) * v));
        et_exchange_num.setText(s);
    }

    /**
     * Treated as a successful swap: it logs the url, hides loading, shows the success toast and
     * closes the screen.
     */
    private void sendLogAction(String url, JSONObject body) {
        EasyLog.print("sendLogAction " + url);
        StringCheckUtil.isEmpty(url);
        hideLoading();
        ToastUtils.show(getString(R.string.str_swap_success));
        finish();
    }

    /**
     * Handles the web view's transfer result JSON. Confirm is re-enabled first; success == 1
     * closes the screen, and each errorCode gets its own message.
     */
    private void dealTransaction(String payType, String transactionData) {
        EasyLog.print("dealTransaction action:" + payType);
        swap_now.setEnabled(true);
        try {
            JSONObject res = new JSONObject(transactionData);
            // A missing success or errorCode key makes getInt throw, and the catch block shows the
            // generic error.
            if (1 == res.getInt("success")) {
                // 收款钱包变更了
                EventBus.getDefault().post(new EventBusData(1001, tWalletDataDB.getAddress()));
                if (res.has("url") && res.has("body")) {
                    String url = res.getString("url");
                    JSONObject body = res.getJSONObject("body");
                    sendLogAction(url, body);
                } else {
                    hideLoading();
                    ToastUtils.show(R.string.str_swap_success);
                    finish();
                }
            } else if (-100 == res.getInt("errorCode")) {
                // 余额不足
                hideLoading();
                // Every failure path clears this wallet refresh flag before showing its message.
                WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN = false;
                ToastUtils.show(getString(R.string.str_transfer_moneyno));
            } else if (-101 == res.getInt("errorCode")) {
                // 余额不足
                hideLoading();
                WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN = false;
                // Code -101 means the fee is not covered. The message states the estimated safe
                // fee and the main coin needed to pay it.
                ToastUtils.show(getString(R.string.str_trans_need_fee, gasOracleData.getSafeGasPriceUnitCoin(), fCoin.getMainCoinName()));
            } else if (-103 == res.getInt("errorCode")) {
                hideLoading();
                WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN = false;
                ToastUtils.show(getString(R.string.str_transfer_price));
            } else {
                hideLoading();
                WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN = false;
                ToastUtils.show(getString(R.string.g_trans_error));
            }
        } catch (Exception e) {
            hideLoading();
            WalletDaoUtils.WALLET_REFRESH_BLOCK_CHAIN = false;
            ToastUtils.show(R.string.g_trans_error);
        }
    }

    private void showDotWeb() {
        // The web view is sized by its own reported width and height, added to the content view,
        // loaded from the bundled page and then hidden.
        webView = new DotWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                EasyLog.print("h0xa onPageStarted " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                EasyLog.print("h0xa onPageFinished " + url);
            }


            @Override
            public void jsCallBack(String payType, String transactionData) {
                // Routes the three script results: a fee estimate, a native transfer result and a
                // token transfer result. Any other type is ignored.
                super.jsCallBack(payType, transactionData);
                if (payType.equals("receivedEstimateFee")) {
                    // An empty estimate is dropped, so the confirm button in the open dialog is
                    // never wired and loading stays visible.
                    if (StringCheckUtil.isEmpty(transactionData)) {
                        // 预估失败
                        return;
                    }
                    try {
                        JSONObject res = new JSONObject(transactionData);
                        // estimateResult is read before success is checked, so a missing object
                        // throws JSONException and no estimate is stored.
                        JSONObject estimateResult = res.getJSONObject("estimateResult");
                        if (1 == res.getInt("success")) {
                            gasOracleData = new ExchangeGasOracleData();
                            gasOracleData.setSafeGasPrice(estimateResult.getString("SafeGasPrice"));
                            gasOracleData.setSuggestBasePrice(estimateResult.getString("suggestBasePrice"));
                            gasOracleData.setFastGasPrice(estimateResult.getString("FastGasPrice"));
                            // Fees in coin units are formatted to 8 decimal places. The gas prices
                            // and gas limit are kept as given for goTransfer.
                            gasOracleData.setSafeGasPriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(estimateResult.getString("SafeGasFee")), 8));
                            gasOracleData.setSuggestBasePriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(estimateResult.getString("suggestGasFee")), 8));
                            gasOracleData.setFastGasPriceUnitCoin(StringUtil.getDoubleWithFormat(Double.valueOf(estimateResult.getString("FastGasFee")), 8));
                            gasOracleData.setSafeText(estimateResult.getString("SafeText"));
                            gasOracleData.setSuggestText(estimateResult.getString("suggestText"));
                            gasOracleData.setFastText(estimateResult.getString("FastText"));
                            gasOracleData.setGasLimit(estimateResult.getInt("gasLimit"));
                            confirmHandler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (payType.equals("receivedTransaction")) {
                    // The result is stored in a field and handed to the main-looper handler, so
                    // dealTransaction's UI work runs on the main thread whatever thread calls this
                    // method.
                    ExchangeActivity.this.transactionData = transactionData;
                    mHandler.sendEmptyMessage(202);
                } else if (payType.equals("receivedTransferToken")) {
                    ExchangeActivity.this.transactionData = transactionData;
                    mHandler.sendEmptyMessage(203);
                }
            }
        });
        webView.setVisibility(View.GONE);
    }

    /**
     * Bound to the main looper. 202 handles native transfer results and 203 token results, and
     * both read the stored JSON field.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 202:
                    dealTransaction("receivedTransaction", transactionData);
                    break;
                case 203:
                    dealTransaction("receivedTransferToken", transactionData);
                    break;
            }
        }
    };

    /**
     * Asks the web view for a fee estimate sent from the source wallet. A coin with isDefault 0 is
     * estimated with an empty token address, any other with its own token address.
     */
    private void getGasOracle(NewCoinDB fCoin) {
        EasyLog.print("getGasOracle :tokensDataDB:" + (fCoin != null) + "  web:" + (webView != null));
        if (null != fCoin && null != webView) {
            String tokenAddress;
            if (fCoin.getIsDefault() == 0) {
                tokenAddress = "";
            } else {
                tokenAddress = fCoin.getTokenAddress();
            }
            webView.jsEstimateFee(fCoin.getMainCoinName(), tokenAddress, fWalletDataDB.getAddress());
        }
    }

    /**
     * Reports the order id to the server. The answer is not used, and failures are only printed.
     */
    private void UpdateTransaction(String id) {
        EasyHttp.get(this).api(new UpdateTransactionByOrderIdApi()
                .setOrderId(id)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                result.isRequestSucceed();
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the spinner and tints the exchange background with the can't-click colour. It does not
     * change the enabled state, which callers set themselves.
     */
    private void showLoading() {
        progressNum.setVisibility(View.VISIBLE);
        shape_exchange_now.setVisibility(View.VISIBLE);
        GradientDrawable mask = (GradientDrawable) shape_exchange_now.getBackground();
        mask.setTint(PaletteColor.colorCantClick);
        shape_exchange_now.setBackground(mask);
    }

    /**
     * Hides the spinner and restores the palette colour on the same background drawable that
     * showLoading tinted.
     */
    private void hideLoading() {
        shape_exchange_now.setVisibility(View.VISIBLE);
        progressNum.setVisibility(View.GONE);
        GradientDrawable mask = (GradientDrawable) shape_exchange_now.getBackground();
        mask.setTint(PaletteColor.color);
        shape_exchange_now.setBackground(mask);
    }
}
