/*
 * Shows home-menu entries as a list of icons: each MenuItems passed to add() becomes one row whose
 * icon Glide loads from a remote image path plus getMenuIcon(), and whose label comes from
 * getMenuName(). Tapping an icon branches on getMenuType(). "app" entries go to the
 * goNextViewListener registered through setNextViewListener, while "web" entries open an
 * atMyWebView dialog on the host activity's fragment manager. The adapter owns the list, and it
 * changes only through add() and removeAll(), each of which notifies RecyclerView.
 */
package com.sybero.atschool_tnu.myhome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;
import com.sybero.atschool_tnu.webview.atMyWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyHomeRecyclerViewAdapter extends RecyclerView.Adapter<MyHomeRecyclerViewAdapter.ViewHolder> {

    /**
     * Receives "app" taps; it is used without a null check, so setNextViewListener must be called
     * before such an icon can be tapped.
     */
    private goNextViewListener listener;
    private View view;
    private Context context;
    /**
     * Backing list read by onBindViewHolder and getItemCount; removeAll swaps in a new list rather
     * than clearing this one.
     */
    private ArrayList<atResponseData.MenuItems> setHomeItemsList = new ArrayList<>();

    public MyHomeRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to it.
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_myhome_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        atResponseData.MenuItems homeItemList = setHomeItemsList.get(position);
        if (holder instanceof ViewHolder) {

            //載入圖片用Glide
            Glide.with(holder.IconImg)
                    .load("https://newinfo.school.example/skin/school/image/" + homeItemList.getMenuIcon())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL))))
                    .into(holder.IconImg);

            // The entry named member login is shown as member logout; every other name is
            // displayed as it is.
            if ("會員登入".equals(homeItemList.getMenuName())) {
                holder.iconName.setText("會員登出");
            } else {
                holder.iconName.setText(homeItemList.getMenuName());
            }

            holder.IconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Types other than "app" and "web", after trimming, match no case, so the tap
                    // does nothing.
                    switch (homeItemList.getMenuType().trim()) {

                        case "app":
                            listener.onNextViewListener(homeItemList.getMenuFilename().trim(), homeItemList.getMenuName(), homeItemList.getMenuAp_no());
                            break;
                        case "web":
                            // The cast requires the constructor's context to be a
                            // FragmentActivity; the dialog receives the trimmed filename under
                            // "WebUrl" and the trimmed name under "Icon".
                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            atMyWebView atMyWebView = new atMyWebView();
                            Bundle bundle = new Bundle();
                            bundle.putString("WebUrl", homeItemList.getMenuFilename().trim());
                            bundle.putString("Icon", homeItemList.getMenuName().trim());
                            atMyWebView.setArguments(bundle);
                            atMyWebView.show(fragmentManager, "");
                            break;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (setHomeItemsList != null) {
            return setHomeItemsList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView IconImg;
        TextView iconName;

        public ViewHolder(View itemView) {
            super(itemView);
            IconImg = itemView.findViewById(R.id.IconImg);
            iconName = itemView.findViewById(R.id.iconName);
        }
    }

    public void add(atResponseData.MenuItems homeItems) {
        setHomeItemsList.add(homeItems);
        // Notifies only the new last slot: adding to an empty list gives size 1, so position 0 is
        // reported.
        notifyItemInserted(setHomeItemsList != null ? setHomeItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        // Replacing the list and calling notifyDataSetChanged makes getItemCount return 0 and
        // redraws every row.
        setHomeItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Called for "app" entries with the trimmed filename, the untrimmed name and getMenuAp_no().
     */
    public interface goNextViewListener {
        void onNextViewListener(String selectLink, String selectName, String selectAp_No);
    }

    public void setNextViewListener(goNextViewListener goNextViewListener) {
        this.listener = goNextViewListener;
    }
}
