/*
 * Screen with a back control and a second control that opens EditPasswordDialogFragment. onCreate
 * inflates the layout, looks up both views and then subscribes throttled click streams to them, so
 * initComponent must run before initOnClick.
 */
package com.sybero.atschool_tnu.myhome.aboutme;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybero.atschool_tnu.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class AboutMeActivity extends AppCompatActivity {
    private TextView aamTvBackText, aamTvMyBloodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        initComponent();
        initOnClick();
    }


    private void initOnClick() {
        // throttleFirst passes the first click and drops any others within the next 1000 ms, so a
        // double tap cannot finish twice or add two dialogs.
        RxView.clicks(aamTvBackText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aamTvBackTextClick);
        RxView.clicks(aamTvMyBloodType)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aamTvMyBloodTypeClick);
    }

    /**
     * Field initializers run at construction, before onCreate, so both consumers are non-null when
     * initOnClick subscribes them.
     */
    private Consumer<? super Unit> aamTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> aamTvMyBloodTypeClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            EditPasswordDialogFragment editPasswordDialogFragment = new EditPasswordDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The dialog is added without a container, and because state loss is allowed the
            // commit does not throw if it runs after the activity has saved its state.
            ft.add(editPasswordDialogFragment, "");
            ft.commitAllowingStateLoss();
        }
    };


    private void initComponent() {
        aamTvBackText = findViewById(R.id.aamTvBackText);
        aamTvMyBloodType = findViewById(R.id.aamTvMyBloodType);
    }
}
