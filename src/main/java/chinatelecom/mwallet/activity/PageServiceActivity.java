/*
 * Shows the service menu: a custom title bar and four rows. Each row gets its own listener object
 * built with this activity. openServiceQuestion launches ServiceQuestionActivity with a "page"
 * extra. Pause and resume report to statistics.
 */
package chinatelecom.mwallet.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chinatelecom.mwallet.R;

import com.baidu.mobstat.StatService;

public class PageServiceActivity extends Activity
{

	private RelativeLayout helpLayout;
	private RelativeLayout postboxLayout;
	private RelativeLayout recommendLayout;
	private RelativeLayout unloadLayout;

	/**
	 * Passes page unchanged as the "page" extra.
	 */
	public void openServiceQuestion(String page)
	{
        Intent intent = new Intent();
        intent.setClass(this, ServiceQuestionActivity.class);
        intent.putExtra("page",page);
        startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The custom bar hides both side buttons and keeps only the centre title.
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        View actionbarLayout = View.inflate(this, R.layout.bar_layout, null);
        
        actionbarLayout.findViewById(R.id.title_left).setVisibility(View.GONE);
        actionbarLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
        TextView title = (TextView)actionbarLayout.findViewById(R.id.title_center_text);
        title.setText(R.string.pageserviceactivity_service);
        
        actionbar.setCustomView(actionbarLayout,new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT));
    	// Must come before the findViewById calls below, which return views from this layout.
    	setContentView(R.layout.found_page_service);
    	unloadLayout = (RelativeLayout)findViewById(R.id.relativeLayout_unload);
    	helpLayout = (RelativeLayout)findViewById(R.id.relativeLayout_service_help);
    	postboxLayout = (RelativeLayout)findViewById(R.id.relaticeLayout_service_postbox);
    	recommendLayout = (RelativeLayout)findViewById(R.id.relaticeLayout_service_recommond);
    	
    	// Each row gets a separate listener object holding this activity.
    	unloadLayout.setOnClickListener(new PageServiceOption1Listener(this));
    	helpLayout.setOnClickListener(new PageServiceOption2Listener(this));
    	postboxLayout.setOnClickListener(new PageServiceOption3Listener(this));
    	recommendLayout.setOnClickListener(new PageServiceOption5Listener(this));
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
