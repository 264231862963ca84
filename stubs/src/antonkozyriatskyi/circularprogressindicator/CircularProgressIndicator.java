/*
 * Stand-in for the circular progress indicator library, which no registry here serves: a small
 * View written from the app's calls (setProgress(current, max), setProgressTextAdapter(...),
 * setShouldDrawDot(...)). It draws a grey track, an accent-coloured arc for current/max starting
 * at 12 o'clock, an optional dot at the arc's end, and in the middle the text its adapter formats
 * from the current value. No custom XML attributes.
 */
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Stores progress, maximum, dot flag and text adapter in fields whose setters each call
 * invalidate(), and onDraw rebuilds all geometry from the padded area on every frame: the stroke
 * is a twelfth of the shorter side, so a 120-pixel square gives a 10-pixel stroke, an 8-pixel dot
 * and a ring radius of 52. The fraction is clamped to 0–1, and a maximum of zero or below draws an
 * empty ring.
 */
public class CircularProgressIndicator extends View {

    /**
     * Turns the current progress value into the text drawn in the middle of the ring.
     */
    public interface ProgressTextAdapter {
        String formatText(double currentProgress);
    }

    private static final int DEFAULT_SIZE_DP = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private double progress = 0;
    private double maxProgress = 100;
    private boolean shouldDrawDot = true;
    private ProgressTextAdapter progressTextAdapter = value -> String.valueOf((int) value);

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        int accent = resolveAccentColor(context);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(double current, double max) {
        this.progress = current;
        this.maxProgress = max;
        invalidate();
    }

    public void setProgressTextAdapter(ProgressTextAdapter progressTextAdapter) {
        this.progressTextAdapter = progressTextAdapter;
        invalidate();
    }

    public void setShouldDrawDot(boolean shouldDrawDot) {
        this.shouldDrawDot = shouldDrawDot;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float dotRadius = stroke * 0.8f;
        float radius = size / 2f - Math.max(stroke / 2f, dotRadius);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(arcBounds, trackPaint);

        double fraction = maxProgress > 0 ? progress / maxProgress : 0;
        float sweep = (float) (360 * Math.max(0, Math.min(1, fraction)));
        if (sweep > 0) {
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
        }
        if (shouldDrawDot) {
            double angle = Math.toRadians(sweep - 90f);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dotRadius, dotPaint);
        }

        if (progressTextAdapter != null) {
            String text = progressTextAdapter.formatText(progress);
            if (text != null) {
                textPaint.setTextSize(size / 5f);
                float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, cx, baseline, textPaint);
            }
        }
    }

    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.rgb(0x1E, 0x88, 0xE5);
    }
}
