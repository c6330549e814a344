package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;

/**
 * The AR engine's control and its callbacks.
 */
public interface IAR {

    interface IBookAR {
        void doStartBookAR();

        void doStopBookAR();
    }

    interface IARCallback {
        /** True to refuse the cover of book (using is the book in use). */
        boolean doFilterCover(ArBook book, ArBook using);

        void doHandleHint(AudioType hint);

        void doHandleBook(BookAudio bookAudio);

        void doHandleLoadBook(ArBook arBook);

        void doUpdateProgress(float progress);
    }
}
