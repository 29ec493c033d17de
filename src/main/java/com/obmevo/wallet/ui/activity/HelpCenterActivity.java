/*
 * Asks the backend for help entries in the current app language and merges the two groups into one
 * list for the adapter. When the request fails, the list is emptied and an error view is set. Its
 * button calls onRetryClick, which sends the same request again. The adapter starts with mDatas,
 * and each later load hands it a new list through setList.
 */
package com.obmevo.wallet.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.GetHelpCenterDatasApi;
import com.obmevo.wallet.http.model.HelpCenterData;
import com.obmevo.wallet.http.model.HelpCenterRespondData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.ui.adapter.HelpDataAdapter;
import com.obmevo.wallet.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 帮助中心: the backend's help entries in the app language, common problems first,
 *             then the guides. Each group starts with a title row (type 0) followed by its
 *             entries (type 1). When loading fails the list shows a retry button.
 */
public final class HelpCenterActivity extends BaseAppActivity implements HelpDataAdapter.onRetryLitsener {

    private final List<HelpCenterData> mDatas = new ArrayList<>();
    private HelpDataAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.h10_activity_help_center;
    }

    @Override
    protected void initView() {
        setTitle(R.string.h10_help_center);
        RecyclerView recyclerView = findViewById(R.id.h10_help_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing the activity as the retry listener lets the error view's button reach
        // onRetryClick.
        mAdapter = new HelpDataAdapter(mDatas, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getHelpDatas();
    }

    @Override
    public void onRetryClick() {
        getHelpDatas();
    }

    private void getHelpDatas() {
        EasyHttp.post(this)
                .api(new GetHelpCenterDatasApi()
                        .setLanguage(LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage())))
                .request(new HttpCallback<HttpData<HelpCenterRespondData>>(this) {
                    @Override
                    public void onSucceed(HttpData<HelpCenterRespondData> result) {
                        HelpCenterRespondData data = result.getData();
                        List<HelpCenterData> list = new ArrayList<>();
                        // A response with no data produces an empty list with no error view.
                        if (data != null) {
                            addGroup(list, getString(R.string.str_comon_problem), data.getAllows());
                            addGroup(list, getString(R.string.h10_help_guide), data.getGuide());
                        }
                        // This removes an error view left by an earlier failed load, so a
                        // successful retry shows the list.
                        mAdapter.removeEmptyView();
                        mAdapter.setList(list);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The callback's own failure handling runs first, and only then is the
                        // retry view shown.
                        super.onFail(e);
                        showRetry();
                    }
                });
    }

    /**
     * Appends one group; a group the backend sends without its own title row gets the given one.
     */
    private static void addGroup(List<HelpCenterData> list, String title, List<HelpCenterData> group) {
        // An empty group adds nothing, not even a title row.
        if (group.isEmpty()) {
            return;
        }
        // For example, [title(0), entry(1)] is copied as it is, while [entry(1), entry(1)] gets a
        // new title row in front and becomes three rows.
        if (group.get(0).getItemType() != 0) {
            HelpCenterData titleData = new HelpCenterData();
            titleData.setHelpTitle(title);
            titleData.setItemType(0);
            list.add(titleData);
        }
        list.addAll(group);
    }

    /**
     * Empties the list and shows the load-failed view, whose button the adapter wires to retry.
     */
    private void showRetry() {
        View errorView = LayoutInflater.from(this).inflate(R.layout.h10_help_center_error, null, false);
        mAdapter.setEmptyView(errorView);
        // An empty list is set so that the error view, acting as the empty view, is what the user
        // sees.
        mAdapter.setList(new ArrayList<>());
    }
}
