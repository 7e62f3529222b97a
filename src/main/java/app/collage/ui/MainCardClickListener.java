/*
 * Turns a feature card click into an action chosen by position: 0 opens the text tab screen with
 * photo picker mode 1, 1 picks an image, 2 opens the scrapbook, 3 thanks a premium user or starts
 * the upgrade purchase, and 4 rates the app. Other positions do nothing, so this mapping must
 * match the card list order.
 */
package app.collage.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sylevo.picgrid.TextTabActivity;
import com.sylevo.picjoincollage.MainActivity;
import com.sylevo.picjoincollage.R;
import com.sylevo.scrapbook.ScrapBook;

public class MainCardClickListener implements View.OnClickListener {

	public final MainCardAdapter adapter;
	public final int position;

	public MainCardClickListener(MainCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Assumes the adapter's listener is a MainItemHost; any other MainCardHost type throws
		// ClassCastException here.
		MainItemHost host = (MainItemHost) adapter.listener;
		MainActivity activity = host.activity;
		switch (position) {
			case 0:
				// the open counter starts over after every second launch
				if (++activity.clickCount == 2) {
					MainActivity.photoPickerMode = 1;
					activity.startActivity(new Intent(activity, TextTabActivity.class));
					activity.clickCount = 0;
				} else {
					MainActivity.photoPickerMode = 1;
					activity.startActivity(new Intent(activity, TextTabActivity.class));
				}
				break;
			case 1:
				activity.getPremiumStatus().booleanValue();
				activity.pickImage();
				break;
			case 2:
				activity.startActivity(new Intent(activity, ScrapBook.class));
				break;
			case 3:
				// Premium users get an already-owned dialog instead of a second purchase flow.
				if (activity.getPremiumStatus()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Thanks");
					builder.setMessage(R.string.purchase_item_already_owned);
					builder.setCancelable(true);
					builder.setPositiveButton(R.string.text_ok, new OwnedItemDismissListener(host));
					builder.create().show();
				} else {
					activity.purchaseUpgrade();
				}
				break;
			case 4:
				MainActivity.rateApp(activity);
				break;
		}
	}
}
