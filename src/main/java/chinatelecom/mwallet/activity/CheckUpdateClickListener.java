/*
 * Click handler that hands the tap straight to SetAboutActivity.checkForUpdate(), which holds all
 * of the update logic.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener {
    final SetAboutActivity activity;

    CheckUpdateClickListener(SetAboutActivity setAboutActivity) {
        this.activity = setAboutActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkForUpdate();
    }
}
