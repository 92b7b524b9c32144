package com.zennedex.vat.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.Browser;
import com.zennedex.vat.R;
import com.zennedex.vat.ui.dialog.AdvertDialog;
import com.zennedex.vat.ui.home.review.ReviewThankYou;
import com.zennedex.vat.ui.home.review.VATReview;
import com.zennedex.vat.utils.PrefUtil;
import com.zennedex.vat.utils.advert.AdvertResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2's review prompt, connect menu and advert.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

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
        assertNull(review(homeAfterSessions(2)));
        HomeActivity home = homeAfterSessions(1);
        review(home).getView().findViewById(R.id.yesBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.zennedex.vat.lite", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ReviewThankYou);
        assertTrue(PrefUtil.getVatReviewShowed());
        assertNull(review(homeAfterSessions(5)));
    }

    @Test
    public void noShowsItsPanelAndNotNowAsksAgainLater() {
        View dialog = review(homeAfterSessions(3)).getView();
        dialog.findViewById(R.id.notNow).performClick();
        assertEquals(0, PrefUtil.getVatNumberSessions());
        assertFalse(PrefUtil.getVatReviewShowed());

        dialog = review(homeAfterSessions(3)).getView();
        dialog.findViewById(R.id.noBtn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.review_no).getVisibility());
        assertTrue(PrefUtil.getVatReviewShowed());
    }

    @Test
    public void reviewSettingsAreReadFromJsonWithMissingKeysLeftUnset() throws Exception {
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
        int row = (home.getResources().getDimensionPixelOffset(R.dimen.popup_height)
                - home.getResources().getDimensionPixelOffset(R.dimen.popup_padding)) / 6;
        View root = popup.getContentView().findViewById(R.id.root);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, row * 2.5f, 0));
        assertEquals("https://www.pinterest.com/examplevendor", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void advertDialogOpensItsLinkOrTheStoresAppList() {
        Browser.install();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(AdvertDialog.ARG_IMAGE, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        args.putString(AdvertDialog.ARG_ADVERT_LINK, "https://vendor.example/new-app");
        AdvertDialog advert = new AdvertDialog();
        advert.setArguments(args);
        advert.show(home.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        advert.getDialog().findViewById(R.id.image).performClick();
        assertEquals("https://vendor.example/new-app", shadowOf(home).getNextStartedActivity().getDataString());

        AdvertDialog again = new AdvertDialog();
        again.setArguments(args);
        again.show(home.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        again.getDialog().findViewById(R.id.otherAppsButton).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void advertResponseNeedsItsFourFields() {
        new AdvertResponse("spring;https://a.example/p.png;https://a.example/t.png;https://a.example/");
        try {
            new AdvertResponse("spring;https://a.example/p.png;https://a.example/t.png;");
            throw new AssertionError("three fields accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
