/*
 * Back-button handler for ShopActivity. It finishes the activity, then records a click event
 * through StatisticsFacade using the clicked view.
 */
package chinatelecom.mwallet.activity;

import android.view.View;

import chinatelecom.mwallet.proxy.StatisticsFacade;

class ShopBackClickListener implements View.OnClickListener
{
    final ShopActivity activity;
    
    ShopBackClickListener(ShopActivity shopactivity)
    {
        activity = shopactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
        StatisticsFacade.recordEvent(view, "\u70B9\u51FB\u8FD4\u56DE", "");
    }
}
