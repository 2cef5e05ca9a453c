/*
 * Builds its look in code. init takes the theme's colorAccent when it resolves to a colour,
 * otherwise a fixed colour, and sets two filled ovals, a darker one for the pressed state.
 * onMeasure forces a square: the smaller of width and height, each resolved against a 48dp
 * default. The 12dp padding and CENTER_INSIDE keep the icon inside the circle.
 */
package com.draterio.indoasian.vii.floatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.draterio.indoasian.vii.R;

/**
 * Small round action button with an icon, in the theme's accent colour. Used inside
 * FloatingActionsMenu; its size is 48dp unless the layout gives an exact size.
 */
public class FloatingActionButton extends ImageButton {

    private static final int DEFAULT_SIZE_DP = 48;

    public FloatingActionButton(Context context) {
        super(context);
        init();
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int color = Color.parseColor("#ff8800");
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed. The type check turns away values that
        // are not a colour int, so value.data is used only when it holds one.
        if (getContext().getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        }
        StateListDrawable background = new StateListDrawable();
        // State sets are matched in order, so the pressed entry must come before the empty set,
        // which matches any state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(darker(color)));
        background.addState(new int[]{}, circle(color));
        setBackground(background);
        setScaleType(ScaleType.CENTER_INSIDE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
    }

    public void setIconDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the 48dp default under UNSPECIFIED, the given size under EXACTLY, and
        // the smaller of the two under AT_MOST. E.g. at density 2.0 with wrap_content in a roomy
        // parent, both sides resolve to 96, so the button is 96 by 96.
        int size = Math.min(resolveSize(dp(DEFAULT_SIZE_DP), widthMeasureSpec),
                resolveSize(dp(DEFAULT_SIZE_DP), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    private static int darker(int color) {
        // Each colour channel is cut to four fifths with truncation, e.g. 255 becomes 204 and 100
        // becomes 80; alpha is kept.
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
