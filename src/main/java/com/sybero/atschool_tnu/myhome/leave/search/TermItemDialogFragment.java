/*
 * Shows a dialog with three fixed term choices and reports the tapped one to the host.
 * onCreateDialog builds the dialog, binds its views, wires the back text, then fills a
 * TermItemAdapter with ClassItems pairs. A row tap goes from the adapter's callback to the
 * upTermNameListener given through setTermNameListener, and then the dialog closes.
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

public class TermItemDialogFragment extends DialogFragment {

    private TermItemAdapter termItemAdapter;
    private GridLayoutManager gridLayoutManager;

    private RecyclerView diaRvTermView;
    private TextView diaTvBackText;

    private upTermNameListener listener;
    private Dialog dialog;
    private Activity activity;

    private List<String> classNumber;
    private List<String> className;

    /**
     * Keeps the host as an Activity for building the dialog and adapter, so a context that is not
     * an Activity fails the cast.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * The content view must be set before initComponent looks views up, and those views must exist
     * before the click and adapter setup use them.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_term_view);
        initComponent();
        initSetOnClick();
        initSetAdapter();
        return dialog;
    }

    /**
     * Pairs classNumber and className by index, so the first item gets number "1" with the first
     * label; the loop bound of 3 must match both list sizes.
     */
    private void initSetAdapter(){
        classNumber = new ArrayList<>();
        classNumber.add("1");
        classNumber.add("2");
        classNumber.add("3");

        className = new ArrayList<>();
        className.add("全部");
        className.add("1");
        className.add("2");

        termItemAdapter = new TermItemAdapter(activity);
        // A span count of 1 gives a single-column list.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        diaRvTermView.setLayoutManager(gridLayoutManager);
        diaRvTermView.setNestedScrollingEnabled(false);
        diaRvTermView.setItemAnimator(new DefaultItemAnimator());
        diaRvTermView.setAdapter(termItemAdapter);

        // Clearing first keeps entries from appearing twice if the adapter already held items.
        termItemAdapter.removeAll();
        for (int i = 0 ; i < 3 ; i++){
            atResponseData.ClassItems item = new atResponseData.ClassItems(classNumber.get(i),className.get(i));
            termItemAdapter.add(item);
        }

        // Passes the picked term number and name to the host listener, which must already be set,
        // then closes the dialog.
        termItemAdapter.setTermListListener(new TermItemAdapter.upTermListListener() {
            @Override
            public void onTermListListener(String termNumber, String termName) {
                listener.onTermNameListener(termNumber, termName);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the back text is handled; it closes the dialog without reporting a choice.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.diaTvBackText:
                    dialog.dismiss();
            }
        }
    };

    private void initSetOnClick() {
        diaTvBackText.setOnClickListener(OnClick);
    }

    private void initComponent() {
        diaTvBackText = dialog.findViewById(R.id.diaTvBackText);
        diaRvTermView = dialog.findViewById(R.id.diaRvTermView);
    }

    public interface upTermNameListener {
        void onTermNameListener(String termNumber, String termName);
    }

    public void setTermNameListener(upTermNameListener listener) {
        this.listener = listener;
    }
}
