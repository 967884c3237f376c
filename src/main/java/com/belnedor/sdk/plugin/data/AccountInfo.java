/*
 * Holds one role report as fields that are set one at a time and read back unchanged; no setter
 * checks, trims or converts its value. The two ids coopId and appId are ints, while the server,
 * role and time fields stay as text, so a level such as 12 is stored as "12". A field never set
 * reads back as null for the strings and 0 for the ints.
 */
package com.belnedor.sdk.plugin.data;

/**
 * The role report that PluginCenter builds; a plain bean.
 */
public class AccountInfo {

    /**
     * Both int ids stay 0 until their setter is called, so a report built without them carries 0
     * rather than no value.
     */
    private int coopId;
    private int appId;
    private String cuid;
    private String uid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    /**
     * Kept as the text handed in; nothing here parses it into a number or a date.
     */
    private String roleCTime;

    public int getCoopId() {
        return coopId;
    }

    public void setCoopId(int coopId) {
        this.coopId = coopId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }
}
