package chinatelecom.mwallet.widget;

/**
 * Listener for when the current indicator has changed.
 */
public interface OnIndexChangedListener {
    /**
     * Current index changed.
     *
     * @param currentIndex New selected index
     */
    void onPageSelected(int currentIndex);
}
