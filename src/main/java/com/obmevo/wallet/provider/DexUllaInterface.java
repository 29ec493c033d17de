/*
 * Exposes alertCreate to page JavaScript through a WebView bridge. The call shows a
 * CreateWalletDialog. Choosing create opens H5CreateActivity and choosing import opens
 * H5ImportActivity.
 */
package com.obmevo.wallet.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;

public class DexUllaInterface {

    Context mConText;

    /**
     * The context must be an Activity: alertCreate casts it to reach runOnUiThread, and any other
     * Context throws ClassCastException.
     */
    public DexUllaInterface(Context mConText) {
        this.mConText = mConText;
    }

    @JavascriptInterface
    public void alertCreate() {
        EasyLog.print("Dex ------> alertCreate");
        // Page calls arrive on the bridge's own thread; the dialog is built and shown on the UI thread.
        ((Activity) mConText).runOnUiThread(() -> {
            CreateWalletDialog.Builder builder = new CreateWalletDialog.Builder(mConText);
            builder.setListener(new CreateWalletDialog.OnListener() {
                @Override
                public void onCreate(BaseDialog dialog) {
                    // Both choices send the same extras (type 0, innerType 1, isFirstCreateWallet
                    // 1); only the activity they open differs.
                    Intent intent = new Intent(mConText, H5CreateActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("innerType", 1);
                    intent.putExtra("isFirstCreateWallet", 1);
                    mConText.startActivity(intent);
                }

                @Override
                public void onImport(BaseDialog dialog) {

                    Intent intent = new Intent(mConText, H5ImportActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("innerType", 1);
                    intent.putExtra("isFirstCreateWallet", 1);
                    mConText.startActivity(intent);
                }
            }).create().show();
        });
    }
}
