/*
 * A focusable popup that shows the egg exchange card, CashMarket, at the bottom of the read tab's
 * view. The constructor fills the card from the game survey the read tab already holds.
 * showPopupWindow then fetches a fresh survey with the token, refreshes the card and passes the
 * egg count to the listener. The close button and a touch outside dismiss the window.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.discern.CashMarket;
import com.zalvotia.kidbook.discern.ImageAiView;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.okgo.Urls;

/**
 * The egg exchange over the read tab: the eggs held, loaded when it opens, and the exchange card
 * (CashMarket), which reports its exchanges to the read tab.
 */
public class EggExchangeWindow extends PopupWindow {
    public interface OnWindowsUpdateDataListener {
        void onUpdateEggData(int eggs);
    }

    private final ImageAiView readNavi;
    private final String token;
    private final CashMarket cashMarket;
    private OnWindowsUpdateDataListener listener;

    public EggExchangeWindow(Context context, ImageAiView readNavi, String token) {
        super(LayoutInflater.from(context).inflate(R.layout.window_egg_exchange, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.readNavi = readNavi;
        this.token = token;
        // A background drawable is set so that touches outside dismiss the window on older Android
        // versions; being transparent, it leaves the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        cashMarket = getContentView().findViewById(R.id.cash_market);
        cashMarket.setReadNavi(readNavi);
        cashMarket.updateData(readNavi.getGameSurvey());
        getContentView().findViewById(R.id.egg_exchange_close).setOnClickListener(v -> dismiss());
    }

    public void setOnWindowsUpdateDataListener(OnWindowsUpdateDataListener listener) {
        this.listener = listener;
    }

    /** Shows the window at the bottom of the read tab and loads the eggs held. */
    public void showPopupWindow() {
        // A second call while the window is showing only reloads the data.
        if (!isShowing()) showAtLocation(readNavi, Gravity.BOTTOM, 0, 0);
        // Without a token the window keeps the card as the constructor filled it and no request is
        // made.
        if (TextUtils.isEmpty(token)) return;
        NetUtil.getFromServer(Urls.GET_GAME_SURVEY, token, new NewStringCallback(readNavi.getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MassBean<GameSurvey> bean = new Gson().fromJson(response.body(), new TypeToken<MassBean<GameSurvey>>() {
                }.getType());
                // A null body, a failed result or missing data leaves both the card and the
                // listener untouched.
                if (bean == null || !bean.isSuccess() || bean.getData() == null) return;
                cashMarket.updateData(bean.getData());
                // The listener hears the count only after the card is updated, and only when it
                // was set before the response arrived.
                if (listener != null) listener.onUpdateEggData(bean.getData().getEgg());
            }
        });
    }

    /**
     * Package-private access to the card for other code in this package.
     */
    CashMarket getCashMarket() {
        return cashMarket;
    }
}
