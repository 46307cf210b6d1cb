/*
 * Click listener that closes the dialog held in owner.activity.helper when its button is pressed.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AppletManagerHandler owner;

    DialogDismissListener(AppletManagerHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.helper.dismiss();
    }
}
