/*
 * Shows a title and a ProgressBar that callers update through setProgress and setProgressVisible.
 * A title given through setTitle before creation is held and applied in onCreateDialog in place of
 * the title id; after creation it goes straight to the view. Methods that touch views do nothing
 * until onCreateDialog has assigned them. show, dismiss and onDismiss work as in LoadingDialog.
 * ProgressDialogKeyListener consumes back while cancelable is false.
 */
package chinatelecom.mwallet.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import chinatelecom.mwallet.R;

public class ProgressDialog extends DialogFragment {
    DismissCallback dismissCallback;
    private TextView  titleView;
    /**
     * A title given before the view exists; onCreateDialog uses it instead of the title id.
     */
    private String pendingTitle=null;
    private ProgressBar progressBar;
    /**
     * Read by the key listener: false consumes back, and true (the default) passes it on.
     */
    boolean cancelable=true;

    public ProgressDialog(){}

    public static ProgressDialog newInstance(int title_id) {
        ProgressDialog frag = new ProgressDialog();
        Bundle args = new Bundle();
        args.putInt("title", title_id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Works only after onCreateDialog; before that titleView is null and nothing happens. It sets
     * a 30 px left margin and left gravity in the title's LinearLayout params.
     */
    public void alignTitleLeft(){
        if (titleView !=null) {
            LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)titleView.getLayoutParams();
            int left=30;
            if (params != null) {
                params.leftMargin=left;
                params.gravity= Gravity.LEFT;
                titleView.setLayoutParams(params);
            }else {
                params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin=left;
                params.gravity=Gravity.LEFT;
                titleView.setLayoutParams(params);
            }



        }
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Before creation the text is only held in pendingTitle; afterwards it is set on the view at
     * once.
     */
    public void setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }else {
            pendingTitle=title;
        }

    }

    public void setCancelableFlag(boolean flag){
        this.cancelable=flag;
    }

    /**
     * Ignored until the bar exists; ProgressBar clamps the value to its own range.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Takes effect only while the dialog exists. onCreateDialog sets false, so a call made before
     * creation is lost.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("title");

        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog_style);

        dialog.setContentView(R.layout.dialog_progress_view);

        titleView= (TextView) dialog.findViewById(R.id.dialog_title);
        // A pending title wins and skips the zero check; only without one does id 0 throw.
        if (pendingTitle != null) {
            titleView.setText(pendingTitle);
        }else {
            if (titleRes == 0) {
                throw new RuntimeException("title not be 0");
            }

            titleView.setText(titleRes);
        }





        progressBar=(ProgressBar) dialog.findViewById(R.id.dialog_progress);






        // Back and outside touches do not cancel the dialog by default; back is left to the key
        // listener's decision.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new ProgressDialogKeyListener(this));

        return dialog;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * The callback runs before super.onDismiss, including for dismissals made through dismiss().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
      if (!isAdded()){
          FragmentTransaction ft=manager.beginTransaction();
          ft.add(this,tag);
          ft.commitAllowingStateLoss();
      }
    }




}
