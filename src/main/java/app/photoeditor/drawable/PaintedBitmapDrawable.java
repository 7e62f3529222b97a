/*
 * Draws one bitmap through a shared Paint, stretched to the drawable's bounds or, when the bounds
 * are empty, at its natural size from the top-left corner. The size reported to layout is taken
 * from the bitmap once at construction, and alpha and color filter changes go straight to the
 * paint.
 */
package app.photoeditor.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PaintedBitmapDrawable extends Drawable {

	public Bitmap bitmap;
	public Paint paint;
	/**
	 * Fixed at construction, so reassigning bitmap later leaves width and height at the old size;
	 * a null bitmap gives 0 by 0.
	 */
	public int width;
	public int height;

	public PaintedBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;

		if (this.bitmap != null) {
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		} else {
			width = 0;
			height = 0;
		}

		paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}

		Rect bounds = getBounds();
		if (bounds.isEmpty()) {
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		} else {
			canvas.drawBitmap(bitmap, null, bounds, paint);
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getMinimumHeight() {
		return height;
	}

	@Override
	public int getMinimumWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
