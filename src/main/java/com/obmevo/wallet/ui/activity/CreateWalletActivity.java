/*
 * Runs a five-step wallet creation screen: accept a notice, show the mnemonic, confirm three of
 * its words, then enter and confirm a 6-digit password. The mnemonic is not generated here but
 * requested from a hidden DotWebView. Its JSON reply becomes a temporary WalletDataDB, and Handler
 * messages replay the reply steps on the main thread. switchView shows one tab at a time, colours
 * the step circles and records subIndex, which onBackPressed reads to step backwards. At the end,
 * type 0 hands the mnemonic to CreateWalletAddActivity; any other type imports it through the web
 * view and saves the address matching walletNet.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.CreateWalletTab1Adapter;
import com.obmevo.wallet.ui.adapter.CreateWalletTab2Adapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.TimesUtils;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.PwdEditText;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CreateWalletActivity extends BaseAppActivity
        implements View.OnClickListener {
    private TitleBar titleBar;
    private ConstraintLayout tab0, tab1, tab2, tab3, tab4;
    private ImageView tab0Imgv;
    private ImageView tab3showPswImgv, tab4showPswImgv;
    private ShapeView step0, step1, step2, step3, step4;
    private ShapeButton createBtn;
    private RecyclerView tab1Rv, tab2Rv;
    private CreateWalletTab1Adapter tab1Adapter;
    private CreateWalletTab2Adapter tab2Adapter;
    private TextView change24Tv, tab1Tv;
    private ShapeButton tab1Btn, tab2Btn, tab3Btn, tab4Btn;
    private TextView num0Tv, num1Tv, num2Tv;
    private ShapeTextView numInput0Tv, numInput1Tv, numInput2Tv;
    /**
     * Verify slot that receives the next word tapped in the shuffled grid; switchVerify is the
     * only place it changes after initView.
     */
    private ShapeTextView currentNumInputTv;

    private PwdEditText tab3CodeInput, tab4CodeInput;
    /**
     * Set to the temporary record built in dealMnemonics, then replaced by the saved record in
     * dealImportWallet; dealGoNextAdd and onBackPressed both read it.
     */
    private WalletDataDB wallet;
    /**
     * True once the notice on tab 0 is accepted, by tapping the check image or confirming the tip
     * dialog; createEthWallet only shows its progress dialog when this is set.
     */
    private boolean selected = false;
    /**
     * Chooses a 24-word mnemonic instead of 12; read by createEthWallet and by randomVerifyWord
     * for the range of positions to quiz.
     */
    private boolean word24 = false;
    /**
     * Mnemonic words in display order, split on single spaces; stays null until the first mnemonic
     * arrives, so the verify methods must not run before that.
     */
    List<String> list = null;
    /**
     * Shuffled copy of the words as selectable items for the verify grid; the same list object is
     * handed to tab2Adapter.
     */
    ArrayList<CreateWalletSelectData> list2 = new ArrayList<>();
    /**
     * The three 1-based word positions the user must confirm; verification subtracts 1 to index
     * into list.
     */
    private List<Integer> indexList = new ArrayList<>();
    /**
     * 0, 1 or 2, matching the slot that is highlighted; the grid click handler uses it to move
     * focus to the next slot.
     */
    private int currentIndex = 0;
    /**
     * Set once the passwords match in dealGoNextAdd; after that, leaving from step 0 no longer
     * deletes the wallet by its address.
     */
    private boolean goNext = false;
    /**
     * Index of the visible tab (0 to 4), written at the end of switchView and read by
     * onBackPressed.
     */
    private int subIndex = 0;
    /**
     * True when the user skipped verification with tab1Btn1 or tab2Btn1, so back from step 3 jumps
     * to the word list instead of the quiz, and the flag is passed on to CreateWalletAddActivity.
     */
    private boolean afterCopy = false;
    TextView tab3ErrorTv;
    private TextView tab4ErrorTv;
    /**
     * 0 creates a full wallet through CreateWalletAddActivity; any other value imports the
     * mnemonic and keeps only the address for walletNet.
     */
    int type = 0;
    /**
     * Network name compared with each "net" entry in the import reply; only the matching entry is
     * saved.
     */
    String walletNet = "";
    /**
     * Read from the extras with default -1; a value of 1 hides the skip buttons in the same way
     * type 1 does.
     */
    private int innerType = -1;
    private boolean isFromEmptyWalletLogin;

    /**
     * The caller receives RESULT_OK after a successful import, or -2 when the user backs out from
     * the first step.
     */
    public static void start(Activity activity, int requestCode, int type, String walletNet) {
        Intent intent = new Intent(activity, CreateWalletActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("walletNet", walletNet);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hidden page that generates and imports mnemonics; created and attached in showDotWeb at the
     * end of initView.
     */
    private DotWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_wallet;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        walletNet = getIntent().getStringExtra("walletNet");
        // Both values are read through base-class helpers with defaults, so a missing extra gives
        // -1 and false.
        innerType = getInt("innerType", -1);
        isFromEmptyWalletLogin = getBoolean("isFromEmptyWalletLogin", false);
        titleBar = findViewById(R.id.titleBar);
        if (0 == type)
            titleBar.setTitle(R.string.str_create_wallet);
        else
            titleBar.setTitle(R.string.str_create_wallet_address);

        tab0 = findViewById(R.id.createTab0Cl);
        tab1 = findViewById(R.id.createTab1Cl);
        tab2 = findViewById(R.id.createTab2Cl);
        tab3 = findViewById(R.id.createTab3Cl);
        tab4 = findViewById(R.id.createTab4Cl);
        // Hides the two buttons that skip word verification, so these flows must go through the
        // quiz.
        if (1 == type || 1 == innerType) {
            findViewById(R.id.tab1Btn1).setVisibility(View.GONE);
            findViewById(R.id.tab2Btn1).setVisibility(View.GONE);
        }

        step0 = findViewById(R.id.step0);
        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        step3 = findViewById(R.id.step3);
        step4 = findViewById(R.id.step4);

        tab0Imgv = findViewById(R.id.selectImgv);
        createBtn = findViewById(R.id.createBtn);
        setOnClickListener(R.id.selectImgv, R.id.createBtn);
        // tab1
        tab1Rv = findViewById(R.id.tab1Rv);
        change24Tv = findViewById(R.id.change24Tv);
        tab1Tv = findViewById(R.id.tab1Tv);
        tab1Btn = findViewById(R.id.tab1Btn);
        // Three columns, so 12 words fill 4 rows and 24 words fill 8, which dealRvHeight sizes
        // for; the adapter starts with the null list and is filled later with setNewData.
        tab1Rv.setLayoutManager(new GridLayoutManager(this, 3));
        tab1Adapter = new CreateWalletTab1Adapter(list);
        tab1Rv.setAdapter(tab1Adapter);
        setOnClickListener(R.id.tabRefreshCl, R.id.tab1Btn, R.id.tab1Btn1, R.id.change24Tv);
        // tab2
        num0Tv = findViewById(R.id.num0Tv);
        num1Tv = findViewById(R.id.num1Tv);
        num2Tv = findViewById(R.id.num2Tv);
        numInput0Tv = findViewById(R.id.numInput0Tv);
        numInput1Tv = findViewById(R.id.numInput1Tv);
        numInput2Tv = findViewById(R.id.numInput2Tv);
        // The first slot is the default target until switchVerify moves focus.
        currentNumInputTv = numInput0Tv;

        tab2Btn = findViewById(R.id.tab2Btn);
        tab2Rv = findViewById(R.id.tab2Rv);
        tab2Rv.setLayoutManager(new GridLayoutManager(tab2Rv.getContext(), 3));
        tab2Adapter = new CreateWalletTab2Adapter(list2, false);
        tab2Rv.setAdapter(tab2Adapter);
        tab2Adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap on a word already placed removes it from its slot; a tap on a free word
                // places it in the current slot and moves focus forward. Example: with slot 0
                // focused, tapping "apple" fills slot 0 and focuses slot 1.
                CreateWalletSelectData item = list2.get(position);
                if (item.isSelected()) {
                    dealVerifyUnSelect(item.getTitle());
                } else {
                    // If the slot already held a word, that word is released back to the grid so
                    // it can be chosen again.
                    String cur = currentNumInputTv.getText().toString();
                    currentNumInputTv.setText(item.getTitle());
                    if (StringCheckUtil.isNotEmpty(cur)) {
                        dealVerifyUnSelect(cur);
                    }
                    // Focus only moves forward from slots 0 and 1; after slot 2 it stays on slot
                    // 2, so a later tap replaces that word.
                    if (0 == currentIndex) {
                        switchVerify(numInput1Tv);
                    } else if (1 == currentIndex) {
                        switchVerify(numInput2Tv);
                    }
                    item.setSelected(!item.isSelected());
                    tab2Adapter.notifyItemChanged(position);
                }
                // The confirm button is enabled only while all three slots hold a word, and is
                // checked again after every tap.
                if (StringCheckUtil.isEmpty(numInput0Tv.getText().toString()) || StringCheckUtil.isEmpty(numInput1Tv.getText().toString()) || StringCheckUtil.isEmpty(numInput2Tv.getText().toString())) {
                    tab2Btn.setEnabled(false);
                    tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
                } else {
                    tab2Btn.setEnabled(true);
                    tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
                }
            }
        });

        setOnClickListener(R.id.tab2Btn, R.id.tab2Btn1, R.id.numInput0Tv, R.id.numInput1Tv, R.id.numInput2Tv);
        // tab3
        tab3CodeInput = findViewById(R.id.tab3CodeInput);
        tab3Btn = findViewById(R.id.tab3Btn);
        tab3showPswImgv = findViewById(R.id.tab3showPswImgv);
        tab3ErrorTv = findViewById(R.id.tab3ErrorTv);
        setOnClickListener(R.id.tab3Btn, R.id.tab3showPswImgv);
        // A complete 6-digit entry enables the step button; any other length disables it and hides
        // both error labels, so a stale error clears as soon as the user edits.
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
        // tab4
        tab4CodeInput = findViewById(R.id.tab4CodeInput);
        tab4Btn = findViewById(R.id.tab4Btn);
        tab4showPswImgv = findViewById(R.id.tab4showPswImgv);
        tab4ErrorTv = findViewById(R.id.tab4ErrorTv);
        setOnClickListener(R.id.tab4Btn, R.id.tab4showPswImgv);
        // Same rule as the first password field, except only this step's error label is hidden.
        tab4CodeInput.setOnTextChangeListener(text -> {
            if (text.length() == 6) {
                tab4Btn.setEnabled(true);
                tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            } else {
                tab4ErrorTv.setVisibility(View.INVISIBLE);
                tab4Btn.setEnabled(false);
                tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
            }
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
        // The password steps are also shown for non-zero types, or when no first wallet tag is
        // stored, even if a pay password exists.
        if (StringCheckUtil.isNotEmpty(WalletDaoUtils.getPayPsw())
                && 0 == type
                && StringCheckUtil.isNotEmpty(WalletDaoUtils.getFirstWalletTag())) {
            // pay password already set: the password steps are not shown
            step3.setVisibility(View.GONE);
            step4.setVisibility(View.GONE);
        } else {
            step3.setVisibility(View.VISIBLE);
            step4.setVisibility(View.VISIBLE);
        }
        // Styling runs after all views are looked up, because showStyle colours several of the
        // fields found above.
        showStyle();
        // Attaching the web view last means a mnemonic can be requested only after this point;
        // until then createEthWallet does nothing.
        showDotWeb();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including the 300 ms CREATE_WALLET_SUCCESS, so none of them
        // switches tabs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back on the first step closes the screen; on any later step it moves to the previous tab
        // instead. Example: from password confirm (4) it returns to password entry (3).
        if (0 == subIndex) {
            // A wallet that never reached a matching password is deleted by its address before
            // closing.
            if (null != wallet && !goNext) {
                //返回删除
                WalletDaoUtils.deleteByKey(wallet.getAddress());
            }
            setResult(-2);
            finish();
        } else {
            // After a skip, step 3 was reached straight from step 1, so back returns there rather
            // than to the quiz.
            if (afterCopy && 3 == subIndex) {
                switchView(1);
            } else {
                switchView(subIndex - 1);
            }
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectImgv:
                // Toggles the acceptance of the notice; the checked icon depends on
                // Constants.greenStyle, and any style other than 0 or 1 leaves the image
                // unchanged.
                if (selected) {
                    selected = false;
                    tab0Imgv.setImageResource(R.mipmap.ic_unselect1);
                } else {
                    selected = true;
                    switch (Constants.greenStyle) {
                        case 0:
                            tab0Imgv.setImageResource(R.mipmap.ic_selected_green);
                            break;
                        case 1:
                            tab0Imgv.setImageResource(R.mipmap.ic_selected_blue);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.change24Tv:
                // The label offers the other length: it reads the 12-word option while 24 words
                // are active. A fresh mnemonic is then requested at the new length.
                word24 = !word24;
                if (word24)
                    change24Tv.setText(R.string.str_create_wallet_12);
                else
                    change24Tv.setText(R.string.str_create_wallet_24);
                createEthWallet();
                break;
            case R.id.createBtn:
                // Every new creation from tab 0 starts at 12 words, even if 24 had been chosen
                // before.
                word24 = false;
                if (selected) {
                    createEthWallet();
                } else
                    showTip();
                break;
            case R.id.tabRefreshCl:
                //调用dotweb
                createEthWallet();
                break;
            case R.id.tab1Btn:
                // Entering the quiz clears the skip flag; the word list is hidden so the words are
                // not visible while confirming them.
                afterCopy = false;
                switchView(2);
                tab1Rv.setVisibility(View.GONE);
                tab1Tv.setVisibility(View.VISIBLE);
                break;
            case R.id.tab1Btn1:
            case R.id.tab2Btn1:
                // Skipping verification goes straight to saving when a pay password already exists
                // for type 0; otherwise it goes to password entry. The second step circle is
                // coloured because switchView was not asked to do it on the first path.
                afterCopy = true;
                if (0 == type && StringCheckUtil.isNotEmpty(WalletDaoUtils.getPayPsw())) {
                    dealGoNextAdd();
                } else {
                    switchView(3);
                }
                step2.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
                break;
            case R.id.numInput0Tv:
            case R.id.numInput1Tv:
            case R.id.numInput2Tv:
                // Tapping a slot only moves focus to it; the word it holds stays until a grid word
                // replaces it.
                switchVerify(view);
                break;
            case R.id.tab2Btn:
                dealVerifySure();
                break;
            case R.id.tab3Btn:
                switchView(4);
                break;
            case R.id.tab4Btn:
                dealGoNextAdd();
                break;
            case R.id.tab3showPswImgv:
                if (tab3CodeInput.isPwd()) {
                    tab3showPswImgv.setImageResource(R.mipmap.create_wallet_eye);
                    tab3CodeInput.setPwd(false);
                } else {
                    tab3showPswImgv.setImageResource(R.mipmap.create_wallet_eye_close);
                    tab3CodeInput.setPwd(true);
                }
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
     * Clears the slot showing the given word and focuses it, then marks the matching grid items as
     * unselected so they can be picked again.
     */
    private void dealVerifyUnSelect(String title) {
        if (numInput0Tv.getText() == title) {
            numInput0Tv.setText("");
            switchVerify(numInput0Tv);
        } else if (numInput1Tv.getText() == title) {
            numInput1Tv.setText("");
            switchVerify(numInput1Tv);
        } else if (numInput2Tv.getText() == title) {
            numInput2Tv.setText("");
            switchVerify(numInput2Tv);
        }

        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getTitle() == title) {
                tab2Adapter.getData().get(i).setSelected(false);
                tab2Adapter.notifyItemChanged(i);
            }
        }
    }

    private void dealVerifyCheck() {
        String no1 = numInput0Tv.getText().toString();
        String no2 = numInput1Tv.getText().toString();
        String no3 = numInput2Tv.getText().toString();

        String check1 = list.get(indexList.get(0).intValue() - 1);
        String check2 = list.get(indexList.get(1).intValue() - 1);
        String check3 = list.get(indexList.get(2).intValue() - 1);

        boolean result = no1.equals(check1) && no2.equals(check2) && no3.equals(check3);
        if (!result) {
            ToastUtils.show(R.string.str_create_wallet_error);
        }
    }

    /**
     * Compares each slot with the word at its quizzed position. Example: position 5 is checked
     * against list.get(4). A mismatch only shows a toast and leaves the slots as they are.
     */
    private void dealVerifySure() {
        String no1 = numInput0Tv.getText().toString();
        String no2 = numInput1Tv.getText().toString();
        String no3 = numInput2Tv.getText().toString();

        String check1 = list.get(indexList.get(0).intValue() - 1);
        String check2 = list.get(indexList.get(1).intValue() - 1);
        String check3 = list.get(indexList.get(2).intValue() - 1);

        boolean result = no1.equals(check1) && no2.equals(check2) && no3.equals(check3);
        if (result) {
            // Type 1 always asks for a password; type 0 goes straight to saving only when a pay
            // password is already stored.
            if (1 == type) {
                switchView(3);
            } else {
                if (StringCheckUtil.isNotEmpty(WalletDaoUtils.getPayPsw())) {
                    dealGoNextAdd();
                } else {
                    switchView(3);
                }
            }
        } else {
            ToastUtils.show(R.string.str_create_wallet_error);
        }
    }


    /**
     * Password accepted by dealGoNextAdd; it is stored as the pay password only when it has
     * exactly 6 characters.
     */
    private String psw;

    /**
     * Finishes the flow once both password fields match. When the password steps were skipped,
     * both fields are empty, compare equal, and the flow continues without storing a new password.
     */
    private void dealGoNextAdd() {
        if (wallet == null) {
            EasyLog.print("dealGoNextAdd 数据异常...");
            return;
        }
        String password1 = tab3CodeInput.getText().toString();
        String password2 = tab4CodeInput.getText().toString();
        if (password1.equals(password2)) {
            // Set before any navigation, so backing out of the next screen no longer deletes the
            // wallet.
            goNext = true;
            psw = password1;
            if (StringCheckUtil.isNotEmpty(psw) & psw.length() == 6) {
                WalletDaoUtils.putPayPsw(psw);
            }
            KeyBoardUtil.hideKeyboard(this, tab4CodeInput); //保存成功后，隐藏虚拟键盘
            // Type 0 passes the plain mnemonic to CreateWalletAddActivity, sets RESULT_OK first,
            // and closes this screen only if that activity also returns RESULT_OK.
            if (0 == type) {
                Intent intent = new Intent(this, CreateWalletAddActivity.class);
                intent.putExtra("showProgress", true);
                intent.putExtra("walletAfterCopy", afterCopy);
                intent.putExtra("isImport", 0);
                intent.putExtra("canSelect", false);
                intent.putExtra("walletMnemonic0rPrivateKey", wallet.getMnemonic());
                intent.putExtra("innerType", innerType);
                intent.putExtra("isFromEmptyWalletLogin", isFromEmptyWalletLogin);
                EventBus.getDefault().post(new EventBusData(1111));
                setResult(RESULT_OK);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback(){
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            finish();
                        }
                    }
                });
            } else {
                // Any other type sends the mnemonic to the web view; the result returns through
                // "receivedImportMnemonic" and dealImportWallet, which hides this dialog.
                showDialog();
                webView.jsImportMnemonic(wallet.getMnemonic());
            }
        } else {
            // On a mismatch both entries are cleared and the user restarts at password entry with
            // the error shown.
            tab3CodeInput.setText("");
            tab4CodeInput.setText("");
            switchView(3);
            tab3ErrorTv.setVisibility(View.VISIBLE);
        }
    }

    // list height depends on the mnemonic length (12 or 24 words)
    private void dealRvHeight() {
        // The word list is shown again before it is resized, and the quiz grid gets the same
        // height because it holds the same number of words.
        tab1Tv.setVisibility(View.GONE);
        tab1Rv.setVisibility(View.VISIBLE);
        int listHeight = SystemHelper.dp2px(316);
        if (24 == list.size()) {
            listHeight = SystemHelper.dp2px(370);
        }
        ViewGroup.LayoutParams layoutParams = tab1Rv.getLayoutParams();
        layoutParams.height = listHeight;
        tab1Rv.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams tab2RvLayoutParams = tab2Rv.getLayoutParams();
        tab2RvLayoutParams.height = listHeight;
        tab2Rv.setLayoutParams(tab2RvLayoutParams);
    }

    /**
     * Asks the web view for a new mnemonic; the reply arrives later in jsCallBack, so nothing here
     * changes the wallet.
     */
    private void createEthWallet() {
        if (selected) {
            showDialog();
        }
        // Without an attached web view the request is dropped, and the dialog shown above stays
        // up.
        if (webView == null) {
            return;
        }
        webView.jsNewMnemonic(word24);
    }

    // builds the mnemonic from the second list of "mnemonics" in the web view's reply
    private void dealMnemonics(String jsonStr) {
        try {
            if (StringCheckUtil.isNotEmpty(jsonStr)) {
                JSONObject retJson = new JSONObject(jsonStr);
                JSONArray mnemonics = retJson.getJSONArray("mnemonics");
                JSONArray eth = mnemonics.getJSONArray(1);
                // Each word gets a leading space and the result is trimmed. Example: ["a","b"]
                // becomes " a b", then "a b", so words are separated by single spaces for the
                // later split.
                StringBuffer currentMnemonic = new StringBuffer();
                for (int i = 0; i < eth.length(); i++) {
                    currentMnemonic.append(" " + eth.getString(i));
                }
                String currentMnemonicStr = currentMnemonic.toString().trim();

                WalletDataDB tempWallet = new WalletDataDB();
                tempWallet.setName("walletPrepare");
                tempWallet.setAddress("oXhello");
                tempWallet.setMnemonic(currentMnemonicStr);

                // The record is only kept in memory here; the handler passes it to
                // ethWalletCreated on the main thread.
                wallet = tempWallet;
                mHandler.sendEmptyMessage(CREATE_WALLET_RECEIVED2);
            }
        } catch (Exception e) {
            EasyLog.print(e.toString());
        }
    }

    /**
     * Fills both word grids from this.wallet, not from the argument, which only gates the null
     * check. The switch to the word list is posted with a 300 ms delay, while the adapters are
     * filled now.
     */
    public void ethWalletCreated(WalletDataDB wallet) {
        if (wallet == null) {
            EasyLog.print("ethWalletCreated wallet is null!");
            return;
        }
        mHandler.sendEmptyMessageDelayed(CREATE_WALLET_SUCCESS, 300);
        // Split on single spaces, matching how dealMnemonics joined the words.
        list = Arrays.asList(this.wallet.getMnemonic().split(" "));
        dealRvHeight();
        tab1Adapter.setNewData(list);
        tab1Adapter.notifyDataSetChanged();

        list2.clear();
        // A second list is shuffled so the display order in list stays untouched; shuffling in
        // place works because the list only needs set, not add or remove.
        List<String> data = Arrays.asList(this.wallet.getMnemonic().split(" ")); //随机加载
        Collections.shuffle(data);
        for (int i = 0; i < data.size(); i++) {
            CreateWalletSelectData bean = new CreateWalletSelectData();
            bean.setTitle(data.get(i));
            bean.setSelected(false);
            list2.add(bean);
        }
        tab2Adapter.setNewData(list2);
        tab2Adapter.notifyDataSetChanged();
        hideDialog();
    }

    private String jsBackImportJson;

    /**
     * Handles the import reply for non-zero types: it logs every returned net and address as one
     * event and saves only the entry whose net equals walletNet.
     */
    private void dealImportWallet() {
        if (0 == type) return;
        if (StringCheckUtil.isEmpty(jsBackImportJson)) {
            EasyLog.print("dealImportWallet 数据异常：" + jsBackImportJson);
            return;
        }
        try {
            JSONObject retJson = new JSONObject(jsBackImportJson);
            JSONArray addressList = retJson.getJSONArray("addressList");
            if (addressList == null || addressList.length() == 0) {
                hideDialog();
                return;
            }

            JSONArray data = new JSONArray();
            // One tag is shared by every record saved in this pass, made of the current time and
            // ETHWalletUtils.getCreateTag.
            String createTag = TimesUtils.getTimeInMillisLong() + "-" + ETHWalletUtils.getCreateTag();
            String mnemonicTemp = wallet.getMnemonic();
            boolean saved = false;

            //创建到db中
            for (int i = 0; i < addressList.length(); i++) {
                JSONObject json = addressList.getJSONObject(i);

                // Every entry goes into the event data, including entries for other networks that
                // are not saved.
                JSONObject temp = new JSONObject();
                temp.put("net", json.getString("net"));
                temp.put("address", json.getString("address"));
                data.put(temp);
                if (json == null) continue;
                // getString throws on a missing key, so an entry without "net", "address" or any
                // later field aborts the whole import through the catch block below.
                if (StringCheckUtil.isEmpty(json.getString("net"))) continue;
                if (StringCheckUtil.isEmpty(json.getString("address"))) continue;
                String net = json.getString("net");
                if (!net.equals(walletNet)) continue;

                String address = json.getString("address");
                //存储到db中
                WalletDataDB walletTemp = new WalletDataDB();
                walletTemp.setIsBackup(0);
                walletTemp.setShowWallet(0);
                walletTemp.setIsCurrent(1);
                walletTemp.setName(net);
                walletTemp.setNet(net);
                walletTemp.setAddress(address);
                // Network and address together form the record's unique identifier, for example
                // "net-address".
                walletTemp.setUniquelyIdentifies(net + "-" + address);
                walletTemp.setEncryptId(json.getString("encryptId"));
                walletTemp.setEncryptMnemonic(json.getString("mnemonic"));
                walletTemp.setEncryptPrivate(json.getString("privateKey"));
                walletTemp.setMainNet(json.getString("coinName"));

                walletTemp.setCreateTag(createTag);
                walletTemp.setSecretKey(WalletDaoUtils.getSecretKey(mnemonicTemp));
                // wallet now points to the saved record, so the events and the result below use
                // the real address.
                wallet = walletTemp;
                WalletDBHelper.saveOrUpdate(wallet);
                saved = true;
            }
            // When no entry matches walletNet, the dialog closes and the screen stays open without
            // setting a result.
            if (!saved) {
                hideDialog();
                EasyLog.print("dealImportWallet 数据异常：" + walletNet);
                return;
            }

            EventDB eventDB = new EventDB();
            eventDB.setEventType("App");
            eventDB.setEventSubtype("Wallet");
            eventDB.setEventDesc("Create");
            eventDB.setEventData(data.toString());
            EventHelper.insertEvent(eventDB);
            hideDialog();

            // Listeners receive codes 1001 and 1007 with the new address and 1111 without one,
            // before the screen closes with RESULT_OK.
            EventBus.getDefault().post(new EventBusData(1001, wallet.getAddress()));
            EventBus.getDefault().post(new EventBusData(1007, wallet.getAddress()));
            EventBus.getDefault().post(new EventBusData(1111));
            ToastUtils.show(R.string.c_create_succes);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            hideDialog();
            EasyLog.print(e.toString());
        }
    }

    // picks three random word positions the user has to confirm
    private void randomVerifyWord() {
        // Positions are drawn between 1 and the word count. Example: with word24 false the range
        // is 1 to 12, and the labels show the drawn numbers in order.
        indexList.clear();
        int word = word24 ? 24 : 12;
        int[] indexS = StringUtil.randomCommonNum(1, word, 3);
        for (int i = 0; i < indexS.length; i++) {
            indexList.add(indexS[i]);
            switch (i) {
                case 0:
                    num0Tv.setText(getString(R.string.str_create_wallet_num, indexList.get(0)));
                    break;
                case 1:
                    num1Tv.setText(getString(R.string.str_create_wallet_num, indexList.get(1)));
                    break;
                case 2:
                    num2Tv.setText(getString(R.string.str_create_wallet_num, indexList.get(2)));
                    break;
                default:
                    break;
            }
        }
        // The quiz restarts with empty slots and focus on the first one, so old answers do not
        // carry over to new positions.
        currentIndex = 0;
        numInput0Tv.setText("");
        numInput1Tv.setText("");
        numInput2Tv.setText("");
        switchVerify(numInput0Tv);

        // Grid items are unmarked in place, keeping their shuffled order.
        if (null != this.tab2Adapter && null != tab2Adapter.getData()) {
            for (int i = 0; i < this.tab2Adapter.getData().size(); i++) {
                tab2Adapter.getData().get(i).setSelected(false);
            }
            tab2Adapter.notifyDataSetChanged();
        }
    }

    //使用该函数加载布局和赋值步骤圈的颜色
    private void switchView(int subIndex) {
        // Colours the step circle for the target step in the palette colour and resets later
        // circles to grey, then shows only that tab. An index outside 0 to 4 hides every tab.
        View currentTab = null;
        if (0 == subIndex) {
            currentTab = tab0;
            step1.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_eaecf2)).intoBackground();
            KeyBoardUtil.hideKeyboard(this, tab0);
        } else if (1 == subIndex) {
            currentTab = tab1;
            step1.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            step2.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_eaecf2)).intoBackground();
            step3.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_eaecf2)).intoBackground();
            //隐藏键盘
            KeyBoardUtil.hideKeyboard(this, tab0);
        } else if (2 == subIndex) {
            currentTab = tab2;
            // Entering the quiz always draws new positions, and the password fields are cleared,
            // so each pass through the quiz starts fresh.
            randomVerifyWord();
            step2.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            step3.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_eaecf2)).intoBackground();
            //隐藏键盘
            KeyBoardUtil.hideKeyboard(this, tab0);
            tab3CodeInput.clearText();
            tab4CodeInput.clearText();
        } else if (3 == subIndex) {
            currentTab = tab3;
            step3.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            step4.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_eaecf2)).intoBackground();
            // The password steps take focus and open the keyboard; the earlier steps hide it.
            tab3CodeInput.requestFocus();
            showKeyboard(tab3CodeInput);
        } else if (4 == subIndex) {
            currentTab = tab4;
            step4.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            tab4CodeInput.requestFocus();
            showKeyboard(tab4CodeInput);
        }
        tab0.setVisibility(View.GONE);
        tab1.setVisibility(View.GONE);
        tab2.setVisibility(View.GONE);
        tab3.setVisibility(View.GONE);
        tab4.setVisibility(View.GONE);
        if (null != currentTab) {
            currentTab.setVisibility(View.VISIBLE);
        }
        // Stored last, so onBackPressed always sees the tab that is now showing.
        this.subIndex = subIndex;
    }

    /**
     * Removes the stroke from all three slots, then outlines the chosen one with a 1 dp stroke in
     * the palette colour. The cast assumes the view is one of the three slot views.
     */
    private void switchVerify(View view) {
        numInput0Tv.getShapeDrawableBuilder()
                .setSolidColor(UiUtils.getColor(R.color.color_f3f4f7))
                .setStrokeWidth(UiUtils.dip2px(0))
                .intoBackground();
        numInput1Tv.getShapeDrawableBuilder()
                .setSolidColor(UiUtils.getColor(R.color.color_f3f4f7))
                .setStrokeWidth(UiUtils.dip2px(0))
                .intoBackground();
        numInput2Tv.getShapeDrawableBuilder()
                .setSolidColor(UiUtils.getColor(R.color.color_f3f4f7))
                .setStrokeWidth(UiUtils.dip2px(0))
                .intoBackground();

        currentNumInputTv = (ShapeTextView) view;
        currentNumInputTv.getShapeDrawableBuilder()
                .setSolidColor(UiUtils.getColor(R.color.color_f3f4f7))
                .setStrokeWidth(UiUtils.dip2px(1))
                .setStrokeColor(PaletteColor.color)
                .intoBackground();
        currentNumInputTv.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.color_1b2130)).intoTextColor();
        // currentIndex follows the slot's id; any other id leaves it unchanged.
        switch (view.getId()) {
            case R.id.numInput0Tv:
                currentIndex = 0;
                break;
            case R.id.numInput1Tv:
                currentIndex = 1;
                break;
            case R.id.numInput2Tv:
                currentIndex = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Shown when creation starts without accepting the notice; confirming counts as accepting it
     * and starts the mnemonic request, while cancel does nothing.
     */
    private void showTip() {
        int color = PaletteColor.color;
        new MessageDialog.Builder(this)
                .setMessage(getString(R.string.str_create_wallet_know_m))
                .setOkTextColor(color)
                .setConfirm(R.string.str_sure)
                .setCancel(R.string.common_cancel)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        selected = true;
                        switch (Constants.greenStyle) {
                            case 0:
                                tab0Imgv.setImageResource(R.mipmap.ic_selected_green);
                                break;
                            case 1:
                                tab0Imgv.setImageResource(R.mipmap.ic_selected_blue);
                                break;
                            default:
                                break;
                        }
                        createEthWallet();
                    }
                }).show();
    }

    private void showStyle() {
        // Style 1 swaps in the blue image set and tints the refresh icon with the palette colour.
        if (1 == Constants.greenStyle) {
            ((ImageView) findViewById(R.id.jImgv)).setImageResource(R.mipmap.create_wallet_j_blue);
            ((ImageView) findViewById(R.id.tip0Imgv)).setImageResource(R.mipmap.create_wallet_0_blue);
            ((ImageView) findViewById(R.id.tip1Imgv)).setImageResource(R.mipmap.create_wallet_1_blue);
            ((ImageView) findViewById(R.id.tip2Imgv)).setImageResource(R.mipmap.create_wallet_2_blue);
            ImageView tab1Imgv = findViewById(R.id.tab1Imgv);
            tab1Imgv.setImageResource(R.mipmap.icon_shuaxin);
            Drawable drawable = tab1Imgv.getDrawable();
            drawable.setTint(PaletteColor.color);
        }

        // In dark mode the tip images get a white background tint; otherwise their backgrounds are
        // reset to the plain images.
        if (ThemeTypes.isDarkMode(this)) {
            ((ImageView) findViewById(R.id.tip0Imgv)).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
            ((ImageView) findViewById(R.id.tip1Imgv)).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
            ((ImageView) findViewById(R.id.tip2Imgv)).setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
        } else {
            ((ImageView) findViewById(R.id.tip0Imgv)).setBackground(getDrawable(R.mipmap.create_wallet_0));
            ((ImageView) findViewById(R.id.tip1Imgv)).setBackground(getDrawable(R.mipmap.create_wallet_1));
            ((ImageView) findViewById(R.id.tip2Imgv)).setBackground(getDrawable(R.mipmap.create_wallet_2));
        }


        change24Tv.setTextColor(PaletteColor.color);
        ((TextView) findViewById(R.id.changeWordTv)).setTextColor(PaletteColor.color);
        ((TextView) findViewById(R.id.tab3TipTv)).setTextColor(PaletteColor.color);
        ((TextView) findViewById(R.id.tab4TipTv)).setTextColor(PaletteColor.color);

        step0.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        createBtn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        tab1Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        // The confirm buttons of steps 2 to 4 start in the disabled colour; the click and text
        // listeners switch them to the palette colour when they become usable.
        tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
        tab3Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
        tab4Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
    }

    /**
     * Builds the hidden web view at its own reported size, adds it to the content view so it can
     * run, and loads the bundled page.
     */
    private void showDotWeb() {
        webView = new DotWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void jsCallBack(String action, String jsonStr) {
                super.jsCallBack(action, jsonStr);
                // The action names are compared exactly as written; a new mnemonic is parsed here,
                // while an import reply is stored and handled later on the main thread.
                if (action.equals("receivedNewMnmemoic")) {
                    //创建
                    dealMnemonics(jsonStr);
                } else if (action.equals("receivedImportMnemonic")) {
                    jsBackImportJson = jsonStr;
                    mHandler.sendEmptyMessage(WEB_VIEW_RECEIVED_IMPORT);
                }

            }
        });
    }

    /**
     * Message codes for mHandler; each one replays a step of the web view reply on the main
     * looper.
     */
    private final static int CREATE_WALLET_SUCCESS = 100;
    private final static int CREATE_WALLET_RECEIVED2 = 101;
    private final static int WEB_VIEW_RECEIVED_IMPORT = 105;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_WALLET_SUCCESS:
                    tab1Rv.setVisibility(View.VISIBLE);
                    tab1Tv.setVisibility(View.GONE);
                    // Runs 300 ms after the words are loaded, showing the word list and moving to
                    // step 1.
                    switchView(1);
                    break;
                case CREATE_WALLET_RECEIVED2:
                    // Uses the field set by dealMnemonics; the message carries no data of its own.
                    ethWalletCreated(wallet);
                    break;
                case WEB_VIEW_RECEIVED_IMPORT:
                    // Reads jsBackImportJson, which the web view callback stored before posting
                    // this message.
                    dealImportWallet();
                    break;
            }
        }
    };
}
