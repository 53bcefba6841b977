package com.sybero.atschool_tnu;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsItsLoadingView() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sybero.atschool_tnu.firebaseinitprovider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
    }
}
