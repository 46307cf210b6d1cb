package chinatelecom.mwallet.activity;

import android.view.View;

class ShopProgressDismissListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopProgressDismissListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads activity.unionErrorDialog at click time, then clears the field.
        activity.unionErrorDialog.dismiss();
        activity.unionErrorDialog = null;
    }
}
