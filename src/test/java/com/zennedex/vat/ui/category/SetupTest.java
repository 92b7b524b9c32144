package com.zennedex.vat.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.ui.play.PlayActivity;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 3 and 4: the setup screen's settings and levels tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static ChooseCategoryActivityNew openSetup(String mode, int type) {
        Intent intent = new Intent().putExtra("arg_play_mode", mode)
                .putExtra(ChooseCategoryActivityNew.ARG_ACTIVITY_TYPE, type);
        return Screens.open(ChooseCategoryActivityNew.class, intent);
    }

    @Test
    public void settingsTabShowsFourRows() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        Fragment fragment = setup.getSupportFragmentManager().findFragmentByTag(BaseCategoryActivity.TAG_FRAGMENT);
        RecyclerView list = fragment.getView().findViewById(androidx.preference.R.id.recycler_view);
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void nextWithTheLiteLevelStartsPlay() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        setup.findViewById(R.id.categories_tab).performClick();
        ShadowLooper.idleMainLooper();
        ListView levels = setup.findViewById(R.id.listview);
        assertEquals(10, levels.getAdapter().getCount());
        setup.findViewById(R.id.nextBtn).performClick();
        Intent play = shadowOf(setup).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(PrefUtil.TEST, play.getStringExtra("arg_play_mode"));
    }
}
