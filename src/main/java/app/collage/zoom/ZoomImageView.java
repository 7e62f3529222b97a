/*
 * Feeds every touch to a ScaleGestureDetector, only while scaling is on, and to a GestureDetector,
 * and turns what they recognise into calls on the base class's zoomBy and panBy, which keep the
 * zoom between 1 and maxZoom and keep the picture placed. Single and double taps are passed on to
 * the listeners. userBitmap and uri are only stored for the owner.
 */
package app.collage.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A collage cell's photo: pinch to zoom and drag to pan (when scaling is on), with single and
 * double tap listeners. It also keeps the cell's current bitmap and the file it came from.
 */
public class ZoomImageView extends ZoomImageViewBase {

    public interface OnSingleTapListener {
        void onSingleTap(ZoomImageView view);
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(ZoomImageView view);
    }

    public OnSingleTapListener singleTapListener;
    public OnDoubleTapListener doubleTapListener;
    public boolean doubleTapEnabled = true;
    /**
     * Zoom and pan stay off until setScaleEnabled(true); the tap listeners work either way.
     */
    public boolean scaleEnabled = false;
    public Bitmap userBitmap;
    public Uri uri;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN lets the detector go on to recognise taps, double taps and
                // scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap does not also give a single tap.
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The flag only stops the zoom; the listener hears every double tap.
                if (doubleTapEnabled && scaleEnabled) {
                    // Zoomed in goes back to 1, otherwise it doubles: at scale 2.5 the factor
                    // 1/2.5 = 0.4 gives 1; at scale 1 the factor 2 gives 2.
                    zoomBy(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
                }
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleEnabled) {
                    // The distances are previous position minus current, so they are negated to
                    // move the picture with the finger.
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so steps compound; zoomBy clamps
                // the result.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setUserBitmap(Bitmap bitmap) {
        userBitmap = bitmap;
    }

    public Bitmap getUserBitmap() {
        return userBitmap;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // While a pinch runs its events skip the gesture detector, so a pinch does not also pan or
        // count as a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps every touch sequence, even with scaling off.
        return true;
    }
}
