/*
 * A pinch-zoom image view in which every touch goes to a ScaleGestureDetector, and its listener
 * keeps a running zoom level clamped to 1..MAX_SCALE. Only the ratio between the old and new level
 * is applied to zoomMatrix, around the pinch focus, so successive pinches compose. When zoom
 * leaves 1x the matrix is seeded from the laid-out image matrix, and when it returns to 1x the
 * view goes back to FIT_CENTER.
 */
package in.bitcode.bitcodefacultyapp.imageZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms between 1x and 4x with a pinch.
 */
public class ImageViewTouch extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;

    public ScaleGestureDetector scaleDetector;
    public Matrix zoomMatrix = new Matrix();
    public float scale = 1f;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always claims the event, so the detector receives the whole gesture; no click or
        // long-press handling runs here.
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The clamp limits the total zoom, not the step: at scale 3.5 with a detector factor
            // of 1.5 the product 5.25 becomes 4, so the applied factor is 4/3.5, about 1.14.
            float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
            float factor = target / scale;
            scale = target;
            if (scale == 1f) {
                // Back at 1x the image is shown as it was laid out.
                setScaleType(ScaleType.FIT_CENTER);
                zoomMatrix.reset();
                return true;
            }
            if (getScaleType() != ScaleType.MATRIX) {
                // Starts from the image's current fitted matrix, so the first zoom step grows the
                // image where it already sits rather than jumping to its untransformed position.
                zoomMatrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(zoomMatrix);
            return true;
        }
    }
}
