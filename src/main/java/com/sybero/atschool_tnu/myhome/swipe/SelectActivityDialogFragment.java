/*
 * Shows a dialog listing eight fixed activities, reports the one tapped to the host through
 * upActivityNameListener, and then closes. onAttach keeps the host Activity, which onCreateDialog
 * needs to build the styled Dialog. The dialog's views are looked up first, then the back link is
 * wired and the list filled, because each later step uses those views. Taps arrive from
 * SelectClassAdapter, whose row listener forwards them here.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 選取活動功能對話窗
 */

public class SelectActivityDialogFragment extends DialogFragment {
    /*
     * Fields/View
     * */
    private Dialog dialog;
    private Activity activity;
    private RecyclerView acsRvClassView;

    private TextView dscTvBackText;
    private SelectClassAdapter selectClassAdapter;
    private GridLayoutManager gridLayoutManager;
    private upActivityNameListener listener;

    /*
     * Fields/Variable
     * */
    private List<String> classNumber, className;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity; onCreateDialog builds the Dialog from it, so attach
        // must come first, as the fragment lifecycle ensures.
        activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        // Content must be set before initComponent, because the views are found through
        // dialog.findViewById.
        dialog.setContentView(R.layout.dialogfragment_select_class);
        initComponent();
        initSetOnClick();
        initSetAdapter();
        return dialog;
    }

    private void initSetAdapter() {
        // classNumber and className are parallel: entry i of each forms one item, so both need the
        // same length, here eight.
        classNumber = new ArrayList<>();
        classNumber.add("1");
        classNumber.add("2");
        classNumber.add("3");
        classNumber.add("4");
        classNumber.add("5");
        classNumber.add("6");
        classNumber.add("7");
        classNumber.add("8");

        className = new ArrayList<>();
        className.add("同學會活動");
        className.add("餐廳美食活動");
        className.add("圖書館閱讀活動");
        className.add("系學會比賽活動");
        className.add("運動社團活動");
        className.add("語文競賽活動");
        className.add("作品參展活動");
        className.add("電競比賽活動");

        selectClassAdapter = new SelectClassAdapter(activity);
        gridLayoutManager = new GridLayoutManager(activity, 1);

        acsRvClassView.setLayoutManager(gridLayoutManager);
        acsRvClassView.setNestedScrollingEnabled(false);
        acsRvClassView.setItemAnimator(new DefaultItemAnimator());
        acsRvClassView.setAdapter(selectClassAdapter);

        selectClassAdapter.removeAll();

        // The loop runs over classNumber's size, so className must hold at least as many entries.
        int size = classNumber.size();
        for (int i = 0; i < size; i++)
            selectClassAdapter.add(new atResponseData.ClassItems(classNumber.get(i), className.get(i)));

        // A tap passes the item's number and name to the host listener and then dismisses the
        // dialog; setActivityNameListener must be called before the user can tap a row.
        selectClassAdapter.setClassListListener(new SelectClassAdapter.upClassListListener() {
            @Override
            public void onClassListListener(String classNumber, String className) {
                listener.onActivityNameListener(classNumber, className);
                dialog.dismiss();
            }
        });
    }

    private void initSetOnClick() {
        dscTvBackText.setOnClickListener(OnClick);
    }

    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check lets this one listener serve several views; only the back link is bound
            // to it.
            if (v.getId() == R.id.dscTvBackText) {
                dialog.dismiss();
            }
        }
    };

    private void initComponent() {
        acsRvClassView = dialog.findViewById(R.id.acsRvClassView);
        dscTvBackText = dialog.findViewById(R.id.dscTvBackText);
    }

    public void setActivityNameListener(upActivityNameListener listener) {
        this.listener = listener;
    }

    /**
     * Callback the host implements to receive the chosen item's number and name.
     */
    public interface upActivityNameListener {
        void onActivityNameListener(String classNumber, String className);
    }
}
