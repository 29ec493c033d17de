/*
 * Hosts a full-screen H5 page in a WebView and serves as its h5ClientCallback, so page script can
 * ask native code to derive keys, sign and send transactions, check addresses, scan codes and open
 * other screens. Most wallet requests are stored in a field, then handed to SDKService on the
 * WebView's UI thread. The result comes back as an EventBus event, and EventData writes api,
 * result and status into the stored request and posts it to the page with window.postMessage. The
 * popup dialog_webView and the buy and sell tab views share this callback, and some replies go to
 * both the main and the popup view.
 */
package com.obmevo.wallet.ui.h5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.H5DataHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew3.buy.BSTitleView;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.ImportWalletActivity;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;
import com.obmevo.wallet.ui.activity.dapp.EventConstans;
import com.obmevo.wallet.ui.adapter.BTCAddressAdapter;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page bridge and title-bar listener in one object: the h5ClientCallback methods take the page's
 * JSON requests, and the OnTitleBarListener side turns title-bar clicks into messages for the
 * page.
 */
public class H5BrowserActivity extends BaseAppActivity implements h5ClientCallback, OnTitleBarListener {
    /**
     * Main WebView. Most replies are evaluated here, and browser_web.post is the usual way this
     * class moves work onto its UI thread before calling the service or evaluating script.
     */
    H5WebView browser_web;
    /**
     * Maps each page URL to the title in effect when that URL first finished loading, so going
     * back to a page restores its title.
     */
    Map<String, String> titleMap = new HashMap<>();
    /**
     * WebView inside the current popup, assigned when showDialog's layout binds. It stays null
     * until the first popup opens, and every reply that also targets the popup checks it for null
     * first.
     */
    H5WebView dialog_webView;
    TitleBar title_bar;
    private FullScreenDialog dialog;
    /**
     * 1 means full-screen mode: the title bar is removed and the title_view spacer is kept but
     * invisible. Any other value, including the default 0, shows the title bar.
     */
    int isFull;
    /**
     * Current page title. It starts from the pageTitle extra, getOpenPage type 1 can replace it,
     * and onPageFinished copies it into titleMap the first time a URL finishes.
     */
    String title;
    /*js 格式数据*/
    JSONObject jsonObject, scanObj, importMnemonic, derivePrivate,
            decryptMnemonic, estimateFee, transaction,
            transferToken, approveTransaction, withdrawToContract, subscribeTransaction,
            checkContract, isValidAddress, importPrivateKey, newMnJSON, validateMnemonic;
    /**
     * Payment-password dialog builder created by verifyPsw. It is null until the first password
     * prompt, and the later clearInput and dismiss calls reuse it.
     */
    PayPasswordDialog.Builder payDialog;
    /**
     * Bound service that does the wallet work. It is null until onServiceConnected runs, and
     * bridge methods that find it null return without calling it and without replying to the page.
     */
    SDKService sdkService;
    private FingerprintCore mFingerprintCore;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;
    /**
     * Never changed in this class, so the wallet-creation screen always receives 1 as its isImport
     * extra.
     */
    private int isImport = 1;

    /**
     * Start time for the load-time log. onResume sets it and each onPageFinished resets it, so
     * each logged duration runs from the last resume or the previous page finish.
     */
    long mTime = 0;//页面加载用时
    /**
     * Fingerprint outcome handler: success and failure only show a toast, while error and start
     * results are ignored. The page's verifyPsw reply comes instead from the keyguard path in
     * onActivityResult.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            toast(R.string.fingerprint_recognition_success);
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            toast(R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {

        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    /*SDK 服务连接*/
    public ServiceConnection SDKserviceConnection = new ServiceConnection() {
        // Runs asynchronously some time after bindService in onResume, so a bridge call made
        // before this point finds sdkService null and is dropped.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast is valid only because SDKService returns its own SDKBinder, which means the
            // service runs in this process.
            SDKService.SDKBinder binder = (SDKService.SDKBinder) service;
            EasyLog.print("更新钱包 3============= 连接");
            sdkService = binder.getMyService();
            // The WebView also gets the service so it can make direct SDK calls of its own.
            browser_web.setSDK(sdkService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * Opens the browser with only the open_url extra, so the title bar keeps whatever title its
     * layout sets.
     */
    public static void show(Context activity, String url) {
        Intent intent = new Intent(activity, H5BrowserActivity.class);
        intent.putExtra("open_url", url);
        activity.startActivity(intent);
    }

    /**
     * Same as the one-argument form, plus a pageTitle extra that initView applies to the title
     * bar.
     */
    public static void show(Context activity, String url, String pageTitle) {
        Intent intent = new Intent(activity, H5BrowserActivity.class);
        intent.putExtra("open_url", url);
        intent.putExtra("pageTitle", pageTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds when the base class's onCreate runs.
        // EventData only receives events if this activity is registered.
        isRegistEvent = true;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onResume. Bridge calls that arrive after this point see
        // whatever sdkService reference was last assigned.
        unbindService(SDKserviceConnection);
    }

    @Override
    protected void initView() {
        browser_web = findViewById(R.id.browser_web);
        title_bar = findViewById(R.id.title_bar);
        // The extra defaults to 0, so callers that never pass isFull get the normal title bar.
        isFull = getInt("isFull", 0);

        title = getString("pageTitle");
        // In full-screen mode the spacer is made INVISIBLE rather than GONE, so it keeps its
        // layout space while hiding the bar. In normal mode the spacer is removed because the
        // visible bar takes its place.
        if (isFull == 1) {
            title_bar.setVisibility(View.GONE);
            findViewById(R.id.title_view).setVisibility(View.INVISIBLE);
        } else {
            title_bar.setVisibility(View.VISIBLE);
            findViewById(R.id.title_view).setVisibility(View.GONE);
        }
        // A null or empty pageTitle leaves the layout's title in place.
        if (!TextUtils.isEmpty(title))
            title_bar.setTitle(title);

    }

    /**
     * Builds the fingerprint and keyguard helpers. initData calls it first, and verifyPsw needs
     * mKeyguardLockScreenManager to exist for lock types 1 and 4.
     */
    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 resumes the request that verifyPsw saved in jsonObject before it showed
        // the keyguard screen.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                /*指纹验证成功*/
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the saved password request as successful. The post keeps the
                        // evaluateJavascript calls on the WebView's thread.
                        try {
                            jsonObject.put("status", "success");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // The same success message goes to the main page and, if one has been
                        // created, the popup WebView, because either of them may have sent the
                        // verifyPsw request.
                        browser_web.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        if (dialog_webView != null) dialog_webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });


            } else {
                // On a failed or cancelled keyguard check, only a toast is shown and no status is
                // posted back for the request.
                toast(R.string.fingerprint_recognition_failed);
            }
        } else if (requestCode == 102) {
            // A cancelled scan or a missing result intent sends nothing to the page, so the page's
            // scan request stays unanswered.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            // ScanCodeQuickZxingActivity returns the decoded code text in the qrCode extra.
            String text = data.getStringExtra("qrCode");
            /*js 扫码结果回调 提醒改函数在主线程中执行*/
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fills the request object saved by getScan. For scanned text abc the page
                        // receives the original request plus "status":"success" and
                        // "result":{"result":"abc"}.
                        scanObj.put("status", "success");
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("result", text);
                        scanObj.put("result", jsonObject2);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    browser_web.evaluateJavascript("window.postMessage(" + scanObj + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventData(EventBusData eventBusData) {
        switch (eventBusData.getType()) {

            // Answers importMnemonic: the event data becomes the result, and status success is
            // added.
            case 50104:/*助记词导入*/
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    importMnemonic.put("api", "importMnemonic");
                    importMnemonic.put("result", obj);
                    importMnemonic.put("status", "success");
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + importMnemonic + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers importPrivateKey. Unlike the mnemonic import, no status field is added here.
            case 50105:/*私钥导入*/
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    importPrivateKey.put("api", "importPrivateKey");
                    importPrivateKey.put("result", obj);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + importPrivateKey + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers derivePrivate with status success. Only the main page receives it.
            case 50001:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    derivePrivate.put("api", "derivePrivate");
                    derivePrivate.put("result", obj);
                    derivePrivate.put("status", "success");
                    EasyLog.print("postMessage===>derivePrivate");
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + derivePrivate + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers decryptMnemonic with status success, sent only to the main page.
            case 50013:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    decryptMnemonic.put("api", "decryptMnemonic");
                    decryptMnemonic.put("result", obj);
                    decryptMnemonic.put("status", "success");
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + decryptMnemonic + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers estimateFee without adding a status field. The popup gets the message first
            // when it exists, because fee prompts are often shown inside it.
            case 50007:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    estimateFee.put("api", "estimateFee");
                    estimateFee.put("result", obj);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                EasyLog.print("Send EstimateFee Message===>" + estimateFee);
                                dialog_webView.evaluateJavascript("window.postMessage(" + estimateFee + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }

                            // The main view is checked for null as well, although the runnable is
                            // already queued on that same view.
                            if (browser_web != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                browser_web.evaluateJavascript("window.postMessage(" + estimateFee + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers transaction. The result goes to the main page and then to the popup, so a
            // send started from either view receives it.
            case 50008:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    transaction.put("api", "transaction");
                    transaction.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {

                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + transaction + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                dialog_webView.evaluateJavascript("window.postMessage(" + transaction + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Answers transferToken. Like transaction, it is sent to both the main view and the
            // popup.
            case 50009:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    transferToken.put("api", "transferToken");
                    transferToken.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {

                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + transferToken + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });
                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                dialog_webView.evaluateJavascript("window.postMessage(" + transferToken + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers approveTransaction and goes to both WebViews.
            case 50016:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    approveTransaction.put("api", "approveTransaction");
                    approveTransaction.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage(" + approveTransaction + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                dialog_webView.evaluateJavascript("window.postMessage(" + approveTransaction + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers withdrawToContract and goes to both WebViews.
            case 50017:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    withdrawToContract.put("api", "withdrawToContract");
                    withdrawToContract.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage(" + withdrawToContract + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                dialog_webView.evaluateJavascript("window.postMessage(" + withdrawToContract + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers subscribeTransaction and goes to both WebViews.
            case 50018:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    subscribeTransaction.put("api", "subscribeTransaction");
                    subscribeTransaction.put("result", obj);

                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage(" + subscribeTransaction + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                            if (dialog_webView != null) {
                                /*js 数据回调 需要在主线程中执行*/
                                dialog_webView.evaluateJavascript("window.postMessage(" + subscribeTransaction + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }

                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers checkContract with status success, sent only to the main page.
            case 50012:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    checkContract.put("api", "checkContract");
                    checkContract.put("result", obj);
                    checkContract.put("status", "success");
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage(" + checkContract + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers isValidAddress, sent only to the main page and without a status field.
            case 50015:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    isValidAddress.put("api", "isValidAddress");
                    isValidAddress.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage(" + isValidAddress + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }

                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Answers newMnmonic; the service's result is sent back under api newMnemonic.
            case 50006:
                try {
                    JSONObject newMn = new JSONObject(eventBusData.getEventData());
                    newMnJSON.put("api", "newMnemonic");
                    newMnJSON.put("result", newMn);
                    newMnJSON.put("status", "success");
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + newMnJSON + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Builds a new message instead of using a stored request, so this network-status push
            // reaches the page even if the page never asked:
            // {"api":"networkChange","content":{"isConnected":0}}.
            case 90000://关闭网络
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("api", "networkChange");
                            JSONObject json = new JSONObject();
                            json.put("isConnected", 0);
                            obj.put("content", json);
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {


                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            // Same message as the disconnect case, with isConnected set to 1.
            case 90001://开启网络
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("api", "networkChange");
                            JSONObject json = new JSONObject();
                            json.put("isConnected", 1);
                            obj.put("content", json);
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {


                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            // Answers validateMnemonic with the service's result and no status field.
            case 50014:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    validateMnemonic.put("api", "validateMnemonic");
                    validateMnemonic.put("result", obj);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            /*js 数据回调 需要在主线程中执行*/
                            browser_web.evaluateJavascript("window.postMessage(" + validateMnemonic + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*派生私钥*/
    @Override
    public void derivePrivate(JSONObject content) {
        derivePrivate = content;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    /*js 接口方法中  需要在主线程中执行*/
                    if (sdkService != null) {
                        // All request fields are nested under a content object. The same shape is
                        // read by every bridge method that reaches the service.
                        JSONObject contentObj = content.getJSONObject("content");
                        String encryptId = contentObj.getString("encryptId");
                        String net = contentObj.getString("net");
                        String mnemonic = contentObj.getString("mnemonic");
                        String privateKey = contentObj.getString("privateKey");
                        sdkService.getPrivateKey(net, encryptId, mnemonic, privateKey, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*助记词解密*/
    @Override
    public void decryptMnemonic(JSONObject content) {
        decryptMnemonic = content;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    /*js 接口方法中  需要在主线程中执行*/
                    if (sdkService != null) {
                        JSONObject contentObj = content.getJSONObject("content");
                        String encryptId = contentObj.getString("encryptId");
                        String mnemonic = contentObj.getString("mnemonic");
                        sdkService.jsDecryptMnemonic(mnemonic, encryptId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void validateMnemonic(JSONObject content) {
        try {
            this.validateMnemonic = content;
            if (sdkService != null) {
                JSONObject jsonObject = content.getJSONObject("content");
                // This method reads the key mnemonics (plural), while importMnemonic and
                // derivePrivate read mnemonic.
                final String mnemonic = jsonObject.getString("mnemonics");
                /*js 接口方法中  需要在主线程中执行*/
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.validateMnemonic(mnemonic);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPageTitle(String conStr) {
        try {
            JSONObject conobj = new JSONObject(conStr);
            JSONObject obj = conobj.has("content") ? conobj.getJSONObject("content") : conobj;
            String pagetitle = obj.getString("title");
            if (!TextUtils.isEmpty(pagetitle))
                title_bar.setTitle(pagetitle);
        } catch (JSONException e) {
            // Malformed JSON or a missing title key leaves this method as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /*生命周期恢复*/
    @Override
    protected void onResume() {
        // The page timer is reset, WebView timers resume and the service is bound again each time
        // the activity comes to the front.
        super.onResume();
        mTime = System.currentTimeMillis();
        if (browser_web != null)
            browser_web.resumeTimers();
        Intent bindIntent = new Intent(this, SDKService.class);
        bindService(bindIntent, SDKserviceConnection, Context.BIND_AUTO_CREATE);
        // Relies on url, which initData sets. If the opening URL contains pushNotification, the
        // current notification permission is pushed unasked, so a page can update after the user
        // returns from system settings.
        if (url.contains("pushNotification")) {
            /*推送通知权限*/
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject();
                        boolean status = SystemHelper.isNotificationEnabled(H5BrowserActivity.this);
                        JSONObject json = new JSONObject();
                        json.put("pushAuthorizationStatus", status);
                        // This unrequested reply carries only status and result, with no api
                        // field.
                        object.put("status", "success");
                        object.put("result", json);
                        /*js 数据回调 需要在主线程中执行*/
                        browser_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Adds or clears FLAG_SECURE to block or allow screenshots and screen recording. It checks the
     * current window flags first, so the flags change only when the requested state differs.
     */
    private void setWindowSecure(boolean securiy) {
        if (securiy) {
            //阻止截图（防录屏设置）
            if ((getWindow().getAttributes().flags &
                    WindowManager.LayoutParams.FLAG_SECURE) !=
                    0) return;//有设置了，不需要再次设置
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            //允许截图
            if ((getWindow().getAttributes().flags &
                    WindowManager.LayoutParams.FLAG_SECURE) ==
                    0) return;//没有设置，则取消设置
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    String url;

    @Override
    protected void initData() {
        initFingerprintCore();
        url = getString("open_url");
        // Injection happens before loadUrl so the page's first script can already reach this
        // callback.
        browser_web.inject(this);
        EasyLog.print("H5Url ===== " + url);
        browser_web.setWebViewClient(new WowWebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Example: A finishes with title Wallet and is stored. getOpenPage sets the title
                // to Send and loads B, which is stored with Send. Going back, A is found in the
                // map and the title returns to Wallet.
                if (!titleMap.containsKey(url)) {
                    titleMap.put(url, title);
                } else {
                    title_bar.setTitle(titleMap.get(url));
                }

                // Reaching these wallet-creation pages removes the H5 data saved under these keys,
                // so each creation attempt starts from a clean state.
                if (url.contains("newcreat-menc")) {
                    /*重置创建钱包的数据*/
                    H5DataHelper.deleteData("yzmenc-suimenc");
                    H5DataHelper.deleteData("yzmenc-sui");
                }

                if (url.contains("creat-one")) {
                    /*重置创建钱包的数据*/
                    H5DataHelper.deleteData("creatmenc-menc");
                }
                // Screen capture is blocked only while the finished page's URL contains
                // newcreat-menc. Every other page that finishes clears the flag again.
                setWindowSecure(!TextUtils.isEmpty(url) && url.contains("newcreat-menc"));
                long endTime = System.currentTimeMillis();
                // Logs the time since the previous finish or resume, then restarts the timer for
                // the next page.
                EasyLog.print(url + " ---- 页面耗时 ---- " + (endTime - mTime));
                mTime = System.currentTimeMillis();
            }
        });
        browser_web.loadUrl(url);
        // Hidden by default; setRightMenu makes the button visible once the page describes it.
        title_bar.getRightView().setVisibility(View.GONE);
        title_bar.setOnTitleBarListener(this);
        // Risk-warning dialog shared by the openDapp and openSearch actions. Confirming it opens
        // DappActivity for the dapp it was given.
        builder = new DappGoDialog.Builder(this, false).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {
                DappActivity.Companion.showActivity(H5BrowserActivity.this, data);
            }
        }).setThemeStyle(BaseDialog.ANIM_BOTTOM);
    }

    DappGoDialog.Builder builder;

    /*获取消息通知授权状态*/
    @Override
    public void getPushStatus(JSONObject content) {
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean status = SystemHelper.isNotificationEnabled(H5BrowserActivity.this);
                    JSONObject json = new JSONObject();
                    json.put("pushAuthorizationStatus", status);
                    content.put("status", "success");
                    content.put("result", json);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*获取推送通知权限*/
    @Override
    public void pushAuthorizationStatus(JSONObject content) {
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean status = SystemHelper.isNotificationEnabled(H5BrowserActivity.this);
                    JSONObject json = new JSONObject();
                    json.put("pushAuthorizationStatus", status);
                    content.put("status", "success");
                    content.put("result", json);
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*调整设置通知权限*/
    @Override
    public void pushAuthorizationSetting(JSONObject content) {
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    content.put("status", "success");
                    /*js 数据回调 需要在主线程中执行*/
                    browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                            Intent intent = new Intent();
                            // On API 26 and above the notification settings screen takes the
                            // package name in EXTRA_APP_PACKAGE. API 21 to 25 uses the app_package
                            // and app_uid extras instead. Anything older falls back to the app's
                            // details page.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                            } else {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                            }
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // On the favourites and history page the right button sends onClearHistroyDapp. Everywhere
        // else it sends rightMenuClick with index 0, because setRightMenu only ever shows the
        // first button.
        if (url.contains("favoritesHis")) {
            /*dApp收藏显示右侧清空*/
            try {
                JSONObject object = new JSONObject();
                object.put("api", "onClearHistroyDapp");
                object.put("result", new JSONObject());
                browser_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
        /*自定义右键点击回调*/
            try {
                JSONObject object = new JSONObject();
                object.put("api", "rightMenuClick");
                JSONObject object1 = new JSONObject();
                object1.put("index", 0);
                object.put("result", object1);
                browser_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*token兑换提交*/
        if (url.contains("addTokens?step=2")) {
            try {
                JSONObject object = new JSONObject();
                object.put("api", "submitCustomToken");
                browser_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                if (dialog != null)
                    dialog.dismiss();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /*返回按钮全局处理*/
    @Override
    public void onBackPressed() {
        if (browser_web.canGoBack()) {
            browser_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /*token状态修改*/
    @Override
    public void changeTokenStatus(H5WebView h5WebView, JSONObject content) {
        try {
            /*token状态修改，需要显示到主线程中执行*/
            H5BrowserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject c = content.getJSONObject("content");
                        String type = c.getString("type");
                        if ("changeTokenStatus".equalsIgnoreCase(type)) {
                            EventBus.getDefault().post(new EventBusData(11008, content.toString()));
                        } else if ("".equalsIgnoreCase(type)) {

                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*设置右侧文字或相应的图标标题 可点击函数*/
    @Override
    public void setRightMenu(JSONObject content) {
        try {
            JSONObject data = content.getJSONObject("content");
            JSONArray buttons = data.getJSONArray("buttons");
            /*只取第一个按钮*/
            if (buttons.length() > 0) {
                JSONObject btn = buttons.getJSONObject(0);
                /*title控件修改 需要在主线程中*/
                H5BrowserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When text is present, iconType is not read, so text wins if the page
                        // sends both.
                        if (btn.has("text")) {
                            try {
                                title_bar.setRightTitle(btn.getString("text"));
                                title_bar.setRightIcon(null);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            title_bar.setRightTitle("");
                            String iconType = null;
                            try {
                                // An entry with neither text nor iconType throws here as a
                                // RuntimeException on the UI thread.
                                iconType = btn.getString("iconType");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // Returns before the visibility line, so an empty iconType leaves the
                            // button in its earlier visibility state with its text and icon
                            // cleared.
                            if (TextUtils.isEmpty(iconType)) {
                                title_bar.setRightIcon(null);
                                return;
                            }
                            // An iconType outside this set clears the text but sets no icon, and
                            // the button is still made visible below.
                            if ("filter".equalsIgnoreCase(iconType)) {
                                /*过滤*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.icon_filter));
                            } else if ("close".equalsIgnoreCase(iconType)) {
                                /*关闭*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.b_ic_close));
                            } else if ("share".equalsIgnoreCase(iconType)) {
                                /*分享*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_recieve_share));
                            } else if ("more".equalsIgnoreCase(iconType)) {
                                /*更多*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.b_ic_more));
                            } else if ("history".equalsIgnoreCase(iconType)) {
                                /*历史*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.d_ulla_history));
                            } else if ("add".equalsIgnoreCase(iconType)) {
                                /*添加*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.icon_add_coin));
                            } else if ("delete".equalsIgnoreCase(iconType)) {
                                /*删除*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_delete));
                            } else if ("allRead".equalsIgnoreCase(iconType)) {
                                /*全部已读*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.message_all_read));
                            } else if ("sao".equalsIgnoreCase(iconType)) {
                                /*扫一扫*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_home_scan));
                            } else if ("buy".equalsIgnoreCase(iconType)) {
                                /*购买*/
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_right_buy));
                                // Only the buy icon is tinted with the theme colour and given a
                                // fixed 18 by 15 dp size; the other icons keep their drawable's
                                // own colour and size.
                                title_bar.setRightIconTint(PaletteColor.color);
                                title_bar.setRightIconSize(SystemHelper.dp2px(18), SystemHelper.dp2px(15));
                            }
                        }
                        // Reached for text buttons and for any non-empty iconType, known or not.
                        title_bar.getRightView().setVisibility(View.VISIBLE);
                    }
                });
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /*js 占位调用扫码界面*/
    @Override
    public void getScan(JSONObject content) {
        scanObj = content;
        // 检查拍摄存储权限
        requsetCameralPermission();

    }

    @Override
    public void getAvailableBalance(String content) {
        h5ClientCallback.super.getAvailableBalance(content);
    }

    @Override
    public void setPassword(JSONObject content) {
        try {
            JSONObject object = content.getJSONObject("content");
            String password = object.getString("text");
            WalletDaoUtils.putPayPsw(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backCustomToken(H5WebView h5WebView, JSONObject content) {
        /*删除token兑换成功*/
        H5BrowserActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.dismiss();

            }
        });

    }

    /*token相关事件传递*/
    @Override
    public void eventForwarding(H5WebView h5WebView, JSONObject content) {
        h5WebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject contentJSON = content.getJSONObject("content");
                    // When content has no type key at all, the request is echoed to the main page
                    // as updateNetworks with status success.
                    if (!contentJSON.has("type")) {
                        /*发送更新网络广播*/
                        content.put("api", "updateNetworks");
                        content.put("status", "success");
                        /*js 数据回调 需要在主线程中执行*/
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                        return;
                    }
                    String type = contentJSON.getString("type");
                    // A choosePerson request is echoed back to the main page under api
                    // selectAddress.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("choosePerson")) {
                        /*dApp专用 选择收款人地址*/
                        content.put("api", "selectAddress");
                        content.put("status", "success");
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                        return;
                    }

                    // A changeNet request is echoed as updateNetworks, the same message that a
                    // request with no type produces.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("changeNet")) {
                        /*dApp 切换网络*/
                        content.put("api", "updateNetworks");
                        content.put("status", "success");
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                        return;
                    }

                    // Changes to which tokens show on the home screen go to other screens as
                    // EventBus type 11006, carrying the full request.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("changeHomeToken")) {
                        /*token主页显示状态修改*/
                        EventBusData eventBusData = new EventBusData(11006, content.toString());
                        EventBus.getDefault().post(eventBusData);
                        return;
                    }

                    // Both read-count updates post the same EventBus type, 11010. The receivers
                    // can tell them apart only by the type field inside the payload string.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("singleReadCount")) {
                        /*更新消息已读数量*/
                        EventBusData eventBusData = new EventBusData(11010, content.toString());
                        EventBus.getDefault().post(eventBusData);
                        return;
                    }


                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("allReadMessaged")) {
                        /*全部已读*/
                        EventBusData eventBusData = new EventBusData(11010, content.toString());
                        EventBus.getDefault().post(eventBusData);
                        return;
                    }


                    // source and target each echo the request to the main page as
                    // monitorForwarding, the same result as the namespace fallback below when no
                    // namespace is given.
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("source")) {
                        /*交易界面左右切换*/
                        content.put("api", "monitorForwarding");
                        content.put("status", "success");
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                        return;
                    }
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("target")) {
                        /*交易界面左右切换*/
                        content.put("api", "monitorForwarding");
                        content.put("status", "success");
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                        return;
                    }
                    // Any other type, including an empty one, which fails the isEmpty guards
                    // above, reaches this point. For example, type x with namespace sell is
                    // relayed as monitorForwarding to the sell tab's WebView.
                    content.put("api", "monitorForwarding");
                    content.put("status", "success");

                    JSONObject contentObj = content.getJSONObject("content");


                    String namespace = "";
                    if (contentObj.has("namespace"))
                        namespace = contentObj.getString("namespace");
                    if ("buy".equalsIgnoreCase(namespace)) {


                        // buy and sell are assigned only once showBuyDialog's layout has bound, so
                        // the buy and sell namespaces depend on the tokenbuy dialog having been
                        // opened.
                        buy.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                    } else if ("sell".equalsIgnoreCase(namespace)) {


                        sell.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                    } else {
                        browser_web.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }

                        });
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    public void setIfBackup(JSONObject content) {
        JSONObject json = null;
        try {
            json = content.getJSONObject("content");
            boolean hasBackUp = json.getBoolean("text");
            if (hasBackUp) {
                /*修改钱包已备份*/
                WalletDataDB walletCurrent = WalletDBHelper.getWalletCurrent();
                // 0 is the value this path stores in the backup flag once the page reports the
                // wallet as backed up.
                walletCurrent.setIsBackup(0);
                WalletDBHelper.saveOrUpdate(walletCurrent);
                WalletDBHelper.setBackupByCreateTag(walletCurrent.getCreateTag());
                ToastUtils.show(R.string.c_wallet_tr);
                WalletDaoUtils.liveDataCurrentWalletChange.postValue(walletCurrent);
                EventBus.getDefault().post(new EventBusData(10101));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*验证密码*/
    @Override
    public void verifyPsw(H5WebView webView, JSONObject content) {
        jsonObject = content;
        int lockType = AccountManage.getInstance().gettLockType();
        if (lockType == 1 || lockType == 4) {
            // setNeedLock(2) is written before the lock screen opens, so the app's lock state
            // changes before the user leaves for the system screen.
            AccountManage.getInstance().setNeedLock(2);
            mKeyguardLockScreenManager.showAuthenticationScreen(H5BrowserActivity.this);
        } else {
            // Auto-dismiss is off, so each path below has to dismiss the dialog itself and clear
            // the typed digits for the next prompt.
            payDialog = new PayPasswordDialog.Builder(getActivity()).setTitle(getString(R.string.pay_title)).setAutoDismiss(false)
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String psw) {
                            /*判段密码是否被锁定*/
                            if (PayUtils.isLock()) {
                                ToastUtils.show(R.string.c_tr_asf);
                                try {
                                    content.put("status", "error");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                webView.evaluateJavascript("window.postMessage(" + String.valueOf(content) + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                                dialog.dismiss();
                                payDialog.clearInput();
                                return;
                            }
                            // Otherwise the typed password is checked and the result posted back
                            // to the WebView that made the request.
                            verifyPsw(webView, psw, content);
                            dialog.dismiss();
                            payDialog.clearInput();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancelling sends status error on jsonObject, which is this call's
                            // request unless another verifyPsw call has overwritten it since.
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
                            dialog.dismiss();
                        }
                    });
            payDialog.show();
        }


    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.app_title_color);
    }

    @Override
    public void getSelectSupplier(String content) {
        h5ClientCallback.super.getSelectSupplier(content);
    }

    @Override
    public void getOpenPage(String content) {
        try {
            JSONObject conObj = new JSONObject(content);
            final int type = conObj.getInt("type");
            String finalurl_ = null;
            // url is optional here: without it, finalurl is null and the local path becomes the
            // asset prefix followed by null.
            if (conObj.has("url")) {
                finalurl_ = conObj.getString("url");
            }
            EasyLog.print("H5Url ===== " + finalurl_);
            final String finalurl = finalurl_;
            /*修改和控制界面的显示 需要在主线程中执行*/
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title_bar.getRightView().setVisibility(View.GONE);
                    switch (type) {
                        case 0:/*启动外部url*/
                            showDialog(finalurl, "");
                            break;
                        case 1:/*启动本地url*/
                            if (conObj.has("pageTitle")) {
                                try {
                                    title = conObj.getString("pageTitle");
                                    title_bar.setTitle(title);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            // Local pages are paths added to the H5 asset prefix. The title is set
                            // before loading, so onPageFinished records it for this URL.
                            browser_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + finalurl);
                            break;
                        case 2:/*启动js中的回调事件*/
                            String name = null;
                            try {
                                name = conObj.getString("name");
                                // tokenbuy shows the right title button and opens the buy and sell
                                // dialog. Both buyUrl and sellUrl are required, and a missing one
                                // stops this action.
                                if ("tokenbuy".equalsIgnoreCase(name)) {
                                    title_bar.getRightView().setVisibility(View.VISIBLE);
                                    String buyUrl = conObj.getString("buyUrl");
                                    String sellUrl = conObj.getString("sellUrl");
                                    /*构建dialog需要在主线程中进行*/
                                    H5BrowserActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBuyDialog(buyUrl, sellUrl);
                                        }
                                    });
                                } else if ("showAddressList".equalsIgnoreCase(name)) {
                                    // Opens the BTC address picker.
                                    switchAddress();
                                } else if ("openDapp".equalsIgnoreCase(name)) {
                                    // openDapp opens the dapp directly, or through the warning
                                    // dialog in mode 1 when riskTip is 1. Unlike openSearch and
                                    // openThirdDapp, it does not add the dapp to the history
                                    // records.
                                    final DappData dappData = JsonUtil.JsonToObject(conObj.getJSONObject("dapp").toString(), DappData.class);
                                    if (dappData.getRiskTip() == 1) {
                                        /*tokent弹窗tips 打开dapp*/
                                        H5BrowserActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.setData(dappData, 1).show();
                                            }
                                        });
                                    } else {
                                        // These static fields record where the dapp was opened
                                        // from, for the dapp screen to read.
                                        EventConstans.prePage = "dApp.home";
                                        EventConstans.preArea = "banner";
                                        DappActivity.Companion.showActivity(H5BrowserActivity.this, dappData);
                                    }
                                } else if ("openSearch".equalsIgnoreCase(name)) {
                                    // openSearch records the dapp in history first, then opens it
                                    // directly or, when riskTip is 1, through the warning dialog
                                    // in mode 2.
                                    final DappData dappData = JsonUtil.JsonToObject(conObj.getJSONObject("dapp").toString(), DappData.class);
                                    if (dappData != null) {
                                        DappHelper.addRecord(dappData);
                                        if (dappData.getRiskTip() == 1) {/*tokent弹窗tips 打开dapp*/
                                            H5BrowserActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    builder.setData(dappData, 2).show();
                                                }
                                            });
                                        } else {
                                            EventConstans.prePage = "dApp.search";
                                            EventConstans.preArea = "";
                                            DappActivity.Companion.showActivity(H5BrowserActivity.this, dappData);
                                        }
                                    }

                                } else if ("openThirdDapp".equalsIgnoreCase(name)) {
                                    // openThirdDapp records the dapp and opens it without checking
                                    // riskTip.
                                    final DappData dappData = JsonUtil.JsonToObject(conObj.getJSONObject("dapp").toString(), DappData.class);
                                    if (dappData != null) {
                                        DappHelper.addRecord(dappData);
                                        DappActivity.Companion.showActivity(H5BrowserActivity.this, dappData);
                                    }
                                } else if ("searchResult".equalsIgnoreCase(name)) {
                                    // Turns typed search text into an address. Text made only of
                                    // CJK characters, or any text containing a space, becomes a
                                    // web search. http addresses, and https addresses not ending
                                    // in .com, are used as given. Bare text gets an https scheme,
                                    // plus .com unless it already has a dot or ends in .com. For
                                    // example, wallet becomes an https address on wallet.com, and
                                    // docs.io gains only the scheme. An https address ending in
                                    // .com falls to the last branch and is also used unchanged.
                                    String keyword = conObj.getString("searchText");
                                    String url = null;
                                    // Matches only when every character is in the CJK ideograph
                                    // range, so mixed text such as Chinese with Latin letters goes
                                    // to the later branches.
                                    if (keyword.matches("^[\\u4e00-\\u9fa5]+$")) {
                                        url = "https://duckduckgo.com/?q=" + keyword;
                                    } else if (keyword.startsWith("http://")
                                            || (keyword.startsWith("https://") && !keyword.endsWith(".com"))) {
                                        // 如果 URL 以 "http://" 开头或者以 "https://" 开头但不以 ".com" 结尾
                                        url = keyword; // 原样打开
                                    } else if (!(keyword.startsWith("http://") || keyword.startsWith("https://")) && keyword.endsWith(".com")) {
                                        // 如果 URL 不以 "http://" 也不以 "https://" 开头但以 ".com" 结尾
                                        url = "https://" + keyword; // 添加 "https://"
                                    } else if (!(keyword.startsWith("http://") || keyword.startsWith("https://")) && !keyword.endsWith(".com")) {
                                        // 如果 URL 既不是以 "http://" 开头，也不是以 "https://"开头，且不是以 ".com" 结尾
                                        // 含空格则搜索，含 "." 则添加 "https://"，否则再在末尾添加 ".com"
                                        url = keyword.contains(" ") ? "https://duckduckgo.com/?q=" + Uri.encode(keyword) : keyword.contains(".") ? "https://" + keyword : "https://" + keyword + ".com";
                                    } else {
                                        url = keyword;
                                    }

                                    // Builds a type 1 dapp record whose name is the raw text as
                                    // typed and whose website is the normalised address.
                                    DappData dappData = new DappData();
                                    dappData.setType(1);
                                    dappData.setDappWebsite(url);//跳转地址
                                    dappData.setDappName(keyword);//名称
                                    try {
                                        // The logo is the favicon at the address's host over
                                        // https. If java.net.URL cannot parse the address, the
                                        // logo stays unset and the dapp still opens.
                                        java.net.URL url1 = new URL(url);
                                        dappData.setDappLogo("https://" + url1.getHost() + "/favicon.ico");
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                    // The id is the current time in whole seconds, so two searches
                                    // within the same second get the same id.
                                    dappData.setId(String.valueOf(System.currentTimeMillis() / 1000));
                                    DappHelper.addRecord(dappData);
                                    DappActivity.Companion.showActivity(H5BrowserActivity.this, dappData);
                                } else if ("creatend".equalsIgnoreCase(name)) {
                                    /*创建钱包跳转 创建or导入 最后关闭界面*/
                                    Intent createWalletAddActivityInt = new Intent(H5BrowserActivity.this, CreateWalletAddActivity.class);
                                    String parsedata = conObj.getString("parsedata");
                                    if (conObj.has("walletname")) {
                                        createWalletAddActivityInt.putExtra("walletName", conObj.getString("walletname"));
                                    } else {
                                        createWalletAddActivityInt.putExtra("walletName", GlobalHelper.getCurrentWalletIndexName());
                                    }
                                    createWalletAddActivityInt.putExtra("isImport", isImport);
                                    String supportChian = conObj.getString("supportChian");
                                    createWalletAddActivityInt.putExtra("showProgress", true);
                                    createWalletAddActivityInt.putExtra("canSelect", false);
                                    createWalletAddActivityInt.putExtra("canSelect", false);
                                    createWalletAddActivityInt.putExtra("walletMnemonic0rPrivateKey", parsedata);
                                    createWalletAddActivityInt.putExtra("isFromEmptyWalletLogin", true);
                                    createWalletAddActivityInt.putExtra("supportChian", supportChian);
                                    // The result is set to OK and event 1111 is posted before the
                                    // create screen starts, so this activity's caller sees OK even
                                    // if the user abandons creation.
                                    EventBus.getDefault().post(new EventBusData(1111));
                                    H5BrowserActivity.this.setResult(RESULT_OK);
                                    // This activity closes only when creation returns OK;
                                    // otherwise the user comes back to the page.
                                    H5BrowserActivity.this.startActivityForResult(createWalletAddActivityInt, new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                                            if (resultCode == RESULT_OK) {
                                                finish();
                                            }
                                        }
                                    });

                                } else if ("importWallet".equalsIgnoreCase(name)) {
                                    /*跳转到钱包导入 返回后关闭界面*/
                                    H5BrowserActivity.this.startActivityForResult(new Intent(H5BrowserActivity.this, ImportWalletActivity.class).putExtra("isFromEmptyWalletLogin", 1), new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                                            H5BrowserActivity.this.setResult(RESULT_OK);
                                            finish();
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    if (dialog != null) {

                        dialog.dismiss();

                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void getOpenPopup(String content) {
        try {
            JSONObject conObj = new JSONObject(content);
            final int type = conObj.getInt("type");
            final String finalurl = conObj.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:/*启动外部url*/
                            showDialog(finalurl, "");
                            break;
                        case 1:/*启动本地url*/
                            // A local variable with the same name as the field, so popup titles
                            // never change the activity's own title.
                            String title = "";
                            if (conObj.has("pageTitle")) {
                                try {
                                    title = conObj.getString("pageTitle");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                            }
                            String name = "";
                            if (conObj.has("name")) {
                                try {
                                    name = conObj.getString("name");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            // Three token-exchange page names get fixed localised titles; any
                            // other local page uses the pageTitle the request sent, or none.
                            if ("tokenexchange-assets-pay".equalsIgnoreCase(name)) {
                                /*兑换可用转账资产*/
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + finalurl, getString(R.string.str_pay));
                            } else if ("tokenexchange-assets-get".equalsIgnoreCase(name)) {
                                /*兑换可用收款资产*/
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + finalurl, getString(R.string.str_get));
                            } else if ("tokenexchange-confirm".equalsIgnoreCase(name)) {
                                /*token兑换*/
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + finalurl, getString(R.string.str_exchange));
                            } else {
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + finalurl, title);
                            }
                            break;

                        // Only the names browser and open-channel start an ACTION_VIEW intent for
                        // the URL, and the two currently behave the same. Other names, or no name,
                        // do nothing.
                        case 3:/*启动外部浏览器*/
                            String nameStr = null;
                            if (conObj.has("name")) {
                                try {
                                    nameStr = conObj.getString("name");
                                    if (nameStr.equalsIgnoreCase("browser")) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(finalurl);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } else if (conObj.getString("name").equalsIgnoreCase("open-channel")) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(finalurl);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }


                            break;
                    }


                }
            });

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void getCopyWay(String account) {
        h5ClientCallback.super.getCopyWay(account);
        toast(R.string.common_copy);
    }

    @Override
    public void getData(String name) {
        /*获取前一个界面传递的数据*/
        h5ClientCallback.super.getData(name);

    }

    @Override
    public void fetchPrevPageConfig(JSONObject content) {
        /*获取上一个界面相关的自定义数据*/
        h5ClientCallback.super.fetchPrevPageConfig(content);
    }

    /*生成图片*/
    private void geneScreenShot() {
        browser_web.setDrawingCacheEnabled(true);
        Bitmap bmp = browser_web.getDrawingCache();
        if (null != bmp)
            shareImage(bmp);

    }


    /**
     * Saves the bitmap to the shared image store under an IMG name with the current time added,
     * then offers the store's URI through the system share chooser. If the store returns no path,
     * a save-failure toast is shown instead.
     */
    private void shareImage(Bitmap bitmap) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(), bitmap, "IMG" +
                        Calendar.getInstance().getTime(), null);
        if (path == null) {
            toast(R.string.str_save_pic_failure);
            return;
        }
        Uri imageUri = Uri.parse(path);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Override
    public void shareWay(JSONObject content) {
        /*分享显示对应界面的截图*/
        geneScreenShot();
    }

    @Override
    public void closePopup(JSONObject content) {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void pageBack(JSONObject account) {
        /*H5 界面返回键*/
        H5BrowserActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5BrowserActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void refreshPage(String conStr) {
        /*刷新界面*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                browser_web.reload();
            }
        });
    }

    @Override
    public void closePage(String str) {
        finish();
    }


    /**
     * Checks the password while the loading overlay is shown and posts status success or error
     * back to the WebView that asked. A return of 0 means success. A failure count from 1 to 4
     * shows the attempts left as 5 minus the count, so 2 shows 3. Higher counts show the locked
     * message.
     */
    private void verifyPsw(H5WebView h5WebView,String psw,JSONObject content){
        showDialog();
        /*密码验证*/
        int verifyPsw = PayUtils.verifyPassword(psw);
        hideDialog();
        if (verifyPsw == 0) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            try {
                content.put("status", "success");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            h5WebView.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }

            });
        } else {
            // Example: a return of 4 shows 1 attempt left, and a return of 5 shows the locked
            // message instead of a count.
            if (verifyPsw <= 4) {
                ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - verifyPsw));
            } else {
                ToastUtils.show(R.string.c_tr_asf);
            }
            try {
                content.put("status", "error");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            h5WebView.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }

            });
            // On failure the dialog is cleared and dismissed, so a new attempt needs a new
            // verifyPsw request from the page.
            payDialog.clearInput();
            payDialog.dismiss();
        }
    }


    /**
     * Shows a one-button message that cannot be cancelled, and clears the password digits when it
     * closes.
     */
    private void showPswTipDialog(String msg) {
        new MessageDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(msg)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .addOnDismissListener(dialog -> {
                    if (payDialog != null) {
                        payDialog.clearInput();
                    }
                })
                .setOkTextColor(PaletteColor.color)
                .show();
    }

    /**
     * Opens a URL in a full-screen popup and replaces any popup already showing. Binding its
     * layout reassigns dialog_webView, so replies sent to the popup go to the newest one. A
     * loading overlay stays up until the page reaches 100 percent.
     */
    public void showDialog(String url, String pagetitle) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                dialog_webView = v.findViewById(R.id.webview);
                ImageView closeImg = v.findViewById(R.id.close);
                TextView titleTv = v.findViewById(R.id.title);
                ProgressBar progressBar = v.findViewById(R.id.progress);
                TextView done = v.findViewById(R.id.done);
                done.setTextColor(PaletteColor.color);
                dialog_webView.initSetting();
                // Only the app's own pages get the wallet bridge; an external page is shown without it.
                if (url.startsWith("file:")) dialog_webView.inject(H5BrowserActivity.this);
                // This loading overlay is hidden only when progress reaches 100, inside the chrome
                // client below.
                showDialog();
                titleTv.setText(pagetitle);

                dialog_webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progressBar.setProgress(newProgress);
                        // The progress bar is removed at 100 percent and stays hidden for any
                        // later navigation inside the same popup.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                            hideDialog();
                        }
                    }


                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                        // An empty caller title lets the page's own document title fill the
                        // header; a caller title is never replaced.
                        if (TextUtils.isEmpty(pagetitle)) {
                            titleTv.setText(title);
                        }

                    }
                });

                dialog_webView.loadUrl(url);
                progressBar.setMax(100);
                dialog_webView.setWebViewClient(new WowWebClient() {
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
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        });

        // The popup is styled with the title-bar colour and a 20 pixel corner radius before it is
        // shown.
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setRadius(20f);
        dialog.show();
    }

    /*检查相机权限*/
    private void requsetCameralPermission() {
        // 检查摄像头、读写存储权限
        String[] permissons = {};
        // On API levels below 33 the scanner asks for camera and write-storage access; from 33 on,
        // it asks for camera and read-media-images access instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissons = new String[]{Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissons = new String[]{Permission.CAMERA, Permission.READ_MEDIA_IMAGES};
        }


        // Only a full grant opens the scanner with request code 102, which onActivityResult
        // answers. A partial grant or a plain denial shows the same notice, while a permanent
        // denial shows the scan-specific notice. In none of these cases is the page sent a reply.
        XXPermissions.with(this)
                .permission(permissons)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            /*启动扫码界面*/
                            H5BrowserActivity.this.startActivityForResult(new Intent(H5BrowserActivity.this, ScanCodeQuickZxingActivity.class).putExtra("requestCode", 102), 102);

                        } else {
                            toast(getString(R.string.str_permisson_no_notice));

                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });

    }

    /*切换钱包地址操作*/
    private void switchAddress() {
        // Lists the BTC wallet records in a full-screen sheet and highlights the current BTC
        // address. Choosing one stores it as selected, reloads the main page, and tells other
        // screens through EventBus types 1002 and 10010.
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.switch_btc_address) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                RecyclerView btcRecycle = v.findViewById(R.id.btc_adress_list);
                TextView close = v.findViewById(R.id.close);
                List<WalletDataDB> walletsByWalletIDTokenName = WalletDBHelper.getBtcWalletsByWalletIDTokenName("BTC");
                LinearLayoutManager manager = new LinearLayoutManager(H5BrowserActivity.this);
                WalletDataDB btcCurrent = WalletDBHelper.getWalletsByCreatetagTokenNameNote("BTC");
                BTCAddressAdapter walletAdapter = new BTCAddressAdapter(walletsByWalletIDTokenName, btcCurrent.getAddress());
                btcRecycle.addItemDecoration(new SpacesItemDecoration(H5BrowserActivity.this, 1));
                btcRecycle.setLayoutManager(manager);
                btcRecycle.setAdapter(walletAdapter);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                walletAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        WalletDataDB walletDataDB = walletsByWalletIDTokenName.get(position);
                        // The note is set only on the in-memory record. The stored selection comes
                        // from setSelectBtc with the chosen address.
                        walletDataDB.setNote("1");
                        WalletDBHelper.setSelectBtc(walletDataDB.getAddress());
                        browser_web.reload();
                        /*更新当前钱包的选择*/
                        EventBus.getDefault().post(new EventBusData(1002));
                        EventBus.getDefault().post(new EventBusData(10010));
                        dialog.dismiss();
                    }
                });

            }

        }).setBackgroundColor(getColor(R.color.app_title_color));

    }

    /**
     * Dialog holding the buy and sell tabs. buy and sell are assigned when its layout binds and
     * are reused by eventForwarding's namespace routing.
     */
    FullScreenDialog buyDialog;
    H5WebView buy;
    H5WebView sell;
    MagicIndicator indicator;

    /**
     * Replaces any open buy and sell dialog with a new one containing two injected WebViews under
     * a two-tab title strip. Both pages load at once, and the tabs switch between them only by
     * toggling visibility, so each keeps its state while hidden.
     */
    public void showBuyDialog(String buyUrl, String sellUrl) {

        if (buyDialog != null)
            buyDialog.dismiss();
        buyDialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.activity_buy_sell) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                indicator = (MagicIndicator) v.findViewById(R.id.bs_title);
                buy = v.findViewById(R.id.buy);
                sell = v.findViewById(R.id.sell);
                // This title bar belongs to the dialog layout and hides the activity's title_bar
                // field inside this method; only its left button does anything, closing the
                // dialog.
                TitleBar title_bar = v.findViewById(R.id.byTitle);
                GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.bg_buysell_title);
                indicator.setBackground(drawable);
                title_bar.setOnTitleBarListener(new OnTitleBarListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onTitleClick(View view) {

                    }

                    @Override
                    public void onRightClick(View view) {

                    }
                });
                buy.inject(H5BrowserActivity.this);
                sell.inject(H5BrowserActivity.this);
                List<String> mDataList = new ArrayList<>();
                mDataList.add(getString(R.string.str_buy));
                mDataList.add(getString(R.string.str_sell));
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setAdjustMode(true);

                buy.setWebViewClient(new WowWebClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // One second after the buy page finishes, its WebView is resized to fill
                        // its parent.
                        buy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                /*扩展webview的范围*/
                                buy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }, 1000);
                    }
                });
                sell.setWebViewClient(new WowWebClient());
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return mDataList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        BSTitleView pagerTitleView = new BSTitleView(context);
                        pagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                        pagerTitleView.setSelectedColor(getResources().getColor(R.color.app_title_color));
                        pagerTitleView.setText(mDataList.get(index));
                        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        pagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tab 0 shows the buy view and tab 1 the sell view. The hidden
                                // view is set to GONE, so the visible one takes all the space.
                                indicator.onPageSelected(index);
                                if (index == 0) {
                                    buy.setVisibility(View.VISIBLE);
                                    sell.setVisibility(View.GONE);
                                } else if (index == 1) {
                                    sell.setVisibility(View.VISIBLE);
                                    buy.setVisibility(View.GONE);
                                }
                            }
                        });

                        return pagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                        indicator.setColors(getResources().getColor(R.color.color33));
                        indicator.setRoundRadius(5);
                        return null;
                    }
                });
                indicator.setNavigator(commonNavigator);
                // Both URLs are added to the H5 asset prefix and loaded right away, so the sell
                // tab is ready before it is first shown.
                buy.loadUrl(AppH5Manage.getInstance().h5MainAssets() + buyUrl);
                sell.loadUrl(AppH5Manage.getInstance().h5MainAssets() + sellUrl);
            }
        });

        buyDialog.setBackgroundColor(getColor(R.color.app_title_color));
        buyDialog.setRadius(20f);

        buyDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
            @Override
            public void onDismiss(FullScreenDialog dialog) {
                super.onDismiss(dialog);

            }
        });
        buyDialog.show();
    }

    @Override
    public void estimateFee(JSONObject content) {
        estimateFee = content;
        try {
            JSONObject contentObj = content.getJSONObject("content");
            final String net = contentObj.getString("net");
            final String tokenName = contentObj.getString("contract");
            final String fromAddress = contentObj.getString("address");
            if (contentObj.has("toaddress")) {
                /*预估当前自己发送交易费用*/
                final String toaddress = contentObj.getString("toaddress");
                final String value = contentObj.getString("value");
                final String gaspred = contentObj.getString("feeprice");
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        /*js 接口方法中  需要在主线程中执行*/
                        if (sdkService != null)
                            sdkService.jsEstimateFee(net, tokenName, fromAddress, toaddress, value, gaspred);
                    }
                });

            } else {
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        /*预估当前交易的费用*/
                        /*js 接口方法中  需要在主线程中执行*/
                        if (sdkService != null)
                            sdkService.jsEstimateFee(net, tokenName, fromAddress);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void importMnemonic(JSONObject content) {
        /*助记词导入*/
        importMnemonic = content;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    /*js 接口方法中  需要在主线程中执行*/
                    if (sdkService != null) {
                        JSONObject contentsStr = content.getJSONObject("content");
                        String mnmonic = contentsStr.getString("mnemonic");
                        sdkService.importMnemonic(mnmonic, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkContract(JSONObject content) {
        checkContract = content;
        try {
            if (sdkService != null) {
                JSONObject contentJSON = content.getJSONObject("content");
                final String net = contentJSON.getString("net");
                final String contract = contentJSON.getString("contract");
                /*js 接口方法中  需要在主线程中执行*/
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.jsCheckContract(net, contract);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*私钥导入*/
    @Override
    public void importPrivateKey(JSONObject content) {
        importPrivateKey = content;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    /*js 接口方法中  需要在主线程中执行*/
                    if (sdkService != null) {
                        JSONObject contentObj = content.getJSONObject("content");
                        String key = contentObj.getString("key");
                        JSONArray jsonArray = new JSONArray();
                        String net = contentObj.getString("net");
                        jsonArray.put(net);
                        sdkService.ImportPrivate(key, jsonArray, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void isValidAddress(JSONObject content) {
        isValidAddress = content;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    /*js 接口方法中  需要在主线程中执行*/
                    if (sdkService != null) {
                        JSONObject contentjson = content.getJSONObject("content");
                        String address = contentjson.getString("address");
                        String net = contentjson.getString("net");
                        sdkService.isValidAddress(address, net);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void newMnmonic(JSONObject content) {
        try {
            /*创建助记词*/
            this.newMnJSON = content;
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.newMnmonic(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set to the current time at the start of each of the five transfer-type calls: transaction,
     * transferToken, approveTransaction, withdrawToContract and subscribeTransaction.
     */
    long tTime = 0;
    /*交易相关*/
    @Override
    public void transaction(JSONObject content) {
        tTime = System.currentTimeMillis();
        transaction = content;
        try {
            JSONObject contentObj = content.getJSONObject("content");
            final String from = contentObj.getString("privateKey");
            final String mnemonics = contentObj.getString("mnemonic");
            final String fromAddress = contentObj.getString("fromAddress");
            final String address = contentObj.getString("toAddress");
            final String value = contentObj.getString("value");
            final String gasfee = contentObj.getString("fee");
            final String gaslimited = contentObj.getString("gasLimit");
            String gasprice = "0";
            if (contentObj.has("gasprice")) {
                gasprice = contentObj.getString("gasprice");
            }

            final String fgasprice = gasprice;

            final String tokenNet = contentObj.getString("net");
            final String netId = contentObj.getString("encryptId");
            final String tradeType = "";
            final String desc = "";
            /*交易类型*/
            final int type = contentObj.getInt("type");
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.transaction(from, mnemonics, fromAddress, address, value, gasfee, gaslimited, fgasprice, tokenNet, netId, tradeType, desc, type);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*token 相关交易*/
    @Override
    public void transferToken(JSONObject content) {
        tTime = System.currentTimeMillis();
        transferToken = content;
        try {
            JSONObject contentObj = content.getJSONObject("content");
            final String from = contentObj.getString("privateKey");
            final String mnemonics = contentObj.getString("mnemonic");
            final String address = contentObj.getString("toAddress");
            final String value = contentObj.getString("value");
            final String gasfee = contentObj.getString("fee");
            final String gaslimited = contentObj.getString("gasLimit");
            String gasprice = "0";
            if (contentObj.has("gasprice")) {
                gasprice = contentObj.getString("gasprice");
            }
            final String fgasprice = gasprice;
            final String tokenNet = contentObj.getString("net");
            final String tokenName = contentObj.getString("contract");
            final String netId = contentObj.getString("encryptId");
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.transferToken(from, mnemonics, address, value, gasfee, gaslimited, fgasprice, tokenNet, tokenName, netId, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*token 授权交易*/
    @Override
    public void approveTransaction(JSONObject content) {
        tTime = System.currentTimeMillis();
        approveTransaction = content;
        try {
            JSONObject contentOjb = content.getJSONObject("content");
            final String fromAddress = contentOjb.getString("fromAddress");
            final String toAddress = contentOjb.getString("address");
            final String value = contentOjb.getString("value");
            final String contractAddress = contentOjb.getString("contract");
            String gasLimit = "";
            if (contentOjb.has("gasLimit")) {
                gasLimit = contentOjb.getString("gasLimit");
            }
            final String feeLimit = gasLimit;
            final String net = contentOjb.getString("net");
            // Looked up on the calling thread before posting, so the runnable uses the wallet
            // record as it was when the request arrived.
            WalletDataDB walletsByWalletIdTokenName = WalletDBHelper.getWalletsByWalletIdTokenName(net);
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.ApproveTransaction(net, walletsByWalletIdTokenName.getEncryptId(),
                                walletsByWalletIdTokenName.getEncryptMnemonic()
                                , walletsByWalletIdTokenName.getEncryptPrivate(),
                                contractAddress,
                                fromAddress, toAddress,
                                feeLimit,
                                value);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*提现 */
    @Override
    public void withdrawToContract(JSONObject content) {
        tTime = System.currentTimeMillis();
        withdrawToContract = content;
        try {
            JSONObject contentOjb = content.getJSONObject("content");
            final String fromAddress = contentOjb.getString("fromAddress");
            final String feeLimit = contentOjb.getString("gasLimit");
            final String net = contentOjb.getString("net");
            final String planId = contentOjb.getString("planId");
            final WalletDataDB walletsByWalletIdTokenName = WalletDBHelper.getWalletsByWalletIdTokenName(net);
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.withdrawToContract(walletsByWalletIdTokenName.getEncryptPrivate(),
                                walletsByWalletIdTokenName.getEncryptMnemonic(),
                                net,
                                fromAddress,
                                walletsByWalletIdTokenName.getEncryptId(),
                                feeLimit, planId);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*订阅 */
    @Override
    public void subscribeTransaction(JSONObject content) {
        tTime = System.currentTimeMillis();
        subscribeTransaction = content;
        try {
            JSONObject contentOjb = content.getJSONObject("content");
            final String fromAddress = contentOjb.getString("fromAddress");
            final String tokenName = contentOjb.getString("net");
            String planId = "";
            if (contentOjb.has("planId")) {
                planId = contentOjb.getString("planId");
            }
            String value = "";
            if (contentOjb.has("value")) {
                value = contentOjb.getString("value");
            }
            String contractAddress = "";
            if (contentOjb.has("contractAddress")) {
                contractAddress = contentOjb.getString("contractAddress");
            }
            final WalletDataDB walletsByWalletIdTokenName = WalletDBHelper.getWalletsByWalletIdTokenName(tokenName);
            final String finalPlanId = planId;
            final String tradeType = "";
            final String finalContractAddress = contractAddress;
            final String finalValue = value;
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) {
                        sdkService.subscribeTransaction(walletsByWalletIdTokenName.getEncryptPrivate(),
                                walletsByWalletIdTokenName.getEncryptMnemonic(),
                                tokenName,
                                fromAddress,
                                walletsByWalletIdTokenName.getEncryptId(),
                                tradeType,
                                finalPlanId, finalContractAddress, finalValue);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_browser;

    }

    @Override
    public void getSelectAssets(JSONObject content) {

    }


}
