package com.alibaba.android.arouter.core;

/**
 * Test support for navigations without a context.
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
}
