/*
 * Gives the pass-book view its pages, reading each channel's card list straight from
 * MainActivity's channelCards map. createCardViews inflates one page per card, or a single
 * add-card page for an empty channel, then fills in the texts and images. It also wires the click
 * targets: the page goes to WalletClickListener and the logo to AddCardClickListener. Set-default
 * goes to SetDefaultClickListener2, open to DeleteClickListener2, the picture to
 * RemoveClickListener and the delete icon to UninstallClickListener.
 */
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

class ChannelPagerAdapter extends CardProvider {

    final MainActivity activity;

    ChannelPagerAdapter(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public List<AppletDownloadedInfo> getCards(ChannelInfo paramChannelInfo) {
        // No copy is made here or in getCardMap: callers get the activity's own list and map.
        return this.activity.channelCards.get(paramChannelInfo);
    }

    @Override
    public Map<ChannelInfo, List<AppletDownloadedInfo>> getCardMap() {
        return this.activity.channelCards;
    }

    @Override
    public View[] createCardViews(ChannelInfo paramChannelInfo, PassItemView paramPassItemView) {
        List cards = this.activity.channelCards.get(paramChannelInfo);
        // For example, 3 cards give an array of 3 pages, with page i showing cards.get(i). This
        // length must equal the loop bound below, or arrayOfView[i] runs past the end.
        View[] arrayOfView = new View[(0 == cards.size() ? 1 : cards.size())];
        LogUtil.logVerbose("getView");
        int i = 0;
        // An empty channel still gets one "add card" page
        while (i < (0 == cards.size() ? 1 : cards.size())) {
            View page = View.inflate(this.activity, R.layout.page_item, null);
            page.setOnClickListener(new WalletClickListener(this));

            TextView nameView = (TextView) page.findViewById(R.id.pass_app_name);
            ImageView logoView = (ImageView) page.findViewById(R.id.pass_item_logo);
            TextView descriptionView = (TextView) page.findViewById(R.id.pass_app_des);
            ImageView pictureView = (ImageView) page.findViewById(R.id.pass_applet_picture);
            TextView channelNameView = (TextView) page.findViewById(R.id.pass_channel_name);
            ImageView channelIconView = (ImageView) page.findViewById(R.id.pass_channel_icon);
            TextView setDefaultView = (TextView) page.findViewById(R.id.pass_setting_default);
            ImageView deleteView = (ImageView) page.findViewById(R.id.pass_delete_pulg);
            channelNameView.setText(paramChannelInfo.getChannelName());
            // Type "0" is what AppletListCallback gives its payment channel. Its name, set just
            // above, is replaced by a fixed label and a bundled icon, while other channels load
            // their icon from a Base64-decoded string.
            if (((ChannelInfo) paramChannelInfo).getChannelType().equals("0")) {
                channelNameView.setText("支付卡");
                channelIconView.setBackgroundResource(R.drawable.yizhifu_channel_icon);
            } else {
                String str6 = CryptoUtils.base64Decode(((ChannelInfo) paramChannelInfo).getChannelTransIcon());
                this.activity.loadCardImage(str6, channelIconView);
            }
            logoView.setClickable(true);
            // Every page gets this listener, but AddCardClickListener acts only when this list is
            // empty, so only the add-card page responds.
            logoView.setOnClickListener(new AddCardClickListener(this, cards, paramChannelInfo, channelNameView));
            if (cards.size() == 0) {
                logoView.setBackgroundResource(R.drawable.pass_icon_add);
                nameView.setText("添加" + ((ChannelInfo) paramChannelInfo).getChannelName());
                descriptionView.setVisibility(View.GONE);
            }
            if (cards.size() != 0) {
                AppletDownloadedInfo applet = (AppletDownloadedInfo) cards.get(i);
                nameView.setText(applet.getAppletName());
                descriptionView.setText(applet.getAppDes());
                setDefaultView.setOnClickListener(new SetDefaultClickListener2(this, applet, paramPassItemView));
                // These visibility steps run in order and the later ones win. Type "1" shows
                // set-default, the two fixed AIDs then hide both delete and set-default, and
                // isNeedDelete "0" finally removes the delete icon from the layout.
                if ("1".equals(applet.getAppletType())) {
                    setDefaultView.setVisibility(View.VISIBLE);
                }
                if (("D1560000401000200000000100000000".equals(applet.getAppletAID())) || ("D1560000401000300000000100000000".equals(applet.getAppletAID()))) {
                    deleteView.setVisibility(View.INVISIBLE);
                    setDefaultView.setVisibility(View.INVISIBLE);
                }
                // A null isNeedDelete is treated as "1", so the delete icon stays.
                if ("0".equals(applet.getIsNeedDelete() != null ? applet.getIsNeedDelete() : "1")) {
                    deleteView.setVisibility(View.GONE);
                }
                // The applet matching defaultAppletAid gets the done text with no icon, and every
                // other applet gets the set-default text and icon.
                if (applet.getAppletAID().equals(CTWalletApplication.defaultAppletAid)) {
                    setDefaultView.setText(R.string.cardbag_item_detail_moren_done_applet_card);
                    setDefaultView.setCompoundDrawables(null, null, null, null);
                } else {
                    setDefaultView.setText(R.string.cardbag_item_detail_moren);
                    Drawable defaultIcon = this.activity.getResources().getDrawable(R.drawable.shezhi1);
                    // Each side is divided before doubling: a 50-pixel icon gives 50/3 = 16, then
                    // 32, so the bounds come out at about two thirds of the intrinsic size.
                    defaultIcon.setBounds(0, 0, 2 * (defaultIcon.getIntrinsicWidth() / 3), 2 * (defaultIcon.getIntrinsicHeight() / 3));
                    setDefaultView.setCompoundDrawables(defaultIcon, null, null, null);
                }

                String str1 = CryptoUtils.base64Decode(applet.getAppCardIcon());
                this.activity.loadCardImage(str1, pictureView);
                String str2 = CryptoUtils.base64Decode(applet.getAppTransIcon());
                this.activity.loadCardImage(str2, logoView);
                // For channel type "6", the open and picture listeners start sdkManager operation
                // 4, while the delete listener starts operation 2.
                page.findViewById(R.id.pass_open_plug).setOnClickListener(new DeleteClickListener2(this, applet));
                pictureView.setOnClickListener(new RemoveClickListener(this, applet));
                deleteView.setOnClickListener(new UninstallClickListener(this, applet));
            }

            arrayOfView[i] = page;

            i++;
        }
        return arrayOfView;
    }
}
