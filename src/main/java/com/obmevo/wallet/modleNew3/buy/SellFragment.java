/*
 * Hosts the sell page in an H5WebView and answers its bridge calls, with page, popup, forwarding
 * and reload handling much like H5BuyFragment. It also keeps the last popup request in jsonObject
 * and the open popup's web view in popWeb. fetchPrevPageConfig uses both to send that request back
 * to whichever web view is on top. showPayDialog sets popWeb each time a popup binds, and the
 * dismiss callback clears it only for the current dialog, so popWeb follows the dialog field.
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
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

import org.json.JSONException;
import org.json.JSONObject;

public class SellFragment extends BaseAppFragment<MainTabActivity> implements h5ClientCallback {

    /**
     * Argument key under which newInstance stores the page path and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    H5WebView sell_web ;
    /**
     * Page path relative to h5MainAssets(). It stays null when there are no arguments, and
     * concatenation then loads the base followed by the text null.
     */
    private String url;
    FullScreenDialog dialog;
    /**
     * Payload of the latest getOpenPopup call, later returned by fetchPrevPageConfig. It is
     * assigned before type and url are read, so a payload missing either key still replaces it.
     */
    JSONObject jsonObject;
    /**
     * Web view of the popup being shown, or null when none is. It decides where
     * fetchPrevPageConfig replies.
     */
    H5WebView popWeb;

    public static SellFragment newInstance(String param1) {
        SellFragment fragment = new SellFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEvent(true);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sell;
    }

    @Override
    protected void onEvent(EventBusData event) {
        super.onEvent(event);
        // Only type 90001 is handled. View.post runs the reload on the UI thread, whatever thread
        // the event arrived on.
        if(event.getType() == 90001)
        {
            sell_web.post(new Runnable() {
                @Override
                public void run() {
                    sell_web.reload();
                }
            });
        }
    }

    @Override
    protected void initView() {
        sell_web = findViewById(R.id.sell_web) ;
        // Injection and the first load both happen here, as soon as the view is found, which
        // leaves initData empty.
        sell_web.inject(this);
        sell_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+url);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getAvailableBalance(String content) {

    }

    @Override
    public void getCopyWay(String content) {
        // The interface's default copy handling runs first, then a common_copy toast is shown.
        h5ClientCallback.super.getCopyWay(content);
        toast(getString(R.string.common_copy));
    }

    @Override
    public void getOpenPage(String content) {
        try {
            JSONObject conObj = new JSONObject(content) ;
            // Both keys are required. A missing key or bad JSON throws a JSONException, which is
            // rethrown unchecked.
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 opens the raw url in a popup and lets the page supply the title. Type
                    // 1 loads h5MainAssets() plus the url into sell_web. Other types do nothing.
                    switch (type)
                    {
                        case 0:
                            showPayDialog(url,"");
                            break ;
                        case 1 :
                            sell_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+url);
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
    public void closePopup(JSONObject conObj) {
        // dismiss() triggers the lifecycle callback set in showPayDialog, which clears popWeb when
        // this is the current dialog.
        if(dialog!=null)
            dialog.dismiss();
    }

    @Override
    public void eventForwarding(H5WebView wv, JSONObject conObj) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The caller's object is changed in place with api and status, then the whole
                    // object is posted into sell_web, not into wv.
                    conObj.put("api","monitorForwarding");
                    try {
                        conObj.put("status","success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // For example, {"api":"monitorForwarding","status":"success"} is evaluated as
                    // window.postMessage({...},'*'). The result is ignored.
                    sell_web.evaluateJavascript("window.postMessage(" + conObj + ",'*')", new ValueCallback<String>() {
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
    public void getSelectSupplier(String content) {
    }

    @Override
    public void getOpenPopup(String content) {
        try {
            jsonObject = new JSONObject(content);
            // The local alias lets the runnable read this call's payload even if a later call
            // replaces jsonObject first.
            JSONObject popupObj = jsonObject;
            int type = jsonObject.getInt("type");
            String url = jsonObject.getString("url");
            String pageTitle = "" ;
            if(jsonObject.has("pageTitle")) {
                try {
                    pageTitle = jsonObject.getString("pageTitle");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            String finalPopTitle = pageTitle;
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            // Type 0 keeps the url unprefixed but still passes pageTitle to the
                            // popup.
                            showPayDialog(url,finalPopTitle);
                            break;
                        case 1:
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPayDialog(AppH5Manage.getInstance().h5MainAssets() + url,finalPopTitle);
                                }
                            });
                            break;
                        case 3:
                            if (popupObj.has("name")) {
                                try {
                                    // Type 3 opens the url with ACTION_VIEW only when name equals
                                    // browser, ignoring case. If no app handles the url,
                                    // startActivity throws ActivityNotFoundException.
                                    if (popupObj.getString("name").equalsIgnoreCase("browser")) {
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
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fetchPrevPageConfig(JSONObject conObj) {
        // answers the popup that asks (the sell page before any popup) with its request and the config it was opened with
        H5WebView web = popWeb != null ? popWeb : sell_web;
        // The reply is queued on the same view it will be evaluated in, so it runs on the UI
        // thread.
        web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // status and result are set on the request object itself. If no popup request
                    // was ever stored, jsonObject is null and org.json's put with a null value
                    // removes result instead.
                    conObj.put("status", "success").put("result", jsonObject);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The request comes back as a postMessage literal that carries the stored popup
                // payload under result.
                web.evaluateJavascript("window.postMessage(" + conObj + ",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {}
                });
            }
        });
    }


    private void showPayDialog(String url,String pagetitle) {

        // Only one popup exists at a time. The old one is dismissed before the field is replaced.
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
                // Only file: URLs receive this fragment as their callback. Remote popups load
                // without injection.
                if (url.startsWith("file:")) webview.inject(SellFragment.this);
                // popWeb is set on every bind, remote pages included, so while any popup is open
                // fetchPrevPageConfig replies into it.
                popWeb = webview;
                title.setText(pagetitle);
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        if (newProgress == 100)
                            progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String receivedTitle) {
                        super.onReceivedTitle(view, receivedTitle);
                        // An empty title passed in is replaced by the page's own title once it
                        // arrives.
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
                        // Closing goes through dismiss, so the lifecycle callback below still runs
                        // and clears popWeb.
                        peekDialog.dismiss();
                    }
                });
            }
        });
        dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
            @Override
            public void onDismiss(FullScreenDialog dismissed) {
                super.onDismiss(dismissed);
                // The old dialog may report its dismiss after dialog already points at a new
                // popup. This check stops that late callback from clearing the new popup's popWeb.
                if (dismissed == dialog)
                    popWeb = null;
            }
        });
        // Radius and content are set before show() displays the dialog.
        dialog.setRadius(20.0F);
        dialog.show();
    }

}
