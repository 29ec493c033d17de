/*
 * Lets the user search dApps by name or type in an address to open directly, and shows stored
 * history whenever the search box is empty. Typing is debounced through a handler that calls
 * either Search or setRecord. Search posts the query with the shared page and limit fields, then
 * either replaces or extends the result list; pull-to-refresh and load-more set page before
 * calling it. isRecord tracks which of the two lists is showing, so a refresh only repeats the
 * query while results are visible. Picking a result or a history entry saves it to history through
 * DappHelper and opens DappActivity, first through a dialog when the entry has a risk tip or was
 * typed in by hand.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.ClearEditText;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.dapp.GetDappDetailApi;
import com.obmevo.wallet.http.api.dapp.SearchDappApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.DappSearchData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.dialog.RiskAlertDialog;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DappSearchActivity extends BaseAppActivity implements OnRefreshListener, OnLoadMoreListener {

    ClearEditText et_search;
    TextView cancel;
    private RecyclerView search_list;
    private RecyclerView record_list;
    LinearLayout record_ll;
    ImageView delete_all;
    LinearLayout root;
    TextView goNext;
    LinearLayout record_title;
    SmartRefreshLayout refresh;

    /**
     * Page of results last asked for, starting at 1. onLoadMore raises it before calling Search,
     * and a failed later page lowers it again, so it matches the pages actually held in list.
     */
    private int page = 1;

    private int limit = 20;

    /**
     * Holds the value from getTotal, which onLoadMore treats as the last page it may request. It
     * starts at 1, so load-more before any search only stops the spinner.
     */
    private int totalPage = 1;

    /**
     * True while the history panel is showing, false once a successful search has shown results;
     * onRefresh reads it to decide whether there is a query to repeat.
     */
    boolean isRecord = true;

    DappSearchAdapter dappSearchAdapter;
    DappRecordAdapter dappRecordAdapter;
    /**
     * Search results bound to dappSearchAdapter; Search swaps in a new list on page 1 and appends
     * on later pages, and result taps index into it.
     */
    List<DappData> list = new ArrayList<>();
    /**
     * History entries, reloaded from DappHelper each time setRecord runs.
     */
    List<DappData> recordData = new ArrayList<>();
    /**
     * One confirm dialog shared by result taps and detail lookups for entries with a risk tip;
     * completing it opens DappActivity with the chosen entry.
     */
    DappGoDialog.Builder builder;

    // Debounced search: runs the search, or shows the history when the input is empty
    Handler mHadler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what==1000){
                String string = (String) msg.obj;
                if(!TextUtils.isEmpty(string)){
                    page = 1; // a new query starts at its first page
                    Search();
                }else{
                    setRecord();
                }
            }
        }
    };

    /**
     * Starts this screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DappSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dapp_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        et_search = findViewById(R.id.et_search);
        search_list = findViewById(R.id.search_list);
        record_list = findViewById(R.id.record_list);
        cancel = findViewById(R.id.cancel);
        record_ll = findViewById(R.id.record_ll);
        delete_all = findViewById(R.id.delete_all);
        root = findViewById(R.id.root);
        goNext = findViewById(R.id.goNext);
        record_title = findViewById(R.id.record_title);
        refresh = findViewById(R.id.refresh);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DappHelper.deleteAllRecord();
                setRecord();
            }
        });

        goNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on non-blank input, since all spaces are stripped first; e.g. "my
                // site.com" is handled as "mysite.com".
                if(et_search.getText()==null){
                    return;
                }
                String strSearch = et_search.getText().toString();
                String str = strSearch.replaceAll(" ","");
                // Keeps the space-free text as typed, which becomes the history entry's name,
                // before str is rewritten into an address.
                String finalStrSearch =str;
                if(StringCheckUtil.isNotEmpty(str)){

                    // Chinese text goes to a web search, anything else is turned into a URL
                    if(str.matches("^[\\u4e00-\\u9fa5]+$")){
                        str = "https://duckduckgo.com/?q="+str;
                    }else if((str.startsWith("http://")||str.startsWith("https://")) && str.endsWith(".com")){
                        str = str;
                    }else if((str.startsWith("http://")||str.startsWith("https://")) &&!str.endsWith(".com")){
                        str = str;
                    }else if(!str.startsWith("http://") && !str.startsWith("https://") && str.endsWith(".com") ){
                        str = "https://"+str;
                    }else if(!str.startsWith("http://") && !str.startsWith("https://") && !str.endsWith(".com") ){
                        str = str.contains(".") ? "https://"+str : "https://"+str+".com";
                    }


                    String finalLoadUrl = str;
                    // The address is saved and opened only after the user confirms the risk alert;
                    // cancelling leaves the typed text in place.
                    new RiskAlertDialog.Builder(DappSearchActivity.this)
                            .setListener(new RiskAlertDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    DappData dappData  = new DappData();
                                    // Type 1 marks a typed-in address, so tapping it in history
                                    // later shows the risk alert again instead of fetching details
                                    // by id.
                                    dappData.setType(1);
                                    dappData.setDappWebsite(finalLoadUrl);
                                    dappData.setDappName(finalStrSearch);
                                    String domain = null;
                                    try {
                                        // The favicon at the host root is used as the logo; if the
                                        // address cannot be parsed, the logo stays unset and the
                                        // entry is still saved.
                                        domain = new URL(finalLoadUrl).getHost();
                                        dappData.setDappLogo("https://"+domain+"/favicon.ico");
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // Current time in whole seconds serves as the id of a typed-in
                                    // entry.
                                    dappData.setId(String.valueOf((System.currentTimeMillis()/1000)));
                                    DappHelper.addRecord(dappData);
                                    // Clearing the box fires the text watcher, so the history
                                    // panel returns once the 600 ms delay has passed.
                                    et_search.setText("");
                                    DappActivity.Companion.showActivity(DappSearchActivity.this,dappData);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // Both gestures are handled by this activity, through onRefresh and onLoadMore.
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Message message = new Message();
                message.what = 1000;
                message.obj = s.toString();
                // Each edit drops any pending message and schedules a new one 600 ms later, so
                // only text left unchanged for 600 ms reaches the handler; e.g. typing "abc"
                // quickly yields a single search for "abc".
                mHadler.removeCallbacksAndMessages(null);
                mHadler.sendMessageDelayed(message,600);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        search_list.setLayoutManager(mLayoutManager);
        // The adapter starts on the empty initial list; Search later passes it the current list
        // through setData.
        dappSearchAdapter =  new DappSearchAdapter(list);
        search_list.setAdapter(dappSearchAdapter);
        search_list.addItemDecoration(new SpacesItemDecoration(this,LinearLayoutManager.VERTICAL));

        record_list.addItemDecoration(new SpacesItemDecoration(this,LinearLayoutManager.VERTICAL));
        builder = new DappGoDialog.Builder(this,false)
                .setListener(new DappGoDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, DappData dappData) {
                        DappActivity.Companion.showActivity(DappSearchActivity.this,dappData);
                    }
                });
        dappSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Position i indexes the activity's own list, which Search keeps in step with what
                // the adapter was given.
                DappData dappData = list.get(i);
                // Type 0 marks a catalogue entry, so a later tap on it in history fetches fresh
                // details by id.
                dappData.setType(0);
                // The entry is saved to history before the risk check, so it is stored even if the
                // user backs out of the dialog.
                DappHelper.addRecord(dappData);
                // A risk tip of 1 routes through the shared confirm dialog, with 2 passed as its
                // second argument; otherwise the search page is recorded as the source in
                // EventConstans and DappActivity opens at once.
                if(dappData.getRiskTip()==1){
                    builder.setData(dappData,2).show();
                }else{
                    EventConstans.prePage = "dApp.search";
                    EventConstans.preArea = "";
                    DappActivity.Companion.showActivity(DappSearchActivity.this, dappData);
                }

            }
        });



        LinearLayoutManager ceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        record_list.setLayoutManager(ceLayoutManager);

        // First history load; it matches setRecord except that it leaves the visibility of the two
        // lists alone.
        recordData = DappHelper.getDappHistoryList();
        // Whenever the record adapter reports a change through onDataChange, history is reloaded
        // and redrawn through setRecord.
        dappRecordAdapter =  new DappRecordAdapter(recordData, new onDataChange() {
            @Override
            public void onChange() {
                setRecord();
            }
        });
        record_list.setAdapter(dappRecordAdapter);
        if(recordData.size()==0){
            record_title.setVisibility(View.GONE);
        }else{
            record_title.setVisibility(View.VISIBLE);
        }
        // Besides the entries, the adapter gets the text and image it shows when history is empty.
        dappRecordAdapter.setData(recordData,getString(R.string.f_weouws),R.mipmap.list_empty2);
        dappRecordAdapter.notifyDataSetChanged();

        dappRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                DappData dappData = (DappData) baseQuickAdapter.getItem(i);
                // Catalogue entries are fetched again by id so the current details and risk tip
                // decide how they open; typed-in entries reopen only after the risk alert is
                // confirmed.
                if(dappData.getType()==0){
                    getDetail(String.valueOf(dappData.getId()));
                }else{
                    new RiskAlertDialog.Builder(DappSearchActivity.this)
                            .setListener(new RiskAlertDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    DappActivity.Companion.showActivity(DappSearchActivity.this,dappData);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

    }

    /**
     * Fetches one dApp by id and opens it, through the confirm dialog when its risk tip is 1; an
     * unsuccessful response or a failure only prints or ignores the error and opens nothing.
     */
    private void getDetail(String id){
        EasyHttp.get(this)
                .api(new GetDappDetailApi().setId(id))
                .request(new OnHttpListener<HttpData<DappData>>() {
                    @Override
                    public void onSucceed(HttpData<DappData> result) {
                        if(result.isRequestSucceed()){
                            if(result.getData().getRiskTip()==1){
                                // needClose is set to true on the shared builder before it shows
                                // this entry, and it stays set for later uses of that builder.
                                builder.setNeedClose(true);
                                builder.setData(result.getData(),2).show();
                            }else{
                                EventConstans.prePage = "dApp.search";
                                EventConstans.preArea = "";
                                DappActivity.Companion.showActivity(DappSearchActivity.this,result.getData());
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Switches to the history panel and reloads history; the title row is hidden when history is
     * empty, leaving only the adapter's empty view.
     */
    private void setRecord(){
        isRecord = true;
        search_list.setVisibility(View.GONE);
        record_ll.setVisibility(View.VISIBLE);
        recordData = DappHelper.getDappHistoryList();
        if(recordData.size()==0){
            record_title.setVisibility(View.GONE);
        }else{
            record_title.setVisibility(View.VISIBLE);
        }
        dappRecordAdapter.setData(recordData,getString(R.string.f_weouws),R.mipmap.list_empty2);
        dappRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the current page and text as they stand. With empty text no request is made, and any
     * refresh spinner is stopped.
     */
    private void Search(){
        String strSearch = et_search.getText().toString();
        if(!TextUtils.isEmpty(strSearch)){
            EasyHttp.post(this)
                    .api(new SearchDappApi().setPage(page).setLimit(limit).setName(strSearch))
                    .request(new OnHttpListener<HttpData<DappSearchData>>() {
                        @Override
                        public void onSucceed(HttpData<DappSearchData> result) {
                            // Both spinners stop before any branch, so no outcome leaves them
                            // running.
                            finishRefresh();
                            if(result.isRequestSucceed()){
                                search_list.setVisibility(View.VISIBLE);
                                record_ll.setVisibility(View.GONE);
                                isRecord = false;

                                // Stored for onLoadMore, which treats it as the last page number
                                // it may request.
                                totalPage = result.getData().getTotal();
                                // Page 1 replaces the list and later pages append to it; e.g. with
                                // limit 20, pages 1 and 2 give up to 40 rows.
                                if(page==1){
                                    list = result.getData().getRecords();
                                }else{
                                    list.addAll(result.getData().getRecords());
                                }
                                dappSearchAdapter.setData(list,getString(R.string.str_search_null),R.mipmap.list_empty1);
                                dappSearchAdapter.notifyDataSetChanged();
                            }else if(page > 1){
                                page--;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            finishRefresh();
                            // A failed request on a later page also steps page back, so a retry
                            // asks for the same page.
                            if(page > 1){
                                page--;
                            }
                            search_list.setVisibility(View.VISIBLE);
                            record_ll.setVisibility(View.GONE);
                            // Hands the adapter null data together with the network error text and
                            // image, shown in place of results.
                            dappSearchAdapter.setData(null,getString(R.string.http_network_error),R.mipmap.ic_empty_error);
                            dappSearchAdapter.notifyDataSetChanged();
                            e.printStackTrace();
                        }
                    });
        }else{
            finishRefresh();
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page ++;
        if(page>totalPage){
            finishRefresh();
        }else{
            Search();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        if(!isRecord ){
            Search();
        }else{
            finishRefresh();
        }
    }

    /**
     * Stops both the refresh and the load-more spinner, because callers do not track which of the
     * two started the request.
     */
    private void finishRefresh(){
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }
}
