/*
 * Imports a wallet from a mnemonic phrase or private key that the user types, pastes or scans.
 * Typing is debounced through a main-looper Handler, which refreshes word suggestions from an
 * asset word list and recomputes whether the commit button is enabled; commit also needs the
 * agreement toggle. With type 0, commit opens CreateWalletAddActivity with the input and wallet
 * name. With any other type, a DotWebView gets the input, and its JS callback hands back address
 * JSON that dealCoin stores as WalletDataDB rows plus an import event. Both paths end in
 * loadSuccess, which hides the progress dialog shown by dealCommit.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.SoftKeyBoardListener;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.TimesUtils;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.obmevo.wallet.window.MnemonicWordsWindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state is only touched on the main thread: UI callbacks, mHandler and the post() in
 * initData all run there.
 */
public class ImportWalletActivity extends BaseAppActivity {
    /**
     * Filled by initData on the main thread; while it is still empty, afterTextChanged returns
     * early, so typing neither shows suggestions nor updates the commit button.
     */
    private List<String> allMnemonicList = new ArrayList<>();
    /**
     * The last space-separated token of the input, used as the prefix for word suggestions.
     */
    private String currentInputStr = "";
    /**
     * State of the agreement toggle; dealCanCommit never enables commit while it is false.
     */
    private boolean mSelect = false;
    private EditText importEt;
    private FrameLayout importFl;
    private ImageView selectImgv;
    private ShapeTextView commitBtn;
    private int innerType;
    /**
     * Read as an int extra and forwarded to CreateWalletAddActivity as the boolean "value equals
     * 1".
     */
    private int isFromEmptyWalletLogin;

    private DotWebView webView;
    /**
     * 0 keeps the flow local; any other value changes the title and adds the web view that derives
     * addresses.
     */
    private int type = 0;
    private TextView nameTv;
    private ImageView xImgv;
    private EditText nameEt;
    /**
     * Raw JSON string from the web view callback, consumed later by dealCoin.
     */
    private String details;
    ImageView scanImgv;
    /**
     * Message 100 is the debounced text refresh and 101 means web view results are ready; handling
     * both on the main looper keeps view updates on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (100 == msg.what) {
                dealShowMnemonicTip();
                dealCanCommit();
            } else if (101 == msg.what) {
                dealCoin();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_wallet_g;
    }

    @Override
    protected void initView() {
        importEt = findViewById(R.id.importEt);
        importFl = findViewById(R.id.importFl);
        selectImgv = findViewById(R.id.selectImgv);
        commitBtn = findViewById(R.id.commitBtn);
        nameTv = findViewById(R.id.nameTv);
        nameEt = findViewById(R.id.nameEt);
        xImgv = findViewById(R.id.xImgv);
        scanImgv = findViewById(R.id.scanImgv);
        // type comes straight from the intent, while the other two values go through the base
        // class getInt helper with their defaults.
        type = getIntent().getIntExtra("type", 0);
        innerType = getInt("innerType", -1);
        isFromEmptyWalletLogin = getInt("isFromEmptyWalletLogin", 0);

        if (type == 0) {
            getTitleBar().setTitle(R.string.str_import_wallet);
        } else {
            getTitleBar().setTitle(R.string.str_import_wallet_address);
        }

        // All five views share the single onClick switch below.
        setOnClickListener(R.id.agreeTv, R.id.scanImgv, R.id.selectImgv, R.id.commitBtn, R.id.xImgv);

        if (ThemeTypes.isDarkMode(this)) {
            scanImgv.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
        } else {
            scanImgv.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.black)));
        }

        initSoftKeyBoard();
        // init has to run before the listener is set and before the keyboard listener calls show
        // or dismiss.
        MnemonicWordsWindowManager.getInstance().init(this);
        MnemonicWordsWindowManager.getInstance().setOnMnemonicListener(new MnemonicWordsWindowManager.OnMnemonicListener() {
            @Override
            public void onMnemonicClick(String mnemonicStr) {
                // Replaces the last, partly typed token with the tapped word, e.g. "abandon ab"
                // plus "ability" gives "abandon ability ".
                if (TextUtils.isEmpty(importEt.getText().toString())) return;
                List<String> ss = Arrays.asList(importEt.getText().toString().split(" "));
                List<String> resultList = ss.subList(0, ss.size() - 1);
                StringBuffer stringBuffer = new StringBuffer();
                resultList.forEach(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        stringBuffer.append(s).append(" ");
                    }
                });
                // The trailing space starts a fresh token, so the next keystroke begins a new
                // suggestion prefix.
                importEt.setText(stringBuffer.append(mnemonicStr).append(" "));
                importEt.setSelection(importEt.getText().toString().length());
            }
        });
        importEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (null == allMnemonicList || allMnemonicList.size() <= 0) return;
                // Debounce: dropping any pending 100 and re-sending it with a 200 ms delay means a
                // burst of edits triggers one refresh.
                mHandler.removeMessages(100);
                String str = editable.toString();
                if (StringCheckUtil.isNotEmpty(str)) {
                    int lastIndex = str.lastIndexOf(" ");
                    // With no space the whole text is the token; otherwise the leading space is
                    // kept and then trimmed, e.g. "abandon abi" gives lastIndex 7, substring "
                    // abi", token "abi".
                    lastIndex = -1 == lastIndex ? 0 : lastIndex;
                    currentInputStr = str.substring(lastIndex).trim();
                    importFl.setBackgroundResource(R.drawable.create_wallet_05130d);
                } else {
                    currentInputStr = "";
                    importFl.setBackgroundResource(R.drawable.create_wallet_5f031815);
                }
                mHandler.sendEmptyMessageDelayed(100, 200);
            }
        });
        importEt.requestFocus();
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon and the name label show only while a name is present; clearing
                // the name restores the hint.
                if (StringCheckUtil.isNotEmpty(editable.toString())) {
                    xImgv.setVisibility(View.VISIBLE);
                    nameTv.setVisibility(View.VISIBLE);
                } else {
                    xImgv.setVisibility(View.INVISIBLE);
                    nameTv.setVisibility(View.GONE);
                    nameEt.setHint(getString(R.string.str_name_input));
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Prefills the current wallet's name, but only on API 24 and above.
            nameEt.setText(GlobalHelper.getCurrentWalletIndexName());
        }
        showStyle();
        if (type != 0) showDotWeb();
    }

    @Override
    protected void initData() {
        // Reads the asset on a worker thread and posts the result back, so the list is only
        // changed on the main thread.
        ThreadPoolManager.getInstance().execute(() -> {
            List<String> allMnemonic = ResourceUtils.readAssets2List("en-mnemonic-word-list.txt", "");
            post(() -> {
                allMnemonicList.clear();
                allMnemonicList.addAll(allMnemonic);
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 is the request code used when the scanner is launched; the scanned text replaces the
        // input, and the text watcher then refreshes suggestions and commit state as usual.
        if (resultCode == RESULT_OK && 106 == requestCode) {
            String qrCode = data.getStringExtra("qrCode");
            if (StringCheckUtil.isNotEmpty(qrCode)) {
                importEt.setText(qrCode);
                importEt.setSelection(qrCode.length());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 100 and 101 messages so no refresh or dealCoin runs after the views are
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        MnemonicWordsWindowManager.getInstance().dismiss();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agreeTv:
                UserAgreementActivity.start(this, 1);
                break;
            case R.id.commitBtn:
                dealCommit();
                break;
            case R.id.scanImgv:
                requsetCameralPermission();
                break;
            case R.id.xImgv:
                nameEt.setText("");
                break;
            case R.id.selectImgv:
                // Both icons get the same palette tint; the flag flips after the icon changes and
                // commit state is recomputed at once.
                if (mSelect) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_unselect);
                    drawable.setTint(PaletteColor.color);
                    selectImgv.setImageDrawable(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_selected_blue);
                    drawable.setTint(PaletteColor.color);
                    selectImgv.setImageDrawable(drawable);
                }
                mSelect = !mSelect;
                dealCanCommit();
                break;
        }
    }

    /**
     * The commit button starts in the can't-click color until dealCanCommit decides otherwise.
     */
    private void showStyle() {
        TextView topTv = findViewById(R.id.topTv);
        topTv.setTextColor(PaletteColor.color);
        nameTv.setTextColor(PaletteColor.color);
        if (1 == Constants.greenStyle) {
            findViewById(R.id.topTv).setBackgroundColor(getResources().getColor(R.color.color_f4f8ff));
        }
        commitBtn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
    }

    /**
     * The web view sizes itself, is attached to the content view and loads its asset page; only
     * the two import actions are handled, by storing params and posting 101 so dealCoin runs
     * through the handler.
     */
    private void showDotWeb() {
        webView = new DotWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void jsCallBack(String action, String params) {
                super.jsCallBack(action, params);
                if (action.equals("receivedImportMnemonic") || action.equals("receivedImportPrivateKey")) {
                    details = params;
                    mHandler.sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Called directly by dealCommit for type 0 with an empty WalletDataDB, and by dealCoin for
     * other types with the saved row or null.
     */
    public void loadSuccess(WalletDataDB walletDB) {
        hideDialog();
        if (type == 1) {  // dot后台生成的 直接保存了  完事就出来
            // Null means dealCoin saved no row for the selected chain.
            if (null == walletDB) {
                toast(R.string.import_private_key_error);
                return;
            }
            WalletDaoUtils.putWalletSync(walletDB, false);
            // Posts event 1001 with the address; this branch returns before the 1111 event below
            // is posted.
            EventBus.getDefault().post(new EventBusData(1001, walletDB.getAddress()));
            setResult(RESULT_OK);
            KeyBoardUtil.hideKeyboard(ImportWalletActivity.this, importEt);
            finish();
            return;
        } else {
            // Every type other than 1 lands here, whatever walletDB holds; the input and the
            // trimmed name are passed on, and the extra keys are read by the receiving activity.
            String mnemonicStr = WalletDaoUtils.getMnemonic(importEt.getText().toString().trim());
            String currentWalletName = nameEt.getText().toString().trim();
            Intent intent = new Intent(ImportWalletActivity.this, CreateWalletAddActivity.class);
            intent.putExtra("showProgress", true);
            intent.putExtra("canSelect", false);
            intent.putExtra("isFromEmptyWalletLogin", isFromEmptyWalletLogin == 1);
            intent.putExtra("walletMnemonic0rPrivateKey", mnemonicStr);
            intent.putExtra("walletName", currentWalletName);
            intent.putExtra("supportChian", "all");

            startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Finishes with RESULT_OK whatever result code the child returns.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        // Posted as soon as the child activity is started, not when it returns.
        EventBus.getDefault().post(new EventBusData(1111));
        KeyBoardUtil.hideKeyboard(ImportWalletActivity.this, importEt);
    }

    /**
     * A space after the first character picks the mnemonic route; anything else is treated as a
     * private key. "abandon ability …" has its first space at index 7 and goes to the mnemonic
     * check.
     */
    private void dealCommit() {
        String mnemonicStr = WalletDaoUtils.getMnemonic(importEt.getText().toString().trim());
        if (StringCheckUtil.isEmpty(mnemonicStr)) return;
        if (mnemonicStr.indexOf(" ") > 0) {
            if (verifyInfoMnemonic(mnemonicStr)) {
                showDialog();
                // Type 0 needs no derivation here; other types send the lowercased phrase to the
                // web view, and the result comes back through jsCallBack.
                if (type == 0) {
                    loadSuccess(new WalletDataDB());
                } else if (null != webView) {
                    String mnemonicStr2 = mnemonicStr.toLowerCase();
                    webView.jsImportMnemonic(mnemonicStr2);
                }
            }
        } else {
            // Strips a 0x or 0X prefix so a 66-character hex key becomes the 64 characters
            // verifyInfoPrivate accepts.
            if (mnemonicStr.startsWith("0X") || mnemonicStr.startsWith("0x")) {
                mnemonicStr = mnemonicStr.substring(2);
            }
            if (verifyInfoPrivate(mnemonicStr)) {
                showDialog();
                if (type == 0) {
                    loadSuccess(new WalletDataDB());
                } else {
                    if (null != webView) {
                        // The web view's current network goes with the key.
                        webView.jsImportPrivate(mnemonicStr, webView.dealGetCurrentNet());
                    }
                }
            }
        }
    }

    /**
     * Shows a specific toast for each failed check and returns false at the first failure.
     */
    private boolean verifyInfoMnemonic(String mnemonicStr) {
        if (TextUtils.isEmpty(mnemonicStr)) {
            ToastUtils.show(R.string.str_create_wallet);
            return false;
        }
        if (!WalletDaoUtils.isValid(mnemonicStr)) {
            ToastUtils.show(R.string.import_mnemonic_check);
            return false;
        }
        return true;
    }

    /**
     * Only lengths 64 and 52 pass; the length check returns false without a toast, unlike the
     * checks above it.
     */
    private boolean verifyInfoPrivate(String privateKey) {
        if (TextUtils.isEmpty(privateKey) || ETHWalletUtils.isTooSimplePrivateKey(privateKey)
                || privateKey.indexOf(" ") > 0) {
            ToastUtils.show(R.string.private_key_error);
            return false;
        }
        if (privateKey.length() != 64 && privateKey.length() != 52) {
            return false;
        }
        return true;
    }

    /**
     * Case-sensitive prefix match over the whole word list, e.g. "aba" keeps words starting with
     * "aba"; an empty token sends null to the window.
     */
    private void dealShowMnemonicTip() {
        if (StringCheckUtil.isNotEmpty(currentInputStr)) {
            List<String> tipList = allMnemonicList.stream().filter(s -> {
                if (s.startsWith(currentInputStr)) return true;
                return false;
            }).collect(Collectors.toList());
            MnemonicWordsWindowManager.getInstance().updateData(tipList);
        } else {
            MnemonicWordsWindowManager.getInstance().updateData(null);
        }
    }

    /**
     * Runs from message 100 and from the toggle. Beyond the agreement, it needs a valid mnemonic
     * or a length of 64, 66 with a 0x or 0X prefix, or 52. The stricter private key checks run
     * only at commit.
     */
    private void dealCanCommit() {
        boolean canCommit = false;
        if (mSelect) {
            String mnemonicStr = WalletDaoUtils.getMnemonic(importEt.getText().toString().trim());
            if (StringCheckUtil.isEmpty(mnemonicStr)) {
                importFl.setBackgroundResource(R.drawable.create_wallet_5f031815);
            } else {
                importFl.setBackgroundResource(R.drawable.create_wallet_05130d);
                if (mnemonicStr.indexOf(" ") > 0 && WalletDaoUtils.isValid(mnemonicStr)) {
                    canCommit = true;
                } else if (mnemonicStr.length() == 64) {
                    canCommit = true;
                } else if (mnemonicStr.length() == 66 && mnemonicStr.startsWith("0x")) {
                    canCommit = true;
                } else if (mnemonicStr.length() == 66 && mnemonicStr.startsWith("0X")) {
                    canCommit = true;
                } else if (mnemonicStr.length() == 52) {
                    canCommit = true;
                }
            }
        }
        // The enabled state and the button color always change together.
        commitBtn.setEnabled(canCommit);
        commitBtn.getShapeDrawableBuilder().setSolidColor(canCommit ? PaletteColor.color : PaletteColor.colorCantClick).intoBackground();
    }

    /**
     * Expects details as an object whose addressList entries carry net, address, encryptId,
     * mnemonic, privateKey and coinName; a missing key throws and is handled by the catch.
     */
    private void dealCoin() {
        String mnemonicStr = WalletDaoUtils.getMnemonic(importEt.getText().toString().trim());
        // Empty details hides the dialog and logs without showing the user a toast.
        if (StringCheckUtil.isEmpty(details)) {
            hideDialog();
            EasyLog.print("dealCoin 数据异常：" + details);
            return;
        }
        try {
            JSONArray addressList = new JSONObject(details).getJSONArray("addressList");
            if (null == addressList || 0 == addressList.length()) {
                hideDialog();
                toast(R.string.import_private_key_error);
                return;
            }
            WalletDataDB indexWalletDB = null;
            JSONArray eventData = new JSONArray();

            long currentTimes = TimesUtils.getTimeInMillisLong();

            // One tag shared by every row of this import: the current millis, a dash, then the
            // value from getCreateTag.
            String createTag = currentTimes + "-" + ETHWalletUtils.getCreateTag();
            for (int i = 0; i < addressList.length(); i++) {
                JSONObject obj = addressList.getJSONObject(i);
                JSONObject param = new JSONObject();
                param.put("net", obj.getString("net"));
                param.put("address", obj.getString("address"));
                // Each entry is added to the event data before the empty checks, so skipped
                // entries are still logged.
                eventData.put(param);
                if (StringCheckUtil.isEmpty(obj.getString("net"))) continue;
                if (StringCheckUtil.isEmpty(obj.getString("address"))) continue;
                String coinChain = obj.getString("net");
                String address = obj.getString("address");
                WalletDataDB walletDB = new WalletDataDB();
                walletDB.setIsBackup(0);
                walletDB.setShowWallet(0);
                walletDB.setIsCurrent(1);
                walletDB.setName(coinChain);
                walletDB.setNet(coinChain);
                walletDB.setAddress(address);
                walletDB.setEncryptId(obj.getString("encryptId"));
                walletDB.setEncryptMnemonic(obj.getString("mnemonic"));
                walletDB.setEncryptPrivate(obj.getString("privateKey"));
                walletDB.setMainNet(obj.getString("coinName"));
                // Identifier is net and address joined by a dash, e.g. net "chainA" and address
                // "addr1" give "chainA-addr1".
                walletDB.setUniquelyIdentifies(coinChain + "-" + address);
                walletDB.setCreateTag(createTag);
                // Derived from the typed input, not from the JSON.
                walletDB.setSecretKey(WalletDaoUtils.getSecretKey(mnemonicStr));
                // Only entries for GlobalHelper.SELECT_CHAIN_SIMPLE are saved; if several match,
                // the last one becomes indexWalletDB.
                if (coinChain.equals(GlobalHelper.SELECT_CHAIN_SIMPLE)) {
                    WalletDBHelper.saveOrUpdate(walletDB);
                    indexWalletDB = walletDB;
                }
            }

            // The import event is written even when no row was saved; loadSuccess then reports the
            // null.
            EventDB eventDB = new EventDB();
            eventDB.setEventType("App");
            eventDB.setEventSubtype("Wallet");
            eventDB.setEventDesc("Import");
            eventDB.setEventData(eventData.toString());
            EventHelper.insertEvent(eventDB);
            loadSuccess(indexWalletDB);
        } catch (Exception e) {
            EasyLog.print(e.toString());
            hideDialog();
            toast(R.string.import_private_key_error);
        }
    }

    /**
     * The suggestion window follows the soft keyboard: shown at its height when it opens and
     * dismissed when it closes.
     */
    private void initSoftKeyBoard() {
        new SoftKeyBoardListener(ImportWalletActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                MnemonicWordsWindowManager.getInstance().show(height);
            }

            @Override
            public void keyBoardHide(int height) {
                MnemonicWordsWindowManager.getInstance().dismiss();
            }

            @Override
            public void keyBoardHeiChange(int height, int keyboardHeight) {

            }
        });
    }

    private void requsetCameralPermission() {
        String[] tips;
        // S_V2 is API 32, so from API 33 media-image access is requested instead of external
        // storage write.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {  //安卓13
            tips = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        } else {
            tips = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        XXPermissions.with(ImportWalletActivity.this).permission(tips).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                KeyBoardUtil.hideKeyboard(ImportWalletActivity.this, importEt);
                Intent intent = new Intent(ImportWalletActivity.this, ScanCodeQuickZxingActivity.class);
                intent.putExtra("requestCode", 106);
                // 106 matches the check in onActivityResult, which reads the "qrCode" extra.
                startActivityForResult(intent, 106);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the denial is permanent, which gets a different notice.
                if (never) {
                    ImportWalletActivity.this.toast(R.string.str_scan_permisson_notice);
                } else {
                    ImportWalletActivity.this.toast(getString(R.string.str_permisson_no_notice));
                }
            }

        });
    }
}
