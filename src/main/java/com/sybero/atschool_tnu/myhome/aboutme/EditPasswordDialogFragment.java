/*
 * Dialog for changing the account password, with old, new and confirm fields plus back, save and
 * clear controls. Save runs checkInputPassword, which returns 0 for valid input or a code from 1
 * to 4 that maps to showError1 through showError4. On 0 the save control is disabled and
 * callPasswordEditApi posts the change as JSON. A success reply updates the password held by
 * atUserMgr and in SharedPreferences. The activity comes from onAttach and the views are looked up
 * in onCreateDialog, which the fragment lifecycle runs after it.
 */
package com.sybero.atschool_tnu.myhome.aboutme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ApiService;
import com.sybero.atschool_tnu.api.Public_Response;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.base.atUserMgr;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPasswordDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used to build the dialog, the alerts and the preferences lookup; the
     * cast requires the host context to be an Activity.
     */
    private Activity activity;
    private EditText dpeEtOldPasswordInput, dpeEtNewPasswordInput, dpeEtCheckNewPasswordInput;
    private TextView dpeTvBackText, depTvSaveBtn, depTvClearBtn, depTvSaveMessage;
    /**
     * Last result of checkInputPassword: 0 means valid, 1 an empty field, 2 a confirm mismatch, 3
     * new equal to old, and 4 an old password that does not match the stored one.
     */
    private int checkInputErrorType = 0;
    private Dialog dialog;
    private ApiService myAPIService;
    /**
     * Content type of the request body built in callPasswordEditApi.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view must be set before initComponent, since every view is looked up through
        // dialog.findViewById.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_password_edit);

        initComponent();
        initSetOnClick();
        return dialog;
    }

    private void initSetOnClick() {
        dpeTvBackText.setOnClickListener(OnClick);
        depTvSaveBtn.setOnClickListener(OnClick);
        depTvClearBtn.setOnClickListener(OnClick);
    }


    private View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.dpeTvBackText:
                    dialog.dismiss();
                    break;
                case R.id.depTvSaveBtn:
                    checkInputErrorType = checkInputPassword();
                    switch (checkInputErrorType) {
                        case 0:
                            // Disabling save blocks a second request while one is pending; the
                            // null-body branch, onFailure and the success-or-failure timer each
                            // turn it back on.
                            depTvSaveBtn.setClickable(false);
                            // Both values are trimmed, matching the trimmed comparisons in
                            // checkInputPassword.
                            callPasswordEditApi(dpeEtOldPasswordInput.getText().toString().trim(), dpeEtNewPasswordInput.getText().toString().trim());
                            break;
                        case 1:
                            showError1();
                            break;
                        case 2:
                            showError2();
                            break;
                        case 3:
                            showError3();
                            break;
                        case 4:
                            showError4();
                            break;
                    }
                    break;
                case R.id.depTvClearBtn:
                    // Clear only empties the three fields; it leaves checkInputErrorType and the
                    // save message untouched.
                    dpeEtOldPasswordInput.setText("");
                    dpeEtNewPasswordInput.setText("");
                    dpeEtCheckNewPasswordInput.setText("");
                    break;
            }
        }
    };



    private void callPasswordEditApi(String oldPsw, String newPsw) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                myAPIService = RetrofitManager.getInstance().getAPI();

                JSONObject myJson = new JSONObject();

                // The JSON carries account, token, old and new password; if a put throws
                // JSONException, the stack trace is printed and the body is sent with only the
                // keys added before it.
                try {
                    String token = atUserMgr.getMyToken();
                    myJson.put("account",atUserMgr.getMyUserID());
                    myJson.put("token",token);
                    myJson.put("oldPassword",oldPsw);
                    myJson.put("newPassword",newPsw);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody body = RequestBody.create(JSON, myJson.toString());

                myAPIService.postPasswordEdit(body).enqueue(new Callback<Public_Response>() {
                    @Override
                    public void onResponse(Call<Public_Response> call, final Response<Public_Response> response) {


                        // A null body only re-enables save; no message is shown.
                        if (response.body() != null) {

                            depTvSaveMessage.setVisibility(View.VISIBLE);
                            // Only a code of "0" counts as success; any other code shows the
                            // failure text.
                            if ("0".equals(response.body().getCode())){
                                depTvSaveMessage.setText("儲存成功");
                                // The new password is stored both in atUserMgr, which
                                // checkInputPassword compares against on the next save, and under
                                // "PASSWORD" in the "atSchool" preferences; commit writes
                                // synchronously.
                                atUserMgr.setMyPassword(newPsw);
                                SharedPreferences settings = activity.getSharedPreferences("atSchool",
                                        Context.MODE_PRIVATE);
                                settings.edit()
                                        .putString("PASSWORD",newPsw)
                                        .commit();
                                dpeEtOldPasswordInput.setText("");
                                dpeEtNewPasswordInput.setText("");
                                dpeEtCheckNewPasswordInput.setText("");
                            }else {
                                depTvSaveMessage.setText("儲存失敗");
                            }
                            // Only onFinish matters here: two seconds after the reply it hides the
                            // message and re-enables save.
                            new CountDownTimer(2000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                }
                                public void onFinish() {
                                    depTvSaveBtn.setClickable(true);
                                    depTvSaveMessage.setVisibility(View.GONE);
                                }
                            }.start();
                        } else {
                            depTvSaveBtn.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Public_Response> call, Throwable t) {
                        // On a network or conversion failure the error is logged and save is
                        // re-enabled without a message.
                        Log.d("msg", t.toString());
                        depTvSaveBtn.setClickable(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Each showError dialog colors its positive button after show(), because AlertDialog creates
     * its buttons only when shown; for error 1 the button clears nothing.
     */
    private void showError1() {
        AlertDialog adsShow = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.ShowError1))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();

        (adsShow.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(activity, R.color.button_04a99d));
    }

    private void showError2() {
        AlertDialog adsShow = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.ShowError2))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Mismatch: only the confirm field is cleared, so the user retypes it.
                        dpeEtCheckNewPasswordInput.setText("");
                    }
                })
                .show();

        (adsShow.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(activity, R.color.button_04a99d));
    }

    private void showError3() {
        AlertDialog adsShow = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.ShowError3))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // New equals old: both new-password fields are cleared.
                        dpeEtNewPasswordInput.setText("");
                        dpeEtCheckNewPasswordInput.setText("");
                    }
                })
                .show();

        (adsShow.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(activity, R.color.button_04a99d));
    }

    private void showError4() {
        AlertDialog adsShow = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.ShowError4))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Wrong current password: only the old field is cleared.
                        dpeEtOldPasswordInput.setText("");
                    }
                })
                .show();

        (adsShow.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(activity, R.color.button_04a99d));
    }


    /**
     * Checks run in a fixed order and the first match wins: any empty field gives 1, then new
     * equal to old gives 3, then new differing from confirm gives 2, then old differing from
     * atUserMgr's password gives 4. For example, old "abc", new "abc" and confirm "xyz" return 3,
     * not 2, because the equality check comes first.
     */
    private int checkInputPassword() {
        // Emptiness is tested on the raw text length, while the later comparisons use trimmed
        // text.
        if (dpeEtOldPasswordInput.length() < 1)
            return 1;

        if (dpeEtNewPasswordInput.length() < 1)
            return 1;

        if (dpeEtCheckNewPasswordInput.length() < 1)
            return 1;

        if (dpeEtOldPasswordInput.getText().toString().trim().equals(dpeEtNewPasswordInput.getText().toString().trim()))
            return 3;

        if (!dpeEtNewPasswordInput.getText().toString().trim().equals(dpeEtCheckNewPasswordInput.getText().toString().trim()))
            return 2;

        if (!dpeEtOldPasswordInput.getText().toString().trim().equals(atUserMgr.getMyPassword()))
            return 4;
        return 0;
    }


    private void initComponent() {
        depTvSaveBtn = dialog.findViewById(R.id.depTvSaveBtn);
        dpeTvBackText = dialog.findViewById(R.id.dpeTvBackText);
        dpeEtOldPasswordInput = dialog.findViewById(R.id.dpeEtOldPasswordInput);
        dpeEtNewPasswordInput = dialog.findViewById(R.id.dpeEtNewPasswordInput);
        dpeEtCheckNewPasswordInput = dialog.findViewById(R.id.dpeEtCheckNewPasswordInput);
        depTvClearBtn = dialog.findViewById(R.id.depTvClearBtn);
        depTvSaveMessage = dialog.findViewById(R.id.depTvSaveMessage);
    }

}
