/*
 * Shows card records with the card number split into groups of four, the holder's English name in
 * upper case, and the valid date.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CardInfo;

import java.util.List;

public class CardListAdapter extends BaseQuickAdapter<com.obmevo.wallet.http.model.CardInfo, BaseViewHolder> {
  Context mContext;
  int selectedPosition = -1;

  public CardListAdapter(Context context,List<com.obmevo.wallet.http.model.CardInfo> mCoinList) {
      super(R.layout.card_list_item_layout, mCoinList);
      this.mContext = context;

  }

  @Override
  protected void convert(BaseViewHolder helper, com.obmevo.wallet.http.model.CardInfo item) {
    // The number goes through handleBankCard to insert spacing between groups of four.
    helper.setText(R.id.cardNum,handleBankCard(item.getCardNum()));
    helper.setText(R.id.card_own,item.getEn_name().toUpperCase());
    helper.setText(R.id.card_valid,item.getValid_date());
  }

  /**
   * Recursive: it takes the first four characters, appends three spaces, then formats the rest the
   * same way, and returns a shorter remainder as is. For example, "1234567890" gives "1234   5678
   * 90", and "12345678" gives "1234   5678   " with trailing spaces. An empty or null input gives
   * "".
   */
  private String handleBankCard(String cardNum){
      String newStr = "";
      if(!TextUtils.isEmpty(cardNum)){

          if(cardNum.length()>=4){
              newStr = cardNum.substring(0,4);
              newStr = newStr+"   ";
              newStr+=handleBankCard(cardNum.substring(4));

          }else{
              newStr += cardNum;
              return newStr;
          }
      }
      return newStr;
  }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
