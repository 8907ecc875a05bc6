/*
 * Holds the attribute-id array through which a TasksCompletedView's styled attributes are read, by
 * index from 0 (radius) to 5 (textColor).
 */
package com.brivivel.club.android;

/**
 * Styleable arrays read by position. The attribute ids must be ascending: attrs.xml declares the
 * attributes together in this order.
 */
public final class Styles {

    public static final class styleable {
        /** radius, strokeWidth, fillColor, progressColor, ringColor, textColor. */
        public static final int[] TasksCompletedView = {R.attr.radius, R.attr.strokeWidth, R.attr.fillColor,
                R.attr.progressColor, R.attr.ringColor, R.attr.textColor};
    }
}
