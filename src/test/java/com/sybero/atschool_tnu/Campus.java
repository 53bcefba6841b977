package com.sybero.atschool_tnu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.api.ApiService;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.base.atUserMgr;

import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** What the tests need around the app: the stand-in campus server, and waiting for its replies. */
public final class Campus {
    public static final String STUDENT = "s1090001";
    public static final String STUDENT_PASSWORD = "stu1234";
    /** Accounts of their own for the tests that change what the server holds. */
    public static final String HIDER = "s1090002", HIDER_PASSWORD = "stu2345";
    public static final String SUBSCRIBER = "s1090003", SUBSCRIBER_PASSWORD = "stu3456";
    public static final String PASSWORD_CHANGER = "s1090004", PASSWORD_CHANGER_PASSWORD = "stu4567";

    private Campus() {
    }

    /** Waits until the campus server (started by Maven) accepts connections. */
    public static void awaitServer() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    fail("campus server is not running");
                }
                sleep();
            }
        }
    }

    /** What Android does at start on a phone: Firebase's init provider runs before any activity. */
    public static void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sybero.atschool_tnu.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds (Retrofit and OkHttp reply on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            sleep();
        }
    }

    /** Calls the campus server directly, as the app does, to see what it now holds. */
    public static JSONObject call(String name, JSONObject body) throws Exception {
        Request request = new Request.Builder()
                .url("https://info.campus.example/app_api/" + name)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The page of the account's visible messages that starts at startNum, as the server lists it. */
    public static JSONArray messages(String account, String token, int startNum) throws Exception {
        return call("subscription_msg_record_app.php", new JSONObject()
                .put("account", account).put("token", token).put("startNum", startNum)).getJSONArray("list");
    }

    /** Until closed, the app's Retrofit calls through these ApiService methods fail as with no connection. */
    public static AutoCloseable failCalls(String... methods) throws Exception {
        Field field = RetrofitManager.class.getDeclaredField("myAPIService");
        field.setAccessible(true);
        ApiService real = RetrofitManager.getInstance().getAPI();
        ApiService unreachable = new Retrofit.Builder()
                .baseUrl("https://info.campus.example:1/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build().create(ApiService.class);
        List<String> failing = Arrays.asList(methods);
        field.set(RetrofitManager.getInstance(), Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class},
                (proxy, method, args) -> method.invoke(failing.contains(method.getName()) ? unreachable : real, args)));
        return () -> field.set(RetrofitManager.getInstance(), real);
    }

    /** Until closed, the OkHttp clients built from now on (as the login screens build one a call) can't connect. */
    public static AutoCloseable loseConnection() {
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<java.net.Proxy> select(URI uri) {
                return Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return () -> ProxySelector.setDefault(original);
    }

    /** Logs in on the server and returns the new session token. */
    public static String login(String account, String password) throws Exception {
        JSONObject reply = call("login_app.php", new JSONObject().put("account", account).put("password", password));
        return reply.getString("msg");
    }

    /** Logs in and keeps the session as LoginChangeActivity does after a right login. */
    public static String signIn(String account, String password) throws Exception {
        String token = login(account, password);
        atUserMgr.setMyUserID(account);
        atUserMgr.setMyPassword(password);
        atUserMgr.setMyAuthority("app_stu");
        atUserMgr.setMyToken(token);
        RuntimeEnvironment.getApplication().getSharedPreferences("atSchool", Context.MODE_PRIVATE).edit()
                .putString("USERID", account)
                .putString("PASSWORD", password)
                .putString("AUTHORITY", "app_stu")
                .putString("MYJWTTOKEN", token)
                .commit();
        return token;
    }

    /** The message of the dialog shown last, or null (the app's AppCompat dialogs are no ShadowAlertDialogs). */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The message of the dialog showing now, which it then closes. */
    public static String closeShownMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return latestMessage();
    }

    /** Opens a choice dialog with its button and taps the row at position of its list. */
    public static void pick(View button, int listId, int position) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(listId);
        choices.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        choices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rciTvClassName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a sign-in screen's record list, each as its name and 簽到 or 簽退. */
    public static List<String> signRecords(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.rcriTvClassName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rcriTvSignText)).getText());
        }
        return rows;
    }

    /** Sets a date in the date picker its button opens (month from 0, as DatePicker counts). */
    public static void pickDate(View button, int year, int month, int day) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails the test when the adapter reports an inserted row at a position that it doesn't hold. */
    public static void checkInserts(RecyclerView.Adapter<?> adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                assertTrue("row inserted at " + positionStart + " of " + adapter.getItemCount(),
                        positionStart + itemCount <= adapter.getItemCount());
            }
        });
    }

    /** Offline, the screen warns with one dialog at a time while it rechecks every 5 s, and stops once closed. */
    public static void checkOfflineWarnings(Supplier<ActivityController<?>> open) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<?> screen = open.get();
        assertEquals(1, showingDialogs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, showingDialogs());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, showingDialogs());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static long showingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** Taps a view bound with RxView again, once its one-second throttle has passed. */
    public static void tapAgain(View view) throws InterruptedException {
        Thread.sleep(1500);
        view.performClick();
    }

    /** What a drag does: the screen's ItemTouchHelper callback is asked to move one holder onto another. */
    public static void drag(RecyclerView rows, int from, int to) throws Exception {
        ItemTouchHelper helper = null;
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) rows.getItemDecorationAt(i);
            }
        }
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(rows,
                rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(to));
    }

    /** A phone's external storage keeps its path, and FileProvider caches it for the whole run. */
    public static void usePhoneStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "phone-storage")).toAbsolutePath());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
