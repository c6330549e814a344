/*
 * Hosts the reading-companion tab. It wires the GL recognition surface, the shared book audio
 * player and the pet, egg and badge widgets, and reacts to host lifecycle, tab switches and
 * recognition callbacks. Visibility changes go through onDisplay, which posts a delayed message to
 * the HCallback handler. The handler changes isDisplay only on a real change, then either starts
 * (initSource) or releases (releaseSource) the surface and player, unless a GuideManager guide
 * defers the start until onDismiss. Server data (game survey, sign-in, badges, egg prizes) arrives
 * asynchronously through NetUtil callbacks and is mirrored into prizeView, readProgressBar and
 * menuBar, while much cross-screen state lives in static fields of Common.
 */
package com.zalvotia.kidbook.discern;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.DirectionActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.PrizeResult;
import com.zalvotia.kidbook.bean.SignInBean;
import com.zalvotia.kidbook.bean.TabCut;
import com.zalvotia.kidbook.bean3.BadgeInfo;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.bean3.UserBadge;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.dialog.HintGetBadgeDialog;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.skyeye.TimeUtils;
import com.zalvotia.kidbook.statistics.CollectManager;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.FileUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.utils.ZipUtils;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.EggView;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.LeafFallingView;
import com.zalvotia.kidbook.view.SpotFallingView;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.widget.EggExchangeWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oujia.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

/**
 * Implements player control and listener callbacks, display-update and cache interfaces, host
 * lifecycle (IActivite), tab behaviour (ITab), page permission results and egg-window updates, so
 * most public methods are entry points called by other components rather than by this class.
 */
public final class ImageAiView extends RelativeLayout implements DialogInterface.OnDismissListener, View.OnClickListener
        , IPlay.IControl, IPlay.IPlayListener, IDisplay.IUpdateView, IActivite, ICache.IArCache, ITimeListener, ITab, PagePermissionCallbacks
        , EggExchangeWindow.OnWindowsUpdateDataListener {
    /**
     * Runtime permissions requested together when the tab is selected;
     * onPageViewPermissionsGranted compares the granted list size with this array's length, so
     * adding an entry changes how many grants are needed before initSource runs.
     */
    String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private static final String TAG = CollectManager.class.getSimpleName();
    private GlSurface glSurface;
    private ViewGroup viewGroup;
    private MainActivity mainActivity;
    private MenuBar menuBar;
    private Handler handler;
    private BookPlayer bookPlayer;
    private ImageView ivRight, mIvBadge;
    private PrizeView prizeView, customer;
    private AnimView animView;
    private MagicProgressBar progressBar;
    private GuideManager guideManager;
    /**
     * isDisplay mirrors the last applied TabCut.display and changes only inside
     * HCallback.onDisplay; isFirstDisplay makes the first displayed request apply the day theme
     * once; isFirst guards one-time surface creation in initSource; isRedBook is set after an egg
     * prize for the current book and reset when a new book loads.
     */
    private boolean isDisplay, graduate, isFirstDisplay = true, isFirst = true, isRedBook;
    /**
     * cutBookId holds the book the switch-book guide was last shown for; AD_COUNT is a persisted
     * counter of game purchase prompts; the curr*Id fields cache the day/night resources last
     * applied so onTimeChange only touches views on change; guideOrigin and launchOrigin remember
     * the last book a pay or launch guide was shown for.
     */
    private int cutBookId, launcherGameType, AD_COUNT, currImageSource, currFillingId, currStatusBarBgId, guideOrigin, launchOrigin;
    private ReadProgressBar readProgressBar;
    private GameSurvey gameSurvey;
    private EggView eggView;
    private LeafFallingView leafView;
    private SpotFallingView spotView;
    private EggExchangeWindow eggExchangeWindow;
    private List<UserBadge> userBadges;
    private ImageView readBgView, readBgView1;
    private View fillingView;
    private TextView tvTitle, tvTestPoint;
    private HomePage homePage;
    /**
     * selected is the tab selection flag from setTabSelected; permissionsStatus becomes true only
     * once all PERMISSIONS are held, and initSource does nothing while it is false.
     */
    private boolean selected, permissionsStatus;
    private PrizeView problem;
    private RelativeLayout mRlLayout;
    /**
     * Time of the first tap in the current run on the test-point label, and the number of counted
     * taps after it, both used by onClick.
     */
    private long mLastPressTime;
    private long pressCount;
    /**
     * wearBadge is the URL of the badge the user wears and is what resetBadge restores; tryOnBadge
     * is only a preview URL and never replaces wearBadge.
     */
    private String wearBadge, tryOnBadge;

    public ImageAiView(Context context) {
        super(context);
    }

    public ImageAiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageAiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameSurvey getGameSurvey() {
        Log.d("ImageAiView","getGameSurvey");
        return gameSurvey;
    }

    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
        Log.d("ImageAiView","setHomePage");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("ImageAiView","onFinishInflate");
        // The hosting Context must be a MainActivity or this cast fails; the EventBus registration
        // here is matched by the unregister in onHostDestroy.
        mainActivity = (MainActivity) getContext();
        EventBus.getDefault().register(this);
        widthPixels = ScreenUtils.widthPixels(getContext());
        heightPixels = ScreenUtils.heightPixels(getContext());
        // A 1x1 pixel size is the collapsed state of the preview container; updatePreview treats
        // anything under twice this width as collapsed.
        minWidth = 1;
        minHeight = 1;
        // Views must be looked up before the listener and badge bindings below, since those calls
        // use the fields initViews assigns.
        initViews();
        mainActivity.addIActivite(this);
        ivRight.setOnClickListener(this);
        guideManager = new GuideManager(mainActivity);
        // The handler is created on the inflating thread, normally the main thread, so every
        // message it handles (animations, display changes, title updates) runs there.
        handler = new Handler(new HCallback());
        Common.ismember = MainApp.isMember();
        menuBar.setImageAiView(this);
        // Restores how many game purchase prompts were already shown; doUserGuide increments and
        // persists it.
        AD_COUNT = Config.getInstance().popInt("GAME_120_AD_COUNT", 0);
        prizeView.bindBadgeView(new QBadgeView(mainActivity));
        customer.bindBadgeView(new QBadgeView(mainActivity));
        problem.bindBadgeView(new QBadgeView(mainActivity));
        // Passing false refreshes egg and bag counts without the falling-egg animation that a
        // resume triggers.
        LoadGameSurvey(false);
    }
    /**
     * Fetches the user's badge list, keeps it in userBadges for the footer drawer and shows the
     * first badge marked as worn; an empty or unparsable response is only logged, while a
     * server-reported failure shows its message as a toast.
     */
    public void getBadge(){
        NetUtil.getFromServer("https://api.kidbook.example/borrow/user/badge", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) {
                    LogManager.d("request credential, response fail ");
                    return;
                }
                TypeReference<MassBean<List<UserBadge>>> type = new TypeReference<MassBean<List<UserBadge>>>() {};
                MassBean<List<UserBadge>> massBean = JSON.parseObject(response.body(), type);
                if (massBean == null) {
                    LogManager.d("parse credential, response fail ");
                    return;
                }
                if (massBean.isSuccess()) {
                    userBadges = massBean.getData();
                    if (userBadges != null){
                        // only the first badge being worn is shown
                        for (UserBadge badge : userBadges) {
                            if (badge.getWear().equals("1")){
                               wearBadge(badge);
                               break;
                            }
                        }
                    }
                } else {
                    PostToast.show(massBean.getMsg(), R.drawable.sad_image);
                }
            }
        });
    }
    /**
     * Asks the server whether a newly earned badge should pop up; when data is returned,
     * showGetBadgeHint presents it, otherwise nothing is shown.
     */
    public void getBadgeEject() {
        NetUtil.getFromServer("https://api.kidbook.example/borrow/user/badge/eject", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) {
                    LogManager.d("request credential, response fail ");
                    return;
                }
                TypeReference<MassBean<BadgeInfo>> type = new TypeReference<MassBean<BadgeInfo>>() {};
                MassBean<BadgeInfo> massBean = JSON.parseObject(response.body(), type);
                if (massBean == null) {
                    LogManager.d("parse credential, response fail ");
                    return;
                }
                if (massBean.isSuccess()) {
                   BadgeInfo badgeInfo = massBean.getData();
                   if (badgeInfo!=null){
                       showGetBadgeHint(badgeInfo);
                   }
                } else {
                    PostToast.show(massBean.getMsg(), R.drawable.sad_image);
                }
            }
        });
    }

    /**
     * Builds the congratulation dialog from the badge image, the consecutive reading day count and
     * the badge name; confirming closes it and opens the footer badge drawer, which uses
     * userBadges as loaded by getBadge.
     */
    public void showGetBadgeHint(BadgeInfo badgeInfo) {
        HintGetBadgeDialog hintGetBadgeDialog = new HintGetBadgeDialog(getContext(),badgeInfo.getBadgeUrl(),"恭喜小朋友连续阅读"+badgeInfo.getDays()+"天","获得\""+badgeInfo.getBadgeName()+"\"徽章");
        hintGetBadgeDialog.findViewById(R.id.dialog_getbadge_btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintGetBadgeDialog.dismiss();
                showFooterDrawer();
            }
        });
        hintGetBadgeDialog.show();
    }

    /**
     * 首次签到引导
     */
    public void showFirstSignPackage() {
        // Dismissal comes back to onDismiss, which recognizes this dialog type and reruns
        // onHostResume; by then Common.is_first_sign_in is already false, so the resume continues
        // past the guide.
        FirstSignInGuide firstSignInGuide = new FirstSignInGuide(getContext(), GuideType.NORMAL);
        firstSignInGuide.setPlayer(new Player());
        firstSignInGuide.setOnDismissListener(this);
        firstSignInGuide.show();
        Log.d("ImageAiView","showFirstSignPackage");
    }

    int minWidth;//最小显示宽度
    int minHeight;//最小显示高度
    /**
     * Screen size captured at inflation; the preview animation grows to or shrinks from exactly
     * this size.
     */
    int widthPixels;
    int heightPixels;

    /**
     * With preview false the container snaps to 1x1 and debug logging is turned off, returning
     * early when already collapsed to skip a layout pass. With preview true it toggles: a
     * collapsed container animates to full screen over 300 ms and enables debug logging, an
     * expanded one animates back down.
     */
    private void updatePreview(boolean preview) {
        final ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        if (!preview) {
            if (params.width == minWidth) return;
            params.width = minWidth;
            params.height = minHeight;
            viewGroup.setLayoutParams(params);
            LogManager.IS_DEBUG_MODE = false;
            return;
        }
        // Collapsed means a width below two pixels, since minWidth is 1.
        final boolean isZoom = params.width < minWidth * 2;
        LogManager.IS_DEBUG_MODE = isZoom;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Example with widthPixels 1080: at fraction 0.5 the width is 540 either way; at
                // fraction 1.0 zooming gives 1080, while shrinking gives 1080 - 1080 = 0, which
                // the second clamp raises back to 1.
                int width = (int) (widthPixels * f);
                int height = (int) (heightPixels * f);
                if (width < minWidth) width = minWidth;
                if (height < minHeight) height = minHeight;
                if (!isZoom) {
                    width = widthPixels - width;
                    height = heightPixels - height;
                }
                if (width < minWidth) width = minWidth;
                if (height < minHeight) height = minHeight;
                ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                int lastWidth = params.width;
                int lastHeight = params.height;
                // Frames producing the same size as the current one skip setLayoutParams and the
                // layout pass it triggers.
                if (width == lastWidth && height == lastHeight) return;
                params.width = width;
                params.height = height;
                viewGroup.setLayoutParams(params);
            }
        });
        animator.setDuration(300);
        animator.start();
        Log.d("ImageAiView","updatePreview");
    }

    /**
     * The GL surface is attached to the preview container only for members and only once it
     * exists; for non-members nothing is attached here.
     */
    private void attach(boolean isMember) {
        if (isMember && glSurface != null) {
            glSurface.attach2ViewGroup(viewGroup);
        }
        Log.d("ImageAiView","attach");
    }


    /**
     * Sends two independent requests, and none at all without a stored token. The first loads the
     * game survey (egg and bag counts); with isLaunched true it drops as many eggs as the server
     * count exceeds the shown count, e.g. badge showing 5 and server 8 drops 3. The second stores
     * the latest sign-in book and date in Common for isSignInOnToday.
     */
    private void LoadGameSurvey(final boolean isLaunched) {
        String token = MainApp.getInfo4Account("token");
        if (TextUtils.isEmpty(token)) return;
        NetUtil.getFromServer("https://api.kidbook.example/borrow/magic/info", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) return;
                TypeToken<MassBean<GameSurvey>> token = new TypeToken<MassBean<GameSurvey>>() {
                };
                Gson gson = new Gson();
                MassBean<GameSurvey> bean = gson.fromJson(response.body(), token.getType());
                if (bean == null || !bean.isSuccess()) return;
                Debug.D(this.getClass(), response.body());
                // gameSurvey must be set before the refresh calls below, since refreshGameEgg and
                // refreshGameBag ignore updates while it is null.
                gameSurvey = bean.getData();
                if (isLaunched) {
                    QBadgeView badgeView = prizeView.getBindView();
                    // The shown badge count must be read before refreshGameEgg updates the
                    // displays with the server value.
                    int newEgg = gameSurvey.getEgg() - badgeView.getBadgeNumber();
                    if (newEgg > 0) eggView.startDrop(newEgg);
                }
                refreshGameEgg(gameSurvey.getEgg());
                refreshGameBag(gameSurvey.getBag());
            }
        });
        NetUtil.getFromServer("https://api.kidbook.example/borrow/clock/book", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response == null || TextUtils.isEmpty(response.body())) return;
                Gson gson = new Gson();
                TypeToken<MassBean<SignInBean>> token = new TypeToken<MassBean<SignInBean>>() {
                };
                MassBean<SignInBean> bean = gson.fromJson(response.body(), token.getType());
                if (bean == null || !bean.isSuccess()) return;
                SignInBean signBean = bean.getData();
                if(signBean != null) {
                    // Kept as strings in shared static state; isSignInOnToday compares the date
                    // with today's date in the same format.
                    Common.LATEST_SIGN_IN_BOOKID = "" + signBean.getBookId();
                    Common.LATEST_SIGN_IN_DATE = signBean.getClockDate();
                }
            }
        });
        Log.d("ImageAiView","LoadGameSurvey");
    }

    /**
     * Writes the egg count into the survey and both egg displays; callers pass a total, e.g.
     * getPrizeFromRead adds the prize to the shown count first. Before the first survey load the
     * call changes nothing.
     */
    private void refreshGameEgg(int num) {
        if (gameSurvey != null) {
            gameSurvey.setEgg(num);
            prizeView.updateBadgeNumber(num);
            readProgressBar.setEgg(num);
        }
        Log.d("ImageAiView","refreshGameEgg");
    }

    /**
     * The bag (feed) count is mirrored to the menu bar; ignored until a survey exists, so feeding
     * before the first load changes no display.
     */
    private void refreshGameBag(int bag) {
        if (gameSurvey != null) {
            gameSurvey.setBag(bag);
            menuBar.updateFeedFood(bag);
        }
        Log.d("ImageAiView","refreshGameBag");
    }

    /**
     * Caches child views and sets the default title on a transparent title bar; the back button is
     * hidden but keeps its space (INVISIBLE) while the right icon is removed from layout (GONE).
     */
    private void initViews() {
        ivRight = findViewById(R.id.iv_right);
        prizeView = findViewById(R.id.prize_view);
        animView = findViewById(R.id.ar_anim_view);
        viewGroup = findViewById(R.id.preview_layout);
        progressBar = findViewById(R.id.magic_progress_bar);
        customer = findViewById(R.id.customer);
        problem = findViewById(R.id.problem);
        customer.updatePrizeIcon(R.drawable.customer_44);
        problem.updatePrizeIcon(R.mipmap.discern_problem);

        menuBar = findViewById(R.id.ll_menu_bar);
        readProgressBar = findViewById(R.id.view_progress_bar_read_root);
        View ivBack = findViewById(R.id.iv_back);
        View titleView = findViewById(R.id.title_action_bar);
        tvTitle = findViewById(R.id.tv_title);
        fillingView = findViewById(R.id.v_filling);
        readBgView = findViewById(R.id.iv_bg);
        readBgView1 = findViewById(R.id.iv_bg_1);
        tvTestPoint = findViewById(R.id.tv_test_point);
        leafView = findViewById(R.id.discern_leafview);
        spotView = findViewById(R.id.discern_spotview);
        mRlLayout = findViewById(R.id.reading_rl_layout);
        mIvBadge = findViewById(R.id.discern_badge);
        eggView = findViewById(R.id.discern_badgeview);
        tvTitle.setText("伴读");
        ivRight.setVisibility(GONE);
        ivBack.setVisibility(INVISIBLE);
        tvTitle.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.parseColor("#00000000"));

        animView.setOnClickListener(this);
        prizeView.setOnClickListener(this);
        tvTestPoint.setOnClickListener(this);
        customer.setOnClickListener(this);
        problem.setOnClickListener(this);
        Log.d("ImageAiView","initViews");
    }

    /**
     * The view counts as displayed only when the host is showing and this tab is selected; either
     * being false hides it.
     */
    public void onHostDisplay(boolean display) {
        onDisplay(new TabCut(display && selected, false, false));
        Log.d("ImageAiView","onHostDisplay");
    }

    /**
     * The first displayed request applies the day theme once. The state change itself is posted
     * with a 300 ms delay to the handler, whose onDisplay ignores requests matching the current
     * state, so repeated requests for the same state have no effect.
     */
    private synchronized void onDisplay(final TabCut cutTab) {
        if (isFirstDisplay && cutTab != null && cutTab.display) {
            onTimeChange(true);
            isFirstDisplay = false;
        }
        Message msg = handler.obtainMessage(0x102);
        msg.obj = cutTab;
        handler.sendMessageDelayed(msg, 300);
        Log.d("ImageAiView","onDisplay");
    }

    /**
     * Decides which guide, if any, appears when the view becomes displayed; true means a guide
     * that must finish first was shown, and the caller then skips initSource until onDismiss
     * handles the EXPLAIN guide. Returns false when guides are not requested or the activity is
     * finishing or destroyed (the destroyed check needs API 17).
     */
    private boolean doUserGuide(boolean guideUse, Integer type) {
        if (!guideUse) return false;
        if (mainActivity != null) {
            if (mainActivity.isFinishing()) return false;
            if (Build.VERSION.SDK_INT >= 17 && mainActivity.isDestroyed()) {
                return false;
            }
        }
        Common.ismember = MainApp.isMember();
        // Non-members always get the explain guide, and source start waits for its dismissal.
        if (!Common.ismember) {
            guideManager.showExplainGuide(this);
            return true;
        } else {
            // For game_status 2 the purchase guide shows at most once per calendar day and, since
            // AD_COUNT passes the check at 0, 1 and 2, at most three times in total; it returns
            // false so the surface still starts behind the guide.
            if (Common.game_status == 2 && AD_COUNT <= 2) {
                String last_date_string = Config.getInstance().popString("GAME_AD_TIME_CUTTAB", "");
                String cuttent_date = TimeUtilHJ.formatWithFixed();
                if (TextUtils.equals(last_date_string, cuttent_date)) {
                    return false;
                }
                guideManager.showGameGuide(this, GuideType.GAME_BUY);
                Config.getInstance().putString("GAME_AD_TIME_CUTTAB", cuttent_date);
                Config.getInstance().putInt("GAME_120_AD_COUNT", ++AD_COUNT);
                return false;
            }
            // Members without the persisted graduate2 flag also see the explain guide first; the
            // rest may only get the vacation notice.
            graduate = Config.getInstance().popBoolean("graduate2", false);
            if (!graduate) {
                guideManager.showExplainGuide(this);
                return true;
            }
            popVacationNotice();
            Log.d("ImageAiView","doUserGuide");
            return false;
        }
    }

    /**
     * Shows the notice only if the vacation_notice flag is not set, it was not already shown
     * today, and the current time falls strictly inside a fixed window parsed from two literals; a
     * parse failure is only printed.
     */
    private void popVacationNotice() {
        Log.d("ImageAiView","popVacationNotice");
        if (!Config.getInstance().popBoolean("vacation_notice", false)) {
            String lastDate = Config.getInstance().popString("vacation_notice_day", "");
            String currentDate = TimeUtilHJ.formatWithFixed();
            if (TextUtils.equals(currentDate, lastDate)) return;
            try {
                Date beginDate = TimeUtils.parse("2020-01-10 00:00:00");
                Date endDate = TimeUtils.parse("2020-02-25 23:59:59");
                Date curDate = new Date();
                if (curDate.after(beginDate) && curDate.before(endDate)) {
                    guideManager.showGameGuide(null, GuideType.NOTICE);
                    // The day is recorded only when the notice was actually shown, so outside the
                    // window the check reruns on each call.
                    Config.getInstance().putString("vacation_notice_day", currentDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles every guide that uses this view as its dismiss listener. The first sign-in guide
     * resumes the normal resume flow; any other dialog is cast to BaseGuide, so only those two
     * kinds may use this listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("ImageAiView","onDismiss");
        if (dialog instanceof FirstSignInGuide) {
            onHostResume();
            return;
        }
        BaseGuide baseGuide = (BaseGuide) dialog;
        GuideType guideType = baseGuide.getGuideMold();
        boolean execute = baseGuide.isExecute();
        switch (guideType) {
            case BOOK_CUT:
                // If the book switch was carried out, Common.filterID is cleared; if declined,
                // cutBookId is cleared so the guide can appear again for that book. Either way tab
                // interception stops and the recognition cache is dropped.
                if (execute) {
                    Common.filterID = 0;
                } else {
                    cutBookId = 0;
                }
                Common.intercept = false;
                cleanCache();
                break;
            case EXPLAIN:
                // Completes the deferred start: initSource runs only if the view is still
                // displayed when the explain guide closes.
                if (isDisplay) {
                    initSource();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Optionally opens the game membership page, then clears the recognition cache and stops tab
     * interception.
     */
    private void doStartGamePay(boolean isExplain) {
        Log.d("ImageAiView","doStartGamePay");
        if (isExplain) {
            startActiveExplain();
        }
        cleanCache();
        Common.intercept = false;
    }

    /**
     * Both explain methods open an in-app membership page with the same Bridge flags and title;
     * they differ only in the page they load.
     */
    private void startActiveExplain() {
        Log.d("ImageAiView","startActiveExplain");
        Bridge bridge = new Bridge(false, true, true, true, false);
        String url = "https://h5.kidbook.example/template/html/gameVipPage/gameVipPage.html?inApp=1";
        MainApp.instances.toMemberEquities(getContext(), url, bridge, "游戏会员");
    }
    private void startSecondActivityExplain() {
        Log.d("ImageAiView","startSecondActivityExplain");
        Bridge bridge = new Bridge(false, true, true, true, false);
        String url = "https://h5.kidbook.example/template/html/readingSpace/readingSpace.html?inApp=1";
        MainApp.instances.toMemberEquities(getContext(), url, bridge, "游戏会员");
    }

    public void jumpToFreeback() {
        Log.d("ImageAiView","jumpToFreeback");
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        getContext().startActivity(intent);
    }

    public void jumpToDirection() {
        Log.d("ImageAiView","jumpToDirection");
        if (mainActivity == null) return;
        Intent intent = new Intent(mainActivity, DirectionActivity.class);
        mainActivity.startActivity(intent);
    }

    @Override
    public void onHostResume() {
        Log.d("ImageAiView","onHostResume");
        // Analytics page timing starts here and ends in onHostPause.
        MobclickAgent.onPageStart("RadPage");
        // A pending request to show the reading tab is consumed once: the flag is cleared and the
        // home page is asked to select the reading tab, unless this tab is already selected.
        if (!selected && Common.toImageAI && homePage != null) {
            Common.toImageAI = false;
            homePage.trySelectLayout(R.id.home_fl_tab_read, null);
        }
        // A pending jump to the action plan takes precedence: the team tab is selected with the
        // BKQ view and resume stops here.
        if (Common.toActionPlan) {
            DynamicBean bean = new DynamicBean();
            bean.setTabType(DynamicView.BKQ);
            homePage.trySelectLayout(R.id.home_fl_tab_team, bean);
            return;
        }
        if (!selected) return;
        // The first sign-in guide is shown once; its dismissal calls onHostResume again, which
        // then continues below.
        if (Common.is_first_sign_in) {
            Common.is_first_sign_in = false;
            showFirstSignPackage();
            return;
        }
        onDisplay(new TabCut(selected, false, false));
        Common.intercept = false;
        if (selected || Common.game_status == 2) {
            // Reloads with the egg drop animation so eggs gained while away fall in.
            LoadGameSurvey(true);
        }
        // The duration reset is applied before the surface resumes; releaseSource makes the same
        // call with -35000 when hiding.
        if (glSurface != null) glSurface.resetDuration(-30000);
        if (glSurface != null) glSurface.onHostResume();
    }

    /**
     * Surface teardown only runs if initSource ever created a surface; it is stopped first and
     * then detached from the preview container.
     */
    @Override
    public void onHostDestroy() {
        Log.d("ImageAiView","onHostDestroy");
        // Registered at inflation, so unregistered whether or not a GL surface was ever made.
        EventBus.getDefault().unregister(this);
        if (glSurface != null) {
            glSurface.onHostDestroy();
            glSurface.detach4ViewGroup(true, viewGroup);
        }
    }

    /**
     * Pause is treated as hiding: a non-display TabCut is posted so the handler releases the
     * surface and player, the surface is paused, and an open egg exchange window is closed.
     */
    @Override
    public void onHostPause() {
        Log.d("ImageAiView","onHostPause");
        MobclickAgent.onPageEnd("RadPage");
        onDisplay(new TabCut(false, false, false));
        if (glSurface != null) {
            glSurface.onHostPause();
        }
        if (eggExchangeWindow != null && eggExchangeWindow.isShowing()) {
            eggExchangeWindow.dismiss();
        }
    }

    @Override
    public boolean isTabSelected() {
        Log.d("ImageAiView","isTabSelected");
        return selected;
    }

    /**
     * Blocks switching away from this tab while reading is in progress, unless a jump to the
     * action plan is pending; when blocking it shows the unlock view for the requested tab, and
     * the same condition is returned.
     */
    @Override
    public boolean onIntercept(final int tabId, ITab.IIntercept intercept) {
        Log.d("ImageAiView","onIntercept");
        if (Common.isReading && !Common.toActionPlan) {
            guideManager.showUnlockView(tabId, intercept);
        }
        return Common.isReading && !Common.toActionPlan;
    }

    /**
     * On selection, registers for permission results and lifecycle callbacks, resets
     * permissionsStatus, and either requests missing permissions (request code 134) or marks them
     * granted, refreshes membership and attaches the surface for members; data, when given, must
     * be a CBundle. Deselection stops reading, clears the backup sign-in date, cleans the player
     * and saves history. Both paths notify the surface, schedule the display change and collapse
     * the preview.
     */
    @Override
    public void setTabSelected(boolean selected, Object data) {
        Log.e(TAG,"setTabSelected");
        if (readProgressBar != null)
            readProgressBar.setVisibility(GONE);
        this.selected = selected;
        // Tab switches build a TabCut with both trailing flags true, unlike the host-driven ones
        // in onHostDisplay and onHostPause, which pass false.
        TabCut cutTab = new TabCut(selected, true, true);
        if (selected) {
            CBundle cBundle = (CBundle) data;
            final MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.setPagePermissionCallbacks(this);
            mainActivity.addIActivite(this);
            permissionsStatus = false;
            if (!EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                EasyPermissions.requestPermissions(mainActivity, "需要开启相机权限和录音权限才能正常使用伴读", 134, PERMISSIONS);
            } else {
                permissionsStatus = true;
                // Membership is re-read only while the cached value says non-member; a cached
                // member is attached without a new check.
                if(!Common.ismember) {
                    Common.ismember = MainApp.isMember();
                }
                if(!Common.ismember) {
                    // Non-members trigger a membership refresh instead of attaching;
                    // onMemberUpdate attaches later if a Member event arrives while selected and
                    // displayed.
                    MainApp.instances.doUpdateMember(false);
                } else {
                    attach(true);
                }
                if (Common.toImageAI) {
                    Common.toImageAI = false;
                }
                if (cBundle != null) cutTab.type = cBundle.type;
            }
            // Badge requests run on every selection, whether or not permissions were already held.
            getBadge();
            getBadgeEject();
            MobclickAgent.onPageStart("RadPage");
        } else {
            Common.isReading = false;
            if (!TextUtils.isEmpty(Common.BACKUP_SIGN_IN_DATE)) {
                Common.BACKUP_SIGN_IN_DATE = "";
            }
            if (bookPlayer != null) { bookPlayer.doCleanPlayer(); }
            handleHistory();
            MobclickAgent.onPageEnd("RadPage");
        }
        if (glSurface != null) glSurface.doTabSwitch(selected);
        onDisplay(cutTab);
        updatePreview(false);
    }

    /**
     * Delegates to the player with false; nothing happens before a player has been obtained.
     */
    public void handleHistory() {
        if (bookPlayer != null) bookPlayer.handleHistory(false);
    }

    @Override
    public void onTabLogout() {
        Log.d("ImageAiView","onTabLogout");
        if (Common.isReading) Common.isReading = false;
        // Logout is handled as a deselection, with the reading flag cleared first.
        setTabSelected(false, null);
    }

    @Override
    public void onClick(final View v) {
        Log.d("ImageAiView","onClick");
        if (v.getId() == R.id.problem) {
            guideManager.showDoubtGuide(this);
        } else if (v.getId() == R.id.ar_anim_view) {
            // Tapping the pet plays the happy_spin animation through the handler.
            doChangeAnim(R.array.happy_spin);
        } else if (v.getId() == R.id.prize_view) {
            ClickEffect.viewClicked(v, 0.7f);

            String token = MainApp.getInfo4Account("token");
            if (eggExchangeWindow == null) {
                // The exchange window is created once, with the token current at the first tap,
                // and reused afterwards; it reports egg changes back through onUpdateEggData.
                eggExchangeWindow = new EggExchangeWindow(getContext(), this, token);
                eggExchangeWindow.setOnWindowsUpdateDataListener(this);
            }
            eggExchangeWindow.showPopupWindow();
        } else if (v.getId() == R.id.tv_test_point) {
            // eight quick taps toggle the camera preview
            long diff = System.currentTimeMillis() - mLastPressTime;
            // Taps are timed from the first tap of a run, since the early return leaves
            // mLastPressTime unchanged. Example: the first tap sets the baseline; each next tap
            // must land between 300 ms and 3000 ms after that baseline, and the eighth such tap
            // calls updatePreview(true). A tap outside that range, or the eighth, starts a new
            // run.
            if (diff > 300 && diff < 3000) {
                ++pressCount;
                if (pressCount >= 8) {
                    updatePreview(true);
                } else {
                    return;
                }
            }
            pressCount = 0;
            mLastPressTime = System.currentTimeMillis();
        } else if (v.getId() == R.id.customer) {
            doStartGameSelect();
        }
    }

    /**
     * Opens the customer service chat page in MemberActivity. The URL carries the user id plus a
     * JSON object with the stored user name and a remark holding platform, app version and device
     * model; the title and Bridge travel in the extras bundle.
     */
    private void doStartGameSelect() {
        Bridge bridge = new Bridge(true, true, false, true, false);
        bridge.backgroundResource = R.mipmap.member_title_bg;
        Intent gameVip = new Intent(getContext(), MemberActivity.class);
        Bundle bundle = new Bundle();

        JSONObject userMsg = new JSONObject();
        userMsg.put("tel", MainApp.getInfo4Account("USER_NAME"));
        userMsg.put("remark", "p=Android,v="+VersionUtil.getVersionName() + ",model=" + SystemUtil.getSystemModel());

        String url = "https://support.chat.example/chatim/YOUR_CHAT_ID?source='app'&userId="
                +MainApp.getInfo4Account("userID")+"&userMsg="+userMsg.toString();
        Log.d("智能客服",url);
        bundle.putString("url", url);
        bundle.putString("title", "客服");
        bundle.putSerializable("BRIDGE", bridge);
        gameVip.putExtras(bundle);
        getContext().startActivity(gameVip);
    }

    /**
     * Sticky main-thread subscriber, so the last posted Member is also delivered at registration
     * in onFinishInflate, when selected is still false and it is ignored. Later updates attach the
     * surface only while this tab is selected and displayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMemberUpdate(Member changed) {
        Log.d("ImageAiView","onMemberUpdate");
        if (changed != null && selected && isDisplay) {
            Common.ismember = MainApp.isMember();
            attach(Common.ismember);
        }
    }

    /**
     * Decides whether recognizing future, given the current book, is stopped by a guide; true
     * means a guide was shown. Moving to a different book clears cutBookId so the switch guide can
     * appear again.
     */
    @Override
    public boolean doGuideFilter(ArBook future, ArBook current) {
        Log.d("ImageAiView","doGuideFilter");
        if (future == null) return false;
        Debug.D(this.getClass(), "doGuideFilter future " + future.toString());
        if (current != null)
            Debug.D(this.getClass(), "doGuideFilter current " + current.toString());
        if (future.getBookId() != cutBookId) cutBookId = 0;
        if (!isSignInOnToday() && current != null) {
            // Since future is not a game here, the XOR is true only when current is a game; so
            // before today's sign-in, leaving an unread game book for a non-game book shows the
            // switch-book guide.
            if (!future.isGame() && !current.isRead() && (future.isGame() ^ current.isGame())) {
                return onSwitchBookGuide(future);
            }
        }
        if (future.isGame()) {
            if (readProgressBar != null)
                readProgressBar.setVisibility(GONE);
            // Game books hide the reading progress bar and may get the repeat-read hint; that path
            // always returns false.
            return doUserGuide(future);
        } else {
            guideManager.hideSimpleHint();
        }
        return false;
    }

    /**
     * Each newly recognized book resets isRedBook so its egg prize can be earned once. The reading
     * progress bar is reset to empty and shown only for game types 1 or 2 while game_status is 0
     * or 1; every other book hides it.
     */
    @Override
    public void doHandleLoadBook(ArBook arBook) {
        Log.d("ImageAiView","doHandleLoadBook");
        Debug.D(this.getClass(), "识别到一本新的绘本...");
        if (arBook != null) {
            this.isRedBook = false;
            Debug.D(this.getClass(), "arBook 不是 null");
            if (arBook.isGame()) {
                if ((arBook.getGameType() == 1 ||
                        arBook.getGameType() == 2) &&
                        (Common.game_status == 1 ||
                                Common.game_status == 0)) {
                    if (readProgressBar != null) {
                        readProgressBar.updateProgress(null, 0);
                        readProgressBar.setVisibility(VISIBLE);
                        readProgressBar.setGameType(arBook.getGameType());
                        readProgressBar.setBookId(arBook.getBookId() + "");
                        // The threshold is scaled by 100 to match onReadProgress, which also
                        // multiplies by 100; e.g. a page sill of 0.8 gives a threshold of 80.
                        readProgressBar.setThreshold(Common.configuration.getPageSill() * 100);
                    }
                } else {
                    if (readProgressBar != null) {
                        readProgressBar.updateProgress(null, 0);
                        readProgressBar.setVisibility(GONE);
                    }
                }
            } else {
                if (readProgressBar != null) {
                    readProgressBar.updateProgress(null, 0);
                    readProgressBar.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * Signed in today means the latest sign-in date loaded by LoadGameSurvey equals today's date
     * in the same fixed format.
     */
    private boolean isSignInOnToday() {
        Log.d("ImageAiView","isSignInOnToday");
        String currentDate = TimeUtilHJ.formatWithFixed();
        return TextUtils.equals(Common.LATEST_SIGN_IN_DATE, currentDate);
    }

    /**
     * For a book already read, shows the repeat-read hint next to the pet; otherwise hides any
     * hint. It never blocks, returning false in both cases.
     */
    private boolean doUserGuide(ArBook arBook) {
        Log.d("ImageAiView","doUserGuide");
        if (arBook.isRead()) {
            String prompt = getContext().getString(R.string.repeat_read_hint);
            guideManager.showSimpleHint(animView, prompt);
            return false;
        }
        guideManager.hideSimpleHint();
        return false;
    }

    /**
     * Shows the paid game guide at most once per book in a row (guideOrigin) and once per day
     * (persisted date). Game type 1 selects one detail text and any other type the second; each @
     * in it is replaced by the book name, or removed when the name is null or empty.
     */
    private boolean onPayGameGuide(ArBook arBook) {
        Log.d("ImageAiView","onPayGameGuide");
        if (guideOrigin == arBook.getBookId()) return false;
        String last_date_string = Config.getInstance().popString("GAME_AD_TIME_BOOKAI", "");
        String cuttent_date = TimeUtilHJ.formatWithFixed();
        if (TextUtils.equals(last_date_string, cuttent_date)) return false;
        guideOrigin = arBook.getBookId();
        String name = arBook.getBookName();
        if (name == null || TextUtils.isEmpty(name)) name = "";
        String details = getContext().getString(arBook.getGameType() == 1 ?
                R.string.game_120_read_pay_details : R.string.game_second_read_pay_details);
        if (!TextUtils.isEmpty(details)) {
            details = details.replace("@", name);
        }
        guideManager.showGameGuide(this, GuideType.GAME_BUY, details);
        Config.getInstance().putString("GAME_AD_TIME_BOOKAI", cuttent_date);
        return true;
    }

    /**
     * Shows the game start guide once per book in a row and records that book's game type in
     * launcherGameType.
     */
    private boolean onLaunchGameGuide(ArBook arBook) {
        Log.d("ImageAiView","onLaunchGameGuide");
        if (launchOrigin == arBook.getBookId()) return false;
        launchOrigin = arBook.getBookId();
        launcherGameType = arBook.getGameType();
        guideManager.showGameGuide(this, GuideType.GAME_ON);
        return true;
    }

    /**
     * Shows the book switch guide unless it was already shown for this book; the id goes into both
     * cutBookId and Common.filterID, which onDismiss later clears depending on the user's choice.
     */
    private boolean onSwitchBookGuide(ArBook arBook) {
        Log.d("ImageAiView","onSwitchBookGuide");
        if (cutBookId == arBook.getBookId()) return false;
        Common.filterID = cutBookId = arBook.getBookId();
        guideManager.showGameGuide(this, GuideType.BOOK_CUT);
        return true;
    }

    /**
     * True when the calling thread's looper is the main looper.
     */
    private boolean isMainThread() {
        Log.d("ImageAiView","isMainThread");
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Audio requests are forwarded to the book player and dropped when either the audio or the
     * player is absent, e.g. before initSource or after releaseSource.
     */
    @Override
    public void doPlay(BaseAudio audio) {
        Log.d("ImageAiView","doPlay");
        if (audio != null && bookPlayer != null) {
            bookPlayer.doPlay(audio);
        }
    }

    @Override
    public void onPlayComplete(BaseAudio audio) {
        Log.d("ImageAiView","onPlayComplete");
    }

    @Override
    public void doRetestPlay(boolean isPlay) {
        Log.d("ImageAiView","doRetestPlay");
        if (bookPlayer != null) bookPlayer.doRetestPlay(isPlay);
    }

    @Override
    public boolean isPlaying() {
        Log.d("ImageAiView","isPlaying");
        return bookPlayer != null && bookPlayer.isPlaying();
    }

    @Override
    public void doStop() {
        Log.d("ImageAiView","doStop");
        if (bookPlayer != null) bookPlayer.doStop();
    }

    @Override
    public void doCleanPlayer() {
        Log.d("ImageAiView","doCleanPlayer");
        if (bookPlayer == null) return;
        bookPlayer.doCleanPlayer();
    }

    /**
     * Runs only while displayed. If the anim view does not accept the animation it is requeued
     * after 200 ms, repeating until accepted or the view is hidden. The download progress bar is
     * visible only during the downloading animation.
     */
    private void doStartAnim(int arrayResId) {
        Log.d("ImageAiView","doStartAnim");
        if (animView == null || !isDisplay) return;
        if (!animView.startAnimation(arrayResId)) {
            doChangeAnim(arrayResId, 200);
        }
        if (arrayResId == R.array.downloading) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Animation changes go through the handler so they run on its thread even when triggered from
     * player or surface callbacks; nothing happens before onFinishInflate creates the handler.
     */
    private void doChangeAnim(int arrayResId) {
        Log.d("ImageAiView","doChangeAnim");
        if (handler == null) return;
        Message msg = handler.obtainMessage(0x100);
        msg.arg1 = arrayResId;
        handler.sendMessage(msg);
    }

    private void doChangeAnim(int arrayResId, int delay) {
        Log.d("ImageAiView","doChangeAnim");
        if (handler == null) return;
        Message msg = handler.obtainMessage(0x100);
        msg.arg1 = arrayResId;
        handler.sendMessageDelayed(msg, delay);
    }

    private void doStopAnimation() {
        Log.d("ImageAiView","doStopAnimation");
        if (animView != null) animView.stopAnimation(false);
    }

    /**
     * Rewards only tracked reading: the progress bar must be visible, as doHandleLoadBook makes it
     * for eligible game books, and the tab selected. A book the caller reports as read, or one
     * already rewarded since it was recognized, earns nothing.
     */
    @Override
    public void onReadFinish(String bookId, boolean readed) {
        Log.d("ImageAiView","onReadFinish");
        if (readProgressBar == null || readProgressBar.getVisibility() != VISIBLE) {
            String notice = "user not launch 120 game game_status=" + Common.game_status + " bookId=" + bookId;
            Debug.D(this.getClass(), notice);
            return;
        }
        if (!selected) {
            Debug.D(this.getClass(), "read table is not selected!!!");
            return;
        }

        if (readed) {
            Debug.D(this.getClass(), "this book have read bookID=" + bookId);
        } else {
            if (!isRedBook) getPrizeFromRead();
        }
    }

    @Override
    public void onReadProgress(final String bookId, final float progress) {
        Log.d("ImageAiView","onReadProgress");
        if (readProgressBar != null) {
            // Progress arrives as a fraction and is shown in percent, e.g. 0.45 becomes 45, on the
            // same scale as the threshold.
            readProgressBar.updateProgress(bookId, progress * 100);
        }
    }

    /**
     * Claims the reading prize for the current game type. On success it marks the book rewarded
     * and sets the egg total to the prize plus the shown count, e.g. 5 shown and 2 gained gives 7
     * and drops 2 eggs; invalid or failed responses leave everything unchanged.
     */
    private void getPrizeFromRead() {
        Log.d("ImageAiView","getPrizeFromRead");
        Map map = new HashMap();
        map.put("taskType", "1");
        map.put("gameType", String.valueOf(readProgressBar.getGameType()));
        NetUtil.postToServer("https://api.kidbook.example/borrow/egg/gain/v2", MainApp.getInfo4Account("token"), new Gson().toJson(map), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Debug.D(this.getClass(), response.body());
                if (!ResponseUtil.isValidResponse(response)) return;

                TypeReference<MassBean<PrizeResult>> type = new TypeReference<MassBean<PrizeResult>>() {
                };
                MassBean<PrizeResult> bean = JSON.parseObject(response.body(), type);

                if (!ResponseUtil.isSuccessResponse(bean)) return;
                PrizeResult result = bean.getData();
                if (result == null) return;
                isRedBook = true;
                QBadgeView badgeView = prizeView.getBindView();
                refreshGameEgg(result.getEggNum() + badgeView.getBadgeNumber());
                if (result.getEggNum() > 0) eggView.startDrop(result.getEggNum());
            }
        });
    }

    @Override
    public void onPlayError(int code) {
        Log.d("ImageAiView","onPlayError");
        LogManager.d(TAG, "onPlayError code:" + code);
    }

    @Override
    public void onPlayStoped(BaseAudio stopedAudio) {
        Log.d("ImageAiView","onPlayStoped");
    }

    @Override
    public void onPlayStarted(BaseAudio playing) {
        Log.d("ImageAiView","onPlayStarted");
        // Maps the audio kind to a pet animation and hides the worn badge while a book is read
        // aloud or downloading; prompts and download results show it again. Other kinds change
        // nothing.
        switch (playing.audioType) {
            case HINT_SCAN_COVER:
                mIvBadge.setVisibility(VISIBLE);
                doChangeAnim(R.array.normalcy);
                break;
            case HINT_NEED_STUDY:
                mIvBadge.setVisibility(VISIBLE);
                doChangeAnim(R.array.normalcy);
                break;
            case READING_COVER:
            case READING_INSIDE:
                mIvBadge.setVisibility(GONE);
                doChangeAnim(R.array.reading);
                break;
            case HINT_TURN_PAGE:
                mIvBadge.setVisibility(VISIBLE);
                doChangeAnim(R.array.normalcy);
                break;
            case HINT_DOWNLOADING:
                mIvBadge.setVisibility(GONE);
                doChangeAnim(R.array.downloading);
                break;
            case HINT_DOWNLOAD_TIMEOUT:
                mIvBadge.setVisibility(VISIBLE);
                doChangeAnim(R.array.download_faild);
                break;
            case HINT_DOWNLOAD_SUCCESS:
                mIvBadge.setVisibility(VISIBLE);
                doChangeAnim(R.array.download_finish);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateProgress(float progress) {
        Log.d("ImageAiView","onUpdateProgress");
        Debug.D(this.getClass(), "onUpdateProgress111222 " + progress);
        // Drives the download progress bar, which doStartAnim only shows during the downloading
        // animation.
        progressBar.setSmoothPercent(progress);
    }

    @Override
    public void onUpdateAnimation(int arrayResId) {
        Log.d("ImageAiView","onUpdateAnimation");
        doChangeAnim(arrayResId);
    }

    /**
     * Engine initialization failure is only logged; the surface is still created and, for members,
     * attached.
     */
    void initView() {
        if (!ArEmcee.initialize(mainActivity)) {
            LogManager.e("EasyAR", "Easy Engine initialize Failed.");
        }
        glSurface = new GlSurface(mainActivity);
        glSurface.setImageAiView(this);
        attach(Common.ismember);
    }

    /**
     * Starts recognition and audio for a displayed view, but only after permissions were granted.
     * The surface is built once; the player is fetched from the app when missing (releaseSource
     * drops it) and told this view is showing, then the surface gets this view as its play control
     * and resumes.
     */
    public void initSource() {
        if (!this.permissionsStatus) {
            return;
        }
        Log.d("ImageAiView","initSource");
        if (isFirst) {
            initView();
            isFirst = false;
        }
        if (bookPlayer == null)
            bookPlayer = MainApp.instances.getBookPlayer();
        if (bookPlayer != null) {
            bookPlayer.onViewShow(this, this);
        }
        if (glSurface != null) {
            glSurface.setIPlayControl(this);
            glSurface.onResume();
        }
    }

    /**
     * Reverse of initSource: adjusts the duration, pauses the surface and removes its play
     * control, lets the player quit and forgets it so the next initSource fetches it again, and
     * stops the pet animation.
     */
    public void releaseSource() {
        Log.d("ImageAiView","releaseSource");
        resetDuration(-35000);
        if (  glSurface != null) {
            glSurface.onPause();
            glSurface.setIPlayControl(null);
        }
        if (bookPlayer != null) { bookPlayer.onViewQuit(); bookPlayer = null; }
        doStopAnimation();
    }

    @Override
    public void cleanCache() {
        Log.d("ImageAiView","cleanCache");
        if (glSurface != null) glSurface.cleanCache();
    }

    @Override
    public void resetDuration(int diff) {
        Log.d("ImageAiView","resetDuration");
        if (glSurface != null) glSurface.resetDuration(diff);
    }

    @Override
    public boolean isCaptureTarget() {
        Log.d("ImageAiView","isCaptureTarget");
        return glSurface != null && glSurface.isCaptureTarget();
    }

    public void showFooterDrawer() {
        Log.d("ImageAiView","showFooterDrawer");
        if (guideManager == null) return;
        guideManager.showFooterDrawer(this,userBadges);
    }

    /**
     * Runs posted work on the handler thread: 0xFF stops the animation, 0x100 starts the animation
     * in arg1, 0x102 applies a display change from a TabCut and 0x103 updates the title from obj.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private final class HCallback implements Handler.Callback {
        @Override
        public synchronized boolean handleMessage(final Message msg) {
            Log.d("ImageAiView","handleMessage");
            switch (msg.what) {
                case 0xFF:
                    doStopAnimation();
                    break;
                case 0x100:
                    doStartAnim(msg.arg1);
                    break;
                case 0x102:
                    onDisplay(msg.obj);
                    break;
                case 0x103:
                    updateLoadBook(msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Applies a display change only when it differs from isDisplay, and registers or
         * unregisters the view with the home page. Showing may start the source unless a guide
         * defers it, and keeps the screen on; hiding closes display guides, releases the source
         * and clears the screen-on flag.
         */
        private synchronized void onDisplay(Object object) {
            Log.d("ImageAiView","onDisplay");
            if (object instanceof TabCut) {
                TabCut cutTab = (TabCut) object;
                if (isDisplay == cutTab.display) return;
                isDisplay = cutTab.display;
                if (homePage != null) homePage.doRegister(isDisplay, ImageAiView.this);
                if (isDisplay) {
                    if (!doUserGuide(cutTab.guideUse, cutTab.type)) {
                        initSource();
                    }
                    mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    guideManager.hideDisplayGuide();
                    releaseSource();
                    mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    /**
     * Sets the bottom margin of the reading layout, whose parameters must be LinearLayout ones for
     * the cast to hold. Positive values are applied 150 ms later through a Handler bound to the
     * calling thread's looper; zero or negative ones immediately.
     */
    public void upLayout(int dp) {
        if (dp > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
                    params.bottomMargin = dp;
                    mRlLayout.setLayoutParams(params);
                }
            }, 150);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
            params.bottomMargin = dp;
            mRlLayout.setLayoutParams(params);
        }
    }

    /**
     * Restores the worn badge after a try-on, or clears the image when none is worn.
     */
    public void resetBadge(){
        if (!TextUtils.isEmpty(wearBadge)){
            Glide.with(getContext()).load(wearBadge).into(mIvBadge);
        } else {
            mIvBadge.setImageDrawable(null);
        }
    }

    /**
     * Loads the badge image and records it as worn only when the URL is non-empty and differs from
     * the current one, so repeated calls with the same badge don't reload it.
     */
    public void wearBadge(UserBadge badge){
        String url = badge.getBadgeGainUrl();
        if (!TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(wearBadge)){
                wearBadge = url;
                Glide.with(getContext()).load(wearBadge).into(mIvBadge);
            } else if (!url.equals(wearBadge)){
                wearBadge = url;
                Glide.with(getContext()).load(wearBadge).into(mIvBadge);
            }
        }
    }

    /**
     * Previews a badge on the same image view without touching wearBadge, so resetBadge can bring
     * back the worn one.
     */
    public void tryOnBadge(UserBadge badge){
        String url = badge.getBadgeGainUrl();
        if (!TextUtils.isEmpty(url)){
                tryOnBadge = url;
                Glide.with(getContext()).load(tryOnBadge).into(mIvBadge);
        }
    }

    /**
     * Grows the pet by a fixed step of 1/240, plays the eating animation and lowers the bag by
     * one; the bag count only changes when a survey is loaded.
     */
    public void feedPet() {
        Log.d("ImageAiView","feedPet");
        animView.updatePetGrowth(0.004166667F);
        doChangeAnim(R.array.eating);
        refreshGameBag(gameSurvey != null ? gameSurvey.getBag() - 1 : 0);
    }

    public void updateGameSurvey(GameSurvey data) {
        Log.d("ImageAiView","updateGameSurvey");
        if (data != null) {
            refreshGameBag(data.getBag());
            refreshGameEgg(data.getEgg());
        }
    }

    public void showPosterDrawer(GuideType guideType) {
        Log.d("ImageAiView","showPosterDrawer");
        if (guideManager != null)
            guideManager.showPosterDrawer(this, guideType);
    }

    public boolean gotoPayGame() {
        Log.d("ImageAiView","gotoPayGame");
        startActiveExplain();
        return true;
    }
    public boolean gotoPaySecondGame() {
        Log.d("ImageAiView","gotoPaySecondGame");
        startSecondActivityExplain();
        return true;
    }
    /**
     * Game status 2 blocks feeding with the pay hint. Otherwise feeding is allowed when the loaded
     * survey reports enough feed; without a survey it is refused and the convert-feed hint shown.
     */
    public boolean hasAmpleFeed() {
        Log.d("ImageAiView","hasAmpleFeed");
        if (Common.game_status == 2) {
            String prompt = getContext().getString(R.string.game_pay_hint);
            prompt = prompt.replace("@", "开通");
            guideManager.showSimpleHint(animView, prompt);
            return false;
        }
        boolean ampleFeed = gameSurvey != null && gameSurvey.hasAmpleFeed();
        if (!ampleFeed && guideManager != null) {
            String prompt = getContext().getString(R.string.convert_feed_hint);
            guideManager.showSimpleHint(animView, prompt);
        }
        return ampleFeed;
    }

    /**
     * Picks the day or night set of backgrounds, filling and status bar color. Each resource is
     * applied only when it differs from the id cached in its field; the local currStatusBarBgId
     * shadows the field, hence the this. comparison. The falling leaf and spot views always get
     * the new mode.
     */
    @Override
    public void onTimeChange(boolean isDaytime) {
        Log.d("ImageAiView","onTimeChange");
        int iBgId, iBgId1, fBgId, currStatusBarBgId;
        if (!isDaytime) {
            iBgId = R.drawable.read_bg_night;
            iBgId1 = R.mipmap.read_bg_night_1;
            fBgId = R.drawable.shape_night_filling;
            currStatusBarBgId = R.color.discern_actionbar_night_bg;
        } else {
            iBgId = R.drawable.read_bg_day;
            iBgId1 = R.mipmap.read_bg_day_1;
            fBgId = R.drawable.shape_day_filling;
            currStatusBarBgId = R.color.discern_actionbar_day_bg;
        }

        if (currImageSource != iBgId) {
            readBgView.setImageResource(iBgId);
            readBgView1.setImageResource(iBgId1);
            currImageSource = iBgId;
        }

        if (currFillingId != fBgId) {
            fillingView.setBackgroundResource(fBgId);
            currFillingId = fBgId;
        }

        if (this.currStatusBarBgId != currStatusBarBgId) {
            StatusBarUtil.setColor(mainActivity, getResources().getColor(currStatusBarBgId), 0);
            StatusBarUtil.setDarkMode(mainActivity);
            this.currStatusBarBgId = currStatusBarBgId;
        }
        leafView.setDayTime(isDaytime);
        spotView.setDayTime(isDaytime);
    }

    /**
     * Returns the status bar color last applied by onTimeChange; before any is applied it follows
     * the receiver, falling back to night when the receiver is null.
     */
    public Integer getStatusBarColorId(TimeChangeReceiver receiver) {
        Log.d("ImageAiView","getStatusBarColorId");
        int colorId;
        switch (currStatusBarBgId) {
            case R.color.discern_actionbar_night_bg:
            case R.color.discern_actionbar_day_bg:
                colorId = currStatusBarBgId;
                break;
            default:
                colorId = receiver != null && receiver.isDaytime() ? R.color.discern_actionbar_day_bg : R.color.discern_actionbar_night_bg;
                break;
        }
        return colorId;
    }

    // 问题反馈
    public void doHandleFeedBack(final int eId, final String explain) {
        Log.d("ImageAiView","doHandleFeedBack");
        // Rebuilds the zip of the external logger folder (the old zip is deleted first), uploads
        // it under a per-user folder named with the current minute, then logs the entry id,
        // explanation and uploaded path to the server. A zip, I/O or upload failure shows the
        // failure toast; only a successful final log call shows the success toast.
        try {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String srcDirPath = rootDir + "/logger/";
            String targetFilePath = rootDir + "/logger.zip";
            FileUtils.deleteFile(targetFilePath);
            boolean finished = ZipUtils.zipFile(srcDirPath, targetFilePath);
            if (!finished) {
                PostToast.show("问题反馈失败", R.drawable.sad_image);
                return;
            }
            String dirURL = "logger/" + MainApp.getInfo4Account("USER_NAME") + "/";
            String fileURL = dirURL + TimeUtilHJ.date2String(new Date(), "yyyy-MM-dd HH:mm") + ".zip";
            MainApp.instances.getOssManager().uploadOSSFile(targetFilePath, fileURL, new JD.OnFileUploadFinish() {
                @Override
                public void onFileUploadFinish(boolean success, final int code, String msg, final String fileURL) {
                    if (!success) {
                        PostToast.show("问题反馈失败", R.drawable.sad_image);
                        return;
                    }
                    NetUtil.logToServer(new LogBean(eId, explain, fileURL), new TextListener(MainApp.instances) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            PostToast.show("问题反馈成功", R.drawable.happy_image);
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            PostToast.show("问题反馈失败", R.drawable.sad_image);
        }
    }

    @Override
    public void onUpdateEggData(int arNum) {
        refreshGameEgg(arNum);
    }

    /**
     * Shows the recognized book name as the title, with a fallback text for an empty name; any
     * other object restores the default title.
     */
    private void updateLoadBook(Object object) {
        Log.d("ImageAiView","updateLoadBook");
        if (tvTitle == null) return;
        String name;
        if (object instanceof ArBook) {
            name = ((ArBook) object).getBookName();
            name = StringUtil.isEmpty(name) ? "未知书名" : name;
        } else {
            name = "伴读";
        }
        tvTitle.setText(name);
    }

    /**
     * Starts the source only when all requested permissions were granted in this result; a partial
     * grant leaves permissionsStatus unchanged.
     */
    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(this.getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
        if (perms.size() == PERMISSIONS.length) {
            permissionsStatus = true;
            initSource();
        }
    }

    /**
     * A refusal only shows a toast; the source stays unstarted until permissions are granted.
     */
    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(this.getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        PostToast.show("由于您没有同意权限申请，无法正常使用伴读。");
    }
}
