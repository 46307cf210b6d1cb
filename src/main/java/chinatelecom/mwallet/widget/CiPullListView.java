package chinatelecom.mwallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView with pull-down refresh and load-more at its end. A spinner header shows while
 * refreshing and a spinner footer while loading more; the owner ends them with stopRefresh and
 * stopLoadMore.
 */
public class CiPullListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private PullToRefreshListener listener;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private float downY = -1;
	private ProgressBar headerSpinner;
	private ProgressBar footerSpinner;
	private LinearLayout footerView;

	public CiPullListView(Context context) {
		super(context);
		init(context);
	}

	public CiPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CiPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The spinners sit in wrappers, so hiding them collapses the rows to no height.
		LinearLayout headerView = new LinearLayout(context);
		headerSpinner = new ProgressBar(context);
		headerSpinner.setVisibility(View.GONE);
		headerView.addView(headerSpinner);
		addHeaderView(headerView, null, false);
		footerView = new LinearLayout(context);
		footerSpinner = new ProgressBar(context);
		footerSpinner.setVisibility(View.GONE);
		footerView.addView(footerSpinner);
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);
		super.setOnScrollListener(this);
	}

	public void setCiOnListViewListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void stopRefresh() {
		refreshing = false;
		headerSpinner.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerSpinner.setVisibility(View.GONE);
	}

	private void startRefresh() {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerSpinner.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
			return;
		}
		loadingMore = true;
		footerSpinner.setVisibility(View.VISIBLE);
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// A pull of more than a sixth of the list's height from the top starts a refresh.
			if (downY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > getHeight() / 6) {
				startRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Coming to rest with the footer in view loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}
}
