/*
 * Dismisses the activity's oneCheckDialog field on click, reading it at click time, so the field
 * must hold a dialog by then.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final SetAboutActivity activity;

    CloseDialogClickListener(SetAboutActivity setAboutActivity) {
        this.activity = setAboutActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.oneCheckDialog.dismiss();
    }
}
