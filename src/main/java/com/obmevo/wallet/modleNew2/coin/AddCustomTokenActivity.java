/*
 * Collects a custom token's contract address, symbol, a third text field and a decimals count for
 * a chosen chain, registers the token with the server, and stores it locally. initData loads the
 * main coins and preselects the first as the chain; the chain picker dialog can replace it. The
 * address can also come from the clipboard or from the QR scanner, which returns through
 * onActivityResult. The next_step button checks that all four fields are filled, then next_step
 * posts NewTokenApi. Only when the server reports success are a CoinManageDB and a NewCoinDB
 * record built from the selected chain and saved, after which the screen closes.
 */
package com.obmevo.wallet.modleNew2.coin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.NewTokenApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.utils.StringUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.adapter.SelectChainAdapter;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.editview.PxUtils;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides the form, each input has a floating label that slides from the input onto its resting
 * place when the input gains focus. All four inputs share one focus listener and one text watcher,
 * which tell the fields apart by view id or by current focus.
 */
public class AddCustomTokenActivity extends BaseAppActivity {
    private TextView tv_tips_4;
    private TextView tv_tips_3;
    private TextView tv_tips_2;
    private TextView tv_tips_1;
    private EditText contact_address;
    private EditText symbol;
    private EditText num;
    private EditText chars;
    private TextView paste_address;
    private ImageView iv_address_scan;
    private TextView select_chain;
    private TextView next_step;
    /**
     * Main coins from CoinManageDBHelper.getAllMainCoin(); the chain picker's adapter shows them
     * and its search filters them.
     */
    List<CoinManageDB> list;

    /**
     * Selected chain. Its chain name, chain id, main name and icon are copied into the saved
     * records, and its main name picks both the wallet and the request's net. Null until initData
     * or the picker sets it.
     */
    CoinManageDB coinManageDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_token_dialog_layout;
    }

    @Override
    protected void initView() {
        select_chain=findViewById(R.id.select_chain);
        contact_address=findViewById(R.id.contact_address);
        symbol=findViewById(R.id.symbol);
        num=findViewById(R.id.num);
        chars=findViewById(R.id.chars);
        tv_tips_1=findViewById(R.id.tv_tips_1);
        tv_tips_2=findViewById(R.id.tv_tips_2);
        tv_tips_3=findViewById(R.id.tv_tips_3);
        tv_tips_4=findViewById(R.id.tv_tips_4);
        paste_address=findViewById(R.id.paste_address);
        iv_address_scan=findViewById(R.id.iv_address_scan);
        next_step=findViewById(R.id.next_step);
        chain_main=findViewById(R.id.chain_main);

        address_hint=findViewById(R.id.address_hint);
        symbol_hint=findViewById(R.id.symbol_hint);
        chars_hint=findViewById(R.id.chars_hint);
        num_hint=findViewById(R.id.num_hint);
        address_ll=findViewById(R.id.address_ll);
        symbol_ll=findViewById(R.id.symbol_ll);
        chars_ll=findViewById(R.id.chars_ll);
        num_ll=findViewById(R.id.num_ll);

        addressHint=getString(R.string.str_contract_address_text);
        symbolHint=getString(R.string.str_name_input);
        charsHint=getString(R.string.str_chars);
        numHint=getString(R.string.str_p_num);

        // One onClick handles all four clickable views, switching on view id.
        setOnClickListener(paste_address,iv_address_scan,next_step,select_chain);

        // The same watcher is added to all four inputs, so afterTextChanged must find the edited
        // field through focus.
        contact_address.addTextChangedListener(textWatcher);
        symbol.addTextChangedListener(textWatcher);
        chars.addTextChangedListener(textWatcher);
        num.addTextChangedListener(textWatcher);

        // Sizes are converted to sp because the "TextSize" animation calls
        // TextView.setTextSize(float), which reads its value as sp. Both sizes are measured only
        // on the address pair and are then used for every field's label.
        fonts[0]= PxUtils.px2sp(this,contact_address.getTextSize());
        fonts[1]= PxUtils.px2sp(this,address_hint.getTextSize());

        contact_address.setOnFocusChangeListener(focusChangeListener);
        symbol.setOnFocusChangeListener(focusChangeListener);
        chars.setOnFocusChangeListener(focusChangeListener);
        num.setOnFocusChangeListener(focusChangeListener);
        // Dark mode only recolours the root and the title bar. Light mode keeps the layout's own
        // colours.
        if (ThemeTypes.isDarkMode(this)){
            chain_main.setBackgroundColor(getColor(R.color.black));
            getTitleBar().setBackgroundColor(getColor(R.color.color_222));
            getTitleBar().setLeftIcon(getDrawable(R.mipmap.dialog_left_back));
            getTitleBar().setTitleColor(PaletteColor.color);
            getTitleBar().setLeftIconTint(PaletteColor.color);
        }
    }

    @Override
    protected void initData() {
        // Loaded in initData because both the default chain below and the picker dialog read this
        // list.
        list= CoinManageDBHelper.getAllMainCoin();
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // With no main coins, coinManageDB stays null and next_step later returns without doing
        // anything.
        if (list!=null&&list.size()>0){
            coinManageDB=list.get(0);
            select_chain.setText(coinManageDB.getChainName());
        }
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.select_chain:
                showChainList();
                break;
            case R.id.paste_address:
                String address=StringUtil.paste(AddCustomTokenActivity.this);
                if (!TextUtils.isEmpty(address)){
                    contact_address.setText(address);
                }
                break;
            case R.id.iv_address_scan:
                requsetCameralPermission();
                break;
            case R.id.next_step:
                String cstr1=contact_address.getText().toString();
                String cstr2=symbol.getText().toString();
                String cstr3=chars.getText().toString();
                String cstr4=num.getText().toString();
                // Every tip is hidden first, then only the first empty field's tip is shown. For
                // example, with the address filled and the symbol empty, only tv_tips_2 appears
                // and the decimals field is not checked.
                tv_tips_1.setVisibility(View.GONE);
                tv_tips_2.setVisibility(View.GONE);
                tv_tips_3.setVisibility(View.GONE);
                tv_tips_4.setVisibility(View.GONE);
                if (TextUtils.isEmpty(cstr1)){
                    tv_tips_1.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(cstr2)){
                    tv_tips_2.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(cstr3)){
                    tv_tips_3.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(cstr4)){
                    tv_tips_4.setVisibility(View.VISIBLE);
                    return;
                }
                // Fields are only checked for emptiness here. Whether the decimals text is a
                // number is checked after the server replies.
                next_step(cstr1,cstr2,cstr3,cstr4);
                break;
        }
    }
    private void next_step(String address,String name,String chars,String num){
        // No selected chain, or no wallet for its main net, ends the step silently with no request
        // and no tip.
        if (coinManageDB==null)return;
        WalletDataDB walletDataDB=WalletDBHelper.getWalletByNet(coinManageDB.getMainName());
        if (walletDataDB ==null)return;
        // The request carries the decimals as the raw text, plus the address of the wallet that
        // matches the selected chain's main net.
        NewTokenApi api=new NewTokenApi();
        api.setNet(coinManageDB.getMainName());
        api.setSymbol(name);
        api.setDecimal(num);
        api.setContractAddress(address);
        api.setUserAddress(walletDataDB.getAddress());

        ((PostRequest)EasyHttp.post(this).api(api)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                // When the server answers but does not report success, nothing is saved and the
                // screen stays open.
                if (result.isRequestSucceed()){
                    int decimals;
                    // Decimals are parsed only here, after the server accepted the token. Text
                    // such as "1.5" shows the decimals tip and returns, so neither local record is
                    // written.
                    try {
                        decimals = Integer.parseInt(num);
                    } catch (NumberFormatException ex) {
                        tv_tips_4.setVisibility(View.VISIBLE);
                        return;
                    }
                    CoinManageDB coin=new CoinManageDB();
                    coin.setChainName(coinManageDB.getChainName());
                    coin.setName(name);
                    coin.setAmount("0");
                    coin.setUserId(GlobalHelper.WalletID);
                    coin.setIsMainCoin(1);
                    coin.setIsDefault(1);
                    coin.setTokenFlag(0);
                    coin.setChainId(coinManageDB.getChainId());
                    coin.setTokenName(name);
                    coin.setTokenAddress(address);
                    // Key built as chain name, a hyphen, then the entered symbol. For example,
                    // chain "ChainA" and symbol "TKN" give "ChainA-TKN". NewCoinDB below gets the
                    // same key so the two records line up.
                    coin.setUniquelyIdentifies(coinManageDB.getChainName() + "-" + name);
                    coin.setMainName(coinManageDB.getMainName());
                    coin.setBalance("0");
                    coin.setBuy(0);
                    coin.setCoinFullName(name);
                    CoinManageDBHelper.saveOrUpdate(coin);

                    // Second record for the same token. It holds the parsed decimals, links to the
                    // wallet through the wallet's unique identifier, and takes its icon from the
                    // selected chain.
                    NewCoinDB newCoinDB=new NewCoinDB();
                    newCoinDB.setDecimals(decimals);
                    newCoinDB.setPrice("1");
                    newCoinDB.setUniquelyIdentifies(coinManageDB.getChainName() + "-" + name);
                    newCoinDB.setUserId(GlobalHelper.WalletID);
                    newCoinDB.setChainName(coinManageDB.getChainName());
                    newCoinDB.setCoinName(name);
                    newCoinDB.setMainCoinName(coinManageDB.getMainName());
                    newCoinDB.setCoinId(666);
                    newCoinDB.setChainId(coinManageDB.getChainId());
                    newCoinDB.setIcon(coinManageDB.getIcon());
                    newCoinDB.setPopular(0);
                    newCoinDB.setAmount("0");
                    newCoinDB.setIsDefault(1);
                    newCoinDB.setId(0);
                    newCoinDB.setTokenFlag(0);
                    newCoinDB.setWalletAddress(walletDataDB.getUniquelyIdentifies());
                    newCoinDB.setTokenAddress(address);
                    newCoinDB.setIsShow(0);
                    newCoinDB.setExchange(0);
                    newCoinDB.setBuy(0);
                    NewCoinDBHelper.saveOrUpdate(newCoinDB);

                    // Both records are written before the event is posted and the screen closes,
                    // so a subscriber that reads the database on this event finds the new token.
                    EventBus.getDefault().post(new EventBusData(10100));
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Transport failures only show the exception message as a toast. The form stays
                // filled so it can be sent again.
                toast(e.getMessage());
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyLog.print("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // The request code is not checked, so any OK result whose intent carries a "qrCode" extra
        // fills the address field.
        if (resultCode == RESULT_OK && data.hasExtra("qrCode")) {
            String result = data.getStringExtra("qrCode");
            contact_address.setText(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds two text sizes in sp: index 0 is the input's size (start of the label animation) and
     * index 1 is the label's own size (end).
     */
    private float[] fonts = new float[2];
    /**
     * Screen coordinates of the focused input, filled by getLocationOnScreen in the focus
     * listener. position2 holds the same for its label.
     */
    private int[] position1 = new int[2];
    private int[] position2 = new int[2];
    private TextView address_hint;
    private TextView symbol_hint;
    private TextView chars_hint;
    private TextView num_hint;
    private String addressHint;
    private String symbolHint;
    private String charsHint;
    private String numHint;
    /**
     * Animates the label from an offset back to zero translation and from one text size to
     * another, all three at once over 200 ms. The label thus ends at its layout position at its
     * own size.
     */
    private void startAnim(TextView target, float startX, float endX, float startY, float endY, float startF, float endF) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "TranslationX", startX, endX),
                ObjectAnimator.ofFloat(target, "TranslationY", startY, endY),
                ObjectAnimator.ofFloat(target, "TextSize", startF, endF)
        );
        animatorSet.setDuration(200).start();
    }

    // Moves the hint label above the focused input and restores the placeholder when it loses focus empty
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The switch points the shared temp fields and hint at the input whose focus changed.
            // The branch below then acts only on those.
            String hint="";
            switch (v.getId()) {
                case R.id.contact_address:
                    // The input and hint positions both come from the screen. Their difference
                    // is the hint's starting offset, so it lands on top of the input.
                    contact_address.getLocationOnScreen(position1);
                    address_hint.getLocationOnScreen(position2);
                    tem_ll=address_ll;
                    temp_et=contact_address;
                    temp_tv=address_hint;
                    hint=addressHint;
                    break;
                case R.id.symbol:
                    symbol.getLocationOnScreen(position1);
                    symbol_hint.getLocationOnScreen(position2);
                    tem_ll=symbol_ll;
                    temp_et=symbol;
                    temp_tv=symbol_hint;
                    hint=symbolHint;
                    break;
                case R.id.chars:
                    chars.getLocationOnScreen(position1);
                    chars_hint.getLocationOnScreen(position2);
                    tem_ll=chars_ll;
                    temp_et=chars;
                    temp_tv=chars_hint;
                    hint=charsHint;
                    break;
                case R.id.num:
                    num.getLocationOnScreen(position1);
                    num_hint.getLocationOnScreen(position2);
                    tem_ll=num_ll;
                    temp_et=num;
                    temp_tv=num_hint;
                    hint=numHint;
                    break;
            }
            if (hasFocus) {
                // Offset of the input from the label on screen. For example, input at (40, 300)
                // and label at (40, 250) give x = 0 and y = 50, so the label starts 50 px lower,
                // over the input, and slides up.
                float x = position1[0] - position2[0];
                float y = position1[1] - position2[1];
                startAnim(temp_tv, x, 0, y, 0, fonts[0], fonts[1]);
                temp_tv.setVisibility(View.VISIBLE);
                temp_tv.setText(hint);
                ((EditText)v).setHint("");
                v.setSelected(true);
                // The focused border is the blue drawable with its stroke redrawn 1 px wide in the
                // palette colour.
                GradientDrawable rippleDrawable= (GradientDrawable) getDrawable(R.drawable.drawble_line_blue_5);
                rippleDrawable.setStroke(1,PaletteColor.color);
                tem_ll.setBackground(rippleDrawable);
            } else {
                int x1= position1[0];
                int x2= position2[0];
                int y1= position1[1];
                int y2= position2[1];
                // The label goes back into the input only if the field was left empty. A filled
                // field keeps its label above it and just gets the grey border back.
                if (TextUtils.isEmpty(temp_et.getText().toString())) {
                    temp_et.setHint(hint);
                    temp_tv.setVisibility(View.GONE);
                }
                tem_ll.setBackground(getResources().getDrawable(R.drawable.drawble_line_grey_5));
            }

        }
    };

    /**
     * The input, its label and its bordered container that the focus listener last handled. These
     * are only valid inside that listener call.
     */
    LinearLayout tem_ll;
    EditText temp_et;
    TextView temp_tv;
    LinearLayout address_ll;
    LinearLayout symbol_ll;
    LinearLayout chars_ll;
    LinearLayout num_ll;
    LinearLayout chain_main;
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text clears a tip, and the tip cleared is the one of the focused
            // field. Text set in code, such as a paste, clears the address tip only while the
            // address field has focus.
            if (!TextUtils.isEmpty(s.toString())) {
                if (contact_address.hasFocus()) {
                    tv_tips_1.setVisibility(View.GONE);
                } else if (symbol.hasFocus()) {
                    tv_tips_2.setVisibility(View.GONE);
                } else if (chars.hasFocus()) {
                    tv_tips_3.setVisibility(View.GONE);
                } else if (num.hasFocus()) {
                    tv_tips_4.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Asks for the camera and one storage or media permission, chosen by platform level, and opens
     * the scanner with request code 102 only if all are granted.
     */
    private void requsetCameralPermission() {
        String[] permission;
        int version = Build.VERSION.SDK_INT;
        // Above S_V2 the media-images permission is asked for. At or below it, external storage
        // write is asked for instead.
        if (version > Build.VERSION_CODES.S_V2) {
            permission = new String[]{Permission.CAMERA, Permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE};
        }
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // A partial grant still counts as refusal here. Only a full grant starts
                        // the scanner, whose result comes back in onActivityResult.
                        if (allGranted) {
                            Intent intent = new Intent(AddCustomTokenActivity.this, ScanCodeQuickZxingActivity.class);
                            intent.putExtra("requestCode", 102);
                            startActivityForResult(intent, 102);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        // When the user chose not to be asked again, a different message is shown
                        // from the one for a plain refusal.
                        if (doNotAskAgain) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    /**
     * Opens a full-screen picker over the main-coin list. Picking an item replaces coinManageDB
     * and the chain label, so later requests and saved records use the new chain.
     */
    private void showChainList(){
        FullScreenDialog fullScreenDialog=FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.chain_list_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                ImageView back = v.findViewById(R.id.back);
                EditText search = v.findViewById(R.id.search);
                LinearLayout chain_root = v.findViewById(R.id.chain_root);
                RecyclerView chain_list = v.findViewById(R.id.chain_list);
                LinearLayout chain_ll = v.findViewById(R.id.chain_ll);
                if (ThemeTypes.isDarkMode(AddCustomTokenActivity.this)) {
                    chain_root.setBackground(getDrawable(R.color.color_333));
                    chain_ll.setBackground(getDrawable(R.color.color_444));
                }else{
                    chain_root.setBackground(getDrawable(R.color.white));
                }
                chain_list.setLayoutManager(new LinearLayoutManager(AddCustomTokenActivity.this));
                // The adapter starts with the full list, passed in along with the dark-mode flag.
                SelectChainAdapter selectChainAdapter = new SelectChainAdapter(list, ThemeTypes.isDarkMode(AddCustomTokenActivity.this));
                chain_list.setAdapter(selectChainAdapter);
                selectChainAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                        // The item comes from the adapter's current data, so a pick from a
                        // filtered list still returns the right coin.
                        coinManageDB = (CoinManageDB) baseQuickAdapter.getItem(i);
                        select_chain.setText(coinManageDB.getChainName());
                        dialog.dismiss();
                    }
                });

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        List<CoinManageDB> list2=new ArrayList<>();
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            if (editable != null&&!TextUtils.isEmpty(editable.toString())) {
                                for (CoinManageDB info : list) {
                                    // Case-insensitive substring match on the chain name. For
                                    // example, "et" matches both "ETH" and "Beta". An empty query
                                    // gives back the whole list.
                                    if (info.getChainName().toUpperCase().contains(editable.toString().toUpperCase())) {
                                        list2.add(info);
                                    }
                                }
                            }else{
                                list2=list;
                            }
                        }
                        selectChainAdapter.setData(list2);
                    }
                });
            }
        });
        // The radius is set on the dialog after show returns, so it applies to the dialog that is
        // already open.
        fullScreenDialog.setRadius(20);
    }

}
