/*
 * Shows a loading dialog with a title and a LoadingView added at creation. show adds the fragment
 * only when it is not already added, and it commits allowing state loss. dismiss always goes
 * through dismissAllowingStateLoss. onDismiss runs the DismissCallback before the fragment's own
 * handling. Back keys go to LoadingDialogKeyListener, which returns this fragment's cancelable
 * flag.
 */
package chinatelecom.mwallet.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.widget.LoadingView;

public class LoadingDialog extends DialogFragment {
    DismissCallback dismissCallback;
    /**
     * The key listener returns this for back. false, its only value here, leaves back unconsumed
     * for the dialog's default handling.
     */
    boolean cancelable=false;

    public LoadingDialog(){}

    public static LoadingDialog newInstance(int title_id) {
        LoadingDialog frag = new LoadingDialog();
        Bundle args = new Bundle();
        args.putInt("title", title_id);
        frag.setArguments(args);
        return frag;
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void dismiss() {
        // Routing through dismissAllowingStateLoss means a dismiss after the activity saved its
        // state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("title");

        Dialog dialog = new Dialog(getActivity(), R.style.tranparent_dialog_style);

        dialog.setContentView(R.layout.dialog_load_view);


        TextView titleView = (TextView)dialog.findViewById(R.id.dialog_title);

        LinearLayout container=(LinearLayout) dialog.findViewById(R.id.loading_data);
        // A new LoadingView, wrapping its content, is added to the loading_data container each
        // time the dialog is created.
        container.addView(new LoadingView(getActivity()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        // The check comes after the views are set up; a zero id aborts creation with an unchecked
        // exception.
        if (titleRes == 0) {
            throw new RuntimeException("seting title string not be 0");
        }

        titleView.setText(titleRes);



        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new LoadingDialogKeyListener(this));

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
