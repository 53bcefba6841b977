/*
 * Opens calendar documents from three buttons, plus a back link that closes the screen. Each
 * button builds a fresh atCalendarWebView and passes it a document address under "WebUrl" and a
 * title under "Icon" through its arguments bundle. The fragment is then shown through the support
 * fragment manager. The three handlers differ only in those two strings, and clicks are throttled
 * to one per second as in the other menus.
 */
package com.sybero.atschool_tnu.myhome.calendar;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.webview.atCalendarWebView;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CalendarMenuActivity extends AppCompatActivity {

    private TextView acmTvBackText;
    private Button acmBtn01,acmBtn02,acmBtn03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_menu);
        initComponent();
        initOnClick();
    }

    private void initOnClick() {
        // A second tap within one second is dropped, which keeps a quick double tap from stacking
        // two copies of the same dialog.
        RxView.clicks(acmTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmTvBackTextClick);
        RxView.clicks(acmBtn01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmBtn01Click);
        RxView.clicks(acmBtn02).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmBtn02Click);
        RxView.clicks(acmBtn03).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmBtn03Click);
    }

    private Consumer<? super Unit> acmTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> acmBtn01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // The dialog is shown from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = getSupportFragmentManager();
                    // A new instance per click; its arguments are attached before show so they are
                    // in place when the fragment is created.
                    atCalendarWebView frag = new atCalendarWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("WebUrl","http://www.university.example/uploads/archive_file_multiple/file/5e980b271d41c87407000329/02-109學年度第1學期行事曆109.03.31.pdf");
                    bundle.putString("Icon","109學年第1學期行事曆");
                    frag.setArguments(bundle);
                    // Every button uses the same empty tag, so findFragmentByTag cannot tell the
                    // shown copies apart.
                    frag.show(fm, "");
                }

            });
        }
    };

    private Consumer<? super Unit> acmBtn02Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same steps as the first button, with the second document's address and
                    // title.
                    FragmentManager fm = getSupportFragmentManager();
                    atCalendarWebView frag = new atCalendarWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("WebUrl","http://www.university.example/uploads/archive_file_multiple/file/5e980b271d41c87407000328/04-109學年度第2學期行事曆109.03.31.pdf");
                    bundle.putString("Icon","109學年第2學期行事曆");
                    frag.setArguments(bundle);
                    frag.show(fm, "");
                }

            });
        }
    };

    private Consumer<? super Unit> acmBtn03Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same steps again, with the third document's address and title.
                    FragmentManager fm = getSupportFragmentManager();
                    atCalendarWebView frag = new atCalendarWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("WebUrl","http://www.university.example/uploads/archive_file_multiple/file/5eb217f81d41c85ca100034a/109年度暑假行事曆109.03.31.pdf");
                    bundle.putString("Icon","109年度暑假行事曆");
                    frag.setArguments(bundle);
                    frag.show(fm, "");
                }

            });
        }
    };

    private void initComponent() {
        // initComponent runs before initOnClick in onCreate, since the click bindings need these
        // views to be found first.
        acmTvBackText = findViewById(R.id.acmTvBackText);
        acmBtn01 = findViewById(R.id.acmBtn01);
        acmBtn02 = findViewById(R.id.acmBtn02);
        acmBtn03 = findViewById(R.id.acmBtn03);
    }
}
