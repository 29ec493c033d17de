/*
 * Settings screen for the app lock and a network switch, backed by values stored in AccountManage.
 * initView shows the stored network state and lock time. initData shows the stored lock type and
 * only then attaches listeners, so restoring the switches does not open dialogs or rewrite
 * settings. The auto_lock, sw_faceid and sw_pwd listeners call setChecked on one another to keep
 * the three switches consistent. Only the face ID and password paths store a lock type: 1 for face
 * ID, 3 for password, 0 for none. lockType mirrors the last value written.
 */
package com.obmevo.wallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.SwitchButton;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.LockTimeDialog;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;

public class SafeAndPrivateActivity  extends BaseMustLoginActivity {


    LinearLayout lock_time;
    TextView tx_time;
    SwitchButton auto_lock;
    SwitchButton sw_pwd;
    SwitchButton sw_faceid;
    SwitchButton sw_net;
    // 0: no lock, 1: face id lock, 3: password lock
    int lockType = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_and_private;
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }

    @Override
    protected void initView() {
        lock_time = findViewById(R.id.lock_time);
        tx_time = findViewById(R.id.tx_time);
        auto_lock = findViewById(R.id.auto_lock);
        sw_pwd = findViewById(R.id.sw_pwd);
        sw_faceid = findViewById(R.id.sw_faceid);
        sw_net = findViewById(R.id.sw_net);
        boolean netState = AccountManage.getInstance().getNetState();
        sw_net.setChecked(netState);
        int lockTime = AccountManage.getInstance().getLockTime();
        // Turns the stored minutes into a label: 0 is "always", 1 and 5/30 use the minute strings,
        // and 60 and 240 are divided by 60, giving 1 and 4 hours. Any other value leaves tx_time
        // as the layout sets it.
        switch (lockTime){
            case 0:
                tx_time.setText(getString(R.string.str_always));
                break;
            case 1:
                tx_time.setText(getString(R.string.str_num_minute,lockTime));
                break;
            case 5:
            case 30:
                tx_time.setText(getString(R.string.str_num_minutes,lockTime));
                break;
            case 60:
                tx_time.setText(getString(R.string.str_num_hour,lockTime/60));
                break;
            case 240:
                tx_time.setText(getString(R.string.str_num_hours,lockTime/60));
                break;
        }
    }

    @Override
    protected void initData() {
        int lt = AccountManage.getInstance().gettLockType();
        lockType = lt;
        // Case 1 leaves sw_pwd untouched and case 3 leaves sw_faceid untouched. An unknown type
        // changes none of the three switches.
        switch (lt){
            case 0:
                auto_lock.setChecked(false);
                sw_faceid.setChecked(false);
                sw_pwd.setChecked(false);
                break;
            case 1:
                auto_lock.setChecked(true);
                sw_faceid.setChecked(true);
                break;
            case 3:
                auto_lock.setChecked(true);
                sw_pwd.setChecked(true);
                break;
        }

        sw_net.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                AccountManage.getInstance().setNetState(isChecked);
                // Posts EventBusData(90002) only after the new state is saved, so subscribers that
                // read it get the updated value.
                EventBus.getDefault().post(new EventBusData(90002));
            }
        });

        auto_lock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // While PayUtils.isLock() is true, auto_lock changes are refused with a toast. An
                // attempt to turn it on is reverted, and an attempt to turn it off returns without
                // clearing the methods or storing a lock type.
                if (PayUtils.isLock()){
                    ToastUtils.show(R.string.c_tr_asf);
                    if (isChecked){
                        sw_pwd.setChecked(false);
                        auto_lock.setChecked(false);
                    }
                    return;
                }
                // Turning auto lock on switches the password toggle on unless face ID is already
                // on; turning it off clears both methods.
                if (isChecked && sw_faceid.isChecked()) return;
                if (isChecked){
                    sw_pwd.setChecked(true);
                }else {
                    sw_pwd.setChecked(false);
                    sw_faceid.setChecked(false);
                }
            }
        });

        lock_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LockTimeDialog.Builder(SafeAndPrivateActivity.this)
                        .setListener(new LockTimeDialog.OnListener() {
                            @Override
                            public void onSelect(BaseDialog dialog, int minute) {
                                // Uses the same minute-to-label mapping as initView, so both
                                // places must change together.
                                switch (minute){
                                    case 0:
                                        tx_time.setText(getString(R.string.str_always));
                                        break;
                                    case 1:
                                        tx_time.setText(getString(R.string.str_num_minute,minute));
                                        break;
                                    case 5:
                                    case 30:
                                        tx_time.setText(getString(R.string.str_num_minutes,minute));
                                        break;
                                    case 60:
                                        tx_time.setText(getString(R.string.str_num_hour,minute/60));
                                        break;
                                    case 240:
                                        tx_time.setText(getString(R.string.str_num_hours,minute/60));
                                        break;
                                }
                                // Stores the chosen minutes even when no label case matched.
                                AccountManage.getInstance().setLockTime(minute);
                            }
                        }).create().show();
            }
        });

        sw_faceid.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Nothing is stored until the user confirms. Confirm stores 1 and turns auto_lock
                // on, while cancel turns the switch back off. setCancelable(false) forces one of
                // the two buttons.
                if (isChecked){
                    ((MessageDialog.Builder) new MessageDialog.Builder(SafeAndPrivateActivity.this)
                            .setMessage(getString(R.string.lock_dialog_msg))
                            .setConfirm(R.string.str_allow)
                            .setMessageSize(16)
                            .setOkTextColor(PaletteColor.color)
                            .setCancel(R.string.str_cancel)
                            .setCancelable(false))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    lockType = 1;
                                    AccountManage.getInstance().setLockType(lockType);
                                    auto_lock.setChecked(true);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                    sw_faceid.setChecked(false);
                                }
                            }).show();
                }else {
                    // Turning face ID off falls back to password (3) when that switch is still on,
                    // otherwise to no lock (0).
                    if (!sw_pwd.isChecked()){
                        lockType = 0;
                    }else {
                        lockType = 3;
                    }
                    AccountManage.getInstance().setLockType(lockType);
                }
            }
        });

        sw_pwd.setOnCheckedChangeListener((button, isChecked) -> {
            // Applies the same lock guard as auto_lock, reverting only an attempt to switch on.
            if (PayUtils.isLock()){
                ToastUtils.show(R.string.c_tr_asf);
                if (isChecked)sw_pwd.setChecked(false);
                return;
            }
            if (isChecked){
                // The password must be verified before 3 is stored. Cancelling the dialog turns
                // the switch back off.
                new PayPasswordDialog.Builder(getActivity()).setTitle(getString(R.string.str_input_wallet_pwd)).setListener(new PayPasswordDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, String password) {
                        // A result of 0 means the password matched. Other results of 4 or less
                        // show the attempts left as 5 - i; for example, i = 2 shows 3. Anything
                        // higher shows the locked message.
                        int i = PayUtils.verifyPassword(password);
                        if (i==0){
                            lockType = 3;
                            AccountManage.getInstance().setLockType(lockType);
                            auto_lock.setChecked(true);
                        }else {
                            if (i<=4){
                                ToastUtils.show(getString(R.string.str_pwd_error_num,5-i));
                            }else {
                                ToastUtils.show(R.string.c_tr_asf);
                            }

                            // After a failed entry auto_lock stays on only when face ID still
                            // provides a lock.
                            if (!sw_faceid.isChecked())auto_lock.setChecked(false);
                            sw_pwd.setChecked(false);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        sw_pwd.setChecked(false);
                    }
                }).show();
            }else {
                // Turning the password off keeps face ID (1) if it is on. Otherwise it turns
                // auto_lock off and stores no lock (0).
                if (!sw_faceid.isChecked()){
                    auto_lock.setChecked(false);
                    lockType = 0;
                }else {
                    lockType = 1;
                }
                AccountManage.getInstance().setLockType(lockType);
            }
        });
    }
}
