/*
 * Hosts a buy page in an H5WebView and answers the calls that page makes through the
 * h5ClientCallback interface. The fragment passes itself to the main web view, and to any popup
 * that loads a file: URL. The start path comes from the fragment arguments and is appended to
 * AppH5Manage's h5MainAssets() base. A page request can load a new path into the main view, open a
 * full-screen popup with its own web view, or hand a URL to an outside app. The dialog field holds
 * the one popup that showDialog replaces and closePopup dismisses, and event-bus events of type
 * 90001 reload the main page.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import org.json.JSONException;
import org.json.JSONObject;

public class H5BuyFragment extends BaseAppFragment<MainTabActivity> implements h5ClientCallback
{
    H5WebView buy_web ;
    /**
     * The popup made by the latest showDialog call. It is never reset to null, so after a dismiss
     * it still points at the closed dialog until the next showDialog replaces it.
     */
    FullScreenDialog dialog;
    /**
     * Page path relative to h5MainAssets(). It stays null if the fragment has no arguments, and
     * string concatenation then appends the text null to the base.
     */
    String openUrl;
    /**
     * The url is kept in the arguments Bundle under the key "url", so onCreate can read it back,
     * including when the system recreates the fragment from its saved arguments.
     */
    public static H5BuyFragment newInstance(String url)
    {
        H5BuyFragment fragment = new H5BuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment ;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registEvent(true);
        if(getArguments()!=null)
        {
            openUrl = getArguments().getString("url") ;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_buy ;
    }

    @Override
    protected void initView() {
        // Only the view lookup happens here. initData needs buy_web to be set before it injects
        // and loads.
        buy_web  = findViewById(R.id.buy_web);
    }

    @Override
    protected void initData() {
        // The fragment is injected before the first load, so the page's bridge calls can be routed
        // to the callback methods below.
        buy_web.inject(this);
        // No separator is added here. For example, an openUrl of buy.html is appended directly to
        // whatever h5MainAssets() returns.
        buy_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+openUrl);
        buy_web.setWebViewClient(new WowWebClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // One second after every finished load, reloads included, the view's layout params
                // are replaced with MATCH_PARENT (-1) for both width and height.
                buy_web.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buy_web.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
                    }
                },1000L);
            }
        });
    }

    @Override
    protected void onEvent(EventBusData event) {
        super.onEvent(event);
        // Only type 90001 is acted on. View.post queues the reload on the UI thread, whatever
        // thread delivered the event.
        if(event.getType() == 90001)
        {
            buy_web.post(new Runnable() {
                @Override
                public void run() {
                    buy_web.reload();
                }
            });
        }
    }

    @Override
    public void eventForwarding(H5WebView wv, JSONObject conObj) {
        // The task is queued through wv, but the reply is evaluated in buy_web, so it reaches the
        // main page even when the call came from a popup's web view.
        wv.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The caller's own JSONObject is changed in place. Any existing api value is
                    // overwritten, and status is set to success.
                    conObj.put("api","monitorForwarding");
                    try {
                        conObj.put("status","success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // The object's JSON text is spliced in as a JavaScript literal, for example
                    // window.postMessage({"api":"monitorForwarding","status":"success"},'*'). The
                    // '*' target origin means no origin check, and the evaluation result is
                    // discarded.
                    buy_web.evaluateJavascript("window.postMessage(" + conObj + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {}
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

    }

    @Override
    public void closePopup(JSONObject conObj) {
        // conObj is ignored. Dismissing does not clear the field, so a second call dismisses the
        // same dialog again.
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void monitorForwarding(H5WebView wv, JSONObject conObj) {
        wv.post(new Runnable() {
            @Override
            public void run() {}
        });
    }

    @Override
    public void getOpenPage(String content) {
        // content must be JSON with an int "type" and a string "url". Bad JSON or a missing key
        // throws a JSONException, which is rethrown unchecked.
        try {
            JSONObject conObj = new JSONObject(content) ;
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            // Parsing happens on the calling thread, and only the view work moves to the UI
            // thread. Type 0 opens the raw url in a popup with an empty title. Type 1 loads the
            // url into the main view, so {"type":1,"url":"pay.html"} loads h5MainAssets() followed
            // by pay.html. Any other type is ignored.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type)
                    {
                        case 0:
                            showDialog(url,"");
                            break ;
                        case 1 :
                            buy_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+url);
                            break ;
                        default:
                            break ;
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
            JSONObject conObj = new JSONObject(content) ;
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            String pageTitle = "" ;
            // pageTitle is optional and stays an empty string when it is absent.
            if(conObj.has("pageTitle")) {
                try {
                    pageTitle = conObj.getString("pageTitle");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // An effectively final copy is needed so the runnable can capture the title.
            String finalPopTitle = pageTitle;
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type)
                    {
                        // Type 0 ignores pageTitle and opens the url unprefixed. Type 1 prefixes
                        // h5MainAssets() and passes pageTitle on.
                        case 0:
                            showDialog(url,"");
                            break ;
                        case 1 :
                            showDialog(AppH5Manage.getInstance().h5MainAssets()+url, finalPopTitle);
                            break ;
                        case 3:
                            // Type 3 acts only when name equals open-channel, ignoring case. With
                            // no app to handle ACTION_VIEW for the url, startActivity throws
                            // ActivityNotFoundException.
                            if(conObj.has("name"))
                            {
                                try {
                                    if(conObj.getString("name").equalsIgnoreCase("open-channel")) {
                                        //使用外部浏览器
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");;
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            break;
                        default:
                            break ;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void getCopyWay(String content) {
        // This defers entirely to the interface's default copy handling and adds nothing.
        h5ClientCallback.super.getCopyWay(content);
    }

    public void showDialog(String url, String pagetitle) {

        // Only one popup is kept. The old one is dismissed before the field is pointed at the new
        // dialog.
        if (dialog != null)
            dialog.dismiss();

        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog peekDialog, View v) {

                H5WebView webview = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                // Only popups that load a local file: URL get this fragment as their callback.
                // Remote pages are loaded without injection.
                if (url.startsWith("file:")) webview.inject(H5BuyFragment.this);
                // The given title shows at once. When it is empty, onReceivedTitle fills in the
                // page's own title.
                title.setText(pagetitle);
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // Progress is counted against the max of 100 set below. Once it reaches
                        // 100 the bar is hidden and is never made visible again for later loads in
                        // the same popup.
                        if (newProgress == 100)
                            progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String receivedTitle) {
                        super.onReceivedTitle(view, receivedTitle);
                        if (TextUtils.isEmpty(pagetitle))
                            title.setText(receivedTitle);
                    }
                });
                webview.loadUrl(url);
                progress.setMax(100);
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
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button dismisses only this popup. The dialog field keeps
                        // pointing at it.
                        peekDialog.dismiss();
                    }
                });
            }
        });
        // The corner radius of 20 is set before show(), together with the layout bound above.
        dialog.setRadius(20.0F);
        dialog.show();
    }
}
