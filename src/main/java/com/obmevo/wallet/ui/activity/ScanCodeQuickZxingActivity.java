/*
 * Scans a QR code with a ZXingView and returns its text to the caller as the "qrCode" extra with
 * RESULT_OK before finishing. Camera results arrive in onScanQRCodeSuccess. A gallery image is
 * loaded as a bitmap, decoded on a background thread with QrCodeUtils, and posted back to the main
 * thread. Both paths end in parseData. Spotting starts in onStart, the camera stops in onStop, and
 * the view is destroyed in onDestroy. Every one of these steps is skipped while mZXingView is
 * still unbound because permissions are missing. The flash flag isOpen is saved across recreation,
 * and the light is switched on or off from the flash button.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.ui.dialog.CoinSelectDialog;
import com.obmevo.wallet.utils.QrCodeUtils;

import java.io.File;
import java.util.List;

public class ScanCodeQuickZxingActivity extends BaseAppActivity implements QRCodeView.Delegate {
    private static final String FLASH_STATE = "FLASH_STATE";
    /**
     * 闪光灯是否打开
     */
    private boolean isOpen = false;
    /**
     * Bound only when initView runs with both permissions granted. The lifecycle methods check it
     * for null before use.
     */
    private ZXingView mZXingView;
    private RelativeLayout rl_collect_code;
    private RelativeLayout rl_select_pic;
    private AppCompatImageView iv_open;
    private AppCompatImageView ivAlbum;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private int requestCode = 100;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, isOpen);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Only the flag and the icon are restored. In this class the light is switched solely by
        // the flash button in onClick.
        isOpen = state.getBoolean(FLASH_STATE, false);
        iv_open.setImageResource(isOpen ? R.mipmap.ic_flashlight_on : R.mipmap.ic_flashlight_off);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarDarkFont(false).navigationBarColor(R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_zxing_layout;
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("requestCode")) {
            requestCode = getIntent().getIntExtra("requestCode", 100);
        }
        rl_collect_code = findViewById(R.id.rl_collect_code);
        rl_select_pic = findViewById(R.id.rl_select_pic);
        iv_open = findViewById(R.id.iv_open);
        ivAlbum = findViewById(R.id.iv_album);
        // S_V2 is API 32, so API 33 and later need READ_MEDIA_IMAGES and older releases need
        // WRITE_EXTERNAL_STORAGE.
        String storagePermission = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
        // Without both permissions, this returns before the delegate and click listeners are
        // attached. requsetCameralPermission calls initView again after a full grant.
        if (!XXPermissions.isGranted(this, "android.permission.CAMERA", storagePermission)) {
            requsetCameralPermission();
            return;
        }
        mZXingView = findViewById(R.id.zxing_view);
        mZXingView.setDelegate(this);
        setOnClickListener(
                R.id.iv_open,
                R.id.iv_back,
                R.id.rl_select_pic,
                R.id.rl_collect_code
        );
        // The collect button is always shown here. collectQrCodeDialog itself returns early when
        // there are no wallet tokens.
        rl_collect_code.setVisibility(View.VISIBLE);
    }

    private void requsetCameralPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ScanCodeQuickZxingActivity.this.toast(R.string.str_get_permission_success);
                            // startSpot is called here because onStart may already have run while
                            // mZXingView was still null, in which case it skipped starting.
                            initView();
                            if (mZXingView != null) {
                                mZXingView.startSpot();
                            }
                        } else {
                            ScanCodeQuickZxingActivity.this.toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When a permission is permanently denied, the request dialog can no
                        // longer appear, so the user is sent to the system settings page.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ScanCodeQuickZxingActivity.this, permissions);
                        } else {
                            ScanCodeQuickZxingActivity.this.toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Vibrates for 80 ms, turns a null or empty text into "", and returns the trimmed text without
     * rewriting it.
     */
    private void parseData(String rawResult) {
        vibrate(80);
        EasyLog.print("扫码：" + rawResult);
        if (TextUtils.isEmpty(rawResult)) {
            rawResult = "";
        }
        Intent intent = new Intent();
        intent.putExtra("qrCode", rawResult.trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The callers pass 80 ms for results and the flash toggle, and 60 ms for the collect and
     * gallery buttons.
     */
    private void vibrate(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_open) {
            if (!isOpen) {
                isOpen = true;
                iv_open.setImageResource(R.mipmap.ic_flashlight_on);
            } else {
                isOpen = false;
                iv_open.setImageResource(R.mipmap.ic_flashlight_off);
            }
            vibrate(80);
            // Turns the torch on or off to match the flag that was just flipped.
            if (isOpen) {
                mZXingView.openFlashlight();
            } else {
                mZXingView.closeFlashlight();
            }

        } else if (v.getId() == R.id.rl_collect_code) {
            vibrate(60);
            collectQrCodeDialog();
        } else if (v.getId() == R.id.rl_select_pic) {
            vibrate(60);
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    // Only the first selected image is decoded.
                    parsePhoto(data.get(0));
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void collectQrCodeDialog() {
        // Does nothing when the wallet token list is null or empty. A coin picked in the dialog
        // opens QrCodeActivity with its chain name as "netName".
        if (NewCoinDBHelper.getWalletTokenForm() == null || NewCoinDBHelper.getWalletTokenForm().isEmpty()) {
            return;
        }

        new CoinSelectDialog.Builder(this.getContext(), null, false)
                .setTitle(getString(R.string.str_receive)).setListener(new CoinSelectDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, CoinManageDB db) {
                        Intent intent = new Intent(ScanCodeQuickZxingActivity.this, QrCodeActivity.class);
                        intent.putExtra("name", db.getName());
                        intent.putExtra("netName", db.getChainName());
                        intent.putExtra("mainName", db.getMainName());
                        intent.putExtra("chainId", db.getChainId());
                        ScanCodeQuickZxingActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onBuyToken(BaseDialog dialog) {
                    }
                }).show();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty result shows a notice and keeps scanning. Otherwise parseData finishes the
        // screen, and the camera is stopped right after.
        if (TextUtils.isEmpty(result)) {
            toast(R.string.str_qr_code_recog_faild);
            return;
        }
        parseData(result);
        mZXingView.stopCamera();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("scan failed");
    }


    /**
     * 解析图片二维码
     */
    private void parsePhoto(String path) {
        try {
            // The bitmap is read on the calling thread and only the decoding runs in the
            // background. Any exception while loading is printed and nothing else happens, so the
            // screen stays open.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(path)));
            asyncThread(() -> {
                String srt = QrCodeUtils.parseCode(bitmap);
                // parseData touches the UI and calls finish, so it is posted back to the main
                // thread. If parseCode gives null, parseData turns it into "".
                runOnUiThread(() -> {
                    parseData(srt);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void asyncThread(Runnable runnable) {
        // Starts a new, unmanaged thread for each call.
        new Thread(runnable).start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mZXingView == null) {
            return;
        }
        mZXingView.startSpot();
        mZXingView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop. onStart calls startSpot again when the screen
        // comes back.
        if (mZXingView != null) {
            mZXingView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the view release its own resources before the activity is destroyed.
        if (mZXingView != null) {
            mZXingView.onDestroy();
        }
        super.onDestroy();
    }
}
