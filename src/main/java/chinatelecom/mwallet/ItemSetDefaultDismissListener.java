/*
 * OK handler of the set-default result dialog. It reaches the activity through its callback and
 * dismisses the dialog currently in alertDialog.
 */
package chinatelecom.mwallet;

import android.view.View;

class ItemSetDefaultDismissListener implements View.OnClickListener {

    final ItemSetDefaultCallback callback;

    ItemSetDefaultDismissListener(ItemSetDefaultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        callback.activity.alertDialog.dismiss();
    }

}
