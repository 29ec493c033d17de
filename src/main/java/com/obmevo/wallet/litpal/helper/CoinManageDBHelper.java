/*
 * Keeps one CoinManageDB row per wallet and coin in LitePal, keyed by userId plus a chain-symbol
 * identifier. formatDB maps a server chain and token into such a row and writes it through the
 * synchronized saveOrUpdate. update, refreshDefaultCoin and the two refreshSelectCoin methods
 * change display and selection flags on existing rows. Many queries are limited to the current
 * wallet through GlobalHelper.WalletID. Flags copied from the server are inverted, so 1 becomes 0,
 * and the queries treat 0 as set, e.g. isMainCoin=0 for main-chain coins and isDefault=0 for coins
 * shown by default.
 */
package com.obmevo.wallet.litpal.helper;

import android.text.TextUtils;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.litepal.LitePal;

public class CoinManageDBHelper {


    /**
     * The key is chain name and symbol, e.g. "ETH" and "USDT" give "ETH-USDT". The lookup and a
     * new row's owner come from userId.
     */
    public static void formatDB(NewCoinFormRequestAndBodyBean.Bean bean, NewCoinFormRequestAndBodyBean.Bean.Tokens tokens, int index, String userId) {
        String uniquelyIdentifies = bean.getChainName() + "-" + tokens.getSymbol();
        // The lookup comes first so that an existing row is kept: the flags inside the if are set
        // only on first insert, and a later default toggle made by the user survives a re-sync.
        CoinManageDB coinManageDB = LitePal.where("userId=? and uniquelyIdentifies=?", userId, uniquelyIdentifies).findFirst(CoinManageDB.class);
        if (coinManageDB == null){
            coinManageDB = new CoinManageDB();
            // A server tokenFlag of 1 is stored as 0, which getSelectCoinManageForm reads as shown
            // by default; any other value is stored as 1.
            coinManageDB.setIsDefault(tokens.getTokenFlag() == 1 ? 0 : 1);//用来判断是否为默认显示
            // coinType 1 marks a main-chain coin, stored as isMainCoin 0, which is the value that
            // getMainCoinManageForm and getMainCoin look for.
            coinManageDB.setIsMainCoin(tokens.getCoinType() == 1 ? 0 : 1);
            coinManageDB.setTokenFlag(tokens.getTokenFlag() == 1 ? 0 : 1);
            coinManageDB.setUserId(userId);
        }
        // Only main-chain coins keep the caller's index; every other token gets Integer.MAX_VALUE,
        // so it compares greater than any real index.
        coinManageDB.setIndex(tokens.getCoinType() != 1 ? Integer.MAX_VALUE : index);
        coinManageDB.setUniquelyIdentifies(uniquelyIdentifies);
        coinManageDB.setChainId(bean.getId());
        coinManageDB.setChainName(bean.getChainName());
        // 冗余字段对应 链的区块链名称（ETH、HECO、BNB）用来根据主链名称差币用的
        coinManageDB.setMainName(bean.getChainCode());
        coinManageDB.setAppShowSymbol(tokens.getAppShowSymbol());
        coinManageDB.setNetType(bean.getChainType());
        coinManageDB.setChainIcon(bean.getIcon());
        coinManageDB.setClientShowName(tokens.getClientShowName());

        coinManageDB.setCoinId(tokens.getId());
        // The symbol fills both name and tokenName, which are the columns read by getSelectChain,
        // getSelectName and getSelectTokenByChainaNameAndName.
        coinManageDB.setName(tokens.getSymbol());
        coinManageDB.setTokenName(tokens.getSymbol());
        coinManageDB.setCoinFullName(tokens.getFullName());
        coinManageDB.setIcon(tokens.getLogoUrl());
        coinManageDB.setPopular(tokens.getPopular());
        coinManageDB.setTokenAddress(tokens.getContractAddress());
        // isShow goes back to 0 on every write. If isShowFlag sets all rows to 1 before a sync and
        // clearData runs after it, then only rows that this sync did not rewrite are deleted.
        coinManageDB.setIsShow(0);
        coinManageDB.setExchange(tokens.getIsExchange() == 1 ? 0 : 1);//兑币
        coinManageDB.setBuy(tokens.getIsBuy() == 1 ? 0 : 1);//买币
        // formatDB writes through the synchronized saveOrUpdate, unlike update, which calls
        // LitePal directly.
        CoinManageDBHelper.saveOrUpdate(coinManageDB);
    }

    /**
     * Updates the row whose userId and uniquelyIdentifies match, or inserts one when none matches.
     * The class lock stops two callers of this method from both missing the row and both inserting
     * it.
     */
    public synchronized static void saveOrUpdate(CoinManageDB coinManageDB){
        coinManageDB.saveOrUpdate("userId=? and uniquelyIdentifies=?", coinManageDB.getUserId(), coinManageDB.getUniquelyIdentifies());
    }

    public static void update(CoinManageDB coinManageDB){
        // A null or empty balance skips the check. A positive balance forces isDefault and
        // tokenFlag to 0, so a coin that holds funds always stays in the default list. A balance
        // that is not a number makes parseDouble throw before anything is written.
        if (!TextUtils.isEmpty(coinManageDB.getBalance())){
            if (Double.parseDouble(coinManageDB.getBalance()) > 0){
                coinManageDB.setIsDefault(0);
                coinManageDB.setTokenFlag(0);
            }
        }
        coinManageDB.saveOrUpdate("userId=? and uniquelyIdentifies=?", coinManageDB.getUserId(), coinManageDB.getUniquelyIdentifies());

    }

    /**
     * 切换默认币
     */
    public static void refreshDefaultCoin(CoinManageDB coinManageDB){
        // Flips isDefault between 0 and 1 and sets tokenFlag to the same new value.
        // update may then force both to 0 if the balance is positive.
        int isDefault = coinManageDB.getIsDefault() == 1 ? 0 : 1;
        coinManageDB.setIsDefault(isDefault);
        coinManageDB.setTokenFlag(isDefault);
        update(coinManageDB);
    }



    /**
     * 拿到所有
     */
    public static List<CoinManageDB> getAllGetCoinManageForm() {
        // Returns the rows of every wallet, not just the current one.
        return LitePal.findAll(CoinManageDB.class);
    }

    /**
     * 管理币 所有列表
     */
    public static List<CoinManageDB> getCoinManageForm() {
        return LitePal.where("userId=?", GlobalHelper.WalletID).find(CoinManageDB.class);
    }

    /**
     * 获取所有选择好的币种
     */
    public static List<CoinManageDB> getSelectCoinManageForm() {
        return LitePal.where("userId=? and isDefault=?", GlobalHelper.WalletID, "0").find(CoinManageDB.class);
    }

    /**
     * 获取所有 有资产 展示的币种 并降序排列
     */
    public static List<CoinManageDB> getWalletTokenFormHasAmount() {
        // balance is stored as text, so the cast makes both the filter and the descending order
        // numeric; compared as text, "9" would sort above "10". A null balance fails the > 0 test.
        return LitePal.where("userId=? and CAST(balance AS REAL) > 0", GlobalHelper.WalletID).order("CAST(balance AS REAL) desc").find(CoinManageDB.class);
    }

    public static List<CoinManageDB> getSortList(List<CoinManageDB> listData) {
        // 将 listData 按照余额×价格从低到高排列
        return listData.stream().sorted(Comparator.comparing(coinManageDB -> Double.parseDouble(FilterHelper.filterNullValue(coinManageDB.getBalance(), "0")) * Double.parseDouble(FilterHelper.filterNullValue(coinManageDB.getPrice(), "0")))).collect(Collectors.toList());
    }

    /**
     * 获取所有主链
     */
    public static List<CoinManageDB> getMainCoinManageForm() {
        return LitePal.where("userId=? and isMainCoin=?", GlobalHelper.WalletID, "0").find(CoinManageDB.class);
    }

    /**
     * 获取币种
     */
    public static List<CoinManageDB> getSelectCoinForm(String name) {
        // Matches the name across all wallets, unlike getSelectOnlyCoinForm, which also filters on
        // the current userId.
        return LitePal.where("name=?", name).find(CoinManageDB.class);
    }

    public static List<CoinManageDB> getSelectOnlyCoinForm(String name) {
        return LitePal.where("name=? and userId=?", name,  GlobalHelper.WalletID).find(CoinManageDB.class);
    }

    /**
     * 缺省币列表
     */
    public static List<CoinManageDB> getSelectCoinTypeForm(String networkType) {
        // networkType is compared with the chainName column, and only rows with isDefault 0 are
        // returned.
        return LitePal.where("userId=? and chainName=? and isDefault=?", GlobalHelper.WalletID, networkType, "0").find(CoinManageDB.class);
    }

    /**
     * 通过主链名称查询 所有币
     *
     * @param mainName 主链名称
     */
    public static List<CoinManageDB> getSelectCoinByMainName(String mainName) {
        return LitePal.where("userId=? and mainName=?", GlobalHelper.WalletID, mainName).find(CoinManageDB.class);
    }

    /**
     * 根据币种标识 查询
     *
     * @param signature 币种标识（链名称-币种符号）
     */
    public static CoinManageDB getSelectTag(String signature) {
        // Returns null when the current wallet has no row for that key.
        return LitePal.where("userId=? and uniquelyIdentifies=?", GlobalHelper.WalletID, signature).findFirst(CoinManageDB.class);
    }

    /**
     * 通过标识 查询该主链 所有币列表
     *
     * @param signature 币种标识（链名称-币种符号）
     */
    public static List<CoinManageDB> getSelectTagList(String signature) {
        // Runs two queries: it finds the coin, then returns every coin of the current wallet that
        // shares its mainName. An unknown key gives an empty list, never null.
        CoinManageDB coinManageDB  = LitePal.where("userId=? and uniquelyIdentifies=?", GlobalHelper.WalletID, signature).findFirst(CoinManageDB.class);
        if (coinManageDB != null){
            return getSelectCoinByMainName(coinManageDB.getMainName());
        }
        return new ArrayList<>();
    }

    public static CoinManageDB getSelectMainCoin(String chainName) {
        return LitePal.where("userId=? and isMainCoin=? and chainName=?", GlobalHelper.WalletID, "0", chainName).findFirst(CoinManageDB.class);
    }

    public static CoinManageDB getSelectToken(String tokenName) {
        // This query is not limited to a wallet, so with several wallets it can return another
        // wallet's row.
        return LitePal.where("tokenName=?", tokenName).findFirst(CoinManageDB.class);
    }

    public static CoinManageDB getSelectChain(String name) {
        return LitePal.where("userId=? and name=?", GlobalHelper.WalletID, name).findFirst(CoinManageDB.class);
    }

    public static List<CoinManageDB> getSelectMain(String chainName) {
        return LitePal.where("userId=? and chainName=?", GlobalHelper.WalletID, chainName).find(CoinManageDB.class);
    }

    public static CoinManageDB getSelectMainOne(String mainName, String tokenAddress) {
        // COLLATE NOCASE applies only to the tokenAddress comparison, so contract addresses match
        // whatever their letter case.
        return LitePal.where("userId=? and mainName=? and tokenAddress=? COLLATE NOCASE", GlobalHelper.WalletID, mainName, tokenAddress).findFirst(CoinManageDB.class);
    }

    public static CoinManageDB getSelectTokenByChainaNameAndName(String symbol, String tokenName) {
        // The parameter named symbol is compared with mainName. The lower-case column names work
        // because SQLite matches column names without regard to case.
        return LitePal.where("userId=? and mainname=? and tokenname=?", GlobalHelper.WalletID, symbol, tokenName).findFirst(CoinManageDB.class);
    }

    /**
     * 先按 description 查询，查不到时不限定 description 再查
     */
    public static CoinManageDB getSelectTokenByChainaNameAndName(String symbol, String tokenName , String description) {
        CoinManageDB coinManageDB = LitePal.where("userId=? and mainname=? and tokenname=? and description = ?", GlobalHelper.WalletID, symbol, tokenName, description).findFirst(CoinManageDB.class);
        if (coinManageDB == null){
            // The fallback can return a row with a different description, or null when neither
            // query matches.
            coinManageDB = CoinManageDBHelper.getSelectTokenByChainaNameAndName(symbol,tokenName);
        }
        return coinManageDB;
    }

    /**
     * 通过名称查询
     */
    public static CoinManageDB getSelectName(String name) {
        return LitePal.where("name=?", name).findFirst(CoinManageDB.class);
    }

    public static CoinManageDB getSelectChain() {
        // Finds the row that refreshSelectCoin(CoinManageDB) marked with isSelect 0. After the
        // no-argument refreshSelectCoin every row holds 1, and this returns null.
        return LitePal.where("userId=? and isSelect=?", GlobalHelper.WalletID, "0").findFirst(CoinManageDB.class);
    }


    /**
     * 切换网络
     */
    public static void refreshSelectCoin(CoinManageDB coinManageDB) {
        // Rows are taken from the passed coin's userId, not from GlobalHelper.WalletID.
        List<CoinManageDB> list = LitePal.where("userId=?", coinManageDB.getUserId()).find(CoinManageDB.class);
        for (CoinManageDB coutCoinManageDB : list) {
            // Rows whose uniquelyIdentifies equals the chosen coin's get isSelect 0; all other
            // rows get 1.
            boolean coutCoinManage = !coinManageDB.getUniquelyIdentifies().equals(coutCoinManageDB.getUniquelyIdentifies());
            coutCoinManageDB.setIsSelect(coutCoinManage ? 1 : 0);
            // Each row is written through update, so a positive balance also resets that row's
            // isDefault and tokenFlag to 0 here.
            update(coutCoinManageDB);
        }

        // 选择 当前显示的信息 和当前币显示的信息
        GlobalHelper.setChainName(coinManageDB.getChainName(), coinManageDB.getMainName());
        GlobalHelper.setSelectCoin(coinManageDB.getName());
    }

    /**
     * 全网
     */
    public static void refreshSelectCoin() {
        List<CoinManageDB> list = LitePal.where("userId=?", GlobalHelper.WalletID).find(CoinManageDB.class);
        for (CoinManageDB coutCoinManageDB : list) {
            // Clears the selection on every row of the current wallet, so getSelectChain() finds
            // nothing afterwards.
            coutCoinManageDB.setIsSelect(1);
            update(coutCoinManageDB);
        }
        // The same localized "all" string fills all three arguments.
        GlobalHelper.selectNetInformation(AppApplication.getInstance().getString(R.string.str_all), AppApplication.getInstance().getString(R.string.str_all), AppApplication.getInstance().getString(R.string.str_all));
    }

    /**
     * 获取筛选的币种以,号隔开
     */
    public static String getSelectCoinFormJoiningString() {
        String splicingCoinFormName = LitePal.where("userId=?", GlobalHelper.WalletID).find(CoinManageDB.class).stream().map(CoinManageDB::getName).collect(Collectors.joining(","));
        // A wallet with no rows returns "" without splitting.
        if (TextUtils.isEmpty(splicingCoinFormName)) return "";
        //去除重复
        String[] namesList = splicingCoinFormName.split(",");
        // distinct keeps the order of first appearance, e.g. "ETH,USDT,ETH" becomes "ETH,USDT".
        return Arrays.stream(namesList).distinct().collect(Collectors.joining(","));
    }


    public static List<NewCoinDB> getSelectAllCoinForm() {
        String getSelectCoinFormJoiningString = getSelectCoinFormJoiningString();
        // A coinName passes only when it equals one of the names in the joined string, e.g.
        // "ETH" in "ETH,USDT".
        List<String> selectNames = Arrays.asList(getSelectCoinFormJoiningString.split(","));
        // Reads every NewCoinDB row and filters in memory, so the cost grows with the size of the
        // whole table.
        return LitePal.findAll(NewCoinDB.class).stream().filter(newCoinDB -> selectNames.contains(newCoinDB.getCoinName())).collect(Collectors.toList());
    }

    public static String getETHCoinName(String mainName, String netName, String tourist) {
        // Not limited to a wallet. contains is a substring test, not equality, and "ETH" is
        // returned when no row matches.
        Optional<CoinManageDB> optional = LitePal.where("mainName=? and netName=?", mainName, netName).find(CoinManageDB.class).stream().filter(coinManageDB -> coinManageDB.getName().contains(tourist)).findFirst();
        return optional.isPresent() ? optional.get().getName() : "ETH";
    }

    public static String getCoinName(String mainName, String tokenName) {
        CoinManageDB coin = LitePal.where("mainName=? and tokenName=?", mainName, tokenName).findFirst(CoinManageDB.class);
        // Returns null when no row matches the chain and token name.
        return coin == null ? null : coin.getName();
    }

    // 这里是获取母币
    public static CoinManageDB getMainCoin(String mainName) {
        // Uses a literal 0 in place of a bound argument, and is not limited to the current wallet.
        return LitePal.where("mainName=? and ismaincoin=0", mainName).findFirst(CoinManageDB.class);
    }

    public static List<CoinManageDB> getAllMainCoin() {
        return LitePal.where("userId=? and ismaincoin=?", GlobalHelper.WalletID,"0").find(CoinManageDB.class);
    }

    public synchronized static void clearData() {
        // Removes rows of all wallets whose isShow is still 1. formatDB writes 0, so rows
        // rewritten since isShowFlag are kept.
        LitePal.deleteAll(CoinManageDB.class, "isShow=?", String.valueOf(1));
    }

    public synchronized static void isShowFlag() {
        // Loads every row of every wallet and saves each one separately, with no batching.
        List<CoinManageDB> all = LitePal.findAll(CoinManageDB.class);
        for (CoinManageDB coinManageDB : all) {
            coinManageDB.setIsShow(1);
            coinManageDB.save();
        }
    }

    public synchronized static void clearUserData(String walletID) {
        // Removes every coin row of the given wallet, whatever its flags.
        LitePal.deleteAll(CoinManageDB.class, "userId=?", walletID);
    }

}
