/*
 * Builds a grid of characters for one round of play and draws it into a GridLayout. The
 * constructor reads the row and column counts from preferences for the play mode.
 * generatePlayField creates a PlayField, posts a field-info event with zero found, picks target
 * cells, fills every cell with a character and then draws the grid. restore redoes only the
 * filling and drawing for an existing field. Drawing derives the grid area from screen metrics and
 * resources, then a text size and a square cell size, and inflates one clickable cell per
 * position.
 */
package com.zennedex.vat.ui.play.play_field;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.ui.play.messages.MessageFieldInfo;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class FieldBuilder {

    /**
     * Cell side is text size divided by this, so a 34 px text gives a 40 px cell.
     */
    private static final float CELL_SIZE_COEFFICIENT = 0.85f;
    /**
     * Fractions of a row height (small) and of a column width (medium) used as text size
     * candidates in calcTextSize.
     */
    private static final float TEXT_SIZE_SMALL_SPACING = 0.55f;
    private static final float TEXT_SIZE_MEDIUM_SPACING = 0.75f;
    private static final float TEXT_SIZE_LARGE_SPACING = 0.85f;
    private static final String TAG = "FieldBuilder";
    /**
     * mSizeY is the number of rows and mSizeX the number of columns, both read from preferences in
     * the constructor.
     */
    private int mSizeY;
    private int mSizeX;
    private Context mContext;
    private Level mLevel;
    private Target[] mTargets;
    private GridLayout mGrid;
    /**
     * Set by calcGridSizes and read by the text size and margin calculations, so they only hold
     * real values once bindGrid has started.
     */
    private float gridHeight;
    private float gridWidth;
    private View.OnClickListener mOnClickListener;
    private String mPlayMode;


    /**
     * Sizes are read here at once, so playMode must be non-null because equals is called on it.
     */
    public FieldBuilder(Context context, Level level, Target[] targets, GridLayout grid, View.OnClickListener onClickListener, String playMode) {
        mContext = context;
        mLevel = level;
        mTargets = targets;
        mGrid = grid;
        mOnClickListener = onClickListener;
        mPlayMode = playMode;
        getParamsFromSettings();
    }

    //region GENERATE FIELD DATA
    public PlayField generatePlayField() {
        // The PlayField is built from the column count, the row count and the same-targets flag,
        // which sets its target count before the event below reports it.
        PlayField playField = new PlayField(mSizeX, mSizeY, mLevel.isOtherTheSame());
        sendFieldInfoMessage(0, playField.getTargetCount());
        // Positions must exist before fillField, which places target characters at exactly these
        // points.
        generateTargetPositions(playField, mLevel.isOtherTheSame());
        fillField(playField);
        bindGrid(playField);
        return playField;
    }

    private void generateTargetPositions(PlayField playField, boolean isOtherSame) {
        if (isOtherSame) {
            generateSameTargetsPositions(playField);
        } else {
            // Running index into the field's target positions, continued across all sectors.
            int count = 0;
            for (Sector sector : playField.getSectors()) {
                int sectorTargetCount = sector.getTargetCount();
                for (int i = 0; i < sectorTargetCount; i++) {
                    boolean isTargetPos = playField.setTargetPosition(count,
                            CharacterGenerator.getRandomTargetPosition(sector.getSizeX(), sector.getSizeY()),
                            sector);
                    // Redraws a random point inside the sector until setTargetPosition returns
                    // true.
                    while (!isTargetPos) {
                        isTargetPos = playField.setTargetPosition(count,
                                CharacterGenerator.getRandomTargetPosition(sector.getSizeX(), sector.getSizeY()),
                                sector);
                    }
                    count++;
                }
            }
        }
        Log.d(TAG, "generateTargetPositions: targets: " + Arrays.toString(playField.getTargetPositions()));
    }

    private void generateSameTargetsPositions(PlayField playField) {
        for (int i = 0; i < playField.getSizeX(); i++) {
            for (int j = 0; j < playField.getSizeY(); j++) {
                // Every cell becomes a target, indexed column-major: with 3 rows, cell (2,1) gets
                // index 2*3+1 = 7.
                playField.setTargetPosition(i * playField.getSizeY() + j, new Point(i, j));
            }
        }
    }

    /**
     * Targets are placed first so that only the cells left null get a distractor; in same-targets
     * mode every cell is already a target, hence the early return.
     */
    private void fillField(PlayField playField) {
        fillTargets(playField);
        if (mLevel.isOtherTheSame()) {
            return;
        } else {
            // replace all null cells with other character
            for (int i = 0; i < mSizeX; i++) {
                for (int j = 0; j < mSizeY; j++) {
                    if (playField.getCharacterAtPosition(i, j) == null) {
                        playField.setCharacterAtPosition(i, j, getOtherCharacter());
                    }
                }
            }
        }
    }

    //place targets
    private void fillTargets(PlayField playField) {
        // if there are two kinds of targets - they should be placed randomly at field
        if (mTargets.length > 1) {
            // store positions of current targets at array
            ArrayList<Integer> currentIndexes = new ArrayList<>();
            // With two target kinds, ceil(count/2) distinct indexes get the second target, e.g. 5
            // targets give 3 second-kind cells and 2 first-kind cells. On the first pass the drawn
            // index is recorded and then redrawn, so that first index is not used for a
            // second-kind placement.
            for (int i = 0; i < Math.ceil(playField.getTargetCount() / 2f); i++) {
                int randomIndex = CharacterGenerator.getRandomInt(playField.getTargetCount());
                // first pass add any index
                if (currentIndexes.isEmpty()) {
                    currentIndexes.add(randomIndex);
                }
                // we check if this index was used before
                while (currentIndexes.contains(randomIndex)) {
                    // if so - randomly generate new
                    randomIndex = CharacterGenerator.getRandomInt(playField.getTargetCount());
                }
                currentIndexes.add(randomIndex);
                // place second kind of target in place of randomly generated index
                Point targetPosition = playField.getTargetPositions()[randomIndex];
                playField.setCharacterAtPosition(targetPosition.x, targetPosition.y,
                        mTargets[1].getTarget());
            }
        }
        // place first kind of target in empty places
        for (Point targetPosition : playField.getTargetPositions()) {
            // Only cells still null get the first target, so second-kind cells placed above keep
            // their character.
            if (playField.getCharacterAtPosition(targetPosition) == null) {
                playField.setCharacterAtPosition(targetPosition.x, targetPosition.y, mTargets[0].getTarget());
            }
        }
    }

    /**
     * Chooses a distractor by checking the level flags in order: same, then letters and symbols
     * together, then similar, then dissimilar. fillField calls this only outside same-targets
     * mode.
     */
    private String getOtherCharacter() {
        // 1. same case - its other target
        if (mLevel.isOtherTheSame()) {
            return mTargets[CharacterGenerator.getRandomTarget()].getTarget();
        } else if (mLevel.isOtherLetters() && mLevel.isOtherSymbols()) {
            // 2. other is both symbols and letters
            return CharacterGenerator.getRandomCharacter(mTargets);
        } else if (mLevel.isOtherSimilar()) {
            // 3. other is similar to target character
            if (mLevel.isOtherLetters()) {
                // 3a. other is similar letter
                return CharacterGenerator.getSimilarLetter(mTargets);
            } else if (mLevel.isOtherSymbols()) {
                //3b. other is similar symbol
                return CharacterGenerator.getSimilarSymbol(mTargets);
            }
        } else {
            // 4. other is dissimilar
            if (mLevel.isOtherLetters()) {
                // 4a. other is dissimilar letter
                return CharacterGenerator.getDissimilarLetter(mTargets);
            } else if (mLevel.isOtherSymbols()) {
                // 4b. other is dissimilar symbol
                return CharacterGenerator.getDissimilarSymbol(mTargets);
            }
        }
        // Reached when the similar or dissimilar branch has neither the letters flag nor the
        // symbols flag.
        return "#";
    }
    //endregion

    private void getParamsFromSettings() {
        // Get setting's data
        String playMode = null;
        // Maps the play mode to its preference key; any mode other than the two checked leaves the
        // key null for PrefUtil.
        if (mPlayMode.equals(PrefUtil.PRACTICE)) {
            playMode = PrefUtil.PRACTICE_FIELD_SIZE;
        }
        if (mPlayMode.equals(PrefUtil.TEST)) {
            playMode = PrefUtil.TEST_FIELD_SIZE;
        }
        mSizeY = PrefUtil.getNumOfLines(mContext, playMode);
        mSizeX = PrefUtil.getNumOfColumns(mContext, playMode);
    }

    //region DRAW FIELD

    private void calcGridSizes() {
        // Horizontal margin and signal width are each doubled, one for each side of the grid.
        float marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.play_signal_horizontal_margin) * 2;
        float signalWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.play_signal_width) * 2;
        float navigationBarWidth = 0;
        // Tablets subtract the system navigation bar width, looked up by name; getIdentifier
        // returns 0 when it is absent. Other screens subtract a fixed 16 px.
        if (mContext.getResources().getBoolean(R.bool.tablet_screen)) {
            int navBarWidthId = mContext.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
            if (navBarWidthId > 0) {
                navigationBarWidth = mContext.getResources().getDimensionPixelSize(navBarWidthId);
            }
        }else{
            navigationBarWidth = 16;
        }
        // Example: 1920 px screen, signal 100 px×2, margin 20 px×2, bar 16 px gives a grid width
        // of 1664 px.
        gridWidth = mContext.getResources().getDisplayMetrics().widthPixels
                - signalWidth - marginLeft - navigationBarWidth;
        float toolbarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.play_toolbar_height);
        float navBarHeight = 0;
        int navBarHeightId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navBarHeightId > 0) {
            navBarHeight = mContext.getResources().getDimensionPixelOffset(navBarHeightId);
        }
        // Height subtracts only the toolbar and the system navigation bar height, when that
        // resource exists.
        gridHeight = mContext.getResources().getDisplayMetrics().heightPixels
                - toolbarHeight - navBarHeight;
    }

    /**
     * Takes the smaller of 0.75 of a column width and 0.55 of a row height. Example: 1664/8
     * columns = 208 → 156; 900/6 lines = 150 → 82.5; the result is 82.5. Counts are reread from
     * preferences here, not taken from mSizeX and mSizeY.
     */
    private float calcTextSize() {
        String playMode = null;
        if (mPlayMode.equals(PrefUtil.PRACTICE)) {
            playMode = PrefUtil.PRACTICE_FIELD_SIZE;
        }
        if (mPlayMode.equals(PrefUtil.TEST)) {
            playMode = PrefUtil.TEST_FIELD_SIZE;
        }
        float size1 = gridWidth / PrefUtil.getNumOfColumns(mContext, playMode) * TEXT_SIZE_MEDIUM_SPACING;
        float size2 = gridHeight / PrefUtil.getNumOfLines(mContext, playMode) * TEXT_SIZE_SMALL_SPACING;
        if (size1 > size2) return size2;
        else return size1;
    }

    private FrameLayout createTextView(int x, int y, int twWidth, int twHeight, float textSize, Typeface tf) {
        FrameLayout container = (FrameLayout) View.inflate(mContext, R.layout.field_item, null);
        // An UNDEFINED start with span 1 lets GridLayout put each added cell into the next free
        // slot in order.
        GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        GridLayout.LayoutParams tvParams = new GridLayout.LayoutParams(rowSpec, colSpec);
        tvParams.width = twWidth;
        tvParams.height = twHeight;
        int verticalMargin = getCharacterVerticalMargin(twHeight);
        int horizontalMargin = calcCharacterHorizontalMargin(twWidth);
        // The margins spread the space left over after all cells evenly around each cell.
        tvParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        container.setLayoutParams(tvParams);
        TextView view = container.findViewById(R.id.tv_character);
        view.setGravity(Gravity.CENTER);
        view.setTypeface(tf);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTextColor(DeprecatedWrapper.getColor(android.R.color.black, mContext));
        return container;
    }

    private int getCharacterVerticalMargin(int twHeight) {
        // Leftover height split into two margins per row, floored at 0. Example: 900 px, 97 px
        // cells, 6 rows gives (900−582)/12 = 26. It relies on the row count set in bindGrid.
        int result = (int) ((gridHeight - twHeight * mGrid.getRowCount()) / (mGrid.getRowCount() * 2));
        if (result < 0) result = 0;
        return result;
    }

    private int calcCharacterHorizontalMargin(int twWidth) {
        // Same split for columns, using the column count set on the grid.
        int result = (int) ((gridWidth - twWidth * mGrid.getColumnCount()) / (mGrid.getColumnCount() * 2));
        if (result < 0) result = 0;
        return result;
    }

    private void bindGrid(PlayField playField) {

        // Must run first, since the layout size, text size and margins below all read gridWidth
        // and gridHeight.
        calcGridSizes();

        // The cast requires the grid to sit inside a RelativeLayout; the grid is sized to the
        // computed area and centered.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGrid.getLayoutParams();
        lp.height = (int) gridHeight;
        lp.width = (int) gridWidth;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mGrid.setLayoutParams(lp);
        // Clears previous cells so that restore does not add a second set.
        mGrid.removeAllViews();
        // Counts are set before the margins are computed, because those divide by them.
        mGrid.setColumnCount(mSizeX);
        mGrid.setRowCount(mSizeY);

        float textSize = calcTextSize();
        // Height and width come from the same formula, so cells are square, e.g. 82.5/0.85 gives
        // 97 px.
        int twHeight = calcTextViewHeight(textSize);
        int twWidth = calcTextViewWidth(textSize);

        Log.d(TAG, "bindGrid: gridHeight = " + gridHeight + ", gridWidth = " + gridWidth);
        Log.d(TAG, "bindGrid: rows = " + mGrid.getRowCount() + ", columns = " + mGrid.getColumnCount());
        Log.d(TAG, "bindGrid: twHeight = " + twHeight + ", twWidth = " + twWidth
                + ", verticalMargin = " + getCharacterVerticalMargin(twHeight)
                + ", horizontalMargin = " + calcCharacterHorizontalMargin(twWidth));
        Log.d(TAG, "bindGrid: textSize = " + textSize);

        int x = 0;
        int y = 0;
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Menlo-Regular.ttf");
        // Walks row by row: x moves across the columns and wraps to 0 at mSizeX while y advances.
        for (int i = 0; i < mSizeX * mSizeY; i++) {
            if (x == mSizeX) {
                x = 0;
                y++;
            }
            FrameLayout currentTextView = createTextView(x, y, twWidth, twHeight, textSize, typeface);

            String character = playField.getCharacterAtPosition(x, y);
            TextView view = currentTextView.findViewById(R.id.tv_character);
            boolean isLittle = CharacterGenerator.isCharacterLittle(character);
            // Characters that CharacterGenerator reports as little get 10% larger text and are
            // shifted up by 7% of the cell height.
            if (isLittle) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.1f);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp1.topMargin = (int) (twHeight * -0.07f);
                view.setLayoutParams(lp1);
            }
            view.setText(character);
            mGrid.addView(currentTextView);
            // The tag holds the cell's column and row; the listener is set on the container, not
            // on the TextView.
            view.setTag(new Point(x, y));
            currentTextView.setOnClickListener(mOnClickListener);
            x++;
        }
    }

    private void sendFieldInfoMessage(int found, int count) {
        // Posts to the default EventBus with the found count, the total count and a fixed true
        // flag.
        EventBus.getDefault().post(new MessageFieldInfo(found, count, true));
    }
    //endregion

    public void restore(PlayField field) {
        // Target positions are kept. fillField still draws new second-kind indexes when there are
        // two targets and fills any null cells before the grid is redrawn.
        fillField(field);
        bindGrid(field);
    }

    private int calcTextViewHeight(float size) {
        // Truncates to whole pixels.
        return (int) (size / CELL_SIZE_COEFFICIENT);
    }

    private int calcTextViewWidth(float size) {
        return (int) (size / CELL_SIZE_COEFFICIENT);
    }
}
