/*
 * Shows the details of one token transaction from the extras of the launching Intent: a serialized
 * record under "TokenTransationRecordData" and the strings "TokenName", "MainCoinName" and "uni".
 * initView must run first, because initData writes into the views it finds. initData then fills in
 * the amount, time, fee and status, and uses the record type (3 send, 4 collect) to pick the
 * title, sign, colour and address list. The address list is collapsed to one row, and the more
 * arrow switches it through the shared showMore flag. The title bar's right button shares a
 * screenshot of ll_root, and the detail button opens a full-screen WebView on a transaction page
 * chosen by the main coin name of the coin found through "uni".
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.base.BaseDialog;
import com.obmevo.basic.utils.ArithUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.utils.CaptureUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.TimeUtils;
import com.obmevo.wallet.webview.WowWebClient;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.Calendar;

/**
 * The activity is also an OnTitleBarListener, but initData installs its own anonymous title bar
 * listener, which does the same things: left closes the screen and right shares a screenshot.
 */
public class TransDetailActivity extends BaseAppActivity implements OnTitleBarListener {

    TextView trans_num;
    TextView trans_amount;
    TextView trans_time;
    TextView trans_state;
    TextView trans_gasfee;
    TextView detail_online;
    TextView from_to;
    LinearLayout ll_root;
    ImageView netfee_tip;
    View hash_line;
    LinearLayout hash_ll;
    TextView hash;
    RecyclerView trans_member_list;
    ImageView more;
    LinearLayout more_ll;
    /**
     * False means the address list shows one row; true means it shows up to five. Each tap on the
     * more arrow flips it.
     */
    boolean showMore = false;
    TextView hashTv;

    /**
     * Created only in the type 3 and type 4 branches of initData, so it stays null for any other
     * type.
     */
    TransferAdressAdapter transferAdressAdapter;
    private TokenTransationRecordData mData;
    private String mTokenName, mainCoinName;

    NewCoinDB newCoinDB;
    /**
     * Key passed to NewCoinDBHelper; the main coin name of the matching coin picks the transaction
     * page prefix.
     */
    private String uni;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        trans_num = findViewById(R.id.trans_num);
        trans_amount = findViewById(R.id.trans_amount);
        trans_time = findViewById(R.id.trans_time);
        trans_state = findViewById(R.id.trans_state);
        trans_gasfee = findViewById(R.id.trans_gasfee);
        detail_online = findViewById(R.id.detail_online);
        from_to = findViewById(R.id.from_to);
        ll_root = findViewById(R.id.ll_root);
        netfee_tip = findViewById(R.id.netfee_tip);
        hash_line = findViewById(R.id.hash_line);
        hash_ll = findViewById(R.id.hash_ll);
        hash = findViewById(R.id.hash);
        trans_member_list = findViewById(R.id.trans_member_list);
        more = findViewById(R.id.more);
        more_ll = findViewById(R.id.more_ll);

        // Vertical and not reversed, so addresses are listed top to bottom in list order.
        trans_member_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // Opens a one-button explanation of the network fee. Passing null to setCancel hides the
        // cancel button, and both listener callbacks just dismiss the dialog.
        netfee_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog.Builder(getActivity())
                        // 标题可以不用填写
                        .setTitle(R.string.str_net_fee)
                        // 内容必须要填写
                        .setMessage(getString(R.string.str_netfee_tip))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.str_sure))
                        .setCancelable(false)
                        // 设置 null 表示不显示取消按钮
                        .setCancel(null)
                        .setOkTextColor(PaletteColor.color)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Runs the base handling first, then shares a screenshot of the detail area.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        geneScreenShot();

    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /**
     * Renders ll_root into a bitmap with CaptureUtils, so only the content under that layout
     * appears in the shared image.
     */
    private void geneScreenShot() {
        Bitmap bitmap = CaptureUtils.capturePic(ll_root);
        shareImage(bitmap);
    }

    @Override
    protected void initData() {
        // The extra keys must match the ones the launching screen puts in the Intent; a missing
        // record leaves mData null, and the dereferences below then fail.
        mData = (TokenTransationRecordData) getIntent().getSerializableExtra("TokenTransationRecordData");
        mTokenName = getString("TokenName");
        mainCoinName = getString("MainCoinName");
        uni = getString("uni");
        // Only used later, when the detail button is tapped, to read the main coin name.
        newCoinDB = NewCoinDBHelper.getSelectTokenByUniqueIdentfies(uni);

        // The fee and price arrive as strings; a non-numeric value makes parseDouble throw
        // NumberFormatException, which is not caught here.
        double transactionFee = Double.parseDouble(mData.getTransactionFee());
        double coinPrice = Double.parseDouble(mData.getCoinPrice());
        // The "≈$" prefix marks the record's coin value as an approximate dollar figure, formatted
        // by FilterHelper.
        trans_amount.setText("≈$"+ FilterHelper.filterDoubleValue(String.valueOf(mData.getCoinValue())));
        // The block time is in seconds, so it is scaled to milliseconds (60 becomes 60000); the
        // long literal keeps the product in long arithmetic. It is shown in local time as
        // hour:minute month/day.
        trans_time.setText(TimeUtils.millis2StringUtcToLocal(mData.getBlockTime()*1000L,"HH:mm MM/dd"));
        // A zero fee shows "--". Otherwise the fee is shown in the main coin followed by its
        // dollar value. For example, a fee of 0.002 at a price of 2000 gives ArithUtils.mul = 4,
        // which filterDoubleValue formats inside "($…)".
        if (transactionFee == 0){
            trans_gasfee.setText("--");
        }else {
            trans_gasfee.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(transactionFee)) + " " + mainCoinName + "($" + FilterHelper.filterDoubleValue(ArithUtils.mul(coinPrice, transactionFee)) + ")");
        }
        // Statuses 1 to 4 all show "completed" and write the full fee string again, which replaces
        // any "--" set above. Status 5 shows "failure", and any other value leaves the status text
        // as laid out.
        switch (mData.getTransactionStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
                trans_state.setText(getString(R.string.str_completed));
                trans_gasfee.setText(FilterHelper.filterIndexDoubleValue(String.valueOf(transactionFee)) + " " + mainCoinName + "($" + FilterHelper.filterDoubleValue(ArithUtils.mul(coinPrice, transactionFee)) + ")");
                break;
            case 5:
                trans_state.setText(getString(R.string.str_failure));
                break;
        }

        // Type 3 is an outgoing send (To addresses, minus sign, dark text) and type 4 an incoming
        // collect (From addresses, plus sign, green text). Other types leave the title, address
        // list and amount line unset.
        switch (mData.getType()) {
            case 3:
                setTitle(getString(R.string.str_send_title));
                from_to.setText("To");
                // The hash row and its divider appear only when the token name is BTC, compared
                // ignoring case.
                if(mTokenName.equalsIgnoreCase("BTC")) {
                    hash_ll.setVisibility(View.VISIBLE);
                    hash_line.setVisibility(View.VISIBLE);
                    hash.setText(mData.getTxHash());
                }else{
                    hash_ll.setVisibility(View.GONE);
                    hash_line.setVisibility(View.GONE);
                }

                // The more arrow appears only when there is more than one address to expand to.
                if (mData.getToAddr().size() > 1) {
                    more_ll.setVisibility(View.VISIBLE);
                } else {
                    more_ll.setVisibility(View.GONE);
                }

                // The new adapter shows one row until the arrow is tapped, because its count
                // starts at 1.
                transferAdressAdapter = new TransferAdressAdapter(mData.getToAddr());
                // When expanded, the list collapses back to one row; when collapsed, it shows
                // min(size, 5) rows. For example, 8 addresses show 5 rows, and the adapter draws
                // the fifth as "...". The arrow icon is tinted with the palette colour each time.
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showMore) {
                            Drawable down = getDrawable(R.mipmap.ic_arrow_down);
                            down.setTint(PaletteColor.color);
                            transferAdressAdapter.setCount(1);
                            more.setBackground(down);
                            transferAdressAdapter.notifyDataSetChanged();
                        } else {
                            transferAdressAdapter.setCount(mData.getToAddr().size() > 5 ? 5 : mData.getToAddr().size());
                            Drawable up = getDrawable(R.mipmap.ic_arrow_up);
                            up.setTint(PaletteColor.color);
                            more.setBackground(up);
                            transferAdressAdapter.notifyDataSetChanged();
                        }
                        // Flipped after the adapter update so that the next tap does the opposite.
                        showMore = !showMore;
                    }
                });
                trans_member_list.setAdapter(transferAdressAdapter);
                trans_num.setTextColor(getColor(R.color.color_333));
                // The amount is shown as "-" plus the formatted diff plus the token name, in dark
                // text, because this is an outgoing transfer.
                trans_num.setText("-" + FilterHelper.filterIndexDoubleValue(String.valueOf(mData.getDiff())) + " " + mTokenName);
                break;
            case 4:
                //Collect
                setTitle(getString(R.string.str_collect_title));
                // Mirrors the send branch, but lists the from addresses.
                from_to.setText("From");
                if(mTokenName.equalsIgnoreCase("BTC")) {
                    hash_ll.setVisibility(View.VISIBLE);
                    hash_line.setVisibility(View.VISIBLE);
                    hash.setText(mData.getTxHash());
                }else{
                    hash_ll.setVisibility(View.GONE);
                    hash_line.setVisibility(View.GONE);
                }

                if (mData.getFromAddr().size() > 1) {
                    more_ll.setVisibility(View.VISIBLE);
                } else {
                    more_ll.setVisibility(View.GONE);
                }
                transferAdressAdapter = new TransferAdressAdapter(mData.getFromAddr());
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showMore) {
                            Drawable down = getDrawable(R.mipmap.ic_arrow_down);
                            down.setTint(PaletteColor.color);
                            transferAdressAdapter.setCount(1);
                            more.setBackground(down);
                            transferAdressAdapter.notifyDataSetChanged();
                        } else {
                            transferAdressAdapter.setCount(mData.getFromAddr().size() > 5 ? 5 : mData.getFromAddr().size());
                            Drawable up = getDrawable(R.mipmap.ic_arrow_up);
                            up.setTint(PaletteColor.color);
                            more.setBackground(up);
                            transferAdressAdapter.notifyDataSetChanged();
                        }
                        showMore = !showMore;
                    }
                });
                trans_member_list.setAdapter(transferAdressAdapter);
                trans_num.setTextColor(getColor(R.color.color_5ECBA0));
                // The amount is shown with a "+" prefix, in green, because funds were received.
                trans_num.setText("+" + FilterHelper.filterIndexDoubleValue(String.valueOf(mData.getDiff())) + " " + mTokenName);
                break;
        }
        // Tapping the hash row copies the full hash to the clipboard, even though the row may show
        // it in shortened form.
        hash_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copy(TransDetailActivity.this, mData.getTxHash());
                toast(R.string.common_copy);
            }
        });
        // The page prefix is picked by the main coin name of the coin found through "uni", and the
        // transaction hash is appended to it. A name not in the list leaves the prefix empty, so
        // only the hash is passed to the dialog.
        detail_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                String coinTag = newCoinDB.getMainCoinName();
                switch (coinTag){
                    case "ETH":
                        url = "https://etherscan.io/tx/";
                        break;
                    case "TRX":
                        url = "https://tronscan.org/#/transaction/";
                        break;
                    case "MATIC":
                        url = "https://polygonscan.com/tx/";
                        break;
                    case "BSC":
                        url = "https://www.bscscan.com/tx/";
                        break;
                    case "AVAX":
                        url = "https://snowtrace.io/tx/";
                        break;
                    case "ARB":
                        url = "https://arbiscan.io/tx/";
                        break;
                    case "OP":
                        url = "https://optimistic.etherscan.io/tx/";
                        break;
                    case "FTM":
                        url = "https://ftmscan.com/tx/";
                        break;
                    case "CELO":
                        url = "https://celoscan.io/tx/";
                        break;
                    case "APT":
                        url = "https://explorer.aptoslabs.com/txn/";
                        break;
                    case "BTC":
                        url = "https://btcscan.org/tx/";
                        break;
                    case "HECO":
                        url = "https://www.hecoinfo.com/en-us/tx/";
                        break;
                }
                showPayDialog(url + mData.getTxHash());
            }
        });

        // Only set when a send or collect branch created the adapter. Positions 0 to 4 copy the
        // full address at that index, so the fifth row copies its address even though it displays
        // "...".
        if (transferAdressAdapter != null) transferAdressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (position < 5) {
                    CommonUtils.copy(TransDetailActivity.this, String.valueOf(adapter.getItem(position)));
                    toast(R.string.common_copy);
                }
            }
        });

        // Replaces the title bar listener: left closes the screen, the title does nothing, and
        // right shares the screenshot.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                geneScreenShot();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void shareImage(Bitmap bitmap) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        // insertImage returns null when saving fails; the user then gets a toast and no share
        // sheet opens.
        if (path == null){
            toast(R.string.str_save_pic_failure);
            return;
        }
        Uri uri = Uri.parse(path);
        share_intent.setType("image/*");
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share_intent, "Share"));
    }

    /**
     * Opens a full-screen dialog whose WebView loads the given transaction page, with a close
     * button and a load progress bar.
     */
    private void showPayDialog(String url) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                WebView webView = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView imgmore = v.findViewById(R.id.more);
                // In dark mode the WebView background is set to the dark colour before the page
                // draws.
                if (ThemeTypes.isDarkMode(TransDetailActivity.this)) {
                    webView.setBackgroundColor(TransDetailActivity.this.getColor(R.color.color_333));
                }
                title.setText(getString(R.string.str_detail));
                // Fits wide pages to the screen, turns zoom off, enables JavaScript and DOM
                // storage, blocks mixed content and all file access, and fixes text zoom at 100 so
                // the system font scale does not enlarge the page.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                webView.getSettings().setTextZoom(100);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);

                webView.loadUrl(url);
                // A maximum of 100 matches the 0–100 range that onProgressChanged reports.
                progress.setMax(100);
                webView.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        title.setText(url);
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // When progress reaches 100 the bar is hidden, and nothing here shows it
                        // again for later navigations.
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).setRadius(20);
    }
}
