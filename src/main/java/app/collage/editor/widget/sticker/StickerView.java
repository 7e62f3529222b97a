/*
 * Keeps one bitmap and a Matrix that maps it into the view, and turns touches into changes of that
 * matrix. A bitmap from setBitmap or setImageResource is centred once the view has a size, through
 * placeBitmap run from onSizeChanged and onDraw; after that only touches move it. ACTION_DOWN
 * picks a mode from where it lands (a handle, the bitmap body, or nothing), ACTION_MOVE applies
 * that mode to the matrix and redraws, and ACTION_UP or ACTION_CANCEL ends it. Listener calls tell
 * the owner about deleting, text editing and selection; the text fields are only stored for the
 * owner.
 */
package app.collage.editor.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one bitmap that can be moved by dragging it, and scaled and rotated by its lower right
 * handle. In edit mode a frame is drawn with a delete handle (upper left) and an edit handle
 * (upper right). Text stickers also keep their text, colour and font index for editing again.
 * A touch that misses the bitmap and the handles is left to the views below.
 */
public class StickerView extends View {

    /**
     * Reports the handles and touches of a sticker.
     */
    public interface StickerViewListener {
        /** The delete handle was tapped. */
        void onDeleteClick();

        /** The edit handle was tapped. */
        void onTextEdit(StickerView stickerView);

        /** The sticker was touched and should come to the front. */
        void onTop(StickerView stickerView);

        /** The sticker was touched and becomes the selected one. */
        void onEdit(StickerView stickerView);
    }

    /**
     * Gesture modes chosen at ACTION_DOWN and held in mode until ACTION_UP or ACTION_CANCEL; under
     * MODE_NONE, ACTION_MOVE leaves the matrix alone.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_ROTATE = 2;

    /**
     * Null until setBitmap; while null nothing is drawn and every touch is refused.
     */
    public Bitmap bitmap;
    /** Maps bitmap coordinates to view coordinates. */
    public Matrix matrix = new Matrix();
    /**
     * True once placeBitmap has centred the current bitmap, so later layouts and draws do not undo
     * the user's moves; setBitmap clears it so a new bitmap is centred again.
     */
    public boolean placed = false;
    public boolean inEdit = false;
    public StickerViewListener listener;
    public String textValue;
    public int textColor;
    public int fontIndex;
    public float handleRadius;
    public int mode = MODE_NONE;
    /**
     * Pointer position of the previous event; each ACTION_MOVE works on the change from here.
     */
    public float lastX, lastY;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // Handles are 12dp in radius; at density 2 that is 24px, and onHandle accepts touches up
        // to 1.5 times that, 36px from the corner.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerViewListener listener) {
        this.listener = listener;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    /**
     * Once the view has a size, centres the bitmap and scales it to half the view's smaller side.
     */
    public void placeBitmap() {
        // Before the first layout the width and height are 0, so placing waits for onSizeChanged
        // or onDraw.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits the bitmap inside half the view's width and half its height. For an 800x600 view
        // and a 400x200 bitmap the scale is min(400/400, 300/200) = 1, and the translation is
        // ((800-400)/2, (600-200)/2) = (200, 200).
        float scale = Math.min(getWidth() * .5f / bitmap.getWidth(), getHeight() * .5f / bitmap.getHeight());
        // Reset first so a previous bitmap's position does not add to the new one.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** The bitmap's corners in view coordinates: upper left, upper right, lower right, lower left. */
    public float[] corners() {
        // Mapped in place through the matrix, so a rotated sticker gives a rotated four-sided
        // outline rather than a bounding box.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Does nothing once placed; otherwise centres the bitmap before it is first drawn.
        placeBitmap();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // Joins corner i to corner i+1; the modulo wraps the last edge, i = 3, from the
                // lower left (indices 6, 7) back to the upper left (0, 1).
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[(i * 2 + 2) % 8], c[(i * 2 + 3) % 8], framePaint);
            }
            // Colours match the corners onTouchEvent tests: red upper left is delete, blue upper
            // right is edit, green lower right is zoom and rotate.
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
            handlePaint.setColor(Color.GREEN);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    /**
     * Distance from the touch to corner number corner (0 to 3, read from indices corner*2 and
     * corner*2+1 of c), accepted up to 1.5 handle radii, so the target is larger than the drawn
     * circle.
     */
    public boolean onHandle(float[] c, int corner, float x, float y) {
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= handleRadius * 1.5f;
    }

    public boolean onBitmap(float x, float y) {
        // Tests in bitmap space by inverting the matrix, so a rotated or scaled sticker is hit
        // only inside its own outline. A matrix that cannot be inverted, as with a scale of zero,
        // counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refuses the whole gesture until there is a placed bitmap, so it goes to the views below.
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested only in edit mode and before the body, in the order delete,
                // edit, zoom and rotate; where handles overlap on a small sticker the earlier one
                // wins.
                float[] c = corners();
                if (inEdit && onHandle(c, 0, x, y)) {
                    // Tapping delete or edit starts no gesture, so the moves that follow change
                    // nothing.
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                } else if (inEdit && onHandle(c, 1, x, y)) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onTextEdit(this);
                    }
                } else if (inEdit && onHandle(c, 2, x, y)) {
                    mode = MODE_ZOOM_ROTATE;
                } else if (onBitmap(x, y)) {
                    // A touch on the body first selects the sticker (onEdit) and then asks for it
                    // to come to the front (onTop).
                    mode = MODE_DRAG;
                    if (listener != null) {
                        listener.onEdit(this);
                        listener.onTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN gives up the rest of this gesture, so views
                    // below receive it instead.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_ZOOM_ROTATE) {
                    // Centre of the bitmap mapped into view space; scale and rotation pivot about
                    // it, so it stays still.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    double before = Math.hypot(lastX - center[0], lastY - center[1]);
                    double after = Math.hypot(x - center[0], y - center[1]);
                    // Skips the step when the pointer sits exactly on the centre, where the ratio
                    // would divide by zero.
                    if (before > 0 && after > 0) {
                        // Scale is the ratio of distances from the centre and the angle is the
                        // change in bearing. Example: centre (100, 100), previous point (150,
                        // 100), new point (100, 200): distances 50 and 100 give scale 2, bearings
                        // 0 and 90 degrees give a 90 degree turn.
                        float scale = (float) (after / before);
                        double angle = Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                                - Math.atan2(lastY - center[1], lastX - center[0]));
                        matrix.postScale(scale, scale, center[0], center[1]);
                        matrix.postRotate((float) angle, center[0], center[1]);
                    }
                }
                // Updated in every mode so the next move measures from here.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; the next one picks its mode again at ACTION_DOWN.
                mode = MODE_NONE;
                return true;
            default:
                // Other actions, such as a second pointer, are claimed only while a gesture is
                // running.
                return mode != MODE_NONE;
        }
    }
}
