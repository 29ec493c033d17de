/*
 * A browser tab that keeps one list of visited pages in step with a search box. History rows are
 * read through WebHistoryDBHelper into historyList, which BrowerAdapter draws. There are two
 * modes: a compact view with at most ten rows and the search bar, and a full view with a title
 * bar, every row and swipe-to-delete. The current mode is known only from whether titleBarFl is
 * visible. viewRvShow reads that visibility, so each handler sets the visibility first and then
 * reloads. Text typed into the box becomes a URL that MainActivity opens.
 */
package com.obmevo.wallet.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.litpal.db.WebHistoryDB;
import com.obmevo.wallet.litpal.helper.WebHistoryDBHelper;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.provider.MainActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.adapter.BrowerAdapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class BrowerFragment extends BaseAppFragment<MainTabActivity> {
    /**
     * The argument bundle is empty, so the fragment carries no start-up state.
     */
    public static BrowerFragment newInstance() {
        Bundle args = new Bundle();
        BrowerFragment fragment = new BrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout editLayout;
    private ShapeEditText edtSearch;
    private ShapeTextView numStv;
    private TextView historyTv, historyAllTv;
    private ShapeRecyclerView rvBrowerHistory;
    private ConstraintLayout emptyCl;
    private FrameLayout titleBarFl;
    private LinearLayout title_ll;
    private BrowerAdapter browerAdapter;
    /**
     * The adapter keeps this same instance, so reloads clear and refill it instead of assigning a
     * new list.
     */
    private List<WebHistoryDB> historyList = new ArrayList<>();
    ImageView back, clear;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brower_layout;
    }

    @Override
    protected void initView() {
        editLayout = findViewById(R.id.editLayout);
        numStv = findViewById(R.id.numStv);
        edtSearch = findViewById(R.id.edtSearch);
        historyTv = findViewById(R.id.historyTv);
        historyAllTv = findViewById(R.id.historyAllTv);
        rvBrowerHistory = findViewById(R.id.rv_brower_history);
        emptyCl = findViewById(R.id.emptyCl);
        titleBarFl = findViewById(R.id.titleBarFl);
        title_ll = findViewById(R.id.title_ll);
        back = findViewById(R.id.back);
        clear = findViewById(R.id.clear);
        //设置adapter
        rvBrowerHistory.setLayoutManager(new LinearLayoutManager(requireContext()));
        browerAdapter = new BrowerAdapter(historyList);
        browerAdapter.setSwipe(false);
        rvBrowerHistory.setAdapter(browerAdapter);
        // Row clicks are handled only on these two child views. The guard below drops a stale
        // position that arrives after the list has shrunk.
        browerAdapter.addChildClickViewIds(R.id.content, R.id.right);
        browerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (historyList == null || position >= historyList.size()) {
                return;
            }
            if (view.getId() == R.id.content) {
                MainActivity.Companion.showActivity(requireActivity(), historyList.get(position).getWebUrl());
            } else if (view.getId() == R.id.right) {
                // After a row is deleted the list is reloaded with swipe on, because the delete
                // control is reached from the full, swipeable view.
                WebHistoryDBHelper.removeHistoryByUrl(historyList.get(position).getWebUrl());
                viewRvShow(true);
            }
        });

        setOnClickListener(R.id.numStv, R.id.historyAllTv);

        edtSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Go, Done and Search all submit. Returning true consumes the action, while other
            // actions fall through to default handling.
            if (i == EditorInfo.IME_ACTION_GO || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH) {
                //GO操作
                dealSearchG0();
                return true;
            }
            return false;
        });

        title_ll.setBackgroundColor(getColor(R.color.app_title_color));
        editLayout.setBackgroundColor(getColor(R.color.app_title_color));
        historyAllTv.setTextColor(getColor(R.color.app_title_color));
        titleBarFl.setBackgroundColor(getColor(R.color.app_title_color));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to compact mode. The title bar is hidden before viewRvShow runs, so the
                // reload keeps the ten-row limit.
                titleBarFl.setVisibility(View.GONE);
                historyTv.setVisibility(View.VISIBLE);
                historyAllTv.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                viewRvShow(false);
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.historyAllTv) {
            viewRvAllShow();
        } else if (id == R.id.numStv) {
            // An empty URL opens the browser screen with no page to load.
            MainActivity.Companion.showActivity(requireActivity(), "");
        }
    }

    /**
     * Rebuilds historyList from storage. A visible title bar means full mode and loads every row.
     * Otherwise the list is cut to the first ten, so 25 stored rows show rows 0 to 9. The swipe
     * flag is applied to the adapter only when the list is not empty.
     */
    private void viewRvShow(boolean swipe) {
        historyList.clear();
        List<WebHistoryDB> webHistoryList = WebHistoryDBHelper.getWebHistoryList();
        if (titleBarFl.getVisibility() == View.VISIBLE) {
            historyList.addAll(webHistoryList);
        } else {
            if (webHistoryList != null && webHistoryList.size() > 10) {
                historyList.addAll(webHistoryList.subList(0, 10));
            } else {
                historyList.addAll(webHistoryList);
            }
        }
        // With no history, the empty view is shown and the adapter is refreshed before the method
        // returns.
        if (historyList == null || historyList.size() == 0) {
            emptyCl.setVisibility(View.VISIBLE);
            browerAdapter.notifyDataSetChanged();
            return;

        }
        // The swipe setting changes before the refresh, so the redrawn rows already match the
        // chosen mode.
        emptyCl.setVisibility(View.GONE);
        browerAdapter.setSwipe(swipe);
        browerAdapter.notifyDataSetChanged();

    }

    private void viewRvAllShow() {
        // Full mode is marked by showing titleBarFl before the reload, which lifts the ten-row
        // cap.
        titleBarFl.setVisibility(View.VISIBLE);
        historyTv.setVisibility(View.GONE);
        historyAllTv.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        //设置删除显示出来
        viewRvShow(true);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so only confirm or cancel closes it.
     * Cancel leaves the history untouched.
     */
    private void viewDialog() {
        new MessageDialog.Builder(requireContext())//
                .setMessage(getString(R.string.f_fast43s))//
                .setConfirm(R.string.str_sure)//
                .setOkTextColor(PaletteColor.color)//
                .setCancel(R.string.common_cancel)//
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Clears storage and then returns to compact mode with an empty list, so
                        // viewRvShow finds nothing and keeps the empty view shown.
                        WebHistoryDBHelper.removeAllHistory();
                        emptyCl.setVisibility(View.VISIBLE);
                        titleBarFl.setVisibility(View.GONE);
                        historyTv.setVisibility(View.VISIBLE);
                        historyAllTv.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.VISIBLE);
                        viewRvShow(false);
                    }
                }).show();
    }

    /**
     * 处理搜索输入框：
     * 已是http/https链接则直接打开，以www开头或既不是纯中文也不是钱包地址则补全https://
     * 钱包地址则按地址所属的链跳转到对应区块浏览器，否则用DuckDuckGo搜索
     */
    private void dealSearchG0() {
        // Blank input after trimming does nothing. The keyboard stays up and no page opens.
        String trim = edtSearch.getText().toString().trim();
        if (StringCheckUtil.isNotEmpty(trim)) {
            if (trim.startsWith("http://") || trim.startsWith("https://")) {
            } else if (trim.startsWith("www")) {
                trim = "https://" + trim;
            } else if (StringCheckUtil.isEmpty(ETHWalletUtils.addressNet(trim)) && !trim.matches("^[\\u4e00-\\u9fa5]+$")) {
                trim = "https://" + trim;
            } else {
                // This branch is reached by recognised addresses and by text made only of Chinese
                // characters. An address whose network is ETH, BTC or TRX opens that chain's
                // explorer page. Any other case goes to a web search URL.
                String net = ETHWalletUtils.addressNet(trim);
                if (StringCheckUtil.isEmpty(net)) {
                    trim = "https://duckduckgo.com/?q=" + trim;
                } else {
                    switch (net) {
                        case "ETH":
                            trim = "https://etherscan.io/address/" + trim;
                            break;
                        case "BTC":
                            trim = "https://www.blockchain.com/explorer/addresses/btc/" + trim;
                            break;
                        case "TRX":
                            trim = "https://tronscan.org/#/address/" + trim;
                            break;
                        default:
                            trim = "https://duckduckgo.com/?q=" + trim;
                            break;
                    }
                }
            }
            // When the parsed host equals the compared host, a query suffix is added to the URL.
            // If the text cannot be parsed or has no host, the exception is caught and the URL
            // opens unchanged.
            try {
                URI uri = URI.create(trim);
                String host = uri.getHost();
                if (host.equalsIgnoreCase("app.example")) {
                    trim = trim + "?s=WWallet";
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            // Opens the page, then clears the box and hides the keyboard so the next search starts
            // empty.
            MainActivity.Companion.showActivity(requireActivity(), trim);
            edtSearch.setText("");
            KeyBoardUtil.hideKeyboard(requireContext(), edtSearch);
        }
    }

    @Override
    public void onResume() {
        // The badge shows "1" only while WebHistoryDBHelper.oneWeb is set. The reload afterwards
        // keeps whichever mode the title bar shows, so leaving and coming back does not exit full
        // mode.
        super.onResume();
        if (WebHistoryDBHelper.oneWeb) {
            numStv.setVisibility(View.VISIBLE);
            numStv.setText("1");
            numStv.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.color_333)).intoBackground();
            numStv.getTextColorBuilder().setTextColor(getColor(R.color.color_333)).intoTextColor();
        } else {
            numStv.setVisibility(View.GONE);
        }
        //viewRvShow执行查询历史数据
        viewRvShow(titleBarFl.getVisibility() == View.VISIBLE);
    }

}
