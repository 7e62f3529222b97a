package com.sylevo.photoeditor.vignette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image with an oval vignette over it. Intensity runs -100..100: above 0 the edges
 * darken, below 0 they lighten. Feather runs 0..1: 0 gives a hard oval edge, 1 fades from the
 * centre. A thin outline marks the oval; setPaintAlpha(0) hides it before the view is captured.
 */
public class ImageViewVignette extends ImageView {

    public int vignetteIntensity = 60;
    public float vignetteFeather = 0.5f;
    public Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageViewVignette(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.0f);
        outlinePaint.setColor(Color.WHITE);
    }

    public int getVignetteIntensity() {
        return vignetteIntensity;
    }

    public void setVignetteIntensity(int intensity) {
        vignetteIntensity = intensity;
        invalidate();
    }

    public float getVignetteFeather() {
        return vignetteFeather;
    }

    public void setVignetteFeather(float feather) {
        vignetteFeather = feather;
        invalidate();
    }

    public void setPaintAlpha(float alpha) {
        outlinePaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int alpha = Math.min(255, Math.abs(vignetteIntensity) * 255 / 100);
        int edgeColor = vignetteIntensity >= 0 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255);
        // A unit circle stretched to the view's inscribed oval; outside the oval the edge colour
        // is kept.
        float inner = Math.min(1.0f - vignetteFeather, 0.99f);
        RadialGradient gradient = new RadialGradient(0, 0, 1.0f, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edgeColor},
                new float[]{0.0f, inner, 1.0f}, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(width / 2.0f, height / 2.0f);
        matrix.postTranslate(width / 2.0f, height / 2.0f);
        gradient.setLocalMatrix(matrix);
        vignettePaint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, vignettePaint);
        canvas.drawOval(new RectF(1, 1, width - 1, height - 1), outlinePaint);
    }
}
