package chinatelecom.mwallet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chinatelecom.mwallet.applet.CardProvider;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.util.CryptoUtils;
import chinatelecom.mwallet.util.LogUtil;
import chinatelecom.mwallet.widget.passbook.PassItemView;

import java.util.List;
import java.util.Map;

/**
 * Builds the pass-book pages for each channel from activity.channelCards.
 */
class ChannelPagerAdapter extends CardProvider {

    final MainActivity activity;

    ChannelPagerAdapter(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public List<AppletDownloadedInfo> getCards(ChannelInfo paramChannelInfo) {
        // Returns null for a channel that is not a key in the map.
        return this.activity.channelCards.get(paramChannelInfo);
    }

    @Override
    public Map<ChannelInfo, List<AppletDownloadedInfo>> getCardMap() {
        return this.activity.channelCards;
    }

    @Override
    public View[] createCardViews(ChannelInfo paramChannelInfo, PassItemView paramPassItemView) {
        // The channel must be a key in channelCards. Page count follows the list: 3 cards give 3
        // views, and 0 cards give 1 view.
        List localList = this.activity.channelCards.get(paramChannelInfo);
        View[] arrayOfView = new View[(0 == localList.size() ? 1 : localList.size())];
        LogUtil.logVerbose("getView");
        int i = 0;
        // An empty channel still gets one "add card" page
        while (i < (0 == localList.size() ? 1 : localList.size())) {
            View localView1 = View.inflate(this.activity, R.layout.page_item, null);
            localView1.setOnClickListener(new WalletClickListener(this));

            TextView localTextView1 = (TextView) localView1.findViewById(R.id.pass_app_name);
            ImageView localImageView1 = (ImageView) localView1.findViewById(R.id.pass_item_logo);
            TextView localTextView2 = (TextView) localView1.findViewById(R.id.pass_app_des);
            ImageView localImageView2 = (ImageView) localView1.findViewById(R.id.pass_applet_picture);
            TextView localTextView3 = (TextView) localView1.findViewById(R.id.pass_channel_name);
            ImageView localImageView3 = (ImageView) localView1.findViewById(R.id.pass_channel_icon);
            TextView localTextView4 = (TextView) localView1.findViewById(R.id.pass_setting_default);
            ImageView localImageView4 = (ImageView) localView1.findViewById(R.id.pass_delete_pulg);
            localTextView3.setText(paramChannelInfo.getChannelName());
            // Type "0" is the payment-card channel built in AppletListCallback. It gets a fixed
            // label and a bundled icon instead of the server icon.
            if (((ChannelInfo) paramChannelInfo).getChannelType().equals("0")) {
                localTextView3.setText("支付卡");
                localImageView3.setBackgroundResource(R.drawable.yizhifu_channel_icon);
            } else {
                // The channel icon arrives base64-encoded, and the decoded value goes to
                // loadCardImage.
                String str6 = CryptoUtils.base64Decode(((ChannelInfo) paramChannelInfo).getChannelTransIcon());
                this.activity.loadCardImage(str6, localImageView3);
            }
            localImageView1.setClickable(true);
            // The listener is set on every page but acts only when the channel list is empty.
            localImageView1.setOnClickListener(new AddCardClickListener(this, localList, paramChannelInfo, localTextView3));
            if (localList.size() == 0) {
                localImageView1.setBackgroundResource(R.drawable.pass_icon_add);
                localTextView1.setText("添加" + ((ChannelInfo) paramChannelInfo).getChannelName());
                // 8 is View.GONE.
                localTextView2.setVisibility(View.GONE);
            }
            if (localList.size() != 0) {
                AppletDownloadedInfo localAppletDownloadedInfo = (AppletDownloadedInfo) localList.get(i);
                localTextView1.setText(localAppletDownloadedInfo.getAppletName());
                localTextView2.setText(localAppletDownloadedInfo.getAppDes());
                localTextView4.setOnClickListener(new SetDefaultClickListener2(this, localAppletDownloadedInfo, paramPassItemView));
                // The set-default button is shown only for applet type "1". Otherwise it keeps its
                // layout visibility.
                if ("1".equals(localAppletDownloadedInfo.getAppletType())) {
                    localTextView4.setVisibility(View.VISIBLE);
                }
                // This runs after the type check, so for these two AIDs it overrides it and hides
                // both the delete icon and the set-default button.
                if (("D1560000401000200000000100000000".equals(localAppletDownloadedInfo.getAppletAID())) || ("D1560000401000300000000100000000".equals(localAppletDownloadedInfo.getAppletAID()))) {
                    localImageView4.setVisibility(View.INVISIBLE);
                    localTextView4.setVisibility(View.INVISIBLE);
                }
                // A null isNeedDelete counts as "1", so the delete icon hides only on an explicit
                // "0".
                if ("0".equals(localAppletDownloadedInfo.getIsNeedDelete() != null ? localAppletDownloadedInfo.getIsNeedDelete() : "1")) {
                    localImageView4.setVisibility(View.GONE);
                }
                // The current default applet shows the "done" text with no icon.
                if (localAppletDownloadedInfo.getAppletAID().equals(CTWalletApplication.defaultAppletAid)) {
                    localTextView4.setText(R.string.cardbag_item_detail_moren_done_applet_card);
                    localTextView4.setCompoundDrawables(null, null, null, null);
                } else {
                    localTextView4.setText(R.string.cardbag_item_detail_moren);
                    Drawable localDrawable = this.activity.getResources().getDrawable(R.drawable.shezhi1);
                    // The icon is scaled to about two thirds, dividing before multiplying. For
                    // example, a width of 100 gives 100/3 = 33, and 33 * 2 = 66.
                    localDrawable.setBounds(0, 0, 2 * (localDrawable.getIntrinsicWidth() / 3), 2 * (localDrawable.getIntrinsicHeight() / 3));
                    localTextView4.setCompoundDrawables(localDrawable, null, null, null);
                }

                String str1 = CryptoUtils.base64Decode(localAppletDownloadedInfo.getAppCardIcon());
                this.activity.loadCardImage(str1, localImageView2);
                String str2 = CryptoUtils.base64Decode(localAppletDownloadedInfo.getAppTransIcon());
                this.activity.loadCardImage(str2, localImageView1);
                // pass_open_plug runs DeleteClickListener2, the picture runs RemoveClickListener,
                // and the delete icon runs UninstallClickListener.
                localView1.findViewById(R.id.pass_open_plug).setOnClickListener(new DeleteClickListener2(this, localAppletDownloadedInfo));
                localImageView2.setOnClickListener(new RemoveClickListener(this, localAppletDownloadedInfo));
                localImageView4.setOnClickListener(new UninstallClickListener(this, localAppletDownloadedInfo));
            }

            arrayOfView[i] = localView1;

            i++;
        }
        return arrayOfView;
    }
}
