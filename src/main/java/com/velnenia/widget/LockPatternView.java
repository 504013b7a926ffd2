package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 gesture pattern input. The listener hears the start, each added cell, the finished
 * pattern and clearing.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface LockPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    public static class PatternCell implements Parcelable {
        public static final Parcelable.Creator<PatternCell> CREATOR = new SavedStateCreator();
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new PatternCell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        PatternCell(Parcel in) {
            this(in.readInt(), in.readInt());
        }

        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }
    }

    public static class PatternSavedState extends BaseSavedState {
        public static final Parcelable.Creator<PatternSavedState> CREATOR = new PatternSavedStateCreator();
        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;
        final boolean tactileFeedbackEnabled;

        PatternSavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inputEnabled,
                boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        PatternSavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() == 1;
            tactileFeedbackEnabled = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private LockPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    private boolean inProgress = false;
    private float touchX = -1, touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(LockPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    private PatternCell hitCell(float x, float y) {
        float radius = cellSize() * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (!drawn[r][c] && Math.hypot(x - centerX(c), y - centerY(r)) < radius) {
                    return PatternCell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
                int midRow = last.row + dr / 2;
                int midColumn = last.column + dc / 2;
                if (!drawn[midRow][midColumn]) {
                    appendCell(PatternCell.of(midRow, midColumn));
                }
            }
        }
        appendCell(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    private void appendCell(PatternCell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                PatternCell first = hitCell(touchX, touchY);
                if (first != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PatternCell cell = hitCell(touchX, touchY);
                if (cell != null) {
                    if (!inProgress) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(pattern);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.parseColor("#1e90ff");
        float size = cellSize();
        paint.setStrokeWidth(size * 0.05f);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(drawn[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(c), centerY(r), size * 0.3f, paint);
                if (drawn[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), size * 0.1f, paint);
                }
            }
        }
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        StringBuilder cells = new StringBuilder();
        for (PatternCell cell : pattern) {
            cells.append(cell.row * 3 + cell.column);
        }
        return new PatternSavedState(super.onSaveInstanceState(), cells.toString(), displayMode.ordinal(),
                inputEnabled, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        PatternSavedState saved = (PatternSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        clearPattern();
        for (char ch : saved.serializedPattern.toCharArray()) {
            int index = ch - '0';
            drawn[index / 3][index % 3] = true;
            pattern.add(PatternCell.of(index / 3, index % 3));
        }
        displayMode = DisplayMode.values()[saved.displayMode];
        inputEnabled = saved.inputEnabled;
        tactileFeedbackEnabled = saved.tactileFeedbackEnabled;
    }
}
