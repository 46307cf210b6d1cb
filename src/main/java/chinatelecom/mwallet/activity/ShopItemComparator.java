/*
 * Orders AppletInfo items by ascending version; compare delegates to compareItems, which subtracts
 * the two versions.
 */
package chinatelecom.mwallet.activity;

import java.util.Comparator;

import chinatelecom.mwallet.util.AppletInfo;

class ShopItemComparator implements Comparator<AppletInfo> {
    final ShopActivity activity;

    ShopItemComparator(ShopActivity activity) {
        this.activity = activity;
    }

    public int compareItems(AppletInfo item1, AppletInfo item2) {
        // For versions 3 and 5 the result is -2, so the version-3 item sorts first; equal versions
        // give 0.
        return item1.getVersion()-item2.getVersion();
    }

    @Override
    public int compare(AppletInfo lhs, AppletInfo rhs) {
        return compareItems(lhs, rhs);
    }
}
