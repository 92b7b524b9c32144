/*
 * Robolectric tests of the home screen's extras: a review prompt driven by a stored session count,
 * a connect popup that opens links, and adverts fetched over HTTP. Adverts are served by setting
 * the JVM's URL stream handler factory once per process, answering from the sServed map and
 * refusing any other address; the map is emptied after each test. The advert download runs off the
 * main thread, so waitFor polls, idling the main looper between sleeps, until its condition holds
 * or about five seconds pass.
 */
package com.zennedex.vat.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zennedex.vat.Browser;
import com.zennedex.vat.R;
import com.zennedex.vat.ui.dialog.AdvertDialog;
import com.zennedex.vat.ui.home.review.ReviewThankYou;
import com.zennedex.vat.ui.home.review.VATReview;
import com.zennedex.vat.utils.PrefUtil;
import com.zennedex.vat.utils.advert.AdvertManager;
import com.zennedex.vat.utils.advert.AdvertResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The home screen's review prompt, connect menu and advert.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    /**
     * Sessions are added to the stored count before a new home screen starts, so counts add up
     * across calls in one test: two and then one make three.
     */
    private static HomeActivity homeAfterSessions(int sessions) {
        for (int i = 0; i < sessions; i++) {
            PrefUtil.increaseSessions();
        }
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static DialogFragment review(HomeActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TAG_REVIEW");
    }

    @Test
    public void reviewIsAskedOnceTheLiteSessionCountIsReached() {
        // Two sessions show no prompt; one more makes three and shows it.
        assertNull(review(homeAfterSessions(2)));
        HomeActivity home = homeAfterSessions(1);
        review(home).getView().findViewById(R.id.yesBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Yes opens the lite app's store page, puts a thank-you fragment first and records the
        // prompt as shown, after which five more sessions no longer bring it back.
        assertEquals("market://details?id=com.zennedex.vat.lite", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ReviewThankYou);
        assertTrue(PrefUtil.getVatReviewShowed());
        assertNull(review(homeAfterSessions(5)));
    }

    @Test
    public void noShowsItsPanelAndNotNowAsksAgainLater() {
        View dialog = review(homeAfterSessions(3)).getView();
        // Not now sets the count back to zero and leaves the shown flag false, so three more
        // sessions bring the prompt back.
        dialog.findViewById(R.id.notNow).performClick();
        assertEquals(0, PrefUtil.getVatNumberSessions());
        assertFalse(PrefUtil.getVatReviewShowed());

        dialog = review(homeAfterSessions(3)).getView();
        // No reveals the review_no panel in the same dialog and records the prompt as shown.
        dialog.findViewById(R.id.noBtn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.review_no).getVisibility());
        assertTrue(PrefUtil.getVatReviewShowed());
    }

    @Test
    public void reviewSettingsAreReadFromJsonWithMissingKeysLeftUnset() throws Exception {
        // Only the lite app's object is given, with two keys; the count of 4 must be read and
        // isAskAndroid must come back false.
        VATReview review = new VATReview(new JSONObject(
                "{\"VisualAttentionTherapyLite\":{\"NUM_COMPLETED_SESSIONS_REQUIRED\":4,"
                        + "\"SHOULD_ASK_FOR_REVIEW_ANDROID\":true}}"));
        assertEquals(4, review.getNumCompletedSession());
        assertFalse(review.isAskAndroid());
    }

    @Test
    public void connectOpensTheLinkOfTheTouchedRow() {
        Browser.install();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_connect).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // One row is the popup height minus its padding, split into six: with 600 px and 60 px
        // padding, (600 - 60) / 6 = 90, so y = 2.5 rows = 225 lands in the middle of the row at
        // index 2.
        int row = (home.getResources().getDimensionPixelOffset(R.dimen.popup_height)
                - home.getResources().getDimensionPixelOffset(R.dimen.popup_padding)) / 6;
        View root = popup.getContentView().findViewById(R.id.root);
        // A single ACTION_UP at that height opens the row's link and closes the popup.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, row * 2.5f, 0));
        assertEquals("https://www.pinterest.com/examplevendor", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());

        // a Twitter app that can't open the app's link leaves the screen as it was
        PackageInfo twitter = new PackageInfo();
        // Once a package is installed under that name, checkActivities makes Robolectric check
        // that each started intent resolves; touching the row at index 1 then starts nothing, and
        // the popup still closes.
        twitter.packageName = "com.twitter.android";
        shadowOf(home.getPackageManager()).installPackage(twitter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.btn_connect).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.root)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, row * 1.5f, 0));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aServedAdvertShowsOnceAndOpensItsLinkOrTheStoresAppList() throws Exception {
        // The advert answer has four semicolon-separated fields: an id, a phone image, a tablet
        // image and the link; only the phone image is served.
        serve("https://static.advert-host.example/adverts/VisualAttentionTherapyLite.android.advert.txt",
                "winter2026;https://img.example/phone.png;https://img.example/tablet.png;https://vendor.example/winter"
                        .getBytes(StandardCharsets.UTF_8));
        // A blank 40 by 30 image is encoded with ImageIO, so the image download receives real PNG
        // bytes.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        serve("https://img.example/phone.png", png.toByteArray());
        Browser.install();

        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The dialog appears only after both downloads finish on their own thread.
        waitFor(() -> advert(home) != null);
        advert(home).getDialog().findViewById(R.id.image).performClick();
        assertEquals("https://vendor.example/winter", shadowOf(home).getNextStartedActivity().getDataString());

        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        // The second screen does not show the advert again, so its private manager is read by
        // reflection to wait until the advert is available before checking that no dialog is
        // shown.
        Field field = HomeActivity.class.getDeclaredField("mAdvertManager");
        field.setAccessible(true);
        AdvertManager manager = (AdvertManager) field.get(again);
        waitFor(manager::isAdvertAvailable);
        assertNull(advert(again));

        // Showing the advert directly lets its other-apps button be tested: it opens a store
        // search by publisher.
        manager.showCurrentAdvert(again);
        ShadowLooper.idleMainLooper();
        advert(again).getDialog().findViewById(R.id.otherAppsButton).performClick();
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
    }

    private static AdvertDialog advert(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdvertDialog) {
                return (AdvertDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Up to 200 rounds of 25 ms, about five seconds; the final assertion fails the test if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The advert host's answers: served from here, every other web address is refused. */
    private static final Map<String, byte[]> sServed = new ConcurrentHashMap<>();
    /**
     * URL.setURLStreamHandlerFactory throws an Error when called a second time in one JVM, so this
     * flag keeps it to one call.
     */
    private static boolean sHostInstalled;

    private static void serve(String url, byte[] body) {
        if (!sHostInstalled) {
            // Only protocols starting with "http", that is http and https, get this handler;
            // returning null keeps the built-in handlers for all others.
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The lookup uses the whole URL string, so an address differing by a single
                    // character is refused.
                    byte[] answer = sServed.get(url.toString());
                    if (answer == null) {
                        throw new IOException("refused: " + url);
                    }
                    // The connection does no network work: connect and disconnect do nothing, the
                    // code is always 200, and each getInputStream call returns a new stream from
                    // the first stored byte.
                    return new HttpURLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public void disconnect() {
                        }

                        @Override
                        public boolean usingProxy() {
                            return false;
                        }

                        @Override
                        public int getResponseCode() {
                            return HTTP_OK;
                        }

                        @Override
                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(answer);
                        }
                    };
                }
            } : null);
            sHostInstalled = true;
        }
        // Serving the same address again replaces its earlier answer.
        sServed.put(url, body);
    }

    @After
    public void closeTheAdvertHost() {
        // The handler stays installed for the rest of the run; with the map empty, every address
        // is refused until a later test serves one.
        sServed.clear();
    }

    @Test
    public void advertResponseNeedsItsFourFields() {
        // Four fields with a link are accepted; an empty fourth field must throw
        // IllegalArgumentException, and the empty catch is where the test passes.
        new AdvertResponse("spring;https://a.example/p.png;https://a.example/t.png;https://a.example/");
        try {
            new AdvertResponse("spring;https://a.example/p.png;https://a.example/t.png;");
            throw new AssertionError("three fields accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
