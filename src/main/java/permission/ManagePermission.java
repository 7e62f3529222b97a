package permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that checks a set of runtime permissions and reports the combined outcome to one
 * callback.
 */
public class ManagePermission extends AppCompatActivity {

    public String[] permissions;

    public PermissionCallback callback;

    public int requestCode = 0;


    /**
     * The permissions array must be set first, since a null array throws here. Only permissions
     * not yet held are requested, and if none are missing onGranted fires at once with no request.
     * Returns this for chaining.
     */
    public ManagePermission startRequest(int code) {

       // Kept so the result handler can tell this request's answer from others.
       this.requestCode = code;

            /**
             * Check if the Android Version is at least M,
             * if not then simply treat the permission as granted
             */
            boolean isGreaterThanMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

            List<String> permissionsList = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                /**
                 * Get permission for each index of string array
                 */

                String perm = permissions[i];

                /**
                 * check if the permission is granted
                 */
                boolean granted = !isGreaterThanMarshmallow || ContextCompat.checkSelfPermission(ManagePermission.this, perm) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    /**
                     * if the permission is not granted, then go ahead and add that
                     * permission to the list of permissions
                     */
                    permissionsList.add(permissions[i]);
                }
            }

            /**
             * If the list is empty, that means all the permissions are granted, notify the callback,
             * else ask for permission
             */
            if (permissionsList.isEmpty()) {
                if(callback != null)
                    callback.onGranted();
            } else {
                /**
                 * Ask for permission
                 */
                String[] newPermissions = new String[permissionsList.size()];
                permissionsList.toArray(newPermissions);
                // The answer arrives later in onRequestPermissionsResult, not when this call
                // returns.
                ActivityCompat.requestPermissions(ManagePermission.this, newPermissions, requestCode);
            }

           return this;
    }


    /**
     * Replaces any earlier array with just this one permission.
     */
    public ManagePermission setPermission(String permission) {
        this.permissions = new String[]{permission};
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // An empty result means the request was cancelled, so it counts as denied
            boolean allGranted = grantResults.length > 0;

            // A single denied entry makes the whole request count as denied.
            for (int grantResult : grantResults) {
                if (grantResults.length <= 0 || grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }

            // With no callback set, the outcome is dropped.
            if(callback!=null) {
                if (allGranted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }else{
            Log.e("ManagePermission", "permissionResult callback was null");
        }
    }
}
