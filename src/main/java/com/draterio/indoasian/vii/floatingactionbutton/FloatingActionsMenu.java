/*
 * Turns its XML children into a stack that can be shown or hidden. init builds the main button but
 * does not add it. onFinishInflate runs once the XML children exist: it gives each an extra 8dp
 * bottom margin, hides it, then appends the main button last so it sits at the bottom. toggle
 * flips the expanded flag and shows or hides every child except the main button.
 */
package com.draterio.indoasian.vii.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Column of the FloatingActionButtons declared inside it in XML, with a main (+) button added
 * below them. The main button shows or hides the others; they start hidden.
 */
public class FloatingActionsMenu extends LinearLayout {

    private FloatingActionButton mainButton;
    private boolean expanded = false;

    public FloatingActionsMenu(Context context) {
        super(context);
        init();
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mainButton = new FloatingActionButton(getContext());
        mainButton.setIconDrawable(getResources().getDrawable(android.R.drawable.ic_input_add));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ((LayoutParams) child.getLayoutParams()).bottomMargin += gap;
            child.setVisibility(GONE);
        }
        // Added after the loop, so the main button gets no extra margin and stays visible.
        addView(mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void toggle() {
        expanded = !expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added later in code are toggled too; only mainButton is skipped.
            if (child != mainButton) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }
}
