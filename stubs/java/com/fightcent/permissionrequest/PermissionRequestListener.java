/* Stand-in for the permission library's listener (the library is not on Maven Central). */
package com.fightcent.permissionrequest;

import java.util.Collection;

public interface PermissionRequestListener {
    void onAllowAllPermissions();
    void onDenySomePermissions(Collection<String> denyPermissions);
    void onDenyAndNeverAskAgainSomePermissions(Collection<String> denyAndNeverAskAgainPermissions);
}
