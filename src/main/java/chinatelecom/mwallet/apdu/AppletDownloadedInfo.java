/*
 * Extends AppletInfo with icon, status and description strings for an applet and is tagged with
 * the response type name AppInformation. Its own setters bind @ResponseField keys that do not
 * follow the property names. Equality depends only on the inherited applet AID, so two objects
 * with different icons or status still compare equal.
 */
package chinatelecom.mwallet.apdu;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value = "AppInformation")
public class AppletDownloadedInfo extends AppletInfo {

    private String appCardIcon;

    private String appletGrayIcon;

    private String appletStatus;

    private String appTransIcon;

    private String appDes;

    /**
     * Equal when the other object's applet AID equals this one's; null yields false, and no other
     * field takes part.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else {
            return this.getAppletAID().equals(((AppletDownloadedInfo) obj).getAppletAID());
        }
    }

    public String getAppCardIcon() {

        return appCardIcon;
    }

    public String getAppDes() {

        return appDes;
    }

    public String getAppTransIcon() {

        return appTransIcon;
    }

    public String getAppletGrayIcon() {

        return appletGrayIcon;
    }

    public String getAppletStatus() {
        return appletStatus;
    }

    @ResponseField(key = "appCardIcon")
    public void setAppCardIcon(String appCardIcon) {

        this.appCardIcon = appCardIcon;
    }

    /**
     * Binds the key apptransIcon to the description property, while setAppTransIcon takes
     * apptransIconContent, so the two keys are easy to confuse when renaming.
     */
    @ResponseField(key = "apptransIcon")
    public void setAppDes(String appDes) {

        this.appDes = appDes;
    }

    @ResponseField(key = "apptransIconContent")
    public void setAppTransIcon(String appTransIcon) {

        this.appTransIcon = appTransIcon;
    }

    /**
     * The gray icon property receives the key appletIcon, which is distinct from the inherited
     * setAppletIcon, which takes appIcon.
     */
    @ResponseField(key = "appletIcon")
    public void setAppletGrayIcon(String appletGrayIcon) {

        this.appletGrayIcon = appletGrayIcon;
    }

    /**
     * Bound to the same key appStatus as the inherited setAppStatus, so two setters on one object
     * share that key.
     */
    @ResponseField(key = "appStatus")
    public void setAppletStatus(String appletStatus) {
        this.appletStatus = appletStatus;
    }

    /**
     * Dumps the subclass fields and every inherited getter, then appends super.toString(), the
     * class and hashCode(), which comes from Object because neither class here overrides it; the
     * base dump repeats the inherited values.
     */
    @Override
    public String toString() {
        return "AppletDownloaded [appCardIcon=" + appCardIcon
            + ", appletGrayIcon=" + appletGrayIcon + ", appletStatus="
            + appletStatus + ", getChannelType()=" + getChannelType()
            + ", getIsNeedDelete()=" + getIsNeedDelete()
            + ", getAppletAID()=" + getAppletAID() + ", getAppletName()="
            + getAppletName() + ", getAppletType()=" + getAppletType()
            + ", getAppletIcon()=" + getAppletIcon() + ", getAppletRank()="
            + getAppletRank() + ", getAppletDownloadCount()="
            + getAppletDownloadCount() + ", getAppletVersion()="
            + getAppletVersion() + ", getAppletSize()=" + getAppletSize()
            + ", getAppletProvider()=" + getAppletProvider()
            + ", getIsIncludeApp()=" + getIsIncludeApp()
            + ", getAppTransIcon()=" + getAppTransIcon() + ", getAppDes()="
            + getAppDes() + ", getAppVersion()=" + getAppVersion()
            + ", getIsPresetApp()=" + getIsPresetApp()
            + ", getIsNeedLock()=" + getIsNeedLock() + ", getAppSize()="
            + getAppSize() + ", getAppPacketName()=" + getAppPacketName()
            + ", getAppDownloadURL()=" + getAppDownloadURL()
            + ", getAppStatus()=" + getAppStatus() + ", getAppSignature()="
            + getAppSignature() + ", getIsDownload()=" + getIsDownload()
            + ", getIsNeedDomain()=" + getIsNeedDomain()
            + ", getAuthresult()=" + getAuthresult() + ", getGpacResult()="
            + getGpacResult() + ", toString()=" + super.toString()
            + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
            + "]";
    }

}
