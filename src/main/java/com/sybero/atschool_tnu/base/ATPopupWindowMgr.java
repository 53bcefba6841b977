/*
 * Wraps a PopupWindow around one inflated layout. The Builder collects a context and a layout id,
 * and the private constructor inflates and configures the window. Callers then look up views, show
 * the window over an activity and dismiss it. Views can be found before the window is ever shown,
 * since inflation happens at build time.
 */
package com.sybero.atschool_tnu.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 彈出選單：build() 時就把 layout 載入 PopupWindow，之後可用 findViewById 取得裡面的元件。
 * 用法：new ATPopupWindowMgr.Builder().setContext(context).setLayout(R.layout.xxx).build()
 */
public class ATPopupWindowMgr {

    private PopupWindow popupWindow;
    private View contentView;

    private ATPopupWindowMgr(Context context, int layoutId) {
        // Inflated with a null parent, so the root's XML layout width and height are not applied;
        // the PopupWindow size below decides instead.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Full screen width, height of the content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /*點選單外面就關閉*/
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Goes with setOutsideTouchable above; the transparent drawable adds no visible background
        // of its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /*選單layout裡的元件*/
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 在該畫面的視窗上顯示。layoutId 是該畫面的 layout，只用來標明是哪個畫面；
     * 實際依附在 activity 的視窗上，才有可用的 window token。
     */
    public void showAtLocation(Activity activity, int layoutId, int gravity, int x, int y) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /*builder*/
    public static class Builder {

        private Context context;
        private int layoutId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Call setContext first: LayoutInflater.from needs a non-null context. Without setLayout,
         * layout id 0 is passed to the inflater.
         */
        public ATPopupWindowMgr build() {
            return new ATPopupWindowMgr(context, layoutId);
        }
    }
}
