package com.zennedex.vat.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zennedex.vat.R;
import com.zennedex.vat.model.database.DatabaseHelper;
import com.zennedex.vat.model.database.dao.DaoMaster;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    static PlayActivity play(String mode) {
        Intent intent = new Intent().putExtra(PlayActivity.ARG_PLAY_MODE, mode);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static DaoSession database(Context context) {
        return new DaoMaster(new DatabaseHelper(context).getReadableDatabase()).newSession();
    }

    static List<View> cells(PlayActivity activity, boolean targets) {
        GridLayout grid = activity.findViewById(R.id.play_field_grid);
        String target = ((TextView) activity.findViewById(R.id.tv_target1)).getText().toString();
        List<View> result = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView character = grid.getChildAt(i).findViewById(R.id.tv_character);
            if (character.getText().toString().equals(target) == targets) {
                result.add(grid.getChildAt(i));
            }
        }
        return result;
    }

    @Test
    public void gridHasTheFieldSizeAndTapsAreCounted() {
        PlayActivity activity = play(PrefUtil.TEST);
        GridLayout grid = activity.findViewById(R.id.play_field_grid);
        assertEquals(PrefUtil.getNumOfLines(activity, PrefUtil.TEST_FIELD_SIZE)
                * PrefUtil.getNumOfColumns(activity, PrefUtil.TEST_FIELD_SIZE), grid.getChildCount());
        List<View> targets = cells(activity, true);
        TextView found = activity.findViewById(R.id.tv_found);
        assertEquals("0/" + targets.size(), found.getText().toString());
        targets.get(0).performClick();
        assertEquals("1/" + targets.size(), found.getText().toString());
    }

    @Test
    public void findingTheLastTargetStoresTheTrialAndShowsResults() {
        PlayActivity activity = play(PrefUtil.TEST);
        cells(activity, false).get(0).performClick();
        List<View> targets = cells(activity, true);
        for (View target : targets) {
            target.performClick();
        }
        ShadowLooper.idleMainLooper();
        List<Trial> trials = database(activity).getTrialDao().loadAll();
        assertEquals(1, trials.size());
        Trial trial = trials.get(0);
        assertEquals("Letter in Letters and Symbols", trial.getLevelName());
        assertEquals(targets.size(), (int) trial.getTargetFound());
        assertEquals(1, (int) trial.getTargetWrong());
        assertEquals(targets.size() - 1, (int) trial.getTargetFirstTry());
        TestResultsDialog results = (TestResultsDialog) activity.getSupportFragmentManager().findFragmentByTag("TestResultsDialog");
        assertNotNull(results);
        results.getDialog().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS));
    }
}
