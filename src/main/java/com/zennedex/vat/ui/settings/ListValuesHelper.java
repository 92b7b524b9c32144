/*
 * Keeps the checked state of a multi-select list by entry index and converts between a
 * comma-joined stored value and its parts. Stored values are unpacked and matched against the
 * entry values to restore the flags. Checked values are mapped to their titles to build a summary
 * string.
 */
package com.zennedex.vat.ui.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ListValuesHelper {

    public static final String DEFAULT_SEPARATOR = ",";
    private boolean[] mEntryChecked;

    public ListValuesHelper(int size) {
        mEntryChecked = new boolean[size];
    }

    /**
     * Null or empty input gives an empty array; anything else is split on commas and must be a
     * String.
     */
    public static CharSequence[] unpack(CharSequence val) {
        if (val != null && !"".equals(val)) {
            return ((String)val).split(DEFAULT_SEPARATOR);
        }
        else return new CharSequence[0];
    }

    public CharSequence[] getCheckedValues(CharSequence val) {
        return unpack(val);
    }

    /**
     * Flag j is set when entryValues[j] appears in vals, and null vals leaves every flag as it
     * was. entryValues must not be longer than the size given to the constructor.
     */
    public void restoreCheckedEntries(CharSequence[] entryValues, CharSequence[] vals) {
        if (vals != null) {
            List<CharSequence> values = Arrays.asList(vals);

            for (int j = 0; j < entryValues.length; j++) {
                CharSequence entry = entryValues[j];
                mEntryChecked[j] = values.contains(entry);
            }
        }
    }

    public static String join(Iterable<?> iterable, String separator) {
        if(iterable != null) {
            Iterator<?> oIter = iterable.iterator();
            if (oIter.hasNext()) {
                StringBuilder oBuilder = new StringBuilder(String.valueOf(oIter.next()));
                while (oIter.hasNext()) {
                    oBuilder.append(separator).append(oIter.next());
                }
                return oBuilder.toString();
            }
        }
        return "";
    }

    /**
     * Titles pair with values by index and keep entry order: values a, b, c with titles A, B, C
     * and checked c, a give "A,C".
     */
    public CharSequence prepareSummary(List<CharSequence> checkedEntries, CharSequence[] entryTitle, CharSequence[] entryValues) {
        List<String> vals = new ArrayList<>();
        int index = 0;
        for (CharSequence entry:entryValues) {
            if (checkedEntries.contains(entry)) {
                vals.add((String)entryTitle[index]);
            }
            index++;
        }

        return join(vals, DEFAULT_SEPARATOR);
    }

    public void onClick(int which, boolean isSelected) {
        mEntryChecked[which] = isSelected;
    }

    public boolean isItemSelected(int which) {
        return mEntryChecked[which];
    }

    /**
     * Returns the live array, so changes made through it affect this helper.
     */
    public boolean[] getValuesList() {
        return mEntryChecked;
    }
}
