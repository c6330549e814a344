package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.Cate;

import java.util.List;

/**
 * The store of downloaded books, keyed by book id.
 */
public interface ICache {
    List<Cate> list(Class<Cate> clazz);

    Cate get(int bookId);

    void put(Cate cate);

    void remove(int bookId);

    /**
     * What the player asks of the AR side.
     */
    interface IArCache {
        void cleanCache();

        void resetDuration(int duration);

        boolean isCaptureTarget();
    }
}
