package chinatelecom.mwallet.widget.passbook;

import android.view.View;

import chinatelecom.mwallet.apdu.AppletDownloadedInfo;

/**
 * A tap on a closed item opens it: the item moves to the top of the visible area and the others
 * drop to its bottom, spaced by spacing. A tap while open closes the book.
 */
class PassItemClickListener implements View.OnClickListener {

	final PassBookView passBook;

	PassItemClickListener(PassBookView passBook) {
		this.passBook = passBook;
	}

	@Override
	public void onClick(View v) {
		if (passBook.expanded) {
			passBook.collapse();
			return;
		}
		if (passBook.sliding) {
			return;
		}
		PassItemView item = (PassItemView) v;
		passBook.currentShowItem = item;
		passBook.expanded = true;
		passBook.sliding = true;

		// The top of the visible area, inside the scrolling parent.
		int top = ((View) passBook.getParent()).getScrollY();
		int visibleHeight = ((View) passBook.getParent()).getHeight();
		int below = 0;
		for (int i = 0; i < passBook.getChildCount(); i++) {
			View child = passBook.getChildAt(i);
			if (child == item) {
				passBook.animateItem(child, top);
			} else if (child instanceof PassItemView) {
				passBook.animateTo(child, below * passBook.spacing, top + visibleHeight);
				below++;
			}
		}

		// The guide reads the icon positions that animateItem has just recorded.
		AppletDownloadedInfo applet = item.getCurrentApplet();
		if (passBook.guideInterface != null && applet != null) {
			passBook.guideInterface.deleteApplet(item.getItemChannel().getChannelType(),
					applet.getAppletAID(), applet.getIsNeedDelete());
		}
	}
}
