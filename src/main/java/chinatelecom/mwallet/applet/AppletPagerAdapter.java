/*
 * Pager adapter over a list of page views that are already built. instantiateItem adds the view at
 * the given position to the container and returns that view as the page key, which
 * isViewFromObject matches by identity. destroyItem removes the view again.
 */
package chinatelecom.mwallet.applet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AppletPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public AppletPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
