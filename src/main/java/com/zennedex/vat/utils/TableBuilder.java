/*
 * Renders one trial as an HTML table string built from string resources. buildTestResultTable
 * resets the shared buffer, then appends in a fixed order: the html opening, the table opening
 * with its header and body start, one data row, then the closing pieces in reverse order. This
 * order keeps the tags nested. The row holds the target text, the elapsed time as minutes and
 * seconds, the found count with its percentage, the four missed-sector counts from most to fewest,
 * and the wrong count.
 */
package com.zennedex.vat.utils;

import android.content.Context;

import com.zennedex.vat.R;
import com.zennedex.vat.model.database.dao.Trial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Util class for building table presenting user results.
 *
 */
public class TableBuilder {
    private Context mContext;

    private Trial mTrial;

    /**
     * Created anew on each build, so calling buildTestResultTable twice gives the same markup, not
     * doubled markup; the private append helpers need it to be set first.
     */
    private StringBuilder mTableString;

    /**
     * Main constructor.
     *
     * @param context - activity context.
     * @param trial   - trial with results.
     */
    public TableBuilder(Context context, Trial trial) {
        mContext = context;
        mTrial = trial;
    }

    public String buildTestResultTable() {
        mTableString = new StringBuilder();
        openHtml();
        openTable();
        addRow();
        closeTable();
        closeHtml();
        return mTableString.toString();
    }

    private void addRow() {
        // The level cell is the string form of the target after it goes through
        // DeprecatedWrapper.fromHtml.
        @SuppressWarnings("deprecation")
        String level = String.valueOf(DeprecatedWrapper.fromHtml(mTrial
                .getTarget()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTrial.getTime());

        // The time is formatted in GMT so that no local offset shifts it; "mm" shows only the
        // minutes within the hour, so 3,725,000 ms (1 h 2 min 5 s) prints as 02:05.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));

        String time = sdf.format(calendar.getTime());

        // The percentage is found divided by total, times 100, truncated by the int cast: 7 of 9
        // gives 77.77 and the cell reads "7/9<br>77%".
        String found = mTrial.getTargetFound() + "/"
                + mTrial.getTargetTotal() + "<br>"
                + (int) ((float) mTrial.getTargetFound()
                / mTrial.getTargetTotal() * 100) + "%";

        String missedTargets = addMissedTargetInfo(mTrial);

        String wrong = String.valueOf(mTrial.getTargetWrong());

        String row = mContext.getString(R.string.table_row, level, time, found,
                missedTargets, wrong);

        mTableString.append(row);
    }

    private String addMissedTargetInfo(Trial trial) {
        ArrayList<MissedTargets> missedTargets = new ArrayList<MissedTargets>();
        missedTargets.add(new MissedTargets("Top Right: ", trial.getMissedTR()));
        missedTargets.add(new MissedTargets("Top Left: ", trial.getMissedTL()));
        missedTargets
                .add(new MissedTargets("Bottom Left: ", trial.getMissedBL()));
        missedTargets.add(new MissedTargets("Bottom Right: ",
                trial.getMissedBR()));
        // Swap sort into descending order of missed count; entries are swapped only when the later
        // count is strictly larger. Example: TR 1, TL 4, BL 0, BR 2 becomes TL 4, BR 2, TR 1, BL
        // 0.
        for (int i = 0; i < missedTargets.size() - 1; i++) {
            for (int j = i + 1; j < missedTargets.size(); j++) {
                if (missedTargets.get(i).getMissedTargets() < missedTargets.get(
                        j).getMissedTargets()) {
                    MissedTargets temp = missedTargets.get(i);
                    missedTargets.set(i, missedTargets.get(j));
                    missedTargets.set(j, temp);
                }
            }
        }
        StringBuilder target = new StringBuilder();
        for (MissedTargets item : missedTargets) {
            target.append(item.getSector());
            target.append(item.getMissedTargets());
            // Every sector line ends with a line break, including the last one.
            target.append("<br>");
        }
        return target.toString();
    }

    private void openHtml() {
        mTableString.append(mContext.getString(R.string.table_html_header_open));

    }

    private void closeHtml() {
        mTableString
                .append(mContext.getString(R.string.table_html_header_close));
    }

    private void openTable() {
        mTableString.append(mContext.getString(R.string.table_table_open));
        // The table header is filled with the trial's level name.
        mTableString.append(mContext.getString(R.string.table_table_header,
                mTrial.getLevelName()));
        mTableString.append(mContext.getString(R.string.table_body_open));
    }

    private void closeTable() {
        mTableString.append(mContext.getString(R.string.table_body_close));
        mTableString.append(mContext.getString(R.string.table_table_close));
    }

    /**
     * Pairs a sector label with its missed count for sorting; equals compares only the counts, so
     * two different sectors with the same count are equal.
     */
    private class MissedTargets {
        private int mMissedTargets;
        private String mSector;

        public MissedTargets(String sector, int missedTargets) {
            mMissedTargets = missedTargets;
            mSector = sector;
        }

        public int getMissedTargets() {
            return mMissedTargets;
        }

        public void setMissedTargets(int mNumberOfMissedTargets) {
            mMissedTargets = mNumberOfMissedTargets;
        }

        public String getSector() {
            return mSector;
        }

        public void setSector(String mSector) {
            this.mSector = mSector;
        }

        @Override
        public boolean equals(Object object) {
            if (null == object) {
                return false;
            }
            if (!(object instanceof MissedTargets)) {
                return false;
            }
            return (((MissedTargets) object).getMissedTargets() == this
                    .getMissedTargets());
        }

    }
}
