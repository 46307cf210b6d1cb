package chinatelecom.mwallet.activity;

import android.view.View;

/**
 * Dismisses whatever dialog owner.activity holds at click time.
 */
class DialogDismissListener implements View.OnClickListener {
    final DialogOwner owner;

    DialogDismissListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dialog.dismiss();
    }
}
