/*
 * Stores per-token rows for wallets in the NewCoinDB table and answers lookups on them. formatDB
 * turns a server chain bean and one of its tokens into a row keyed by user id, wallet address and
 * a chain-symbol tag. saveOrUpdate then writes that row, updating a match or inserting a new one.
 * Most lookups scope rows to the user id held in GlobalHelper.WalletID, so switching wallets there
 * changes what they return. isShowFlag, formatDB and clearData share the isShow column, and
 * deleting an address also recomputes balances in the selected-coin table.
 */
package com.obmevo.wallet.litpal.helper;

import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.litepal.LitePal;

public class NewCoinDBHelper {

    /**
     * Reuses the existing row for this user, address and tag, so columns not set here, such as
     * balance, keep their stored values. Server flags are inverted on the way in: coinType 1
     * stores isDefault 0, the value getMainCoin looks for, and isExchange or isBuy of 1 store 0
     * while any other value stores 1. Setting isShow to 0 keeps the row out of a later clearData.
     */
    public static void formatDB(String userId, String walletAddress, NewCoinFormRequestAndBodyBean.Bean bean, NewCoinFormRequestAndBodyBean.Bean.Tokens tokens) {
        //唯一标识
        String uniquelyIdentifies = bean.getChainName() + "-" + tokens.getSymbol();
        NewCoinDB currentWalletTokenInformation = getSelectMainWalletToken(userId, walletAddress, uniquelyIdentifies);
        if (currentWalletTokenInformation == null) {
            currentWalletTokenInformation = new NewCoinDB();
            currentWalletTokenInformation.setUniquelyIdentifies(uniquelyIdentifies);
            currentWalletTokenInformation.setUserId(userId);
        }
        currentWalletTokenInformation.setChainName(bean.getChainName());
        currentWalletTokenInformation.setCoinName(tokens.getSymbol());
        currentWalletTokenInformation.setMainCoinName(bean.getChainCode());
        currentWalletTokenInformation.setCoinId(tokens.getId());
        currentWalletTokenInformation.setChainId(tokens.getChainId());
        currentWalletTokenInformation.setClientShowName(tokens.getClientShowName());
        currentWalletTokenInformation.setAppShowSymbol(tokens.getAppShowSymbol());
        currentWalletTokenInformation.setIcon(tokens.getLogoUrl());
        currentWalletTokenInformation.setPopular(tokens.getPopular());
        currentWalletTokenInformation.setAmount(tokens.getAmount());
        currentWalletTokenInformation.setIsDefault(tokens.getCoinType() == 1 ? 0 : 1);
        currentWalletTokenInformation.setId(bean.getId());
        currentWalletTokenInformation.setTokenFlag(tokens.getTokenFlag());
        currentWalletTokenInformation.setDecimals(tokens.getDecimals());
        currentWalletTokenInformation.setWalletAddress(walletAddress);
        currentWalletTokenInformation.setTokenAddress(tokens.getContractAddress());
        currentWalletTokenInformation.setIsShow(0);
        currentWalletTokenInformation.setExchange(tokens.getIsExchange() == 1 ? 0 : 1);
        currentWalletTokenInformation.setBuy(tokens.getIsBuy() == 1 ? 0 : 1);
        saveOrUpdate(currentWalletTokenInformation);
    }


    /**
     * Synchronized on the class, so two callers through this method cannot check and insert the
     * same user, address and tag at once. It updates every row matching that triple, or saves a
     * new row when none matches.
     */
    public synchronized static void saveOrUpdate(NewCoinDB newCoinDB) {
        newCoinDB.saveOrUpdate("userId=? and walletAddress=? and uniquelyIdentifies=?", newCoinDB.getUserId(), newCoinDB.getWalletAddress(), newCoinDB.getUniquelyIdentifies());
    }

    /**
     * 获取已存储的，按余额从大到小
     */
    public static List<NewCoinDB> getWalletTokenForm() {
        // The cast makes balance sort as a number, not as text, so in descending order "10" comes
        // before "9".
        return LitePal.where("userId=?", GlobalHelper.WalletID).order("CAST(balance AS REAL) desc").find(NewCoinDB.class);
    }

    /**
     * 获取已存储的余额>0的
     */
    public static List<NewCoinDB> getWalletTokenFormHasAmount() {
        return LitePal.where("userId=? and CAST(balance AS REAL) > 0", GlobalHelper.WalletID).order("CAST(balance AS REAL) desc").find(NewCoinDB.class);
    }

    /**
     * 获得根据唯一标识所有币种形式
     *
     * @param uniquelyIdentifies
     * @return
     */
    public static List<NewCoinDB> getSelectTokenForm(String uniquelyIdentifies) {
        return LitePal.where("userId=? and uniquelyIdentifies=?", GlobalHelper.WalletID, uniquelyIdentifies).find(NewCoinDB.class);
    }

    /**
     * 获得根据链名称所有币种形式
     *
     * @param chainName
     * @return
     */
    public static List<NewCoinDB> getSelectChainCoinForm(String chainName) {
        return LitePal.where("userId=? and chainName=?", GlobalHelper.WalletID, chainName).find(NewCoinDB.class);
    }


    //获取当前选中节点的token信息

    /**
     * @param address
     * @param coinName
     * @param chainName
     * @return
     */
    public static NewCoinDB getCurrentWalletTokenInformation(String address, String coinName, String chainName) {
        return LitePal.where("userId=? and walletAddress=? and coinName=? and chainName=?", GlobalHelper.WalletID, address, coinName, chainName).findFirst(NewCoinDB.class);
    }

    /**
     * With an empty walletAddress the address filter is dropped and any matching row may come
     * first. Otherwise the stored address is matched as maincoinname + "-" + walletAddress, e.g.
     * "ETH" and "addr" match "ETH-addr"; the New variant below matches walletAddress as given.
     */
    public static NewCoinDB getCoinByMainCoinName1CoinName1WalletAddress(String maincoinname, String coinname, String walletAddress) {
        if (StringCheckUtil.isEmpty(walletAddress))
            return LitePal.where("userId=? and maincoinname=? and coinname=?", GlobalHelper.WalletID, maincoinname, coinname).findFirst(NewCoinDB.class);
        return LitePal.where("userId=? and maincoinname=? and coinname=? and walletaddress=?", GlobalHelper.WalletID, maincoinname, coinname, maincoinname + "-" + walletAddress).findFirst(NewCoinDB.class);
    }

    //获取主币
    public static NewCoinDB getMainCoin(String maincoinname, String chainname) {
        // isDefault 0 marks the main coin, as formatDB stores it for tokens whose coinType is 1.
        return LitePal.where("userId=? and maincoinname=? and chainname=? and isDefault=0", GlobalHelper.WalletID, maincoinname, chainname).findFirst(NewCoinDB.class);
    }

    /**
     * 根据mainname 和 token coinname 查询。不能根据矿池查，可能同名
     *
     * @param maincoinname
     * @param coinname
     * @param walletAddress
     * @return
     */
    public static NewCoinDB getCoinByMainCoinName1CoinName1WalletAddressNew(String maincoinname, String coinname, String walletAddress) {
        if (StringCheckUtil.isEmpty(walletAddress))
            return LitePal.where("userId=? and maincoinname=? and coinname=?", GlobalHelper.WalletID, maincoinname, coinname).findFirst(NewCoinDB.class);
        return LitePal.where("userId=? and maincoinname=? and coinname=? and walletaddress=?", GlobalHelper.WalletID, maincoinname, coinname, walletAddress).findFirst(NewCoinDB.class);
    }

    //获取当前选中节点的token信息

    /**
     * @param address
     * @param coinName
     * @return
     */
    public static List<NewCoinDB> getCurrentNetWalletTokenForm(String address, String coinName) {
        //先取到已选币种列表
        String selectCoinFormJoiningString = CoinManageDBHelper.getSelectCoinFormJoiningString();
        // The address is matched as coinName + "-" + address. Only rows whose coin name equals one
        // of the names in the joined selected-coin string are kept.
        return LitePal.where("userId=? and walletAddress=? and mainCoinName=?", GlobalHelper.WalletID, coinName + "-" + address, coinName)
                .find(NewCoinDB.class)
                .stream()
                .filter(coinDB -> Arrays.asList(selectCoinFormJoiningString.split(",")).contains(coinDB.getCoinName()))
                .collect(Collectors.toList());
    }

    /**
     * @param address
     * @param coinName
     * @return
     */
    public static List<NewCoinDB> getCurrentNetWallet(String address, String coinName) {

        // Returns every row for the coinName-prefixed address without the selected-coin filter of
        // getCurrentNetWalletTokenForm.
        return LitePal.where("userId=? and walletAddress=? and mainCoinName=?", GlobalHelper.WalletID, coinName + "-" + address, coinName)
                .find(NewCoinDB.class);
    }

    /**
     * 得到当前钱包下的所有token
     *
     * @return
     */
    public static List<NewCoinDB> getCurrentNetTypeWallet() {
        return LitePal.where("userId=?", GlobalHelper.WalletID)
                .find(NewCoinDB.class);
    }

    /**
     * @param address
     * @param coinName
     * @return
     */
    public static NewCoinDB getCurrentWalletTokenInformation(String address, String coinName) {
        return LitePal.where("userId=? and walletAddress=? and coinName=? ", GlobalHelper.WalletID, address, coinName).findFirst(NewCoinDB.class);
    }

    public static NewCoinDB getTokenInfoByCoinId(String coinName, String coinid) {
        return LitePal.where("userId=? and coinname=? and coinid=? ", GlobalHelper.WalletID,coinName, coinid).findFirst(NewCoinDB.class);
    }
    /**
     * @param address
     * @param coinid
     * @return
     */
    public static NewCoinDB getCurrentWalletInformation(String address, String coinid) {
        return LitePal.where("userId=? and walletAddress=? and coinId=? ", GlobalHelper.WalletID, address, coinid).findFirst(NewCoinDB.class);
    }

    public static NewCoinDB getSelectWalletToken(String walletAddress, String tokenAddress) {
        // COLLATE NOCASE lets a token address match regardless of letter case.
        return LitePal.where("userId=? and walletAddress=? and tokenAddress=? COLLATE NOCASE", GlobalHelper.WalletID, walletAddress, tokenAddress).findFirst(NewCoinDB.class);
    }

    public static NewCoinDB getSelectMainWalletToken(String walletAddress, String uniquelyIdentifies) {
        return LitePal.where("userId=? and walletAddress=? and uniquelyIdentifies=?", GlobalHelper.WalletID, walletAddress, uniquelyIdentifies).findFirst(NewCoinDB.class);
    }

    /**
     * Takes the user id explicitly instead of GlobalHelper.WalletID, which lets formatDB look up
     * rows for a user other than the current wallet.
     */
    public static NewCoinDB getSelectMainWalletToken(String userid, String walletAddress, String uniquelyIdentifies) {
        return LitePal.where("userId=? and walletAddress=? and uniquelyIdentifies=?", userid, walletAddress, uniquelyIdentifies).findFirst(NewCoinDB.class);
    }

    /**
     * 获取token by 唯一标识符，可以查到主币
     *
     * @param uniquelyIdentifies
     * @return
     */
    public static NewCoinDB getSelectTokenByUniqueIdentfies(String uniquelyIdentifies) {
        return LitePal.where("userId=? and uniquelyIdentifies=?", GlobalHelper.WalletID, uniquelyIdentifies).findFirst(NewCoinDB.class);
    }

    public static NewCoinDB getSelectWalletTokenData(String walletAddress, String coinName) {
        return LitePal.where("userId=? and walletAddress=? and coinName=?", GlobalHelper.WalletID, walletAddress, coinName).findFirst(NewCoinDB.class);
    }

    public static NewCoinDB getSelectWalletTokenData(String tokenAddress) {
        return LitePal.where("userId=? and tokenAddress=? COLLATE NOCASE", GlobalHelper.WalletID, tokenAddress).findFirst(NewCoinDB.class);
    }

    public static List<NewCoinDB> getSelectWalletToken(String walletAddress) {
        return LitePal.where("userId=? and walletAddress=?", GlobalHelper.WalletID, walletAddress).find(NewCoinDB.class);
    }

    public static NewCoinDB getSelectNameWalletToken(String walletAddress, String coinName) {
        return LitePal.where("userId=? and walletAddress=? and coinName=?", GlobalHelper.WalletID, walletAddress, coinName).findFirst(NewCoinDB.class);
    }

    public static List<NewCoinDB> getSelectNameWalletTokenForm(String walletAddress, String coinName) {
        return LitePal.where("userId=? and walletAddress=? and coinName=?", GlobalHelper.WalletID, walletAddress, coinName).find(NewCoinDB.class);
    }

    public static List<NewCoinDB> getSelectNameTokenForm(String coinName) {
        // Not limited by user id, unlike the method below, so rows of every wallet with this coin
        // name come back.
        return LitePal.where("coinName=?", coinName).find(NewCoinDB.class);
    }

    public static List<NewCoinDB> getSelectNameOnlyTokenForm(String coinName) {
        return LitePal.where("coinName=? and userId=?", coinName, GlobalHelper.WalletID).find(NewCoinDB.class);
    }

    public static int getIsMainCoin(CoinManageDB coinManageDB) {
        // Looks up the selected coin's own tag across all users. No row gives 1,
        // meaning not the main coin.
        NewCoinDB first = LitePal.where("uniquelyIdentifies=?", coinManageDB.getUniquelyIdentifies()).findFirst(NewCoinDB.class);
        if (first == null) return 1; else
            return first.getIsDefault();
    }

    /**
     * 搜索和排序
     * sort true:按余额从大到小 false:按余额从小到大
     *
     * @param searchParameter
     * @param sort
     */
    public static List<NewCoinDB> SearchCoin(String searchParameter, boolean sort) {

        // Wrapping the parameter in % gives a substring match on either name. SQLite LIKE ignores
        // ASCII case, and a % or _ inside the parameter acts as a wildcard. Only the sort
        // direction differs between the branches.
        if (sort) {
            return LitePal.where("userId=? and (mainCoinName like ? or coinName like ?)", GlobalHelper.WalletID, "%" + searchParameter + "%", "%" + searchParameter + "%").order("CAST(balance AS REAL) desc").find(NewCoinDB.class);
        } else {
            return LitePal.where("userId=? and (mainCoinName like ? or coinName like ?)", GlobalHelper.WalletID, "%" + searchParameter + "%", "%" + searchParameter + "%").order("CAST(balance AS REAL)").find(NewCoinDB.class);
        }
    }

    public static void deleteSelectWalletAddressInformation(String walletAddress) {
        // Loaded only so the method can return early when the address has no rows, which leaves
        // the selected-coin table untouched.
        List<NewCoinDB> coinDBS = LitePal.where("userId=? and walletAddress=?", GlobalHelper.WalletID, walletAddress).find(NewCoinDB.class);
        if (coinDBS.isEmpty()) return;
        LitePal.deleteAll(NewCoinDB.class, "userId=? and walletAddress=?", GlobalHelper.WalletID, walletAddress);
        //同时修改已选币表中的余额
        List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
        // Each selected coin's balance becomes the sum of the remaining rows with its tag, using
        // filterNullValue with "0" as the fallback. For example, "1.5" and "2" give "3.5", and a
        // coin with no rows left gets "0.0".
        for (CoinManageDB coin : coinManageForm) {
            List<NewCoinDB> selectTokenForm = getSelectTokenForm(coin.getUniquelyIdentifies());
            double total = 0;
            for (NewCoinDB newCoinDB : selectTokenForm) {
                total += Double.parseDouble(FilterHelper.filterNullValue(newCoinDB.getBalance(), "0"));
            }
            coin.setBalance(String.valueOf(total));
            CoinManageDBHelper.update(coin);
        }
    }

    /**
     * Returns a new list sorted ascending by balance × price, with filterNullValue falling back to
     * "0". A row worth 2 × 3 = 6 comes before one worth 1 × 10 = 10, and the input list keeps its
     * own order.
     */
    public static List<NewCoinDB> getSortList(List<NewCoinDB> coinManageDBS) {
        return coinManageDBS.stream()
                .sorted(Comparator.comparing(coin -> Double.parseDouble(FilterHelper.filterNullValue(coin.getBalance(), "0"))
                        * Double.parseDouble(FilterHelper.filterNullValue(coin.getPrice(), "0"))))
                .collect(Collectors.toList());
    }

    /**
     * 清除所有isShow标记为1的币数据
     */
    public synchronized static void clearData(){
        // Deletes rows of every user whose isShow is still 1, meaning rows marked by isShowFlag
        // that formatDB has not rewritten since.
        LitePal.deleteAll(NewCoinDB.class, "isShow=?", String.valueOf(1));
    }

    /**
     * 清除指定用户的币数据
     */
    public synchronized static void clearUserData(String userId){
        LitePal.deleteAll(NewCoinDB.class, "userId = ?",userId);
    }

    /**
     * Marks every row of every user with isShow 1, saving each one separately. Followed by
     * formatDB for the fetched tokens and then clearData, this drops only the rows that were not
     * refreshed.
     */
    public synchronized static void isShowFlag(){
        final List<NewCoinDB> newCoinDBS = LitePal.findAll(NewCoinDB.class);
        for (NewCoinDB newCoinDB : newCoinDBS) {
            newCoinDB.setIsShow(1);
            newCoinDB.save();
        }
    }



}
