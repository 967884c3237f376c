package com.belnedor.sdk.plugin.data;

/**
 * What init reads from the manifest and the device. The SDK server's address (the
 * BELNEDOR_PLUGIN_API_DOMAIN setting) is kept for the static URL getters, so the last init sets
 * it for every request.
 */
public class DeviceInfo {

    private static String apiDomain = "";

    private final String appKey;
    private final int appId;
    private final int coopId;
    private final int channelId;
    private final String deviceId;
    private final String subscriberId;
    private final String model;
    private final String sdkVersion;
    private String sinaClientId;
    private String qqClientId;

    public DeviceInfo(String appKey, int appId, int coopId, int channelId, String deviceId, String subscriberId, String model, String sdkVersion, String domain) {
        this.appKey = appKey;
        this.appId = appId;
        this.coopId = coopId;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.subscriberId = subscriberId;
        this.model = model;
        this.sdkVersion = sdkVersion;
        apiDomain = domain;
    }

    /**
     * Orders, debug reports and role reports share this URL; their "ac" parameter tells them apart.
     */
    public static String getOrderUrl() {
        return apiDomain + "/sdkapi.php";
    }

    public static String getRoleInfoUrl() {
        return getOrderUrl();
    }

    public static String getServerListUrl() {
        return apiDomain + "/serverlist.php";
    }

    public static String getLastServerUrl() {
        return apiDomain + "/lastserver.php";
    }

    public int getAppId() {
        return appId;
    }

    public int getCoopId() {
        return coopId;
    }

    public int getChannelId() {
        return channelId;
    }

    /** The IMEI. */
    public String getDeviceId() {
        return deviceId;
    }

    /** The IMSI. */
    public String getSubscriberId() {
        return subscriberId;
    }

    public String getModel() {
        return model;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSinaClientId() {
        return sinaClientId;
    }

    public void setSinaClientId(String sinaClientId) {
        this.sinaClientId = sinaClientId;
    }

    public String getQqClientId() {
        return qqClientId;
    }

    public void setQqClientId(String qqClientId) {
        this.qqClientId = qqClientId;
    }
}
