/*
 * Plain mutable bean carrying the descriptive and state data for one applet together with its
 * companion app, all as strings, including flags, counts and sizes. Setters are the binding
 * points: most carry a @ResponseField key, often spelled differently from the property, while
 * getters carry none. AppletDownloadedInfo and CardInfo extend it, and AppletDownloadedInfo's
 * equality rests on appletAID alone.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;

public class AppletInfo{

    private String  Authresult;

    private String  GpacResult;

    private String  appDownloadURL;

    private String  appPacketName;

    private String  appSignature;

    private String  appSize;

    private String  appStatus;

    private String  appVersion;

    /**
     * Applet AID, set from the key appAID; it is the only field AppletDownloadedInfo.equals
     * compares.
     */
    private String  appletAID;

    /**
     * Counts, sizes and ranks are kept as strings, so numeric ordering or arithmetic needs the
     * caller to parse them and to handle null.
     */
    private String  appletDownloadCount;

    private String  appletIcon;

    private String  appletName;

    private String  appletProvider;

    private String  appletRank;

    private String  appletSize;

    private String  appletType;

    private String  appletVersion;

    /**
     * Bound to the same key channelType that ChannelInfo.setChannelType uses.
     */
    private String  channelType;

    /**
     * Flag fields from here on hold the raw strings as set; nothing here converts them or checks
     * them against a fixed set of values.
     */
    private String  isDownload;

    private String  isIncludeApp;

    private String  isNeedDelete;

    private String  isNeedDomain;

    private String  isNeedLock;

    private String  isPresetApp;

    /**
     * Getters return the fields unchanged, and any field never set returns null.
     */
    public String getAppDownloadURL() {

        return appDownloadURL;
    }

    public String getAppPacketName() {

        return appPacketName;
    }

    public String getAppSignature() {

        return appSignature;
    }

    public String getAppSize() {

        return appSize;
    }

    public String getAppStatus() {

        return appStatus;
    }

    public String getAppVersion() {

        return appVersion;
    }

    public String getAppletAID() {

        return appletAID;
    }

    public String getAppletDownloadCount() {

        return appletDownloadCount;
    }

    public String getAppletIcon() {

        return appletIcon;
    }

    public String getAppletName() {

        return appletName;
    }

    public String getAppletProvider() {

        return appletProvider;
    }

    public String getAppletRank() {

        return appletRank;
    }

    public String getAppletSize() {

        return appletSize;
    }

    public String getAppletType() {

        return appletType;
    }

    public String getAppletVersion() {

        return appletVersion;
    }

    public String getAuthresult() {

        return Authresult;
    }

    public String getChannelType() {

        return channelType;
    }

    public String getGpacResult() {

        return GpacResult;
    }

    public String getIsDownload() {

        return isDownload;
    }

    public String getIsIncludeApp() {

        return isIncludeApp;
    }

    public String getIsNeedDelete() {

        return isNeedDelete;
    }

    public String getIsNeedDomain() {

        return isNeedDomain;
    }

    public String getIsNeedLock() {

        return isNeedLock;
    }

    public String getIsPresetApp() {

        return isPresetApp;
    }

    @ResponseField(key = "appDownloadURL")
    public void setAppDownloadURL(String appDownloadURL) {

        this.appDownloadURL = appDownloadURL;
    }

    /**
     * The key appPackage differs from the property name, as do applicationSize, appAID,
     * appDownloadCount, appIcon, appName, appProvidor, appRank and appType below, so renaming a
     * property does not change its key.
     */
    @ResponseField(key = "appPackage")
    public void setAppPacketName(String appPacketName) {

        this.appPacketName = appPacketName;
    }

    public void setAppSignature(String appSignature) {

        this.appSignature = appSignature;
    }

    @ResponseField(key = "applicationSize")
    public void setAppSize(String appSize) {

        this.appSize = appSize;
    }

    /**
     * Bound to appStatus, the same key that AppletDownloadedInfo.setAppletStatus uses.
     */
    @ResponseField(key = "appStatus")
    public void setAppStatus(String appStatus) {

        this.appStatus = appStatus;
    }

    @ResponseField(key = "appVersion")
    public void setAppVersion(String appVersion) {

        this.appVersion = appVersion;
    }

    @ResponseField(key = "appAID")
    public void setAppletAID(String appletAID) {

        this.appletAID = appletAID;
    }

    @ResponseField(key = "appDownloadCount")
    public void setAppletDownloadCount(String appletDownloadCount) {

        this.appletDownloadCount = appletDownloadCount;
    }

    @ResponseField(key = "appIcon")
    public void setAppletIcon(String appletIcon) {

        this.appletIcon = appletIcon;
    }

    @ResponseField(key = "appName")
    public void setAppletName(String appletName) {

        this.appletName = appletName;
    }

    @ResponseField(key = "appProvidor")
    public void setAppletProvider(String appletProvider) {

        this.appletProvider = appletProvider;
    }

    @ResponseField(key = "appRank")
    public void setAppletRank(String appletRank) {

        this.appletRank = appletRank;
    }

    /**
     * The keys appletSize and appletVersion match their properties, while the related appSize is
     * bound to applicationSize and appletRank to appRank.
     */
    @ResponseField(key = "appletSize")
    public void setAppletSize(String appletSize) {

        this.appletSize = appletSize;
    }

    @ResponseField(key = "appType")
    public void setAppletType(String appletType) {

        this.appletType = appletType;
    }

    @ResponseField(key = "appletVersion")
    public void setAppletVersion(String appletVersion) {

        this.appletVersion = appletVersion;
    }

    /**
     * The key Authresult keeps the field's capital letter; the assignment needs no this because
     * the parameter name is lowercase, as in setGpacResult.
     */
    @ResponseField(key = "Authresult")
    public void setAuthresult(String authresult) {

        Authresult = authresult;
    }

    @ResponseField(key = "channelType")
    public void setChannelType(String channelType) {

        this.channelType = channelType;
    }

    public void setGpacResult(String gpacResult) {

        GpacResult = gpacResult;
    }

    /**
     * The key isdownload is all lowercase, unlike the property isDownload.
     */
    @ResponseField(key = "isdownload")
    public void setIsDownload(String isDownload) {

        this.isDownload = isDownload;
    }

    @ResponseField(key = "isIncludeApp")
    public void setIsIncludeApp(String isIncludeApp) {

        this.isIncludeApp = isIncludeApp;
    }

    @ResponseField(key = "isNeedDelete")
    public void setIsNeedDelete(String isNeedDelete) {

        this.isNeedDelete = isNeedDelete;
    }

    @ResponseField(key = "isNeedDomain")
    public void setIsNeedDomain(String isNeedDomain) {

        this.isNeedDomain = isNeedDomain;
    }

    @ResponseField(key = "isNeedLock")
    public void setIsNeedLock(String isNeedLock) {

        this.isNeedLock = isNeedLock;
    }

    @ResponseField(key = "isPresetApp")
    public void setIsPresetApp(String isPresetApp) {

        this.isPresetApp = isPresetApp;
    }

    /**
     * Reads every field directly rather than through the getters, in an order unrelated to
     * declaration; AppletDownloadedInfo embeds this text through super.toString().
     */
    @Override
    public String toString() {
        return "Applet [appletAID=" + appletAID + ", appletName="
            + appletName + ", appletType=" + appletType + ", appletIcon="
            + appletIcon + ", appletRank=" + appletRank
            + ", appletDownloadCount=" + appletDownloadCount
            + ", appletVersion=" + appletVersion + ", isDownload=" + isDownload
            + ", appletSize=" + appletSize + ", appletProvider="
            + appletProvider + ", isIncludeApp=" + isIncludeApp
            + ", appVersion=" + appVersion + ", isPresetApp=" + isPresetApp
            + ", isNeedDomain=" + isNeedDomain + ", isNeedLock=" + isNeedLock
            + ", Authresult=" + Authresult + ", appSize=" + appSize
            + ", appPacketName=" + appPacketName + ", appStatus=" + appStatus
            + ", appDownloadURL=" + appDownloadURL + ", appSignature="
            + appSignature + ", GpacResult=" + GpacResult + ", isNeedDelete="
            + isNeedDelete + ", channelType=" + channelType + "]";
    }
}
