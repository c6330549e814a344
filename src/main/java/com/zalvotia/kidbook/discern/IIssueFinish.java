package com.zalvotia.kidbook.discern;

import android.os.Handler;

import com.zalvotia.kidbook.bean.PrizeBean;

/**
 * The host of a quiz card: its handler gets 38 (voice replayed) and 39 (a clip ended).
 */
public interface IIssueFinish {
    Handler getHandler();

    void onIssueFinish(PrizeBean prizeBean);
}
