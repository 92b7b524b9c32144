/*
 * Describes a level by name, id, selection state and hint drawable, plus five boolean options
 * parsed from a "!"-separated flag string. Each constructor fills a different subset of the
 * fields. Whatever it leaves out keeps the Java defaults: false, 0 or null.
 */
package com.zennedex.vat.model;

/**
 * Level description
 */
public class Level {
	private static final String SEPARATOR = "!";

	private String mName;
	private boolean isTargetLetter;
	private boolean isOtherLetters;
	private boolean isOtherSymbols;
	private boolean isOtherSimilar;
	private boolean isOtherTheSame;
	private boolean mIsSelected;
	private int mHintDrawableId;
	private int id;

	/**
	 * Only the name is set; id and the hint drawable stay 0, and every flag stays false.
	 */
	public Level(String name) {
		mName = name;
	}

	public Level(String name, boolean isSelected, int hintDrawableId, int id) {
		mName = name;
		mIsSelected = isSelected;
		mHintDrawableId = hintDrawableId;
		this.id =id;
	}

	/**
	 * paramsStr needs at least five "!"-separated fields, and a field counts as true only if it is
	 * exactly "1". For example, "1!0!1!0!0" sets the target-letter and other-symbols options and
	 * clears the other three. With fewer than five fields, an ArrayIndexOutOfBoundsException is
	 * thrown, and a null paramsStr throws NullPointerException.
	 */
	public Level(String name, String paramsStr, int id) {
		mName = name;
		String[] params = paramsStr.split(SEPARATOR);
		isTargetLetter = params[0].equals("1");
		isOtherLetters = params[1].equals("1");
		isOtherSymbols = params[2].equals("1");
		isOtherSimilar = params[3].equals("1");
		isOtherTheSame = params[4].equals("1");
		this.id = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String aName) {
		mName = aName;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setSelected(boolean aIsSelected) {
		mIsSelected = aIsSelected;
	}

	public int getHintDrawableId() {
		return mHintDrawableId;
	}

	public void setHintDrawableId(int mHintDrawableId) {
		this.mHintDrawableId = mHintDrawableId;
	}

	public boolean isTargetLetter() {
		return isTargetLetter;
	}

	public boolean isOtherLetters() {
		return isOtherLetters;
	}

	public boolean isOtherSymbols() {
		return isOtherSymbols;
	}

	public boolean isOtherSimilar() {
		return isOtherSimilar;
	}

	public boolean isOtherTheSame() {
		return isOtherTheSame;
	}

	@Override
	public String toString() {
		// Leaves out the id, the hint drawable and the five option flags.
		return "Level: " + getName() + ", isSelected = " + isSelected();
	}

	public int getId() {
		return id;
	}
}
