/*
 * Shows the NFT tab as a list that for now holds only a notice that the feature is being
 * developed. On Android N (API 24) and later, initView attaches a linear layout and an NftsAdapter
 * given null data and that notice text. initData does nothing.
 */
package com.obmevo.wallet.ui.fragment;

import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.adapter.NftsAdapter;

public class NFTsFragment extends BaseAppFragment<MainTabActivity> {

    protected WrapRecyclerView recyclerView;
    protected NftsAdapter nftsAdapter;

    public static NFTsFragment newInstance() {
        NFTsFragment fragment = new NFTsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initView() {
        recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        // Below API 24 no layout manager or adapter is attached, so the list stays empty and
        // nftsAdapter remains null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setRecyclerViewLayoutManager();
        }

    }

    @Override
    protected void initData() {

    }

    public void setRecyclerViewLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        nftsAdapter = new NftsAdapter();
        recyclerView.setAdapter(nftsAdapter);
        // Passes null as the data together with the notice string, so the list shows only the
        // notice.
        nftsAdapter.setData(null, getString(R.string.str_nfts_developing));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_token;
    }
}
