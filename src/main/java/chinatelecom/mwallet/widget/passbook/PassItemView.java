package chinatelecom.mwallet.widget.passbook;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chinatelecom.mwallet.R;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;

import java.util.List;

/**
 * One channel of the pass book: its card pages side by side in a pager, with a "2/3" indicator
 * under them. While another item is open, or none is, the item takes every touch itself, so a tap
 * reaches its click listener.
 */
public class PassItemView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ChannelInfo itemChannel;
	private int itemIndex;
	private final List<AppletDownloadedInfo> cards;
	private final ViewPager pager;
	private final TextView indicator;

	public PassItemView(Context context, int realHeight, int horizontalInset, List<AppletDownloadedInfo> cards) {
		super(context);
		this.cards = cards;
		setOrientation(VERTICAL);
		pager = new ViewPager(context);
		pager.setOnPageChangeListener(this);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, realHeight));
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.item_indictor_height)));
	}

	public ChannelInfo getItemChannel() {
		return itemChannel;
	}

	public void setItemChannel(ChannelInfo itemChannel) {
		this.itemChannel = itemChannel;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public void setBkgRes(int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * The card on the current page, or null for a channel without cards.
	 */
	public AppletDownloadedInfo getCurrentApplet() {
		if (cards == null || cards.isEmpty()) {
			return null;
		}
		return cards.get(pager.getCurrentItem());
	}

	public void setItemViews(View[] views) {
		pager.setAdapter(new CardPagerAdapter(views));
		onPageSelected(pager.getCurrentItem());
	}

	/**
	 * Builds the pages again from the book's provider, keeping the current page.
	 */
	public void refreshItemViews() {
		int current = pager.getCurrentItem();
		setItemViews(((PassBookView) getParent()).cardProvider.createCardViews(itemChannel, this));
		pager.setCurrentItem(current);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return ((PassBookView) getParent()).getCurrentShowItem() != this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int count = pager.getAdapter().getCount();
		indicator.setText(count > 1 ? (position + 1) + "/" + count : "");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Shows the given page views in order.
	 */
	private static class CardPagerAdapter extends PagerAdapter {

		private final View[] views;

		CardPagerAdapter(View[] views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views[position]);
			return views[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
