/*
 * Screen that lists the coin records stored for the wallet and lets the user switch each one's
 * default flag by tapping a row, with a search box that narrows the list. Records are loaded off
 * the main thread into a full list, which is copied into a second list that backs the adapter, and
 * search rebuilds only that second list. For a coin whose main name is APT and whose main-coin
 * value is nonzero, turning it on first goes through a hidden DotWebView: a registration check,
 * then a registration call if the check reports false. The tapped record is held in a field until
 * the script callback returns and is refreshed there.
 */
package com.obmevo.wallet.modleNew2.coin;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyLog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseLifeCycleObserver;
import com.obmevo.wallet.app.SimpleLifecycleDefaultActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import java8.util.Comparators;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinManageActivity extends SimpleLifecycleDefaultActivity implements OnTitleBarListener {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private CoinManageAdapter coinManageAdapter;
    private EditText edtSearch;
    /**
     * Full result of initData; the search filter always reads from this list, so clearing the
     * search restores every record.
     */
    private List<CoinManageDB> list = new ArrayList<>();
    /**
     * The adapter's backing list, shared by reference, so each change must be followed by a notify
     * call on the adapter.
     */
    private List<CoinManageDB> searchList = new ArrayList<>();
    private CoinManageLIfeCycle coinManageLIfeCycle;
    /**
     * Set on an APT tap before the registration check starts, and read by both script callbacks,
     * so it must be set before any js call is made.
     */
    private CoinManageDB selectCoin;
    WalletDataDB walletDataDB;

    DotWebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_manage;
    }

    @Override
    protected void initClass() {
        coinManageLIfeCycle = new CoinManageLIfeCycle();
    }

    @Override
    protected BaseLifeCycleObserver[] initBaseLifeCycleObserver() {
        return new BaseLifeCycleObserver[]{coinManageLIfeCycle};
    }

    @Override
    protected void initView() {

        // The web view is created before the click listener is set, because the APT branch calls
        // into it.
        showDotWeb();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        coinManageAdapter = new CoinManageAdapter(searchList);
        recyclerView.setAdapter(coinManageAdapter);
        titleBar.setLeftIcon(R.mipmap.dialog_left_back);
        titleBar.setLeftIconTint(getColor(R.color.white));
        titleBar.setRightIconTint(getColor(R.color.white));

        // Only the wallet returned for "APT" is used, and only by the registration calls; when it
        // is null, tapping an APT coin that is currently set to 1 does nothing.
        walletDataDB = WalletDBHelper.getWalletByNet("APT");
        edtSearch.setHint(getString(R.string.str_input_search_coin_prompt) + getString(R.string.str_token));
        coinManageAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoinManageDB item = (CoinManageDB) adapter.getData().get(position);
            // A tap on the address view never reaches the toggle logic: it shows a message when
            // the token address is set and returns either way.
            if (view.getId() == R.id.tvAddress) {
                if (!TextUtils.isEmpty(item.getTokenAddress())) {
                    new MessageDialog.Builder(this)
                            .setMessage(FilterHelper.getAddress(item.getTokenAddress(), 12) + getString(R.string.str_select_error))
                            .setConfirm(getString(R.string.str_confirm))
                            .setCancel(null)
                            .setOkTextColor(PaletteColor.color)
                            .show();
                }
                return;
            }

            // A record set to 0 that still holds a balance cannot be changed here; for example a
            // balance of "1.5" shows the error dialog, while "0" goes on to the toggle.
            // Double.parseDouble requires the balance string to be numeric.
            if (Double.parseDouble(item.getBalance()) > 0 && item.getIsDefault() == 0) {
                // The fallback color stays in use if loading the palette color throws; the
                // exception is only logged.
                int selectedColor = getResources().getColor(R.color.color_2EBC84);
                try {
                    selectedColor = AppApplication.getInstance().getResources().getColor(PaletteColor.color);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(),"Exception : " + e.toString());
                }
                new MessageDialog.Builder(this)
                        .setMessage(getString(R.string.str_close_coin_error))
                        .setConfirm(getString(R.string.str_confirm))
                        .setCancel(null)
                        .setOkTextColor(selectedColor)
                        .show();
            } else {

                // Only records currently set to 1 that are APT coins with a nonzero main-coin
                // value go through the web check; every other tap refreshes the record at once and
                // redraws just that row.
                if (item.getIsDefault() == 1){

                    // APT 链的币需要先检查注册状态
                    if (item.getIsMainCoin() !=0 && item.getMainName().equalsIgnoreCase("APT")) {
                        if (walletDataDB != null){
                            selectCoin = item;
                            webView.jsAPTisRegisterCoin(walletDataDB.getAddress(), walletDataDB.getEncryptId(), item.getTokenAddress());
                            // The progress dialog is dismissed by hideDialog at the start of the
                            // next script callback.
                            showDialog();
                        }
                    }else {
                        CoinManageDBHelper.refreshDefaultCoin(item);
                        adapter.notifyItemChanged(position);
                    }
                }else {
                    CoinManageDBHelper.refreshDefaultCoin(item);
                    adapter.notifyItemChanged(position);
                }
            }

        });

        initSearch();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        startActivity(new Intent(this, AddCustomTokenActivity.class));
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }


    @Override
    protected void initData() {
        // Database reads run on the pool thread; the results reach the adapter lists only inside
        // runOnUiThread.
        ThreadPoolManager.getInstance().execute(() -> {
            // Local list shadowing the field, so the shared lists are not touched from the pool
            // thread.
            List<CoinManageDB> list = new ArrayList<>();
            String name = getIntent().getStringExtra("chainName");
            String tag = getIntent().getStringExtra("coinName");
            // With no chain name, or with the global all-names flag set, every stored record is
            // shown.
            if (TextUtils.isEmpty(name) || GlobalHelper.IS_ALL_NAME) {
                list.addAll(CoinManageDBHelper.getCoinManageForm());
            } else {

                // Records are looked up by a "chain-coin" key; for example chainName "APT" and
                // coinName "USDT" give "APT-USDT". No match falls back to the full list; a match
                // with a coin name and a nonzero main-coin value shows only that record; any other
                // match shows every record of that chain.
                CoinManageDB db = CoinManageDBHelper.getSelectTag(name+ "-" + tag);
                if (db == null){
                    list.addAll(CoinManageDBHelper.getCoinManageForm());
                }else {
                    if (!TextUtils.isEmpty(tag) && db.getIsMainCoin() != 0){
                        list.add(db);
                    }else {
                        list.addAll(CoinManageDBHelper.getSelectMain(name));
                    }
                }
            }
            // Sorts by the main-coin value in ascending order, so records with 0 come first;
            // List.sort is stable, so equal values keep the order they were loaded in.
            list.sort(Comparators.comparing(CoinManageDB::getIsMainCoin));
            runOnUiThread(() -> {
                // Appended rather than replaced, so the lists grow if initData runs more than
                // once.
                this.list.addAll(list);
                searchList.addAll(list);
                coinManageAdapter.notifyDataSetChanged();
            });
        });
    }

    private void initSearch() {

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                searchList.clear();

                if (!TextUtils.isEmpty(text)) {
                    // The query is upper-cased but the stored names are not, so a match requires
                    // the stored name or full name to contain the upper-case text; for example
                    // typing "usdt" searches for "USDT".
                    List<CoinManageDB> dbList = list.stream().filter(db -> db.getName().contains(text.toUpperCase()) || db.getCoinFullName().contains(text.toUpperCase())).collect(Collectors.toList());
                    searchList.addAll(dbList);
                } else {
                    // An empty query restores all loaded records.
                    searchList.addAll(list);
                }
                coinManageAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Posts event code 1006 and sets result code 1000 so the caller can react to the changes
        // made here.
        EventBus.getDefault().post(new EventBusData(1006));
        setResult(1000);
        finish();
        super.onBackPressed();
    }

    private void showDotWeb() {
        webView = new DotWebView(this);
        // The web view is sized by its own width and height getters and added to the content view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(params);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                EasyLog.print("h0xa onPageFinished " + url);
            }

            @Override
            public void jsCallBack(String functionName, String result) {
                super.jsCallBack(functionName, result);
                hideDialog();
                // Reply to jsAPTregisterCoin: success 1 with data true refreshes the held coin and
                // reports success; success 1 with data false does nothing; any other success value
                // shows errorMsg.
                if (functionName.equals("receivedaptregisterCoin")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("success")){
                            if (jsonObject.getInt("success") == 1){
                                boolean data = jsonObject.getBoolean("data");
                                if (data) {
                                    CoinManageDBHelper.refreshDefaultCoin(selectCoin);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast(getString(R.string.str_add_success));
                                            coinManageAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            }else {
                                String errorMsg = jsonObject.getString("errorMsg");
                                toast(errorMsg);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON or lacks an expected key is rethrown
                        // unchecked.
                        throw new RuntimeException(e);
                    }
                }else if (functionName.equals("receivedaptisRegisterCoin")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("success")){
                            if (jsonObject.getInt("success") == 0){
                                String errorMsg = jsonObject.getString("errorMsg");
                                toast(errorMsg);
                            }else {
                                boolean data = jsonObject.getBoolean("data");
                                if (data) {
                                    CoinManageDBHelper.refreshDefaultCoin(selectCoin);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            coinManageAdapter.notifyDataSetChanged();
                                        }
                                    });

                                } else {
                                    if (walletDataDB != null){
                                        // Posted to the web view so the dialog and the next script
                                        // call run on its thread; it reuses selectCoin, so the
                                        // second reply is for the same coin.
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog();
                                                webView.jsAPTregisterCoin(walletDataDB.getEncryptPrivate(),
                                                        walletDataDB.getEncryptMnemonic(),
                                                        walletDataDB.getEncryptId(),
                                                        selectCoin.getTokenAddress());
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

    }

}
