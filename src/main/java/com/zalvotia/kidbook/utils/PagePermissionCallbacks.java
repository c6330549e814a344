package com.zalvotia.kidbook.utils;

import java.util.List;

/**
 * Permission results for the page or tab that asked, handed on by MainActivity.
 */
public interface PagePermissionCallbacks {
    void onPageViewPermissionsGranted(int requestCode, List<String> perms);

    void onPageViewPermissionsDenied(int requestCode, List<String> perms);
}
