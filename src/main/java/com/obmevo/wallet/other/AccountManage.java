/*
 * Persists account, settings, theme and lock state in the MMKV store with id "app", through one
 * lazily created shared instance. Objects such as the token, user, system config and chain list
 * are kept as Gson JSON strings. Clearing one writes "", and its getter treats that as null. Each
 * method reopens the "app" store, and the class keeps no state besides its instance. The lock
 * helpers combine stored timestamps with the current clock: getLockApp expires the app lock after
 * five minutes, and isLock compares the leave time with a lock interval in minutes.
 */
package com.obmevo.wallet.other;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmevo.wallet.http.api.GetSysConfigApi;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.api.h5.GetTokenApi;
import com.obmevo.wallet.http.model.ChainVo;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 账号管理
 */
public class AccountManage {

    /**
     * Holds the only instance. Every value lives in MMKV, not in fields.
     */
    private static AccountManage sInstance;

    /**
     * Double-checked creation: the synchronized block is entered only while the instance is still
     * null.
     */
    public static AccountManage getInstance() {
        if (sInstance == null) {
            synchronized (AccountManage.class) {
                if (sInstance == null) {
                    sInstance = new AccountManage();
                }
            }
        }
        return sInstance;
    }

    public GetTokenApi.Token getToken() {
        // Absent or cleared ("") token data yields null instead of a parse attempt.
        String json = MMKV.mmkvWithID("app").decodeString("user_token");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, GetTokenApi.Token.class);
    }

    public void saveToken(GetTokenApi.Token token) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        if (token == null) {
            // A null token is stored as "" rather than removed, and getToken reads that back as
            // null.
            mmkv.encode("user_token", "");
        } else {
            mmkv.encode("user_token", new Gson().toJson(token));
        }
    }

    public LoginApi.UserBean getUser() {
        String json = MMKV.mmkvWithID("app").decodeString("user");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginApi.UserBean.class);
    }

    /**
     * Unlike updateUser, this also sets the login flag to true or false depending on whether a
     * user was passed.
     */
    public void saveUser(LoginApi.UserBean user) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        if (user == null) {
            mmkv.encode("user", "");
            setIsLogin(false);
        } else {
            mmkv.encode("user", new Gson().toJson(user));
            setIsLogin(true);
        }
    }



    public void setSysConfig(GetSysConfigApi.sysConfig config){
        MMKV mmkv = MMKV.mmkvWithID("app");
        if(config == null){
            mmkv.encode("sysConfig","");
        }else{
            mmkv.encode("sysConfig", new Gson().toJson(config));
        }
    }

    public GetSysConfigApi.sysConfig getSysConfig(){
        String json = MMKV.mmkvWithID("app").decodeString("sysConfig");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json, GetSysConfigApi.sysConfig.class);
    }

    /**
     * 更新用户信息，不改变登录状态
     */
    public void updateUser(LoginApi.UserBean user) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        if (user != null) {
            mmkv.encode("user", new Gson().toJson(user));
        }
    }

    /**
     * Reads the stored user, replaces its token and saves it with saveUser, which also sets login
     * to true. It expects a user to be stored already, since getUser's result is used without a
     * null check.
     */
    public void updateToken(String token) {
        AccountManage accountManage = AccountManage.getInstance();
        LoginApi.UserBean user = accountManage.getUser();
        user.setToken(token);
        saveUser(user);
    }

    public boolean isLogin() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Reads false until setIsLogin or saveUser has written the flag.
        return mmkv.decodeBool("login", false);
    }

    public void setIsLogin(boolean isLogin) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("login", isLogin);
    }


    public void setIsFirstIn(boolean isFirstIn){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isFirstIn", isFirstIn);
    }

    public boolean isFirstIn(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isFirstIn", false);
    }

    public void setInstall(String isInstall){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("installId", isInstall);
    }
    public String getInstallId(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeString("installId", "");
    }

    public void setOpenGoogleAuth(boolean isOpen){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isOpenGoogleAuth", isOpen);
    }

    public boolean isOpenGoogleAuth(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isOpenGoogleAuth", false);
    }

    public void setOpenFingerAuth(boolean isOpen){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isOpenFingerAuth", isOpen);
    }

    public boolean isOpenFingerAuth(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isOpenFingerAuth", false);
    }


    public void setIsAddGoogleAuth(boolean isOpen){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isAddGoogleAuth", isOpen);
    }

    public boolean isSyncPayPassword(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isSyncPayPassword", false);
    }

    public void setSyncPayPassword(boolean isOpen){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isSyncPayPassword", isOpen);
    }

    public boolean isHasCilckAccountStatus(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isHasCilckAccountStatus", false);
    }

    public void setHasCilckAccountStatus(boolean isOpen){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("isHasCilckAccountStatus", isOpen);
    }

    public boolean isAddGoogleAuth(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("isAddGoogleAuth", false);
    }

    public void setPayType(int payType){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("payType", payType);
    }

    public int getThemeType(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns 2 when no theme type has been stored.
        return mmkv.decodeInt("ThemeType", 2);
    }

    public void setThemeType(int Type){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("ThemeType", Type);
    }

    public int getMerchantId(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns -1 when no merchant id has been stored.
        return mmkv.decodeInt("merchantId", -1);
    }

    public void setMerchantId(int id){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("merchantId", id);
    }

    public int getPayType(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("payType", 0);
    }

    /**
     * 缓存用户可用的地址列表
     */
    public void saveUserCacheAddress(String cacheAddress) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("cacheAddress", cacheAddress);
    }

    public String getUserCacheAddress() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeString("cacheAddress");
    }

    /**
     * 缓存用户用户标识
     */
    public void saveUserCacheWalletTag(String walletName, String tag) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // The wallet name itself is the key in the shared "app" store, with no prefix.
        // getUserCacheWalletTag returns "" when no entry exists.
        mmkv.encode(walletName, tag);
    }

    /**
     * 获取用户标识
     */
    public String getUserCacheWalletTag(String walletName) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeString(walletName, "");
    }

    /**
     * 删除缓存用户用户标识
     */
    public void removeUserCacheWalletTag(String walletName) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove(walletName);
    }

    /**
     * 保存链配置信息
     *
     * @param config 原始字符串文本
     */
    public void saveChainConfig(String config) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("chainConfig", config);
    }

    /**
     * 获取链配置信息
     */
    public JSONArray getChainConfig() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        String configStr = mmkv.decodeString("chainConfig");
        // Missing or empty config gives an empty array. Stored text that is not a valid JSON array
        // surfaces as a RuntimeException wrapping the JSONException.
        if (TextUtils.isEmpty(configStr)) return new JSONArray();
        try {
            JSONArray configJsonArray = new JSONArray(configStr);
            return configJsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void saveAccountFingerCode(String fingerCode) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("FingerCode", fingerCode);
    }

    public String getAccountFingerCode() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeString("FingerCode");
    }

    public void removeFingerCode() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove("FingerCode");
    }

    /**
     * 删除临时缓存的地址
     */
    public void removeUserCacheAddress() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove("cacheAddress");
    }

    /**
     * 清除用户信息
     */
    public void removeUser() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Clears login state, auth switches, pay type and the cached address, and also isFirstIn.
        // The token, theme, lock settings and chain data are kept.
        mmkv.removeValuesForKeys(new String[]{
                "user",
                "login",
                "payType",
                "isAddGoogleAuth",
                "isOpenGoogleAuth",
                "isOpenFingerAuth",
                "isFirstIn",
                "cacheAddress",
                "isHasCilckAccountStatus"
        });
    }

    /**
     * 清除注销信息
     */
    public void removeAccount() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Same keys as removeUser except isFirstIn, so that flag survives this clear.
        mmkv.removeValuesForKeys(new String[]{
                "user",
                "login",
                "payType",
                "isAddGoogleAuth",
                "isOpenGoogleAuth",
                "isOpenFingerAuth",
                "cacheAddress",
                "isHasCilckAccountStatus"
        });
    }


    public void setLockType(int lockType){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("lockType", lockType);
    }
    public int gettLockType(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns 3 when unset. isLock treats 0 as locking disabled.
        return mmkv.decodeInt("lockType", 3);
    }
    public void setThemeColorType(int themeColorType){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("ThemeColorType", themeColorType);
    }
    public int getThemeColorType(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("ThemeColorType", 1);
    }

    public void setThemeColor(int themeColor){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("ThemeColor", themeColor);
    }
    public int getThemeColor(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns this default color value until setThemeColor stores one.
        return mmkv.decodeInt("ThemeColor", 0xFF2FD15B);
    }

    public void setThemeLightColor(int themeColor){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("ThemeLightColor", themeColor);
    }
    public int getThemeLightColor(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("ThemeLightColor", 0xFF21CA87);
    }

    public void setThemeEnableLightColor(int themeColor){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("ThemeEnableLightColor", themeColor);
    }
    public int getThemeEnableLightColor(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("ThemeEnableLightColor", 0xAA21CA87);
    }

    public void setGreenStyle(int greenStyle){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("GreenStyle", greenStyle);
    }
    public int getGreenStyle(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("GreenStyle", 0);
    }

    public void setLockApp(int lockType){
        // Only the value 1 stamps lockAppTime with the current time. Other values keep the
        // previous stamp.
        if(lockType == 1){
            setLockAppTime(System.currentTimeMillis());
        }
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("lockApp", lockType);
    }
    public int getLockApp(){
        // If more than 5 minutes (300000 ms) have passed since the stamp, the value is reset to 0
        // and 0 is returned. With no stamp stored, the default 0 makes the difference the whole
        // current time, so the result is 0.
        if(System.currentTimeMillis() - gettLockAppTime() > 5 * 60 * 1000L){
            setLockApp(0);
            return 0;
        }
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("lockApp", 0);
    }

    public void setLockTime(int lockType){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("lockTime", lockType);
    }

    public boolean getNetState(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeBool("NetState", false);
    }

    public void setNetState(boolean netState){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("NetState", netState);
    }

    public int getDexState(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("DexStatus", 0);
    }

    public void setDexState(int state){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("DexStatus", state);
    }

    public int getLockTime(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("lockTime", 0);
    }
    public void setLeaveTime(long time){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("leaveTime", time);
    }
    public long getLeaveTime(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns 1 when no leave time has been stored, which isLock then treats as a very old
        // departure.
        return mmkv.decodeLong("leaveTime", 1);
    }

    private void setLockAppTime(long time){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("lockAppTime", time);
    }
    public long gettLockAppTime(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeLong("lockAppTime", 0);
    }

    public void setNeedLock(int needLock){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("NeedLock", needLock);
    }
    public int getNeedLock(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt("NeedLock", 1);
    }


    /**
     * 获取钱包显示唯一标识
     */
    public int getWalletNameTag(){
        // Returns the stored counter and writes counter plus one, so successive calls yield 1, 2,
        // 3 and so on, with each call using up a number.
        MMKV mmkv = MMKV.mmkvWithID("app");
        int tag = mmkv.decodeInt("walletNameTag", 1);
        mmkv.encode("walletNameTag", tag + 1);
        return tag;
    }

    public long getNeedUpdateTime(){
        return MMKV.mmkvWithID("app").decodeLong("NeedUpdate", 0L);
    }

    public void setNeedUpdateTime(long time){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.encode("NeedUpdate", time);
    }

    /**
     * 保存链数据
     */
    public void saveChainVoDatas(List<ChainVo> chainVo){
        MMKV mmkv = MMKV.mmkvWithID("app");
        // A null or empty list is stored as "", so getChainVoDatas returns null rather than an
        // empty list.
        if(chainVo== null || chainVo.isEmpty()){
            mmkv.encode("chainVoList","");
            return;
        }
        mmkv.encode("chainVoList", new Gson().toJson(chainVo));
    }

    public List<ChainVo> getChainVoDatas(){
        String json = MMKV.mmkvWithID("app").decodeString("chainVoList");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        // TypeToken carries the generic List<ChainVo> type that a plain class literal cannot
        // express.
        return new Gson().fromJson(json, new TypeToken<List<ChainVo>>(){}.getType());
    }

    public void removeChainVoDatas(){
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove("chainVoList");
    }

    /**
     * 检测钱包是否锁定
     */
    public boolean isLock(){
        // With locking enabled, the app locks once the time since leaving exceeds lockTime
        // minutes. For example, lockTime 5 and leaving 6 minutes ago compares 360000 ms with
        // 300000 ms and returns true. With the default lockTime 0, any elapsed time locks.
        int type = AccountManage.getInstance().gettLockType();
        if(type == 0){
            return false;
        }
        //获取到锁屏的间隔
        int lockTime = AccountManage.getInstance().getLockTime();

        //离开时间距今超过间隔时间 则锁定

        return System.currentTimeMillis() - AccountManage.getInstance().getLeaveTime() > lockTime * 60L * 1000L;

    }

}
