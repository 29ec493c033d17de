/*
 * Binds news rows in item_news_layout, writing a title text and a content text into each row.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.NewsData;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {
    public NewsAdapter(List<NewsData> data) {
        super(R.layout.item_news_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsData item) {
        // Both texts are fixed strings, so every row shows the same title and content whatever its
        // NewsData item holds.
        helper.setText(R.id.tv_news_title, "港金管局总裁：美联储加息不影响香港金融和货币稳定")
                .setText(R.id.tv_news_content, "香港5月5日电 (记者 李文)美联储宣布加息0.5厘，香港金融管理局(金管局)将基本利率调高半厘，由0.75厘上调至1.25厘。金管局总裁余伟..");
    }
}
