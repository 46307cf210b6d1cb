/*
 * Orders the section keys in refreshCardViews by their version field, which holds the type's index
 * in typeInfos, so sections appear in typeInfos order.
 */
package chinatelecom.mwallet.fragment;

import java.util.Comparator;

import chinatelecom.mwallet.util.AppletInfo;

class TypeKeyComparator implements Comparator<AppletInfo> {

	final CardShopFragment fragment;
	TypeKeyComparator(CardShopFragment fragment){
		this.fragment = fragment;
	}
	public int compareKeys(AppletInfo key1, AppletInfo key2) {
	    // Keys with equal versions compare as equal whatever their aid, so the TreeMap treats them
	    // as one key.
	    return key1.getVersion() - key2.getVersion();
	}
	@Override
	public int compare(AppletInfo lhs, AppletInfo rhs) {
		return compareKeys(lhs, rhs);
	}

}
