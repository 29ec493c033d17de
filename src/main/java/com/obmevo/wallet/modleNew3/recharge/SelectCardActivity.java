/*
 * Collects card details for a recharge. The user picks a saved card from a full-screen list, picks
 * an expiry year and month, and can toggle whether the card is kept. initView binds the views.
 * initData then builds the card adapter over the activity's list and wires the title bar, the text
 * watcher and the click ids that onClick dispatches. The card dialog and its item clicks share
 * that one adapter and list, so a clicked position indexes the same entries the adapter shows, and
 * that entry's values are copied into the form fields.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.model.CardInfo;
import com.obmevo.wallet.modle.selectWidget.ClassSelectWidget;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.adapter.SelectCardItemAdapter;
import com.obmevo.wallet.utils.ThemeTypes;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片选择界面
 */
public class SelectCardActivity  extends BaseMustLoginActivity {
    TitleBar titleBar;
    ImageView iv_save;
    EditText recharge_card_num;
    ImageView select_card;
    TextView select_month;
    TextView select_year;
    EditText own_family_name;
    EditText own_name;
    EditText card_safe_code;
    /**
     * Starts false. Each tap on txt_save_card first sets iv_save and then flips this, so after a
     * tap it matches the icon just shown.
     */
    private boolean mSelect = false;   //是否保存卡信息标志

    SelectCardItemAdapter cardItemAdapter;

    /**
     * Backs cardItemAdapter. The item click in showCard reads it by position, so it must stay the
     * same instance the adapter was built with.
     */
    List<CardInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_card;
    }

    @Override
    protected void initView() {
        titleBar=findViewById(R.id.titleBar);
        iv_save=findViewById(R.id.iv_save);
        recharge_card_num=findViewById(R.id.recharge_card_num);
        select_card=findViewById(R.id.select_card);
        select_month=findViewById(R.id.select_month);
        select_year=findViewById(R.id.select_year);
        own_family_name=findViewById(R.id.own_family_name);
        own_name=findViewById(R.id.own_name);
        card_safe_code=findViewById(R.id.card_safe_code);

    }

    @Override
    protected void initData() {

        list.add(new CardInfo());
        list.add(new CardInfo());

        // Built once here and reused by every showCard call, so any state it holds carries over
        // between dialog openings.
        cardItemAdapter=new SelectCardItemAdapter(this,list);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
            @Override
            public void onTitleClick(View view) {

            }
            @Override
            public void onRightClick(View view) {
                // The right title action opens the recharge records on top without finishing this
                // screen.
                startActivity(new Intent(SelectCardActivity.this, RechargeRecordActivity.class));
            }
        });

        recharge_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                TextUtils.isEmpty(s.toString().trim());
            }
        });
        // Registers these ids with the base class's click handling so their taps reach onClick
        // below.
        setOnClickListener(R.id. txt_save_card,R.id.select_card,R.id.select_month,R.id.select_year);
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_card:
                showCard();
                break;
            case R.id.select_month:
            case R.id.select_year:
                // Month and year open the same picker, and one pick fills both fields. The
                // callback's first argument is read as a dash-joined pair whose first part is the
                // year and second the month.
                FullScreenDialog.show(new ClassSelectWidget(1, (club_id, club_name, id) -> {
                    // An empty result, or one without a dash such as "x" (split length 1), leaves
                    // both fields unchanged. "x-y" sets the year to x and the month to y, each
                    // followed by its unit string.
                    if (TextUtils.isEmpty(club_id)){
                        return;
                    }
                    String[] split = club_id.split("-");
                    if (!(split.length>1)){
                        return;
                    }
                    select_year.setText(split[0]+getString(R.string.common_year));
                    select_month.setText(split[1]+getString(R.string.common_month));

                }));
                break;
            case R.id.txt_save_card:
                Drawable drawable;
                // The icon shows the state after the tap: while mSelect is false the selected icon
                // is set and mSelect becomes true, and the reverse.
                if(mSelect){
                    drawable=getResources().getDrawable(R.mipmap.ic_unselect);
                }else {
                    drawable=getResources().getDrawable(R.mipmap.ic_selected_blue);
                }
                drawable.setTint(PaletteColor.color);
                iv_save.setImageDrawable(drawable);
                mSelect=!mSelect;
                break;
        }
    }
    /**
     * Opens the card list in a full-screen dialog. Each call attaches the shared adapter to the
     * new dialog's RecyclerView.
     */
    private void showCard() {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.select_card_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
                ImageView cancel = v.findViewById(R.id.cancel);
                TextView title = v.findViewById(R.id.title);
                boolean ss = ThemeTypes.isDarkMode(v.getContext());
                title.setTextColor(v.getResources().getColor(ss?R.color.white:R.color.color_333));
                recyclerView.hasFixedSize();
                recyclerView.setLayoutManager(new LinearLayoutManager(SelectCardActivity.this));
                recyclerView.setAdapter(cardItemAdapter);
                // Set again on every opening so it captures this dialog instance, and dismissing
                // inside it closes the dialog currently shown.
                cardItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Marks the row, copies that card's number and both name parts into the
                        // form, then closes the list. Expiry and security code are left for the
                        // user.
                        cardItemAdapter.setSelectedPosition(position);
                        recharge_card_num.setText(list.get(position).getCardNum());
                        own_family_name.setText(list.get(position).getFamily_name()+"");
                        own_name.setText(list.get(position).getOwn_name()+"");
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }
}
