/*
 * A circular progress badge: a filled disc inside a ring, with a progress arc drawn clockwise from
 * the top. The centre shows a percentage, the completion text, or a default text with an optional
 * subhead. Sizes and colours are read from styled attributes in the constructor, and the paints
 * are built from them right after, so that order must hold. Setters store state, and onDraw
 * chooses what to show from progress and the completed flag.
 */
package com.brivivel.club.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.club.android.Styles;

public class TasksCompletedView extends View {

    private Paint fillPaint;
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint textPaint;
    private Paint defaultTextPaint;
    private Paint subheadPaint;

    private int fillColor;
    private float strokeWidth;
    private int progressColor;
    private int ringColor;
    private int textColor;

    private int maxProgress = 100;

    private int centerX, centerY;

    private float radius;
    private float ringRadius;
    private float textHeight;
    private float textWidth;

    private int progress;

    private String defaultText = "";
    private String completedText = "ok";
    private String subhead;

    private boolean completed = false;


    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * read custom attributes
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, Styles.styleable.TasksCompletedView, 0, 0);
        // Values are read by position in the styleable array, so its order must match indices 0 to
        // 5 as used here.
        radius = typeArray.getDimension(0, 80.0f);
        fillColor = typeArray.getColor(2, 0xFFFFFFFF);
        strokeWidth = typeArray.getDimension(1, 10.0f);
        progressColor = typeArray.getColor(3, 0xFFFFFFFF);
        ringColor = typeArray.getColor(4, 0xFFFFFFFF);
        textColor = typeArray.getColor(5, 0xFF000000);
        // A stroke is centred on its path, so this radius puts the ring's inner edge at the disc's
        // edge. Radius 80 and stroke 10 give ringRadius 85, so the ring spans 80 to 90.
        ringRadius = radius + strokeWidth / 2;
    }

    /**
     * init all paints
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // The setColor call on the next line replaces this ARGB value, so textColor sets the
        // colour. The same holds for the two paints below.
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setColor(textColor);
        // The main text is half the disc radius and the subhead a sixth of it. With radius 80,
        // that is 40 and about 13.3.
        textPaint.setTextSize(radius / 2);

        defaultTextPaint = new Paint();
        defaultTextPaint.setAntiAlias(true);
        defaultTextPaint.setStyle(Paint.Style.FILL);
        defaultTextPaint.setARGB(255, 255, 255, 255);
        defaultTextPaint.setColor(textColor);
        defaultTextPaint.setTextSize(radius / 2);

        subheadPaint = new Paint();
        subheadPaint.setAntiAlias(true);
        subheadPaint.setStyle(Paint.Style.FILL);
        subheadPaint.setARGB(255, 255, 255, 255);
        subheadPaint.setColor(textColor);
        subheadPaint.setTextSize(radius / 6);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // textHeight comes from the main text paint only, but it also positions the default text
        // and the subhead.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * draw the widget, called when invalidate() or postInvalidate() is called
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        RectF oval = new RectF();
        oval.left = centerX - ringRadius;
        oval.top = centerY - ringRadius;
        oval.right = centerX + ringRadius;
        oval.bottom = centerY + ringRadius;
        canvas.drawArc(oval, -90, 360, false, ringPaint);
        if (progress > 0) {
            // The sweep is progress's share of 360 degrees. Progress 25 out of maxProgress 100
            // sweeps 90 degrees from the top.
            canvas.drawArc(oval, -90, 360 * ((float) progress / maxProgress), false, progressPaint);
            String txt = progress + "%";
            // Exactly 100 shows completedText instead of a percentage.
            if (progress == 100) {
                txt = completedText;
            }

            textWidth = textPaint.measureText(txt, 0, txt.length());

            // When completed is set and progress is positive, the arc stays but the percentage is
            // skipped and drawing falls through to the default text. With progress 0, the default
            // text is drawn whatever completed is.
            if (!completed) {
                // Adding a quarter of textHeight lowers the baseline so the glyphs sit near the
                // vertical centre. A textHeight of 48 lowers it by 12.
                canvas.drawText(txt, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);

                return;
            }
        }

        // An empty default text also suppresses the subhead, which is only drawn beneath it.
        if (!TextUtils.isEmpty(defaultText)) {
            textWidth = defaultTextPaint.measureText(defaultText, 0, defaultText.length());
            float txtY = centerY + textHeight / 4;
            canvas.drawText(defaultText, centerX - textWidth / 2, txtY, defaultTextPaint);

            if (!TextUtils.isEmpty(subhead)) {
                float mSubTxtWidth = subheadPaint.measureText(subhead, 0, subhead.length());
                // The subhead's baseline sits half a main-text height below the default text's
                // baseline.
                canvas.drawText(subhead, centerX - mSubTxtWidth / 2, textHeight / 2 + txtY, subheadPaint);
            }
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw, so this can be called off the UI thread.
        postInvalidate();
    }

    public void setCompletedText(String text) {
        completedText = text;
        postInvalidate();
    }

    public void setDefaultText(String text) {
        defaultText = text;
        postInvalidate();
    }

    public void setSubhead(String text) {
        // This setter and the two mark methods do not request a redraw. Their effect appears on
        // the next redraw caused by something else.
        subhead = text;
    }

    public void markCompleted() {
        completed = true;
    }

    public void markIncomplete() {
        completed = false;
    }
}
