/*
 * Produces random characters from two tables of groups, LETTERS with eight groups and SYMBOLS with
 * five, plus flat lite lists. Similar picks reuse the first target's group with a different
 * character, while dissimilar picks take a group no target uses, so target group numbers must
 * index the same table. The isLite flag sends several public methods to the flat lists. Several
 * pickers redraw in a loop and never return if no candidate qualifies.
 */
package com.zennedex.vat.ui.play.play_field;

import android.content.Context;
import android.graphics.Point;

import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;

import java.util.Random;

/**
 * Class responsible for all character generation procedures.
 */
public class CharacterGenerator {
  private static final String TAG = "CharacterGenerator";

  /**
   * Flat list read by getLiteSymbol. It holds ☼, which no SYMBOLS group contains, so
   * findCharacterGroup("☼", false) returns -1 and isCharacterLittle("☼") returns false.
   */
  private static final String[] LITE_SYMBOL_GROUP = {
      "⇐", "⇑", "⇒", "⇓", "⇔", "⇕", "⇖", "⇗", "⇘", "⇙", "★", "☆", "✢", "✧", "✯", "✱", "✺", "✦",
      "$", "#", "%", "&", "+",
      ">", "<", "=", "?", "!", "£", "♫",
      "♘",
      "♤", "☏", "☼", "♡", "♧", "✄", "✎", "◉", "◎", "⊕", "○", "⊗", "✇",
      "⊙", "✆"
  };

  /**
   * Flat list read by getLiteChar; every entry also appears in LETTERS, in the groups at indexes
   * 0, 1, 4 and 5.
   */
  private static String[] LITE_CHAR_GROUP = {"b", "d", "f", "g", "h", "i", "j", "k", "l", "p",
      "q", "t", "E", "F", "H", "I", "K", "L", "M", "N", "T", "V", "W", "X", "Y", "Z"};

  private static String[] group1 = new String[]{"i", "j", "k", "l", "f", "h", "t"};

  private static String[] group2 = new String[]{"b", "d", "p", "q", "g"};

  private static String[] group3 = new String[]{"r", "v", "x", "z", "w", "y"};

  private static String[] group4 = new String[]{"u", "m", "n", "a", "o", "e", "c", "s"};

  private static String[] group5 = new String[]{"E", "F", "H", "I", "L", "T"};

  private static String[] group6 = new String[]{"K", "M", "N", "V", "W", "X", "Y", "Z"};

  private static String[] group7 = new String[]{"C", "G", "O", "Q", "S", "U"};

  private static String[] group8 = new String[]{"B", "D", "P", "R", "J", "A"};

  private static String[] group9 = new String[]{"⇐", "⇑", "⇒", "⇓", "⇔", "⇕", "⇖", "⇗", "⇘",
      "⇙"};

  private static String[] group10 = new String[]{"★", "☆", "✢", "✧", "✯", "✱", "✺", "✦"};

  private static String[] group11 = new String[]{"$", "#", "%", "&", "+", ">", "<", "=", "?",
      "!", "£"};

  private static String[] group12 = new String[]{"♫", "♘", "♤", "☏", "¤", "♡", "♧", "✄", "✎"};

  private static String[] group13 = new String[]{"◉", "◎", "⊕", "○", "⊗", "✇", "⊙", "✆"};

  /**
   * Indexes 0 to 3 hold lowercase groups and 4 to 7 uppercase ones; getDissimilarLetter relies on
   * that split and on there being eight groups.
   */
  public static String[][] LETTERS = new String[][]{group1, group2, group3, group4, group5, group6,
      group7, group8};
  /**
   * Index 2 is the group starting with $, # and %, which isCharacterLittle leaves out.
   */
  public static String[][] SYMBOLS = new String[][]{group9, group10, group11, group12, group13};

  /**
   * The literal lowercases to "vatlite", which contains "lite", so this flag is true and every
   * isLite branch below is taken.
   */
  private static boolean isLite = "vatLite".toLowerCase().contains("lite");

  /**
   * A new Random is built for every pick, so no generator state is shared between calls.
   */
  private static Random getRandomGenerator() {
    return new Random();
  }

  /**
   * Picks a group uniformly, then a character within it, so characters in small groups come up
   * more often: in LETTERS each of the five at index 1 has a 1/8 × 1/5 = 1/40 chance, each of the
   * eight at index 5 only 1/64.
   */
  private static String getRandomCharacter(String[][] charGroup) {
    Random generator = getRandomGenerator();
    int targetGroup = generator.nextInt(charGroup.length);
    int targetCharacter = generator.nextInt(charGroup[targetGroup].length);
    return charGroup[targetGroup][targetCharacter];
  }

  private static String getLiteChar() {
    return LITE_CHAR_GROUP[getRandomGenerator().nextInt(LITE_CHAR_GROUP.length)];
  }

  public static String getRandomLetter() {
    return getRandomCharacter(LETTERS);
  }

  public static String getRandomSymbol() {
    return getRandomCharacter(SYMBOLS);
  }

  /**
   * Letters or symbols with equal odds. With isLite true the letter branch returns a lite letter
   * unlike every target character, while the symbol branch returns a symbol from a group no target
   * uses.
   */
  public static String getRandomCharacter(Target[] targets) {
    Random generator = getRandomGenerator();
    String[][] charGroup;
    boolean random = generator.nextBoolean();
    if (random) {
      if (isLite) {
        return getLiteDissimilarLetter(targets);
      } else {
        charGroup = LETTERS;
      }
    } else {
      charGroup = SYMBOLS;
    }
    return getDissimilarCharacter(charGroup, targets);
  }

  /**
   * Redraws until the letter matches no target's character; targets and their characters must be
   * non-null, and if targets cover all 26 lite letters the loop never ends.
   */
  private static String getLiteDissimilarLetter(Target[] targets) {
    String liteChar;
    liteChar = getLiteChar();
    while (isTargetSame(liteChar, targets)) {
      liteChar = getLiteChar();
    }
    return liteChar;
  }

  /**
   * Checks if character is present in targets array.
   *
   * @param liteChar generated character.
   * @param targets  targets array.
   * @return true if character is present.
   */
  private static boolean isTargetSame(String liteChar, Target[] targets) {
    for (Target t : targets) {
      if (t.getTarget().equals(liteChar)) {
        return true;
      }
    }
    return false;
  }

  /**
   * group must be a valid index into charGroup, or the array access throws.
   */
  private static String getRandomCharacterFromGroup(String[][] charGroup, int group) {
    Random generator = getRandomGenerator();
    int targetCharacter = generator.nextInt(charGroup[group].length);
    return charGroup[group][targetCharacter];
  }

  /**
   * While isLite is true the group argument is ignored and any lite letter may come back.
   */
  public static String getRandomLetterFromGroup(int group) {
    if (isLite) {
      return getLiteChar();
    }
    return getRandomCharacterFromGroup(LETTERS, group);
  }

  /**
   * As with letters, group is ignored while isLite is true.
   */
  public static String getRandomSymbolFromGroup(int group) {
    if (isLite) {
      return getLiteSymbol();
    }
    return getRandomCharacterFromGroup(SYMBOLS, group);
  }

  private static String getLiteSymbol() {
    Random generator = getRandomGenerator();
    return LITE_SYMBOL_GROUP[generator.nextInt(LITE_SYMBOL_GROUP.length)];
  }

  public static int getRandomSymbolGroupNumber() {
    return getRandomGenerator().nextInt(SYMBOLS.length);
  }

  /**
   * Returns 0 to 7; in lite mode it redraws until the value is 1, 2, 5 or 6.
   */
  public static int getRandomLetterGroupNumber() {
    Random generator = getRandomGenerator();
    int letterGroup = generator.nextInt(LETTERS.length);
    if (isLite) {
      while (letterGroup != 1 && letterGroup != 2 && letterGroup != 5 && letterGroup != 6) {
        letterGroup = generator.nextInt(LETTERS.length);
      }
    }
    return letterGroup;
  }

  /**
   * Linear search returning the first group holding the character, or -1 when absent: "b" with
   * letters true gives 1, with letters false gives -1.
   */
  public static int findCharacterGroup(String character, boolean letters) {
    if (letters) {
      for (int i = 0; i < LETTERS.length; i++) {
        for (int j = 0; j < LETTERS[i].length; j++) {
          if (LETTERS[i][j].equals(character)) {
            return i;
          }
        }
      }
    } else {
      for (int i = 0; i < SYMBOLS.length; i++) {
        for (int j = 0; j < SYMBOLS[i].length; j++) {
          if (SYMBOLS[i][j].equals(character)) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Uses the group of targets[0], so targets must be non-empty and that group a valid index into
   * charGroup; if targets use every character of that group the loop never ends.
   */
  private static String getSimilarCharacter(String[][] charGroup, Target[] targets) {
    Random generator = getRandomGenerator();
    int targetGroup = targets[0].getGroup();
    int targetCharacter = generator.nextInt(charGroup[targetGroup].length);
    while (checkTargetCharacter(targets, charGroup[targetGroup][targetCharacter])) {
      targetCharacter = generator.nextInt(charGroup[targetGroup].length);
    }
    return charGroup[targetGroup][targetCharacter];
  }

  public static String getSimilarLetter(Target[] targets) {
    return getSimilarCharacter(LETTERS, targets);
  }

  public static String getSimilarSymbol(Target[] targets) {
    return getSimilarCharacter(SYMBOLS, targets);
  }

  /**
   * Redraws the group until no target belongs to it; if targets cover every group, such as five
   * symbol targets spread over all SYMBOLS groups, the loop never ends.
   */
  private static String getDissimilarCharacter(String[][] charGroup, Target[] targets) {
    Random generator = getRandomGenerator();
    int targetGroup = generator.nextInt(charGroup.length);
    while (checkTargetGroup(targets, targetGroup)) {
      targetGroup = generator.nextInt(charGroup.length);
    }
    int targetCharacter = generator.nextInt(charGroup[targetGroup].length);
    return charGroup[targetGroup][targetCharacter];
  }

  public static String getDissimilarLetter(Target[] targets) {
    String dissimilarCharacter = "";

    int startNumGroup = 0;

    // pick from the same half of LETTERS (lower or upper case) as the first target
    int offset = targets[0].getGroup() > 3 ? 4 : 0;

    Random generator = getRandomGenerator();
    // LETTERS.length / 2 is 4, so indexes stay in one half. Example: targets[0] in group 6 gives
    // offset 4, a draw of 2 is rejected, leaving 4, 5 or 7; if targets hold all four groups of the
    // half the loop never ends.
    int targetGroup = generator.nextInt(LETTERS.length / 2);
    while (checkTargetGroup(targets, startNumGroup + offset + targetGroup)) {
      targetGroup = generator.nextInt(LETTERS.length / 2);
    }

    int targetCharacter = generator.nextInt(LETTERS[startNumGroup + offset + targetGroup].length);
    dissimilarCharacter = LETTERS[startNumGroup + offset + targetGroup][targetCharacter];

    return dissimilarCharacter;
  }

  public static String getDissimilarSymbol(Target[] targets) {
    return getDissimilarCharacter(SYMBOLS, targets);
  }

  /**
   * Both bounds are exclusive and must be positive, since Random.nextInt throws
   * IllegalArgumentException for zero or less.
   */
  public static Point getRandomTargetPosition(int width, int height) {
    Random generator = getRandomGenerator();
    int targetX = generator.nextInt(width);
    int targetY = generator.nextInt(height);
    return new Point(targetX, targetY);
  }

  /**
   * Returns 0 or 1 with equal odds.
   */
  public static int getRandomTarget() {
    return getRandomGenerator().nextInt(2);
  }

  /**
   * Generate random int between 0 and max
   *
   * @param max - exclusive
   * @return random int
   */
  public static int getRandomInt(int max) {
    return getRandomGenerator().nextInt(max);
  }

  /**
   * Compares group numbers only, so it is meaningful just when targets and group refer to the same
   * table.
   */
  private static boolean checkTargetGroup(Target[] targets, int group) {
    for (Target target : targets) {
      if (target.getGroup() == group) {
        return true;
      }
    }
    return false;
  }

  /**
   * Exact, case-sensitive match, so "b" and "B" differ.
   */
  private static boolean checkTargetCharacter(Target[] targets, String character) {
    for (Target target : targets) {
      if (target.getTarget().equals(character)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if character is little, i.e. a symbol from any symbol group except the third one.
   *
   * @param character string to test
   * @return true if character is little.
   */
  public static boolean isCharacterLittle(String character) {
    // Skipping index 2 leaves the $, #, % group out; letters and anything not in SYMBOLS end at
    // false.
    for (int i = 0; i < SYMBOLS.length; i++) {
      if (i != 2) {
        for (int j = 0; j < SYMBOLS[i].length; j++) {
          if (character.equals(SYMBOLS[i][j])) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Get targets using not random generator.
   *
   * @param level      current level
   * @param numTrial   current trial
   * @param context    context
   * @param playMode   play mode
   * @return array of targets
   */
  public static Target[] getNotRandomTargets(Level level, int numTrial, Context context, String playMode) {
    // Passes every argument through unchanged; none of this class's random pickers are used.
    return NotRandomCharacterGenerator.getNotRandomTargets(level, numTrial, context, playMode);
  }
}
