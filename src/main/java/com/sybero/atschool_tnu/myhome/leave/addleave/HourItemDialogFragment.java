/*
 * Dialog listing 15 fixed hour choices, each pairing a number "1" to "15" with a time label, that
 * hands the chosen pair back to the caller. onCreateDialog builds a styled Dialog, then finds its
 * views, wires the back label and fills the HourItemAdapter, in that order because the later steps
 * use the views found first. Tapping a row forwards its number and label to upHourNameListener and
 * dismisses the dialog, while the back label only dismisses it. Callers must set the listener
 * through setHourNameListener before a row can be tapped.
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

public class HourItemDialogFragment extends DialogFragment {

    //Component
    private TextView dshTvBackText;
    private RecyclerView dshRvClassView;
    private upHourNameListener listener;

    //Variable
    private HourItemAdapter hourItemAdapter;
    private GridLayoutManager gridLayoutManager;
    private Dialog dialog;
    private Activity activity;
    private List<String> classNumber;
    private List<String> className;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The Activity kept here becomes the Dialog's and adapter's Context; a host that is not an
        // Activity fails on this cast.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Relies on activity already being set, which holds because onAttach runs before
        // onCreateDialog.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_select_hour);

        initComponent();
        initSetOnClick();
        initSetAdapter();

        return dialog;
    }

    /**
     * classNumber and className are parallel lists: index i of one pairs with index i of the
     * other.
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
        classNumber.add("13");
        classNumber.add("14");
        classNumber.add("15");

        // Example pairing: index 5 gives number "6" with label "下午 13:00".
        className = new ArrayList<>();
        className.add("上午 08:00");
        className.add("上午 09:00");
        className.add("上午 10:00");
        className.add("上午 11:00");
        className.add("上午 12:00");
        className.add("下午 13:00");
        className.add("下午 14:00");
        className.add("下午 15:00");
        className.add("下午 16:00");
        className.add("下午 17:00");
        className.add("下午 18:00");
        className.add("下午 19:00");
        className.add("下午 20:00");
        className.add("下午 21:00");
        className.add("下午 22:00");

        hourItemAdapter = new HourItemAdapter(activity);
        // A span count of 1 lays the grid out as a single vertical column.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        dshRvClassView.setLayoutManager(gridLayoutManager);
        dshRvClassView.setNestedScrollingEnabled(false);
        dshRvClassView.setItemAnimator(new DefaultItemAnimator());
        dshRvClassView.setAdapter(hourItemAdapter);

        // Starts the adapter from an empty list so the loop below yields exactly 15 rows.
        hourItemAdapter.removeAll();

        // The bound 15 must match both list sizes, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < 15; i++) {
            hourItemAdapter.add(new atResponseData.ClassItems(classNumber.get(i), className.get(i)));
        }

        hourItemAdapter.setHourListListener(new HourItemAdapter.upHourListListener() {
            @Override
            public void onHourListListener(String classNumber, String className) {
                // The caller is told before dismissing; if no listener was set, this throws and
                // the dialog stays open.
                listener.onHourNameListener(classNumber, className);
                dialog.dismiss();
            }
        });
    }

    private void initSetOnClick() {
        dshTvBackText.setOnClickListener(OnClick);
    }

    private void initComponent() {
        dshTvBackText = dialog.findViewById(R.id.dshTvBackText);
        dshRvClassView = dialog.findViewById(R.id.dshRvClassView);
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when initSetOnClick
     * attaches it.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id; only the back label is handled and any other id does nothing.
            switch (v.getId()) {
                case R.id.dshTvBackText:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public interface upHourNameListener {
        void onHourNameListener(String hourNumber, String hourName);
    }

    public void setHourNameListener(upHourNameListener listener) {
        this.listener = listener;
    }
}
