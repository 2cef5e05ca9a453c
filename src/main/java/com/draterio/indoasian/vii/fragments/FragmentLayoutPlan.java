package com.draterio.indoasian.vii.fragments;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.utils.LayoutPlanImageLoader;

/**
 * Shows the layout plan: the bundled drawable first, then the image from the configured URL when
 * online. One finger pans the image and two fingers pinch-zoom it through the image matrix.
 */
public class FragmentLayoutPlan extends Fragment
{
    private View v;
    private ConnectionDetector connectionDetector;
    private ActivityDrawer context;
    private ImageView ivLayoutPlan;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_layout_plan, null);

        context = (ActivityDrawer) getActivity();
        ivLayoutPlan = (ImageView) v.findViewById(R.id.ivLayoutPlan);

        // Plan image set from source
        ivLayoutPlan.setImageResource(R.drawable.plan_layout);

        connectionDetector = new ConnectionDetector(getActivity());
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // Check Internet Connection
                if (connectionDetector.isConnectintoInternet())
                {
                    LayoutPlanImageLoader imageLoader = new LayoutPlanImageLoader(context);
                    imageLoader.DisplayImage(getString(R.string.layout_plan_image_url), ivLayoutPlan);
                }
                else
                {
                    context.showToast("No Internet Connection");
                }
            }
        };
        // run() is called directly, so the check and the image request start on the calling
        // thread, just like inline code.
        r.run();

// Set and implement a callback method called when a touch event
// occurs on the view named "ivLayoutPlan"
        ivLayoutPlan.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ImageView view = (ImageView) v;
// Print the saved matrix
                System.out.println("matrix=" + savedMatrix.toString());
// Inspect the event by separating
// the mask and the index
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
// One finger down movement event
                    case MotionEvent.ACTION_DOWN:

                        // The image matrix only takes effect with scale type MATRIX.
                        ivLayoutPlan.setScaleType(ImageView.ScaleType.MATRIX);

                        // Moves apply their offset to this snapshot, not to the live matrix, so
                        // deltas do not pile up between events.
                        savedMatrix.set(matrix);
// Set the starting position for panning
                        startPoint.set(event.getX(), event.getY());
// Track that one drag operation is started
                        mode = DRAG;
                        break;
// One finger up movement event
                    case MotionEvent.ACTION_UP:
                        ivLayoutPlan.setScaleType(ImageView.ScaleType.MATRIX);
                        break;
// Lets go of a finger
                    case MotionEvent.ACTION_POINTER_UP:

                        ivLayoutPlan.setScaleType(ImageView.ScaleType.MATRIX);
                        // The remaining finger no longer pans until a fresh ACTION_DOWN sets DRAG
                        // again.
                        mode = NONE;
                        break;
// Two finger downs touch event
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ivLayoutPlan.setScaleType(ImageView.ScaleType.MATRIX);
                        // Distance at the moment the second finger lands; it is the base for the
                        // zoom ratio. The 10-pixel floor keeps the ratio from dividing by a tiny
                        // distance.
                        oldDist = spacing(event);
// If finger line distance is too small
// don't keep interacting with the image
                        if (oldDist > 10f)
                        {
// Save the current matrix

                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
// Track that a zoom operation is in play
                            mode = ZOOM;
                        }
                        break;
// Finger movement on the image
                    case MotionEvent.ACTION_MOVE:

                        ivLayoutPlan.setScaleType(ImageView.ScaleType.MATRIX);

// Only change the matrix if in drag or zoom mode
                        if (mode == DRAG)
                        {
// Reset the current matrix back to the previous
// state
                            matrix.set(savedMatrix);
// Calculate the distance between the current
// point and the starting drag point
// Adjust the drag change by that difference
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        }
                        else if (mode == ZOOM)
                        {
                            float newDist = spacing(event);
// Only change the matrix if the new line length is
// greater than 10 pixels
                            if (newDist > 10f)
                            {
// Reset the current matrix back to previous state
                                matrix.set(savedMatrix);
// Calculate the ratio between line lengths before
// and after the change
                                float scale = newDist / oldDist;
                                // For example, fingers 100 px apart that spread to 150 px give
                                // scale 1.5 around the starting midpoint.
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
// Apply the transformed matrix to the image
                view.setImageMatrix(matrix);
                // Returning true consumes the gesture, so later MOVE and UP events keep arriving
                // here.
                return true;
            }
        });

        return v;
    }


    /**
     * Gesture state persists across touch events. matrix starts as the identity.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();


    // constant values
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    int mode = NONE;

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;

    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }

    /**
     * Points (0,0) and (100,40) give a midpoint of (50,20).
     */
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
