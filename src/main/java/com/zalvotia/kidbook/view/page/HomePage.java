/*
 * Runs the app's home screen as a FrameLayout page on the Desktop view stack, switching between
 * five tab content views under a bottom tab bar. The constructor starts account, update and
 * popup-check work. onFinishInflate maps each content view by its container id and selects the
 * book tab. Every tab switch goes through trySelectLayout, where the current tab may veto the
 * change, then selectLayout shows the chosen container, recolors the bar and sets the status bar.
 * onPageShown and onPageDismiss track visibility in isShow, register for EventBus events and route
 * DynamicBean data to a tab; logout resets every tab and clears the selection.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ILogout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.ViewUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AddBabyActivity1;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.ayyfxactivity.SettingActivity;
import com.zalvotia.kidbook.bean.BookCategoryBean;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.SnBindDataBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.BookCategory;
import com.zalvotia.kidbook.category.KidbookCategory;
import com.zalvotia.kidbook.category.StoryCategory;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintBabyInfoDialog;
import com.zalvotia.kidbook.discern.ITimeListener;
import com.zalvotia.kidbook.discern.ImageAiView;
import com.zalvotia.kidbook.discern.SmashGuide;
import com.zalvotia.kidbook.discern.TimeChangeReceiver;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.MyView;
import com.zalvotia.kidbook.view.PictureBookView;
import com.zalvotia.kidbook.view.StoreView;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class HomePage extends FrameLayout implements ClickHoldAttacher.OnClickHoldedListener,
        Desktop.OnPageShownListener, Desktop.OnPageDismissListener, Desktop.OnBackKeyPressed,
        BaseQuickAdapter.OnItemClickListener, ITab.IIntercept, ILogout, Desktop.OnActivityResult,
        PagePermissionCallbacks {
    /**
     * Course-type values that onPageShown compares with DynamicBean.getCourseType() to decide
     * whether to open the team tab or the hear tab.
     */
    public final static String TOSTORE = "toStore";
    public final static String TODYNAMIC = "toDynamic";
    public static final String MESSGE_HINT = "MESSGE_HINT";

    private StoreView hearLayout;

    private MyView mineLayout;
    private ImageAiView identifyView;
    private DynamicView teamView;
    private PictureBookView pictureBookView;
    private Desktop mDesktop;
    private FrameLayout mLayoutFL;

    private LinearLayout ll_search;
    private AppStatusBar statusBar;
    private SmashGuide smashGuide;

    /**
     * Tab content views keyed by the ids they carry inside homePage_layoutFL, so selectLayout can
     * look up the target tab and match children by getId() with the same key.
     */
    private Map<Integer, ITab> map = new HashMap<>();

    private TextView tv_tab_read;
    private TextView tv_tab_book;
    private TextView tv_tab_team;
    private TextView tv_tab_hear;
    private TextView tv_tab_mine;
    /**
     * Currently selected tab. It is null before the first selection and after logout, so the next
     * selectLayout treats any id as a change and trySelectLayout skips the intercept check.
     */
    private ITab selectTab = null;

    private ImageView iv_tab_read;
    private ImageView iv_tab_book;
    private ImageView iv_tab_team;
    private ImageView iv_tab_hear;
    private ImageView iv_tab_mine;

    private ImageView iv_update;
    /**
     * Bottom-bar labels in the fixed order book, read, team, hear, mine; changeTabSelect walks
     * this array to recolor them.
     */
    private TextView[] tabArray = new TextView[5];
    private String TAG = getClass().getSimpleName();
    private TextView user_point_tv;
    private SH sh;
    /**
     * True from onPageShown until any onPageDismiss; a popup reply that arrives while it is false
     * shows no dialog.
     */
    private boolean isShow = false;

    private TextView tv_read_num;
    private TextView tv_read_time;
    private Animation mAnimation;
    private MainActivity mainActivity;
    private View mainTabBar;
    /**
     * Field initializers run after FrameLayout's constructor, so getResources() is usable here;
     * the read label ignores both colors and is always drawn white.
     */
    private int normal_tab_text_color = getResources().getColor(R.color.color_888888);
    private int select_tab_text_color = getResources().getColor(R.color.color_4FAEFF);

    private View mTabReadBg;

    public Desktop getmDesktop() {
        return mDesktop;
    }

    private String localUserId;
    private TimeChangeReceiver timeChangeReceiver;

    public HomePage(Context context) {
        this(context, null);
    }

    public HomePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Marks the session as logged in as soon as the home page is built, before any tab exists.
        sh = new SH(getContext());
        sh.put("ISLOGIN", true);
        localUserId = MainApp.getInfo4Account(getContext(), "userID");
        // Starts the two-step popup check. The reply can arrive before onPageShown sets isShow,
        // which is why showHintBabyInfoDialog checks isShow again.
        getHintBabyInfoDialogStatus();
        // The context must be an Activity, or this cast throws ClassCastException; the callback
        // only logs when no update is found.
        new VersionUtil((Activity) getContext(), true, new VersionUtil.VersionCallBack() {
            @Override
            public void notUpdate() {
                LogManager.d(getClass().getSimpleName(), "没有更新");
            }
        });
        MainApp.instances.doUpdateMember(false);
        MainApp.instances.getBookPlayer().handleHistory(false);
        MainApp.instances.cleanDiskLogs();
    }


    /**
     * Forwards to the time receiver created in onFinishInflate; a call made before inflation
     * finishes does nothing because the receiver is still null.
     */
    public void doRegister(boolean isDo, ITimeListener iTimeListener) {
        if (timeChangeReceiver != null) {
            timeChangeReceiver.doRegister(isDo, iTimeListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLayoutFL = findViewById(R.id.homePage_layoutFL);

        pictureBookView = mLayoutFL.findViewById(R.id.home_fl_tab_book);
        hearLayout = mLayoutFL.findViewById(R.id.home_fl_tab_hear);
        mineLayout = mLayoutFL.findViewById(R.id.home_fl_tab_mine);
        identifyView = mLayoutFL.findViewById(R.id.home_fl_tab_read);
        teamView = mLayoutFL.findViewById(R.id.home_fl_tab_team);


        // Keys are the container ids, the same values selectLayout compares against each child's
        // id to set visibility.
        map.put(R.id.home_fl_tab_book, pictureBookView);
        map.put(R.id.home_fl_tab_read, identifyView);
        map.put(R.id.home_fl_tab_team, teamView);
        map.put(R.id.home_fl_tab_hear, hearLayout);
        map.put(R.id.home_fl_tab_mine, mineLayout);



        tv_tab_book = findViewById(R.id.home_tv_tab_book);
        tv_tab_read = findViewById(R.id.home_tv_tab_read);
        tv_tab_team = findViewById(R.id.home_tv_tab_team);
        tv_tab_hear = findViewById(R.id.home_tv_tab_hear);
        tv_tab_mine = findViewById(R.id.home_tv_tab_mine);
        iv_tab_book = findViewById(R.id.home_iv_tab_book);
        iv_tab_read = findViewById(R.id.home_iv_tab_read);
        iv_tab_team = findViewById(R.id.home_iv_tab_team);
        iv_tab_hear = findViewById(R.id.home_iv_tab_hear);
        iv_tab_mine = findViewById(R.id.home_iv_tab_mine);
        mainTabBar = findViewById(R.id.main_tab_bar);

        //初始化tab
        tabArray[0] = tv_tab_book;
        tabArray[1] = tv_tab_read;
        tabArray[2] = tv_tab_team;
        tabArray[3] = tv_tab_hear;
        tabArray[4] = tv_tab_mine;

        // Only these three tabs get a reference back to this page; the team and hear views are
        // never given one here.
        identifyView.setHomePage(this);
        mineLayout.setHomePage(this);
        pictureBookView.setHomePage(this);

        // Created after identifyView is found because the receiver is bound to that view;
        // ChangeTab and changeStatusBar pass it to identifyView.getStatusBarColorId for the read
        // tab's status bar color.
        timeChangeReceiver = new TimeChangeReceiver(MainApp.instances.getBaseContext(), identifyView);

        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_tab);



        // The host context must be MainActivity; status bar calls, logout registration and
        // permission callbacks all go through this reference.
        mainActivity = (MainActivity) getContext();
        Common.isReading = false;


        iv_update = findViewById(R.id.iv_update);
        tv_read_num = findViewById(R.id.tv_read_num);
        tv_read_time = findViewById(R.id.tv_read_time);
        mTabReadBg = findViewById(R.id.home_iv_tab_read_bg);

        // Registers for logout so onUserLogout can reset every tab.
        mainActivity.addILogout(this);

        // The first selection passes through trySelectLayout with selectTab still null, so no tab
        // can intercept it and the book tab always opens first.
        trySelectLayout(R.id.home_fl_tab_book, null);
    }

    /**
     * Searches from the view's root for the homePage id and returns null when nothing is found or
     * the view found is not a HomePage.
     */
    public static HomePage findHomePage(View view) {
        View viewById = ViewUtil.findViewByIdFromChildRoot(view, R.id.homePage);
        if (viewById instanceof HomePage) {
            return (HomePage) viewById;
        }
        return null;
    }

    /**
     * Switches tabs unless the currently selected tab vetoes it. A tab that intercepts receives
     * this page as its IIntercept and can later complete the switch through onBanIntercept, which
     * skips this check.
     */
    public void trySelectLayout(int id, Object data) {
        //判断是否要拦截
        if (selectTab != null && selectTab.isTabSelected()) {
            if (selectTab.onIntercept(id, this)) {
                return;
            }
        }
        selectLayout(id, data);
    }

    /**
     * Deselects the old tab and selects the new one, passing data to both, then updates the bar
     * icons and status bar and toggles container visibility. Reselecting the current tab does
     * nothing, and its data is dropped.
     */
    private void selectLayout(int id, Object data) {
        ITab layout = map.get(id);
        if (layout != selectTab) {
            if (selectTab != null) {
                selectTab.setTabSelected(false, data);
            }
            // 选中
            layout.setTabSelected(true, data);
            selectTab = layout;
            ChangeTab(id);
            // For example, with seven children in mLayoutFL the count becomes five, so only the
            // first five children are shown or hidden. The last two must stay the bars, or a
            // content view would never be toggled.
            int newChildCount = 0;
            if (mLayoutFL != null) {
                newChildCount = mLayoutFL.getChildCount();
            }
            //去除 下面 tab_bar 和  toos_title_bar
            newChildCount -= 2;
            for (int i = 0; i < newChildCount; i++) {
                View child = mLayoutFL.getChildAt(i);
                if (child != null) {
                    // Exactly one content child, the one whose id equals the target key, stays
                    // visible; the rest become GONE and take no layout space.
                    child.setVisibility(id == child.getId() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Sets every tab icon to its normal or selected image, recolors the labels, resizes the read
     * tab background, and picks the status bar. The read icon uses the same image in every case,
     * and only the read tab uses dark status bar mode.
     */
    private void ChangeTab(int id) {

        switch (id) {
            case R.id.home_fl_tab_book:
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_select);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);
                changeTabSelect(tv_tab_book);
                changeTabReadBg(false);
                int color = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, color, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_read:
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);
                changeTabSelect(tv_tab_read);
                changeTabReadBg(true);
                // The read tab's status bar color comes from identifyView and depends on the time
                // receiver, so it can differ from the white used by every other tab.
                int statusColorId = identifyView.getStatusBarColorId(timeChangeReceiver);
                int readColor = getResources().getColor(statusColorId);
                StatusBarUtil.setColor(mainActivity, readColor, 0);
                StatusBarUtil.setDarkMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_hear:
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_select);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);
                changeTabSelect(tv_tab_hear);
                changeTabReadBg(false);
                int hearColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, hearColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;

            case R.id.home_fl_tab_mine:
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_normal);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_select);
                changeTabSelect(tv_tab_mine);
                changeTabReadBg(false);
                int mineColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, mineColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
            case R.id.home_fl_tab_team:
                iv_tab_book.setImageResource(R.mipmap.ic_tab_book_normal);
                iv_tab_read.setImageResource(R.mipmap.ic_tab_read);
                iv_tab_team.setImageResource(R.mipmap.ic_tab_community_select);
                iv_tab_hear.setImageResource(R.mipmap.ic_tab_store_normal);
                iv_tab_mine.setImageResource(R.mipmap.ic_tab_my_normal);
                changeTabSelect(tv_tab_team);
                changeTabReadBg(false);
                int teamColor = getResources().getColor(R.color.color_FFFFFF);
                StatusBarUtil.setColor(mainActivity, teamColor, 0);
                StatusBarUtil.setLightMode((Activity) getContext());
                break;
        }
    }

    /**
     * Enlarges the read tab's round background and pushes its icon and label down when the read
     * tab is selected. For example, the background goes from dp_53 to dp_58 square, the icon top
     * margin from dp_19 to dp_22, and the label from dp_0 to dp_3.
     */
    private void changeTabReadBg(boolean isRead) {
        if (mTabReadBg == null) {
            return;
        }

        int width = (int) getResources().getDimension(R.dimen.dp_53);
        int topMarginIcon = (int) getResources().getDimension(R.dimen.dp_19);
        int topMarginText = (int) getResources().getDimension(R.dimen.dp_0);
        if (isRead) {
            width = (int) getResources().getDimension(R.dimen.dp_58);
            topMarginIcon = (int) getResources().getDimension(R.dimen.dp_22);
            topMarginText = (int) getResources().getDimension(R.dimen.dp_3);
        }
        RelativeLayout.LayoutParams paramsReadBg = (RelativeLayout.LayoutParams) mTabReadBg.getLayoutParams();
        paramsReadBg.width = width;
        paramsReadBg.height = width;
        mTabReadBg.setLayoutParams(paramsReadBg);

        RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) iv_tab_read.getLayoutParams();
        paramsIcon.topMargin = topMarginIcon;
        iv_tab_read.setLayoutParams(paramsIcon);

        RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) tv_tab_read.getLayoutParams();
        paramsText.topMargin = topMarginText;
        tv_tab_read.setLayoutParams(paramsText);
    }

    /**
     * Colors the selected label with the select color and the others with the normal color, but
     * the read label is always forced to white. For example, selecting hear gives book normal,
     * read white, team normal, hear select and mine normal.
     */
    private void changeTabSelect(TextView select) {
        if (select == null) {
            return;
        }
        int resultColor = normal_tab_text_color;
        for (TextView tabTv : tabArray) {
            if (tabTv == select) {
                resultColor = select_tab_text_color;
            } else if (resultColor != normal_tab_text_color) {
                resultColor = normal_tab_text_color;
            }
            if (tabTv.getId() == R.id.home_tv_tab_read) {
                resultColor = ContextCompat.getColor(getContext(), R.color.color_FFFFFF);
            }
            tabTv.setTextColor(resultColor);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    public boolean hasOnClickListeners() {
        return super.hasOnClickListeners();
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        return super.showContextMenuForChild(originalView);
    }

    /**
     * Maps a held click on a tab container to a tab switch; ids not listed do nothing, and every
     * case returns false.
     */
    @Override
    public boolean onClickHolded(View v, String tag) {
        if (v == null) {
            return false;
        }
        switch (v.getId()) {
            case R.id.home_fl_tab_book:
                trySelectLayout(R.id.home_fl_tab_book, null);
                break;
            case R.id.home_fl_tab_team:
                trySelectLayout(R.id.home_fl_tab_team, null);
                break;
            case R.id.home_fl_tab_read:
                trySelectLayout(R.id.home_fl_tab_read, null);
                break;
            case R.id.home_fl_tab_hear:
                trySelectLayout(R.id.home_fl_tab_hear, null);
                break;
            case R.id.home_fl_tab_mine:
                trySelectLayout(R.id.home_fl_tab_mine, null);
                break;
        }
        return false;
    }


    @Override
    public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
        if (mDesktop == null) {
            return;
        }
        if (perms.size() == MainActivity.PERMISSIONS.length) {
        }
    }

    @Override
    public boolean onPageBackKeyPressed() {
        return false;
    }

    /**
     * 视图 栈 页面 展示出来
     *
     * @param desktop
     */
    @Override
    public void onPageShown(Desktop desktop, int pageId, View currentView, Object data, StatusbarAttrs statusbarAttrs) {
        // Reacts only when the home page itself is shown; other pages on the stack are ignored.
        if (pageId != R.layout.page_home) {
            return;
        }
        isShow = true;
        try {
            // EventBus throws if the same subscriber registers twice, and this page can be shown
            // repeatedly, so a failed register is only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity activity = (MainActivity) getContext();
        // Permission results from MainActivity are routed here only while the home page is shown;
        // onPageDismiss clears this hook again.
        activity.setPagePermissionCallbacks(this);
        boolean hasPermissions = hasPermissions();
        if (!hasPermissions) { // 还没有打开这个权限
            // Request code 123 asks for the full MainActivity.PERMISSIONS set whenever any of them
            // is missing.
            EasyPermissions.requestPermissions((MainActivity) getContext(), getContext().getString(R.string.rationale_permissions), 123,
                    MainActivity.PERMISSIONS);
        }
        // Restores the status bar for the current tab, because another page on the stack may have
        // changed it.
        changeStatusBar();
        mDesktop = desktop;
        SettingActivity.setDesktop(desktop);
        // Replaces the preferences helper made in the constructor with a fresh one for the current
        // context.
        sh = new SH(getContext());
        statusBar = mDesktop.getAppStatusBar();
        if (identifyView!=null){
            identifyView.onHostDisplay(true);
        }

        // Shown data can redirect to a tab: a course type equal to TODYNAMIC opens the team tab
        // with the bean, TOSTORE opens the hear tab, and an empty or other type stays on the
        // current tab.
        if(data instanceof DynamicBean){
            DynamicBean b = (DynamicBean) data;
            if (b != null) {
                String targetPage = b.getCourseType();
                if (TextUtils.isEmpty(targetPage)) {
                    return;
                }
                if (targetPage.equals(TODYNAMIC)) {
                    toDynamic(b);
                } else if (targetPage.equals(TOSTORE)) {
                    toStore();
                }
            }
        }
    }

    public boolean hasPermissions() {
        return EasyPermissions.hasPermissions(getContext(), MainActivity.PERMISSIONS);
    }

    /**
     * Same status bar choice as ChangeTab, but based on selectTab rather than an id: dark mode
     * with identifyView's color for the read tab, otherwise light mode on white.
     */
    private void changeStatusBar() {
        int color;
        if (selectTab == identifyView) {
            int statusBarColorId = identifyView.getStatusBarColorId(timeChangeReceiver);
            color = getResources().getColor(statusBarColorId);
            StatusBarUtil.setDarkMode(mainActivity);
        } else {
            StatusBarUtil.setLightMode(mainActivity);
            color = getResources().getColor(R.color.color_FFFFFF);
        }
        StatusBarUtil.setColor(mainActivity, color, 0);
    }

    /**
     * First step of the popup check: the second request runs only when the reply has code 1 and
     * its data is exactly the string "true".
     */
    private void getHintBabyInfoDialogStatus() {
        NetUtil.getFromServer("https://api.storyhub.example/user/member/info/popup/eject", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                BaseObjectBean<String> objectBean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<String>>() {
                }.getType());
                if (objectBean.getCode() == 1 && objectBean.getData().equals("true")) {
                    getPopupInfo();
                }
            }
        });
    }

    /**
     * Second step: fetches the popup contents and hands them to the dialog when the reply code is
     * 1.
     */
    private void getPopupInfo() {
        NetUtil.getFromServer("https://api.storyhub.example/user/member/info/popup", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    BaseObjectBean<PopupInfo> baseObjectBean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<PopupInfo>>() {
                    }.getType());
                    if (baseObjectBean.getCode() == 1) {
                        PopupInfo popupInfo = baseObjectBean.getData();
                        showHintBabyInfoDialog(popupInfo);
                    }
                }
            }
        });
    }

    /**
     * Builds the popup only while the home page is shown. Confirm closes it and opens
     * AddBabyActivity1 with the popup info as an extra; close only dismisses it.
     */
    private void showHintBabyInfoDialog(PopupInfo popupInfo) {
        if (!isShow) {
            return;
        }
        HintBabyInfoDialog hintBabyInfoDialog = new HintBabyInfoDialog(getContext(), popupInfo);
        hintBabyInfoDialog.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
                Intent intent = new Intent(getContext(), AddBabyActivity1.class);
                intent.putExtra("PopupInfo", popupInfo);
                getContext().startActivity(intent);
            }
        });
        hintBabyInfoDialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
            }
        });
        // Showing a dialog on a finishing Activity fails, so the dialog is skipped in that case.
        if (!mainActivity.isFinishing()) {
            hintBabyInfoDialog.show();
        }
    }

    /**
     * Opens a screen based on the clicked item's type, and only when a Desktop is set and the
     * adapter returns an item.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = null;
        if (adapter != null) {
            data = adapter.getItem(position);
        }
        if (mDesktop != null && data != null) {
            // Picture-book categories and story categories each push their own page with the item
            // as data. Other BookCategory subclasses open nothing.
            if (data instanceof BookCategory) {
                if (data instanceof KidbookCategory) {//绘本种类
                    mDesktop.show(R.layout.page_kidbook_category, data);
                } else if (data instanceof StoryCategory) {//故事种类
                    mDesktop.show(R.layout.page_story_category, data);
                }
            } else if (data instanceof Book) {
                Book book = (Book) data;
                // Book type 1 opens PictureBookDetailsActivity with the book id, type 2 pushes the
                // story page, and any other type does nothing.
                switch (book.getBookType()) {
                    case 1://绘本
                        Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
                        intent.putExtra("bookId", book.getId());
                        getContext().startActivity(intent);
                        break;
                    case 2://故事
                        mDesktop.show(R.layout.page_story, data);
                        break;
                }
            }

            // A server category bean is converted into a KidbookCategory carrying its name, id and
            // picture url, then opened like a picture-book category.
            if (data instanceof BookCategoryBean) {

                BookCategoryBean categoryBean = (BookCategoryBean) data;
                KidbookCategory bookCategory = new KidbookCategory(
                        categoryBean.getCategoryName(),
                        categoryBean.getCategoryId(),
                        categoryBean.getPicUrl());
                mDesktop.show(R.layout.page_kidbook_category, bookCategory);
            }

        }

    }

    /**
     * Completes a switch that a tab first intercepted; calling selectLayout directly avoids asking
     * that tab again, and no data is passed.
     */
    @Override
    public void onBanIntercept(int layoutId) {
        selectLayout(layoutId, null);
    }

    /**
     * Lets every tab clear its own state, then drops the selection so the next trySelectLayout
     * selects again without interception, even for the same id.
     */
    @Override
    public void onUserLogout() {
        for (ITab layout : map.values()) {
            if (layout == null) {
                continue;
            }
            layout.onTabLogout();
        }
        if (selectTab != null) {
            selectTab = null;
        }
        MainApp.instances.setiMemberUpdate(null);
    }

    /**
     * 隐藏 视图 栈 页面
     *
     * @param desktop
     */

    @Override
    public void onPageDismiss(Desktop desktop, int pageId, View currentView) {
        // isShow drops for any dismissed page id, while the host callback and permission hook are
        // cleared only when the home page itself is dismissed.
        isShow = false;
        if (pageId == R.layout.page_home) {
            if (identifyView != null) {
                identifyView.onHostDisplay(false);
            }

            MainActivity activity = (MainActivity) getContext();
            activity.setPagePermissionCallbacks(null);
        }
    }

    /**
     * Both routes go through trySelectLayout, so the current tab can still veto them.
     */
    public void toStore() {
        trySelectLayout(R.id.home_fl_tab_hear, null);
    }

    public void toDynamic(DynamicBean data) {
        trySelectLayout(R.id.home_fl_tab_team, data);
    }

    public void RCImageView(View v) {
    }

    public interface RequestRespose {
        public void snRespose(SnBindDataBean.DataBean bean, boolean isRefresh);
    }

    /**
     * Forwards activity results only to the team tab, and only while it is visible; the same two
     * trailing children are skipped as in selectLayout. The team view must implement
     * Desktop.OnActivityResult for this cast.
     */
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        int newChildCount = 0;
        if (mLayoutFL != null) {
            newChildCount = mLayoutFL.getChildCount();
        }
        //去除 下面 tab_bar 和  toos_title_bar
        newChildCount -= 2;
        for (int i = 0; i < newChildCount; i++) {
            View child = mLayoutFL.getChildAt(i);
            if (child != null) {
                if (R.id.home_fl_tab_team == child.getId()) {
                    if (child.getVisibility() == View.VISIBLE) {
                        ((Desktop.OnActivityResult) child).onPageActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onPageShown so EventBus stops delivering to this page after
        // it leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(City bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                pictureBookView.setCity(bean.getName());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRead(CBundle bundle) {
        trySelectLayout(R.id.home_fl_tab_read, bundle);
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {
    }

}
