/*
 * A step-progress header that inflates a row of step labels from a layout. Callers mark one step
 * as current and hide the steps beyond a given count. Every constructor ends in initView, so the
 * container exists before highlightProcess is used. highlightProcess casts the chosen child of the
 * inflated container to TextView.
 */
package com.brivivel.club.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.club.android.R;

public class ProcessHeadView extends RelativeLayout {

    LinearLayout processContainer;

    public ProcessHeadView(Context context) {
        this(context, null);
    }

    public ProcessHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public ProcessHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated with no parent, so the layout_ attributes on its root are dropped
        // and addView applies default layout params.
        processContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fragment_insurace_information_header, null);
        addView(processContainer);
        setGravity(Gravity.CENTER);
    }

    /**
     * 高亮当前步骤，并隐藏多余的步骤.
     * @param processCount 显示的步骤数，之后的步骤隐藏
     * @param process 当前步骤（从1开始）
     */
    public void highlightProcess(int processCount, int process) {
        // process is 1-based. With 4 children, process 1 to 4 maps to child index 0 to 3. A value
        // of 0 or 5 does nothing at all, not even the hiding below.
        if (process - 1 >= 0 && process <= processContainer.getChildCount()) {
            TextView tv = (TextView) processContainer.getChildAt(process - 1);
            tv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_information_green));
            tv.setTextColor(Color.WHITE);

            tv.invalidate();

            // Hiding starts at index processCount, so processCount 3 keeps children 0 to 2 and
            // hides the rest. Nothing here makes a hidden step visible again.
            for (int i = processCount; i < processContainer.getChildCount(); i++) {
                processContainer.getChildAt(i).setVisibility(GONE);
                processContainer.invalidate();
                processContainer.getChildAt(i).invalidate();
            }

            invalidate();
            requestLayout();
        }
    }
}
