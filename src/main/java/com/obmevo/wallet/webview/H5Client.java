/*
 * Bridges a web page shown in an H5WebView to native wallet code. The page sends JSON text through
 * postMessage, which reads its api name and content. It then answers from local storage and
 * settings, forwards the request to the h5ClientCallback, or does both. Replies reuse the request
 * object itself, with a status and often a result added, and go back to the page as a call to
 * window.postMessage, run through evaluateJavascript on the view's UI thread. setJscallBack must
 * be called before messages arrive, because it sets the view and the audio and vibration services
 * that many branches use. Api names are matched ignoring case, and the first matching branch wins.
 */
package com.obmevo.wallet.webview;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.hjq.http.EasyLog;
import com.hjq.language.MultiLanguages;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.h5.GetTokenApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.CoinData;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.H5Data;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinHelper;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.H5DataHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.utils.LanguageUtils;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.H5WebView;

import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view, the callback and the system services that every branch shares; one instance
 * serves one WebView, since every reply is sent to the view stored here.
 */
public class H5Client {
    AudioManager audioManager;
    Vibrator vibrator;
    /**
     * Null below API 26; only shortBeep reads it, and that branch checks the same version first.
     */
    VibrationEffect vibrationEffect;

    /**
     * Most branches check this for null and then still reply, so the page gets a success status
     * even when no callback is set.
     */
    h5ClientCallback jscallBack;
    H5WebView webView;
    SDKService sdkService;

    /**
     * Stores the view and callback and looks up the audio and vibration services from the
     * application context. It must run before postMessage, because beep, paste and every reply use
     * these fields without checks.
     */
    public void setJscallBack(H5WebView webView, h5ClientCallback jscallBack) {
        this.webView = webView;
        this.jscallBack = jscallBack;
        audioManager = (AudioManager) UiUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) UiUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One 4 ms pulse at amplitude 255, the top of the 1–255 range that VibrationEffect
            // accepts; it is built once here and reused by every shortBeep.
            vibrationEffect = VibrationEffect.createOneShot(4, 255);
        }
    }

    public void setSdkService(SDKService sdkService) {
        this.sdkService = sdkService;
    }

    /**
     * Called from page JavaScript on the WebView's bridge thread, not the UI thread, which is why
     * view work and replies go through webView.post. Input must be the text of a JSON object.
     * Messages without an api key are ignored. A missing content key or malformed JSON raises
     * JSONException, which is rethrown unchecked at the end.
     */
    @JavascriptInterface
    public void postMessage(String s1) {
        try {
            JSONObject jsonObject = new JSONObject(s1);
            if (jsonObject.has("api")) {
                String api = jsonObject.getString("api");
                // Read as a string for every api, so even requests that never use content must
                // carry it; branches that need structure parse it again or read it as an object.
                String content = jsonObject.getString("content");

                if (api.equalsIgnoreCase("AvailableBalance")) {
                    if (jscallBack != null) {
                        // The callback runs synchronously on the bridge thread, and the reply is
                        // only queued after it returns.
                        jscallBack.getAvailableBalance(content);
                    }

                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("SelectAssets")) {
                    if (jscallBack != null) {
                        // No reply is sent from here. SelectAssets, the push branches,
                        // fetchPrevPageConfig and home-scan hand the whole request to the
                        // callback, and this method never answers them.
                        jscallBack.getSelectAssets(jsonObject);
                    }

                } else if (api.equalsIgnoreCase("getPushStatus")) {
                    if (jscallBack != null) {
                        jscallBack.getPushStatus(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("pushAuthorizationSetting")) {
                    if (jscallBack != null) {
                        jscallBack.pushAuthorizationSetting(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("pushAuthorizationStatus")) {
                    if (jscallBack != null) {
                        jscallBack.pushAuthorizationStatus(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("SelectSupplier")) {
                    if (jscallBack != null) {
                        jscallBack.getSelectSupplier(content);
                    }
                    returnData(jsonObject);

                } else if (api.equalsIgnoreCase("beep")) {
                    // Plays the standard key-click sound and vibrates for 33 ms; neither beep
                    // branch replies to the page.
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    vibrator.vibrate(33);
                } else if (api.equalsIgnoreCase("shortBeep")) {
                    // vibrationEffect exists only from API 26, so on older devices shortBeep does
                    // nothing at all.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(vibrationEffect);
                    }

                } else if (api.equalsIgnoreCase("fiatCurrency")) {
                    // ObjectToJson returns JSON text, so result holds the currency as a string
                    // value, not as a nested object the way getCollectionList builds its list.
                    jsonObject.put("result", JsonUtil.ObjectToJson(CurrencyUnitManage.getInstance().getData()));
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("setPageTitle")) {
                    if (jscallBack != null) {
                        jscallBack.setPageTitle(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("OpenPage")) {
                    if (jscallBack != null) {
                        jscallBack.getOpenPage(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("closePage")) {
                    if (jscallBack != null) {
                        jscallBack.closePage(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("refreshPage")) {
                    if (jscallBack != null) {
                        jscallBack.refreshPage(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("OpenPopup")) {
                    if (jscallBack != null) {
                        jscallBack.getOpenPopup(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("closePopup")) {
                    if (jscallBack != null) {
                        // closePopup, pageBack, setValidToken and the branches from setRightMenu
                        // to shareWay pass the whole request to the callback, while the page and
                        // popup branches above pass only the content text.
                        jscallBack.closePopup(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("pageBack")) {
                    if (jscallBack != null) {
                        jscallBack.pageBack(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("setValidToken")) {
                    if (jscallBack != null) {
                        jscallBack.setValidToken(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("copyWay")) {
                    if (jscallBack != null) {
                        jscallBack.getCopyWay(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("walletSize")) {
                    JSONObject object = new JSONObject();
                    // Counts the distinct createTag values among all wallet rows: rows tagged A, A
                    // and B give value 2, nested under result.
                    List<WalletDataDB> list = WalletDBHelper.getAll();
                    // Stream collectors need API 24; below that no reply is sent, so the page
                    // never receives a status for this request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        object.put("value", list
                                .stream()
                                .collect(Collectors
                                        .groupingBy(WalletDataDB::getCreateTag))
                                .size()
                        );
                        jsonObject.put("result", object);
                        returnData(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("GetTransactionData")) {
                    if (jscallBack != null) {
                        jscallBack.getData(content);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("fetchPrevPageConfig")) {
                    if (jscallBack != null) {
                        jscallBack.fetchPrevPageConfig(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("fetchSystemConfig")) {
                    // The whole answer is built inside the posted task, so every read, including
                    // the dark-mode check on the view's context, happens on the UI thread. The
                    // task sets status and sends the reply itself instead of using returnData.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the red, green and blue channels of the palette color are
                                // kept, so any alpha is dropped before the color is formatted as
                                // hex.
                                String theme = UiUtils.toHex(Color.red(PaletteColor.color), Color.green(PaletteColor.color), Color.blue(PaletteColor.color)); // hex color
                                jsonObject.put("status", "success");
                                JSONObject result = new JSONObject();
                                result.put("theme", theme);
                                GetTokenApi.Token Token = AccountManage.getInstance().getToken();
                                // Authorization and walletID are added only when a token or a
                                // current wallet exists. userId, uid and token fall back to an
                                // empty string, so those keys are always present.
                                if (Token != null) {
                                    result.put("Authorization", Token.getToken());
                                }
                                WalletDataDB Wallet = WalletDBHelper.getWalletCurrent();
                                if (Wallet != null) {
                                    result.put("walletID", Wallet.getCreateTag());
                                }
                                result.put("userId", AccountManage.getInstance().getUser() != null ? AccountManage.getInstance().getUser().getId() : "");
                                result.put("walletName", GlobalHelper.getWalletName(GlobalHelper.WalletID, "Wallet"));
                                result.put("currencyId", CurrencyUnitManage.getInstance().getData().getId());
                                result.put("uid", AccountManage.getInstance().getToken() != null ? AccountManage.getInstance().getToken().getUid() : "");
                                // True only when a current wallet exists and its backup flag
                                // equals 0; getWalletCurrent is queried twice here.
                                result.put("isBackup", WalletDBHelper.getWalletCurrent() != null && WalletDBHelper.getWalletCurrent().getIsBackup() == 0);
                                result.put("env", "2");
                                result.put("dark", ThemeTypes.isDarkMode(webView.getContext()) ? 1 : 0);
                                result.put("networkSwitchValue", AccountManage.getInstance().getNetState());
                                result.put("language", LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage()));
                                result.put("token", AccountManage.getInstance().getUser() != null ? AccountManage.getInstance().getUser().getToken(): "");
                                jsonObject.put("result", result);
                            } catch (JSONException e) {
                                // A JSONException here is thrown out of the posted task on the UI
                                // thread; postMessage's catch does not see it.
                                throw new RuntimeException(e);
                            }
                            // The ValueCallback is empty because the data reaches the page as a
                            // message event from window.postMessage, not as the evaluation result.
                            webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });

                } else if (api.equalsIgnoreCase("fetchUserAddressList")) {
                    // The reply combines one BTC entry with every non-BTC wallet row of the
                    // current wallet ID. Each entry carries net, address, the encrypted key
                    // fields, encryptId and the wallet name.
                    List<WalletDataDB> list = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);

                    // The BTC row is looked up on its own, not taken from the list above. It is
                    // used only if its remark is empty, equals "all", or equals its own net
                    // ignoring case.
                    WalletDataDB first = WalletDBHelper.getWalletsByCreatetagTokenNameNote("BTC");

                    JSONObject object = new JSONObject();

                    try {

                        JSONArray arr = new JSONArray();
                        // Put first in the array, so a qualifying BTC entry always leads
                        // addressList.
                        if (first != null && (TextUtils.isEmpty(first.getRemark())
                                || "all".equalsIgnoreCase(first.getRemark())
                                || first.getNet().equalsIgnoreCase(first.getRemark()) ))

                        {
                            JSONObject jsObj = new JSONObject();
                            jsObj.put("net", first.getNet());
                            jsObj.put("address", first.getAddress());
                            jsObj.put("privateKey", first.getEncryptPrivate());
                            jsObj.put("mnemonic", first.getEncryptMnemonic());
                            jsObj.put("encryptId", first.getEncryptId());
                            jsObj.put("walletName", GlobalHelper.getWalletName(first.getCreateTag(), "Wallet"));
                            arr.put(jsObj);
                        }

                        for (WalletDataDB db : list) {
                            JSONObject jsObj = new JSONObject();
                            // BTC rows from the list are skipped, so BTC appears at most once.
                            // With list BTC, ETH, TRX and a qualifying BTC row, the reply is [BTC,
                            // ETH, TRX]; if the remark does not qualify, it is [ETH, TRX].
                            if(db.getNet().equalsIgnoreCase("BTC")) {
                                continue;
                            }
                            jsObj.put("net", db.getNet());
                            jsObj.put("address", db.getAddress());
                            jsObj.put("privateKey", db.getEncryptPrivate());
                            jsObj.put("mnemonic", db.getEncryptMnemonic());
                            jsObj.put("encryptId", db.getEncryptId());
                            jsObj.put("walletName", GlobalHelper.getWalletName(db.getCreateTag(), "Wallet"));
                            arr.put(jsObj);
                        }
                        jsonObject.put("status", "success");
                        object.put("addressList", arr);
                        jsonObject.put("result", object);
                        // The JSON is built on the bridge thread and only the script call is
                        // posted; status is set above, without returnData.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while building, JSONException included, is only printed, and
                        // the page gets no reply to this request.
                        e.printStackTrace();
                    }
                } else if (api.equalsIgnoreCase("broadcastMessage")) {
                    // Echoes the request back with success and forwards it nowhere.
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("saveH5Data")) {
                    // Content is parsed as JSON text holding key and value; a missing key throws
                    // JSONException, which postMessage rethrows.
                    JSONObject jsonObject1 = new JSONObject(content);
                    String key = jsonObject1.getString("key");
                    if (jsonObject1.has("value")) {
                        // A nested object is stored as its JSON text and a string as it is,
                        // without quotes. Any other type, such as a number, boolean or array, is
                        // stored through toString, so {"key":"n","value":5} stores "5".
                        if (jsonObject1.get("value") instanceof JSONObject) {

                            H5DataHelper.insertData(key, jsonObject1.getJSONObject("value").toString());
                        } else if (jsonObject1.get("value") instanceof String) {
                            H5DataHelper.insertData(key, jsonObject1.getString("value"));
                        } else {
                            H5DataHelper.insertData(key, jsonObject1.get("value").toString());
                        }
                        returnData(jsonObject);
                    } else {
                        // Without a value key nothing is stored and the reply carries status
                        // error.
                        returnErrorData(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("getH5Data")) {
                    JSONObject jsonObject1 = new JSONObject(content);
                    String key = jsonObject1.getString("key");
                    H5Data data = H5DataHelper.getData(key);
                    JSONObject jsonObject2 = new JSONObject();
                    // An unknown key gives an empty result object rather than an error.
                    if (data != null) {
                        jsonObject2.put("value", data.getValue());
                        jsonObject2.put("key", data.getKey());
                    }
                    jsonObject.put("result", jsonObject2);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("delH5Data")) {
                    JSONObject jsonObject1 = new JSONObject(content);
                    String key = jsonObject1.getString("key");
                    H5DataHelper.deleteData(key);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("home-scan")) {
                    if (jscallBack != null) {
                        jscallBack.getScan(jsonObject);
                    }
                } else if (api.equalsIgnoreCase("getCollectionList")) {
                    // Each item is serialized to JSON text and parsed back into a JSONObject, so
                    // the list nests real objects; allTokenConfigs and historyDapp use the same
                    // pattern.
                    List<DappData> list = DappHelper.getAllCollection();
                    JSONObject tmp = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (DappData item : list) {
                        String json = JsonUtil.ObjectToJson(item);
                        array.put(new JSONObject(json));
                    }
                    tmp.put("list", array);
                    jsonObject.put("result", tmp);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("verifyPsw")) {
                    if (jscallBack != null) {
                        // Unlike most callbacks, verifyPsw is invoked on the UI thread through the
                        // view's queue. This branch sends no reply itself, and with a null
                        // callback nothing happens.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                jscallBack.verifyPsw(webView, jsonObject);
                            }
                        });

                    }
                } else if (api.equalsIgnoreCase("paste")) {
                    // Reads the clipboard through the view's context on the bridge thread; the
                    // reply nests the text as result.result.
                    String str = StringUtil.paste(webView.getContext());
                    JSONObject data = new JSONObject();
                    data.put("result", str);
                    jsonObject.put("result", data);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("setRightMenu")) {
                    if (jscallBack != null) {
                        jscallBack.setRightMenu(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("setIfBackup")) {
                    if (jscallBack != null) {
                        jscallBack.setIfBackup(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("setPassword")) {
                    if (jscallBack != null) {
                        jscallBack.setPassword(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("shareWay")) {
                    if (jscallBack != null) {
                        jscallBack.shareWay(jsonObject);
                    }
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("eventForwarding")) {
                    if (jscallBack != null) {
                        // The callback gets the view as well and sends any answer itself, because
                        // this branch queues no reply.
                        jscallBack.eventForwarding(webView, jsonObject);
                    }

                } else if (api.equalsIgnoreCase("eventForwarding")) {
                    returnData(jsonObject);
                    if (jscallBack != null) {
                        jscallBack.eventForwarding(webView, jsonObject);
                    }
                } else if (api.equalsIgnoreCase("allTokenConfigs")) {

                    List<CoinData> list = CoinHelper.getAll();
                    JSONObject tmp = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (CoinData item : list) {
                        String json = JsonUtil.ObjectToJson(item);
                        array.put(new JSONObject(json));
                    }
                    tmp.put("list", array);
                    jsonObject.put("result", tmp);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("getTokenByContract")) {

                    // Here content must be a nested JSON object, read with getJSONObject, and its
                    // contract field is the address looked up.
                    JSONObject jsonObj = jsonObject.getJSONObject("content");

                    String contract = jsonObj.getString("contract");
                    CoinData data = CoinHelper.getCoinByContractAddr(contract);
                    // If no coin matches, the reply still reports success but carries no result
                    // key.
                    if(data != null) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("symbol",data.getSymbol());
                        tmp.put("contractAddr",data.getContractAddr());
                        tmp.put("name",data.getName());
                        tmp.put("net",data.getNet());
                        jsonObject.put("result", tmp);
                    }

                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("backCustomToken")) {
                    if (jscallBack != null) {
                        // The callback runs before the reply is queued, the reverse of
                        // changeTokenStatus below.
                        jscallBack.backCustomToken(webView, jsonObject);
                    }
                    returnData(jsonObject);
                }  else if(api.equalsIgnoreCase("changeTokenStatus")) {
                    // The reply is queued before the callback runs, so the page gets success
                    // whatever the callback then does.
                    returnData(jsonObject);
                    if (jscallBack != null) {
                        jscallBack.changeTokenStatus(webView, jsonObject);
                    }

                } else if(api.equalsIgnoreCase("encryptionKey")) {
                    // Answers from the current user's wallet row, returning its encryptMnemonic
                    // field as stored.
                    WalletDataDB walletCurrentUser = WalletDBHelper.getWalletCurrentUser();
                    JSONObject tmp = new JSONObject();
                    tmp.put("encryptMnemonic",walletCurrentUser.getEncryptMnemonic());
                    jsonObject.put("result", tmp);
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("historyDapp")) {
                    List<DappData> list = DappHelper.getDappHistoryList();
                    JSONObject tmp = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (DappData item : list) {
                        String json = JsonUtil.ObjectToJson(item);
                        array.put(new JSONObject(json));
                    }
                    tmp.put("list", array);
                    jsonObject.put("result", tmp);
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("clearHistoryDapp")) {
                    // Deletes every dapp history row, then replies with success.
                    DappHelper.deleteAllRecord();
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("delHistoryDapp")) {
                    JSONObject tmp = jsonObject.getJSONObject("content");
                    String id = tmp.getString("id");
                    DappHelper.deleteRecord(id);
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("addCollect")) {
                    JSONObject tmp = jsonObject.getJSONObject("content");

                    // The dapp arrives as JSON text under content.dapp and is mapped to DappData.
                    // Collect and cancelCollect both post event code 10004 on the default EventBus
                    // for subscribers.
                    DappData dappData = JsonUtil.JsonToObject(tmp.getString("dapp"), DappData.class);
                    DappHelper.collect(dappData);
                    EventBus.getDefault().post(new EventBusData(10004));
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("cancelCollect")) {
                    JSONObject tmp = jsonObject.getJSONObject("content");

                    DappData dappData = JsonUtil.JsonToObject(tmp.getString("dapp"), DappData.class);
                    DappHelper.cancelCollect(dappData);
                    EventBus.getDefault().post(new EventBusData(10004));
                    returnData(jsonObject);
                } else if(api.equalsIgnoreCase("upMessage")) {
                    JSONObject tmp = jsonObject.getJSONObject("content");

                    // The whole content object is mapped to an EventDB row and inserted.
                    EventDB eventDB = JsonUtil.JsonToObject(tmp.toString(), EventDB.class);
                    EventHelper.insertEvent(eventDB);
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("addBookmark")) {
                    JSONObject content1 = jsonObject.getJSONObject("content");
                    DappData dappData = JsonUtil.JsonToObject(content1.getString("dapp"), DappData.class);
                    DappHelper.addMark(dappData);
                    // Bookmark add and delete post code 10007, where collection changes post
                    // 10004.
                    EventBus.getDefault().post(new EventBusData(10007));
                    returnData(jsonObject);
                }  else if(api.equalsIgnoreCase("delBookmark")) {
                    JSONObject tmp = jsonObject.getJSONObject("content");
                    DappData dappData = JsonUtil.JsonToObject(tmp.getString("dapp"), DappData.class);

                    DappHelper.deleteMark(dappData);
                    EventBus.getDefault().post(new EventBusData(10007));
                    returnData(jsonObject);
                } else if (api.equalsIgnoreCase("estimateFee")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    // The SDK branches from here on log the request, send no reply and call the
                    // callback directly, so it must be set before any of these arrive.
                    jscallBack.estimateFee(jsonObject);
                } else if (api.equalsIgnoreCase("transaction")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.transaction(jsonObject);
                } else if (api.equalsIgnoreCase("transferToken")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.transferToken(jsonObject);
                } else if (api.equalsIgnoreCase("newMnemonic")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.newMnmonic(jsonObject);
                } else if (api.equalsIgnoreCase("decryptMnemonic")) {
                    // Request carries key material, so only the api name is logged
                    EasyLog.print("SDK Request <=== " + api);
                    jscallBack.decryptMnemonic(jsonObject);
                } else if(api.equalsIgnoreCase("importPrivateKey")) {
                    // importPrivateKey, importMnemonic, validateMnemonic and derivePrivate also
                    // log only the api name, while the other SDK requests log the full request
                    // text.
                    EasyLog.print("SDK Request <=== " + api);
                    jscallBack.importPrivateKey(jsonObject);
                } else if (api.equalsIgnoreCase("importMnemonic")) {
                    EasyLog.print("SDK Request <=== " + api);
                    jscallBack.importMnemonic(jsonObject);
                } else if (api.equalsIgnoreCase("checkContract")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.checkContract(jsonObject);
                } else if (api.equalsIgnoreCase("aptisRegisterCoin")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.aptisRegisterCoin(jsonObject);
                } else  if (api.equalsIgnoreCase("aptregisterCoin")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.aptregisterCoin(jsonObject);
                } else if (api.equalsIgnoreCase("isValidAddress")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.isValidAddress(jsonObject);
                } else if (api.equalsIgnoreCase("validateMnemonic")) {
                    EasyLog.print("SDK Request <=== " + api);
                    jscallBack.validateMnemonic(jsonObject);
                } else if (api.equalsIgnoreCase("approveTransaction")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.approveTransaction(jsonObject);
                } else if (api.equalsIgnoreCase("withdrawToContract")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.withdrawToContract(jsonObject);
                } else if (api.equalsIgnoreCase("subscribeTransaction")) {
                    EasyLog.print("SDK Request <=== " + s1);
                    jscallBack.subscribeTransaction(jsonObject);
                } else if (api.equalsIgnoreCase("derivePrivate")) {
                    EasyLog.print("SDK Request <=== " + api);
                    jscallBack.derivePrivate(jsonObject);
                }
            }
        } catch (JSONException e) {
            // A JSONException thrown on the bridge thread by parsing or by a missing key leaves
            // postMessage as an unchecked exception.
            throw new RuntimeException(e);
        }

    }

    /**
     * Queues the reply on the view's UI thread, where evaluateJavascript must be called. Status is
     * set to success inside the task, replacing any earlier status. The whole request object, with
     * api, content and any result, is passed to window.postMessage with target origin '*'.
     */
    private void returnData(JSONObject jsonObject) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonObject.put("status", "success");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The object's JSON text is placed directly into the script as an object literal.
                webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }


    /**
     * Delivers the reply the same way as returnData but with status error; only saveH5Data uses
     * it.
     */
    private void returnErrorData(JSONObject jsonObject) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonObject.put("status", "error");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

}
