/*
 * Drives the info screen under Robolectric. It starts the activity and checks that its web view
 * loaded the page named by a string resource, and that the asset behind that URL contains the year
 * call. It then hands three links to the web view's client and reads the intents the activity
 * starts. The text link and the home action come last, so each getNextStartedActivity call pops
 * the intent from the step just before it.
 */
package com.zennedex.vat.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zennedex.vat.Browser;
import com.zennedex.vat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The info screen shows the page shipped in assets, and its links leave the app.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void infoPageLoadsAndItsLinksOpenTheirHandlers() throws Exception {
        Browser.install();
        // setupActivity creates, starts and resumes the activity in one step, after the
        // Browser.install call above.
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        WebView web = info.findViewById(R.id.content_webview);
        String page = info.getString(R.string.info_screen_content_path);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = info.getAssets().open(page.substring("file:///android_asset/".length()));
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(scanner.next().contains("Android.getYear()"));
        }

        // The client is called directly, as a tapped link would call it, and the plain web URL
        // must come back unchanged as the data of the started intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.pinterest.com/examplecompany");
        assertEquals("https://www.pinterest.com/examplecompany", shadowOf(info).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://examplecompany.example/apps");
        // This web address is not opened as given; the started intent carries a store search URL
        // instead.
        assertTrue(shadowOf(info).getNextStartedActivity().getDataString().startsWith("market://search"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@examplecompany.example");
        // The mailto link starts a chooser, so the email intent is read from its EXTRA_INTENT, and
        // it must carry the subject from resources.
        Intent email = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(info.getString(R.string.ct_info_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

        info.findViewById(R.id.text_url).performClick();
        assertEquals("http://examplecompany.example/", shadowOf(info).getNextStartedActivity().getDataString());
        // Home finishes the screen instead of starting anything.
        info.findViewById(R.id.action_home).performClick();
        assertTrue(info.isFinishing());
    }
}
