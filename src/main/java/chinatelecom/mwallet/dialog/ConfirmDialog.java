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

/**
 * Two-button confirm dialog. Text comes from the argument bundle; the setters must be called
 * before the dialog is created, because onCreateDialog reads them only once.
 */
public class ConfirmDialog extends DialogFragment {
	View.OnClickListener cancelListener;
	private View.OnClickListener okListener;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	/**
	 * This is static, so every instance shares it. The factories also keep it in the arguments,
	 * and onCreateDialog takes it back from there for the dialog being built.
	 */
	private static boolean showCheckBox = false;
	private CheckBox checkBox;
	private int titleTopMargin = 0;
    private int hintTopMargin = 0;
    BackPressCallback backListener;
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * This is static like showCheckBox and taken back from the arguments the same way. It is set
     * by newInstanceWithMessage and shown only when the hint id is 0.
     */
    private static String message = null;
    boolean cancelable=true;
    
    public ConfirmDialog(){}
    
    public static ConfirmDialog newInstance(int title_id, int hint_id) {
    	return newInstance(title_id, hint_id, R.string.besure, R.string.becancel);
    }
    
    /**
     * A zero ok_id or cancel_id keeps the layout's own button text. A zero title_id makes
     * onCreateDialog throw.
     */
    public static ConfirmDialog newInstance(int title_id, int hint_id, int ok_id, int cancel_id) {
    	ConfirmDialog frag = new ConfirmDialog();
    	showCheckBox = false;
    	Bundle args = new Bundle();
        args.putInt("title", title_id);
        args.putInt("hint", hint_id);
        args.putInt("okText", ok_id);
        args.putInt("cancelText", cancel_id);
        frag.setArguments(args);
        return frag;
    }
    
    public static ConfirmDialog newInstanceWithMessage(int title_id, String message_str) {
    	message = message_str;
    	ConfirmDialog frag = newInstance(title_id, 0, R.string.new_version_sure, R.string.new_version_cancle);
    	frag.getArguments().putString("hintMessage", message_str);
    	return frag;
    }

    /**
     * This differs from the two-argument form only in the button labels it passes.
     */
    public static ConfirmDialog newInstanceWithMessage(int title_id, String message_str, int len) {
    	message = message_str;
    	ConfirmDialog frag = newInstance(title_id, 0, R.string.besure, R.string.becancel);
    	frag.getArguments().putString("hintMessage", message_str);
    	return frag;
    }

    public static ConfirmDialog newInstanceWithCheckBox(boolean showCheck, int hint_id) {
    	ConfirmDialog frag = newInstance(R.string.msg_notify_title, hint_id);
    	// This must come after newInstance, which resets the shared flag to false.
    	showCheckBox = showCheck;
    	frag.getArguments().putBoolean("showCheckBox", showCheck);
    	return frag;
    }
    
    public void setTitleTopMargin(int pixel) {
        titleTopMargin = pixel;
    }
    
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

    public void setHintTopMargin(int pixel) {
        hintTopMargin = pixel;
    }
    
    /**
     * The size is applied only when both values are non-zero; otherwise the layout's own size is
     * used.
     */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("title");
        int hintViewRes = getArguments().getInt("hint");
        int okRes = getArguments().getInt("okText");
        int cancelRes = getArguments().getInt("cancelText");
        String tipMsg = getArguments().getString("msg");
        showCheckBox = getArguments().getBoolean("showCheckBox");
        message = getArguments().getString("hintMessage");

        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog_style);

        if (contentHeight!=0 && contentWidth!=0) {
            View v = View.inflate(getActivity(),R.layout.dialog_check_view, null);
            dialog.setContentView(v, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(contentWidth, contentHeight)));
        } else {
            dialog.setContentView(R.layout.dialog_check_view);

        }

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancle);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_sure);

        dialog.setOnKeyListener(new ConfirmDialogKeyListener(this, cancelButton));

        if (cancelListener != null) {
        	cancelButton.setOnClickListener(cancelListener);
        }
        if (okListener != null) {
        	okButton.setOnClickListener(okListener);
        }

        if (okRes != 0) {
            okButton.setText(okRes);
        }

        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }

        TextView titleView = (TextView)dialog.findViewById(R.id.dialog_title);
        JustifyTextView hintView=(JustifyTextView) dialog.findViewById(R.id.dialog_hint_msg);

        // The margin is applied only when the title has RelativeLayout.LayoutParams; with any
        // other parent it is ignored.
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
            // A title is required, so 0 is rejected here rather than showing an empty title.
            throw new RuntimeException("title not be null");
        } else if (titleRes == 1000) {
            titleView.setText(tipMsg);
        } else {
            titleView.setText(titleRes);
        }







        // With no hint id, the hint stays hidden unless the static message is set.
        if(hintViewRes==0){
            hintView.setVisibility(View.GONE);
            if(message != null ){
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(message);

            }

        }else {
            hintView.setText(hintViewRes);
        }

        // Ascent is negative, so descent - ascent is the full line height. For example, ascent
        // -28.5 and descent 7.5 give 36 px.
        final Paint.FontMetrics fm = hintView.getPaint().getFontMetrics();
        final int fontheight = (int) Math.floor(fm.descent - fm.ascent) ;
        ScrollView hintContainer=(ScrollView) dialog.findViewById(R.id.hint_container);
        ViewGroup.LayoutParams layoutParams=hintContainer.getLayoutParams();


        int textLen=hintView.getText().length();
        // This assumes about 12 characters per row: 35 characters give 2 rows, while 36 give 3.
        int rows=textLen/12;
        if (layoutParams != null) {
            float scale=1f;
            if(rows<=2){
                scale=0.7f;
            }
            // The 0.7 scale only affects the check box case. With a 36 px line, 5 * 0.7 = 3.5
            // lines = 126 px, while no check box gives 36 * 6.3 = 226 px.
            layoutParams.height=(int) (fontheight *(showCheckBox? 5*scale : 6.3));
            hintContainer.setLayoutParams(layoutParams);
        }else {
            float scale=1f;
            if(rows<=2){
                scale=0.7f;
            }
            // Without existing params, the no-check-box height is 5.4 lines instead of 6.3.
            hintContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (fontheight *(showCheckBox? 5*scale : 5.4))));
        }

        // Touches outside the dialog do not close it; only the buttons or the back key remain.
        dialog.setCanceledOnTouchOutside(false);

        // The checked-change listener is attached only when the check box row is shown.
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
