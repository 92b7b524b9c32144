/*
 * Hosts an info screen that shows a web page in a WebView and sends the page's links out to other
 * apps, the browser, the app store or an email composer. Subclasses supply the layout, the page's
 * string resource, the WebView, the header text view and the email subject. onCreate sets the
 * layout, then sets up the toolbar, binds the views and loads the page, in that order, because
 * each step needs views from the step before. Non-null link clicks are handled in
 * shouldOverrideUrlLoading, and the page's scripts can call getYear through an object exposed as
 * "Android".
 */
package com.zennedex.vat.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.R;
import com.zennedex.vat.utils.AppStoreUtil;
import com.zennedex.vat.utils.AppUtil;
import com.zennedex.vat.utils.EmailUtils;
import com.zennedex.vat.utils.PrefUtil;

public abstract class BaseInfoActivity extends AppCompatActivity {
    private static final String PDF_PART = "https://examplecompany.example/app/advanced-";
    protected boolean isLite = GlobalConfig.APP_FLAVOR.toLowerCase().contains("lite");
    private Toolbar mToolbar;
    private View mHomeButton;
    private TextView mTextUrl;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // phones are full screen
        if (!getResources().getBoolean(R.bool.tablet_screen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getContentView());
        setupToolbar();
        bindContentView();
        loadContentView();
    }

    private void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * It must run after setContentView because it looks views up, and it must fill all three
     * fields because loadContentView uses each of them.
     */
    protected void bindContentView() {
        mHomeButton =  findViewById(R.id.action_home);
        mTextUrl =  getTextUrl();
        mWebView = getWebView();
    }

    private void loadContentView() {
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openBrowser("http://examplecompany.example/", BaseInfoActivity.this);
            }
        });
        loadWebContent();
    }

    private void loadWebContent() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in order and the first match wins. Returning true keeps the
                // WebView from navigating itself, while a null url returns false and gets the
                // default handling.
                if (url != null) {
                    if (url.contains("http://www.facebook.com/examplecompany")) {
                        handleFacebookUrl(url);
                    } else if (url.contains("http://www.twitter.com/examplecompany")) {
                        handleTwitterUrl(url);
                    } else if (url.contains("https://www.pinterest.com/examplecompany")) {
                        handlePinterestUrl(url);
                    } else if (url.startsWith("mailto:")) {
                        openEmailIntent();
                    } else if (url.contains("http://examplecompany.example/apps")) {
                        handleOtherApps(url);
                    } else if (url.contains(PDF_PART)) {
                        // only the non language part of the pdf url is matched here
                        String langPdfUrl = getLanguagePdfUrl(url);
                        // getLanguagePdfUrl returns its input unchanged, so this branch opens the
                        // same url as the final else.
                        handleOtherUrl(langPdfUrl);
                    } else {
                        handleOtherUrl(url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getString(getInfoWebPath()).equals(url);
            }
        });
        // JavaScript must be on for the page to call the interface registered next, and it is set
        // before loadUrl so the first load already has it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposed to the page's scripts as the global "Android"; only methods marked
        // @JavascriptInterface, here getYear, can be called from the page.
        mWebView.addJavascriptInterface(new WebAppInterface(BaseInfoActivity.this), "Android");
        mWebView.loadUrl(getString(getInfoWebPath()));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void handleFacebookUrl(String facebookUrl) {
        // Opens the Facebook app when its package is installed, otherwise the same link in the
        // browser; the Twitter handler below follows the same rule.
        if (AppUtil.isAppInstalled("com.facebook.katana", this)) {
            AppUtil.openFacebookApp(this);
        } else {
            AppUtil.openBrowser(facebookUrl, this);
        }
    }

    private void handleTwitterUrl(String twitterUrl) {
        if (AppUtil.isAppInstalled("com.twitter.android", this)) {
            AppUtil.openTwitterApp(this);
        } else {
            AppUtil.openBrowser(twitterUrl, this);
        }
    }

    private void handlePinterestUrl(String pinterestUrl) {
        AppUtil.openBrowser(pinterestUrl, this);
    }

    private void handleOtherApps(String url) {
        // The url is ignored, and every match opens the store's list of all apps.
        AppStoreUtil.openStoreAllApps(this);
    }

    private void handleOtherUrl(String url) {
        url.contains("http://examplecompany.example/newsletter/");
        AppUtil.openBrowser(url, this);
    }

    /**
     * Maps a pdf url to its language variant; currently returns the url unchanged.
     *
     * @param url base url
     * @return language/country variant
     */
    private String getLanguagePdfUrl(String url) {
        return url;
    }

    /**
     * Reached from mailto links, whose own address and subject are not used. The message/rfc822
     * type makes the chooser offer email apps, and the mail gets the support address, the
     * subclass's subject and an empty body.
     */
    protected void openEmailIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@examplecompany.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * Lets subclasses store the debug-mode flag through PrefUtil.
     */
    protected void setDebugModeEnabled(boolean enabled) {
        PrefUtil.setDebugMode(enabled);
    }

    /**
     * Layout resource id passed to setContentView; it must contain the toolbar and home-button ids
     * looked up in this class.
     */
    protected abstract int getContentView();

    /**
     * String resource id whose value is the url loaded into the WebView.
     */
    protected abstract int getInfoWebPath();

    protected abstract WebView getWebView();

    protected abstract TextView getTextUrl();

    protected abstract String getFeedbackSubject();

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Give the web page the current year
         */
        @JavascriptInterface
        public String getYear() {
            // Hands the page the year as text, taken from EmailUtils.
            return EmailUtils.getCurrentYear();
        }
    }
}
