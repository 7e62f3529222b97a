/*
 * Handles the social menu items: two of them first ask the package manager for the matching app
 * and open its deep link, falling back to a web page if the lookup or launch throws, and the
 * Instagram item goes to a static helper on the activity. Every selection returns true, so the
 * menu treats any item as handled.
 */
package app.collage.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.sylevo.picjoincollage.MainActivity;
import com.sylevo.picjoincollage.R;

public class MenuItemListener implements MenuBuilder.Callback {

	public final MainActivity activity;

	public MenuItemListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.social_facebook:

				// open the page in the Facebook app if it is installed, else in a browser
				try {
					// getPackageInfo throws when the package is not installed, which sends control
					// to the browser fallback in the catch.
					activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
					// The new-task flag lets the deep link start in the other app's own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001")));
				}
				break;

			case R.id.social_instagram:

				MainActivity.openInstagramPage(activity);
				break;
			case R.id.social_twitter:

				// open the profile in the Twitter app if it is installed, else in a browser
				try {
					activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestudio")));
				}
				break;

		}
		return true;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {

	}

}
