package com.sybero.atschool_tnu.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ATNoScrollViewPager extends ViewPager {

    /**
     * Nothing here changes this value, so it stays true.
     */
    private boolean noScroll = true;

    public ATNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ATNoScrollViewPager(Context context) {
        super(context);
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is true, the pager neither intercepts nor handles touches, so swipes
        // never change the page. Only setCurrentItem moves it.
        if (noScroll) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     *設定當前Item，可選擇是否平滑滾動。
     * @param item 分頁的索引
     *  Index of the item to display
     * @param smoothScroll 是否平滑滾動
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 設定當前Item但不使用平滑滾動。
     * @param item 分頁的索引
     *             Item index to select
     */
    @Override
    public void setCurrentItem(int item) {
        // This always jumps straight to the page without animation, even after the first layout.
        super.setCurrentItem(item,false);
    }
}
