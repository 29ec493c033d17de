/*
 * Static helpers that read the UI language from the device configuration, treat the user as a
 * guest when the local database holds no wallet, copy and paste plain text through the system
 * clipboard, and check whether a package is installed. expandMap is a mutable map shared by all
 * callers.
 */
package com.obmevo.wallet.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.EditText;

import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    public static String getLocalLang(Context context){
        // From Android N the configuration holds a locale list whose first entry is the primary
        // one; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getLanguage returns only the language code, so zh-CN and zh-TW both give "zh" and
            // both pass isZh.
            Locale locale =  context.getResources().getConfiguration().getLocales().get(0);
            return locale.getLanguage();
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isGuest(){
        List<WalletDataDB> list = WalletDBHelper.getAllWallet();
        // A null or empty wallet list both count as guest.
        if (list == null || list.size() <= 0){
            return true;
        }

        return false;
    }

    public static boolean isZh(Context context){
        if(CommonUtils.getLocalLang(context).equals("zh")){
            return true;
        }
        return false;
    }

    public static boolean isEn(Context context){
        if(CommonUtils.getLocalLang(context).equals("en")){
            return true;
        }
        return false;
    }


    //复制到粘贴板
    public static void copy(Context context ,String text){
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
        // Stored with no label as plain text.
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
    }
    public static void paste(Context context ,EditText editText){
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // An empty clipboard leaves the field unchanged; only the first item's text is used.
        if(clipData != null){
            if(clipData.getItemCount() > 0){
                editText.setText(clipData.getItemAt(0).getText());
            }
        }
    }

    public static HashMap<String, Boolean> expandMap = new HashMap<>();

    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // On newer Android versions this list holds only packages visible to the app, so an
        // installed package can be reported as absent; the collected names are then searched one
        // by one.
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                packageNames.add(infos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
}
