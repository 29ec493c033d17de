/*
 * Shows a web page whose address arrives in the launching intent under the "url" key. start puts
 * the address into the intent. initView sets up the WebView with WebViewSettings and WowWebClient,
 * adds a chrome client and registers a JavaScript bridge. initData then reads the address back and
 * loads it. initData uses the webView field that initView assigns, so initView has to run first.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.webview.WebViewSettings;
import com.obmevo.wallet.webview.WowWebClient;

import java.util.Locale;

public class WebviewActivity extends BaseAppActivity {

    private TitleBar title_bar;
    private TextView tv_agreement_content;

    /**
     * Puts the address under the "url" key, which initData reads back with getString("url").
     */
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebviewActivity.class).putExtra("url", url));
    }

    private WebView webView;

    @Override
    protected void initView() {
        title_bar = findViewById(R.id.title_bar);
        tv_agreement_content = findViewById(R.id.tv_agreement_content);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);

        WebViewSettings.setParms(webView);
        // Exposes a JsData instance to page scripts as the global object jsData; only its
        // @JavascriptInterface methods, here sendCode, can be called from JavaScript.
        webView.addJavascriptInterface(new JsData(), "jsData");
        webView.setWebViewClient(new WowWebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title)){

                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // Runs callJS in whatever document the WebView holds at this point; the value passed back
        // to onReceiveValue is not used.
        webView.evaluateJavascript("javascript:callJS()", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    @Override
    protected void initData() {
        title_bar.setTitle("WebView加载");
        // Reads the address that start stored in the intent.
        String url = getString("url");
        Locale locale = MultiLanguages.getAppLanguage();
        if(Locale.TAIWAN.equals(locale)){

        }else if(Locale.ENGLISH.equals(locale)){

        }else{

        }
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_layout;
    }


    /**
     * Bridge object for page scripts: sendCode shows the text the page passes as a toast.
     */
    class JsData{
        @JavascriptInterface
        public void sendCode(String text){
            toast(text);
        }
    }
}
