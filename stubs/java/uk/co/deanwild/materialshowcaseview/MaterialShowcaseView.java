// Stand-in for the MaterialShowcaseView library (not available here). Only the Builder calls that
// ActivityB2B makes. A dimmed overlay added to the activity's decor view, with the content text
// and a dismiss button that removes it; the text sits in the half of the screen away from the
// target so the target stays visible. With singleUse(id) it appears once: the id is remembered in
// SharedPreferences when the overlay is put up, so a repeated call does not stack a second one.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_standin";

    private MaterialShowcaseView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private String dismissText;
        private String contentText;
        private int delay;
        private String singleUseId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(String dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            this.delay = delayMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            this.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            final MaterialShowcaseView view = new MaterialShowcaseView(activity);
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || alreadyShown()) {
                        return;
                    }
                    build(view);
                    decor.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            }, delay);
            return view;
        }

        private boolean alreadyShown() {
            if (singleUseId == null) {
                return false;
            }
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(singleUseId, false)) {
                return true;
            }
            prefs.edit().putBoolean(singleUseId, true).apply();
            return false;
        }

        private void build(final MaterialShowcaseView view) {
            // The library cuts a highlight shape (a circle by default) around the target. This
            // stub only dims the whole screen, target included, and places the text away from the
            // target.
            view.setBackgroundColor(Color.argb(200, 0, 0, 0));
            view.setClickable(true);

            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);

            TextView content = new TextView(activity);
            content.setText(contentText);
            content.setTextColor(Color.WHITE);
            content.setTextSize(18);
            box.addView(content);

            Button dismiss = new Button(activity);
            dismiss.setText(dismissText);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
            });
            box.addView(dismiss);

            int gravity = Gravity.CENTER;
            if (target != null && target.isShown()) {
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                int targetCentre = location[1] + target.getHeight() / 2;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                gravity = targetCentre > screenHeight / 2 ? Gravity.TOP : Gravity.BOTTOM;
            }
            view.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, gravity));
        }
    }
}
