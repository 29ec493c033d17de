/*
 * Keeps records of downloaded web-page bundles in the MMKV store "app_h5" and turns them into
 * local folders and loadable URLs. Each record is an H5Page serialized to JSON with Gson. It is
 * stored either under a key the caller gives, such as main or sub, or, for event pages, under a
 * key built from the page's name and version. The main and sub URL builders read a stored record
 * and check that its index.html exists on disk. If it does not, they fall back to a copy bundled
 * in the app's assets.
 */
package com.obmevo.wallet.other;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.obmevo.wallet.http.api.H5ZipUpdateApi;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.eth.utils.Md5Utils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;

public class AppH5Manage {

    /**
     * One store is shared by every caller, so keys must not clash between the fixed page-type keys
     * and the derived event keys.
     */
    private static final MMKV mk = MMKV.mmkvWithID("app_h5");

    private static AppH5Manage sInstance;
    public static final String H5_EVENT = "active";//活动h5
    public static final String H5_MAIN = "main";//交易
    public static final String H5_SECOND = "sub";//交易
    public static final String H5_BLOCKCHAIN = "sdk";//SDK

    /**
     * Lazily creates the single instance, checking again inside the class lock so concurrent first
     * calls still build only one object.
     */
    public static AppH5Manage getInstance() {
        if (sInstance == null) {
            synchronized (AppH5Manage.class) {
                if (sInstance == null) {
                    sInstance = new AppH5Manage();
                }
            }
        }
        return sInstance;
    }

    /**
     * 下载的file　path需特殊处理成唯一地址
     */
    public String downFilePath(String ext){
        // The creation tag plus a millisecond timestamp keeps downloads started in the same second
        // apart; ext is appended with no separator, so a caller passes something like ".zip".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss_SSS");
        return PathUtils.getInternalAppCachePath() + "/" + ETHWalletUtils.getCreateTag() + "_"
                + TimeUtils.getNowString(simpleDateFormat) + ext;
    }


    public String h5UnZipPath(){
        return PathUtils.getInternalAppFilesPath() + "/h5/";
    }
    public void saveH5Page(String key , H5ZipUpdateApi.H5Page page){
            // A null page deletes the key rather than storing a JSON null.
            if(page == null ){
                 mk.remove(key);
            }else {
                mk.encode(key ,new Gson().toJson(page));
            }
    }

    public H5ZipUpdateApi.H5Page getH5Page(String key){
        // decodeString gives null for a missing key and Gson returns null for null input, so an
        // unknown key yields null rather than throwing.
        String json = mk.decodeString(key);
        return new Gson().fromJson(json,H5ZipUpdateApi.H5Page.class);
    }

    public String getH5ActiveKey(H5ZipUpdateApi.H5Page h5Page){
        if(h5Page == null){
            return "";
        }
        // Name and version are joined before hashing, so a new version gets a new key and does not
        // overwrite the record of an older one.
        return H5_EVENT + Md5Utils.md5(h5Page.getName() + h5Page.getVer());
    }

    public String getH5ActivityPath(H5ZipUpdateApi.H5Page h5Page){
        if(h5Page == null){
            return "";
        }
        // The unzip folder mirrors the event key: the same hash, placed under h5/active/.
        return  h5UnZipPath() + H5_EVENT + "/" + Md5Utils.md5(h5Page.getName() + h5Page.getVer());
    }
    /**
     * 保存活动页面数据
     */
    public void saveH5ActivePage(H5ZipUpdateApi.H5Page page){
        if(page == null ){
            return;
        }
        mk.encode(getH5ActiveKey(page) ,new Gson().toJson(page));
    }

    /**
     * 获取活动页面数据
     */
    public H5ZipUpdateApi.H5Page getH5ActivePage(H5ZipUpdateApi.H5Page h5Page){
        // Looks up the key that saveH5ActivePage derived, so only the name and version of the
        // argument matter, not its other fields.
        String json = mk.decodeString(getH5ActiveKey(h5Page));
        return new Gson().fromJson(json,H5ZipUpdateApi.H5Page.class);
    }

    /**
     * 区块链地址path
     */
    public String h5BlockchainPath(){
       return h5UnZipPath() + AppH5Manage.H5_BLOCKCHAIN + "/index.html";
    }

    public String h5MainAssets(){
        H5ZipUpdateApi.H5Page h5Page = AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN);
        // The stored file path is treated as a folder and is used only while its index.html is a
        // regular file; otherwise the bundled asset page is returned.
        if(h5Page !=null && StringCheckUtil.isNotEmpty(h5Page.getFilePath())){
            String path =  h5Page.getFilePath() + "/index.html";
            if(FileUtils.isFile(path)){
                return "file://" + path;
            }
        }
        return "file:///android_asset/h5/detail/index.html";
    }
    public String DexMainAssets(){
        H5ZipUpdateApi.H5Page h5Page = AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_SECOND);
        if(h5Page !=null && StringCheckUtil.isNotEmpty(h5Page.getFilePath())){
            String path =  h5Page.getFilePath() + "/index.html";
            if(FileUtils.isFile(path)){
                return "file://" + path;
            }
        }
        return "file:///android_asset/h5/dex/index.html";
    }

    /**
     * Unlike the two builders above, this ignores any downloaded copy and always points at the
     * bundled SDK page.
     */
    public String h5BlockchainAssets(){
        return "file:///android_asset/h5/sdk/index.html";
    }

}
