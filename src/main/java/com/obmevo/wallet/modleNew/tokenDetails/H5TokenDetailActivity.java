/*
 * Shows one token's detail page as a web page and turns requests from that page into native
 * screens. initView binds the views and hands this activity to the web view as its
 * h5ClientCallback. initData reads the intent extras and starts a request that sets the title
 * bar's right-hand text. It then resolves the wallet and token records from the local database and
 * loads a URL built from them. getOpenPage dispatches on the page's action name. walletDataDB,
 * coinManageDB and tokensDataDB are state shared by all of these; picking another BTC address
 * replaces them and reruns initData, so the page reloads for the new address.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.SupportTokenApi;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.SupportTokenData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivity;
import com.obmevo.wallet.modleNew3.buy.BuySellActivity;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.ui.activity.ExchangeActivity;
import com.obmevo.wallet.ui.activity.QrCodeActivity;
import com.obmevo.wallet.ui.adapter.BTCAddressAdapter;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class H5TokenDetailActivity extends BaseAppActivity implements h5ClientCallback {


    H5WebView tokenWeb;
    TitleBar titleBar;

    /**
     * Filled from the launching intent each time initData runs.
     */
    private String mainNet, tokenName, tokenId, contractAddres, UniquelyIdentifies;
    /**
     * Null when no wallet matches mainNet; initData then returns before looking up tokensDataDB or
     * loading any page. Replaced when a BTC address is picked in switchAddress.
     */
    public WalletDataDB walletDataDB;
    /**
     * Token record for mainNet and tokenName that supplies the title and most URL parameters;
     * switchAddress rewrites and saves it.
     */
    public CoinManageDB coinManageDB;

    String url;
    CurrencyUnitData currencyUnitData;
    /**
     * Token record for the current wallet, looked up by a key of net and address joined by "-". It
     * supplies the names, chain id and token address that the page actions pass on, and it is only
     * refreshed once initData gets past the wallet check.
     */
    NewCoinDB tokensDataDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_token_detail;
    }

    @Override
    protected void initView() {
        tokenWeb = findViewById(R.id.tokenWeb);
        titleBar = findViewById(R.id.titleBar);
        // Done here, before initData loads a URL, so the web view already holds its callback when
        // the first page arrives.
        tokenWeb.inject(this);


    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The right title reads as "buy" only when the support request reported isBuy == 1;
        // otherwise the text is empty.
        BuySellActivity.goShowActivity(this, tokensDataDB.getCoinName(), tokensDataDB.getMainCoinName());
    }

    @Override
    protected void initData() {
        tokenName = getIntent().getStringExtra("tokenName");
        tokenId = getIntent().getStringExtra("tokenId");
        contractAddres = getString("contractAddres");
        mainNet = getIntent().getStringExtra("mainNet");
        UniquelyIdentifies = getIntent().getStringExtra("UniquelyIdentifies");

        // The request is asynchronous and only touches the right title, so the database lookups
        // below do not wait for it. It is sent again whenever initData reruns.
        getSupportData();
        // The match ignores case, so "btc" also takes this branch. The BTC wallet comes from a
        // note-based query, and the token lookup is narrowed to that wallet's address.
        // switchAddress sets note "1" and calls setSelectBtc on the chosen wallet before rerunning
        // this method.
        if (tokenName.equalsIgnoreCase("BTC")) {
            walletDataDB = WalletDBHelper.getWalletsByUserIdTokenNameNote(mainNet);
            // Without a wallet there is no address to filter by, so coinManageDB is left null.
            coinManageDB = walletDataDB == null ? null : CoinManageDBHelper.getSelectTokenByChainaNameAndName(mainNet, tokenName, walletDataDB.getAddress());
        } else {
            walletDataDB = WalletDBHelper.getWalletsByUserIdTokenName(mainNet);
            coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(mainNet, tokenName);


        }
        // The title is set even when no wallet is found and nothing is loaded.
        if (null != coinManageDB) {
            getTitleBar().setTitle(coinManageDB.getCoinFullName());
        }
        if (walletDataDB == null) {
            return;
        }

        // Example: net "BTC" and address "abc" give the key "BTC-abc", combined with tokenName.
        tokensDataDB = NewCoinDBHelper.getCurrentWalletTokenInformation(walletDataDB.getNet() + "-" + walletDataDB.getAddress(), tokenName);
        currencyUnitData = CurrencyUnitManage.getInstance().getData();
        // Every URL parameter below except the currency fields comes from coinManageDB, so no page
        // is loaded without it.
        if (null == coinManageDB) {
            return;
        }
        // Hash route under the H5 base address; the values are joined in as plain strings, with
        // legalTender and symbol taken from the current currency rate and unit.
        url = AppH5Manage.getInstance().h5MainAssets() +
                "#/aptosTransactionFlow?net=" +
                coinManageDB.getMainName() +
                "&address=" + walletDataDB.getAddress() +

                "&id=" + coinManageDB.getCoinId() +
                "&legalTender=" + currencyUnitData.getRate() +
                "&clientShowName=" + coinManageDB.getClientShowName() +
                "&tokenSymbol=" + tokenName +
                "&symbol=" + currencyUnitData.getUnit();

        tokenWeb.loadUrl(url);

    }

    @Override
    public void getOpenPopup(String name) {

    }

    /**
     * name holds JSON such as {"name":"detail","url":"#/x","type":1}, where "name" selects the
     * action. That example opens H5TransationDetailActivity with isH5 1, which prefixes the H5
     * base to "#/x" and shows the collect title. Action names that match no branch do nothing.
     */
    @Override
    public void getOpenPage(String name) {
        try {
            JSONObject jsonObject = new JSONObject(name);
            String action = jsonObject.getString("name");
            if (action.equalsIgnoreCase("send")) {
                // The two trailing arguments are passed as empty strings.
                TransferActivity.goShowActivity(this, tokensDataDB.getMainCoinName(), tokensDataDB.getCoinName(),
                        "", "");


            } else if (action.equalsIgnoreCase("receive")) {
                // The QR screen gets the coin, chain and token fields from tokensDataDB plus the
                // current wallet address.
                Intent intent = new Intent(this, QrCodeActivity.class);
                intent.putExtra("name", tokensDataDB.getCoinName());
                intent.putExtra("chainId", tokensDataDB.getChainId());
                intent.putExtra("netName", tokensDataDB.getChainName());
                intent.putExtra("mainName", tokensDataDB.getMainCoinName());
                intent.putExtra("tokenAddress", tokensDataDB.getTokenAddress());
                intent.putExtra("walletAddress", walletDataDB.getAddress());
                startActivity(intent);
            } else if (action.equalsIgnoreCase("exchange")) {
                startActivity(ExchangeActivity.class);
            } else if (action.equalsIgnoreCase("detail")) {
                // Only the detail action reads "url" and "type"; if either is missing, the
                // JSONException below is raised.
                String newUrl = jsonObject.getString("url");
                int type = jsonObject.getInt("type");
                Intent intent = new Intent(this, H5TransationDetailActivity.class);
                intent.putExtra("isH5", 1);
                intent.putExtra("url", newUrl);
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (action.equalsIgnoreCase("buy")) {
                BuySellActivity.goShowActivity(this, tokensDataDB.getCoinName(), tokensDataDB.getMainCoinName());
            } else if (action.equalsIgnoreCase("showAddressList")) {
                // Opens the BTC address picker; the page asks for it by name.
                switchAddress();
            }


        } catch (JSONException e) {
            // A payload that is not JSON, or that lacks a key its action reads, is rethrown
            // unchecked from this callback.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void getCopyWay(String text) {
        // Runs the interface's default copy handling first, then confirms with a toast.
        h5ClientCallback.super.getCopyWay(text);
        toast(getString(R.string.common_copy));
    }

    /**
     * Posts SupportTokenApi for tokenId. A reply with isRequestSucceed true sets the buy text when
     * isBuy is 1 and clears it for any other value. A reply without success leaves the title
     * unchanged, and a failure is only printed.
     */
    private void getSupportData() {

        EasyHttp.post(this)
                .api(new SupportTokenApi()
                        .setId(tokenId))
                .request(new OnHttpListener<HttpData<SupportTokenData>>() {
                    @Override
                    public void onSucceed(HttpData<SupportTokenData> result) {

                        if (result.isRequestSucceed()) {
                            SupportTokenData supportTokenData = result.getData();
                            if (supportTokenData.getIsBuy() == 1) {
                                getTitleBar().setRightTitle(getString(R.string.str_buy));
                            } else {
                                getTitleBar().setRightTitle("");
                            }

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Opens a full-screen list of BTC wallets. The current address is passed to the adapter, and
     * tapping a row makes that wallet current.
     */
    private void switchAddress() {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.switch_btc_address) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                RecyclerView btc_adress_list = v.findViewById(R.id.btc_adress_list);
                TextView close = v.findViewById(R.id.close);
                // The query always uses the literal "BTC", whatever tokenName is, and runs each
                // time the dialog binds.
                List<WalletDataDB> walletDataDBS = WalletDBHelper.getBtcWalletsByWalletIDTokenName("BTC");

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(H5TokenDetailActivity.this);

                BTCAddressAdapter btcAddressAdapter = new BTCAddressAdapter(walletDataDBS, walletDataDB.getAddress());
                btc_adress_list.addItemDecoration(new SpacesItemDecoration(H5TokenDetailActivity.this, 1));
                btc_adress_list.setLayoutManager(linearLayoutManager);
                btc_adress_list.setAdapter(btcAddressAdapter);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btcAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // position indexes the same list that was handed to the adapter.
                        walletDataDB = walletDataDBS.get(position);
                        tokensDataDB = NewCoinDBHelper.getCurrentWalletTokenInformation(walletDataDB.getNet() + "-" + walletDataDB.getAddress(), tokenName);
                        // Copies the chosen wallet's token fields into coinManageDB, with the
                        // address stored as its description. It is saved before initData reruns,
                        // so the reload reads the updated record.
                        coinManageDB.setTokenAddress(tokensDataDB.getTokenAddress());
                        coinManageDB.setTokenName(tokensDataDB.getCoinName());
                        coinManageDB.setBalance(tokensDataDB.getBalance());
                        coinManageDB.setUniquelyIdentifies(tokensDataDB.getUniquelyIdentifies());
                        coinManageDB.setDescription(walletDataDB.getAddress());
                        CoinManageDBHelper.saveOrUpdate(coinManageDB);
                        // Marks the chosen wallet both on the object and through setSelectBtc,
                        // which the BTC wallet query in initData runs after.
                        walletDataDB.setNote("1");
                        WalletDBHelper.setSelectBtc(walletDataDB.getAddress());
                        // Rereads the extras, resends the support request and reloads the page for
                        // the new address.
                        initData();
                        // Posts event code 1002 on the default bus so subscribers elsewhere can
                        // react to the switch.
                        EventBus.getDefault().post(new EventBusData(1002));
                        dialog.dismiss();
                    }
                });

            }
        });
    }

}
