/*
 * Shows a list of strings, numbering each row from 1 in display order.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;

import java.util.List;

public class CreateWalletTab1Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
  public CreateWalletTab1Adapter(List<String> list) {
    super(R.layout.adapter_create_wallet_tab1, list);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    // The number is the layout position minus the header count plus one; for example, with one
    // header the first string, at layout position 1, shows "1".
    helper.setText(R.id.numTv, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
    helper.setText(R.id.strTv, item);
  }
}
