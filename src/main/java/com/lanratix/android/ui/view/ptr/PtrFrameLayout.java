/*
 * Shifts its content down by a pull offset. dispatchTouchEvent turns downward drags into offset
 * changes, setOffset stores the offset and requests layout, and onLayout places the content that
 * far down with the header just above. The handler decides when a pull may start and is told when
 * a refresh begins.
 */
package com.lanratix.android.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container of one content view (its first child from the layout). Pulling the
 * content down, when the handler allows it, reveals a progress header; releasing it past the
 * header's height starts a refresh, which lasts until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {

    /** The pull moves the content by half the finger's distance. */
    private static final float RESISTANCE = 2f;

    private final View header;
    private View content;
    private PtrHandler handler;
    private boolean refreshing;
    private boolean pulling;
    private float lastY;
    /**
     * Pixels the content is moved down; never negative.
     */
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        addView(header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The header was added in the constructor, so the first other child becomes the
            // content; any further children are neither measured nor laid out.
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    private void setOffset(int newOffset) {
        // Clamped at 0, so pushing up never moves the content above its resting place.
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While refreshing, touches reach the content even though it stays shifted down.
        if (content == null || handler == null || refreshing) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // A pull starts only on a downward move that the handler allows; the children then
                // get ACTION_CANCEL, so they drop any press or scroll they had started.
                if (!pulling && dy > 0 && handler.checkCanDoRefresh(this, content, header)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The (int) cast truncates, so with resistance 2 a 30 px move adds 15 and a 1
                    // px move adds nothing.
                    setOffset(offset + (int) (dy / RESISTANCE));
                    // The children see none of the rest of the pull, upward moves included.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Released at or past the header height, the content rests one header height
                    // down until refreshComplete; released short of it, it springs back to 0.
                    if (offset >= header.getMeasuredHeight()) {
                        refreshing = true;
                        setOffset(header.getMeasuredHeight());
                        handler.onRefreshBegin(this);
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        if (content != null) {
            // The content fills the padded area exactly; the header takes what it needs up to that
            // size.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        // The header is centred in the padded width: 1080 wide, no padding and a header 100 wide
        // give a left edge of 490.
        int headerLeft = left + (r - l - getPaddingLeft() - getPaddingRight() - header.getMeasuredWidth()) / 2;
        // Its bottom edge meets the content's top, so at offset 0 it sits wholly above the padded
        // top.
        header.layout(headerLeft, top - header.getMeasuredHeight(), headerLeft + header.getMeasuredWidth(), top);
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }
}
