/*
 * Shows a quiz dialog on first sign-in. Each time it starts, it fetches a question for the latest
 * signed-in book with the account token and hands it to the ChoiceCard, together with the shared
 * Player and itself as the finish host. The card reports back through the handler, which dims or
 * restores the horn, and through onIssueFinish, whose prize is posted to the server before the
 * dialog closes. setPlayer must come before onStart's response arrives, since the card gets
 * whatever player is set then.
 */
package com.zalvotia.kidbook.discern;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.okgo.Urls;

/**
 * The first sign-in's gift: the quiz card with a question on the signed-in book. The horn replays
 * the question (dimmed while it plays); a right answer's prize is submitted and the guide closes.
 */
public class FirstSignInGuide extends Dialog implements IIssueFinish {
    private final GuideType guideType;
    private final ChoiceCard card;
    private final View horn;
    private Player player;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 38 (voice replaying) dims the horn to half opacity; 39 (a clip ended) makes
            // it fully opaque again.
            if (msg.what == 38) horn.setAlpha(0.5f);
            else if (msg.what == 39) horn.setAlpha(1f);
        }
    };

    public FirstSignInGuide(Context context, GuideType guideType) {
        super(context);
        this.guideType = guideType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated on the activity itself: the card loads its pictures for an Activity.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_first_sign_in, null));
        card = findViewById(R.id.first_sign_in_card);
        horn = findViewById(R.id.img_second_stage_horn);
        // The card itself handles horn taps, so tapping the horn replays the question through the
        // card.
        horn.setOnClickListener(card);
    }

    public GuideType getGuideMold() {
        return guideType;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    protected void onStart() {
        super.onStart();
        String token = MainApp.getInfo4Account("token");
        // Without a token no request is made and the card stays empty.
        if (TextUtils.isEmpty(token)) return;
        NetUtil.getFromServer(Urls.GET_QUESTION_BY_BOOKID + Common.LATEST_SIGN_IN_BOOKID, token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MassBean<Question> bean = new Gson().fromJson(response.body(), new TypeToken<MassBean<Question>>() {
                }.getType());
                // A response that is empty, unsuccessful, has no data or arrives after the dialog
                // closed is dropped.
                if (bean == null || !bean.isSuccess() || bean.getData() == null || !isShowing()) return;
                card.setPlayer(player).setiIssueFinish(FirstSignInGuide.this).updateViews(bean.getData());
            }
        });
    }

    @Override
    protected void onStop() {
        // Stopping here ends any question audio when the dialog leaves the screen.
        if (player != null) player.stopPlayer();
        super.onStop();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onIssueFinish(PrizeBean prizeBean) {
        NetUtil.postToServer(Urls.POST_PRIZE_SUBMIT, MainApp.getInfo4Account("token"), JSON.toJSONString(prizeBean), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The dialog closes only on success; a failed submission leaves the guide open.
                dismiss();
            }
        });
    }
}
