/*
 * Builds a compound button that stacks an icon label above a text label, both centered on a solid
 * background. The constructor reads text, colors and sizes from XML attributes and only then
 * builds the children from those fields, so readAttributes must run before buildViews.
 * applyFocusStyle and applyNormalStyle switch label colors and background between the focused and
 * normal pairs. setAppearance rereads all values from a style resource, and new colors reach the
 * children only through those two methods.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.android.R;

/**
 * 含文字和图标的按钮
 */
public class FootGroupBtn extends RelativeLayout {

    private Context context;

    private String iconValue; //按钮的Icon编号
    private String textValue; //文字描述
    private int valueColor; //文字颜色
    private int valueColorFocus; //文字颜色
    private int backgroundColor; //背景颜色
    private int backgroundColorFocus; //选中时的背景颜色
    private int iconSize;
    private int textSize;
    private int iconHeight;
    private int textHeight;
    private int tipColor;

    private IconTextView iconView;
    private TextView textView;

    public FootGroupBtn(Context context) {
        this(context, null);
    }

    public FootGroupBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootGroupBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context, attrs);
        buildViews();
    }

    /**
     * Only the stored field changes; the labels got their text in buildViews, so a call after
     * construction does not alter what is displayed.
     */
    public void setTextValue(String mTextValue) {
        this.textValue = mTextValue;
    }

    public void setIconValue(String mIconValue) {
        this.iconValue = mIconValue;
    }

    /**
     * Resolves the string resource through the view's context; like the String overload, it
     * updates only the field.
     */
    public void setTextValue(@StringRes int strId) {
        this.textValue = getContext().getString(strId);
    }

    public void setIconValue(@StringRes int strId) {
        this.iconValue = getContext().getString(strId);
    }

    private void initContext(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = this.context.obtainStyledAttributes(attrs,
                R.styleable.FootGroupBtn);
        readAttributes(a);
    }

    /**
     * Replaces every value from the style, including icon and label text, which become null where
     * the style lacks them; the colors show at the next applyFocusStyle or applyNormalStyle call.
     */
    public void setAppearance(@StyleRes int resId) {
        TypedArray a = this.context.obtainStyledAttributes(resId,
                R.styleable.FootGroupBtn);
        readAttributes(a);
    }

    /**
     * Unset label colors fall back to white and the rest to the colorPrimary resource, while sizes
     * default to raw pixel counts. The array is recycled here, so each caller must obtain a fresh
     * one.
     */
    private void readAttributes(TypedArray a) {
        setGravity(Gravity.CENTER);
        iconValue = a.getString(R.styleable.FootGroupBtn_icon_value);
        textValue = a.getString(R.styleable.FootGroupBtn_text_value);
        valueColor = a.getColor(R.styleable.FootGroupBtn_value_color, Color.WHITE);
        valueColorFocus = a.getColor(R.styleable.FootGroupBtn_value_color_focus, this.context.getResources().getColor(R.color.colorPrimary));
        backgroundColorFocus = a.getColor(R.styleable.FootGroupBtn_background_color_focus, this.context.getResources().getColor(R.color.colorPrimary));
        backgroundColor = a.getColor(R.styleable.FootGroupBtn_background_color, this.context.getResources().getColor(R.color.colorPrimary));
        tipColor = a.getColor(R.styleable.FootGroupBtn_tip_color, this.context.getResources().getColor(R.color.colorPrimary));
        iconSize = a.getDimensionPixelOffset(R.styleable.FootGroupBtn_icon_size, 22);
        textSize = a.getDimensionPixelOffset(R.styleable.FootGroupBtn_text_size, 22);
        iconHeight = a.getDimensionPixelOffset(R.styleable.FootGroupBtn_icon_height, 48);
        textHeight = a.getDimensionPixelOffset(R.styleable.FootGroupBtn_text_height, 28);
        a.recycle();
    }

    private void buildViews() {
        iconView = new IconTextView(context);
        // The size is taken as pixels because it was read with getDimensionPixelOffset.
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        iconView.setTextColor(valueColor);
        iconView.setText(iconValue);
        iconView.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(valueColor);
        textView.setText(textValue);
        textView.setGravity(Gravity.CENTER);
        // The text label's id is the anchor that places the icon label above it.
        textView.setId(R.id.foot_icon_view);
        this.addView(iconView);
        this.addView(textView);
        // Both views are added before their params are read, so RelativeLayout has already given
        // each one default params of the class this cast expects.
        RelativeLayout.LayoutParams iconViewLP = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconViewLP.width = LayoutParams.WRAP_CONTENT;
        iconViewLP.height = iconHeight;
        iconViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconViewLP.addRule(RelativeLayout.ABOVE,R.id.foot_icon_view);
        RelativeLayout.LayoutParams  textViewLP = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textViewLP.width = LayoutParams.WRAP_CONTENT;
        textViewLP.height = textHeight;
        textViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        textViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setBackgroundColor(backgroundColor);
    }


    /**
     * Swaps in the focus text color and background, and invalidate makes both labels redraw with
     * the new color.
     */
    public void applyFocusStyle() {
        iconView.setTextColor(valueColorFocus);
        textView.setTextColor(valueColorFocus);
        this.setBackgroundColor(backgroundColorFocus);
        iconView.invalidate();
        textView.invalidate();
    }

    public void applyNormalStyle() {
        iconView.setTextColor(valueColor);
        textView.setTextColor(valueColor);
        iconView.invalidate();
        textView.invalidate();
        this.setBackgroundColor(backgroundColor);
    }

}
