/*
 * Previews and applies an app color theme chosen by a numeric type: 0, 1 and 2 are fixed presets,
 * and 3 is a custom color picked with a hue bar and a saturation bar. initView reads the type,
 * binds the views and loads the starting colors into the fields color, colorLight and enableLight.
 * initData then wires the bars and the save button. The two setColor methods recompute those
 * fields and repaint the preview. Applying a theme writes the fields to the static PaletteColor
 * values and to AccountManage, then relaunches the app; presets apply through save_theme and the
 * custom type through the title bar's right title.
 */
package com.obmevo.wallet.ui.skin;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.ColorBarSView;
import com.obmevo.wallet.widget.ColorBarView;

public class SkinDetailActivity extends BaseAppActivity {

    int type = 0;
    /**
     * Passes the theme type to the new screen as the "type" extra, which initView reads back.
     */
    public static void start(Context context,int type)
    {
        Intent intent=new Intent(context,SkinDetailActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // 1 is passed as the default for a missing extra, which would open the green preset.
        type = getInt("type", 1);
        int themeColorType = AccountManage.getInstance().getThemeColorType();

        titleBar = findViewById(R.id.title_bar);
        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        imgUser = findViewById(R.id.imgUser);
        ic_scan = findViewById(R.id.ic_scan);
        ic_eye = findViewById(R.id.ic_eye);

        diy_view = findViewById(R.id.diy_view);
        diy_bar = findViewById(R.id.diy_bar);
        save_theme = findViewById(R.id.save_theme);
        list_root = findViewById(R.id.list_root);
        colorBarViewH = findViewById(R.id.colorBarViewH);
        colorBarViewS = findViewById(R.id.colorBarViewS);
        color_value = findViewById(R.id.color_value);
        // Choosing the theme that is already active leaves nothing to apply, so the save button is
        // disabled.
        if(themeColorType == type)
            save_theme.setEnabled(false);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {//返回键
                finish();
            }
            @Override
            public void onTitleClick(View view) {}
            @Override
            public void onRightClick(View view) {//右标题

                //自定义主题
                if(type == 3){
                    AccountManage.getInstance().setThemeColor(color);
                    AccountManage.getInstance().setThemeLightColor(colorLight);
                    AccountManage.getInstance().setThemeEnableLightColor(enableLight);
                    AccountManage.getInstance().setThemeColorType(type);
                    PaletteColor.color = color;
                    PaletteColor.colorLight = colorLight;
                    PaletteColor.colorDart = color;
                    PaletteColor.whiteColor = Color.WHITE;
                    PaletteColor.colorCantClick = enableLight;
                    AppUtils.relaunchApp();
                }

            }
        });

        // For presets, setColor is passed a nonzero colorLight, so that light color is kept and
        // enableLight keeps the preset value set just above. The custom case reads the current
        // palette and does not call setColor, so the preview is first painted by initData. A type
        // outside 0 to 3 matches no case and keeps the field defaults.
        switch (type)
        {
            case 0://普通蓝
                titleBar.setTitle(getString(R.string.str_skin_blue));
                titleBar.setRightTitle("");
                diy_view.setVisibility(View.VISIBLE);
                diy_bar.setVisibility(View.GONE);
                save_theme.setVisibility(View.VISIBLE);
                color = 0xff1950bc;
                colorLight = 0xff2c64cf;
                enableLight = 0xAa2c64cf;
                setColor(color,colorLight);

                break;
            case 1://普通绿
                titleBar.setTitle(getString(R.string.skin_green));
                titleBar.setRightTitle("");
                diy_view.setVisibility(View.VISIBLE);
                diy_bar.setVisibility(View.GONE);
                save_theme.setVisibility(View.VISIBLE);
                color = 0xff2ebc84;
                colorLight = 0xff21ca87;
                enableLight = 0xAa21ca87;
                setColor(color,colorLight);

                break;
            case 2://普通橙
                titleBar.setTitle(getString(R.string.skin_orange));
                titleBar.setRightTitle("");
                diy_view.setVisibility(View.VISIBLE);
                diy_bar.setVisibility(View.GONE);
                save_theme.setVisibility(View.VISIBLE);
                color = 0xffff7f49;
                colorLight = 0xffff9365;
                enableLight = 0xAaff9365;
                setColor(color,colorLight);

                break;
            case 3://自定义
                titleBar.setTitle(getString(R.string.skin_diy));
                titleBar.setRightTitle(getString(R.string.str_save));
                titleBar.setRightTitleColor(getColor(R.color.app_ic_color));
                diy_view.setVisibility(View.VISIBLE);
                diy_bar.setVisibility(View.VISIBLE);
                save_theme.setVisibility(View.GONE);
                color = PaletteColor.color;
                colorLight = PaletteColor.colorLight;
                enableLight = PaletteColor.colorCantClick;

                break;
        }

        // The bars are seeded from the palette's current color rather than from the preset just
        // loaded, while the hex label below shows the loaded color.
        colorBarViewH.setCurrentColor(PaletteColor.color);
        colorBarViewS.initSColors(PaletteColor.color);
        colorBarViewS.setCurrentColor(PaletteColor.color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        String hex = toHex(r, g, b);
        color_value.setTextColor(color);
        color_value.setText(hex);
    }

    /**
     * Pads each component to two hex digits and returns them uppercase with no leading '#'; the
     * stdout line keeps the '#' and lowercase. For example 25, 80, 188 gives "19", "50", "bc" and
     * returns "1950BC", and 5 becomes "05".
     */
    public static String toHex(int r, int g, int b) {
        String red = Integer.toHexString(r);
        String green = Integer.toHexString(g);
        String blue = Integer.toHexString(b);

        // pad each component to two digits
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        System.out.println("#" + red + green + blue);
        return (red + green + blue).toUpperCase();
    }


    TitleBar titleBar;
    ColorBarView colorBarViewH;
    ColorBarSView colorBarViewS;
    TextView color_value;
    LinearLayout diy_view;
    LinearLayout diy_bar;
    Button save_theme;
    LinearLayout list_root;
    protected TextView button0, button1, button2, button3;
    protected ImageView imgUser, ic_scan, ic_eye;
    public int color = 0xff1950bc;
    public int colorLight = 0xff2c64cf;
    /**
     * Unlike the preset values with alpha 0xAA, this default is fully opaque; it stays in effect
     * only when no branch sets it.
     */
    public int enableLight = 0xff2c64cf;
    @Override
    protected void initData() {
        colorBarViewH.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                // A hue change rebuilds the saturation bar's range from the new hue before
                // updating the preview, so the two bars stay in step.
                colorBarViewS.initSColors(color);
                setColor(color, 0);
            }
        });

        colorBarViewS.setOnColorChangerListener(new ColorBarSView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                setColor(color, 0);
            }
        });


        save_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The green style flag is 1 for the blue preset and 0 for the green one; for the
                // orange preset it keeps its current value, which is still saved below.
                if(type == 0){
                    Constants.greenStyle = 1;
                }else if(type == 1){
                    Constants.greenStyle = 0;
                }
                // The palette statics and the stored account values get the same colors, with
                // colorDart equal to color and the text color set to white, before the relaunch
                // rebuilds the screens.
                PaletteColor.color = color;
                PaletteColor.colorLight = colorLight;
                PaletteColor.colorDart = color;
                PaletteColor.whiteColor = Color.WHITE;
                PaletteColor.colorCantClick = enableLight;
                AccountManage.getInstance().setThemeColor(color);
                AccountManage.getInstance().setThemeLightColor(colorLight);
                AccountManage.getInstance().setThemeEnableLightColor(enableLight);
                AccountManage.getInstance().setThemeColorType(type);
                AccountManage.getInstance().setGreenStyle(Constants.greenStyle);

                AppUtils.relaunchApp();
            }
        });
        // Paints the preview with the token tab selected, using the colors loaded in initView.
        setColor(true);
    }

    // A color2 of 0 derives the light and disabled colors from color
    private void setColor(int color,int color2){
        float hSV[] = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hSV);
        float[] floats0 = {hSV[0], hSV[1] * 0.6f, hSV[2]};
        if(color2 == 0){
            color2 = Color.HSVToColor(220, floats0);
            enableLight = Color.HSVToColor(180, floats0);
        }
        this.color = color;
        this.colorLight = color2;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        String hex = toHex(r, g, b);
        color_value.setTextColor(color);
        color_value.setText(hex);
        // Repaints every tinted preview element so the new color shows at once.
        setColor(true);
    }

    /**
     * Tints with the field color, so color must be updated before this is called.
     */
    private void setTint(Drawable drawable){
        drawable.setTint(color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_manager;
    }
    TextView tv_token;
    TextView tv_token_line ;
    TextView tv_nfts ;
    TextView tv_nfts_line ;

    /**
     * The flag picks which tab shows as selected: true colors the token tab and its underline, and
     * false colors the NFT tab. The other tab takes a neutral text color (white in dark mode,
     * color_333 otherwise) and the tab_line_bg underline. The tab views are looked up again on
     * each call.
     */
    private void setColor(boolean type){
        tv_token = findViewById(R.id.tv_token);
        tv_token_line = findViewById(R.id.tv_token_line);
        tv_nfts = findViewById(R.id.tv_nfts);
        tv_nfts_line = findViewById(R.id.tv_nfts_line);
        if(ThemeTypes.isDarkMode(this)){

            // The eye icon gets a white tint in both modes, so it never follows the theme.
            ic_eye.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
            if(type){
                tv_token.setTextColor(color);tv_token_line.setBackgroundColor(color);
                tv_nfts.setTextColor(getColor(R.color.white));tv_nfts_line.setBackgroundColor(getColor(R.color.tab_line_bg));
            }else{
                tv_nfts.setTextColor(color);tv_nfts_line.setBackgroundColor(color);
                tv_token.setTextColor(getColor(R.color.white));tv_token_line.setBackgroundColor(getColor(R.color.tab_line_bg));
            }

        }else{

            ic_eye.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));
            if(type){
                tv_token.setTextColor(color);tv_token_line.setBackgroundColor(color);
                tv_nfts.setTextColor(getColor(R.color.color_333));tv_nfts_line.setBackgroundColor(getColor(R.color.tab_line_bg));
            }else{
                tv_nfts.setTextColor(color);tv_nfts_line.setBackgroundColor(color);
                tv_token.setTextColor(getColor(R.color.color_333));tv_token_line.setBackgroundColor(getColor(R.color.tab_line_bg));
            }
        }

        list_root.setBackgroundColor(getColor(R.color.black));

        Drawable drawable = getDrawable(R.mipmap.icon_send);
        // setCompoundDrawables uses the bounds already set on the drawable, so each icon is sized
        // here to 44dp square before it is attached above the button text.
        drawable.setBounds(0, 0, SystemHelper.dp2px(44), SystemHelper.dp2px(44));
        setTint(drawable);
        button0.setCompoundDrawables(null, drawable, null, null);

        drawable = getDrawable(R.mipmap.icon_receive);
        drawable.setBounds(0, 0, SystemHelper.dp2px(44), SystemHelper.dp2px(44));
        setTint(drawable);
        button1.setCompoundDrawables(null, drawable, null, null);

        drawable = getDrawable(R.mipmap.icon_exchange);
        drawable.setBounds(0, 0, SystemHelper.dp2px(44), SystemHelper.dp2px(44));
        setTint(drawable);
        button2.setCompoundDrawables(null, drawable, null, null);

        drawable = getDrawable(R.mipmap.buy_icon);
        drawable.setBounds(0, 0, SystemHelper.dp2px(44), SystemHelper.dp2px(44));
        setTint(drawable);
        button3.setCompoundDrawables(null, drawable, null, null);

        // The scan and user icons tint their own background drawable and also set it as the image,
        // so the same tinted drawable serves as both.
        drawable = ic_scan.getBackground();
        drawable.setTint(color);
        ic_scan.setImageDrawable(drawable);

        drawable = imgUser.getBackground();
        drawable.setTint(color);
        imgUser.setImageDrawable(drawable);

    }
}
