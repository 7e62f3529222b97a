/*
 * Turns a view about its vertical center axis over 300 ms with an ease-in-out curve. It uses a
 * Camera that initialize creates, so no frame may be applied before initialize runs.
 */
package app.photoeditor.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipYAnimation extends Animation {
	public Camera camera;
	public float pivotX;
	public float pivotY;
	public View frontView;
	public View backView;

	public FlipYAnimation(View fromView, View toView) {
		super();

		this.frontView = fromView;
		this.backView = toView;

		setDuration(300L);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);

		if (interpolatedTime >= 0.5f) {
			// Past the midpoint the angle is shifted back by 180, so 0.5 gives -90 and 1.0 gives
			// 0, and the turn ends unmirrored; both views are made visible from then on.
			degrees -= 180f;
			frontView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
		}

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Center point and then translate
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// The pivot is half the size using integer division, so odd sizes round down.
		this.pivotX = width / 2;
		this.pivotY = height / 2;

		camera = new Camera();
	}
}
