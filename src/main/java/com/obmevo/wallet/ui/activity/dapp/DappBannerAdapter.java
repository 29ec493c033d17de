/*
 * Supplies banner pages of ad images: each page is an ImageView built in code that fills the
 * banner and crops the image to fit, and each ad's banner URL is loaded into it through GlideApp
 * using the Context passed to the constructor.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.http.api.dapp.GetADsApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class DappBannerAdapter extends BannerAdapter<GetADsApi.AD, DappBannerAdapter.BannerViewHolder>{

    Context mContext;
    public DappBannerAdapter(Context mContext,List<GetADsApi.AD> data) {
        super(data);
        this.mContext = mContext;
    }
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }

    }
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and trims any overflow instead of letterboxing the
        // image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, GetADsApi.AD data, int position, int size) {
        // Loading into the same ImageView replaces any earlier Glide request on it, so a recycled
        // page shows the new ad.
        GlideApp.with(mContext).load(data.getBannerUrl()).into(holder.imageView);
    }


}
