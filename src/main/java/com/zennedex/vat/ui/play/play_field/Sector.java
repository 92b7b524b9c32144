/*
 * Describes one rectangular region of the play field by origin and size, with the number of
 * targets assigned to it and how many have been hit. PlayField creates four of these, assigns
 * their counts through setTargetCount and increments them through targetFound as hits land.
 */
package com.zennedex.vat.ui.play.play_field;

import android.os.Parcel;
import android.os.Parcelable;

public class Sector implements Parcelable {

    private int mPosX;
    private int mPosY;
    private int mSizeX;
    private int mSizeY;
    private int mTargetCount;
    private int mTargetFound;

    /**
     * Field order must match writeToParcel.
     */
    protected Sector(Parcel in) {
        mPosX = in.readInt();
        mPosY = in.readInt();
        mSizeX = in.readInt();
        mSizeY = in.readInt();
        mTargetCount = in.readInt();
        mTargetFound = in.readInt();
    }

    public static final Creator<Sector> CREATOR = new Creator<Sector>() {
        @Override
        public Sector createFromParcel(Parcel in) {
            return new Sector(in);
        }

        @Override
        public Sector[] newArray(int size) {
            return new Sector[size];
        }
    };

    public Sector(int mPosX, int mPosY, int mSizeX, int mSizeY) {
        this.mPosX = mPosX;
        this.mPosY = mPosY;
        this.mSizeX = mSizeX;
        this.mSizeY = mSizeY;
    }

    public int getPosX() {
        return mPosX;
    }

    public int getPosY() {
        return mPosY;
    }

    public int getSizeX() {
        return mSizeX;
    }

    public int getSizeY() {
        return mSizeY;
    }

    public int getTargetCount() {
        return mTargetCount;
    }

    /**
     * Also clears the hit counter, so reassigning a count starts the tally over; returns this so
     * calls can be chained.
     */
    public Sector setTargetCount(int mTargetCount) {
        this.mTargetCount = mTargetCount;
        this.mTargetFound = 0;
        return this;
    }

    /**
     * Number of cells, which PlayField uses as the target count in whole mode.
     */
    public int getTotal() {
        return mSizeX * mSizeY;
    }

    public int getTargetFound() {
        return mTargetFound;
    }

    public void setTargetFound(int mTargetFound) {
        this.mTargetFound = mTargetFound;
    }

    public void targetFound() {
        ++mTargetFound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Sector: " + "pos(" + getPosX() + "," + getPosY() + "), size(" + getSizeX() + "," + getSizeY() + ")" + ", targets = " + getTargetFound() + " / " + getTargetCount();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mPosX);
        parcel.writeInt(mPosY);
        parcel.writeInt(mSizeX);
        parcel.writeInt(mSizeY);
        parcel.writeInt(mTargetCount);
        parcel.writeInt(mTargetFound);
    }
}
