/*
 * Runs the home screen: each button opens its screen, and Test and Practice both go through the
 * category chooser with a different play mode. On every resume it may start a pulse on the
 * Settings button and may show the review dialog. The dialog's rules come from an asset read once
 * in onCreate, and its answers come back through the ReviewListener methods. An AdvertManager
 * created here shows an advert when it reports one ready and is cancelled in onDestroy.
 */
package com.zennedex.vat.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.category.ChooseCategoryActivityNew;
import com.zennedex.vat.ui.dialog.ConnectSocialDialog;
import com.zennedex.vat.ui.home.review.ReviewDialog;
import com.zennedex.vat.ui.home.review.ReviewThankYou;
import com.zennedex.vat.ui.home.review.VATReview;
import com.zennedex.vat.ui.info.InfoActivity;
import com.zennedex.vat.ui.settings.SettingsActivity;
import com.zennedex.vat.utils.AnimationHelper;
import com.zennedex.vat.utils.AppStoreUtil;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;
import com.zennedex.vat.utils.advert.AdvertManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The home screen: Test, Practice, Settings, Info and Connect, the review prompt and the advert.
 */
public class HomeActivity extends AppCompatActivity implements ReviewDialog.ReviewListener,
        AdvertManager.OnAdvertListener {

    private static final String TAG = "HomeActivity";
    private static final String ADVERT_NAME = "VisualAttentionTherapy";
    private static final String REVIEW_FILE = "review.json";
    /**
     * Fragment tag of the review dialog; checkReview looks it up so that a dialog already present
     * is not shown a second time.
     */
    private static final String TAG_REVIEW = "TAG_REVIEW";

    private View mSettingsButton;
    private AnimationHelper mSettingsPulse;
    private AdvertManager mAdvertManager;
    private VATReview mReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mSettingsButton = findViewById(R.id.btn_settings);
        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
            }
        });
        findViewById(R.id.btn_practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup(PrefUtil.PRACTICE, PrefUtil.INDEX_PRACTICE);
            }
        });
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, InfoActivity.class));
            }
        });
        findViewById(R.id.btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConnectSocialDialog(HomeActivity.this, v).loadPopup();
            }
        });
        mAdvertManager = new AdvertManager(this, ADVERT_NAME, this);
        // readReviewJson never returns null, so VATReview always gets an object, which is empty
        // when the asset is missing or bad.
        mReview = new VATReview(readReviewJson());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a running pulse from being started again on each resume;
        // openSettings clears the field.
        if (mSettingsPulse == null && PrefUtil.isNeedPulsateSettings(this)) {
            mSettingsPulse = new AnimationHelper(mSettingsButton);
            mSettingsPulse.startPulseAnimation();
        }
        // Checked on every resume, so a session count reached while another screen was open is
        // noticed on return.
        checkReview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdvertManager.cancel();
    }

    private void openSetup(String playMode, int activityType) {
        Intent intent = new Intent(this, ChooseCategoryActivityNew.class);
        // The play mode goes under a literal key, unlike the activity type, whose key is a
        // constant of the chooser.
        intent.putExtra("arg_play_mode", playMode);
        intent.putExtra(ChooseCategoryActivityNew.ARG_ACTIVITY_TYPE, activityType);
        startActivity(intent);
    }

    private void openSettings() {
        // Both flags are stored before leaving. The pulse is stopped and dropped, so a later
        // resume starts a new one only if PrefUtil still asks for it.
        PrefUtil.setBeenOnSettings(this);
        PrefUtil.setSeenSettingsPulsate(this);
        if (mSettingsPulse != null) {
            mSettingsPulse.stopPulseAnimation();
            mSettingsPulse = null;
        }
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Asks for a review once enough sessions are completed, unless it was asked already.
     */
    private void checkReview() {
        // All four conditions must hold: the config allows asking, it was not shown before, the
        // session count reached the threshold (say 5 of 5), and no TAG_REVIEW fragment exists,
        // including one the fragment manager kept across recreation.
        if (mReview.isAskAndroid() && !PrefUtil.getVatReviewShowed()
                && PrefUtil.getVatNumberSessions() >= mReview.getNumCompletedSession()
                && getSupportFragmentManager().findFragmentByTag(TAG_REVIEW) == null) {
            ReviewDialog.newInstance().show(getSupportFragmentManager(), TAG_REVIEW);
        }
    }

    private JSONObject readReviewJson() {
        try (InputStream in = getAssets().open(REVIEW_FILE);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (IOException | JSONException e) {
            // A missing file or bad JSON is logged and replaced by an empty object instead of
            // failing onCreate.
            Log.e(TAG, "Unable to read " + REVIEW_FILE, e);
            return new JSONObject();
        }
    }

    @Override
    public void onYes() {
        PrefUtil.setReviewShowed();
        AppStoreUtil.openStore(this);
        ReviewThankYou.newInstance().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onNo() {
        // Declining records the review as shown, the same call onYes makes.
        PrefUtil.setReviewShowed();
    }

    @Override
    public void onNotNow() {
        // Not now leaves the shown flag alone and only clears the stored sessions.
        PrefUtil.clearSessions();
    }

    @Override
    public void onNewAdvertReady() {
        if (mAdvertManager.isAdvertAvailable()) {
            mAdvertManager.showCurrentAdvert(this);
        }
    }
}
