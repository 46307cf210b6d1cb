package chinatelecom.mwallet.widget;

/**
 * Told by CiPullListView when the user pulls the list down to refresh or reaches its end to load
 * the next page.
 */
public interface PullToRefreshListener {
	public void onRefresh();

	public void onLoadMore();
}
