/*
 * Dialog button handler that ignores both the click and the button index.
 */
package app.filter.thumb;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
