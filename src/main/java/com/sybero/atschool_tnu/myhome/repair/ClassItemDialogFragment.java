/*
 * Shows a dialog listing six fixed repair categories, numbered "1" to "6" with a name each, and
 * passes the tapped category's number and name to a caller-registered listener before closing.
 * onAttach stores the host activity, and onCreateDialog then builds the dialog from it, finds its
 * views, wires the back button and fills the adapter in that order. The back text view closes the
 * dialog without reporting a choice. setClassNameListener must be called before the user taps a
 * category.
 */
package com.sybero.atschool_tnu.myhome.repair;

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

public class ClassItemDialogFragment extends DialogFragment {

    private Dialog dialog;
    private Activity activity;
    private TextView drcTvBackText;
    private RecyclerView arcRvClassView;
    private ClassItemAdapter classItemAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<String> classNumber;
    private List<String> className;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; it is kept because onCreateDialog
        // builds the Dialog from it.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_repair_class);

        // Must run first: both later steps use the views it looks up, which are null until then.
        initComponent();
        initSetOnClick();
        initSetAdapter();

        return dialog;
    }

    private void initSetAdapter() {
        // classNumber and className are parallel by index, so index 0 pairs "1" with the first
        // name and index 5 pairs "6" with the last.
        classNumber = new ArrayList<>();
        classNumber.add("1");
        classNumber.add("2");
        classNumber.add("3");
        classNumber.add("4");
        classNumber.add("5");
        classNumber.add("6");

        className = new ArrayList<>();
        className.add("建築損壞");
        className.add("空間霸佔");
        className.add("樹木毀損");
        className.add("道路障礙");
        className.add("人事問題");
        className.add("遺失案件");

        classItemAdapter = new ClassItemAdapter(activity);
        // A span count of 1 lays the categories out as a single column.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        arcRvClassView.setLayoutManager(gridLayoutManager);
        // Turning off nested scrolling keeps the list from taking part in a parent's nested
        // scroll.
        arcRvClassView.setNestedScrollingEnabled(false);
        arcRvClassView.setItemAnimator(new DefaultItemAnimator());
        arcRvClassView.setAdapter(classItemAdapter);

        // 將資料送進 adapter
        classItemAdapter.removeAll();
        // removeAll just before this leaves the adapter holding only these six entries; the bound
        // of 6 matches the size of both lists.
        for (int i = 0; i < 6; i++) {
            classItemAdapter.add(new atResponseData.ClassItems(classNumber.get(i),className.get(i)));
        }

        // set listener
        classItemAdapter.setClassListListener(new ClassItemAdapter.upClassListListener() {
            @Override
            public void onClassListListener(String classNumber, String className) {
                // The choice is forwarded first, then the dialog closes, so the listener receives
                // the values while the dialog still exists.
                listener.onClassNameListener(classNumber, className);
                dialog.dismiss();
            }
        });

    }

    private void initSetOnClick() {

        drcTvBackText.setOnClickListener(OnClick);

    }

    /**
     * One shared handler that branches on the clicked view's id; only the back text is handled,
     * and any other id does nothing.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.drcTvBackText: {
                    dialog.dismiss();
                    break;
                }
            }
        }
    };

    private void initComponent() {
        // Views are searched in the dialog's content view set in onCreateDialog, since the
        // fragment supplies no layout of its own.
        drcTvBackText = dialog.findViewById(R.id.drcTvBackText);
        arcRvClassView = dialog.findViewById(R.id.arcRvClassView);

    }

    /**
     * Read when a category is tapped; it is set from outside through setClassNameListener.
     */
    private upClassNameListener listener;

    public void setClassNameListener(upClassNameListener l) {
        listener = l;
    }

    public interface upClassNameListener {
        void onClassNameListener(String classNumber,String className);
    }

}
