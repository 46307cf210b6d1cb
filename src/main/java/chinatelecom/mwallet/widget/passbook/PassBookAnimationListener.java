package chinatelecom.mwallet.widget.passbook;

import android.animation.Animator;

/**
 * Locks the book while an item moves to open it, and unlocks it when the move ends.
 */
class PassBookAnimationListener implements Animator.AnimatorListener {

	final PassBookView passBook;

	PassBookAnimationListener(PassBookView passBook) {
		this.passBook = passBook;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		passBook.locked = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		passBook.locked = false;
		passBook.sliding = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		passBook.locked = false;
		passBook.sliding = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
