/*
 * Receives the outcome of a ManagePermission request as granted or denied.
 */
package permission;

public interface PermissionCallback {
        public void onGranted();
        /**
         * Called when any result is refused or the result array is empty.
         */
        public void onDenied();
}
