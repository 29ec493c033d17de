/*
 * Walks the user through backing up a wallet mnemonic in three panels: an acknowledgement panel, a
 * panel that lists the words in a three-column grid, and a verification panel where the words at
 * three random positions must be picked from a grid. switchView shows one panel and stores the
 * step in subIndex, which onBackPressed uses to step back. Each time the verification panel is
 * shown, randomVerifyWord refills indexList, which dealVerifySure later reads. Words picked in the
 * tab2 grid go into the focused input box, and focus moves from box 0 to box 1 to box 2.
 */
package com.obmevo.wallet.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.Permissions;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.ui.adapter.CreateWalletTab1Adapter;
import com.obmevo.wallet.ui.adapter.CreateWalletTab2Adapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 备份助记词
 */
public class BackupMnemonicActivity extends BaseMustLoginActivity {
    /**
     * The three step panels. switchView keeps at most one of them visible.
     */
    private ConstraintLayout tab0, tab1, tab2;
    private TitleBar titleBar;

    private ImageView tab0Imgv;
    //是否选中
    private boolean selected = false;
    //是否为24个助记词
    private boolean word24 = false;

    private RecyclerView tab1Rv;
    private CreateWalletTab1Adapter tab1Adapter;
    /**
     * Mnemonic words split from the wallet; stays null when wallet is null.
     */
    List<String> list = null;

    private TextView num0Tv, num1Tv, num2Tv;//选择验证index

    private TextView numInput0Tv, numInput1Tv, numInput2Tv;//已经选择的index
    private TextView currentNumInputTv;//当前选中的view
    private RecyclerView tab2Rv;
    private CreateWalletTab2Adapter tab2Adapter;
    private ArrayList<CreateWalletSelectData> list2 = new ArrayList<>();
    private AppCompatButton tab2Btn;


    /**
     * Last tag passed to switchView; starts at 0, the acknowledgement panel.
     */
    private int subIndex;
    /**
     * One-based word positions drawn by randomVerifyWord; dealVerifySure subtracts 1 before
     * indexing list.
     */
    private List<Integer> indexList = new ArrayList<>();
    //当前选中的输入框序号
    private int currentIndex = 0;
    private WalletDataDB wallet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup_mnemonic;
    }

    @Override
    public void onBackPressed() {
        // Step 0 closes the screen. Step 3 returns to 1 and skips verification. Other steps go
        // back one, for example 2 goes to 1, which hides the verification panel.
        if (subIndex == 0) {
            finish();
        } else {
            switchView(subIndex == 3 ? 1 : subIndex - 1);
        }
    }

    @Override
    protected void initView() {
        tab0 = findViewById(R.id.createTab0Cl);
        tab1 = findViewById(R.id.createTab1Cl);
        tab2 = findViewById(R.id.createTab2Cl);
        titleBar = findViewById(R.id.titleBar);

        // The left title-bar button goes through onBackPressed, so it follows the same step rules
        // instead of closing at once.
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
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }

    @Override
    protected void initData() {
        // Runs before wallet is read; if wallet is still null afterwards, list stays null and the
        // word grid adapter gets null.
        createEthWallet();
        if (wallet != null) {
            // Splits on single spaces; Arrays.asList gives a fixed-size list backed by the array.
            list = Arrays.asList(wallet.getMnemonic().split(" "));
            // More than 12 words turns on word24, which widens the random position range to 1..24;
            // for example, 24 words gives true and 12 words gives false.
            if (list.size() > 12) {
                word24 = true;
            } else {
                word24 = false;
            }
        }


        tab0Imgv = findViewById(R.id.selectImgv);
        setOnClickListener(R.id.selectImgv, R.id.createBtn, R.id.jumpBtn);

        tab1Rv = findViewById(R.id.tab1Rv);
        tab1Rv.setLayoutManager(new GridLayoutManager(this, 3));
        tab1Adapter = new CreateWalletTab1Adapter(list);
        tab1Rv.setAdapter(tab1Adapter);
        setOnClickListener(R.id.tab1Btn);

        num0Tv = findViewById(R.id.num0Tv);
        num1Tv = findViewById(R.id.num1Tv);
        num2Tv = findViewById(R.id.num2Tv);

        numInput0Tv = findViewById(R.id.numInput0Tv);
        numInput1Tv = findViewById(R.id.numInput1Tv);
        numInput2Tv = findViewById(R.id.numInput2Tv);
        // The first input box starts as the target for a picked word, matching currentIndex 0.
        currentNumInputTv = numInput0Tv;
        tab2Btn = findViewById(R.id.tab2Btn);
        tab2Rv = findViewById(R.id.tab2Rv);
        tab2Rv.setLayoutManager(new GridLayoutManager(tab2Rv.getContext(), 3));
        tab2Adapter = new CreateWalletTab2Adapter(null, false);
        tab2Rv.setAdapter(tab2Adapter);
        tab2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CreateWalletSelectData data = list2.get(position);
                // Tapping a word that is already picked clears the input showing it. Otherwise the
                // word goes into the current box and focus moves from 0 to 1 or from 1 to 2. At
                // box 2 focus stays, so another pick replaces the word in box 2.
                if (data.isSelected()) {
                    //恢复未选中
                    dealVerifyUnSelect(data.getTitle());
                } else {
                    //选中
                    currentNumInputTv.setText(data.getTitle());
                    if (currentIndex == 0) {
                        switchVerify(numInput1Tv);
                    } else if (1 == currentIndex) {
                        switchVerify(numInput2Tv);
                    }
                }
                // The selection flag flips after either branch, so the grid item shows the new
                // state.
                data.setSelected(!data.isSelected());
                tab2Adapter.notifyItemChanged(position);
                // The confirm button is enabled only while all three inputs hold text; clearing
                // any of them disables it again.
                if (
                        StringCheckUtil.isEmpty(numInput0Tv.getText().toString()) ||
                                StringCheckUtil.isEmpty(numInput1Tv.getText().toString()) ||
                                StringCheckUtil.isEmpty(numInput2Tv.getText().toString())
                ) {
                    tab2Btn.setEnabled(false);
                    tab2Btn.setBackgroundResource(R.drawable.create_wallet_bcd0fd_r24);
                } else {
                    //启用确认按钮
                    tab2Btn.setEnabled(true);
                    tab2Btn.setBackgroundResource(R.drawable.selector_button_status_bg_green);
                }
            }
        });
        // Tapping an input box makes it the target for the next picked word via switchVerify.
        setOnClickListener(R.id.tab2Btn, R.id.numInput0Tv, R.id.numInput1Tv, R.id.numInput2Tv);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.selectImgv) {
            // Toggles the acknowledgement flag and its check icon.
            if (selected) {
                selected = false;
                tab0Imgv.setImageResource(R.mipmap.ic_unselect);
            } else {
                selected = true;
                tab0Imgv.setImageResource(R.mipmap.ic_selected_green);
            }
        } else if (i == R.id.createBtn) {
            // Moves on only after acknowledgement; otherwise the dialog from showTip can set the
            // flag and move on.
            if (selected) {
                //下一步
                switchView(1);
            } else {
                //提示
                showTip();
            }
        } else if (i == R.id.jumpBtn) {
            //判断钱包是否创建完成, 未创建完成，则自动删除钱包
            if (wallet != null) {
                EasyLog.print("创建未完成删除钱包 跳过...");
                // Removes the stored wallet record by its address before closing, so skipping the
                // backup does not leave this wallet stored.
                WalletDaoUtils.deleteByKey(wallet.getAddress());
            }
            finish();
        } else if (i == R.id.tab1Btn) {
            //下一步
            switchView(2);
        } else if (i == R.id.numInput0Tv || i == R.id.numInput1Tv || i == R.id.numInput2Tv) {
            // Moves focus to the tapped input box.
            switchVerify(v);
        } else if (i == R.id.tab2Btn) {
            dealVerifySure();
        } else if (i == R.id.tab3Btn) {
            // switchView has panels only for tags 0 to 2, so tag 4 hides all three panels and just
            // records the tag.
            switchView(4);
        }
    }

    private void showTip() {
        // Builds a dialog that cannot be cancelled by tapping outside; confirming sets the
        // acknowledgement and its icon, then shows the word list panel.
        new MessageDialog.Builder(this)
                // 标题可以不用填写
                .setMessage(getString(R.string.str_create_wallet_know_m))
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(R.string.common_cancel)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        selected = true;
                        tab0Imgv.setImageResource(R.mipmap.ic_selected_green);
                        switchView(1);
                    }
                })
                .show();
    }


    /**
     * Resets all three input backgrounds, then highlights v and makes it the target. v must be a
     * TextView because of the cast. An id outside the three boxes leaves currentIndex unchanged.
     */
    private void switchVerify(View v) {
        numInput0Tv.setBackgroundResource(R.drawable.create_wallet_select);
        numInput1Tv.setBackgroundResource(R.drawable.create_wallet_select);
        numInput2Tv.setBackgroundResource(R.drawable.create_wallet_select);
        currentNumInputTv = (TextView) v;
        currentNumInputTv.setBackgroundResource(R.drawable.countdown_selector_green);
        switch (v.getId()) {
            case R.id.numInput0Tv:
                currentIndex = 0;
                break;
            case R.id.numInput1Tv:
                currentIndex = 1;
                break;
            case R.id.numInput2Tv:
                currentIndex = 2;
                break;
        }
    }

    /**
     * 处理验证按钮
     */
    private void dealVerifySure() {
        String num0Text = numInput0Tv.getText().toString();
        String num1Text = numInput1Tv.getText().toString();
        String num2Text = numInput2Tv.getText().toString();
        // Compares each input with the word at its drawn position. For example, position 5 reads
        // list.get(4). This needs three entries in indexList, which exist only after step 2 has
        // been shown.
        String resultNum0Text = list.get(indexList.get(0) - 1);
        String resultNum1Text = list.get(indexList.get(1) - 1);
        String resultNum2Text = list.get(indexList.get(2) - 1);
        // All three words must match exactly and in order; String.equals is case-sensitive.
        boolean ok = num0Text.equals(resultNum0Text) && num1Text.equals(resultNum1Text) && num2Text.equals(resultNum2Text);
        // The view changes only when no pay password is stored. With one stored, the screen
        // closes.
        if (ok) {
            //判断支付密码
            if (!StringCheckUtil.isNotEmpty(WalletDaoUtils.getPayPsw())) {
                //提示创建支付密码
                switchView(3);
            } else {
                finish();
            }
        } else {
            // On any mismatch the inputs are kept as they are, so the user can correct them.
            ToastUtils.show(R.string.str_create_wallet_error);
        }
    }

    /**
     * 处理取消选中
     */
    private void dealVerifyUnSelect(String title) {
        // Checks the boxes in order 0, 1, 2 and clears only the first one whose text matches
        // title, using ==.
        if (numInput0Tv.getText() == title) {
            numInput0Tv.setText("");
        } else if (numInput1Tv.getText() == title) {
            numInput1Tv.setText("");
        } else if (numInput2Tv.getText() == title) {
            numInput2Tv.setText("");
        }
    }

    /**
     * Tags 0 to 2 map to the three panels and also hide the keyboard. Tag 2 draws new positions
     * first, so each visit to verification asks for different words.
     */
    private void switchView(int tag) {
        View v = null;
        if (tag == 0) {
            v = tab0;
            //隐藏键盘
            KeyBoardUtil.hideKeyboard(this, tab0);
        } else if (1 == tag) {
            v = tab1;
            //隐藏键盘
            KeyBoardUtil.hideKeyboard(this, tab0);
        } else if (2 == tag) {
            //随机验证
            randomVerifyWord();
            v = tab2;
            //隐藏键盘
            KeyBoardUtil.hideKeyboard(this, tab0);
        }
        // Hides all panels first so that only the chosen one ends up visible; subIndex is updated
        // last.
        tab0.setVisibility(View.GONE);
        tab1.setVisibility(View.GONE);
        tab2.setVisibility(View.GONE);
        if (v != null)
            v.setVisibility(View.VISIBLE);

        subIndex = tag;
    }

    /**
     * 随机生成验证序号
     */
    private void randomVerifyWord() {
        // Clearing first stops earlier draws from piling up, so indices 0 to 2 always hold the
        // current positions.
        indexList.clear();
        int maxValue = word24 ? 24 : 12;
        // Asks for three numbers between 1 and maxValue. For example, [3, 7, 11] shows labels for
        // positions 3, 7 and 11, and dealVerifySure checks list indices 2, 6 and 10.
        int[] ints = StringUtil.randomCommonNum(1, maxValue, 3);
        for (int i = 0; i < ints.length; i++) {
            indexList.add(ints[i]);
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
            }
        }
        EasyLog.print("助记词验证，随机下标：" + indexList);
    }

    /**
     * Shows a loading dialog, then deletes the stored record of any current wallet by its address;
     * it is annotated with storage read and write permissions.
     */
    @Permissions({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void createEthWallet() {
        showDialog();
        if (wallet != null) {
            EasyLog.print("创建未完成删除钱包 更换助记词...");
            WalletDaoUtils.deleteByKey(wallet.getAddress());
        }
    }

}
