package app.collage.ui;

import com.sylevo.picjoincollage.MainActivity;

/**
 * Both callback methods are empty, so these events trigger nothing.
 */
public class ActivityCallbacks implements m.a.a.a.b_2 {

	public final MainActivity activity;

	public ActivityCallbacks(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {

	}

}
