/*
 * Working replacement for the lock pattern library's grid widget, which no registry here serves;
 * written from SetPatternLockActivity, which sets mRegularColor for each theme.
 */
package lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3 x 3 grid of dots, numbered 0 to 8 row by row, drawn in mRegularColor. A touch that passes
 * over dots joins them; lifting the finger reports them in order.
 */
public class LockPatternView extends View {

    /** The colour of the dots and lines, set before the view is shown. */
    public static int mRegularColor = 0xFFFFFFFF;

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final StringBuilder mPattern = new StringBuilder();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;

    public LockPatternView(Context context) {
        super(context);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), getResources().getDisplayMetrics().widthPixels);
        setMeasuredDimension(size, size);
    }

    private float cell() {
        return getWidth() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mRegularColor);
        mPaint.setStrokeWidth(cell() / 12);
        for (int dot = 0; dot < 9; dot++) {
            boolean selected = mPattern.indexOf(String.valueOf(dot)) >= 0;
            canvas.drawCircle(centre(dot % 3), centre(dot / 3), cell() / (selected ? 6 : 10), mPaint);
        }
        for (int i = 1; i < mPattern.length(); i++) {
            int from = mPattern.charAt(i - 1) - '0', to = mPattern.charAt(i) - '0';
            canvas.drawLine(centre(from % 3), centre(from / 3), centre(to % 3), centre(to / 3), mPaint);
        }
    }

    private float centre(int column) {
        return (column + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.setLength(0);
                // falls through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                int column = (int) (event.getX() / cell()), row = (int) (event.getY() / cell());
                float dx = event.getX() - centre(column), dy = event.getY() - centre(row);
                String dot = String.valueOf(row * 3 + column);
                if (column >= 0 && column < 3 && row >= 0 && row < 3
                        && dx * dx + dy * dy < cell() * cell() / 9 && mPattern.indexOf(dot) < 0) {
                    mPattern.append(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
                String pattern = mPattern.toString();
                mPattern.setLength(0);
                if (pattern.length() > 0 && mListener != null) {
                    mListener.onPatternDetected(pattern);
                }
                break;
        }
        invalidate();
        return true;
    }
}
