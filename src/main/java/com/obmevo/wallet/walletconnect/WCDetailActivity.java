/*
 * Shows one saved WalletConnect record, read from the "wcdb" extra, next to the wallet and token
 * that match its chain. initData turns the record's chain id into a main coin name, looks up the
 * wallet and the selected token by that name, then compares the record's topic with the live
 * WCManager session to set the status text and decide whether the disconnect button stays visible.
 * initData writes to the views bound in initView, so those must be bound first.
 */
package com.obmevo.wallet.walletconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletConnectDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.trustwallet.walletconnect.models.session.WCSession;

public class WCDetailActivity extends BaseAppActivity {
    ImageView dapp_icon;
    TextView dapp_name;
    TextView dapp_url;
    TextView dapp_time;
    TextView wallet_name;
    ImageView coin_img;
    TextView coin_name;
    TextView coin_address;
    TextView disconnect;
    TextView connect_status;
    WalletDataDB walletDataDB;
    WalletConnectDB walletConnectDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        dapp_icon = findViewById(R.id.dapp_icon);
        dapp_name = findViewById(R.id.dapp_name);
        dapp_url = findViewById(R.id.dapp_url);
        dapp_time = findViewById(R.id.dapp_time);
        wallet_name = findViewById(R.id.wallet_name);
        coin_img = findViewById(R.id.coin_img);
        coin_name = findViewById(R.id.coin_name);
        coin_address = findViewById(R.id.coin_address);
        disconnect = findViewById(R.id.disconnect);
        connect_status = findViewById(R.id.connect_status);
    }

    @Override
    protected void initData() {

        // The extra must hold a WalletConnectDB; if it is absent, the chain-id switch below throws
        // a NullPointerException.
        walletConnectDB = (WalletConnectDB) getSerializable("wcdb");

        String mainCoinName = "";
        // Chain ids map to a coin name: -1 gives TRX, 1 ETH, 56 BNB and 137 MATIC; any other id,
        // such as 10, falls back to ETH.
        switch (walletConnectDB.getcChainId()) {
            case -1:
                mainCoinName = "TRX";
                break;
            case 1:
                mainCoinName = "ETH";
                break;
            case 56:
                mainCoinName = "BNB";
                break;
            case 137:
                mainCoinName = "MATIC";
                break;
            default:
                mainCoinName = "ETH";
                break;
        }
        // The wallet found here supplies both the displayed wallet name and the address shown
        // under the token.
        walletDataDB = WalletDBHelper.getWalletsByUserIdMainName(mainCoinName);
        WCSession wcSession = WCManager.getInstance().getSession();
        // With no live session this record cannot be the active connection, so the status reads
        // disconnected and the disconnect button is hidden.
        if (wcSession == null) {
            connect_status.setText(R.string.str_disconnected);
            disconnect.setVisibility(View.GONE);
        } else {
            // A live session counts as this record's connection only when the topics match; a
            // different topic is treated the same as no session.
            if (walletConnectDB.getTopic().equals(wcSession.getTopic())) {
                connect_status.setText(R.string.str_connected);
            } else {
                connect_status.setText(R.string.str_disconnected);
                disconnect.setVisibility(View.GONE);
            }
        }

        // Concatenation appends the digit 1 to the localized main-wallet label, and the result is
        // only the default passed to getWalletName with the wallet's create tag.
        String defName = AppApplication.getInstance().getString(R.string.str_main_wallet) + 1;
        String walletName = GlobalHelper.getWalletName(walletDataDB.getCreateTag(), defName);
        wallet_name.setText(walletName);

        CoinManageDB finalCoinManageDB = CoinManageDBHelper.getSelectToken(mainCoinName);
        // When no token is selected for this coin, the coin icon, name and address stay unset.
        if (finalCoinManageDB != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // CenterCrop fills the view's bounds before CircleCrop clips the image to a
                    // circle; the dapp icon below uses the same chain.
                    GlideApp.with(getContext())
                            .load(finalCoinManageDB.getIcon())
                            .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                            .into(coin_img);
                    coin_name.setText(finalCoinManageDB.getCoinFullName());
                    coin_address.setText(walletDataDB.getAddress());
                }
            });
        }

        dapp_name.setText(walletConnectDB.getDapp_name());
        dapp_url.setText(walletConnectDB.getDapp_url());
        dapp_time.setText(walletConnectDB.getConnectTime());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlideApp.with(getContext())
                        .load(walletConnectDB.getDapp_icon())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(dapp_icon);
            }
        });

        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a session exists it is killed; otherwise disconnect is called on the client.
                // The screen finishes in both cases.
                if (WCManager.getInstance().getSession() != null) {
                    WCManager.getInstance().killSession();
                } else {
                    WCManager.getInstance().disconnect();
                }
                finish();
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wcdetail;
    }

}
