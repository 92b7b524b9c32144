/*
 * Before each test, stores one session holding one trial in the app's database. Each test then
 * builds the email body for test or practice mode and checks fixed pieces of its text. The same
 * stored trial yields a missed-quarters block in test mode and first-try and error counts in
 * practice mode. Signal preferences stored within a test change the next body built.
 */
package com.zennedex.vat.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zennedex.vat.model.database.DatabaseHelper;
import com.zennedex.vat.model.database.dao.DaoMaster;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Trial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the report that View report, Share and Email results send.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailReportBuilderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DaoSession dao;

    @Before
    public void storeATrial() {
        dao = new DaoMaster(new DatabaseHelper(app).getWritableDatabase()).newSession();
        long session = SessionUtils.createNewSession(dao);
        // missed top-left 0, top-right 1, bottom-left 3, bottom-right 2; 1 h 2 min 5 s
        SessionUtils.addNewTrial(dao, new Trial(null, "Letter in Letters and Symbols", "k", 3725000L,
                12, 6, 1, 3, 0, 1, 3, 2));
        // The session time is saved as the same 3725000 ms as the trial, which the report prints
        // as 1:02:05 and as the active time.
        SessionUtils.saveSessionTimes(dao, session, 3725000L);
    }

    @Test
    public void testBlockListsMissedQuartersMostFirst() {
        String report = new EmailReportBuilder(app, dao, PrefUtil.TEST).getEmailBody();
        // Missed quarters are listed from most to fewest (3, 2, 1, 0), and 6 found of 12 prints as
        // 50%.
        assertTrue(report, report.contains("LETTER IN LETTERS AND SYMBOLS\n\nTarget: k\nTime: 1:02:05\n"
                + "Found: 6/12 (50%)\nWrong Target: 1\nLocation of Missed Targets\n"
                + "Bottom Left: 3\nBottom Right: 2\nTop Right: 1\nTop Left: 0\n"));
        assertTrue(report, report.contains("(active time 1:02:05)"));
        assertTrue(report, report.contains("characters. Targets could be found in any order."));
    }

    @Test
    public void practiceBlockCountsFirstTriesAndErrors() {
        String report = new EmailReportBuilder(app, dao, PrefUtil.PRACTICE).getEmailBody();
        // Three first tries out of 12 targets print as 25%, and the practice block has no
        // missed-quarter list.
        assertTrue(report, report.contains("Time: 1:02:05\nCorrect on First Try: 3 (25%)\nNum Errors: 1\n"));
        assertFalse(report, report.contains("Missed"));
        assertTrue(report, report.contains("characters. Targets had to be found in reading order."));
    }

    @Test
    public void signalSentenceIsLeftOutForNoSignal() {
        // With the default test signal the sentence is left out. With the values stored below, the
        // expected sentence names blue and right, with two spaces as the text stands.
        assertFalse(new EmailReportBuilder(app, dao, PrefUtil.TEST).getEmailBody().contains("signal was"));
        PrefUtil.setStringValue(PrefUtil.SIGNAL_TEST, "2");
        PrefUtil.setStringValue(PrefUtil.SIGNAL_COLOR, "4");
        String report = new EmailReportBuilder(app, dao, PrefUtil.TEST).getEmailBody();
        assertTrue(report, report.contains("The blue  signal was on the right."));
    }
}
