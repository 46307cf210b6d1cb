/*
 * Shows a one-button message dialog with a title, a hint and an OK button labelled msg_i_know. The
 * factory puts ids into the arguments, and the setters keep text overrides, ids, margins, size and
 * listeners on the instance. onCreateDialog reads all of these once. A set string wins over a
 * resource id, and setHintResId wins over the hint argument. OneButtonDialogKeyListener runs
 * backListener or the OK listener when back is released.
 */
package chinatelecom.mwallet.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chinatelecom.mwallet.R;

public class OneButtonDialog extends DialogFragment {
	/**
	 * Package-private so the key listener can run it on back when no backListener is set.
	 */
	View.OnClickListener okListener;
	private int titleTopMargin = 0;
    private int hintTopMargin = 0;
    private int hintColor=0;
    private String titleText=null;
    BackPressCallback backListener;
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Assigned in onCreateDialog; null before that.
     */
    private TextView  titleView,hintView;
    private String hintText=null;
    private int hintResId=0;
    
    public OneButtonDialog(){}
    
    public static OneButtonDialog newInstance(int title_id, int hint_id, int button_id) {
    	OneButtonDialog frag = new OneButtonDialog();
    	Bundle args = new Bundle();
        args.putInt("title", title_id);
        args.putInt("hint", hint_id);
        args.putInt("button", button_id);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Applied in onCreateDialog by writing topMargin into the title's RelativeLayout params.
     */
    public void setTitleTopMargin(int pixel) {
        titleTopMargin = pixel;
    }
    
    /**
     * Used only when both width and height are nonzero.
     */
    public void setContentSize(int width, int height) {
        contentHeight = height;
        contentWidth = width;
    }
    
    public void setOkListener(View.OnClickListener listener) {
		okListener = listener;
	}

    public void setBackListener(BackPressCallback listener) {
        this.backListener = listener;
    }

    /**
     * Non-null text replaces the title resource and keeps the title visible even when the title id
     * is 0.
     */
    public void setTitleText(String text){
    	this.titleText=text;
    }
    
    public void setHintTopMargin(int pixel) {
        hintTopMargin = pixel;
    }
    
    /**
     * Non-null text wins over both setHintResId and the hint argument.
     */
    public void setHintText(String text){
    	this.hintText=text;
    }
    
    /**
     * A nonzero id overrides the hint argument; 0 keeps it.
     */
    public void setHintResId(int resid){
    	this.hintResId=resid;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleRes = getArguments().getInt("title");
        int hintRes = getArguments().getInt("hint");
        int buttonRes = getArguments().getInt("button");

        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog_style);

        if (contentWidth!=0 && contentHeight!=0) {
            View v = View.inflate(getActivity(),R.layout.dialog_one_check_view, null);
            dialog.setContentView(v, new ViewGroup.LayoutParams(contentWidth, contentHeight));
        } else {
            dialog.setContentView(R.layout.dialog_one_check_view);
    	
        }
        titleView = (TextView)dialog.findViewById(R.id.dialog_title);
        hintView = (TextView)dialog.findViewById(R.id.dialog_hint_msg);
        Button okButton = (Button)dialog.findViewById(R.id.dialog_sure);

        // The existing params are changed in place and set again so the new margin is laid out. If
        // there are none, wrap-content RelativeLayout params are created.
        if (titleTopMargin != 0) {
	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
	    	if (params != null) {
		    	params.topMargin = titleTopMargin;
		    	titleView.setLayoutParams(params);
	    	} else {
	    		params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		params.topMargin = titleTopMargin;
	    		titleView.setLayoutParams(params);
	    	}
        }
        
        if (hintTopMargin != 0) {
	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)hintView.getLayoutParams();
	    	if (params != null) {
		    	params.topMargin = hintTopMargin;
		    	hintView.setLayoutParams(params);
	    	} else {
	    		params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		params.topMargin = hintTopMargin;
	    		hintView.setLayoutParams(params);
	    	}
        }
        

        // The label is fixed to msg_i_know. A null okListener leaves the button with no click
        // handler, and any dismiss is up to the listener.
        okButton.setText(R.string.msg_i_know);
        okButton.setOnClickListener(okListener);
        // Title order: setTitleText string, then the title id, then hidden. e.g. null text and id
        // 0 give a GONE title.
        if (titleText!=null){
        	titleView.setText(titleText);
        }else {
		    if (titleRes == 0) {
			   	titleView.setVisibility(View.GONE);
		    } else {
		    	titleView.setText(titleRes);
		    }
        }
		    
		    // Folding setHintResId into hintRes lets the branch below treat both id sources alike.
		    if (hintResId != 0) {
		    	hintRes = hintResId;
		    }
	    
	    // Hint order: setHintText string, then the id, then hidden when both are absent.
	    if(hintText!=null){
	    	hintView.setText(hintText);
	    	hintView.setVisibility(View.VISIBLE);
	    	
	    }else {
	    	if (hintRes == 0) {
	    		hintView.setVisibility(View.GONE);
	    	} else {
	    		hintView.setText(hintRes);
	    		hintView.setVisibility(View.VISIBLE);
	    	}
	    }
	    
	   if (hintColor !=0){
		   hintView.setTextColor(getResources().getColor(hintColor));
	   }
        // Touches outside do not cancel the dialog; back goes to the key listener first.
        dialog.setOnKeyListener(new OneButtonDialogKeyListener(this, okButton));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
