/*
 * Holder for a list of permission strings; the setter keeps the given list itself and the getter
 * returns null until one is set.
 */
package projectdemo.smsf.com.projecttemplate.bean;

import java.util.List;

public class PermissionsBean {
    private List<String> Permissions;

    public List<String> getPermissions() {
        return this.Permissions;
    }

    public void setPermissions(List<String> Permissions) {
        this.Permissions = Permissions;
    }
}
