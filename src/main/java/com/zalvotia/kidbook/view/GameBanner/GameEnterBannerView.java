/*
 * Builds a game entry card from a ThemeGame: a clickable poster image plus a status button, a hint
 * text and a calendar icon. Their labels are chosen by the game state and the game type. initView
 * must run before any click, because onClick reads the stored themeGame. Clicks end in one of
 * three places: a CBundle event posted on the EventBus, a web page opened through
 * MainApp.toMemberEquities, or CalendarActivity loaded with a page address that carries the
 * account token.
 */
package com.zalvotia.kidbook.view.GameBanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.view.page.HomePage;

import org.greenrobot.eventbus.EventBus;

public class GameEnterBannerView extends LinearLayout implements View.OnClickListener {
    private Context mContext = null;
    private ThemeGame themeGame;

    public GameEnterBannerView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public GameEnterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public GameEnterBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void initView(ThemeGame themeGame, HomePage homePage) {
        this.themeGame = themeGame;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as root attaches the card directly to this vertical layout.
        View view = inflater.inflate(R.layout.main_include_game, this);

        //游戏活动海报
        ImageView iv_publicity = view.findViewById(R.id.iv_publicity);
        iv_publicity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Game type 0 always opens the member-centre page. Other types open their own
                // toUrl, and only when it is non-empty.
                if (themeGame.getGameType() == 0) {
                    String obtainURL = "https://h5.app.example/template/html/memberCenter/index.html#/vipPage?figureMore=1";
                    MainApp.instances.toMemberEquities(getContext(), obtainURL, "会员中心");

                } else {
                    String toUrl = themeGame.getToUrl();
                    if (!TextUtils.isEmpty(toUrl)) {
                        ClickEffect.viewAlphaEffect(v, 0.3f);
                        startActiveExplain(toUrl);
                    }
                }
            }
        });

        if (mContext != null && !TextUtils.isEmpty(themeGame.getImage())) {
            // Picks the GlideFactory overload that matches the context: the MainActivity variant
            // when hosted there, the plain Context one otherwise.
            if (mContext instanceof MainActivity) {
                GlideFactory.setImageView((MainActivity) mContext, themeGame.getImage(), iv_publicity);
            } else {
                GlideFactory.setImageView(mContext, themeGame.getImage(), iv_publicity);

            }
        }

        //进行游戏自定义显示
        int game = themeGame.getGame();
        int gameType = themeGame.getGameType();
        TextView btnSign = view.findViewById(R.id.btn_game_sign);
        ImageView ivCalendar = view.findViewById(R.id.game_iv_calendar);
        TextView tvHint = view.findViewById(R.id.tv_game_hint);
        TextView tvSignStatus = view.findViewById(R.id.tv_sign_status);
        tvSignStatus.setVisibility(View.GONE);
        String title = "120天阅读游戏之旅";
        // Game state 0 has no break and falls into case 1, so it is shown as in progress. Unknown
        // states leave the button and hint untouched.
        switch (game) {
            case 0:

            case 1://进行中
            {
                // When isClock is true the button reads "continue learning"; otherwise it prompts
                // to check in now. Either way the hint shows the current day count.
                if (themeGame.isClock()) {
                    btnSign.setVisibility(View.VISIBLE);
                    btnSign.setText("继续学习");
                    btnSign.setTag(game);

                } else {
                    btnSign.setVisibility(View.VISIBLE);
                    btnSign.setText("立即打卡");
                    btnSign.setTag(game);
                }
                tvHint.setText("阅读第 " + themeGame.getDays() + " 天");
                break;
            }
            case 2://未开通
            {
                btnSign.setVisibility(View.VISIBLE);
                btnSign.setText("开通游戏");
                btnSign.setTag(game);
                // Game type 1 gets the 120-day journey title, and every other type gets the
                // generic reading-journey title.
                tvHint.setText(gameType != 1 ? "阅读游戏之旅" : title);
                break;
            }
            case 3:
                btnSign.setVisibility(View.VISIBLE);
                btnSign.setText("打卡结束");
                btnSign.setTag(game);
                // State 3 swaps in the disabled-looking button background, but the button still
                // takes clicks and opens the calendar.
                btnSign.setBackground(getResources().getDrawable(R.drawable.layer_bg_sign_btn_disable));
                tvHint.setText(gameType != 1 ? "阅读游戏之旅" : title);
                break;

            default:

                break;


        }
        // Type 0 overrides whatever the state switch set: the calendar icon is hidden, the button
        // always reads "check in now", and the hint is fixed. Because the hint is disabled, it
        // does not fire the click listener attached below.
        if (gameType == 0) {//千图马拉松
            ivCalendar.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            btnSign.setText("立即打卡");
            tvHint.setText("千图马拉松");
            tvHint.setEnabled(false);
            ivCalendar.setVisibility(View.GONE);
        }
        btnSign.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch reads themeGame again rather than the view tags, so a change to the stored
        // object is reflected on the next click.
        Debug.D(getClass(), " game type = " + themeGame.getGameType());
        switch (v.getId()) {
            case R.id.btn_game_sign: {
                // For type 0 the sign button only posts a CBundle event, whatever the game state.
                if (themeGame.getGameType() == 0) {
                    ClickEffect.viewClicked(v, 0.7f);
                    EventBus.getDefault().post(new CBundle());
                } else {
                    ClickEffect.viewClicked(v, 0.7f);

                    //打卡
                    int game = themeGame.getGame();
                    // States 0 and 1 post the same CBundle event; its handlers decide what opens.
                    if (game == 1||game==0) {//进入app
                        EventBus.getDefault().post(new CBundle());
                    }
                    //开通游戏
                    if (game == 2) {
                        String toUrl = themeGame.getToUrl();
                        if (!TextUtils.isEmpty(toUrl)) {
                            ClickEffect.viewAlphaEffect(v, 0.3f);
                            startActiveExplain(toUrl);
                        }
                    }
                    //打卡结束
                    if (game == 3) {
                        openCalendarView(themeGame.getGameType());
                    }
                }
                break;
            }
            // The calendar icon has no break and falls through, so it behaves like tapping the
            // hint and opens the calendar.
            case R.id.game_iv_calendar: {
            }
            case R.id.tv_game_hint: {
                openCalendarView(themeGame.getGameType());
                break;
            }
        }
    }

    private void openCalendarView(int gameType) {
        String token = MainApp.getInfo4Account("token");
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        Bundle bundle = new Bundle();
        // The web page gets the account token and game type as query parameters and is passed to
        // CalendarActivity under the "url" extra.
        bundle.putString("url", "https://h5.app.example/template/html/bandu/index.html#/CalendarPage?token=" + token + "&gameType=" + gameType);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 千图马拉松入口
     */
    private void startQianTuExplain() {

        String obtainURL = "https://h5.app.example/template/html/memberCenter/index.html#/vipPage";
        String memberInfo = getResources().getString(R.string.member);
        // Uses the member string resource as the page title, unlike the poster click, which passes
        // a fixed title and an extra query parameter.
        MainApp.instances.toMemberEquities(getContext(), obtainURL, memberInfo);
    }

    /**
     * 活动说明入口
     */
    private void startActiveExplain(String url) {
        Log.d("ImageAiView", "startActiveExplain");
        Bridge bridge = new Bridge(false, true, true, true, false);

        // The url argument is relative: it is appended to the fixed host prefix, and the same
        // Bridge flag set is passed for each game page opened here.
        MainApp.instances.toMemberEquities(getContext(), "https://h5.app.example/" + url, bridge, "游戏会员");
        Log.e("TAG", "https://h5.app.example/" + url);
    }

    private void startSecondActivityExplain() {
        Log.d("ImageAiView", "startSecondActivityExplain");
        Bridge bridge = new Bridge(false, true, true, true, false);
        String partUrl = "template/html/readingSpace/readingSpace.html?inApp=1";
        // Opens the reading-space page with the same Bridge flags and title as startActiveExplain,
        // but with a fixed path.
        MainApp.instances.toMemberEquities(getContext(), "https://h5.app.example/" + partUrl, bridge, "游戏会员");
    }
}
