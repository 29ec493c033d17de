/*
 * Shows the details of one wallet group, chosen by a user id, and lets the user rename it and
 * reveal its mnemonic or private key after a payment-password check. Startup loads the wallets
 * created under that id, keeps the first one as firstWallet, and uses it to decide which reveal
 * row to show. A DotWebView loads a bundled page and is asked to derive a private key. The page
 * answers through the "receivedNativeFun" callback, which stores the key in mPrivateKey on the UI
 * thread. The shared password dialog reads mShowPrivate to decide whether a correct password opens
 * the key-copy dialogs, which read mPrivateKey, or the mnemonic page.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SubmitButtonNoAnim;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.SystemSelectAdapter;
import com.obmevo.wallet.ui.dialog.BottomChainDialog;
import com.obmevo.wallet.ui.dialog.CopyPrivateKeyDialog;
import com.obmevo.wallet.ui.dialog.CopyWarnningDialog;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.dialog.ShowMnemonicDialog;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.util.TextInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletDetailActivity extends BaseAppActivity {

    /**
     * Row for revealing the mnemonic; showWalletDetails() keeps exactly one of this and privateSb
     * visible once firstWallet is known.
     */
    private SettingBar mnemonicSb;
    private SettingBar privateSb;
    /**
     * Web page that derives private keys; it is created in code by addWebView() and attached to
     * the content view, not declared in the layout.
     */
    private DotWebView webView;
    LinearLayout nameSb;
    /**
     * Editable wallet name; pressing the keyboard's Done action saves it through the listener set
     * in initData().
     */
    EditText walletNameTv;
    /**
     * These three builders are created in initData(), so onClick() and the password flow depend on
     * initData() having run first.
     */
    CopyPrivateKeyDialog.Builder copyDialog;
    CopyWarnningDialog.Builder copyWarnningDialog;
    ShowMnemonicDialog.Builder showWalletDetails;
    private String walletName;
    private String walletUserId;
    /**
     * Derived private key: null until the web page replies, and cleared again each time a chain is
     * picked so that a stale key is not copied.
     */
    private String mPrivateKey;
    /**
     * 第一个钱包
     */
    private WalletDataDB firstWallet = null;
    /**
     * Main coins listed in the chain picker; tokenAdapter wraps this same list, so an adapter
     * position indexes straight into it.
     */
    private List<CoinManageDB> tokenDatas = new ArrayList<>();
    private int mSelectIndex;
    private CoinManageDB mSelectData;
    private SystemSelectAdapter tokenAdapter;
    /**
     * Built on first use and reused afterwards, so its listener has to read mShowPrivate from the
     * field instead of capturing a parameter.
     */
    private PayPasswordDialog.Builder payDialog;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initView() {
        nameSb = findViewById(R.id.nameSb);
        mnemonicSb = findViewById(R.id.mnemonicSb);
        privateSb = findViewById(R.id.privateSb);
        walletNameTv = findViewById(R.id.walletName);
        setOnClickListener(R.id.nameSb, R.id.privateSb, R.id.mnemonicSb);
    }
    /**
     * Set by each showPswDialog() call: true copies the private key after a correct password,
     * false opens the mnemonic page.
     */
    private boolean mShowPrivate;

    @Override
    protected void initData() {
        if (getIntent().hasExtra("walletAddress")) {
            getIntent().getStringExtra("walletAddress");
        }
        // A missing or empty extra becomes "" instead of null, so setText() below always gets a
        // string.
        walletName = TextUtils.isEmpty(getIntent().getStringExtra("walletName")) ? "" : getIntent().getStringExtra("walletName");
        // Falls back to the globally current wallet id, which is what the one-argument
        // showActivity() leaves behind.
        walletUserId = TextUtils.isEmpty(getIntent().getStringExtra("walletUserId")) ? GlobalHelper.WalletID : getIntent().getStringExtra("walletUserId");

        EasyLog.print("onEditorAction === " + walletUserId);
        // Only the first wallet returned is used. A null or empty list leaves firstWallet null,
        // and the later actions then toast an error and stop.
        List<WalletDataDB> walletDataDBS = WalletDBHelper.getWalletsByCreateTag(walletUserId);
        if (walletDataDBS != null && walletDataDBS.size() >= 1) {
            firstWallet = walletDataDBS.get(0);
        }
        walletNameTv.setText(walletName);

        walletNameTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is handled, and returning false leaves the event unconsumed
                // so the editor's default handling still runs.
                if (i== EditorInfo.IME_ACTION_DONE){
                    String name = walletNameTv.getText().toString();
                    EasyLog.print("onEditorAction === " + name);
                    if (TextUtils.isEmpty(name)) {//名称为空
                        toast(getString(R.string.str_input_wallet_name));
                    }else {
                        // The rename event (code 11007 with the new name) is posted only when the
                        // edited wallet is the current global one, but the stored name is
                        // refreshed in every case.
                        if (GlobalHelper.WalletID.equalsIgnoreCase(walletUserId)){
                            EventBus.getDefault().post(new EventBusData(11007,name));
                        }
                        GlobalHelper.refreshWalletName(walletUserId,name);
                    }
                }
                return false;
            }
        });
        // The web view is created after firstWallet has been set, because onPageFinished() reads
        // it to start the first key derivation.
        addWebView();
        showWalletDetails();
        // Clearing first keeps the list from holding duplicates if this method runs more than
        // once.
        tokenDatas.clear();
        List<CoinManageDB> list = CoinManageDBHelper.getAllMainCoin();
        tokenDatas.addAll(list);
        tokenAdapter = new SystemSelectAdapter(tokenDatas);

        showWalletDetails = new ShowMnemonicDialog.Builder(this);
        copyDialog = new CopyPrivateKeyDialog.Builder(this);
        copyWarnningDialog = new CopyWarnningDialog.Builder(this);
        showWalletDetails.setListener(new ShowMnemonicDialog.OnListener() {
            @Override
            public void onMore(BaseDialog dialog) {
                // The mnemonic-safety screen needs the wallet's unique identifier, so without a
                // wallet the dialog simply stays open.
                if (firstWallet == null) return;
                MnemonicSafeActivity.showActivity(WalletDetailActivity.this, firstWallet.getUniquelyIdentifies());
                dialog.dismiss();
            }

            @Override
            public void onGet(BaseDialog dialog) {
                // false selects the mnemonic path of the password dialog, not the private-key
                // path.
                showPswDialog(false);
                dialog.dismiss();
            }
        });
        copyWarnningDialog.setListener(new CopyWarnningDialog.OnListener() {
            @Override
            public void onSure(BaseDialog dialog) {
                // Nothing is copied while the key has not yet arrived from the web page.
                if (StringCheckUtil.isEmpty(mPrivateKey)) return;
                SystemHelper.copyString(mPrivateKey);
                ToastUtils.show(getString(R.string.common_copy));
                dialog.dismiss();
            }

            @Override
            public void onCancle(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        copyDialog.setListener(new CopyPrivateKeyDialog.OnListener() {
            @Override
            public void onSure(BaseDialog dialog) {
                // Copying takes two confirmations: this dialog only opens the warning dialog, and
                // that dialog's onSure does the actual copy.
                copyWarnningDialog.show();
                dialog.dismiss();
            }

            @Override
            public void onCancle(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mnemonicSb:
                // Mnemonic flow: the dialog's onGet asks for the password and its onMore opens the
                // safety screen.
                showWalletDetails.show();
                break;
            case R.id.privateSb:
                // Private-key flow; for a wallet with a mnemonic, showPswDialog() first asks the
                // user to pick a chain.
                showPswDialog(true);
                break;
        }
    }

    private void dealChangeName() {
        // Renaming works on firstWallet, so without it the user only sees an error toast.
        if (firstWallet == null) {
            ToastUtils.show(R.string.common_unknown_error);
            return;
        }
        new InputDialog(getString(R.string.str_wallet_name), "", getString(R.string.str_sure), getString(R.string.str_cancel), "")
                .setCancelable(false)
                .setInputHintText(getString(R.string.str_please_inpout_wallet_name))
                .setInputText(firstWallet.getName())
                .setCancelTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.color_1b2130)).setFontSize(16).setBold(true))
                .setOkTextInfo(new TextInfo().setFontColor(PaletteColor.color).setFontSize(16).setBold(true))
                .setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        if (StringCheckUtil.isNotEmpty(inputStr)) {
                            // Names longer than 10 characters are rejected, for example an
                            // 11-character input shows the length toast and saves nothing.
                            if (inputStr.length() > 10) {
                                ToastUtils.show(R.string.str_input_length);
                                return false;
                            }
                            // The stored record is updated by address, then the in-memory copy is
                            // updated so the rows refresh from current data.
                            WalletDaoUtils.updateWalletName(firstWallet.getAddress(), inputStr);
                            firstWallet.setName(inputStr);
                            showWalletDetails();
                        } else {
                            ToastUtils.show(R.string.str_please_inpout_wallet_name);
                        }
                        return false;
                    }
                })
                .show();
    }

    /**
     * The address is optional and is put on the intent only when it is non-empty.
     */
    public static void showActivity(Activity activity, String address) {
        Intent intent = new Intent(activity, WalletDetailActivity.class);
        if (StringCheckUtil.isNotEmpty(address)) {
            intent.putExtra("walletAddress", address);
        }
        activity.startActivity(intent);
    }

    public static void showActivity(Activity activity, String address, String name, String walletUserId) {
        Intent intent = new Intent(activity, WalletDetailActivity.class);
        // The name and user id are attached only along with a non-empty address. Without one,
        // initData() falls back to "" and the global wallet id.
        if (StringCheckUtil.isNotEmpty(address)) {
            intent.putExtra("walletAddress", address);
            intent.putExtra("walletName", name);
            intent.putExtra("walletUserId", walletUserId);
        }
        activity.startActivity(intent);
    }

    private void showWalletDetails() {
        // A wallet with no encrypted mnemonic shows only the private-key row, and otherwise only
        // the mnemonic row. With no wallet, both rows keep their layout visibility.
        if (firstWallet != null) {
            if (StringCheckUtil.isEmpty(firstWallet.getEncryptMnemonic())) {
                mnemonicSb.setVisibility(View.GONE);
                privateSb.setVisibility(View.VISIBLE);
            } else {
                mnemonicSb.setVisibility(View.VISIBLE);
                privateSb.setVisibility(View.GONE);
            }
        }
    }

    private void showCoinDialog() {
        final List<CoinManageDB> mDatas = CoinManageDBHelper.getMainCoinManageForm();
        // No main coins means no chain picker is shown at all.
        if (mDatas.isEmpty()) {
            return;
        }
        BottomChainDialog.Builder builder = new BottomChainDialog.Builder(getContext(), mDatas);
        // The picked chain is only logged and is not stored before the password dialog opens in
        // private-key mode.
        builder.setTitle(getString(R.string.d_ulla_twoiw)).setListener(((dialog, db) -> {
            EasyLog.print("showCoinDialog() " + db.getTokenName());
            dialog.dismiss();
            showPswDialog(true);
        })).show();
    }

    private void showPrivateDialog() {
        // The message body is the key itself, so the dialog is not opened until a key has been
        // derived.
        if (StringCheckUtil.isEmpty(mPrivateKey)) {
            ToastUtils.show(R.string.common_unknown_error);
            return;
        }
        MessageDialog.Builder builder = (MessageDialog.Builder) new MessageDialog.Builder(this).setAutoDismiss(true).setTitle(getString(R.string.d_ulla_fasdg)).setMessage(mPrivateKey)
                .setConfirm(getString(R.string.d_ulla_fasdgshg)).setCancel(getString(R.string.d_ulla_asdfg));
        builder = builder.setOkTextColor(PaletteColor.color);
        builder.setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Confirming leads to a separate copy confirmation instead of copying right away.
                showCopySureDialog();
            }
        }).show();
    }

    private void showPswDialog(boolean showPrivate) {
        // The mode is stored before the wallet check so that the reused listener sees the latest
        // request.
        this.mShowPrivate = showPrivate;
        if (firstWallet == null) {
            ToastUtils.show(R.string.common_unknown_error);
            return;
        }
        if (payDialog == null) {
            // Auto-dismiss is off, so each branch of onCompleted dismisses the dialog itself, and
            // the key-missing branch deliberately leaves it open.
            payDialog = new PayPasswordDialog.Builder(getActivity())
                    .setTitle(getString(R.string.pay_title))
                    .setAutoDismiss(false)
                    .setActDoHttp(this, true)
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            // A locked state is checked before the password, so no attempt is
                            // verified while locked.
                            if (PayUtils.isLock()) {
                                ToastUtils.show(R.string.c_tr_asf);
                                payDialog.clearInput();
                                dialog.dismiss();
                                return;
                            }
                            int verifyNum = PayUtils.verifyPassword(password);
                            // 0 is treated as a match. Any other value counts attempts: for
                            // example 3 shows 5 - 3 = 2 tries left, and 5 or more shows the locked
                            // message.
                            if (verifyNum == 0) {
                                if (mShowPrivate) {
                                    // The password can be confirmed before the web page has
                                    // returned the key. The dialog then stays open with an error
                                    // instead of copying nothing.
                                    if (StringCheckUtil.isEmpty(mPrivateKey)) {
                                        ToastUtils.show(R.string.common_unknown_error);
                                        return;
                                    }
                                    copyDialog.setPrivateKey(mPrivateKey);
                                    copyDialog.show();
                                } else {
                                    // The encrypted mnemonic is passed to the assets page as a
                                    // query parameter on the "#/newcreat-menc" route of the main
                                    // H5 address.
                                    H5BrowserActivity.show(WalletDetailActivity.this, AppH5Manage.getInstance().h5MainAssets() + "#/newcreat-menc?decryptMnemonic=" + firstWallet.getEncryptMnemonic(), getString(R.string.str_create_wallet_copy));
                                }
                                dialog.dismiss();
                            } else {
                                if (verifyNum <= 4) {
                                    ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - verifyNum));
                                } else {
                                    ToastUtils.show(R.string.c_tr_asf);
                                }
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        // The chain picker appears only when a private key is requested for a wallet that has a
        // mnemonic, because the key is then derived per chain. Other cases go straight to the
        // password dialog.
        if (mShowPrivate && !TextUtils.isEmpty(firstWallet.getEncryptMnemonic())) {
            BottomDialog.show("", new OnBindView<BottomDialog>(R.layout.dialog_chain_bottm_new) {
                @Override
                public void onBind(BottomDialog bottomDialog, View v) {
                    // Title, label and close-icon colours follow dark mode, because this bottom
                    // sheet is styled by hand.
                    boolean isBlack = ThemeTypes.isDarkMode(WalletDetailActivity.this.getContext());
                    TextView titleTv = v.findViewById(R.id.titleTv);
                    final TextView allTv = v.findViewById(R.id.allTv);
                    titleTv.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
                    titleTv.setText(WalletDetailActivity.this.getResources().getText(R.string.str_select_wallet_system));
                    allTv.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
                    ImageView closeImg = v.findViewById(R.id.closeImgv);

                    closeImg.setImageTintList(ColorStateList.valueOf(WalletDetailActivity.this.getColor(isBlack ? R.color.white : R.color.color_1b2130)));

                    RecyclerView recyclerView = v.findViewById(R.id.rv_token_type);
                    recyclerView.hasFixedSize();
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(tokenAdapter);
                    // The item listener is set again on each bind so that it dismisses the bottom
                    // sheet currently shown.
                    tokenAdapter.setOnItemClickListener((adapter, view, position) -> {
                        mSelectData = tokenDatas.get(position);
                        mSelectIndex = position;
                        // The key shown is the picked chain's, derived from the wallet's mnemonic.
                        mPrivateKey = null;
                        // An empty private-key argument makes the page derive from the mnemonic
                        // for the picked chain's main name. The result arrives later through
                        // parseData(), not from this call.
                        webView.jsDerivePrivate(mSelectData.getMainName(), firstWallet.getEncryptId(), firstWallet.getEncryptMnemonic(), "");
                        bottomDialog.dismiss();
                        // Input left over from an earlier attempt is cleared before the dialog is
                        // shown again.
                        payDialog.clearInput();
                        payDialog.show();
                    });

                    closeImg.setOnClickListener(v1 -> bottomDialog.dismiss());
                }
            });
        } else {
            // Same reset as in the chain-picker path, so every opening starts with an empty
            // password.
            payDialog.clearInput();
            payDialog.show();
        }
    }

    private void showCopySureDialog() {
        // These are global DialogX settings, so the Material style and the empty cancel text also
        // apply to DialogX dialogs shown after this.
        DialogX.globalStyle = MaterialStyle.style();
        DialogX.cancelButtonText = "";
        BottomDialog.show(new OnBindView<BottomDialog>(R.layout.dialog_copy_warn_info_layout) {

            @Override
            public void onBind(final BottomDialog dialog, View v) {
                TextView msgTv = v.findViewById(R.id.msgTv);
                msgTv.setText(WalletDetailActivity.this.getString(R.string.d_ulla_fsaltw));
                SubmitButtonNoAnim mSureBtn = v.findViewById(R.id.btn_sure_copy);
                SubmitButtonNoAnim mNoBtn = v.findViewById(R.id.btn_no_copy);
                mSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the other copy paths, nothing happens until a key has been
                        // derived.
                        if (StringCheckUtil.isEmpty(mPrivateKey)) return;
                        SystemHelper.copyString(mPrivateKey);
                        ToastUtils.show(WalletDetailActivity.this.getString(R.string.common_copy));
                        dialog.dismiss();
                    }
                });
                mNoBtn.setOnClickListener(v1 -> dialog.dismiss());
            }
        }).setAllowInterceptTouch(false);
    }

    @Override
    public boolean httpAutoShowToast() {
        return false;
    }

    private void addWebView() {
        // Width and height come from the DotWebView itself, and the view is added to this
        // activity's content view so that the page can run.
        webView = new DotWebView(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);

        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void jsCallBack(String methodName, String data) {
                super.jsCallBack(methodName, data);
                // Only the "receivedNativeFun" callback carries a derived key; every other method
                // name is handled by the superclass alone.
                if (methodName.equals("receivedNativeFun")) {
                    parseData(data);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first derivation uses the wallet's own net and its encrypted private key, so
                // before a chain is picked mPrivateKey belongs to the wallet's own net.
                if (firstWallet == null) return;
                webView.jsDerivePrivate(firstWallet.getNet(), firstWallet.getEncryptId(),
                        firstWallet.getEncryptMnemonic(), firstWallet.getEncryptPrivate());
            }
        });
    }


    /**
     * 解析json
     *
     * @param data json
     */
    private void parseData(String data) {

        // The payload must look like {"data":{"privateKey":...}}. A missing field or malformed
        // JSON throws, which hides the loading dialog and leaves mPrivateKey unchanged.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject receivedData = jsonObject.getJSONObject("data");
            final String privateKey = receivedData.getString("privateKey");
            // The JavaScript callback may arrive off the main thread, so the key is stored on the
            // UI thread, where the dialogs read it.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    derivePrivateKey(privateKey);
                }
            });
        } catch (JSONException e) {
            this.hideDialog();
            e.printStackTrace();
        }
    }

    public void derivePrivateKey(String privateKey) {
        // Each reply replaces the stored key, and showPswDialog() sets it back to null when a new
        // chain is picked.
        mPrivateKey = privateKey;
    }

}
