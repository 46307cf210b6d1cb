/*
 * Turns the server reply listing channels and downloaded applets into MainActivity's channelCards
 * map and the static downloadedApplets list, then stores both. With sync flag "0" it rebuilds the
 * map, sends message 100, writes each applet and the channel list through WalletDatabaseHelper and
 * clears syncPending. With "1" it clears needFirstSync and sends message 5. Any other flag value
 * does nothing, and a null flag sends message 0. Failures that carry an Integer are forwarded to
 * the UI handler as that message code.
 */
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

class AppletListCallback implements ResponseListener {
    final MainActivity activity;

    AppletListCallback(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public void onFailure(Object paramObject) {
        // Failure payloads that are not an Integer are dropped without any message.
        if ((paramObject instanceof Integer)) {
            int i = ((Integer) paramObject).intValue();
            this.activity.uiHandler.sendEmptyMessage(i);
        }
    }

    @Override
    public void onSuccess(Object paramObject) {
        AppletDownloadedRes response = (AppletDownloadedRes) paramObject;
        List channels = response.getChannelInfoList();
        LogUtil.logVerbose("===List<ChannelInfo> size===" + channels.size());
        LogUtil.logVerbose("===List<ChannelInfo>===" + channels);
        List<AppletDownloadedInfo> applets = response.getAppInfomations();
        String str = response.getIsSyn();
        if ((response != null) && (str != null)) {
            if ("0".equals(str)) {

                LogUtil.logVerbose("MainActivityrequestMyAppletsList()-not need oprFirstSync" + (applets == null ? 0 : applets.size()));
                // When forceRefresh is set, a null applet list still rebuilds everything, and each
                // channel ends up with an empty list.
                if ((applets != null) || (CTWalletApplication.forceRefresh)) {
                    // An existing static list is cleared and refilled rather than replaced, so
                    // anything holding that reference sees the new content.
                    if (CTWalletApplication.downloadedApplets != null) {
                        CTWalletApplication.downloadedApplets.clear();
                    } else {
                        CTWalletApplication.downloadedApplets = new ArrayList<AppletDownloadedInfo>();
                    }
                    if (applets != null) {
                        CTWalletApplication.downloadedApplets.addAll(response.getAppInfomations());
                    }

                    // This channel is built locally with type "0". It enters the map only when one
                    // of the two AIDs below is found, so a reply without them produces no
                    // payment-card page.
                    ChannelInfo paymentChannel = new ChannelInfo();
                    paymentChannel.setChannelName(this.activity.getResources().getString(R.string.zhifuka));
                    paymentChannel.setChannelTransIcon("icon");
                    paymentChannel.setChannelType("0");
                    if (this.activity.channelCards != null) {
                        this.activity.channelCards.clear();
                    } else {
                        this.activity.channelCards = new LinkedHashMap<ChannelInfo, List<AppletDownloadedInfo>>();
                    }
                    // Worked order: with channels [A, B] and a matching AID present, the payment
                    // entry is put while A is being scanned, before A's own put, so the
                    // LinkedHashMap iterates payment, A, B. With an empty channel list the payment
                    // entry is never added.
                    int channelIndex = 0;
                    while (channelIndex < channels.size()) {
                        ChannelInfo channel = (ChannelInfo) channels.get(channelIndex);
                        LogUtil.logError("频道id==" + channel.getChannelType() + "==" + this.activity.channelCards.containsKey(channel));
                        // A channel already in the map (by equals) is skipped, so the list built
                        // for its first occurrence is kept.
                        if (!this.activity.channelCards.containsKey(channel)) {
                            ArrayList channelApplets = new ArrayList<AppletDownloadedInfo>();
                            if (applets != null) {
                                for (int appletIndex = 0; appletIndex < applets.size(); appletIndex++) {
                                    AppletDownloadedInfo applet = applets.get(appletIndex);
                                    LogUtil.logError("频道id" + applet.getChannelType());
                                    // These two AIDs go only to the type "0" channel, never to a
                                    // server channel's list. Each match is added once to that
                                    // channel's shared list, so both are kept when present.
                                    if (("D1560000401000200000000100000000".equals(applet.getAppletAID())) || ("D1560000401000300000000100000000".equals(applet.getAppletAID()))) {
                                        List<AppletDownloadedInfo> paymentApplets = this.activity.channelCards.get(paymentChannel);
                                        if (paymentApplets == null) {
                                            paymentApplets = new ArrayList<AppletDownloadedInfo>();
                                            this.activity.channelCards.put(paymentChannel, paymentApplets);
                                        }
                                        if (!paymentApplets.contains(applet)) {
                                            paymentApplets.add(applet);
                                        }
                                    } else if (channel.getChannelType().equals(applet.getChannelType())) {
                                        channelApplets.add(applet);
                                    }
                                }
                            }
                            // The list is put even when empty, which is what makes
                            // ChannelPagerAdapter show an add-card page for that channel.
                            this.activity.channelCards.put(channel, channelApplets);
                        }
                        channelIndex++;
                    }
                    // Sent only once the whole map has been rebuilt.
                    this.activity.uiHandler.sendEmptyMessage(100);
                }
                // This loop also runs when the rebuild above was skipped, and then it writes
                // whatever downloadedApplets held from an earlier reply. The channel list is
                // replaced and syncPending cleared only once the loop has passed the last entry.
                for (int downloadedIndex = 0; ; downloadedIndex++) {
                    if (CTWalletApplication.downloadedApplets == null || downloadedIndex >= CTWalletApplication.downloadedApplets.size()) {
                        WalletDatabaseHelper.getInstance(this.activity).replaceChannels(channels);
                        CTWalletApplication.syncPending = false;
                        break;
                    }
                    LogUtil.logVerbose("MainActivityrequestMyAppletsList()-res=" + WalletDatabaseHelper.getInstance(this.activity).insertDownloadedApplet2(CTWalletApplication.downloadedApplets.get(downloadedIndex)));
                    LogUtil.logVerbose("MainActivityrequestMyAppletsList()-for-myAppletList-appNameFinally=" + CTWalletApplication.downloadedApplets.get(downloadedIndex).getAppletName());
                }
                return;
            }

            if ("1".equals(str)) {
                LogUtil.logVerbose("MainActivityrequestMyAppletsList()-need oprFirstSync");
                // On this path needFirstSync is cleared before message 5 is queued, and neither
                // the map nor the database is touched.
                CTWalletApplication.needFirstSync = false;
                this.activity.uiHandler.sendEmptyMessage(5);
            }
        } else {
            LogUtil.logVerbose("MainActivityrequestMyAppletsList()-get Data Error!!");
            this.activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
