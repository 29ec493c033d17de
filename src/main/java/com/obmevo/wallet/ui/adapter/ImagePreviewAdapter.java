/*
 * Displays a list of image sources, one string per item, each loaded by Glide into a zoomable
 * PhotoView that forms the whole row.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.base.BaseAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;
import com.obmevo.wallet.http.glide.GlideApp;

public final class ImagePreviewAdapter extends BaseAppAdapter<String> {

    public ImagePreviewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final PhotoView mPhotoView;

        ViewHolder() {
            super(R.layout.image_preview_item);
            // The cast requires the root view of image_preview_item to be a PhotoView; any other
            // root throws ClassCastException when the holder is built.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Glide ties each request to its target view, so a recycled holder's earlier load is
            // replaced by the one for the new position.
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mPhotoView);
        }
    }
}
