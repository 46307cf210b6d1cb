/*
 * Settings click handler that records a statistics event and then asks for confirmation before
 * clearing the cache. It builds a two-button ConfirmDialog in SetActivity.noticeDialog and sizes
 * it from dimension resources. Confirm is wired to ClearCacheConfirmListener and cancel to
 * ClearCacheCancelListener.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.dialog.ConfirmDialog;
import chinatelecom.mwallet.proxy.StatisticsFacade;

class ClearCacheClickListener implements View.OnClickListener {
    final SetActivity activity;

    ClearCacheClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticsFacade.recordEvent(view, "点击是否清除缓存按钮", "");
        // Keeping the dialog on the activity lets both button listeners dismiss it later; a second
        // tap overwrites the reference with a fresh dialog.
        activity.noticeDialog = ConfirmDialog.newInstance(R.string.dialog_cache_title,
                R.string.dialog_cache_noText_str, R.string.dialog_cache_okText,
                R.string.dialog_cache_noText);
        activity.noticeDialog.setContentSize((int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_width),
                (int)activity.getResources().getDimension(R.dimen.dialog_onecheck_dialogDimens_height));
        activity.noticeDialog.setTitleTopMargin((int)activity.getResources().getDimension(R.dimen.dialog_onecheck_TitleMarginTop));
        activity.noticeDialog.setOkListener(new ClearCacheConfirmListener(this));
        activity.noticeDialog.setCancelListener(new ClearCacheCancelListener(this));
        activity.noticeDialog.show(activity.getFragmentManager(), "dialog");
    }
}
