// Replacement for the permission helper library's listener.
package permison.listener;

public interface PermissionListener {
    void havePermission();

    void requestPermissionFail();
}
