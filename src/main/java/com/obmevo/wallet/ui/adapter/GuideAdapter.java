/*
 * Supplies a fixed three-page guide whose items are three drawable resource ids added in the
 * constructor. Each page inflates guide_item and shows the drawable at its position. The class is
 * marked deprecated.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;

@Deprecated
public final class GuideAdapter extends BaseAppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The layout's root view is cast to ImageView, so guide_item must have an ImageView as its
     * root.
     */
    private final class ViewHolder extends BaseAppAdapter<?>.ViewHolder {
        private final ImageView mImageView = (ImageView) getItemView();

        private ViewHolder() {
            super(R.layout.guide_item);
        }

        @Override
        public void onBindView(int position) {
            mImageView.setImageResource(getItem(position));
        }
    }
}
