/*
 * OK-button handler for the download-success dialog built by SeOprHandler. It dismisses that
 * dialog, then calls onSuccess on the callback if one was given.
 */
package chinatelecom.mwallet.connection;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class SuccessClickListener implements View.OnClickListener {
  final SeOprHandler host;
  private final OneButtonDialog dialog;
  private final OprCallback callback;

  SuccessClickListener(SeOprHandler host,
      OneButtonDialog dialog, OprCallback callback) {
    this.host = host;
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    if (callback != null)
    callback.onSuccess();
  }
}
