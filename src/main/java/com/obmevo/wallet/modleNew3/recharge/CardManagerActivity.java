/*
 * Lists cards in a vertical RecyclerView and opens the add-card screen from its button. The list
 * is filled in initData with one blank CardInfo, so a single placeholder row shows. Row taps are
 * received but do nothing.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.model.CardInfo;
import com.obmevo.wallet.ui.adapter.CardListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardManagerActivity extends BaseMustLoginActivity {
    Button btn_add_card;
    RecyclerView recyclerView;
    CardListAdapter cardListAdapter;
    /**
     * Backing list handed to CardListAdapter when it is built in initData.
     */
    List<CardInfo> cardInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_manager;
    }

    @Override
    protected void initView() {
        btn_add_card = findViewById(R.id.btn_add_card);
        recyclerView = findViewById(R.id.recyclerView);
        setOnClickListener(R.id.btn_add_card);
    }

    @Override
    protected void initData() {
        // Adds one empty CardInfo, which gives the adapter exactly one row to draw; no cards are
        // loaded from anywhere else in this class.
        cardInfos.add(new CardInfo());
        cardListAdapter = new CardListAdapter(this,cardInfos);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardListAdapter);
        cardListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the add-card button is registered for clicks in initView, so this is the one id
        // handled here; it opens AddCardActivity as a new screen.
        if (v.getId()== R.id.btn_add_card){
            startActivity(new Intent(this,AddCardActivity.class));
        }
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
