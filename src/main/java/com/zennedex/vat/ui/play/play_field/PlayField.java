/*
 * Holds the state of one search round on a grid of strings: the characters indexed [x][y], the
 * target cells, the cells already hit, and four quadrant Sectors that tally targets per quarter.
 * The constructor fixes the target count first, then splits it over the quadrants. Callers fill
 * characters and target slots, call sortTargetPositions so targets come in reading order, then
 * report hits through targetFound, which updates both the found list and the matching Sector. The
 * whole state is written to and rebuilt from a Parcel in one fixed field order.
 */
package com.zennedex.vat.ui.play.play_field;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennedex.vat.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayField implements Parcelable {

    private static final String TAG = "PlayField";

    /**
     * Indexed [column][row], i.e. [x][y], and sized mSizeX by mSizeY.
     */
    private String[][] mCharacters;
    private Point[] mTargetPositions;
    private int mTargetCount;
    /**
     * Number of hits counted so far; it also serves as the index of the next target in
     * mTargetPositions.
     */
    private int mTargetFound;
    private int mSizeX;
    private int mSizeY;
    private Sector[] mSectors;

    private ArrayList<Point> mFoundPositions;

    public PlayField(int mSizeX, int mSizeY, boolean isWholeMode) {
        this.mSizeX = mSizeX;
        this.mSizeY = mSizeY;
        mCharacters = new String[mSizeX][mSizeY];
        // calcTargetCount must run before bindSectors, because the per-sector split reads
        // mTargetCount.
        calcTargetCount(isWholeMode);
        mTargetPositions = new Point[mTargetCount];
        Log.d(TAG, "PlayField: size (" + mSizeX + "," + mSizeY + "), targets = " + mTargetCount);

        bindSectors(isWholeMode);

        mFoundPositions = new ArrayList<>();
    }

    public Sector[] getSectors() {
        return mSectors;
    }

    public int getSizeX() {
        return mSizeX;
    }

    public int getSizeY() {
        return mSizeY;
    }

    public String getCharacterAtPosition(Point position) {
        return getCharacterAtPosition(position.x, position.y);
    }

    public String getCharacterAtPosition(int x, int y) {
        return mCharacters[x][y];
    }

    public void setCharacterAtPosition(int x, int y, String character) {
        mCharacters[x][y] = character;
    }

    private void calcTargetCount(boolean isWholeMode) {
        if (!isWholeMode) {
            // One target per three cells, rounded up: a 5 by 4 grid gives ceil(20 / 3.0) = 7.
            mTargetCount = (int) Math.ceil(mSizeX * mSizeY / 3.0);
        } else {
            mTargetCount = getTotalCharacters();
        }

        mTargetFound = 0;
    }

    public int getTargetCount() {
        return mTargetCount;
    }

    public int getTotalCharacters() {
        return mSizeX * mSizeY;
    }

    public Point[] getTargetPositions() {
        return mTargetPositions;
    }

    /**
     * Shifts a sector-local position by the sector origin, changing the passed Point itself, to
     * get field coordinates. It then stores the point unless the same cell already sits in slots 0
     * to index; empty slots are null and never match. Returns false on a duplicate so the caller
     * can pick another cell.
     */
    public boolean setTargetPosition(int index, Point position, Sector sector) {
        position.offset(sector.getPosX(), sector.getPosY());
        for (int i = 0; i < index + 1; i++) {
            if (position.equals(mTargetPositions[i])) {
                return false;
            }
        }
        mTargetPositions[index] = position;
        return true;
    }

    public void setTargetPosition(int index, Point point) {
        mTargetPositions[index] = point;
    }

    /**
     * Orders targets by the row-major value y * mSizeX + x with a pairwise swap sort, so they
     * follow reading order; with mSizeX = 4, (3,0) scores 3 and (0,1) scores 4. Every slot must be
     * filled first, since the sort reads .y from each one.
     */
    public void sortTargetPositions() {
        Log.d(TAG, "sortTargetPositions: before: " + Arrays.toString(mTargetPositions));
        for (int i = 0; i < mTargetPositions.length - 1; i++) {
            for (int j = i + 1; j < mTargetPositions.length; j++) {
                int orderI = mTargetPositions[i].y * mSizeX + mTargetPositions[i].x,
                        orderJ = mTargetPositions[j].y * mSizeX + mTargetPositions[j].x;
                if (orderJ < orderI) {
                    Point value = mTargetPositions[i];
                    mTargetPositions[i] = mTargetPositions[j];
                    mTargetPositions[j] = value;
                }
            }
        }

        Log.d(TAG, "sortTargetPositions: after: " + Arrays.toString(mTargetPositions));
    }

    /**
     * Only valid while mTargetFound is below the array length.
     */
    public Point getNextTarget() {
        return mTargetPositions[mTargetFound];
    }

    public boolean isTargetFound(Point point) {
        return mFoundPositions.size() > 0 && mFoundPositions.contains(point);
    }

    public int getTargetFound() {
        return mTargetFound;
    }

    /**
     * A point already recorded returns -1 and changes nothing. Otherwise the first sector whose
     * bounds contain the point gets its counter bumped (the quadrants do not overlap). The point
     * is then recorded and the new total returned, e.g. 1 after the first hit.
     */
    public int targetFound(Point point) {
        if (mFoundPositions.size() > 0 && mFoundPositions.contains(point)) {
            return -1;
        } else {
            for (Sector sector: mSectors) {
                if (point.x - sector.getPosX() >= 0 && point.x - sector.getPosX() < sector.getSizeX()
                        && point.y - sector.getPosY() >= 0 && point.y - sector.getPosY() < sector.getSizeY()) {
                    sector.targetFound();
                    Log.d(TAG, "targetFound: target in Sector " + sector.toString());
                    break;
                }
            }
        }

        mFoundPositions.add(point);
        return ++mTargetFound;
    }

    public ArrayList<Point> getFoundPositions() {
        return mFoundPositions;
    }

    /**
     * Targets not yet found in each quadrant, in sector order 0 to 3.
     */
    public int[] getMissedTargets() {
        int[] missed = new int[mSectors.length];
        for (int i = 0; i < mSectors.length; i++) {
            missed[i] = mSectors[i].getTargetCount() - mSectors[i].getTargetFound();
        }
        return missed;
    }

    /**
     * Splits the grid at the rounded-up midpoint, so a 5 by 4 grid gets halves of 3 and 2 columns
     * and of 2 and 2 rows. Sectors run clockwise: top-left, top-right, bottom-right, bottom-left.
     * In whole mode each sector's target count is its area and the computed split is not used.
     */
    private void bindSectors(boolean isWholeMode) {
        int sizeX = (int) Math.ceil(mSizeX / 2f);
        int sizeY = (int) Math.ceil(mSizeY / 2f);
        // calculate number of targets per sector (not the same for all)
        int[] targets = calcTargetCountPerSector();

        mSectors = new Sector[4];
        mSectors[0] = new Sector(0, 0, sizeX, sizeY);
        mSectors[0].setTargetCount(isWholeMode ? mSectors[0].getTotal() : targets[0]);
        mSectors[1] = new Sector(sizeX, 0, mSizeX - sizeX, sizeY);
        mSectors[1].setTargetCount(isWholeMode ? mSectors[1].getTotal() : targets[1]);
        mSectors[2] = new Sector(sizeX, sizeY, mSizeX - sizeX, mSizeY - sizeY);
        mSectors[2].setTargetCount(isWholeMode ? mSectors[2].getTotal() : targets[2]);
        mSectors[3] = new Sector(0, sizeY, sizeX, mSizeY - sizeY);
        mSectors[3].setTargetCount(isWholeMode ? mSectors[3].getTotal() : targets[3]);

        for (int i = 0; i < mSectors.length; i++) {
            Log.d(TAG, "bindSectors: Sector[" + i + "] = " + mSectors[i].toString());
        }
    }

    /**
     * Divides mTargetCount over four quarters, each taking the rounded-up share of what is left,
     * so earlier quarters get any extra and the parts sum to the total. For 7: ceil(7/4)=2 leaves
     * 5, ceil(5/3)=2 leaves 3, ceil(3/2)=2 leaves 1, then 1, giving [2,2,2,1].
     */
    private int[] calcTargetCountPerSector() {
        int quartersNum = 4;
        int targetsRemaining = mTargetCount;
        int[] targetsPerSector = new int[quartersNum];

        for (int i = 0; i < quartersNum; i++) {
            int targetsInQuarter;

            if ((targetsRemaining % (quartersNum - i)) != 0) {
                targetsInQuarter = (int) Math.ceil(targetsRemaining / (float) (quartersNum - i));
            } else {
                targetsInQuarter = targetsRemaining / (quartersNum-i);
            }

            targetsPerSector[i] = targetsInQuarter;
            targetsRemaining -= targetsInQuarter;
        }

        return targetsPerSector;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The grid comes last, as its two
     * dimensions followed by one string array per column, read into arrays preallocated at that
     * length.
     */
    protected PlayField(Parcel in) {
        mSizeX = in.readInt();
        mSizeY = in.readInt();
        mTargetCount = in.readInt();
        mTargetFound = in.readInt();
        mSectors = in.createTypedArray(Sector.CREATOR);
        mTargetPositions = in.createTypedArray(Point.CREATOR);
        mFoundPositions = in.createTypedArrayList(Point.CREATOR);

        int sizeX = in.readInt(), sizeY = in.readInt();
        mCharacters = new String[sizeX][sizeY];
        for (String[] arr: mCharacters) {
            in.readStringArray(arr);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mSizeX);
        parcel.writeInt(mSizeY);
        parcel.writeInt(mTargetCount);
        parcel.writeInt(mTargetFound);
        parcel.writeTypedArray(mSectors, flags);
        parcel.writeTypedArray(mTargetPositions, flags);
        parcel.writeTypedList(mFoundPositions);

        // The row count is taken from the first column, so the grid needs at least one column.
        int sizeX = mCharacters.length, sizeY = mCharacters[0].length;
        parcel.writeInt(sizeX);
        parcel.writeInt(sizeY);
        for (String[] arr: mCharacters) {
            parcel.writeStringArray(arr);
        }
    }

    public static final Creator<PlayField> CREATOR = new Creator<PlayField>() {
        @Override
        public PlayField createFromParcel(Parcel in) {
            return new PlayField(in);
        }

        @Override
        public PlayField[] newArray(int size) {
            return new PlayField[size];
        }
    };
}
