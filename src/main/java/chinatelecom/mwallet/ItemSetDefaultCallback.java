/*
 * Handles the result of setting a card as the default applet from its pass item view. It dismisses
 * loading, marks the operation done, and builds a one-button dialog whose hint reports success or
 * error 104. On result code 0 it records the AID as the default. It then refreshes this item and
 * the item with the other channel type.
 */
package chinatelecom.mwallet;

import android.os.Bundle;

import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.appservice.OprCallback;
import chinatelecom.mwallet.dialog.OneButtonDialog;
import chinatelecom.mwallet.widget.passbook.PassItemView;

class ItemSetDefaultCallback implements OprCallback {

    final MainActivity activity;

    private final String aid;
    private final PassItemView itemView;

    ItemSetDefaultCallback(MainActivity activity, String aid, PassItemView itemView) {
        this.activity = activity;
        this.aid = aid;
        this.itemView = itemView;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        PassItemView relatedView = null;
        activity.dismissLoading();
        CTWalletApplication.operationDone = true;

        activity.alertDialog = OneButtonDialog.newInstance(R.string.cardbag_item_detail_moren,
                                                           R.string.null_text, R.string.msg_i_know);
        activity.alertDialog.setContentSize((int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                                            (int) activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
        // The OK listener reaches the dialog through activity.alertDialog, so this dialog must
        // stay in that field until it is dismissed.
        activity.alertDialog.setOkListener(new ItemSetDefaultDismissListener(this));

        // Any nonzero result code counts as failure and leaves defaultAppletAid unchanged.
        if (resultCode == 0) {
            CTWalletApplication.defaultAppletAid = aid;

            activity.alertDialog.setHintResId(R.string.set_success);
            itemView.refreshItemViews();

            // The other channel type's item also shows the default mark, so refresh it too
            ChannelInfo curInfo = itemView.getItemChannel();
            ChannelInfo anotherInfo = new ChannelInfo();
            // Mapping example: current type "6" looks up "1", while "1" or any other type looks up
            // "6".
            anotherInfo.setChannelType(curInfo.getChannelType().equals("6") ? "1" : "6");
            relatedView = activity.passBookView.findItemView(anotherInfo);

            // A null lookup is skipped, so a card with no counterpart item refreshes only itself.
            if (relatedView != null) {
                relatedView.refreshItemViews();
            }

        } else {
            activity.alertDialog.setHintResId(R.string.msg_error_104);
        }

        // The dialog is shown only after the hint is set, whichever branch ran.
        activity.alertDialog.show(activity.getFragmentManager(), "MainActivity");
    }

}
