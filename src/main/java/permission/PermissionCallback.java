/*
 * Callback for the outcome of a permission request.
 */
package permission;

/**
 * 权限申请结果回调。
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
