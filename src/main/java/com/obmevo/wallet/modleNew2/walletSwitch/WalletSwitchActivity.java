/*
 * Lists the user's wallets in two sections and lets the user switch to, inspect, create, import or
 * delete a wallet. Wallets with an empty encrypted mnemonic go to singleList and the rest to list.
 * onResume rebuilds both lists from WalletDBHelper each time the screen returns. Switching goes
 * through refreshToken, which posts the wallet's chain addresses to the server and, on success,
 * stores the returned user and token and marks the wallet current. Deleting asks for confirmation,
 * then the pay password. verifyPsw then removes the row and either moves selection to a remaining
 * wallet or, when none is left, logs out and restarts at the welcome screen.
 */
package com.obmevo.wallet.modleNew2.walletSwitch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.AppUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.SimpleLifecycleDefaultActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.api.MemberCreateWalletApi;
import com.obmevo.wallet.http.model.ChainVo;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ActivityManager;
import com.obmevo.wallet.modleNew3.walletSet.WalletDetailActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.LoginStatusManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.WelcomeActivity;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.obmevo.wallet.utils.PayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalletSwitchActivity extends SimpleLifecycleDefaultActivity implements OnTitleBarListener {

    TextView single_title, multiply;
    RecyclerView recyclerView, single_recyclerView;
    TitleBar titleBar;
    //多助记词
    private List<WalletDataDB> list = new ArrayList<>();
    //单助记词
    private List<WalletDataDB> singleList = new ArrayList<>();
    /**
     * Adapter for list, which after onResume holds only wallets with a non-empty encrypted
     * mnemonic, shown in recyclerView under the multiply header.
     */
    private WalletSwitchAdapter walletSwitchAdapter;
    /**
     * Adapter for singleList, the wallets whose encrypted mnemonic is empty, shown in
     * single_recyclerView under single_title.
     */
    private WalletSwitchAdapter singleAdapter;
    CreateWalletDialog.Builder dialog;

    /**
     * Built lazily on the first delete confirmation and reused after that, so its listener must
     * read the row to delete from pendingAdapter and pendingPosition rather than from captured
     * values.
     */
    PayPasswordDialog.Builder payDialog;
    /**
     * Adapter and row of the wallet awaiting deletion; written on each delete confirmation just
     * before the password prompt opens, and read when the password is completed.
     */
    private BaseQuickAdapter pendingAdapter;
    private int pendingPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_switch;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        single_recyclerView = findViewById(R.id.single_recyclerView);
        multiply = findViewById(R.id.multiply);
        single_title = findViewById(R.id.single_title);
        titleBar = findViewById(R.id.titleBar);
        // Both adapters are backed by the activity's own list objects, so onResume refills those
        // lists in place and then only has to notify the adapters.
        walletSwitchAdapter = new WalletSwitchAdapter(list);
        recyclerView.setAdapter(walletSwitchAdapter);
        singleAdapter = new WalletSwitchAdapter(singleList);
        single_recyclerView.setAdapter(singleAdapter);
        titleBar.setOnTitleBarListener(this);
        singleAdapter.addChildClickViewIds(R.id.imgAmazingIcon);
        walletSwitchAdapter.addChildClickViewIds(R.id.imgAmazingIcon);

        dialog = new CreateWalletDialog.Builder(this);
        dialog.setListener(new CreateWalletDialog.OnListener() {
            @Override
            public void onCreate(BaseDialog dialog) {
                Intent intent = new Intent(WalletSwitchActivity.this, H5CreateActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 0);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // A RESULT_OK return means a wallet was added: the created-wallet LiveData
                        // is pinged, the main tab screen starts, event 1010 is posted and this
                        // screen closes. Any other result leaves the switcher open.
                        if (resultCode == RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(WalletSwitchActivity.this);
                            EventBus.getDefault().post(new EventBusData(1010));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onImport(BaseDialog dialog) {
                Intent intent = new Intent(WalletSwitchActivity.this, H5ImportActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 0);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(WalletSwitchActivity.this);
                            EventBus.getDefault().post(new EventBusData(1010));
                            finish();
                        }
                    }
                });
            }
        });
        dialog.create();
        // Tapping a whole row switches to that wallet unless LoginStatusManage reports its user as
        // login-invalid (any value other than -1), in which case only the login alert is shown and
        // no request is sent.
        singleAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            WalletDataDB mainWalletDB = singleList.get(position);
            if (LoginStatusManage.getInstance().getLoginInvaild(mainWalletDB.getUserId()) != -1) {
                showMessageDialog();
            } else {
                showDialog();
                refreshToken(mainWalletDB);
            }


        });
        // Same rule for the other section; here position indexes list instead of singleList.
        walletSwitchAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            WalletDataDB mainWalletDB = list.get(position);
            if (LoginStatusManage.getInstance().getLoginInvaild(mainWalletDB.getUserId()) != -1) {
                showMessageDialog();
            } else {
                showDialog();
                refreshToken(mainWalletDB);
            }


        });

        singleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WalletDataDB mainWalletDB = singleList.get(position);
            String walletName = GlobalHelper.getWalletName(mainWalletDB.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "");
            if (view.getId() == R.id.imgAmazingIcon) {
                if (LoginStatusManage.getInstance().getLoginInvaild(mainWalletDB.getUserId()) != -1) {
                    showMessageDialog();
                } else {
                    WalletDetailActivity.showActivity(this, mainWalletDB.getAddress(), walletName, mainWalletDB.getCreateTag());
                }
            }
        });


        walletSwitchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WalletDataDB mainWalletDB = list.get(position);
            String walletName = GlobalHelper.getWalletName(mainWalletDB.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "");
            if (view.getId() == R.id.imgAmazingIcon) {
                if (LoginStatusManage.getInstance().getLoginInvaild(mainWalletDB.getUserId()) != -1) {
                    showMessageDialog();
                } else {
                    WalletDetailActivity.showActivity(this, mainWalletDB.getAddress(), walletName, mainWalletDB.getCreateTag());
                }
            }
        });

        // Registers the row's content area, delete button and detail icon as child-click targets;
        // the shared listener then dispatches on the view id and reads the wallet through
        // adapter.getData(), so one handler serves both sections.
        singleAdapter.addChildClickViewIds(R.id.content, R.id.right, R.id.imgAmazingIcon);
        walletSwitchAdapter.addChildClickViewIds(R.id.content, R.id.right, R.id.imgAmazingIcon);
        singleAdapter.setOnItemChildClickListener(onItemChildClickListener);
        walletSwitchAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void initData() {

    }

    /**
     * Uses the adapter argument rather than a fixed list, so the same code deletes, switches or
     * opens details in whichever section was tapped.
     */
    OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (view.getId() == R.id.right) {
                new MessageDialog.Builder(WalletSwitchActivity.this)
                        .setMessage(R.string.str_backup_wallet_tip)
                        .setTitle(R.string.str_delete_wallet_tip)
                        .setConfirm(R.string.str_delete)
                        .setMessageSize(14)
                        .setOkTextColor(getResources().getColor(R.color.red))
                        .setCancel(getString(R.string.str_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Kept in fields because payDialog is created only once; a
                                // listener capturing these values would keep acting on the first
                                // deleted row.
                                pendingAdapter = adapter;
                                pendingPosition = position;
                                if (payDialog == null) {
                                    // setAutoDismiss(false) keeps the prompt open on completion,
                                    // so each branch below dismisses it and clears the entered
                                    // digits itself.
                                    payDialog = new PayPasswordDialog.Builder(getActivity()).setTitle(getString(R.string.pay_title)).setAutoDismiss(false).setListener(new PayPasswordDialog.OnListener() {

                                        @Override
                                        public void onCompleted(BaseDialog dialog, String password) {
                                            //验证密码

                                            if (PayUtils.isLock()) {
                                                // While PayUtils reports the lock, the password is
                                                // not checked at all; the prompt is only closed and
                                                // cleared.
                                                ToastUtils.show(R.string.c_tr_asf);
                                                dialog.dismiss();
                                                payDialog.clearInput();
                                                return;
                                            }
                                            // Verification runs before dismissal; on success
                                            // verifyPsw also dismisses payDialog and may finish
                                            // the activity or restart the app.
                                            verifyPsw(pendingAdapter, password, pendingPosition);
                                            dialog.dismiss();
                                            payDialog.clearInput();
                                        }
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            payDialog.show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (view.getId() == R.id.content) {
                // Tapping the wallet that is already current (its create tag equals
                // GlobalHelper.WalletID) does nothing, so no token request is sent.
                WalletDataDB mainWalletDB = (WalletDataDB) adapter.getData().get(position);
                if (GlobalHelper.WalletID.equals(mainWalletDB.getCreateTag())) {
                    return;
                }
                // The progress dialog stays up until refreshToken's callback calls hideDialog, on
                // success or failure.
                showDialog();
                refreshToken(mainWalletDB);
            } else if (view.getId() == R.id.imgAmazingIcon) {
                WalletDataDB mainWalletDB = (WalletDataDB) adapter.getData().get(position);
                String walletName = GlobalHelper.getWalletName(mainWalletDB.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + "");
                if (LoginStatusManage.getInstance().getLoginInvaild(mainWalletDB.getUserId()) != -1) {
                    showMessageDialog();
                } else {
                    WalletDetailActivity.showActivity(WalletSwitchActivity.this, mainWalletDB.getAddress(), walletName, mainWalletDB.getCreateTag());
                }
            }

        }

    };

    /**
     * A result of 0 deletes the wallet. Any other value up to 4 shows a toast with 5 - verify
     * attempts; for example, a result of 2 gives 3. Anything above 4 shows the lock message.
     */
    private void verifyPsw(BaseQuickAdapter adapter, String password, int position) {
        int verify = PayUtils.verifyPassword(password);
        if (verify == 0) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            // The row comes from the adapter that was passed in, so the wallet is taken from
            // whichever section the delete button was tapped in.
            WalletDataDB db = (WalletDataDB) adapter.getData().get(position);
            // Deleting the current wallet needs a new selection: the first wallet of the mnemonic
            // section is preferred, then the first of the single section.
            if (db.getCreateTag().equalsIgnoreCase(GlobalHelper.WalletID)) {//选中钱包
                // The database row is removed before the adapter row, so a later onResume rebuild
                // will not bring it back.
                WalletDBHelper.deleteByWalletId(db.getCreateTag());
                adapter.remove(db);
                adapter.notifyItemRemoved(position);
                //切换到下个钱包
                if (walletSwitchAdapter.getData().size() >= 1) {
                    // list backs walletSwitchAdapter, so a size of at least 1 guarantees
                    // list.get(0) exists. The current wallet is set locally at once and again by
                    // refreshToken if the server call succeeds; the activity finishes without
                    // waiting for that response.
                    refreshToken(list.get(0));
                    GlobalHelper.refreshCurrentWallet(list.get(0).getCreateTag()); WalletDBHelper.UpdateSelect();
                    finish();
                    return;
                }
                // Reached only when the mnemonic section is empty, so its header and list are
                // hidden before the single section is tried.
                multiply.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

                if (singleAdapter.getData().size() >= 1) {
                    refreshToken(singleList.get(0));
                    GlobalHelper.refreshCurrentWallet(singleList.get(0).getCreateTag()); WalletDBHelper.UpdateSelect();
                    finish();
                    return;
                }
                // Both sections are empty now. Event 90003 is posted, the login and first-in flags
                // are cleared, every activity is finished and the welcome screen starts, so the
                // app begins again with no wallet.
                single_title.setVisibility(View.GONE);
                single_recyclerView.setVisibility(View.GONE);

                //清空所有的钱包
                EventBus.getDefault().post(new EventBusData(90003));
                AccountManage.getInstance().setIsLogin(false);
                AccountManage.getInstance().setIsFirstIn(false);
                ActivityManager.getInstance().finishAllActivities();
                startActivity(new Intent(this, WelcomeActivity.class));
            } else {
                //删除钱包
                WalletDBHelper.deleteByWalletId(db.getCreateTag());
                // A wallet that is not current leaves the selection unchanged; only its row
                // disappears.
                adapter.remove(db);
                adapter.notifyItemRemoved(position);

                // Each section is checked separately, because the removed row may have come from
                // either one.
                if (walletSwitchAdapter.getData().size() == 0) {
                    multiply.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                if (singleAdapter.getData().size() == 0) {
                    single_title.setVisibility(View.GONE);
                    single_recyclerView.setVisibility(View.GONE);
                }

                // The screen closes after every successful non-current deletion.
                finish();
            }
        } else if (verify <= 4) {
            //弹出提示
            ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - verify));
        } else {
            ToastUtils.show(R.string.c_tr_asf);
        }
    }


    private void showPswTipDialog(String tip) {
        new MessageDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .addOnDismissListener(dialog -> {
                    if (payDialog != null) {
                        payDialog.clearInput();
                    }
                })
                .setOkTextColor(PaletteColor.color)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Both lists are rebuilt from the database on every resume, so neither list gains
            // duplicates or keeps rows removed elsewhere.
            singleList.clear();
            list.clear();

            // Rows are first collected into list for deduplication and then split. Rows with an
            // empty encrypted mnemonic move to singleList; the rest go to listTemp and are copied
            // back, so list ends up holding only mnemonic wallets.
            ArrayList<WalletDataDB> listTemp = new ArrayList<>();
            List<WalletDataDB> allWallet = WalletDBHelper.getAllWallet();
            allWallet.forEach(a -> {
                // A database wallet is added only when no wallet added earlier in this pass has a
                // tag containing its tag as a substring, so each wallet gets one row.
                boolean none = list.stream().noneMatch(b -> b.getCreateTag().contains(a.getCreateTag()));
                // For instance, if a wallet tagged "ab" is already in list, a later wallet tagged
                // "a" is skipped, because "ab" contains "a"; identical tags are skipped too.
                if (none) list.add(a);
            });

            for (WalletDataDB db : list) {
                if (TextUtils.isEmpty(db.getEncryptMnemonic())) {
                    singleList.add(db);
                } else {
                    listTemp.add(db);
                }
            }
            list.clear();
            list.addAll(listTemp);

            // An empty section hides both its header and its list.
            if (list.size() == 0) {
                multiply.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
            if (singleList.size() == 0) {
                single_title.setVisibility(View.GONE);
                single_recyclerView.setVisibility(View.GONE);
            }

            singleAdapter.notifyDataSetChanged();
            walletSwitchAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure while loading is only printed; the lists keep whatever was filled before
            // the exception.
            e.printStackTrace();
        }

    }

    /**
     * Shown instead of switching or opening details when the wallet's user is marked
     * login-invalid; its only button closes it.
     */
    private void showMessageDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getResources().getString(R.string.str_hint))
                .setMessage(getResources().getString(R.string.login_alert))
                .setCancelable(false)
                .setConfirm(getString(R.string.str_confirm))
                .setCancelable(false)
                .setCancel(null)//取消文本不为null，则显示
                .setOkTextColor(getResources().getColor(R.color.color_2EBC84))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public boolean isShowDialog() {
        return true;
    }

    @Override
    public void onRightClick(View view) {//创建
        super.onRightClick(view);

        // The title bar's right button opens the create/import chooser, and is ignored while the
        // chooser is already showing.
        if (dialog != null && dialog.isShowing())
            return;
        dialog.show();
    }

    /**
     * Every stored wallet sharing this wallet's secret key adds its chain code and address to one
     * MemberCreateWalletApi request. The returned user replaces the saved account, and its token
     * becomes the EasyConfig "token" parameter.
     */
    public void refreshToken(WalletDataDB walletDataDB) {
        List<WalletDataDB> walletBySecretKeyAll = WalletDBHelper.getWalletBySecretKeyAll(walletDataDB.getSecretKey());
        List<ChainVo> list = new ArrayList<>();
        for (WalletDataDB db : walletBySecretKeyAll) {
            ChainVo chainVo = new ChainVo();
            chainVo.setChainCode(db.getNet());
            chainVo.setAddress(db.getAddress());
            list.add(chainVo);
        }
        EasyHttp.post(this)
                .api(new MemberCreateWalletApi()
                        .setChainVOList(list)
                        .setIsBackup(1)
                        .setEquipment(AppUtils.getDisplayDeviceName())
                        .setAddressType(1))
                .request(new OnHttpListener<HttpData<LoginApi.UserBean>>() {

                    @Override
                    public void onSucceed(HttpData<LoginApi.UserBean> result) {
                        hideDialog();
                        // A successful response always posts event 1009 with the wallet's create
                        // tag and refreshes both lists so the selection tick moves. When the body
                        // has no user, the saved account and current wallet stay unchanged.
                        if (result.isSuccess()) {
                            LoginApi.UserBean user = result.getData();
                            if (user != null) {
                                AccountManage.getInstance().saveUser(user);
                                EasyConfig.getInstance().addParam("token", user.getToken());
                                GlobalHelper.refreshCurrentWallet(walletDataDB.getCreateTag());
                                WalletDBHelper.UpdateSelect();
                            }
                            EventBus.getDefault().post(new EventBusData(1009, walletDataDB.getCreateTag()));
                            if (walletSwitchAdapter != null) {
                                walletSwitchAdapter.notifyDataSetChanged();
                            }
                            if (singleAdapter != null) {
                                singleAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures only hide the progress dialog and toast the message; the
                        // previously current wallet stays selected.
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }
}
