/*
 * Supplies the concrete layout, WebView, header text, email subject and page path for the info
 * screen, and BaseInfoActivity does all loading and link handling with them.
 */
package com.zennedex.vat.ui.info;

import android.webkit.WebView;
import android.widget.TextView;

import com.zennedex.vat.R;

public class InfoActivity extends BaseInfoActivity {

    @Override
    protected WebView getWebView() {
        // Looked up after setContentView has set activity_info, so this id must exist in that
        // layout.
        return findViewById(R.id.content_webview);
    }

    @Override
    protected TextView getTextUrl() {
        return findViewById(R.id.text_url);
    }

    @Override
    protected String getFeedbackSubject() {
        return getString(R.string.ct_info_email_subject);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_info;
    }

    @Override
    protected int getInfoWebPath() {
        return R.string.info_screen_content_path;
    }

}
