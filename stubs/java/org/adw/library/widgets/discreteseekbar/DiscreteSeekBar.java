// Stand-in for the DiscreteSeekBar widget library (not available here). The app only inflates it
// from layouts and calls getProgress() and setVisibility(), which android.widget.SeekBar already
// has (range 0..100 by default).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
