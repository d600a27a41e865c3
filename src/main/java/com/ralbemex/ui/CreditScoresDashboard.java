/*
 * Draws a 270-degree dial whose bands are read from the static FragmentCIXyb.levelConfig on every
 * draw. setScore animates shownScore toward score over one second, redrawing and notifying the
 * listener at each step, while getScore reports the target. release cancels a running animation,
 * which stops further listener calls.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralbemex.credit.FragmentCIXyb;

/**
 * The credit score dial: one arc segment per band of FragmentCIXyb.levelConfig, the shown score
 * with its band name, and the update date. A new score is reached by an animation that reports
 * every step to the OnScoreChangeListener.
 */
public class CreditScoresDashboard extends View {
    /**
     * Band i takes color i modulo five, so a sixth band reuses the first color.
     */
    private static final int[] BAND_COLORS = {0xFFE57373, 0xFFFFB74D, 0xFFFFEE58, 0xFF81C784, 0xFF4FC3F7};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private OnScoreChangeListener scoreChangeListener;
    private ValueAnimator animator;
    /**
     * The target of the last setScore.
     */
    private int score;
    /**
     * The value drawn and reported; it trails score while the animation runs.
     */
    private int shownScore;
    private String updateDate;

    public interface OnScoreChangeListener {
        void onScoreChanged(int score);
    }

    public CreditScoresDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        scoreChangeListener = listener;
    }

    /** Moves the shown score from where it stands to the given score. */
    public void setScore(int score) {
        this.score = score;
        // Cancelling first keeps an older animation from overwriting shownScore. The new one
        // starts wherever the old one stopped: cut at 612 on the way to 700, a new target of 650
        // animates from 612 to 650.
        release();
        animator = ValueAnimator.ofInt(shownScore, score);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownScore = (Integer) animation.getAnimatedValue();
                if (scoreChangeListener != null) {
                    scoreChangeListener.onScoreChanged(shownScore);
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** The score last set, which the animation moves toward. */
    public int getScore() {
        return score;
    }

    /**
     * Bands are read inside onDraw, so a redraw is all a changed config needs.
     */
    public void refreshLevels() {
        invalidate();
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
        invalidate();
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 240 by 240 view gives a stroke of 20 and a radius of 100. The radius sits one stroke
        // inside the half side, which leaves room for the half stroke that falls outside the arc's
        // path.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        try {
            int[] levels = FragmentCIXyb.levelConfig.getLevels();
            float range = levels[levels.length - 1] - levels[0];
            // Angles run clockwise from three o'clock, so the dial starts at lower left and its
            // 270 degrees end at lower right.
            float start = 135;
            for (int i = 0; i < levels.length - 1; i++) {
                // Each band gets its share of 270 degrees. With bounds 350,550,650,950 the range
                // is 600, and the sweeps are 90, 45 and 135.
                float sweep = 270 * (levels[i + 1] - levels[i]) / range;
                paint.setColor(BAND_COLORS[i % BAND_COLORS.length]);
                canvas.drawArc(arcBounds, start, sweep, false, paint);
                start += sweep;
            }
        } catch (RuntimeException e) {
            // bounds that are not numbers leave the dial without bands
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The score text is half the radius tall and sits on the center line; the band name and
        // the date follow at one third and two thirds of the radius below it.
        paint.setTextSize(radius / 2);
        canvas.drawText(String.valueOf(shownScore), cx, cy, paint);
        paint.setTextSize(radius / 5);
        // The band name is looked up from the shown score on every draw, so it follows the
        // animation rather than the target.
        canvas.drawText(FragmentCIXyb.getLevelName2(FragmentCIXyb.getLevelIndex(String.valueOf(shownScore))),
                cx, cy + radius / 3, paint);
        if (updateDate != null) {
            canvas.drawText(updateDate, cx, cy + radius * 2 / 3, paint);
        }
    }
}
