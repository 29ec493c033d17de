/*
 * Shows a stored wallet's mnemonic words and then quizzes the user on three of them before marking
 * the wallet as backed up. initData looks the wallet record up by the address extra, and
 * showDotWeb adds a DotWebView whose page, once loaded, is asked to decrypt the record's encrypted
 * mnemonic. The "receivedDecryptMnemonic" callback feeds parseData, which fills list (the words in
 * order, for the first view) and list2 (shuffled picker items, for the second view). subIndex
 * tracks which of the two containers is visible, while currentIndex and currentNumInputTv track
 * the focused answer box. dealVerifySure checks the answers against the positions chosen by
 * randomVerifyWord and, on success, saves the record and posts change notifications.
 */
package com.obmevo.wallet.modleNew2.zBackup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.CreateWalletTab1Adapter;
import com.obmevo.wallet.ui.adapter.CreateWalletTab2Adapter;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * wallet mnemonic backup activity
 */
public final class BackupActivity extends BaseAppActivity {

    private RecyclerView tab1Rv, tab2Rv;
    private ShapeTextView tab1Btn, tab2Btn, numInput0Tv, numInput1Tv, numInput2Tv, currentNumInputTv;
    private TextView num0Tv, num1Tv, num2Tv, tab1Tv;
    private ConstraintLayout createTab1Cl, createTab2Cl;
    private CreateWalletTab1Adapter tab1Adapter;
    private CreateWalletTab2Adapter tab2Adapter;
    private TitleBar titleBar;
    /**
     * Ordered mnemonic words; stays null unless initData finds a wallet, and parseData refills it
     * in place before notifying tab1Adapter.
     */
    List<String> list = null;
    /**
     * Shuffled picker items for the verify grid; an item's selected flag means its word currently
     * sits in an answer box.
     */
    ArrayList<CreateWalletSelectData> list2 = new ArrayList<>();
    /**
     * The three positions being quizzed, 1-based, because dealVerifySure subtracts 1 before
     * indexing list.
     */
    private List<Integer> indexList = new ArrayList<>();
    /**
     * Wallet record for the address extra; when null, list stays null, so tab1Btn never opens the
     * verify view.
     */
    private WalletDataDB db;

    // web
    private DotWebView webView;

    // 记录前进后退的ID  0：创建页面  1：验证页面
    private int subIndex = 0;
    // 记录当前要验证的输入框
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_backup;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);

        createTab1Cl = findViewById(R.id.createTab1Cl);
        createTab2Cl = findViewById(R.id.createTab2Cl);

        // tab1
        tab1Rv = findViewById(R.id.tab1Rv);
        tab1Tv = findViewById(R.id.tab1Tv);
        tab1Btn = findViewById(R.id.tab1Btn);

        // Three-column word grid.
        tab1Rv.setLayoutManager(new GridLayoutManager(this, 3));
        // list is still null here; initData attaches the real list once a wallet is found.
        tab1Adapter = new CreateWalletTab1Adapter(list);
        tab1Rv.setAdapter(tab1Adapter);
        setOnClickListener(R.id.tab1Btn);

        // tab2
        num0Tv = findViewById(R.id.num0Tv);
        num1Tv = findViewById(R.id.num1Tv);
        num2Tv = findViewById(R.id.num2Tv);
        numInput0Tv = findViewById(R.id.numInput0Tv);
        numInput1Tv = findViewById(R.id.numInput1Tv);
        numInput2Tv = findViewById(R.id.numInput2Tv);
        // 记录当前要验证的输入框，默认为第一个
        currentNumInputTv = numInput0Tv;
        tab2Btn = findViewById(R.id.tab2Btn);
        tab2Rv = findViewById(R.id.tab2Rv);
        tab2Rv.setLayoutManager(new GridLayoutManager(tab2Rv.getContext(), 3));
        // Starts empty until parseData supplies list2.
        tab2Adapter = new CreateWalletTab2Adapter(null, false);
        tab2Rv.setAdapter(tab2Adapter);
        // Tapping a selected word removes it from its box; tapping an unselected word puts it in
        // the focused box and advances focus 0 to 1 to 2, while focus stays on the third box.
        tab2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CreateWalletSelectData item = list2.get(position);
                if (item.isSelected()) {
                    dealVerifyUnSelect(item.getTitle());
                } else {
                    String oldStr = currentNumInputTv.getText().toString();
                    currentNumInputTv.setText(item.getTitle());
                    // A word displaced from the focused box is unselected in the grid so it can be
                    // picked again.
                    if (StringCheckUtil.isNotEmpty(oldStr)) {
                        dealVerifyUnSelect(oldStr);
                    }

                    if (currentIndex == 0) {
                        // 迁移到第二个输入框
                        switchVerify(numInput1Tv);
                    } else if (1 == currentIndex) {
                        // 迁移到第三个输入框
                        switchVerify(numInput2Tv);
                    }

                    // Marks the tapped word as used and redraws only that cell.
                    item.setSelected(!item.isSelected());
                    tab2Adapter.notifyItemChanged(position);
                }

                // Confirm is enabled only while all three boxes hold text.
                if (StringCheckUtil.isEmpty(numInput0Tv.getText().toString())
                        || StringCheckUtil.isEmpty(numInput1Tv.getText().toString())
                        || StringCheckUtil.isEmpty(numInput2Tv.getText().toString())) {
                    tab2Btn.setEnabled(false);
                    tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
                } else {
                    tab2Btn.setEnabled(true);
                    tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
                }
            }
        });
        setOnClickListener(R.id.tab2Btn, R.id.numInput0Tv, R.id.numInput1Tv, R.id.numInput2Tv);

        // 设置按钮主题色
        showStyle();
        // 显示创建界面
        showSwitchView(0);
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            return;
        }
        String walletAddress = getIntent().getStringExtra("walletAddress");
        // On a match, the title is set, an empty list is attached and a progress dialog is shown
        // until parseData hides it.
        db = WalletDBHelper.getWalletByUniquelyIdentifies(walletAddress);
        if (db != null) {
            titleBar.setTitle(getString(R.string.c_wallet_io));
            list = new ArrayList<>();
            tab1Adapter.setNewData(list);
            tab1Adapter.notifyDataSetChanged();
            showDialog();
        }
        // The web view is created even without a record; onPageFinished then returns before
        // requesting decryption.
        showDotWeb();
    }

    @Override
    public void onBackPressed() {
        // Back from the verify view returns to the word list instead of closing the screen.
        if (subIndex == 0) {
            finish();
        } else {
            showSwitchView(0);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1Btn:
                // Verification needs the decrypted words, so until parseData fills list the tap
                // does nothing.
                if (list == null || list.isEmpty()) {
                    break;
                }
                showSwitchView(1);
                break;
            case R.id.tab2Btn:
                dealVerifySure();
                break;

            case R.id.numInput0Tv:
                switchVerify(numInput0Tv);
                break;
            case R.id.numInput1Tv:
                switchVerify(numInput1Tv);
                break;
            case R.id.numInput2Tv:
                switchVerify(numInput2Tv);
                break;
        }
    }

    /**
     * 入口
     *
     * @param activity Activity
     */
    public static void start(Activity activity, String walletAddress) {
        // The address is read back in initData under the same "walletAddress" key.
        Intent intent = new Intent(activity, BackupActivity.class);
        intent.putExtra("walletAddress", walletAddress);
        activity.startActivity(intent);
    }

    /**
     * 切换页面
     */
    private void showSwitchView(int index) {
        // Entering index 1 reruns randomVerifyWord, so every visit gets fresh positions and
        // cleared answers.
        if (index == 0) {
            createTab1Cl.setVisibility(View.VISIBLE);
            createTab2Cl.setVisibility(View.GONE);
            subIndex = 0;
        } else if (1 == index) {
            randomVerifyWord();
            createTab1Cl.setVisibility(View.GONE);
            createTab2Cl.setVisibility(View.VISIBLE);
            subIndex = 1;
        }
    }

    /**
     * 切换当前要验证的输入框
     */
    private void switchVerify(View view) {
        // All three boxes are first reset to the unfocused style with no stroke, so only the
        // chosen box ends up outlined.
        numInput0Tv.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_f3f4f7)).setStrokeWidth(UiUtils.dip2px(0)).intoBackground();
        numInput1Tv.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_f3f4f7)).setStrokeWidth(UiUtils.dip2px(0)).intoBackground();
        numInput2Tv.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_f3f4f7)).setStrokeWidth(UiUtils.dip2px(0)).intoBackground();

        currentNumInputTv = (ShapeTextView) view;
        currentNumInputTv.getShapeDrawableBuilder().setSolidColor(UiUtils.getColor(R.color.color_f3f4f7)).setStrokeWidth(UiUtils.dip2px(1)).setStrokeColor(PaletteColor.color).intoBackground();
        currentNumInputTv.getTextColorBuilder().setTextColor(UiUtils.getColor(R.color.color_1b2130)).intoTextColor();

        // currentIndex mirrors the chosen box so the item click knows which box to advance to.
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
        }
    }

    /**
     * 设置按钮主题色
     */
    private void showStyle() {
        // Confirm starts in the disabled colour, matching its disabled state until three words are
        // filled.
        tab1Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();
    }

    private void showDotWeb() {
        webView = new DotWebView(this);
        // Sized by DotWebView's own dimensions and added to the content view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(webView.getWebWith(), webView.getWebHeight());
        webView.setLayoutParams(layoutParams);
        getContentView().addView(webView);
        //加载本地html文件
        webView.loadAssetIndex();
        webView.setListener(new DotWebView.DotWebOnListener() {
            @Override
            public void jsCallBack(String methodName, String json) {

                // Only this callback name is handled; the others are ignored.
                if (methodName.equals("receivedDecryptMnemonic")) {
                    parseData(json);
                }

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (db == null){
                    return;
                }
                // Decryption is requested only after the page has loaded, passing the record's
                // encrypt id and encrypted mnemonic to the script.
                webView.jsDecryptMnemonic(db.getEncryptId(),db.getEncryptMnemonic());
            }
        });
    }

    /**
     * Expects JSON shaped as {"data":{"mnemonics":[...]}}; a missing key or wrong type throws
     * JSONException and shows the unknown-error toast.
     */
    private void parseData(String json) {

        // Empty input hides the dialog and returns here.
        if (TextUtils.isEmpty(json)) {
            hideDialog();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObjectData.getJSONArray("mnemonics");

            // list is cleared here on the calling thread, while the words are added later in the
            // UI runnable.
            list.clear();

            List<String> temps = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                temps.add(jsonArray.getString(i));
            }

            hideDialog();

            // Adapter updates are posted through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    list.addAll(temps);
                    tab1Adapter.notifyDataSetChanged();

                    list2.clear();
                    // The shuffle runs after list.addAll has copied temps, so list keeps the
                    // original order while the grid gets the shuffled order.
                    Collections.shuffle(temps);
                    for (int i = 0; i < temps.size(); i++) {
                        CreateWalletSelectData data = new CreateWalletSelectData();
                        data.setTitle(temps.get(i));
                        data.setSelected(false);
                        list2.add(data);
                    }

                    tab2Adapter.setNewData(list2);
                    tab2Adapter.notifyDataSetChanged();
                }
            });


        } catch (JSONException e) {
            hideDialog();
            ToastUtils.show(R.string.common_unknown_error);
            e.printStackTrace();
        }

    }

    /**
     * 随机验证的词
     */
    private void randomVerifyWord() {
        // 清空旧数据
        indexList.clear();
        // Three positions from 1 to list.size(); each one is written into its matching number
        // label below.
        int[] ints = StringUtil.randomCommonNum(1, list.size(), 3);
        for (int i = 0; i < ints.length; i++) {
            indexList.add(ints[i]);

            // 设置序列号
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

        // 清空输入框数据
        numInput0Tv.setText("");
        numInput1Tv.setText("");
        numInput2Tv.setText("");
        // Every selected flag is cleared so all words can be picked again after the boxes are
        // emptied.
        for (CreateWalletSelectData data : list2) {
            data.setSelected(false);
        }
        tab2Adapter.notifyDataSetChanged();
        tab2Btn.setEnabled(false);
        tab2Btn.getShapeDrawableBuilder().setSolidColor(PaletteColor.colorCantClick).intoBackground();

        // 默认选中第一个
        switchVerify(numInput0Tv);
    }

    /**
     * 取消选中
     */
    private void dealVerifyUnSelect(String str) {
        // Matching uses ==, so it compares references between the CharSequence from getText and
        // str, and later between the item titles and str.
        if (numInput0Tv.getText() == str) {
            // 如果是第一个，则清空
            numInput0Tv.setText("");
            // 并且默认选中第一个
            switchVerify(numInput0Tv);
        } else if (numInput1Tv.getText() == str) {
            // 如果是第二个，则清空
            numInput1Tv.setText("");
            // 并且默认选中第二个
            switchVerify(numInput1Tv);
        } else if (numInput2Tv.getText() == str) {
            // 如果是第三个，则清空
            numInput2Tv.setText("");
            // 并且默认选中第三个
            switchVerify(numInput2Tv);
        }

        // Each grid item whose title matches str gets its selected flag cleared and its cell
        // redrawn.
        for (int i = 0; i < list2.size(); i++) {
            CreateWalletSelectData data = list2.get(i);
            if (data.getTitle() == str) {
                // 找到当前列表数据，并修改状态重绘
                ((CreateWalletSelectData) tab2Adapter.getData().get(i)).setSelected(false);
                tab2Adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 处理验证结果
     */
    private void dealVerifySure() {
        String str0 = numInput0Tv.getText().toString();
        String str1 = numInput1Tv.getText().toString();
        String str2 = numInput2Tv.getText().toString();

        // Positions are 1-based; for example, with indexList 2, 5, 9 the expected words are
        // list.get(1), list.get(4) and list.get(8).
        String code0 = list.get(indexList.get(0) - 1);
        String code1 = list.get(indexList.get(1) - 1);
        String code2 = list.get(indexList.get(2) - 1);

        // All three boxes must equal their expected words exactly under String.equals.
        boolean isCorrect = str0.equals(code0) && str1.equals(code1) && str2.equals(code2);

        if (isCorrect) {
            // On success isBackup is set to 0 and saved, and the record's create tag is passed to
            // setBackupByCreateTag.
            db.setIsBackup(0);
            WalletDBHelper.saveOrUpdate(db);
            WalletDBHelper.setBackupByCreateTag(db.getCreateTag());
            ToastUtils.show(R.string.c_wallet_tr);

            // 发送钱包切换消息
            WalletDaoUtils.liveDataCurrentWalletChange.postValue(db);
            // Besides the live-data post, an EventBusData with code 10101 is broadcast before the
            // screen closes.
            EventBus.getDefault().post(new EventBusData(10101));
            finish();
        } else {
            // On a wrong answer the boxes keep their contents, so the user can correct them and
            // confirm again.
            ToastUtils.show(R.string.str_create_wallet_error);
        }
    }
}
