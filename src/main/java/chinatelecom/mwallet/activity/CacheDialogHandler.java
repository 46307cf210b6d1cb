/*
 * Handler for SetActivity that builds, sizes and shows the one-button cache dialog. The message's
 * what value is never checked, so every message it receives shows a new dialog.
 */
package chinatelecom.mwallet.activity;

import android.os.Handler;
import android.os.Message;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.OneButtonDialog;

class CacheDialogHandler extends Handler {
    final SetActivity activity;

    CacheDialogHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The new dialog replaces any earlier confirmDialog reference, and that field is what
        // CacheDialogDismissListener later dismisses.
        activity.confirmDialog = OneButtonDialog.newInstance(R.string.dialog_cache_title_two,
                R.string.dialog_cache_noText_str, R.string.dialog_cache_button);
        // getDimension returns a float, which is truncated to whole pixels by the int casts.
        activity.confirmDialog.setContentSize((int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                (int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
        activity.confirmDialog.setTitleTopMargin((int)activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
        activity.confirmDialog.setOkListener(new CacheDialogDismissListener(this));
        activity.confirmDialog.show(activity.getFragmentManager(), "dialog2");
    }
}
