/*
 * Walks the user through four guide panels about keeping a wallet's recovery phrase and, at the
 * end, reveals it after a payment password check. showSwitchView is the single place that changes
 * the visible panel and records it in currentSub. The panel buttons, the back key and the title
 * bar's back action all move forward or back through that value. initData loads the wallet whose
 * id arrives as the "uniquelyidentifies" extra, and the last panel's button opens the password
 * dialog. On a correct password an H5 page opens carrying the wallet's encrypted mnemonic in its
 * URL, and this screen finishes.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.UiUtils;

/**
 *    desc   : 密语保存指引
 */
public final class MnemonicSafeActivity extends BaseAppActivity {
    
    private TitleBar titleBar;
    private ConstraintLayout sub0Cl;
    private ConstraintLayout sub1Cl;
    private ConstraintLayout sub2Cl;
    private ConstraintLayout sub3Cl;
    private ShapeButton sub3Btn;

    /**
     * Index 0 to 3 of the panel on screen. Only showSwitchView writes it, and onBackPressed steps
     * it down by one.
     */
    private int currentSub = 0;
    /**
     * Wallet id from the launching intent. It stays empty, and wallet stays null, when there is no
     * intent.
     */
    private String walletAddress = "";
    private WalletDataDB wallet = null;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_3mnemonic_safe;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);

        sub0Cl = findViewById(R.id.sub0Cl);
        sub1Cl = findViewById(R.id.sub1Cl);
        sub2Cl = findViewById(R.id.sub2Cl);
        sub3Cl = findViewById(R.id.sub3Cl);
        sub3Btn = findViewById(R.id.sub3Btn);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        setOnClickListener(R.id.sub0Btn, R.id.sub1Btn0, R.id.sub1Btn1, R.id.sub2Btn0, R.id.sub2Btn1, R.id.sub3Btn);

        // Start on the first panel, which also resets currentSub to 0.
        showSwitchView(0);
        
        showStyle();
    }

    @Override
    protected void initData() {
        if (getIntent() == null)
            return;
        walletAddress = getIntent().getStringExtra("uniquelyidentifies");
        wallet = WalletDaoUtils.getWalletById(walletAddress);
        // With no wallet for the id, or a wallet without an encrypted mnemonic, the reveal button
        // on the last panel is hidden, so the dialog is not offered for a wallet with nothing to
        // reveal.
        if (wallet == null || StringCheckUtil.isEmpty(wallet.getEncryptMnemonic()))
            sub3Btn.setVisibility(View.GONE);

    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Each middle panel's first button goes back one step and its second goes forward. Panel 0
        // has only a forward button, and panel 3's button opens the password dialog.
        switch (v.getId()) {
            case R.id.sub0Btn:
                showSwitchView(1);
                break;
            case R.id.sub1Btn0:
                showSwitchView(0);
                break;
            case R.id.sub1Btn1:
                showSwitchView(2);
                break;
            case R.id.sub2Btn0:
                showSwitchView(1);
                break;
            case R.id.sub2Btn1:
                showSwitchView(3);
                break;
            case R.id.sub3Btn:
                showPswDialog();
                break;
        }
    }

    /**
     * Back from panel 2 shows panel 1, and so on; only from panel 0 does it close the screen. The
     * title bar's left button routes here too.
     */
    @Override
    public void onBackPressed() {
        if (currentSub == 0) {
            finish();
        } else {
            showSwitchView(currentSub - 1);
        }
    }

    /**
     * The extra key must match the one initData reads.
     */
    public static void showActivity(Activity activity, String uniquelyidentifies) {
        Intent intent = new Intent(activity, MnemonicSafeActivity.class);
        intent.putExtra("uniquelyidentifies", uniquelyidentifies);
        activity.startActivity(intent);
    }

    @Override
    public boolean httpAutoShowToast() {
        return false;
    }

    /**
     * Hides all four panels first so exactly one is visible afterwards. A value outside 0 to 3
     * leaves none visible but is still stored in currentSub.
     */
    private void showSwitchView(int showViewInt) {
        sub0Cl.setVisibility(View.GONE);
        sub1Cl.setVisibility(View.GONE);
        sub2Cl.setVisibility(View.GONE);
        sub3Cl.setVisibility(View.GONE);
        switch (showViewInt) {
            case 0:
                sub0Cl.setVisibility(View.VISIBLE);
                break;
            case 1:
                sub1Cl.setVisibility(View.VISIBLE);
                break;
            case 2:
                sub2Cl.setVisibility(View.VISIBLE);
                break;
            case 3:
                sub3Cl.setVisibility(View.VISIBLE);
                break;
        }
        currentSub = showViewInt;
    }

    private void showStyle() {
        ((ShapeView)findViewById(R.id.sub0V0)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();

        ((ShapeView)findViewById(R.id.sub1V0)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub1V1)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();

        ((ShapeView)findViewById(R.id.sub2V0)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub2V1)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub2V2)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();

        ((ShapeView)findViewById(R.id.sub3V0)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub3V1)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub3V2)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeView)findViewById(R.id.sub3V3)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();

        ((ShapeButton)findViewById(R.id.sub0Btn)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeButton)findViewById(R.id.sub0Btn)).getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();

        ((ShapeButton)findViewById(R.id.sub1Btn1)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeButton)findViewById(R.id.sub1Btn1)).getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();

        ((ShapeButton)findViewById(R.id.sub2Btn1)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeButton)findViewById(R.id.sub2Btn1)).getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();

        ((ShapeButton)findViewById(R.id.sub3Btn)).getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        ((ShapeButton)findViewById(R.id.sub3Btn)).getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();
    }

    /**
     * Built on the first reveal tap and reused afterwards. The listener refers to this field, so
     * it must stay the same builder.
     */
    private PayPasswordDialog.Builder payDialog;
    private void showPswDialog() {
        if (payDialog == null) {
            // setAutoDismiss(false) keeps the dialog open after input, so every branch of
            // onCompleted and onCancel dismisses it itself.
            payDialog = new PayPasswordDialog.Builder(getActivity())
                    .setTitle(getString(R.string.pay_title))
                    .setAutoDismiss(false)
                    .setActDoHttp(MnemonicSafeActivity.this, true)
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            // While payments are locked, the password is not checked: the entry is
                            // cleared, the locked message is shown and the dialog is closed.
                            if (PayUtils.isLock()) {
                                ToastUtils.show(R.string.c_tr_asf);
                                payDialog.clearInput();
                                dialog.dismiss();
                                return;
                            }
                            // 0 means the password matched. From 1 to 4 the toast reports 5 - r
                            // attempts left, so r = 3 gives 2. Anything above 4 shows the locked
                            // message.
                            int r = PayUtils.verifyPassword(password);
                            if (r == 0) {
                                // On success the builder closes its dialog. The H5 page opens only
                                // when a wallet id was supplied, and the screen finishes either
                                // way.
                                if (payDialog != null)
                                    payDialog.dismiss();
                                //去显示助记词
                                if (StringCheckUtil.isNotEmpty(walletAddress))
                                    H5BrowserActivity.show(MnemonicSafeActivity.this,
                                                            AppH5Manage.getInstance().h5MainAssets()+"#/newcreat-menc?decryptMnemonic="
                                                                    +wallet.getEncryptMnemonic(),
                                                            getString(R.string.str_create_wallet_copy));
                                finish();
                            } else if (r <= 4) {
                                ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - r));
                                dialog.dismiss();
                            } else {
                                ToastUtils.show(R.string.c_tr_asf);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        // Cleared on every show so digits from an earlier attempt are not left in the reused
        // dialog.
        payDialog.clearInput();
        payDialog.show();
    }
}
