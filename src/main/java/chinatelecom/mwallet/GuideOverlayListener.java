/*
 * Shows a first-use guide overlay over the pass book view, placed on the current card's delete,
 * default and open icons. It records in SharedPreferences which guide has appeared, so each
 * variant shows once. Channel type "1" gets the full guide with all three hints, keyed
 * "guide_bank". Other channel types get the guide without the default hint. For two fixed AIDs or
 * status "0", the delete hint is hidden and the key is "guide_no_delete"; otherwise the delete
 * hint is shown and the key is "guide_normal". Hint positions come from passBookView icon
 * coordinates, with index 0 used for the top margin and index 1 for the left margin, shifted by
 * dimension offsets.
 */
package chinatelecom.mwallet;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import chinatelecom.mwallet.widget.passbook.AppletDeleteCallback;

class GuideOverlayListener implements AppletDeleteCallback {

    final MainActivity activity;

    GuideOverlayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deleteApplet(String chanelType, String aid, String status) {
        // All three flags default to false, so on first use every guide variant is still pending.
        boolean bankOverlay = activity.cardGuidePrefs.getBoolean("guide_bank", false);
        boolean myCardOverlay = activity.cardGuidePrefs.getBoolean("guide_normal", false);
        boolean nodeleteCardOverlay = activity.cardGuidePrefs.getBoolean("guide_no_delete", false);

        // If channel "1" has already seen its guide, neither branch runs, because the else-if
        // requires a channel other than "1". The overlay's visibility is then left unchanged.
        if ("1".equals(chanelType) && !bankOverlay) {
            activity.guideLayer.setVisibility(View.VISIBLE);
            activity.guideLayer.setBackgroundResource(R.drawable.bj);
            RelativeLayout.LayoutParams layoutParams;

            View guideDelte = activity.guideLayer.findViewById(R.id.guide_delete);
            guideDelte.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) guideDelte.getLayoutParams();
            // Top margin = icon y − yindao_delete_topmargin + actionbar_height. For example, icon
            // y 400, offset 60 and action bar 96 give 436.
            layoutParams.topMargin = activity.passBookView.getDeleteIconPos()[0]
                                     - activity.getResources().getDimensionPixelSize(R.dimen.yindao_delete_topmargin)
                                     + activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            layoutParams.leftMargin = activity.passBookView.getDeleteIconPos()[1];
            guideDelte.setLayoutParams(layoutParams);

            View guideDefault = activity.guideLayer.findViewById(R.id.guide_default);
            guideDefault.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) guideDefault.getLayoutParams();
            layoutParams.topMargin = activity.passBookView.getDefaultIconPos()[0]
                                     - activity.getResources().getDimensionPixelSize(R.dimen.yindao_default_topmargin)
                                     + activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            // Only the default hint's top margin is moved; its left margin stays as its layout
            // defines it.
            guideDefault.setLayoutParams(layoutParams);

            View guideOpen = activity.guideLayer.findViewById(R.id.guide_into_card);
            guideOpen.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) guideOpen.getLayoutParams();
            layoutParams.topMargin = activity.passBookView.getOpenIconPos()[0]
                                     - activity.getResources().getDimensionPixelSize(R.dimen.yindao_open_topmargin)
                                     + activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            // Left margin = icon x − yindao_open_leftmargin. For example, x 500 and offset 120
            // give 380. The delete hint above uses the raw x with no offset.
            layoutParams.leftMargin = activity.passBookView.getOpenIconPos()[1]
                                      - activity.getResources().getDimensionPixelSize(R.dimen.yindao_open_leftmargin);
            guideOpen.setLayoutParams(layoutParams);

            SharedPreferences.Editor editor = activity.cardGuidePrefs.edit();
            editor.putBoolean("guide_bank", true);
            // commit() writes synchronously, so the flag is stored before the method returns and
            // this guide will not show again.
            editor.commit();

        } else if ((!myCardOverlay || !nodeleteCardOverlay) && !"1".equals(chanelType)) {

            // Reached for channels other than "1" while at least one of the two non-bank variants
            // is unseen. Visibility is set only inside the inner branches.
            activity.guideLayer.setBackgroundResource(R.drawable.bj);
            RelativeLayout.LayoutParams layoutParams;

            View guideDelte = activity.guideLayer.findViewById(R.id.guide_delete);

            // The two fixed AIDs and status "0" share one variant, which hides the delete hint and
            // has its own "seen" flag.
            if ("D1560000401000200000000100000000".equals(aid)
                || "D1560000401000300000000100000000".equals(aid)
                || "0".equals(status)) {
                // This variant was already shown, so the overlay is hidden and the method returns
                // before any hint view or flag is touched.
                if (nodeleteCardOverlay) {
                    activity.guideLayer.setVisibility(View.GONE);
                    return;
                }
                activity.guideLayer.setVisibility(View.VISIBLE);
                guideDelte.setVisibility(View.GONE);

                SharedPreferences.Editor editor = activity.cardGuidePrefs.edit();
                editor.putBoolean("guide_no_delete", true);
                editor.commit();
            } else {
                // The variant with a delete hint was already shown, so the overlay is hidden and
                // nothing else changes.
                if (myCardOverlay) {
                    activity.guideLayer.setVisibility(View.GONE);
                    return;
                }
                activity.guideLayer.setVisibility(View.VISIBLE);
                guideDelte.setVisibility(View.VISIBLE);
                layoutParams = (RelativeLayout.LayoutParams) guideDelte.getLayoutParams();
                layoutParams.topMargin = activity.passBookView.getDeleteIconPos()[0]
                                         - activity.getResources().getDimensionPixelSize(R.dimen.yindao_delete_topmargin)
                                         + activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                layoutParams.leftMargin = activity.passBookView.getDeleteIconPos()[1];
                guideDelte.setLayoutParams(layoutParams);

                SharedPreferences.Editor editor = activity.cardGuidePrefs.edit();
                editor.putBoolean("guide_normal", true);
                editor.commit();
            }

            // Both non-bank variants hide the default hint and then place the open hint with the
            // same arithmetic as the bank guide.
            activity.guideLayer.findViewById(R.id.guide_default).setVisibility(View.GONE);

            View guideOpen = activity.guideLayer.findViewById(R.id.guide_into_card);
            guideOpen.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) guideOpen.getLayoutParams();
            layoutParams.topMargin = activity.passBookView.getOpenIconPos()[0]
                                     - activity.getResources().getDimensionPixelSize(R.dimen.yindao_open_topmargin)
                                     + activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            layoutParams.leftMargin = activity.passBookView.getOpenIconPos()[1]
                                      - activity.getResources().getDimensionPixelSize(R.dimen.yindao_open_leftmargin);
            guideOpen.setLayoutParams(layoutParams);
        }

    }

}
