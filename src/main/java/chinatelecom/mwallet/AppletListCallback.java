package chinatelecom.mwallet;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.applet2.AppletDownloadedRes;
import chinatelecom.mwallet.database.WalletDatabaseHelper;
import chinatelecom.mwallet.task.ResponseListener;
import chinatelecom.mwallet.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Takes the downloaded-applet response. It rebuilds the app-wide applet list and the per-channel
 * card map, then stores the applets and channels in the database.
 */
class AppletListCallback implements ResponseListener {
    final MainActivity activity;

    AppletListCallback(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onFailure(Object paramObject) {
        // Only an Integer payload is forwarded, and it is used as the uiHandler message code. Any
        // other payload is ignored.
        if ((paramObject instanceof Integer)) {
            int i = ((Integer) paramObject).intValue();
            this.activity.uiHandler.sendEmptyMessage(i);
        }
    }

    @Override
    public void onSuccess(Object paramObject) {
        AppletDownloadedRes localAppletDownloadedRes = (AppletDownloadedRes) paramObject;
        List localList1 = localAppletDownloadedRes.getChannelInfoList();
        LogUtil.logVerbose("===List<ChannelInfo> size===" + localList1.size());
        LogUtil.logVerbose("===List<ChannelInfo>===" + localList1);
        List<AppletDownloadedInfo> localList2 = localAppletDownloadedRes.getAppInfomations();
        String str = localAppletDownloadedRes.getIsSyn();
        if ((localAppletDownloadedRes != null) && (str != null)) {
            if ("0".equals(str)) {

                LogUtil.logVerbose("MainActivityrequestMyAppletsList()-not need oprFirstSync" + (localList2 == null ? 0 : localList2.size()));
                // If the applet list is null, the rebuild runs only when forceRefresh is set, and
                // myAppletList is then left empty.
                if ((localList2 != null) || (CTWalletApplication.forceRefresh)) {
                    if (CTWalletApplication.downloadedApplets != null) {
                        CTWalletApplication.downloadedApplets.clear();
                    } else {
                        CTWalletApplication.downloadedApplets = new ArrayList<AppletDownloadedInfo>();
                    }
                    if (localList2 != null) {
                        CTWalletApplication.downloadedApplets.addAll(localAppletDownloadedRes.getAppInfomations());
                    }

                    // This is the type "0" channel that collects the two AIDs checked below. Its
                    // name comes from the zhifuka string.
                    ChannelInfo localChannelInfo1 = new ChannelInfo();
                    localChannelInfo1.setChannelName(this.activity.getResources().getString(R.string.zhifuka));
                    localChannelInfo1.setChannelTransIcon("icon");
                    localChannelInfo1.setChannelType("0");
                    // channelCards is a LinkedHashMap, so pages follow insertion order. The type
                    // "0" channel is placed before the server channel being scanned when a
                    // matching AID first appears.
                    if (this.activity.channelCards != null) {
                        this.activity.channelCards.clear();
                    } else {
                        this.activity.channelCards = new LinkedHashMap<ChannelInfo, List<AppletDownloadedInfo>>();
                    }
                    int i2 = 0;
                    while (i2 < localList1.size()) {
                        ChannelInfo localChannelInfo2 = (ChannelInfo) localList1.get(i2);
                        LogUtil.logError("频道id==" + localChannelInfo2.getChannelType() + "==" + this.activity.channelCards.containsKey(localChannelInfo2));
                        // A channel equal to one already in the map is skipped, so its first
                        // occurrence keeps its list.
                        if (!this.activity.channelCards.containsKey(localChannelInfo2)) {
                            ArrayList localArrayList2 = new ArrayList<AppletDownloadedInfo>();
                            if (localList2 != null) {
                                for (int i3 = 0; i3 < localList2.size(); i3++) {
                                    AppletDownloadedInfo localAppletDownloadedInfo = localList2.get(i3);
                                    LogUtil.logError("频道id" + localAppletDownloadedInfo.getChannelType());
                                    // These two AIDs go only to the type "0" channel, never to a
                                    // server channel's list. Each match is added once to that
                                    // channel's shared list, so both are kept when present.
                                    if (("D1560000401000200000000100000000".equals(localAppletDownloadedInfo.getAppletAID())) || ("D1560000401000300000000100000000".equals(localAppletDownloadedInfo.getAppletAID()))) {
                                        List<AppletDownloadedInfo> localArrayList3 = this.activity.channelCards.get(localChannelInfo1);
                                        if (localArrayList3 == null) {
                                            localArrayList3 = new ArrayList<AppletDownloadedInfo>();
                                            this.activity.channelCards.put(localChannelInfo1, localArrayList3);
                                        }
                                        if (!localArrayList3.contains(localAppletDownloadedInfo)) {
                                            localArrayList3.add(localAppletDownloadedInfo);
                                        }
                                    } else if (localChannelInfo2.getChannelType().equals(localAppletDownloadedInfo.getChannelType())) {
                                        localArrayList2.add(localAppletDownloadedInfo);
                                    }
                                }
                            }
                            this.activity.channelCards.put(localChannelInfo2, localArrayList2);
                        }
                        i2++;
                    }
                    // Message 100 is posted only after the whole map has been rebuilt.
                    this.activity.uiHandler.sendEmptyMessage(100);
                }
                // This loop runs even when the rebuild was skipped, so it stores whatever
                // myAppletList already holds. Channels are replaced and syncPending is cleared
                // only after every applet is written.
                for (int i1 = 0; ; i1++) {
                    if (CTWalletApplication.downloadedApplets == null || i1 >= CTWalletApplication.downloadedApplets.size()) {
                        WalletDatabaseHelper.getInstance(this.activity).replaceChannels(localList1);
                        CTWalletApplication.syncPending = false;
                        break;
                    }
                    LogUtil.logVerbose("MainActivityrequestMyAppletsList()-res=" + WalletDatabaseHelper.getInstance(this.activity).insertDownloadedApplet2(CTWalletApplication.downloadedApplets.get(i1)));
                    LogUtil.logVerbose("MainActivityrequestMyAppletsList()-for-myAppletList-appNameFinally=" + CTWalletApplication.downloadedApplets.get(i1).getAppletName());
                }
                return;
            }

            if ("1".equals(str)) {
                LogUtil.logVerbose("MainActivityrequestMyAppletsList()-need oprFirstSync");
                CTWalletApplication.needFirstSync = false;
                this.activity.uiHandler.sendEmptyMessage(5);
            }
        } else {
            LogUtil.logVerbose("MainActivityrequestMyAppletsList()-get Data Error!!");
            this.activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
