/*
 * Gives fixed, predetermined targets for a trial instead of random ones. Each table is chosen by
 * level name and holds one row per target count. Row 0 lists single targets and row 1 lists pairs,
 * each row with ten trials' worth of entries. A trial's targets start at index numTrial ×
 * targetCount, and each is wrapped in a Target with the group found by CharacterGenerator.
 */
package com.zennedex.vat.ui.play.play_field;

import android.content.Context;

import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.utils.PrefUtil;

public class NotRandomCharacterGenerator {

    /**
     * Row 0 holds 10 entries, one per trial; row 1 holds 20, two per trial. The other tables below
     * use the same layout.
     */
    private static String[][] LETTERS_SAME =
            {
                    {"Z", "p", "U", "s", "q", "r", "t", "H", "c", "v"},
                    {"Z", "o", "H", "z", "u", "N", "x", "F", "T", "j", "l", "c", "r", "E", "k", "v", "C", "K", "p", "e"}
            };

    private static String[][] LETTERS_IN_SYMBOLS =
            {
                    {"t", "R", "E", "e", "j", "S", "k", "F", "b", "Z"},
                    {"t", "a", "m", "O", "W", "T", "J", "P", "Q", "i", "M", "h", "G", "c", "v", "o", "N", "F", "z", "k"}
            };

    private static String[][] LETTERS_IN_ALL =
            {
                    {"e", "i", "f", "x", "S", "E", "U", "R", "J", "P"},
                    {"e", "n", "i", "h", "t", "f", "N", "K", "E", "L", "F", "I", "H", "T", "R", "P", "D", "B", "J", "A"}
            };

    private static String[][] LETTERS_DISSIMILAR =
            {
                    {"l", "Z", "U", "p", "T", "C", "d", "q", "O", "m"},
                    {"l", "k", "Z", "X", "U", "Q", "p", "d", "T", "I", "C", "O", "g", "b", "S", "G", "L", "H", "b", "q"}
            };

    private static String[][] LETTER_SIMILAR =
            {
                    {"n", "P", "L", "F", "v", "b", "m", "e", "T", "K"},
                    {"n", "e", "P", "A", "L", "H", "E", "T", "v", "y", "b", "d", "o", "a", "m", "s", "r", "w", "X", "K"}
            };

    /**
     * Symbol tables mix literal ASCII characters with characters written as Unicode escapes.
     */
    private static String[][] SYMBOL_SAME =
            {
                    {"\u25ce", "\u2707", "\u21d6", "\u263c", "\u21d7", "\u2606", "\u00a3", "\u25cb", "?", "\u2299"},
                    {"\u25ce", "\u2707", "\u266b", "\u21d3", "\u2664", "\u21d6", "\u2727", "<", "\u2661", "?", "\u2667", "\u2726", "\u260f", "\u2297", "\u21d1", "\u21d8", "\u2658", "+", "\u272f", "\u2605"}
            };

    private static String[][] SYMBOL_IN_LETTERS =
            {
                    {"$", "&", "\u2605", "\u25c9", "\u2707", "\u2706", "\u2299", "\u21d5", "+", "\u21d8"},
                    {"$", "\u21d4", "\u2661", "\u2297", "\u25c9", "\u21d3", "&", "\u21d1", "\u21d0", "\u21d6", "\u2722", "\u2299", "<", "%", "#", ">", "\u21d7", "\u263c", "\u00a3", "\u2658"}
            };

    private static String[][] SYMBOL_IN_ALL =
            {
                    {"\u2727", "\u2605", "\u21d3", "\u21d9", "\u2297", "\u25ce", "\u2726", "\u270e", "\u266b", "\u21d5"},
                    {"\u2727", "\u2722", "\u2606", "\u2731", "\u2704", "\u2664", "\u2297", "\u2296", "\u2706", "\u2299", "\u272f", "\u2605", "\u270e", "\u2661", "\u266b", "\u263c", "\u21d0", "\u21d3", "\u2295", "\u25ce"}
            };

    private static String[][] SYMBOLS_DISSIMILAR =
            {
                    {"\u2606", "\u21d8", "\u2605", "\u2664", "\u21d9", "\u2722", "\u25ce", "\u21d6", "\u2727", ">"},
                    {"\u2606", "\u2605", "\u21d8", "\u21d5", "\u2731", "\u273a", "\u2664", "\u260f", "\u21d6", "\u21d2", "\u2722", "\u2726", "\u25ce", "\u25c9", "\u21d0", "\u21d9", "\u2727", "\u272f", "\u21d7", "\u21d4"}
            };

    private static String[][] SYMBOLS_SIMILAR =
            {
                    {"=", "\u2731", "\u272f", "\u21d1", "\u21d7", "\u2722", "\u25cb", "\u2706", "\u2727", "\u263c"},
                    {"=", "?", "\u2731", "\u2727", "\u2606", "\u2605", "\u260f", "\u2658", "\u273a", "\u272f", "\u21d8", "\u21d6", "\u21d0", "\u21d3", "\u266b", "\u2667", "\u25ce", "\u2295", ">", "$"}
            };

    /**
     * Looks up the table for the level, takes the row for the configured target count and reads
     * that trial's entries.
     */
    public static Target[] getNotRandomTargets(Level level, int numTrial, Context context,
                                               String playMode) {
        // Row index is targetCount − 1, and the tables have rows only for counts 1 and 2.
        int targetCount = PrefUtil.getNumberOfTargets(context, playMode);
        Target[] targets = new Target[targetCount];
        // Level names that match no case fall back to SYMBOL_SAME.
        String[][] array = SYMBOL_SAME;
        switch (level.getName()) {
            case "Same Letters":
                array = LETTERS_SAME;
                break;
            case "Same Symbols":
                array = SYMBOL_SAME;
                break;
            case "Letters in Symbols":
                array = LETTERS_IN_SYMBOLS;
                break;
            case "Letter in Letters and Symbols":
                array = LETTERS_IN_ALL;
                break;
            case "Dissimilar Letters":
                array = LETTERS_DISSIMILAR;
                break;
            case "Dissimilar Symbols":
                array = SYMBOLS_DISSIMILAR;
                break;
            case "Similar Letters":
                array = LETTER_SIMILAR;
                break;
            case "Similar Symbols":
                array = SYMBOLS_SIMILAR;
                break;
            case "Symbol in Letters":
                array = SYMBOL_IN_LETTERS;
                break;
            case "Symbol in Symbols and Letters":
                array = SYMBOL_IN_ALL;
                break;
        }
        String[] targetsCurrent = array[targetCount - 1];
        // Example: two targets at trial 3 read indexes 6 and 7 of row 1; one target at trial 3
        // reads index 3 of row 0.
        int index = numTrial * targetCount;
        targets[0] = formTarget(targetsCurrent[index], level.isTargetLetter());
        if (targetCount == 1) return targets;
        // Second target is the entry right after the first in the same row.
        targets[1] = formTarget(array[targetCount - 1][index + 1], level.isTargetLetter());
        return targets;
    }

    private static Target formTarget(String character, boolean inLetters) {
        // Whether the level's target is a letter is passed both to the group lookup and to the
        // Target itself.
        int group = CharacterGenerator.findCharacterGroup(character, inLetters);
        return new Target(character, inLetters, group);
    }
}
