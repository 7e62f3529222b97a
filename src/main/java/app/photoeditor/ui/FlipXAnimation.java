/*
 * Rotates a view about its horizontal center axis over 300 ms with an ease-in-out curve. It uses a
 * Camera that initialize creates, so initialize must run before any frame is applied.
 */
package app.photoeditor.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipXAnimation extends Animation {
	public Camera camera;
	public float pivotX;
	public float pivotY;
	public View frontView;
	public View backView;

	public FlipXAnimation(View fromView, View toView) {
		super();

		this.frontView = fromView;
		this.backView = toView;

		setDuration(300L);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// This works out to interpolatedTime times 180 degrees, so 0.25 gives 45.
		float degrees = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);

		if (interpolatedTime >= 0.5f) {
			// From the halfway point the angle restarts at -90 and climbs to 0, so the view ends
			// unmirrored; 0.75 gives -45.
			degrees -= 180f;
			frontView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
		}

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// Integer division happens before the value is widened, so a 101 pixel width puts the
		// pivot at 50.
		this.pivotX = width / 2;
		this.pivotY = height / 2;

		camera = new Camera();
	}
}
