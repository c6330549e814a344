package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;

/**
 * The read tab shown and left, and what the AR side asks of the view.
 */
public interface IDisplay {
    void onViewQuit();

    void onViewShow(IPlay.IPlayListener iPlayListener, ICache.IArCache iArCache);

    interface IUpdateView {
        boolean doGuideFilter(ArBook future, ArBook current);

        void doHandleLoadBook(ArBook arBook);

        void onUpdateProgress(float progress);

        void onUpdateAnimation(int arrayRes);
    }
}
