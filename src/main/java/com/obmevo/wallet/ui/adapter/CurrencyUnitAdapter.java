/*
 * Lists currency units with their symbol, description and flag. A palette-tinted check mark shows
 * only on the row whose position equals checkIndex. The selection can be set by position through
 * setCheckIndex or by symbol through setCheckUnitData, and each of these redraws all rows. Binding
 * writes the checked position back into the items it draws.
 */
package com.obmevo.wallet.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.palette.widget.PaletteColor;

import java.util.List;

public class CurrencyUnitAdapter extends BaseQuickAdapter<CurrencyUnitData, BaseViewHolder> {

    private boolean isDark;
    /**
     * -1 means no row is checked. It holds a list position, so after the data is replaced it
     * points at whatever item now sits there.
     */
    private int checkIndex = -1;

    public CurrencyUnitAdapter(List<CurrencyUnitData> result){
        super(R.layout.item_currency_unit_layout, result);
    }

    public void setDark(boolean dark){
        this.isDark = dark;
    }
    public void setCheckUnitData(CurrencyUnitData checkData){
        // Without a selection, fall back to USD
        if(checkData == null){
            checkData = new CurrencyUnitData();
            checkData.setSymbol("USD");
        }
        // The first item with an equal symbol wins. If none matches, checkIndex keeps its previous
        // value. For example, a selection of "EUR" over the data [USD, EUR] sets checkIndex to 1.
        for(int i = 0;i< getData().size();i++){
            if(checkData.getSymbol().equals(getData().get(i).getSymbol())){
                checkIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without resetting checkIndex.
     */
    public void setData(List<CurrencyUnitData> data){
        setList(data);
        notifyDataSetChanged();
    }

    public void setCheckIndex(int index){
        this.checkIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyUnitData item) {
        helper.setText(R.id.tv_currency_name, item.getSymbol()+" - "+item.getNationExplain());
        ImageView flagImg = helper.getView(R.id.country_flag);
        GlideApp.with(getContext()).load(item.getLogo()).into(flagImg);
        // The check image is tinted with the current palette color each time a row is bound.
        Drawable check = getContext().getDrawable(R.mipmap.ic_currency_check);
        check.setTint(PaletteColor.color);
        helper.setImageDrawable(R.id.iv_currency_select, check);
        // The checked item records its own position, and the other items get -1, so items reflect
        // the selection only once they have been bound. While checkIndex is -1, items keep
        // whatever value they held.
        if(checkIndex == -1){
            helper.setVisible(R.id.iv_currency_select, false);
        }else if(checkIndex == getItemPosition(item)){
            helper.setVisible(R.id.iv_currency_select, true);
            item.setCheckIndex(getItemPosition(item));
        }else {
            helper.setVisible(R.id.iv_currency_select, false);
            item.setCheckIndex(-1);
        }
    }
}
