/*
 * Once storage access is granted, this permission callback fills the premium gallery activity's
 * two path lists from the entries of a fixed folder under the external storage root, creating the
 * folder first. It also records that folder's absolute path in the activity's folderPath. A denial
 * changes nothing on the activity.
 */
package app.collage.gallery;

import android.os.Environment;

import permission.PermissionCallback;
import com.sylevo.picjoincollage.ImageUtility.MultiPhotoPremiumActivity;

import java.io.File;
import java.util.ArrayList;

public class PremiumFolderTask implements PermissionCallback {

    public final MultiPhotoPremiumActivity activity;

    public PremiumFolderTask(MultiPhotoPremiumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGranted()
    {
        // Both fields get new list objects, so anything still holding the previous lists does not
        // see the entries added below.
        activity.photoPaths = new ArrayList<String>();
        activity.photoPathList = new ArrayList<String>();

        // load all file path
        String path = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(path + "/velpicjoincollage");
        myDir.mkdirs();

        activity.folderPath = myDir.getAbsolutePath().toString();

        File[] files = myDir.listFiles();
        // The listing is null when the folder can't be made or read; the lists then stay empty.
        if (files == null) {
            return;
        }

        // Every entry is added, subdirectories included, in the order listFiles returns, which is
        // not guaranteed to be sorted.
        for (File file : files) {
            activity.photoPaths.add(file.getAbsolutePath().toString());
            activity.photoPathList.add(file.getAbsolutePath().toString());
        }
    }

    @Override
    public void onDenied()
    {

    }

}
