/*
 * Displays a wallet's mnemonic words in a three-column grid and lets the user confirm them.
 * initData picks the wallet, then adds a DotWebView that loads its asset page. Once that page
 * finishes loading, the page is asked to decrypt the wallet's encrypted mnemonic. The reply
 * arrives through jsCallBack as JSON, which parseData turns into words in the shared list the
 * adapter shows. Pressing tab1Btn writes the wallet's backup flag, saves the wallet, notifies
 * observers and closes the screen.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.CreateWalletTab1Adapter;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WalletMnemonicActivity extends BaseAppActivity {

    private ShapeButton tab1Btn;
    private RecyclerView tab1Rv;
    private CreateWalletTab1Adapter tab1Adapter;
    /**
     * The adapter is given this same list instance in initView, so parseData fills it in place and
     * only needs notifyDataSetChanged. onClick also reads its emptiness to tell whether any words
     * have arrived.
     */
    List<String> list = new ArrayList<>();

    /**
     * Can still be null after initData if neither lookup finds a wallet, which is why every reader
     * checks it first.
     */
    private WalletDataDB wallet = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_3mnemonic;
    }

    @Override
    protected void initView() {

        tab1Btn = findViewById(R.id.tab1Btn);
        tab1Rv = findViewById(R.id.tab1Rv);
        // Three columns, so for example 12 words render as four rows.
        tab1Rv.setLayoutManager(new GridLayoutManager(this, 3));
        tab1Adapter = new CreateWalletTab1Adapter(list);
        tab1Rv.setAdapter(tab1Adapter);
        setOnClickListener(R.id.tab1Btn);

        tab1Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        tab1Btn.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();

        showStyle();
    }

    @Override
    protected void initData() {
        // A non-empty id extra takes priority. A missing or empty extra, or an id with no matching
        // wallet, falls back to the current wallet below.
        if (getIntent().hasExtra("uniquelyidentifies")) {
            String uniquelyidentifies = getIntent().getStringExtra("uniquelyidentifies");
            if (StringCheckUtil.isNotEmpty(uniquelyidentifies)) {
                wallet = WalletDaoUtils.getWalletById(uniquelyidentifies);
            }
        }
        if (wallet == null) {
            wallet = WalletDBHelper.getWalletCurrent();
        }
        // Runs after the wallet is resolved because onPageFinished reads the wallet field.
        // parseData also relies on tab1Adapter, which initView creates.
        addWebView();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab1Btn) {
            // An empty list means no decrypted words have arrived yet, or the reply was empty or
            // malformed, so the flag is not written.
            if (wallet == null || list.isEmpty()) {
                ToastUtils.show(R.string.common_unknown_error);
                return;
            }
            // Stores 0 in the backup flag and persists the wallet. It then posts the wallet to
            // liveDataCurrentWalletChange so observers see the updated record before the screen
            // closes.
            wallet.setIsBackup(0);
            WalletDBHelper.saveOrUpdate(wallet);
            WalletDaoUtils.liveDataCurrentWalletChange.postValue(wallet);
            finish();
        }
    }

    /**
     * The extra is added only when the id is non-empty, so with no id initData uses the current
     * wallet.
     */
    public static void showActivity(Activity activity, String uniquelyidentifies) {
        Intent intent = new Intent(activity, WalletMnemonicActivity.class);
        if (StringCheckUtil.isNotEmpty(uniquelyidentifies)) {
            intent.putExtra("uniquelyidentifies", uniquelyidentifies);
        }
        activity.startActivity(intent);
    }

    private void showWalletDetails() {
        if (wallet == null) {
            ToastUtils.show(R.string.common_unknown_error);
            return;
        }

        if (StringCheckUtil.isNotEmpty(wallet.getMnemonic())) {
            list = Arrays.asList(wallet.getMnemonic().split(" "));

            tab1Adapter.setNewData(list);
            tab1Adapter.notifyDataSetChanged();
        }
    }


    private void showStyle() {
        ImageView jImgv = findViewById(R.id.jImgv);
        jImgv.getDrawable().setTint(PaletteColor.color);
    }

    /**
     * 添加webview
     */
    private void addWebView() {
        DotWebView webView = new DotWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        getContentView().addView(webView, layoutParams);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // With no wallet there is nothing to decrypt, so no loading dialog is shown that
                // would later need hiding.
                if (wallet == null) {
                    return;
                }
                // The dialog is shown before the decrypt request, and each exit path of parseData
                // hides it again.
                showDialog();
                webView.jsDecryptMnemonic(wallet.getEncryptId(), wallet.getEncryptMnemonic());
            }

            @Override
            public void jsCallBack(String method, String data) {
                super.jsCallBack(method, data);
                // Callbacks with any other method name are ignored.
                if (method.equals("receivedDecryptMnemonic")) {
                    parseData(data);
                }

            }
        });
    }

    /**
     * 解析返回的数据
     */
    private void parseData(String data) {
        // An empty reply only hides the dialog and leaves the list as it was.
        if (TextUtils.isEmpty(data)) {
            hideDialog();
            return;
        }
        try {
            JSONObject js = new JSONObject(data);
            // Expects a reply shaped like {"data":{"mnemonics":["w1","w2",...]}}. A missing key or
            // a wrong type throws JSONException, which is handled below.
            JSONObject dataJs = js.getJSONObject("data");
            JSONArray mnemonics = dataJs.getJSONArray("mnemonics");
            list.clear();
            // Words are gathered into temps first. Only inside runOnUiThread are they added to the
            // shared list, together with the adapter refresh and hiding the dialog.
            List<String> temps = new ArrayList<>();
            for (int i = 0; i < mnemonics.length(); i++) {
                temps.add(mnemonics.getString(i));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    list.addAll(temps);
                    tab1Adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            hideDialog();
            ToastUtils.show(R.string.common_unknown_error);
            e.printStackTrace();
        }

    }


}
