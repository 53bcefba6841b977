/*
 * Dialog fragment that shows one web page full screen, with a title and a close text. onAttach
 * keeps the activity, and onCreateDialog builds the Dialog on it. Views are bound first and filled
 * from the arguments after, so they exist before initSetWebView uses them.
 */
package com.sybero.atschool_tnu.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sybero.atschool_tnu.R;

/**
 * 全螢幕網頁視窗：arguments "WebUrl" 為網址，"Icon" 為標題。
 */
public class atMyWebView extends DialogFragment {

    private Dialog dialog;
    private Activity activity;
    private TextView dwvTvBackText;
    private TextView dwvTvTitle;
    private WebView dwvWvWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on onAttach having set activity, which the fragment lifecycle does before
        // onCreateDialog.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_web_view);

        initComponent();
        initSetWebView();
        return dialog;
    }

    private void initComponent() {
        dwvTvBackText = dialog.findViewById(R.id.dwvTvBackText);
        dwvTvTitle = dialog.findViewById(R.id.dwvTvTitle);
        dwvWvWebView = dialog.findViewById(R.id.dwvWvWebView);

        /*關閉*/
        dwvTvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and removes this fragment.
                dismiss();
            }
        });
    }

    private void initSetWebView() {
        Bundle bundle = getArguments();
        // Missing arguments or a missing WebUrl key give an empty string.
        String webUrl = bundle != null ? bundle.getString("WebUrl", "") : "";
        dwvTvTitle.setText(bundle != null ? bundle.getString("Icon", "") : "");

        dwvWvWebView.getSettings().setJavaScriptEnabled(true);
        dwvWvWebView.getSettings().setDomStorageEnabled(true);
        /*連結留在此 WebView 開啟*/
        dwvWvWebView.setWebViewClient(new WebViewClient());
        // Only an exactly empty URL is skipped; unlike JumpWebViewActivity, the URL is not
        // trimmed.
        if (!"".equals(webUrl)) {
            dwvWvWebView.loadUrl(webUrl);
        }
    }
}
