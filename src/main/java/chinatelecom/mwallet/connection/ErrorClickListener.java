/*
 * OK-button handler for the download-error dialog built by SeOprHandler. It dismisses that dialog,
 * then calls onSuccess on the callback if one was given.
 */
package chinatelecom.mwallet.connection;

import android.view.View;

import chinatelecom.mwallet.dialog.OneButtonDialog;

class ErrorClickListener implements View.OnClickListener {
  final SeOprHandler host;
  private final OneButtonDialog dialog;
  private final OprCallback callback;

  ErrorClickListener(SeOprHandler host,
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
