/*
 * Binds each address entry to a row of the address list layout: the token name, the chain code in
 * parentheses, the address, and an icon loaded with Glide. The divider under the last row is
 * hidden. Empty-view handling comes from the HasEmptyViewAdapter base, which this class feeds with
 * only a layout id and the list it is given.
 */
package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.AddressNewData;

import java.util.List;

public class AddressAdapter extends HasEmptyViewAdapter<AddressNewData, BaseViewHolder> {
    public AddressAdapter(List<AddressNewData> addressNewData) {
        super(R.layout.item_wallet_address_layout, addressNewData);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressNewData item) {
        if (item != null){
            // Appending "" turns a null token name or address into the text "null" rather than
            // passing null to setText.
            helper.setText(R.id.tv_address_note, item.getTokenName()+"");
            helper.setText(R.id.tv_address_other, "("+item.getChainCode()+")");
            helper.setText(R.id.tv_wallet_address, item.getAddress()+"");
            TextView addressTv = helper.getView(R.id.tv_wallet_address);
            ImageView iv_wallet_system = helper.getView(R.id.iv_wallet_system);
            // With no icon the image is cleared; the divider line below is still set for this row.
            if (TextUtils.isEmpty(item.getIcon())){
                // Clearing the Glide request first stops an earlier load on a recycled row from
                // filling the image after it has been emptied.
                GlideApp.with(getContext()).clear(iv_wallet_system);
                iv_wallet_system.setImageDrawable(null);
            } else {
                GlideApp.with(getContext()).load(item.getIcon()).into(iv_wallet_system);
            }
            // With a single item its divider is shown. Otherwise every row shows it except the
            // last; for example, with 3 items the row at position 2 hides it.
            if (getItemCount() == 1){
                helper.setVisible(R.id.view_line, true);
            }else {
                helper.setVisible(R.id.view_line, getItemCount() == getItemPosition(item) +1 ? false : true);
            }
        }
    }
}
