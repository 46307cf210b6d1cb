/*
 * Builds a confirmation dialog with a title, a justified hint in a fixed-height ScrollView, OK and
 * cancel buttons, and an optional "don't notify" checkbox. The factories put resource ids and
 * flags into the argument Bundle, and the setters keep listeners and sizes on the instance.
 * onCreateDialog reads both when the dialog is built, so setters have to be called before it runs.
 * The back key goes to BigConfirmDialogKeyListener, which reads backListener, cancelListener and
 * cancelable from this fragment each time a key arrives.
 */
package chinatelecom.mwallet.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.widget.JustifyTextView;

public class BigConfirmDialog extends DialogFragment {
    /**
     * Package-private so the key listener can run it on back when no backListener is set.
     */
    View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * This is static, so every instance shares it. newInstance resets it to false, and
     * newInstanceWithCheckBox sets it afterwards; both keep it in the arguments too, and
     * onCreateDialog takes it back from there.
     */
    private static boolean showCheckBox = false;
    private CheckBox checkBox;
    private int titleTopMargin = 0;
    private int hintTopMargin = 0;
    /**
     * Package-private; when set, the key listener runs it instead of cancelListener.
     */
    BackPressCallback backListener;
    /**
     * Used only when both width and height are nonzero; otherwise the layout's own size stays.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * This is static. It is set by newInstanceWithMessage, kept in the arguments, taken back from
     * there by onCreateDialog and shown only when the hint id is 0.
     */
    private static String message = null;
    /**
     * Read by the key listener: false makes it consume the back key, so back does not close the
     * dialog.
     */
    boolean cancelable=true;

    /**
     * Public no-argument constructor the framework needs to re-create the fragment; the factories
     * are what fill in the arguments.
     */
    public BigConfirmDialog(){}

    public static BigConfirmDialog newInstance(int titleRes, int hintRes) {
        return newInstance(titleRes, hintRes, R.string.besure, R.string.becancel);
    }

    /**
     * Puts all four ids into a fresh Bundle. onCreateDialog treats an okText or cancelText of 0 as
     * "keep the layout's text".
     */
    public static BigConfirmDialog newInstance(int titleRes, int hintRes, int ok_id, int cancel_id) {
        BigConfirmDialog frag = new BigConfirmDialog();
        showCheckBox = false;
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("hint", hintRes);
        args.putInt("okText", ok_id);
        args.putInt("cancelText", cancel_id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Hint id 0 makes onCreateDialog show the message instead of a resource. The buttons get the
     * new_version labels, and the "hintMessage" argument is what onCreateDialog actually reads.
     */
    public static BigConfirmDialog newInstanceWithMessage(int titleRes, String msg) {
        message = msg;
        BigConfirmDialog frag = newInstance(titleRes, 0, R.string.new_version_sure, R.string.new_version_cancle);
        frag.getArguments().putString("hintMessage", msg);
        return frag;
    }

    /**
     * The argument copy of the flag is what onCreateDialog reads, so the checkbox row appears only
     * if showCheck was true here.
     */
    public static BigConfirmDialog newInstanceWithCheckBox(boolean showCheck, int hintRes) {
        BigConfirmDialog frag = newInstance(R.string.msg_notify_title, hintRes);
        showCheckBox = showCheck;
        frag.getArguments().putBoolean("showCheckBox", showCheck);
        return frag;
    }

    public void setHintTopMargin(int pixel) {
        hintTopMargin = pixel;
    }

    /**
     * Read only in onCreateDialog, so set it before the dialog is created.
     */
    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setBackListener(BackPressCallback listener) {
        this.backListener = listener;
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable=cancelable;
    }

    /**
     * e.g. (600, 0) has no effect because both values must be nonzero.
     */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    /**
     * The key listener also calls this on back release, with the cancel button as the view, when
     * no back listener is set.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Reads the arguments, inflates dialog_check_view_big, wires the listeners and texts, sizes
     * the hint area from the font height and shows the checkbox row if asked. getInt returns 0 for
     * a missing key, and later steps treat 0 as "not given".
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("title");
        int hintViewRes = getArguments().getInt("hint");
        int okRes = getArguments().getInt("okText");
        int cancelRes = getArguments().getInt("cancelText");
        // None of the factories put "msg", so this is null unless the caller added that key; it is
        // used only when the title id is 1000.
        String tipMsg = getArguments().getString("msg");
        // Overwrites the shared static with this instance's own argument; a missing key gives
        // false.
        showCheckBox = getArguments().getBoolean("showCheckBox");
        message = getArguments().getString("hintMessage");

        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog_style);

        // Inflating by hand lets the explicit size go in as the content's layout params. The
        // nested constructor only copies width and height.
        if (contentHeight!=0 && contentWidth!=0) {
            View v = View.inflate(getActivity(),R.layout.dialog_check_view_big, null);
            dialog.setContentView(v, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(contentWidth, contentHeight)));
        } else {
            dialog.setContentView(R.layout.dialog_check_view_big);

        }

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancle);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_sure);

        // The key listener reads the fragment's fields when a key arrives, so setter calls made
        // after this point still take effect.
        dialog.setOnKeyListener(new BigConfirmDialogKeyListener(this, cancelButton));

        // Listeners are attached only when set. This method adds no other click handling, so any
        // dismiss is up to the listener.
        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        if (okListener != null) {
            okButton.setOnClickListener(okListener);
        }

        // 0 keeps the button text from the layout.
        if (okRes != 0) {
            okButton.setText(okRes);
        }

        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }

        TextView titleView = (TextView)dialog.findViewById(R.id.dialog_title);
        JustifyTextView hintView=(JustifyTextView) dialog.findViewById(R.id.dialog_hint_msg);

        if (titleTopMargin != 0) {
            ViewGroup.LayoutParams layoutParams=titleView.getLayoutParams();
            if (layoutParams!=null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
                if (params != null) {
                    params.topMargin = titleTopMargin;
                    titleView.setLayoutParams(params);
                }else{
                    params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = titleTopMargin;
                    titleView.setLayoutParams(params);
                }
            }


        }

        // title id 1000 means the "msg" argument is used as the title
        if (titleRes == 0) {
            // A zero title id stops dialog creation with an unchecked exception.
            throw new RuntimeException("title not be null");
        } else if (titleRes == 1000) {
            titleView.setText(tipMsg);
        } else {
            titleView.setText(titleRes);
        }






        // With hint id 0 the hint is hidden unless a message came through the arguments, e.g.
        // newInstanceWithMessage(t, "text") shows "text". A nonzero id wins over any message.
        if(hintViewRes==0){
            hintView.setVisibility(View.GONE);
            if(message != null ){
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(message);

            }

        }else {
            hintView.setText(hintViewRes);
        }

        // Line height in pixels: descent minus the negative ascent, floored. e.g. ascent -28.5 and
        // descent 7.5 give 36.
        final Paint.FontMetrics fm = hintView.getPaint().getFontMetrics();
        final int fontheight = (int) Math.floor(fm.descent - fm.ascent) ;
        ScrollView hintContainer=(ScrollView) dialog.findViewById(R.id.hint_container);
        ViewGroup.LayoutParams layoutParams=hintContainer.getLayoutParams();

        int textLen=hintView.getText().length();
        int rows=textLen/12+1;
        // The container gets a fixed height of about ten lines: 10 × fontheight with the checkbox,
        // 10.8 × without. With fontheight 36 that is 360 or 388 px (388.8 truncated). When the
        // container has no params, new MATCH_PARENT-wide ones are made, using 11 lines with the
        // checkbox.
        if (layoutParams != null) {
            float scale=1f;
            layoutParams.height=(int) (fontheight *(showCheckBox? 10*scale : 10.8));
            hintContainer.setLayoutParams(layoutParams);
        }else {
            float scale=1f;
            hintContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (fontheight *(showCheckBox? 11*scale : 10.8))));
        }

        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        // The row stays hidden unless the flag is set. The change listener is attached only if one
        // was set before creation.
        if (showCheckBox) {
            dialog.findViewById(R.id.dialog_check_box_container).setVisibility(View.VISIBLE);
            checkBox = (CheckBox) dialog.findViewById(R.id.dialog_check_box);
            ((TextView) dialog.findViewById(R.id.dialog_check_text)).setText(R.string.dont_notify);
            checkBox.setVisibility(View.VISIBLE);
            if (checkedChangeListener != null) {
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
        return dialog;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
