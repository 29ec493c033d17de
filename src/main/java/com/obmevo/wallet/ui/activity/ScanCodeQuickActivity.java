package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.qrbar.core.IViewFinder;
import com.obmevo.qrbar.core.ViewFinderView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.dialog.BottomChainDialog;
import com.obmevo.wallet.utils.SoftKeyBoardListener;
import com.obmevo.wallet.widget.ZXingScannerView;

import java.util.List;

public class ScanCodeQuickActivity extends BaseAppActivity implements ZXingScannerView.ResultHandler, QRCodeView.Delegate {
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Stays null until initView runs with both permissions granted, which is why onResume and
     * onPause check it first.
     */
    private ZXingScannerView mScannerView;
    /**
     * 闪光灯是否打开
     */
    private boolean isOpen = false;
    private RelativeLayout rl_collect_code;
    private RelativeLayout rl_select_pic;
    private AppCompatImageView iv_open;
    private ZXingView mZXingView;
    private int code;
    /**
     * Defaults to 100 and is replaced by the caller's "requestCode" extra. Only the value 103
     * changes behaviour, by making parseData return the scanned text unchanged.
     */
    private int requestCode = 100;
    private int normalCode;

    @Override
    public void onResume() {
        super.onResume();
        // If permissions were missing, initView returned before building the scanner, so there is
        // no camera to start.
        if (mScannerView == null) {
            return;
        }
        mScannerView.setResultHandler(this);
        mScannerView.setAspectTolerance(0.2f);
        mScannerView.startCamera();
        // Flash is set after startCamera, so that a flag changed while paused, or restored by
        // onRestoreInstanceState (which Android calls before onResume), reaches the camera that
        // was just opened.
        mScannerView.setFlash(isOpen);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView == null) {
            return;
        }
        // Releases the camera on every pause; onResume opens it again.
        mScannerView.stopCamera();
    }


    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, isOpen);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Only the flag and the icon are restored here. The light itself follows in onResume
        // through setFlash(isOpen).
        isOpen = state.getBoolean(FLASH_STATE, false);
        iv_open.setImageResource(isOpen ? R.mipmap.ic_flashlight_on : R.mipmap.ic_flashlight_off);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarDarkFont(false).navigationBarColor(R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_layout;
    }

    @Override
    protected void initView() {
        // The default 100 inside getIntExtra applies only when the extra exists but cannot be read
        // as an int.
        if (getIntent().hasExtra("requestCode")) {
            requestCode = getIntent().getIntExtra("requestCode", 100);
        }
        FrameLayout contentFrame = findViewById(R.id.content_frame);
        rl_collect_code = findViewById(R.id.rl_collect_code);
        rl_select_pic = findViewById(R.id.rl_select_pic);
        iv_open = findViewById(R.id.iv_open);
        // Both CAMERA and the storage permission requested below must already be granted. Otherwise this returns
        // before the scanner, mZXingView and the click listeners are set up, and nothing in this
        // class builds them later.
        if (!XXPermissions.isGranted(this, "android.permission.CAMERA", Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requsetCameralPermission();
            return;
        }
        // An anonymous subclass is used so the scanner draws the square CustomViewFinderView
        // instead of its default finder.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        mScannerView.setLaserEnabled(true);
        mScannerView.setBorderLineLength(0);
        contentFrame.addView(mScannerView);
        mZXingView = findViewById(R.id.zxing_view);
        // In this class mZXingView only decodes gallery images through decodeQRCode. Its results
        // come back to onScanQRCodeSuccess and its errors to onScanQRCodeOpenCameraError.
        mZXingView.setDelegate(this);
        setOnClickListener(
                R.id.iv_open,
                R.id.iv_back,
                R.id.rl_select_pic,
                R.id.rl_collect_code
        );
        // The collect button shows when a current wallet exists, or else when the account is
        // logged in. Its click handler still acts only when a current wallet exists.
        if (WalletDaoUtils.getCurrent() != null) {
            rl_collect_code.setVisibility(View.VISIBLE);
        } else {
            rl_collect_code.setVisibility(AccountManage.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        }

        SoftKeyBoardListener.hintKeyboard(this);
    }

    private void requsetCameralPermission() {
        String[] permissions;
        // S_V2 is API 32, so API 33 and later ask for READ_MEDIA_IMAGES and older releases ask for
        // WRITE_EXTERNAL_STORAGE. This matches the check in initView.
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
                        // Only a full grant calls initView again, so the scanner and listeners get
                        // built. A partial grant just shows a notice and leaves the screen without
                        // a scanner.
                        if (all) {
                            ScanCodeQuickActivity.this.toast(R.string.str_get_permission_success);
                            initView();
                        } else {
                            ScanCodeQuickActivity.this.toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When a permission is permanently denied, the request dialog can no
                        // longer appear, so the user is sent to the system settings page instead.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ScanCodeQuickActivity.this, permissions);
                        } else {
                            ScanCodeQuickActivity.this.toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void handleResult(Result rawResult) {
        // This is the camera path. It vibrates for 200 ms, then parseData sets the result and
        // calls finish.
        vibrate();
        //解析数据
        parseData(rawResult.getText());
        //两秒后继续扫码
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(ScanCodeQuickActivity.this);
            }
        }, 2000);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        parseData(result);
    }

    private void parseData(String rawResult) {
        EasyLog.print("扫码：" + rawResult);
        // A null or empty result becomes "", so the later contains and trim calls cannot throw.
        // The caller still gets RESULT_OK with an empty code.
        if (TextUtils.isEmpty(rawResult)) {
            rawResult = "";
        }
        Intent intent = new Intent();
        if (103 != requestCode) {
            if (rawResult.contains("ULLA://common_chain?")) {
                Uri uri = Uri.parse(rawResult);
                String address = uri.getQueryParameter("address");
                rawResult = address == null ? "" : address;
            }
        }
        intent.putExtra("qrCode", rawResult.trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onClick(View v) {
        // mScannerView is non-null here because the click listeners are only registered after the
        // scanner has been built.
        if (v.getId() == R.id.iv_open) {
            if (!isOpen) {
                isOpen = true;
                iv_open.setImageResource(R.mipmap.ic_flashlight_on);
            } else {
                isOpen = false;
                iv_open.setImageResource(R.mipmap.ic_flashlight_off);
            }
            mScannerView.setFlash(isOpen);
        } else if (v.getId() == R.id.rl_collect_code) {
            if (WalletDaoUtils.getCurrent() != null) {
                collectQrCodeDialog();
            }
        } else if (v.getId() == R.id.rl_select_pic) {
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    // Only the first selected path is decoded. The text arrives later,
                    // asynchronously, through the delegate callbacks.
                    mZXingView.decodeQRCode(data.get(0));
                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });
        }

        // This is a separate if, so the back button finishes the screen no matter which branch
        // above ran.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void collectQrCodeDialog() {
        // With IS_ALL_NAME set, the user picks a coin from the main coin list. An empty list does
        // nothing. The picked coin becomes the selected coin, and its name goes into both "name"
        // and "netName". Otherwise the global selection is passed on with an empty chainId.
        if (GlobalHelper.IS_ALL_NAME) {
            List<CoinManageDB> txForm = CoinManageDBHelper.getMainCoinManageForm();
            if (txForm.isEmpty()) {
                return;
            }

            new BottomChainDialog.Builder(getContext(), txForm).setListener((dialog1, db) -> {
                CoinManageDBHelper.refreshSelectCoin(db);
                Intent intentEx = new Intent(this, QrCodeActivity.class);
                intentEx.putExtra("name", db.getName());
                intentEx.putExtra("netName", db.getName());
                intentEx.putExtra("mainName", db.getMainName());
                intentEx.putExtra("chainId", db.getChainId());
                startActivity(intentEx);
                dialog1.dismiss();
            }).show();
        } else {
            Intent intent = new Intent(this, QrCodeActivity.class);
            intent.putExtra("name", GlobalHelper.SELECT_COIN);
            intent.putExtra("netName", GlobalHelper.SELECT_NET_NAME);
            intent.putExtra("mainName", GlobalHelper.SELECT_CHAIN_NAME);
            intent.putExtra("chainId", "");
            startActivity(intent);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("识别失败");
    }

    /**
     * A viewfinder fixed to a square that also paints TRADE_MARK_TEXT in white under the framing
     * rectangle.
     */
    private static class CustomViewFinderView extends ViewFinderView {

        public final static String TRADE_MARK_TEXT = "";
        public final static int TRADE_MARK_TEXT_SIZE_SP = 40;
        /**
         * Each instance has its own Paint, set up once in init and used again on every draw.
         */
        public final android.graphics.Paint PAINT = new android.graphics.Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Turns 40 sp into pixels using the display metrics. For example, with a scaled
            // density of 2.0 the text size is 80 px.
            float textPixelSize = TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);

            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The base finder is drawn first, so the text lands on top of it.
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                // drawText treats y as the text baseline. For example, with a rect bottom of 800
                // and a text size of 80, the baseline sits at 890, one text height plus 10 px
                // below the frame.
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }
}
