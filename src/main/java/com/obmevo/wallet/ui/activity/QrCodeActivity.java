/*
 * Shows a receive screen for one token, with the wallet address as copyable text and as a QR code,
 * and lets the user share a screenshot of it. initData reads the extras, looks up the wallet and
 * calls checkTab. checkTab fills the title, the hint and the address text, then hands the address
 * to handQrCode, which encodes it into ivCode. The views it writes are the ones found in initView.
 * The right title-bar button captures rootLl and sends it through the system share chooser by way
 * of the media store.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.model.AppAccountData;
import com.obmevo.wallet.http.model.ExchangeVerifyAddress;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.utils.CaptureUtils;
import com.yc.netlib.utils.NetToolUtils;
import com.yc.netlib.utils.ToolFileUtils;

import java.util.Calendar;

public class QrCodeActivity extends BaseAppActivity implements OnTitleBarListener {
    private TitleBar titleBar;
    private ImageView ivCode;
    private TextView tvIconNameAddress;
    private TextView tvPayInfo;
    private LinearLayout rl_code;
    private LinearLayout rootLl;
    /**
     * Reused for every encode; handQrCode empties it first, so it only ever holds the latest
     * address.
     */
    private StringBuilder buffer = new StringBuilder();

    /**
     * Puts only chainId into the intent, so the name, netName, mainName, tokenAddress and
     * walletAddress keys that initData reads are not set by this launcher.
     */
    public static void start(Context context,String chainId){
        Intent intent = new Intent(context,QrCodeActivity.class);
        intent.putExtra("chainId",chainId);
        context.startActivity(intent);
    }

    private LoginApi.UserBean user;
    private WalletDataDB wallet;
    private WalletDataDB walletDataDB;
    private AppAccountData mAppCountData;
    private ExchangeVerifyAddress appAddress;
    private String chainId;
    private String tokenName;
    private String tokenAddress;
    private String mainName;
    private String qrCodeStr;
    private String netName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_code_layout;
    }

    @Override
    protected void initView() {
        walletDataDB = WalletDaoUtils.getCurrent();
        rl_code = findViewById(R.id.rl_code);
        titleBar = findViewById(R.id.titleBar);
        ivCode = findViewById(R.id.iv_code);
        tvIconNameAddress = findViewById(R.id.tv_icon_name_address);
        tvPayInfo = findViewById(R.id.tv_pay_info);
        rootLl = findViewById(R.id.rootLl);

        setOnClickListener(tvIconNameAddress);

    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The right title-bar button captures the screen and shares it rather than opening another
        // page.
        geneScreenShot();
    }

    @Override
    protected void initData() {
        user = AccountManage.getInstance().getUser();
        chainId = getString("chainId");
        tokenName = getString("name");
        netName = getString("netName");
        mainName = getString("mainName");
        tokenAddress = getString("tokenAddress");
        String walletAddress = getString("walletAddress");

        // Returns before anything is filled in when no stored token matches mainName and
        // tokenName, so the title, address text and QR image stay as the layout defines them.
        if (CoinManageDBHelper.getSelectTokenByChainaNameAndName(mainName,tokenName) == null){
            return;
        }

        // BTC is looked up by mainName through the Note query. Any other token uses the given
        // walletAddress when one is passed, otherwise a lookup by mainName. For example, tokenName
        // "usdt" with an empty walletAddress goes to getWalletsByUserIdTokenName(mainName).
        if (tokenName.equalsIgnoreCase("BTC")){
            wallet = WalletDBHelper.getWalletsByUserIdTokenNameNote(mainName);
        }else {
            if (TextUtils.isEmpty(walletAddress)){
                wallet = WalletDBHelper.getWalletsByUserIdTokenName(mainName);
            }else {
                wallet = WalletDBHelper.getAddressWallet(walletAddress);
            }
        }

        checkTab();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Copies whatever the text view shows, which is the address set in checkTab.
        if (tvIconNameAddress == view){
            CommonUtils.copy(QrCodeActivity.this,tvIconNameAddress.getText().toString());
            toast(R.string.common_copy);
        }
    }

    private void handQrCode(String address,String amount){
        // Cleared before the null check, so a previous address can never prefix a new one. A null
        // address leaves the buffer empty and keeps any earlier QR image.
        buffer.delete(0,buffer.length());
        if (address == null){
            return;
        }
        buffer.append(address);
       createQrCode(buffer.toString());
    }



    private void shareImage(Bitmap bitmap){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        // Writes the bitmap into the shared image collection and returns its content URI as a
        // string, or null when the insert fails. The current time in the title keeps repeated
        // saves apart.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        if (path == null){
            toast(R.string.str_save_pic_failure);
            return;
        }
        Uri uri = Uri.parse(path);
        //uri为图片uri
        shareIntent.setType("image/*");//设置分享内容的类型
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent, "Share");
        startActivity(shareIntent);
    }

    private void checkTab() {
            // Builds the title from the receive label, the token and its network. With tokenName
            // "USDT" and netName "TRC20", the text after the label is "USDT(TRC20)".
            getTitleBar().setTitle(getString(R.string.str_receive)+" "+tokenName+"("+netName+")");
            tvPayInfo.setText(getString(R.string.str_qrcode_tip,tokenName+"("+netName+")"));
            // If no wallet was found, qrCodeStr keeps its earlier value, null on the first pass,
            // and that is what gets shown; a null address is not encoded.
            if (wallet != null){
                qrCodeStr = wallet.getAddress();
            }
            tvIconNameAddress.setText(qrCodeStr);
            handQrCode(qrCodeStr,"0");
    }


    private void createQrCode(String qrCodeData) {
        // A Handler made without a looper uses the calling thread's looper. Called from initData,
        // it defers encoding until after the current message and runs it on that same thread,
        // where ivCode may be touched.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_logo_white);
                // Encodes a 200dp square converted to pixels, with dark grey modules and the white
                // app logo drawn in. A null result is reported with a toast instead of clearing
                // the image.
                Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeData, BGAQRCodeUtil.dp2px(QrCodeActivity.this, 200),
                        Color.parseColor("#333333"), logo);
                if (qrCodeBitmap != null) {
                    ivCode.setImageBitmap(qrCodeBitmap);
                } else {
                    Toast.makeText(QrCodeActivity.this, getString(R.string.str_create_qr_code_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    private void geneScreenShot() {
        // Captures rootLl as currently drawn, so the QR image must already be set for it to appear
        // in the share.
        shareImage(CaptureUtils.capturePic(rootLl));
    }



    private void saveScreenShot() {
        showDialog();
        // The bitmap is captured on the calling thread, and only the file write is moved to a
        // worker thread.
        Bitmap bitmap = CaptureUtils.capturePic(rootLl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                savePicture(bitmap);
            }
        }).start();
    }

    private void savePicture(Bitmap b) {
        if (b != null){
            // Saves to the crash-picture folder as ulla_<current millis>.png. The dialog shown in
            // saveScreenShot is hidden on every branch, success or failure.
            boolean bol = NetToolUtils.saveBitmap(QrCodeActivity.this, b, ToolFileUtils.getCrashPicPath(QrCodeActivity.this) + "/ulla_" + System.currentTimeMillis() + ".png");
            if (bol) {
                hideDialog();
            } else {
                toast(R.string.str_save_pic_failure);
                hideDialog();
            }
        }else {
            toast(R.string.str_save_pic_failure);
            hideDialog();
        }
    }

}
