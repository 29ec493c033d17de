/*
 * Collects a new six-digit payment password in two panels on one screen: an entry panel (tab3) and
 * a confirmation panel (tab4), with subIndex recording which one is showing. Each panel's button
 * is enabled only once its field holds six characters. Pressing the first button moves to the
 * confirmation panel, and back returns to the entry panel. dealCommit compares the two inputs. A
 * mismatch clears both fields and returns to the entry panel with errors shown. A match stores the
 * password, posts event 1111, and then routes onward according to the intent extras read in
 * initData.
 */
package com.obmevo.wallet.modleNew.zChangePayPsw;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.ImportWalletActivity;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.PwdEditText;

import org.greenrobot.eventbus.EventBus;

public final class ChangePayPswActivity extends BaseAppActivity {
    /**
     * These false defaults are replaced in initData, which reads both extras with a default of
     * true. An intent that lacks them therefore takes the import-wallet branch in dealCommit.
     */
    private boolean goAddNet = false;
    private boolean goImportWallet = false;
    /**
     * Forwarded as the "ethWallAddress" extra when dealCommit opens CreateWalletAddActivity.
     */
    private String walletAddress;
    private String walletNet;

    private boolean isFromEmptyWalletLogin;

    /**
     * 0 means the entry panel is visible and 1 means the confirmation panel is. Only switchView
     * writes it, and onBackPressed reads it.
     */
    private int subIndex = 0;
    /**
     * A value of 1 makes dealCommit open ImportWalletActivity with type 1, ahead of any
     * goImportWallet or goAddNet check.
     */
    private int type = 0;
    private int innerType;

    private TitleBar titleBar;

    private   ConstraintLayout createTab3Cl;
    private   ConstraintLayout createTab4Cl;

    private   PwdEditText tab3CodeInput;
    private   ShapeTextView tab3Btn;
    private   ImageView tab3showPswImgv;
    private   TextView tab3ErrorTv;

    private   PwdEditText tab4CodeInput;
    private   ShapeTextView tab4Btn;
    private   ImageView tab4showPswImgv;
    private   TextView tab4ErrorTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_paypsw;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);

        createTab3Cl = findViewById(R.id.createTab3Cl);
        createTab4Cl = findViewById(R.id.createTab4Cl);

        tab3CodeInput = findViewById(R.id.tab3CodeInput);
        tab3Btn = findViewById(R.id.tab3Btn);
        tab3showPswImgv = findViewById(R.id.tab3showPswImgv);
        tab3ErrorTv = findViewById(R.id.tab3ErrorTv);
        setOnClickListener(R.id.tab3Btn, R.id.tab3showPswImgv);

        // Only an exact length of 6 enables the button. Any other length disables it and hides the
        // mismatch errors on both panels, so editing after a failed confirmation clears the
        // message.
        tab3CodeInput.setOnTextChangeListener(text -> {
            if (text.length() == 6) {
                tab3Btn.setEnabled(true);
                tab3Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            } else {
                tab3ErrorTv.setVisibility(View.INVISIBLE);
                tab4ErrorTv.setVisibility(View.INVISIBLE);
                tab3Btn.setEnabled(false);
                tab3Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
            }
        });
        setOnClickListener(R.id.tab3Btn);

        tab4CodeInput = findViewById(R.id.tab4CodeInput);
        tab4Btn = findViewById(R.id.tab4Btn);
        tab4showPswImgv = findViewById(R.id.tab4showPswImgv);
        tab4ErrorTv = findViewById(R.id.tab4ErrorTv);
        setOnClickListener(R.id.tab4Btn, R.id.tab4showPswImgv);

        // Unlike the entry listener, this one leaves the error texts alone. It also reapplies the
        // white text colour on every change.
        tab4CodeInput.setOnTextChangeListener(text -> {
            if (text.length() == 6) {
                tab4Btn.setEnabled(true);
                tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            } else {
                tab4Btn.setEnabled(false);
                tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
            }
            tab4Btn.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();
        });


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

        // Runs after every view is bound, because it styles tab3Btn, tab4Btn and the tip views
        // found above.
        showStyle();
    }

    @Override
    protected void initData() {
        // The values read here decide the routing in dealCommit. The input gets focus and the
        // keyboard so typing can start at once on the entry panel.
        walletAddress = getIntent().getStringExtra("ethWallAddress");
        goAddNet = getIntent().getBooleanExtra("goAddNet", true);
        goImportWallet = getIntent().getBooleanExtra("goImportWallet", true);
        isFromEmptyWalletLogin = getBoolean("isFromEmptyWalletLogin");
        type = getIntent().getIntExtra("type", 0);
        walletNet = getIntent().getStringExtra("walletNet");
        innerType = getInt("innerType", -1);

        tab3CodeInput.requestFocus();
        showKeyboard(tab3CodeInput);
    }

    @Override
    public void onBackPressed() {
        // On the confirmation panel, back goes to the entry panel instead of closing the screen,
        // and the typed entry code is kept.
        if (subIndex == 0) {
            finish();
        } else {
            switchView(0);
        }
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is enabled only at six characters, so moving to confirmation happens with
            // a full-length code. Its content is not checked here.
            case R.id.tab3Btn:
                switchView(1);
                break;
            // isPwd() true means the text is masked. Revealing it shows the open-eye icon, and
            // masking it again shows the closed-eye icon.
            case R.id.tab3showPswImgv:
                if (tab3CodeInput.isPwd()) {
                    tab3showPswImgv.setImageResource(R.mipmap.create_wallet_eye);
                    tab3CodeInput.setPwd(false);
                } else {
                    tab3showPswImgv.setImageResource(R.mipmap.create_wallet_eye_close);
                    tab3CodeInput.setPwd(true);
                }
                break;

            case R.id.tab4Btn:
                dealCommit();
                break;
            case R.id.tab4showPswImgv:
                if (tab4CodeInput.isPwd()) {
                    tab4showPswImgv.setImageResource(R.mipmap.create_wallet_eye);
                    tab4CodeInput.setPwd(false);
                } else {
                    tab4showPswImgv.setImageResource(R.mipmap.create_wallet_eye_close);
                    tab4CodeInput.setPwd(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one panel is visible: the other is set to GONE so it takes no space. Focus and the
     * keyboard move to the input of the panel being shown.
     */
    private void switchView(int index) {
        if (index == 0) {
            createTab3Cl.setVisibility(View.VISIBLE);
            createTab4Cl.setVisibility(View.GONE);
            KeyBoardUtil.showKeyboard(this, tab3CodeInput);
            tab3CodeInput.requestFocus();
            showKeyboard(tab3CodeInput);
        } else {
            createTab3Cl.setVisibility(View.GONE);
            createTab4Cl.setVisibility(View.VISIBLE);
            KeyBoardUtil.showKeyboard(this, tab4CodeInput);
            tab4CodeInput.requestFocus();
            showKeyboard(tab4CodeInput);
        }
        // Updated after the swap, so onBackPressed sees the panel that is now on screen.
        subIndex = index;
    }

    private void showStyle() {
        ((TextView) findViewById(R.id.tab3TipTv)).setTextColor(PaletteColor.color);
        ((TextView) findViewById(R.id.tab4TipTv)).setTextColor(PaletteColor.color);

        // Both buttons start with the disabled colour. The text listeners change it to the active
        // colour once six characters are typed.
        tab3Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
        tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
        tab3Btn.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();
        tab4Btn.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.white)).intoTextColor();
    }



    /**
     * Confirms the password and persists it. For example, "123456" against "123465" clears both
     * fields, shows both errors and returns to panel 0. Matching codes go on to storage, the event
     * and routing.
     */
    private void dealCommit() {
        String code = tab3CodeInput.getText().toString();
        String recode = tab4CodeInput.getText().toString();
        if (!code.equals(recode)) {
            tab3CodeInput.setText("");
            tab4CodeInput.setText("");
            tab3ErrorTv.setVisibility(View.VISIBLE);
            tab4ErrorTv.setVisibility(View.VISIBLE);
            switchView(0);
            return;
        }

        WalletDaoUtils.putPayPsw(code);
        // Sent after putPayPsw, so any subscriber to event 1111 runs after the new password has
        // been stored.
        EventBus.getDefault().post(new EventBusData(1111));

        // The routes are checked in this order: type == 1, then goImportWallet, then goAddNet, and
        // finally a success toast.
        if (type == 1) {
            Intent intent = new Intent(this, ImportWalletActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }else{
            if (goImportWallet) {
                // The callback sets RESULT_OK and finishes whatever resultCode the import screen
                // returns.
                startActivityForResult(new Intent(this, ImportWalletActivity.class)
                        .putExtra("isFromEmptyWalletLogin", 1), new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                // This branch does not call finish(), so the password screen stays in the back
                // stack beneath CreateWalletAddActivity.
                if (goAddNet) {
                    Intent intent = new Intent(this, CreateWalletAddActivity.class);
                    intent.putExtra("showProgress", true);
                    intent.putExtra("canSelect", false);
                    intent.putExtra("ethWallAddress", walletAddress);
                    startActivity(intent);
                } else {
                    // Reached only when type is not 1 and both navigation flags are false.
                    ToastUtils.show(R.string.g_change_psw_success);
                    finish();
                }
            }
        }
    }


}
