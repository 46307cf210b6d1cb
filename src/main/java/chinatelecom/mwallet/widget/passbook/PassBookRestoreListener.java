package chinatelecom.mwallet.widget.passbook;

import android.animation.Animator;

/**
 * Ends a collapse: once the items are back in place, no item is shown and the book takes touches
 * again.
 */
class PassBookRestoreListener implements Animator.AnimatorListener {

	final PassBookView passBook;

	PassBookRestoreListener(PassBookView passBook) {
		this.passBook = passBook;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		passBook.currentShowItem = null;
		passBook.reset();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		passBook.currentShowItem = null;
		passBook.reset();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
