/*
 * Handles a tap on a channel page's logo, and acts only when that channel's card list is empty.
 * For channel type "6" it either shows the NFC dialog or starts the sdkManager flow, whose result
 * arrives in DownloadCallback. Any other type opens ChooseActivity. ChannelPagerAdapter creates
 * one of these for each page, passing that page's list, channel and name view.
 */
package chinatelecom.mwallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import chinatelecom.mwallet.activity.ChooseActivity;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.proxy.StatisticsFacade;

import java.util.List;

class AddCardClickListener implements View.OnClickListener {
    final ChannelPagerAdapter adapter;
    /**
     * This is the list object the page was built with. AppletListCallback puts new lists into
     * channelCards on refresh and does not clear the old ones, so this keeps its build-time size
     * until the pages are rebuilt.
     */
    private final List items;
    private final ChannelInfo channel;
    private final TextView titleView;

    AddCardClickListener(ChannelPagerAdapter paramChannelPagerAdapter, List paramList, ChannelInfo paramChannelInfo, TextView paramTextView) {
        this.adapter = paramChannelPagerAdapter;
        this.items = paramList;
        this.channel = paramChannelInfo;
        this.titleView = paramTextView;
    }

    @Override
    public void onClick(View paramView) {
        // Pages that already have cards carry this listener too, so a tap on their logo does
        // nothing.
        if (this.items.size() == 0) {
            if ("6".equals(this.channel.getChannelType())) {

                if (CTWalletApplication.forceRefresh) {
                    // While forceRefresh is set, only the dialog appears and no statistics event
                    // is recorded.
                    adapter.activity.showNfcDialog(new NfcHelpCallback(this));
                    return;
                }

                // The listener must be set before doUnionOperation or downloadPlug so the result
                // reaches DownloadCallback.
                DownloadCallback callback = new DownloadCallback(this);
                adapter.activity.sdkManager.setListener(callback);
                if (adapter.activity.sdkManager.isApkExist(adapter.activity
                        .getApplicationContext()))
                    adapter.activity.sdkManager.doUnionOperation(5, null);
                else {
                    adapter.activity.sdkManager.downloadPlug(adapter.activity);
                }

            } else {
                Intent intent = new Intent(adapter.activity, ChooseActivity.class);
                intent.putExtra("activitycode", "0");
                intent.putExtra("channelType", this.channel.getChannelType());
                adapter.activity.startActivity(intent);
            }
            // Both the sdkManager and ChooseActivity branches reach this line, and the label uses
            // whatever text the channel name view shows.
            StatisticsFacade.recordEvent(paramView, "进入" + this.titleView.getText() + "区", "");
        }
    }
}
