package com.zalvotia.kidbook.utils;

import java.util.List;

/**
 * A page's share of the host's permission results (MainActivity forwards them).
 */
public interface PagePermissionCallbacks {
    void onPageViewPermissionsGranted(int requestCode, List<String> perms);

    void onPageViewPermissionsDenied(int requestCode, List<String> perms);
}
