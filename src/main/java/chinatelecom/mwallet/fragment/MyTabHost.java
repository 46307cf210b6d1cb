/*
 * A FragmentTabHost that, after setTabClickable(true), intercepts every touch in
 * onInterceptTouchEvent so its children receive none; with the default false, interception is left
 * to the superclass.
 */
package chinatelecom.mwallet.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 头部分类按钮tag容器,分类时不要响应其他点击事件
 */
public class MyTabHost extends android.support.v4.app.FragmentTabHost {

    private boolean tabClickable = false;

    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return tabClickable || super.onInterceptTouchEvent(ev);
    }

    /**
     * 分类时是否允许点击事件
     *
     * @param clickable true表示不允许,false表示允许
     */
    public void setTabClickable(boolean clickable) {
        tabClickable = clickable;
    }
}
