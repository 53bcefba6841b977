/*
 * Shows a dialog with seven fixed year choices and reports the tapped one to the host.
 * onCreateDialog sets the layout, binds the back text and list, then loads YearItemAdapter with
 * ClassItems built from two parallel lists. The adapter's row callback passes the choice to the
 * upYearsNameListener from setYearsNameListener and closes the dialog. That listener has to be set
 * before a row is tapped.
 */
package com.sybero.atschool_tnu.myhome.leave.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;

import java.util.ArrayList;
import java.util.List;

public class YearItemDialogFragment extends DialogFragment {
    private Activity activity;
    private YearItemAdapter yearItemAdapter;
    private GridLayoutManager gridLayoutManager;

    private RecyclerView dyvRvYearsView;
    private TextView dyvTvBackText;

    private upYearsNameListener listener;
    private Dialog dialog;

    private List<String> classNumber;
    private List<String> className;

    /**
     * The context is cast to Activity and used to build the dialog and adapter, so the host must
     * be an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Views can only be found after setContentView, and the click and adapter setup need those
        // views, so this order must hold.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_year_view);
        initComponent();
        initSetOnClick();
        initSetAdapter();
        return dialog;
    }

    /**
     * Index i pairs classNumber.get(i) with className.get(i), so number "1" shows as "109" and "7"
     * as "103"; the loop bound of 7 must equal both list sizes.
     */
    private void initSetAdapter(){
        classNumber = new ArrayList<>();
        classNumber.add("1");
        classNumber.add("2");
        classNumber.add("3");
        classNumber.add("4");
        classNumber.add("5");
        classNumber.add("6");
        classNumber.add("7");

        className = new ArrayList<>();
        className.add("109");
        className.add("108");
        className.add("107");
        className.add("106");
        className.add("105");
        className.add("104");
        className.add("103");

        yearItemAdapter = new YearItemAdapter(activity);
        // One span gives a single-column list.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        dyvRvYearsView.setLayoutManager(gridLayoutManager);
        dyvRvYearsView.setNestedScrollingEnabled(false);
        dyvRvYearsView.setItemAnimator(new DefaultItemAnimator());
        dyvRvYearsView.setAdapter(yearItemAdapter);

        // Clears any earlier entries before the seven are added.
        yearItemAdapter.removeAll();
        for (int i = 0 ; i < 7 ; i++){
            atResponseData.ClassItems item = new atResponseData.ClassItems(classNumber.get(i),className.get(i));
            yearItemAdapter.add(item);
        }

        // The adapter reports the picked number and name; they go to the host, then the dialog
        // closes.
        yearItemAdapter.setYearListListener(new YearItemAdapter.upYearListListener() {
            @Override
            public void onYearListListener(String yearNumber, String yearName) {
                listener.onYearsNameListener(yearNumber, yearName);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the back text id is handled; it closes the dialog without reporting a choice.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dyvTvBackText:
                    dialog.dismiss();
            }
        }
    };

    private void initSetOnClick() {
        dyvTvBackText.setOnClickListener(OnClick);
    }

    private void initComponent() {
        dyvTvBackText = dialog.findViewById(R.id.dyvTvBackText);
        dyvRvYearsView = dialog.findViewById(R.id.dyvRvYearsView);
    }

    public interface upYearsNameListener {
        void onYearsNameListener(String yearNumber, String yearName);
    }

    public void setYearsNameListener(upYearsNameListener listener) {
        this.listener = listener;
    }
}
