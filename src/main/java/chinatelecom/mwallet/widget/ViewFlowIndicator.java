package chinatelecom.mwallet.widget;

/**
 * A flow indicator which receive events from ViewFlow and can be added to the
 * layout.
 */
public interface ViewFlowIndicator extends ViewPositionListener {

    /**
     * Set the current ViewFlow. This method is called by ViewFlow when the
     * Indicator is set.
     * 
     * @param view ViewFlow
     */
    public void setViewFlow(ViewFlow view);
	
	
	/***
	 * 当ViewFlow滚动时，指示器也跟着滚动
	 * @param h    视图原点相对在水平方向上原来原点的偏移量
	 * @param v    视图原点相对在竖直方向上原来原点的偏移量
	 * @param oldh
	 * @param oldv
	 */

    void onScroll(int h, int v, int oldh, int oldv);
}
