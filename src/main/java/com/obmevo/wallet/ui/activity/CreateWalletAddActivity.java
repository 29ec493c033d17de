/*
 * Imports a wallet from a mnemonic or private key by way of a JavaScript SDK page loaded in a
 * DotWebView, then saves each chain address that the SDK returns as a WalletDataDB row. Once the
 * page finishes loading, dealImport sends the key into the page. jsCallBack parses the reply and
 * posts CODE_DEAL_COIN to a main-looper Handler, and dealCoin then stores the rows, records an
 * event, switches the current wallet, syncs addresses or opens the main tab, and finishes. The
 * same Handler drives a simulated progress bar through CODE_PROGRESS_CHANGE ticks, and onDestroy
 * clears it. The back key is swallowed, so the screen closes only through finish().
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.h5.SyncAddressApi;
import com.obmevo.wallet.http.model.ChainVo;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.CreateWalletAddAdapter;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.TimesUtils;
import com.obmevo.wallet.utils.UnitStringHelper;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CreateWalletAddActivity extends BaseAppActivity  {


    private TitleBar titleBar;
    private TextView tipTv;
    private RecyclerView recyclerView;
    private ShapeButton createBtn;

    /**
     * Set to true by dealImport and never set back to false, so once the page has loaded, every
     * later SDK result is processed, including results from a createBtn import.
     */
    boolean isCreate = false;

    /**
     * Shared with the adapter by reference: item clicks flip each item's selected flag in place,
     * and createBtn reads the flags back by index.
     */
    List<CreateWalletSelectData> list = new ArrayList<>();
    private CreateWalletAddAdapter adapter;
    /**
     * Rebuilt from scratch on every createBtn click; as a set, repeated chain codes count once.
     */
    HashSet<String> selectSet = new HashSet<>();
    private boolean canSelect = false;
    /**
     * Simulated progress stops climbing at this random ceiling (from randInt(80, 92)) until waitGo
     * is set.
     */
    private int waitMax = UnitStringHelper.randInt(80,92);//模拟等待进度
    /**
     * When true, the next progress tick jumps the bar straight to 100.
     */
    private boolean waitGo = false;

    private LinearLayout progressCl;
    private ProgressBar progressBar;
    private TextView httpErrorTv;

    private TextView create_log;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_wallet_add;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        tipTv = findViewById(R.id.tipTv);
        recyclerView = findViewById(R.id.recyclerView);
        createBtn = findViewById(R.id.createBtn);
        progressCl = findViewById(R.id.progressCl);
        progressBar = findViewById(R.id.progressBar);
        httpErrorTv = findViewById(R.id.httpErrorTv);
        create_log = findViewById(R.id.create_log);
        // Start time for the phase timings in the logs; each phase logs the elapsed milliseconds
        // and then resets mTime for the next one.
        mTime = System.currentTimeMillis();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreateWalletAddAdapter(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps are ignored unless the canSelect extra was true.
                if (canSelect){
                    CreateWalletSelectData item = list.get(position);
                    item.setSelected(!item.isSelected());
                    adapter.notifyItemChanged(position);
                }
            }
        });

        setOnClickListener(R.id.createBtn,
                R.id.httpErrorTv
        );

        // The progress overlay consumes every touch, so the list and button beneath it can't be
        // used while it is visible.
        progressCl.setOnTouchListener((view1, motionEvent) -> true);

        // The import starts from onPageFinished, not from here; this call only adds the web view
        // and begins loading its page.
        showDotWeb();
        showStyle();
        EasyLog.print(" ---- 创建钱包 加载页面耗时 ---- "+(System.currentTimeMillis()-mTime));
        mTime = System.currentTimeMillis();
    }


    @Override
    protected void initData() {

        // Missing extras fall back to defaults: innerType is -1, isImport is 1, and the flags are
        // false. showProgress picks between the progress overlay and the create-button mode.
        if (getIntent() != null) {
            boolean showProgress = getIntent().getBooleanExtra("showProgress", false);
            canSelect = getIntent().getBooleanExtra("canSelect",false);
            walletAfterCopy = getIntent().getBooleanExtra("walletAfterCopy",false);
            walletMnemonic0rPrivateKey = getIntent().getStringExtra("walletMnemonic0rPrivateKey");
            innerType = getInt("innerType", -1);
            isFromEmptyWalletLogin = getBoolean("isFromEmptyWalletLogin", false);
            walletName = getIntent().getStringExtra("walletName");
            supportChian = getString("supportChian");
            isImport = getInt("isImport", 1);

            showSwitch(showProgress);
        }

    }

    private boolean isFromEmptyWalletLogin;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending progress ticks and any queued dealCoin message; without this the tick loop
        // would keep rescheduling itself after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both key down and key up so the user can't leave in the middle of an
        // import.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Repeats the routing that dealImport uses, but without logging; it does nothing until
        // showDotWeb has created the web view.
        if (view.getId() == R.id.createBtn) {
            if (webView == null) {
                return;
            }
            // In select mode at least one chain must be chosen, otherwise a toast is shown and
            // nothing is sent.
            if (canSelect){
                selectSet.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()){
                        selectSet.add(list.get(i).getChainCode());
                    }
                }
                if (selectSet.size() == 0){
                    ToastUtils.show(R.string.str_please_select_token);
                    return;
                }
            }
            // A space after the first character marks the input as a mnemonic, which is lowercased
            // before sending. Input such as " abc" gives index 0 and takes the private-key path. A
            // null value throws here.
            if (walletMnemonic0rPrivateKey.indexOf(" ") > 0) {
                walletMnemonic0rPrivateKey = walletMnemonic0rPrivateKey.toLowerCase();
                webView.jsImportMnemonic(walletMnemonic0rPrivateKey);
            } else {
                // When supportChian is "all" (any case), an empty array is sent; otherwise the
                // array holds just that one chain code, e.g. ["ETH"].
                JSONArray supportArr = new JSONArray();
                if (supportChian.equalsIgnoreCase("all")){
                    webView.jsImportPrivate(walletMnemonic0rPrivateKey, supportArr);
                }else {
                    supportArr.put(supportChian);
                    webView.jsImportPrivate(walletMnemonic0rPrivateKey, supportArr);
                }
            }
        }
    }

    /**
     * In progress mode the title changes, the button is hidden and the first tick is queued after
     * 200 ms; create-button mode only swaps the views back and starts no tick.
     */
    private void showSwitch(boolean show){
        if (show){
            titleBar.setTitle(R.string.str_create_wallet);
            progressCl.setVisibility(View.VISIBLE);
            createBtn.setVisibility(View.GONE);

            mHandler.sendEmptyMessageDelayed(CODE_PROGRESS_CHANGE, 200L);
        }else {
            titleBar.setTitle(R.string.str_create_wallet_add);
            progressCl.setVisibility(View.GONE);
            createBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress(int currProgress){
        int round = SystemHelper.dp2px(6);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(round);
        bgDrawable.setColor(Color.parseColor("#33727272"));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(round);
        gradientDrawable.setColors(new int[]{0x2EB251,0x141414});
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        progressBar.setProgressDrawable(clipDrawable);
        progressBar.setBackground(bgDrawable);
    }

    /**
     * Each tick adds a random 5–10 while the bar is below waitMax, so it can overshoot by one
     * step: with waitMax 82 and progress 78, adding 7 gives 85, and later ticks add nothing. The
     * tick reschedules itself every 300 ms regardless, until onDestroy clears the Handler.
     */
    private void showProgressChange(){

        if (waitGo){
            progressBar.setProgress(100);
        }else {
            if (progressBar.getProgress() < waitMax){
                int add = UnitStringHelper.randInt(5,10);
                progressBar.setProgress(progressBar.getProgress() + add);
            }
        }

        mHandler.sendEmptyMessageDelayed(CODE_PROGRESS_CHANGE, 300L);
    }

    /**
     * Tints the create button with the shared palette color.
     */
    private void showStyle(){
        createBtn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();

        ((ImageView)findViewById(R.id.imgv)).setImageResource(R.mipmap.create_wallet_progress);
    }


    /**
     * 显示 DotWebView
     */
    private DotWebView webView;
    private int innerType;
    private void showDotWeb() {
        webView = new DotWebView(this);
        // The web view is sized by its own reported width and height and appended to the content
        // view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Loading the page triggers the import automatically, so no button press is needed
                // in progress mode.
                dealImport();

                EasyLog.print(" ---- 创建钱包 加载SDK耗时 ---- "+(System.currentTimeMillis()-mTime));
                mTime = System.currentTimeMillis();
            }

            @Override
            public void jsCallBack(String type, String message) {
                super.jsCallBack(type, message);

                // Results that arrive before dealImport has run are ignored.
                if (!isCreate){
                    return;
                }

                switch (type){
                    // Both result types are handled the same way: the reply is parsed, an empty
                    // addressList returns RESULT_CODE_ERROR_PRIVATE and finishes, and otherwise
                    // the raw JSON goes to details and dealCoin is queued on the main looper.
                    // logView sets TextView text, which is why it is wrapped in runOnUiThread. A
                    // parse error is only printed, and the screen stays open.
                    case "receivedImportMnemonic":{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logView("SDK返回地址\r\n");
                            }
                        });
                        try {
                            EasyLog.print(" ---- 创建钱包 SDK返回地址耗时 ---- "+(System.currentTimeMillis()-mTime));
                            mTime = System.currentTimeMillis();
                            JSONObject object = new JSONObject(message);
                            JSONArray addressList = object.getJSONArray("addressList");
                            if (addressList.length() == 0) {
                                ToastUtils.show(getString(R.string.private_key_error));
                                setResult(RESULT_CODE_ERROR_PRIVATE);
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logView("SDK返回地址长度 = "+addressList.length()+"\r\n");
                                    }
                                });
                                // Stored for dealCoin, which parses the string again rather than
                                // reusing the parsed object.
                                details = message;
                                mHandler.sendEmptyMessage(CODE_DEAL_COIN);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Same handling as the mnemonic case above.
                    case "receivedImportPrivateKey":{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logView("SDK返回地址\r\n");
                            }
                        });
                        try {
                            EasyLog.print(" ---- 创建钱包 SDK返回地址耗时 ---- "+(System.currentTimeMillis()-mTime));
                            mTime = System.currentTimeMillis();
                            JSONObject object = new JSONObject(message);
                            JSONArray addressList = object.getJSONArray("addressList");
                            if (addressList.length() == 0) {
                                ToastUtils.show(getString(R.string.private_key_error));
                                setResult(RESULT_CODE_ERROR_PRIVATE);
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logView("SDK返回地址长度 = "+addressList.length()+"\r\n");
                                    }
                                });
                                details = message;
                                mHandler.sendEmptyMessage(CODE_DEAL_COIN);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });

        mTime = System.currentTimeMillis();
    }


    /**
     * isCreate is set before the call into the page so that the SDK's reply is not dropped by
     * jsCallBack.
     */
    private void dealImport() {
        isCreate = true;
        if (walletMnemonic0rPrivateKey.indexOf(" ") > 0){
            walletMnemonic0rPrivateKey = walletMnemonic0rPrivateKey.toLowerCase();
            webView.jsImportMnemonic(walletMnemonic0rPrivateKey);
            logView("开始导入助记词\r\n");
        }else {
            JSONArray supportArr = new JSONArray();
            if (supportChian.equalsIgnoreCase("all")){
                webView.jsImportPrivate(walletMnemonic0rPrivateKey, supportArr);
            }else {
                supportArr.put(supportChian);
                webView.jsImportPrivate(walletMnemonic0rPrivateKey, supportArr);
            }
            logView("开始导入私钥\r\n");
        }
    }


    /**
     * Row of the first address entry, if that entry had a non-empty net and address; its address
     * becomes the cached user address.
     */
    private WalletDataDB wallet;
    private String details;
    private String walletAddress;
    private boolean walletAfterCopy;
    private String walletMnemonic0rPrivateKey;
    private String walletName;
    private String supportChian;
    /**
     * Taken from the isImport extra (default 1); it is stored on every row and sent as creatType
     * by syncAddress.
     */
    private int isImport;


    /**
     * Every row saved in one call shares a single create tag, and that tag later selects the
     * wallet as current and receives the wallet name. A missing key in any entry throws
     * JSONException, which is caught at the bottom and only logged, leaving the activity open with
     * partial rows saved.
     */
    private void dealCoin() {
        mTime = System.currentTimeMillis();
        if (StringCheckUtil.isEmpty(details)) {
            EasyLog.print("dealCoin 数据异常：" + details);
            ToastUtils.show(getString(R.string.status_layout_error_request));
            finish();
            return;
        }

        try {
            JSONObject object1 = new JSONObject(details);
            JSONArray addressList = object1.getJSONArray("addressList");
            if (addressList.length() == 0) {
                ToastUtils.show(getString(R.string.status_layout_error_request));
                finish();
                return;
            }
            //保存数据
            logView("开始存储钱包信息\r\n");
            List<ChainVo> voList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            // Tag has the form "<current millis>-<ETHWalletUtils create tag>".
            String tag = TimesUtils.getTimeInMillisLong() + "-" + ETHWalletUtils.getCreateTag();
            for (int i = 0; i < addressList.length(); i++) {
                JSONObject jsonObject = addressList.getJSONObject(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("net", jsonObject.getString("net"));
                jsonObject1.put("address", jsonObject.getString("address"));
                // The event data records every entry's net and address, including entries that the
                // next check skips.
                jsonArray.put(jsonObject1);
                // Entries with an empty net or address are not saved as wallet rows.
                if (StringCheckUtil.isNotEmpty(jsonObject.getString("net"))
                        && StringCheckUtil.isNotEmpty(jsonObject.getString("address"))) {
                    String net = jsonObject.getString("net");
                    String address = jsonObject.getString("address");
                    WalletDataDB db = new WalletDataDB();
                    db.setIsBackup(walletAfterCopy?1:0);
                    db.setShowWallet(0);
                    db.setName(net);
                    db.setIsImport(isImport);
                    db.setNet(net);
                    db.setAddress(address);
                    // Identifier joins chain and address, e.g. net "ETH" and address "0x12ab" give
                    // "ETH-0x12ab".
                    String identify = net + "-" + address;
                    db.setUniquelyIdentifies(identify);
                    db.setEncryptId(jsonObject.getString("encryptId"));
                    db.setEncryptMnemonic(jsonObject.getString("mnemonic"));
                    db.setEncryptPrivate(jsonObject.getString("privateKey"));
                    db.setMainNet(jsonObject.getString("coinName"));
                    db.setCreateTag(tag);
                    db.setRemark(supportChian);
                    ChainVo chain_ = new ChainVo();
                    chain_.setAddress(address);
                    chain_.setChainCode(net);
                    // Only addresses that begin with "bc1" get note "1"; other rows leave the note
                    // unset.
                    if (address.startsWith("bc1")) {
                        db.setNote("1");
                    }
                    // Derived from the raw mnemonic or key, so every row of this wallet gets the
                    // same secret key.
                    String secretKey = WalletDaoUtils.getSecretKey(walletMnemonic0rPrivateKey);
                    db.setSecretKey(secretKey);
                    // If entry 0 was skipped, wallet and walletAddress stay unset and later
                    // entries never fill them.
                    if (i == 0) {
                        wallet = db;
                        walletAddress = db.getAddress();
                    }
                    db.setIsCurrent(0);//默认钱包不是使用中的钱包
                    WalletDBHelper.saveOrUpdate(db);
                    // ETH chains go to the front and others keep their order: [BTC, ETH, TRX]
                    // becomes [ETH, BTC, TRX].
                    if (jsonObject.getString("net").equals("ETH")){
                        voList.add(0,chain_);
                    }else{
                        voList.add(chain_);
                    }
                }
            }
            logView("钱包信息存储完成\r\n");
            EventDB eventDB = new EventDB();
            eventDB.setEventType("App");
            eventDB.setEventSubtype("Wallet");
            eventDB.setEventDesc("Create");
            eventDB.setEventData(jsonArray.toString());
            EventHelper.insertEvent(eventDB);
            voChainDatas.addAll(voList);

            // Makes the new tag the current wallet before UpdateSelect runs; the name is applied
            // only when a non-empty walletName was passed.
            GlobalHelper.refreshCurrentWallet(tag);
            WalletDBHelper.UpdateSelect();

            if (StringCheckUtil.isNotEmpty(walletName)){
                GlobalHelper.refreshWalletName(tag, walletName);
            }

            AccountManage.getInstance().saveUserCacheAddress(walletAddress);
            AccountManage.getInstance().saveChainVoDatas(voChainDatas);
            GlobalHelper.IS_LOGIN = false;

            EventBus.getDefault().post(new EventBusData(1002));

            showSwitch(true);
            EasyLog.print(" ---- 创建钱包 存储地址耗时 ---- "+(System.currentTimeMillis()-mTime));
            mTime = System.currentTimeMillis();
            logView("钱包信息更新完成\r\n");
            // A first-ever wallet opens MainTabActivity instead of syncing addresses; both paths
            // then clear the lock flag, return RESULT_OK and finish.
            if (isFromEmptyWalletLogin) {
                EasyLog.print(" ---- 首次创建钱包---- "+(System.currentTimeMillis()-mTime));
                startActivity(new Intent(CreateWalletAddActivity.this, MainTabActivity.class));
            } else {
                syncAddress();
            }
            AccountManage.getInstance().setNeedLock(0);

            setResult(RESULT_OK);
            finish();

            // Posted through tipTv 500 ms after finish() has been called.
            tipTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusData(1020));
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
            EasyLog.print(e.toString());
        }
    }

    private List<ChainVo> voChainDatas = new ArrayList<>();
    StringBuilder log = new StringBuilder();
    /**
     * Loads the rows for GlobalHelper.WalletID and posts
     * {"addressList":[{"address","net"}...],"creatType":isImport} through SyncAddressApi. Nothing
     * is sent when no rows match, the response is only logged, and a failure is ignored.
     */
    private void syncAddress(){
        try {
            List<WalletDataDB> dataDBS = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
            if (dataDBS != null && dataDBS.size() > 0) {
                JSONObject jsonBean = new JSONObject();
                JSONArray addresses = new JSONArray();
                for (WalletDataDB data : dataDBS) {
                    JSONObject address = new JSONObject();
                    address.put("address", data.getAddress());
                    address.put("net", data.getNet());
                    addresses.put(address);
                }
                jsonBean.put("addressList", addresses);
                jsonBean.put("creatType", isImport);
                EasyLog.print("SyncAddressApi", jsonBean.toString());
                EasyHttp.post(this).api(new SyncAddressApi()).json(jsonBean.toString()).request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        EasyLog.print("SyncAddressApi", result.toString());
                        if (result.isRequestSucceed()) {

                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private boolean isGuest() {
        List<WalletDataDB> walletDBS = WalletDBHelper.getAllWallet();
        return walletDBS == null || walletDBS.size() <= 0;
    }

    long mTime = 0;

    /**
     * Appends to the running log and shows the whole text so far; it sets TextView text, so it
     * must run on the UI thread.
     */
    private void logView(String log_){
        log.append(log_);
        EasyLog.print(log_);
        create_log.setText(log.toString());
    }

    /**************************************** handle *****************************************/
    private static final int CODE_DEAL_COIN = 100;
    private static final int CODE_PROGRESS_CHANGE = 101;
    /**
     * Result code returned to the caller when the SDK yields no addresses for the given key.
     */
    private static final int RESULT_CODE_ERROR_PRIVATE = -2;

    /**
     * Bound to the main looper, so dealCoin and the progress ticks run on the UI thread even when
     * they are posted from the SDK callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CODE_DEAL_COIN:{
                    dealCoin();
                    break;
                }
                case CODE_PROGRESS_CHANGE:{
                    showProgressChange();
                    break;
                }
            }
        }
    };

}
