/*
 * Lets the user choose how the wallet is locked and stores the choice as one integer code through
 * AccountManage. initData reads the stored code and calls setView, which paints the three mode
 * tabs and on this first call sets the switches to match. Only after that are the switch listeners
 * attached; from then on each switch change recomputes the code from the other switches' states
 * and saves it. Codes: 0 no lock, 1 sw_faceid alone, 2 sw_line (a gesture set up in
 * GuetureActivity) alone, 3 sw_pwd (wallet password), 4 sw_faceid together with sw_line. Tab taps
 * only change the displayed panel, except the first tab, which clears everything.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.SwitchButton;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.PayUtils;

public class LockActivity extends BaseMustLoginActivity {
    LinearLayout lock_type0;
    LinearLayout lock_type1;
    LinearLayout lock_type2;
    LinearLayout check1;
    LinearLayout check2;
    LinearLayout check3;
    SwitchButton sw_faceid;
    SwitchButton sw_line;
    SwitchButton sw_pwd;
    LinearLayout lock_detail;
    LinearLayout lock_pwd_detail;
    ImageView iv_lock_check1;
    ImageView iv_lock_check2;
    ImageView iv_lock_check3;
    TextView tv_check1;
    TextView tv_check2;
    TextView tv_check3;
    TextView tv_lock_tip;
    /**
     * Current lock code, in the range 0 to 4 (setView shows what each one displays); loaded from
     * AccountManage in initData and written back by each switch handler that changes it.
     */
    int lockType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initView() {
        lock_type0 = findViewById(R.id.lock_type0);
        lock_type1 = findViewById(R.id.lock_type1);
        lock_type2 = findViewById(R.id.lock_type2);
        check1 = findViewById(R.id.check1);
        check2 = findViewById(R.id.check2);
        check3 = findViewById(R.id.check3);
        sw_faceid = findViewById(R.id.sw_faceid);
        sw_line = findViewById(R.id.sw_line);
        sw_pwd = findViewById(R.id.sw_pwd);
        lock_detail = findViewById(R.id.lock_detail);
        lock_pwd_detail = findViewById(R.id.lock_pwd_detail);
        iv_lock_check1 = findViewById(R.id.iv_lock_check1);
        iv_lock_check2 = findViewById(R.id.iv_lock_check2);
        iv_lock_check3 = findViewById(R.id.iv_lock_check3);
        tv_check1 = findViewById(R.id.tv_check1);
        tv_check2 = findViewById(R.id.tv_check2);
        tv_check3 = findViewById(R.id.tv_check3);
        tv_lock_tip = findViewById(R.id.tv_lock_tip);
    }

    @Override
    protected void initData() {
        lockType = AccountManage.getInstance().gettLockType();
        setOnClickListener(R.id.lock_type0, R.id.lock_type1, R.id.lock_type2, R.id.sw_faceid, R.id.sw_line);
        // Runs before any switch listener is attached, so the setChecked calls that setView(false)
        // makes to mirror the stored code reach none of the listeners below and nothing is saved
        // again.
        setView(false);
        sw_faceid.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                // Turning this on needs the user to accept the dialog first; the new code is saved
                // only in onConfirm, and cancelling switches it back off.
                if (checked){
                    new MessageDialog.Builder(LockActivity.this)
                            .setMessage(getString(R.string.lock_dialog_msg))
                            // 确定按钮文本
                            .setConfirm(R.string.str_allow)
                            // 内容字体大小
                            .setMessageSize(16)
                            // 确定按钮字体颜色
                            .setOkTextColor(PaletteColor.color)
                            .setCancel(R.string.str_cancel)
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // If the gesture is already on, the result is the combined
                                    // code 4; otherwise it is 1.
                                    if (sw_line.isChecked()){
                                        lockType = 4;
                                    }else{
                                        lockType = 1;
                                    }
                                    AccountManage.getInstance().setLockType(lockType);
                                    dialog.dismiss();

                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                    sw_faceid.setChecked(false);
                                }
                            })
                            .show();

                }else{
                    // Turning sw_faceid off keeps the gesture if it is on: code 4 falls back to 2,
                    // and code 1 falls back to 0.
                    if (sw_line.isChecked()){
                        lockType = 2;
                    }else{
                        lockType =0;
                    }
                    AccountManage.getInstance().setLockType(lockType);
                }
            }
        });
        sw_line.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                if (checked){
                    // The gesture code is saved only after GuetureActivity reports success in
                    // onActivityResult under request code 1000.
                    startActivityForResult(new Intent(LockActivity.this, GuetureActivity.class), 1000);


                }else{
                    // Turning the gesture off keeps sw_faceid if it is on: code 4 falls back to 1,
                    // and code 2 falls back to 0.
                    if (sw_faceid.isChecked()){
                        lockType = 1;
                    }else{
                        lockType =0;
                    }
                    AccountManage.getInstance().setLockType(lockType);

                }
            }
        });
        sw_pwd.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                //判断是否锁定了密码钱包
                if (PayUtils.isLock()){
                    ToastUtils.show(R.string.c_tr_asf);
                    sw_pwd.setChecked(!checked);
                    return;
                }
                if (checked){
                    new PayPasswordDialog.Builder(getActivity())
                            .setTitle(getString(R.string.str_input_wallet_pwd))
                            .setListener(new PayPasswordDialog.OnListener() {

                                @Override
                                public void onCompleted(BaseDialog dialog, String password) {
                                    // Code 3 is saved only when verifyPassword returns 0; any
                                    // other result turns the switch back off.
                                    int result = PayUtils.verifyPassword(password);
                                    if (result == 0){

                                        lockType = 3;
                                        AccountManage.getInstance().setLockType(lockType);
                                    }else{
                                        // A result of 4 or less shows 5 minus the result as the
                                        // remaining count, so a result of 2 shows 3. Anything
                                        // above 4 shows the same message as the locked case.
                                        if (result<=4){
                                            ToastUtils.show(getString(R.string.str_pwd_error_num,5-result));
                                        }else{
                                            ToastUtils.show(R.string.c_tr_asf);
                                        }

                                        sw_pwd.setChecked(false);
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    sw_pwd.setChecked(false);
                                }
                            })
                            .show();

                }else{
                    // Turning the password off always resets to code 0, whatever sw_faceid or
                    // sw_line show.
                    lockType = 0;
                    AccountManage.getInstance().setLockType(lockType);

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs both request code 1000 and result code 1001. The gesture then combines
        // with sw_faceid into code 4, or stands alone as code 2. Any other request or result,
        // including leaving the gesture screen without finishing, unchecks sw_line.
        if (requestCode==1000 && resultCode== 1001) {
            toast(getString(R.string.create_gesture_confirm_correct));

            if (sw_faceid.isChecked()){
                lockType = 4;
            }else{
                lockType = 2;
            }

            AccountManage.getInstance().setLockType(lockType);
        }else{
            //没有设置好手势
            sw_line.setChecked(false);
        }
    }

    /*
    设置展示
     */
    private void setView(boolean showtr){
        // Each tab is first reset to the unselected look in the palette colour, so only the tab
        // that lockType selects below ends up highlighted. Each case then tints the background and
        // pointer drawables with PaletteColor.color.
        iv_lock_check1.setBackground(getDrawable(R.mipmap.lock_default));
        iv_lock_check2.setBackground(getDrawable(R.mipmap.lock_default));
        iv_lock_check3.setBackground(getDrawable(R.mipmap.lock_default));
        check1.setBackground(null);
        check2.setBackground(null);
        check3.setBackground(null);
        tv_check1.setTextColor(PaletteColor.color);
        tv_check2.setTextColor(PaletteColor.color);
        tv_check3.setTextColor(PaletteColor.color);
        Drawable drawable;
        Drawable drawableLeft;
        // Codes 1, 2 and 4 all highlight the middle tab and show lock_detail. Code 0 highlights
        // the left tab, and code 3 highlights the right tab and shows lock_pwd_detail. A code
        // outside 0 to 4 leaves every tab unselected.
        switch (lockType){
            case 0:
                drawable = getResources().getDrawable(R.drawable.btn_transfer_click_bg);
                 drawable.setTint(PaletteColor.color);
                 drawableLeft = getDrawable(R.mipmap.select_left);
                drawableLeft.setTint(PaletteColor.color);
                check1.setBackground(drawable);
                iv_lock_check1.setBackground(getDrawable(R.mipmap.lock_checked));
                tv_check1.setTextColor(getResources().getColor(R.color.white));
                tv_lock_tip.setBackground(drawableLeft);
                tv_lock_tip.setText(getResources().getString(R.string.lock_type0));
                lock_detail.setVisibility(View.GONE);
                lock_pwd_detail.setVisibility(View.GONE);
                break;
            case 1:
                //只有指纹和faceid
                drawable = getResources().getDrawable(R.drawable.btn_transfer_click_bg);
                drawable.setTint(PaletteColor.color);
                Drawable drawableCenter = getDrawable(R.mipmap.select_center);
                drawableCenter.setTint(PaletteColor.color);
                check2.setBackground(drawable);
                iv_lock_check2.setBackground(getDrawable(R.mipmap.lock_checked));
                tv_check2.setTextColor(getResources().getColor(R.color.white));
                tv_lock_tip.setBackground(drawableCenter);
                tv_lock_tip.setText(getResources().getString(R.string.lock_type1));
                lock_detail.setVisibility(View.VISIBLE);
                lock_pwd_detail.setVisibility(View.GONE);
                // showtr is false only on the first call from initData, where the switches are set
                // to match the stored code; tab taps pass true and leave the switches alone.
                if (!showtr){
                    sw_faceid.setChecked(true);
                    sw_line.setChecked(false);
                }
                break;
            case 2:
                //只有手势
                drawable = getResources().getDrawable(R.drawable.btn_transfer_click_bg);
                drawable.setTint(PaletteColor.color);
                drawableCenter = getDrawable(R.mipmap.select_center);
                drawableCenter.setTint(PaletteColor.color);
                check2.setBackground(drawable);
                iv_lock_check2.setBackground(getDrawable(R.mipmap.lock_checked));
                tv_check2.setTextColor(getResources().getColor(R.color.white));
                tv_lock_tip.setBackground(drawableCenter);
                tv_lock_tip.setText(getResources().getString(R.string.lock_type1));
                lock_detail.setVisibility(View.VISIBLE);
                lock_pwd_detail.setVisibility(View.GONE);
                if (!showtr){
                    sw_faceid.setChecked(false);
                    sw_line.setChecked(true);
                }
                break;
            case 3:
                //只有密码
                drawable = getResources().getDrawable(R.drawable.btn_transfer_click_bg);
                drawable.setTint(PaletteColor.color);
                Drawable drawableRight = getDrawable(R.mipmap.select_right);
                drawableRight.setTint(PaletteColor.color);
                check3.setBackground(drawable);
                iv_lock_check3.setBackground(getDrawable(R.mipmap.lock_checked));
                tv_check3.setTextColor(getResources().getColor(R.color.white));
                tv_lock_tip.setBackground(drawableRight);
                tv_lock_tip.setText(getResources().getString(R.string.lock_type2));
                lock_detail.setVisibility(View.GONE);
                lock_pwd_detail.setVisibility(View.VISIBLE);
                if (!showtr){
                    sw_pwd.setChecked(true);
                }
                break;
            case 4:
                //只有指纹和faceid以及手势
                drawable = getResources().getDrawable(R.drawable.btn_transfer_click_bg);
                drawable.setTint(PaletteColor.color);
                drawableCenter = getDrawable(R.mipmap.select_center);
                drawableCenter.setTint(PaletteColor.color);
                check2.setBackground(drawable);
                iv_lock_check2.setBackground(getDrawable(R.mipmap.lock_checked));
                tv_check2.setTextColor(getResources().getColor(R.color.white));
                tv_lock_tip.setBackground(drawableCenter);
                tv_lock_tip.setText(getResources().getString(R.string.lock_type1));
                lock_detail.setVisibility(View.VISIBLE);
                lock_pwd_detail.setVisibility(View.GONE);
                // Unlike the other cases, code 4 sets both switches whatever the value of showtr.
                sw_faceid.setChecked(true);
                sw_line.setChecked(true);
                break;
        }
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // All three switches are cleared before code 0 is stored, so the final saved value is
            // 0 whatever the switch handlers did in between.
            case R.id.lock_type0:
                sw_line.setChecked(false);
                sw_faceid.setChecked(false);
                sw_pwd.setChecked(false);
                lockType = 0;
                setView(true);
                AccountManage.getInstance().setLockType(lockType);
                break;
            // This only shows the middle panel, with code 2, for the switches to act on. Nothing
            // is saved here, so the stored code stays as it was until a switch changes it.
            case R.id.lock_type1:
                lockType = 2;
                setView(true);
                break;
            // Same for the password panel: code 3 is shown, but it is saved only after the
            // password check in the sw_pwd handler.
            case R.id.lock_type2:
                lockType = 3;
                setView(true);
                break;
        }
    }
}
