package app.collage.base;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the editor and viewer screens: the two-button and one-button dialogs they show.
 */
public class BaseActivity extends AppCompatActivity {

    /** Shows a dialog with a title, a message and two buttons; the listeners do the work. */
    public void showAlertDialog(Activity activity, String title, String message, String positiveText,
                                String negativeText, DialogInterface.OnClickListener onPositive,
                                DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative)
                .create().show();
    }

    /** The confirm dialog of the viewers, the same dialog as {@link #showAlertDialog}. */
    public void showDeleteConfirmDialog(Activity activity, String title, String message, String positiveText,
                                        String negativeText, DialogInterface.OnClickListener onPositive,
                                        DialogInterface.OnClickListener onNegative) {
        showAlertDialog(activity, title, message, positiveText, negativeText, onPositive, onNegative);
    }

    /** Shows a message with one button that closes it. */
    public void showConfirmDialog(Activity activity, String message, String positiveText) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .create().show();
    }
}
