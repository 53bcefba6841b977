/*
 * Shows a one-column list of eight fixed classes and reports the tapped one to a listener, then
 * closes. Each class is a number paired with a name. onAttach keeps the host context, and
 * onCreateDialog builds the dialog from a layout. It then finds the views, wires the back text and
 * fills the adapter, in that order. The listener must be set through setClassNameListener before
 * any row is tapped, because the row callback calls it without a null check.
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

public class SelectClassDialogFragment extends DialogFragment {

    private Dialog dialog;
    private Activity activity;
    private RecyclerView acsRvClassView;
    private TextView dscTvBackText;
    private List<String> classNumber;
    private List<String> className;
    private GridLayoutManager gridLayoutManager;
    private SelectClassAdapter selectClassAdapter;

    private upClassNameListener listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity is set in onAttach, which the fragment lifecycle runs before onCreateDialog.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_select_class);

        // Must come first: initSetOnClick and initSetAdapter use the view fields this fills, and
        // would hit null otherwise.
        initComponent();

        initSetOnClick();

        initSetAdapter();
        return dialog;
    }

    private void initSetAdapter() {


        // classNumber and className are parallel lists: entry i of one pairs with entry i of the
        // other.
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
        className.add("光電半導體元件導論");
        className.add("統計學");
        className.add("程式設計");
        className.add("企業概論");
        className.add("經濟學");
        className.add("會計學");
        className.add("商業概論");
        className.add("初等日文");

        selectClassAdapter = new SelectClassAdapter(activity);

        gridLayoutManager = new GridLayoutManager(activity, 1);

        acsRvClassView.setLayoutManager(gridLayoutManager);

        acsRvClassView.setNestedScrollingEnabled(false);

        acsRvClassView.setItemAnimator(new DefaultItemAnimator());

        acsRvClassView.setAdapter(selectClassAdapter);

        selectClassAdapter.removeAll();

        // The bound 8 must match both list sizes. A shorter list throws IndexOutOfBoundsException
        // at get(i), and extra entries in a longer list are never shown.
        for (int i = 0; i < 8 ; i++) {

            selectClassAdapter.add(new atResponseData.ClassItems(classNumber.get(i),className.get(i)));

        }

        selectClassAdapter.setClassListListener(new SelectClassAdapter.upClassListListener() {

            @Override
            public void onClassListListener(String classNumber, String className) {

                // Passes the pair straight through in the adapter's order, number first, then
                // closes the dialog so only one choice is reported.
                listener.onClassNameListener(classNumber, className);
                dialog.dismiss();

            }
        });


    }

    private void initSetOnClick() {

        dscTvBackText.setOnClickListener(OnClick);

    }

    /**
     * One shared handler checks the view id, so only dscTvBackText closes the dialog here.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.dscTvBackText) {
                dialog.dismiss();

            }

        }
    };

    private void initComponent() {

        acsRvClassView = dialog.findViewById(R.id.acsRvClassView);
        dscTvBackText = dialog.findViewById(R.id.dscTvBackText);

    }

    /**
     * Call this before the dialog is shown. The listener receives classNumber first, then
     * className.
     */
    public void setClassNameListener(upClassNameListener classNameListener) {

        this.listener = classNameListener;

    }

    public interface upClassNameListener {
        void onClassNameListener(String classNumber, String className);
    }


}
