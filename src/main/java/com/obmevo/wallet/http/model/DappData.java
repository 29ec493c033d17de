/*
 * Model for one dapp entry that carries a Gson field-name mapping and extends LitePalSupport, so
 * instances can also be saved and queried through LitePal, and it implements Serializable. Chains,
 * categories and social links are kept twice: as strings such as the comma-separated dappChains,
 * and as the lists dappChain, dappCategorie and socialLink, and no setter keeps the two forms in
 * step. Flags such as isCollection, isRecord, type, riskTip, bookmark and isThird sit beside the
 * descriptive fields. The two inner classes describe one category and one social link.
 */
package com.obmevo.wallet.http.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obmevo.wallet.litpal.db.DappChain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class DappData extends LitePalSupport implements Serializable {
    /**
     * Gson reads and writes this field under the JSON name "id". In Java it is dId and is reached
     * only through getId and setId.
     */
    @SerializedName("id")
    private String dId;
    private String dappId;
    private String dappName;
    private String dappDescription;
    private String fullDescription;
    private String dappLogo;
    private String dappLink;
    private String dappWebsite;
    private String dappChains;    //公链以逗号分隔
    private String dappCategories;
    private String socialLinks;
    private long createTime;
    private int isCollection;           //0为未收藏,1为收藏
    private int isRecord;
    private boolean isThird;
    private int type = 0; // 0 自定义收藏 1 三方收藏
    private int riskTip = 0; // 0 默认  1 不在提示  2 还是不给使用 经过风险提示后 给予弹框风险提示
    private String chainLogos;   // 公链对应logo以逗号分隔
    /**
     * bookmark and isCollection are separate fields, so setting one never changes the other.
     */
    private boolean bookmark;   // 收藏
    /**
     * The getter sits above the field it returns, which Java allows, and dappChain is already
     * initialised once the object is constructed.
     */
    public List<DappChain> getDappChain() {
        return dappChain;
    }

    public void setDappChain(List<DappChain> dappChain) {
        this.dappChain = dappChain;
    }

    /**
     * The three lists start as empty ArrayLists, so their getters return non-null until a setter
     * is given null. The setters store the list passed in, not a copy.
     */
    private List<DappChain> dappChain = new ArrayList<>();
    private List<dappCategorie> dappCategorie = new ArrayList<>();
    private List<socialLink> socialLink = new ArrayList<>();

    public List<dappCategorie> getDappCategorie() {
        return dappCategorie;
    }

    public void setDappCategorie(List<dappCategorie> dappCategorie) {
        this.dappCategorie = dappCategorie;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public boolean isThird() {
        return isThird;
    }

    public List<socialLink> getSocialLink() {
        return socialLink;
    }

    public void setSocialLink(List<socialLink> socialLink) {
        this.socialLink = socialLink;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setRiskTip(int riskTip) {
        this.riskTip = riskTip;
    }

    public int getRiskTip() {
        return riskTip;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setChainLogos(String chainLogos) {
        this.chainLogos = chainLogos;
    }

    public String getChainLogos() {
        return chainLogos;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * setId and getId work on dId, and the separate dappId has its own accessors and its own "0"
     * fallback.
     */
    public void setId(String id) {
        this.dId = id;
    }

    public String getId() {
        return dId;
    }

    public void setDappId(String dappId) {
        this.dappId = dappId;
    }

    /**
     * An unset or empty dappId reads as "0", so two entries without a dappId both report "0" and
     * look the same to code that compares these ids.
     */
    public String getDappId() {
        return TextUtils.isEmpty(dappId) ? "0" : dappId;
    }

    public void setDappName(String dappName) {
        this.dappName = dappName;
    }

    public String getDappName() {
        return this.dappName;
    }

    public void setDappDescription(String dappDescription) {
        this.dappDescription = dappDescription;
    }

    public String getDappDescription() {
        return this.dappDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public String getFullDescription() {
        return this.fullDescription;
    }

    public void setDappLogo(String dappLogo) {
        this.dappLogo = dappLogo;
    }

    public String getDappLogo() {
        return this.dappLogo;
    }

    public void setDappLink(String dappLink) {
        this.dappLink = dappLink;
    }

    public String getDappLink() {
        return this.dappLink;
    }

    public void setDappWebsite(String dappWebsite) {
        this.dappWebsite = dappWebsite;
    }

    public String getDappWebsite() {
        return this.dappWebsite;
    }

    public void setDappChains(String dappChains) {
        this.dappChains = dappChains;
    }

    public String getDappChains() {
        return this.dappChains;
    }

    public void setDappCategories(String dappCategories) {
        this.dappCategories = dappCategories;
    }

    public String getDappCategories() {
        return this.dappCategories;
    }

    public void setSocialLinks(String socialLinks) {
        this.socialLinks = socialLinks;
    }

    public String getSocialLinks() {
        return this.socialLinks;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public String toString() {
        // Prints dId under the label "id" and leaves out isThird, type, riskTip, chainLogos and
        // bookmark.
        return "DappData{" +
                "id=" + dId +
                ", dappId='" + dappId + '\'' +
                ", dappName='" + dappName + '\'' +
                ", dappDescription='" + dappDescription + '\'' +
                ", fullDescription='" + fullDescription + '\'' +
                ", dappLogo='" + dappLogo + '\'' +
                ", dappLink='" + dappLink + '\'' +
                ", dappWebsite='" + dappWebsite + '\'' +
                ", dappChains='" + dappChains + '\'' +
                ", dappCategories='" + dappCategories + '\'' +
                ", socialLinks='" + socialLinks + '\'' +
                ", createTime=" + createTime +
                ", isCollection=" + isCollection +
                ", isRecord=" + isRecord +
                ", dappChain=" + dappChain +
                ", dappCategorie=" + dappCategorie +
                ", socialLink=" + socialLink +
                '}';
    }

    /**
     * This is a non-static inner class, so every instance carries a hidden reference to a DappData
     * and needs one to be created. Java serialization of an instance also writes that enclosing
     * DappData.
     */
    public class dappCategorie implements Serializable {
        private String name;                //全称
        private String logoUrl;            //logo地址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        @Override
        public String toString() {
            return "dappCategorie{" +
                    "name='" + name + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    '}';
        }
    }

    /**
     * Same kind of non-static inner class as dappCategorie, so the same enclosing-instance rules
     * apply.
     */
    public class socialLink implements Serializable {
        private String title;               // 原标题
        private String type;                // 原type  eg: telegram
        private String url;                 // 原url
        private String logoUrl;            // logo地址

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Only this getter in socialLink maps null or empty to "", while getTitle, getType and
         * getUrl can return null.
         */
        public String getLogoUrl() {
            return TextUtils.isEmpty(logoUrl) ? "" : logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        @Override
        public String toString() {
            return "socialLink{" +
                    "title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    '}';
        }
    }
}
