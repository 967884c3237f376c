package com.belnedor.sdk.plugin.data;

/**
 * The pay order. PluginCenter.buildOrder fills it through these setters, and each getter reads
 * the value that buildOrder sets for it: uid from setRoleId, cuid from setRoleName, money and
 * scale from setScale, productId from setServerName, productName from setProductId, serverId and
 * sign from setOrderId (the server's order id replaces it once the order is saved), charId from
 * setExtra, cpOrderId from setToken, extInfo from setExt, gold from setRatio, appId from setIndex
 * and channelId from setCount.
 */
public class RoleInfo {

    private String serverId;
    private String serverName;
    private String productId;
    private String orderId;
    private String roleId;
    private String roleName;
    private String extra;
    private String ext;
    private String token;
    private int index;
    private int count;
    private float scale;
    private float ratio;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getUid() {
        return roleId;
    }

    public String getCuid() {
        return roleName;
    }

    public float getMoney() {
        return scale;
    }

    public float getScale() {
        return scale;
    }

    public String getProductId() {
        return serverName;
    }

    public String getProductName() {
        return productId;
    }

    public String getServerId() {
        return orderId;
    }

    public String getSign() {
        return orderId;
    }

    public String getCharId() {
        return extra;
    }

    public String getCpOrderId() {
        return token;
    }

    public String getExtInfo() {
        return ext;
    }

    public float getGold() {
        return ratio;
    }

    public int getAppId() {
        return index;
    }

    public int getChannelId() {
        return count;
    }
}
