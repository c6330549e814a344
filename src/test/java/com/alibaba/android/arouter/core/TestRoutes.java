package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

/**
 * Test support: gives a route served by another part of the app a target, so a test sees the
 * screen and extras a navigation asks for.
 */
public final class TestRoutes {
    private TestRoutes() {
    }

    /**
     * ARouter starts once per process and keeps the first test's application for navigations
     * without a context; this hands it the current one.
     */
    public static void useApplication(android.content.Context application) {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, application);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void activity(String path, Class<?> target) {
        Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, target, path, path.split("/")[1], -1, Integer.MIN_VALUE));
    }
}
