/*
 * OK handler of ShopActivity's error dialog. It dismisses and drops the dialog, broadcasts a
 * store-refresh intent with extra ikey 1, and clears the app-wide flag that marks the dialog as
 * showing.
 */
package chinatelecom.mwallet.activity;

import android.content.Intent;
import android.view.View;

import chinatelecom.mwallet.CTWalletApplication;

class ShopRefreshClickListener implements View.OnClickListener
{
    final ShopActivity activity;
    
    ShopRefreshClickListener(ShopActivity shopactivity)
    {
        activity = shopactivity;
    }

    public void onClick(View view)
    {
        // The dismiss must come before the field is nulled, or the dialog would stay on screen
        // with no reference left to it.
        activity.unionErrorDialog.dismiss();
        activity.unionErrorDialog = null;
        Intent intent = new Intent("chinatelecom.mwallet.toRefreshAppletStore");
        intent.putExtra("ikey", 1);
        activity.getApplicationContext().sendBroadcast(intent);
        CTWalletApplication.isShopDialogShowing = false;
    }
}
