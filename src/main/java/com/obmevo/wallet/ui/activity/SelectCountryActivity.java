/*
 * Shows a country list fetched from the server and returns the tapped country to the caller as a
 * "country" extra with RESULT_OK. initData posts SelectCountryApi, flattens the grouped response
 * into CountrySortData entries that each carry their group letter, and copies that flat list into
 * both datas, the full source, and contacts, the list the adapter displays. Typing in the search
 * box refills contacts from datas, and both the side index bar and item taps read positions from
 * contacts. The success callback notifies the adapter that initView creates.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.view.WaveSideBar;
import com.obmevo.basic.utils.KeyBoardUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.SelectCountryApi;
import com.obmevo.wallet.http.model.CountrySortData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.SortCountryData;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.ui.adapter.CountryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseAppActivity implements TextWatcher{

    private EditText edtSearch;
    private WaveSideBar sideBar;
    private RecyclerView rv_list;
    private CountryAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced, and its positions are always those on screen.
     */
    private ArrayList<CountrySortData> contacts =new ArrayList<>();
    /**
     * Full unfiltered list; every search reads from here so that widening or clearing a query
     * restores entries that an earlier query dropped.
     */
    private List<CountrySortData> datas = new ArrayList<>();
    private ArrayList<CountrySortData> searchDatas = new ArrayList<>();
    @Override
    protected void initView() {
        edtSearch = findViewById(R.id.edtSearch);
        sideBar = findViewById(R.id.side_bar);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter=new CountryAdapter(contacts,R.layout.item_country_layout));
        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan for the first entry whose group letter equals the touched index;
                // entries are appended group by group, so the first match is the head of that
                // group and offset 0 puts it at the top. If no entry has that letter, nothing
                // scrolls.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rv_list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes contacts, which may be a filtered list, so a tap on a search
                // result still returns the country shown in that row.
                CountrySortData contact = contacts.get(position);
                Intent intent = new Intent();
                // putExtra only accepts this object because CountrySortData is Serializable or
                // Parcelable, so the caller must read it back the same way.
                intent.putExtra("country",contact);
                SelectCountryActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        edtSearch.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        SelectCountryApi api = new SelectCountryApi();
        api.setLanguage("");
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<List<SortCountryData>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SortCountryData>> data) {
                        List<SortCountryData> result = data.getData();
                        List<CountrySortData> sortDatas = new ArrayList<>();
                        // A null or empty result leaves both lists and the screen unchanged.
                        if (result != null && !result.isEmpty()){
                            for (SortCountryData sortCountryData:result){
                                List<SortCountryData.CountryData> countryData = sortCountryData.getCountries();
                                // Groups with no countries add nothing.
                                if (countryData!=null&&!countryData.isEmpty()){
                                    List<CountrySortData> tempData = new ArrayList<>();
                                    for (SortCountryData.CountryData data1:countryData){
                                        String lag = CommonUtils.isZh(SelectCountryActivity.this) ?
                                                data1.getRegion() : data1.getRegion();
                                        // Each entry gets its group's first value as its index,
                                        // which the side bar lookup matches; for example, a group
                                        // "A" holding two countries yields two entries both
                                        // indexed "A", in server order.
                                        CountrySortData data2 = new CountrySortData(sortCountryData.getFirst(),
                                                lag,data1.getCode(),data1.getRegion());
                                        tempData.add(data2);
                                    }
                                    sortDatas.addAll(tempData);
                                }
                            }
                            // Both lists are filled from the same flattened result: contacts for
                            // display, datas for search.
                            contacts.clear();
                            contacts.addAll(sortDatas);
                            datas.clear();
                            datas.addAll(sortDatas);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = edtSearch.getText().toString();
        // A non-empty query keeps entries whose name or code contains it; String.contains is
        // case-sensitive, so typing "86" keeps any code containing "86". An empty box hides the
        // keyboard and restores the full list.
        if (!TextUtils.isEmpty(str)) {
            searchDatas.clear();
            List<CountrySortData> newDatas = new ArrayList<>();
            // 每次都在完整列表中筛选
            for (CountrySortData bean:datas){
                if (bean.getName().contains(str) || bean.getCode().contains(str) ){
                    newDatas.add(bean);
                }
            }
            contacts.clear();
            contacts.addAll(newDatas);
        }else {
            KeyBoardUtil.hideKeyboard(SelectCountryActivity.this,edtSearch);
            contacts.clear();
            contacts.addAll(datas);
        }
        // One notify covers both the filtered and the restored case.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

}
