/*
 * Serializable holder for one saved address record, with the fields AddAddressApi and
 * EditAddressApi send plus type, creator, owner mid, timestamps and a delete flag. Equality and
 * hashing use only id, so two copies with the same id count as one in sets, maps and list lookups
 * even when their other fields differ.
 */
package com.obmevo.wallet.http.model;

import java.io.Serializable;
import java.util.Objects;

public class AddressData implements Serializable {
    private long id;
    private String addressType;// 地址类型
    private String addressValue;
    private String addressName;
    private String net;
    private String describes;
    private String isDelete;// 1 代表删除   0 表示 正常
    private String createBy;
    /**
     * updateBy and updateTime are typed Object, so callers must check the runtime type before
     * using them.
     */
    private Object updateBy;
    private String mid;
    /**
     * createTime is a long holding whatever number the source supplies, and it is 0 when never
     * set.
     */
    private long createTime;
    private Object updateTime;

    /**
     * Compares by exact class and id. A subclass instance never equals an AddressData, and two new
     * objects that both still have the default id 0 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddressData addressData = (AddressData) o;
        return id == addressData.id;
    }

    /**
     * Hashes only id to stay consistent with equals; changing id after putting the object in a
     * HashSet or HashMap leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public long getId() {
        return id;
    }

    public AddressData setId(long id) {
        this.id = id;
        return this;
    }

    public String getAddressValue() {
        return addressValue;
    }

    public AddressData setAddressValue(String addressValue) {
        this.addressValue = addressValue;
        return this;
    }

    public String getAddressName() {
        return addressName;
    }

    public AddressData setAddressName(String addressName) {
        this.addressName = addressName;
        return this;
    }

    public String getDescribes() {
        return describes;
    }

    public AddressData setDescribes(String describes) {
        this.describes = describes;
        return this;
    }

    public String getAddressType() {
        return addressType;
    }

    /**
     * Unlike the setters that return this, setAddressType, setUpdateTime, setIsDelete, setUpdateBy
     * and setMid return void and cannot be chained.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public AddressData setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getCreateBy() {
        return createBy;
    }

    public AddressData setCreateBy(String createBy) {
        this.createBy = createBy;
        return this;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNet() {
        return net;
    }

    public AddressData setNet(String net) {
        this.net = net;
        return this;
    }
}
