/*
 * Carries one pay order in fields that setters write and getters read, with no checks or
 * conversions on the way. money and gold are floats, so an amount such as 6.0 is held as a number,
 * while the product, user and order ids stay as text. Two of the getters read a field under
 * another name, so the getter names do not match the fields one to one.
 */
package com.belnedor.sdk.plugin.data;

/**
 * The pay order that PluginCenter.buildOrder fills. One field is the server id and the sign: the
 * server's order id replaces it once the order is saved.
 */
public class RoleInfo {

    private String ratio;
    private String productId;
    private String productName;
    /**
     * orderId backs both getServerId and getSign, so a single setOrderId call changes what both
     * return; for example, after setOrderId("s1") both give "s1".
     */
    private String orderId;
    private String uid;
    private String cuid;
    private String charId;
    private String extInfo;
    private String cpOrderId;
    private int appId;
    private int channelId;
    /**
     * Amounts are floats, so 6.0 passed to setMoney comes back from getMoney as 6.0f; an amount
     * never set reads 0.
     */
    private float money;
    private float gold;

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getUid() {
        return uid;
    }

    public String getCuid() {
        return cuid;
    }

    public float getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Reads orderId, not a field of its own, so it only has a value after setOrderId.
     */
    public String getServerId() {
        return orderId;
    }

    public String getSign() {
        return orderId;
    }

    public String getCharId() {
        return charId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public float getGold() {
        return gold;
    }

    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }
}
