/*
 * Custom view that draws one drawable as a square centred in the view, with half its side held in
 * zoomControler. Up and down D-pad keys grow or shrink it by 10 pixels and force a redraw.
 * setFocusable lets the view receive those key events.
 */
package com.draterio.indoasian.vii.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.draterio.indoasian.vii.R;

public class Zoom  extends View {
    private Drawable image;
    private int zoomControler = 20;
    ImageButton img ;
    ImageButton img1 ;
    public Zoom(Context context) {

        super(context);
        image = context.getResources().getDrawable(R.drawable.telecom_logo);
        setFocusable(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 200, height 100 and a half-side of 20, the bounds become left 80, top 30,
        // right 120, bottom 70.
        image.setBounds(getWidth()/2 - zoomControler, getHeight()/2 - zoomControler,
                getWidth()/2 + zoomControler, getHeight()/2 + zoomControler);
        image.draw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            zoomControler += 10;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            zoomControler -= 10;
        }

        // Floors the half-side at 10, so pressing down at 10 leaves it at 10.
        if (zoomControler < 10) {
            zoomControler = 10;
        }

        invalidate();
        // Only up and down are consumed; back and other keys go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || super.onKeyDown(keyCode, event);
    }
}
