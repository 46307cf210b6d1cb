/*
 * Holds the reply listing applets already downloaded: key version and index, client and business
 * type, result fields, a sync flag, the applet list and a channel list. The key, client, business
 * and result accessors override those of BaseBeanRes and store into this class's fields. The
 * applet list is not stored as received. setInfoma filters it, keeping only entries whose status
 * or preset flag qualifies, and getAppInfomations returns that filtered list.
 */
package chinatelecom.mwallet.applet2;

import java.util.ArrayList;
import java.util.List;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.base.BaseBeanRes;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;

public class AppletDownloadedRes extends BaseBeanRes {
    private String keyVersion;
    private String keyIndex;
    private String clientType;
    private String businessType;
    private String operationResult;
    private String resultDes;
    private String finishFlag;
    private String isSyn;
    /**
     * Never null once setInfoma has run, because that setter always assigns a fresh list; before
     * that call it is null.
     */
    private List<AppletDownloadedInfo> appInfomations;
    private List<ChannelInfo> channelInfoList;

    public List<AppletDownloadedInfo> getAppInfomations() {
        return appInfomations;
    }

    @Override
    public String getBusinessType() {
        return businessType;
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    @Override
    public String getClientType() {
        return clientType;
        }

    public String getFinishFlag() {
        return finishFlag;
    }

    public String getIsSyn() {
        return isSyn;
    }

    @Override
    public String getKeyIndex() {
        return keyIndex;
    }

    @Override
    public String getKeyVersion() {
        return keyVersion;
    }

    @Override
    public String getOperationResult() {
        return operationResult;
    }

    public String getResultDes() {
        return resultDes;
    }

    /**
     * Uses key "business" with alias "type" rather than "businessType", matching AppletDetailRes.
     */
    @Override
    @ResponseField(key = "business", aliases = "type")
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @ResponseField(key = "channelInfoList")
    public void setChannelInfoList(List<ChannelInfo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }

    @Override
    @ResponseField(key = "clientType")
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @ResponseField(key = "finishFlag")
    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    /**
     * 保留 appStatus = 4/3 或 isPresetApp = 1 的应用
     */
    @ResponseField(key = "appInfoList")
    public void setInfoma(List<AppletDownloadedInfo> appList) {
        // Builds a new list instead of removing entries from the received one, so the caller's
        // list is left untouched and the order of kept entries is preserved.
        List<AppletDownloadedInfo> tempList = new ArrayList<AppletDownloadedInfo>();
        // A null or empty input skips the loop and leaves an empty list, not null.
        if (appList != null && appList.size() != 0) {
            for (AppletDownloadedInfo applet : appList) {
                int appState = Integer.valueOf(applet.getAppStatus());
                int isPreinstalled = Integer.valueOf(applet.getIsPresetApp());
                // Example: status 3 with preset 0 is kept by this branch; status 2 with preset 1
                // is kept by the next; status 2 with preset 0 is dropped; status 4 is kept
                // whatever the preset flag is.
                if (appState == 4 || appState == 3) {
                    tempList.add(applet);
                } else if (isPreinstalled == 1) {

                    tempList.add(applet);
                }
            }
        }
        // Assigned even when no entry qualifies, replacing any list from an earlier call.
        this.appInfomations = tempList;
    }

    @ResponseField(key = "isSyn")
    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    @Override
    @ResponseField(key = "keyIndex")
    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    @Override
    @ResponseField(key = "keyVersion")
    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    @Override
    @ResponseField(key = "operationResult")
    public void setOperationResult(String operationResult) {
        this.operationResult = operationResult;
    }

    @ResponseField(key = "resultDes")
    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    @Override
    public String toString() {
        // super.toString() is inserted before the closing bracket, whereas AppletApplyRes and
        // AppletTransRes append it after.
        return "AppletDownloadedBeanRes [keyVersion=" + keyVersion + ", keyIndex=" + keyIndex + ", clientType=" + clientType + ", businessType=" + businessType + ", operationResult=" + operationResult
                + ", resultDes=" + resultDes + ", finishFlag=" + finishFlag + ", isSyn=" + isSyn + ", appInfomations=" + appInfomations + ", channelInfoList=" + channelInfoList + super.toString() + "]";
    }

}
