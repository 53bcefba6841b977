/*
 * Dialog listing 12 fixed leave types, numbered "1" to "12", that returns the chosen number and
 * name to the caller. onCreateDialog creates a styled Dialog, then finds its views, wires the back
 * label and fills the LeaveItemAdapter, an order needed because each later step uses views found
 * earlier. A tapped row is forwarded to upLeaveNameListener and then the dialog is dismissed,
 * while the back label only dismisses it. The caller must register a listener with
 * setLeaveNameListener before a row is tapped.
 */
package com.sybero.atschool_tnu.myhome.leave.addleave;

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

public class LeaveItemDialogFragment extends DialogFragment {

    //Component
    private TextView dslTvBackText;
    private RecyclerView dslRvLeaveView;
    private upLeaveNameListener listener;

    //Variable
    private LeaveItemAdapter leaveItemAdapter;
    private GridLayoutManager gridLayoutManager;
    private Dialog dialog;
    private Activity activity;
    private List<String> classNumber;
    private List<String> className;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for use as the Context of the Dialog and adapter; a host that is not an Activity
        // fails this cast.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // activity is set by this point because onAttach always runs before onCreateDialog.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_select_leave);

        initComponent();
        initSetOnClick();
        initSetAdapter();

        return dialog;
    }

    /**
     * classNumber and className are parallel lists, joined by index into one item each.
     */
    private void initSetAdapter() {
        classNumber = new ArrayList<>();
        classNumber.add("1");
        classNumber.add("2");
        classNumber.add("3");
        classNumber.add("4");
        classNumber.add("5");
        classNumber.add("6");
        classNumber.add("7");
        classNumber.add("8");
        classNumber.add("9");
        classNumber.add("10");
        classNumber.add("11");
        classNumber.add("12");

        // Example pairing: index 2 gives number "3" with name "事假".
        className = new ArrayList<>();
        className.add("特休");
        className.add("病假");
        className.add("事假");
        className.add("公假");
        className.add("產假");
        className.add("喪假");
        className.add("公傷假");
        className.add("陪產假");
        className.add("產檢假");
        className.add("補休");
        className.add("婚假");
        className.add("生理假");

        leaveItemAdapter = new LeaveItemAdapter(activity);
        // Span count 1 makes the grid a single-column vertical list.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        dslRvLeaveView.setLayoutManager(gridLayoutManager);
        dslRvLeaveView.setNestedScrollingEnabled(false);
        dslRvLeaveView.setItemAnimator(new DefaultItemAnimator());
        dslRvLeaveView.setAdapter(leaveItemAdapter);

        // Clearing first guarantees the adapter holds exactly the 12 items added below.
        leaveItemAdapter.removeAll();

        // The bound 12 must equal both list sizes, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < 12; i++) {
            leaveItemAdapter.add(new atResponseData.ClassItems(classNumber.get(i), className.get(i)));
        }

        leaveItemAdapter.setLeaveListListener(new LeaveItemAdapter.upLeaveListListener() {
            @Override
            public void onLeaveListListener(String leaveNumber, String leaveName) {
                // The caller is notified before dismissing; with no listener set, this throws and
                // the dialog stays open.
                listener.onLeaveNameListener(leaveNumber, leaveName);
                dialog.dismiss();
            }
        });
    }

    private void initSetOnClick() {
        dslTvBackText.setOnClickListener(OnClick);
    }

    private void initComponent() {
        dslTvBackText = dialog.findViewById(R.id.dslTvBackText);
        dslRvLeaveView = dialog.findViewById(R.id.dslRvLeaveView);
    }

    /**
     * Field initialiser runs when the fragment is constructed, before initSetOnClick attaches it.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back label's id is handled; clicks from any other view fall through to
            // default and do nothing.
            switch (v.getId()) {
                case R.id.dslTvBackText:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public interface upLeaveNameListener {
        void onLeaveNameListener(String leaveNumber, String leaveName);
    }

    public void setLeaveNameListener(upLeaveNameListener listener) {
        this.listener = listener;
    }
}
