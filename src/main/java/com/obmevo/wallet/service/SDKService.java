/*
 * Runs a hidden WebView that loads a local SDK page and bridges it to the rest of the app. Callers
 * bind, call a method here, and that method forwards to a DotWebView JS call. The page answers
 * through jsCallBack, which maps each action name to an EventBusData code and posts it on the
 * default EventBus. The service goes to the foreground in onCreate. The static key_type and
 * income_type are set before some requests and read when the reply arrives, so a second request
 * sent before the first reply changes the code that first reply is posted under.
 */
package com.obmevo.wallet.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.hjq.http.EasyLog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKService extends Service {

    /**
     * Replaced on every onStartCommand and nulled in onDestroy; each bridge method calls through
     * it directly, so onStartCommand or onBind must have run first.
     */
    private DotWebView webView;
    /** Set once the SDK page has answered loadFromLocal, so calls made now are not lost. */
    public boolean pageReady;
    /**
     * Used both as the foreground notification id and as the "notificationId" extra in the tap
     * intent.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Written by getPrivateKey and read by the receivedNativeFun branch: values 1, 2 and 3 select
     * 50001, 50101 and 50201, and any other value posts nothing. Being static, it is shared across
     * service instances.
     */
    private static int key_type = 1;
    /**
     * Written by importMnemonic, ImportPrivate, jsInitImportMnemonic and jsInitImportPrivate; read
     * by the receivedImportMnemonic and receivedImportPrivateKey branches, where only 1, 2 and 3
     * post an event.
     */
    private static int income_type = 1;

    /**
     * From Android 8 a notification must name an existing channel, so the channel is registered
     * first under the same id the builder uses below.
     */
    private Notification createNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "wowearn";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The same string serves as channel id and visible name; registering an existing id
            // again does not add a second channel, so running this on every onCreate is harmless.
            NotificationChannel channel = new NotificationChannel(name, name, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, MainTabActivity.class);
        notificationIntent.putExtra("notificationId", NOTIFICATION_ID);
        // A mutability flag is mandatory on Android 12 and later; FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with request code 0 take the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id must match the one registered above; VISIBILITY_SECRET hides the
        // notification on a secure lock screen, and auto-cancel removes it once tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "wowearn")
                .setContentTitle("WOW EARN")
                .setContentText(getString(R.string.wow_earn_is_running))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setSmallIcon(R.mipmap.app_about_us);

        return notificationBuilder.build();
    }


    @Override
    public void onCreate() {
        // Going foreground here means it happens before the first onStartCommand or onBind builds
        // the WebView.
        super.onCreate();

        // 启动前台服务
        startForeground(NOTIFICATION_ID, createNotification());
    }

    /**
     * onBind also calls this directly with a null intent; that works because intent, flags and
     * startId are never read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command destroys the previous WebView, builds a new one and replaces this
        // field, so the bridge methods below act on the newest one. If the service was only bound
        // and never started, the field is null and those methods throw.
        if (webView != null) webView.destroy();
        webView = new DotWebView(getApplicationContext());
        // Reset because the new page has not yet answered loadFromLocal; only the
        // receivedLoadFromLocal branch sets it back to true.
        pageReady = false;

        // One-pixel params for the only child of the off-screen parent; the WebView is never
        // shown.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1,1);

        // Off-screen parent so the WebView gets laid out without being attached to a window
        View root = new ViewGroup(getApplicationContext()) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
                // The WebView takes whatever bounds the parent is given, whatever the 1×1 params
                // say.
                webView.layout(i, i1, i2, i3);
            }
        };

        ((ViewGroup) root).addView(webView,layoutParams);

        webView.setListener(new DotWebView.OnListener() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page load sends the local-load request; its answer is the
                // receivedLoadFromLocal action handled below.
                webView.jsLoadFromLocal();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void jsCallBack(String action, String data) {
                EasyLog.print("SDK调用 返回 ---> action === "+action +"  , data === "+data );
                // Action names match case-insensitively; an action with no branch is only logged
                // and then dropped.
                if(action.equalsIgnoreCase("receivedNativeFun")){

                    // Example: after getPrivateKey(..., 2), key_type is 2, so this reply is posted
                    // as 50101.
                    if(key_type == 1){
                        EventBus.getDefault().post(new EventBusData(50001,data));
                    }else if(key_type == 2){
                        EventBus.getDefault().post(new EventBusData(50101,data));
                    }else if(key_type == 3){
                        EventBus.getDefault().post(new EventBusData(50201,data));
                    }

                }else if(action.equalsIgnoreCase("receivedSignTransaction")){
                    EventBus.getDefault().post(new EventBusData(50002,data));
                }
                else if(action.equalsIgnoreCase("receivedSendTransaction")){
                    EventBus.getDefault().post(new EventBusData(50003,data));
                }
                else if(action.equalsIgnoreCase("receivedImportMnemonic")){
                    // Example: after importMnemonic(m, 3), income_type is 3, so this reply is
                    // posted as 50204.
                    if(income_type == 1){
                        EventBus.getDefault().post(new EventBusData(50004,data));
                    }else if(income_type == 2){
                        EventBus.getDefault().post(new EventBusData(50104,data));
                    }else if(income_type == 3){
                        EventBus.getDefault().post(new EventBusData(50204,data));
                    }
                }
                else if(action.equalsIgnoreCase("receivedImportPrivateKey")){
                    if(income_type == 1){
                        EventBus.getDefault().post(new EventBusData(50005,data));
                    }else if(income_type == 2){
                        EventBus.getDefault().post(new EventBusData(50105,data));
                    }else if(income_type == 3){
                        EventBus.getDefault().post(new EventBusData(50205,data));
                    }
                }else if(action.equalsIgnoreCase("receivedNewMnmemoic")){
                    EventBus.getDefault().post(new EventBusData(50006,data));
                }
                else if(action.equalsIgnoreCase("receivedEstimateFee")){
                    EventBus.getDefault().post(new EventBusData(50007,data));
                }
                else if(action.equalsIgnoreCase("receivedTransaction")){
                    EventBus.getDefault().post(new EventBusData(50008,data));
                }
                else if(action.equalsIgnoreCase("receivedTransferToken")){
                    EventBus.getDefault().post(new EventBusData(50009,data));
                }
                else if(action.equalsIgnoreCase("receivedaptregisterCoin")){
                    EventBus.getDefault().post(new EventBusData(50010,data));
                }
                else if(action.equalsIgnoreCase("receivedaptisRegisterCoin")){
                    EventBus.getDefault().post(new EventBusData(50011,data));
                }
                else if(action.equalsIgnoreCase("receivedCheckContract")){
                    EventBus.getDefault().post(new EventBusData(50012,data));
                }
                else if(action.equalsIgnoreCase("receivedDecryptMnemonic")){
                    EventBus.getDefault().post(new EventBusData(50013,data));
                }
                else if(action.equalsIgnoreCase("receivedValidateMnemonic")){
                    EventBus.getDefault().post(new EventBusData(50014,data));
                }
                else if(action.equalsIgnoreCase("receivedLoadFromLocal")){
                    // Set before the guest check, so guest sessions also count as ready.
                    pageReady = true;

                    // Only non-guest sessions get the data-less 50000 event.
                    if(!CommonUtils.isGuest()){
                        EventBus.getDefault().post(new EventBusData(50000));
                    }
                }
                else if(action.equalsIgnoreCase("receivedIsValidAddress")){
                    EventBus.getDefault().post(new EventBusData(50015,data));
                }
                else if(action.equalsIgnoreCase("receivedApproveTransaction")){
                    EventBus.getDefault().post(new EventBusData(50016,data));
                }
                else if(action.equalsIgnoreCase("receivedWithdrawToContract")){
                    EventBus.getDefault().post(new EventBusData(50017,data));
                }
                else if(action.equalsIgnoreCase("receivedSubscribeTransaction")){
                    EventBus.getDefault().post(new EventBusData(50018,data));
                }


            }
        });

        // Starts the chain: the index page loads, onPageFinished calls jsLoadFromLocal, and the
        // reply sets pageReady.
        webView.loadAssetIndex();

        // With START_STICKY the system recreates a killed service and calls this again with a null
        // intent, which builds a fresh WebView.
        return START_STICKY;
    }

    /**
     * type is stored before the JS call so the later receivedNativeFun reply is posted under the
     * matching code.
     */
    public void getPrivateKey(String path,String password,String encryptedMnemonics,String derivePaths,int type){
        EasyLog.print("Dex  --->  getPrivateKey = " +type);
        key_type = type;
        webView.jsDerivePrivate(path,password,encryptedMnemonics,derivePaths);
    }


    /**
     * Like every bridge method below, this returns nothing; any result comes back only as a
     * jsCallBack action posted on the EventBus.
     */
    public void ApproveTransaction(String coin,String contractAddress,String derivePath,String from,String mnemonic, String password, String spender,String to, String value){
        webView.jsApproveTransaction(coin, contractAddress, derivePath, from, mnemonic, password, spender, to, value);
    }


    public void send(String mnemonics, String password, String coin, JSONObject txnInput, String derivePath, String path){
        webView.sendTransaction(mnemonics, password, coin,  txnInput,  derivePath, path);
    }

    public void jsAPTregisterCoin(String derivePath,String mnemonics, String password,String path){
        webView.jsAPTregisterCoin( derivePath, mnemonics, password, path);
    }

    public void isValidAddress(String coin,String address){
        webView.isValidAddress(coin,address);
    }

    public void aptisRegisterCoin(String derivePath,String mnemonics, String path){
        webView.jsAPTisRegisterCoin(derivePath, mnemonics, path);
    }


    public void transaction(String coin,String from,String to, String value,String gasPrice,String gasLimit, String path,String nonce, String mnemonics, String password,String derivePath,String data,int type){
        webView.jsTransaction(coin, from, to, value, gasPrice, gasLimit, path, mnemonics, nonce, password, derivePath, data, type);
    }

    public void transferToken(String coin,String contractAddressStr,String from,String to,String value,String gasPriceStr,String gasLimitStr, String nonceStr,String mnemonics,String derivePath,String path){
        webView.jsTransactionToken(coin,  contractAddressStr,from,  to,  value,  gasPriceStr,  gasLimitStr,   nonceStr,  mnemonics,  derivePath,  path);
    }

    public void newMnmonic(boolean isAdd){
        webView.jsNewMnemonic(isAdd);
    }

    /**
     * income_type is set first so the reply is posted under the code for this type.
     */
    public void importMnemonic(String mnemonic,int type){
        income_type = type;
        webView.jsImportMnemonic(mnemonic);
    }

    public void validateMnemonic(String mnemonic){
        webView.jsValidateMnemonic(mnemonic);
    }

    /**
     * Same ordering as importMnemonic: set income_type, then call the page.
     */
    public void ImportPrivate(String privateKey,JSONArray chainTypes,int type){
        income_type = type;
        webView.jsImportPrivate(privateKey,chainTypes);
    }

    public void jsEstimateFee(String coin,String from,String data){
        webView.jsEstimateFee(coin,  from,  data);
    }

    public void jsEstimateFee(String coin,String contractAddressStr,String fromAddressStr,String data,String to,String value){
        webView.jsEstimateFee(coin,  contractAddressStr,  fromAddressStr,  data,  to,  value);
    }

    public void jsCheckContract(String mnemonic,String privateKey){
        webView.jsCheckContract(mnemonic,  privateKey);
    }

    /**
     * Sets income_type before the call, like the other import methods.
     */
    public void jsInitImportMnemonic(String mnemonic,JSONArray chainTypes,String path,int type){
        income_type = type;
        webView.jsInitImportMnemonic(mnemonic,  chainTypes,  path);
    }

    public void jsInitImportPrivate(String privateKey,JSONArray chainTypes,String path,int type){
        income_type = type;
        webView.jsInitImportPrivate(privateKey,  chainTypes,  path);
    }

    public void jsDecryptMnemonic(String password,String pwder){
        webView.jsDecryptMnemonic(pwder,password);
    }

    /**
     * The same call the listener makes after each page load; when answered it sets pageReady again
     * and, for non-guests, posts 50000 again.
     */
    public void jsLoadFromLocal(){
        webView.jsLoadFromLocal();
    }

    public void sign(String coinType,String mnemonics, String password, JSONObject txnInput, String derivePath,String path){
        webView.signTransaction(coinType, mnemonics, password,  txnInput,  derivePath,  path);
    }

    public void withdrawToContract(String coin,String contractAddressStr,String from,String mnemonic,String nonce,String password,String amount){
        webView.withdrawToContract(coin,  contractAddressStr,  from,  mnemonic,  nonce,  password,  amount);
    }

    public void subscribeTransaction(String coin,String contractAddressStr,String from,String to,String derivePath,String mnemonic, String password, String value,String deposit){
        webView.subscribeTransaction(coin,contractAddressStr,  from,  to, derivePath, mnemonic, password,  value,deposit);
    }

    /**
     * onStartCommand runs here only when no WebView exists yet, so binding to an already started
     * service keeps its current page. Each bind returns a new SDKBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (webView == null) onStartCommand(null, 0, 0); // a screen that only binds still needs the SDK page
        return new SDKBinder();
    }

    /**
     * A local binder that clients in the same process cast from the IBinder; getMyService returns
     * this instance so they can call the bridge methods.
     */
    public class SDKBinder extends Binder {
        public SDKService getMyService(){
            return SDKService.this;
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a service that was created but never started or bound.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
