/*
 * The "my" tab page, built on a ConstraintLayout: it shows the account's avatar, name and masked
 * phone, the baby profile, VIP badges and an unread-message count. Data loads only when the view
 * becomes visible while its tab is selected. initData then rereads the token, draws the cached
 * member state and starts three server requests whose callbacks fill the bound views. EventBus
 * registration follows the Desktop page lifecycle: it is registered in onPageShown and
 * unregistered in onPageDismiss. While registered, sticky Member events reach onMemberUpdate.
 * Clicks open activities or web pages, some carrying the shared token or the last msgType.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AudioListActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity2.AboutActivity;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.activity2.BabyShelfActivity;
import com.zalvotia.kidbook.activity.FeedBackActivity;
import com.zalvotia.kidbook.activity2.KidbookActivity;
import com.zalvotia.kidbook.activity2.MsgActivity;
import com.zalvotia.kidbook.activity2.PersonalInfoActivity;
import com.zalvotia.kidbook.activity2.SearchActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.ayyfxactivity.SettingActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.MsgNumBean;
import com.zalvotia.kidbook.bean2.BabyInfo;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.HearMemberInfo;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IActivite;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.statistics.ReportWebActivity;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.zalvotia.kidbook.workspace.Desktop;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the host callbacks implemented here, the ones with effects are setTabSelected,
 * onVisibilityChanged, the page shown/dismiss pair and the host resume/pause pair; the rest are
 * empty or return fixed values.
 */
public class MyView extends ConstraintLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener,
        View.OnClickListener, ITab, Desktop.OnActivityResult, IActivite {
    /**
     * Unread-message badge, shown with the count only while the count is above zero.
     */
    @BindView(R.id.tv_point)
    TextView mTvPoint;
    //        点击事件
    @BindView(R.id.my_iv_listen_vip)
    ImageView myIvOpenListenVip;
    @BindView(R.id.my_iv_read_vip)
    ImageView myIvOpenReadVip;
    //        我的
    @BindView(R.id.my_iv_user_vip)
    ImageView myIvUserVip;
    @BindView(R.id.my_iv_user_avatar)
    RCImageView myIvUserAvatar;
    @BindView(R.id.my_tv_user_name)
    TextView myTvUserName;
    /**
     * Despite its prefix this is a TextView; it holds the phone number, masked when it has 11
     * digits.
     */
    @BindView(R.id.my_iv_user_phone)
    TextView myIvUserPhone;
    // 宝贝档案
    @BindView(R.id.my_iv_add_baby)
    ImageView myIvAddBaby;
    @BindView(R.id.my_iv_add_baby_name)
    TextView myIvAddBabyName;
    @BindView(R.id.my_iv_add_baby_age)
    TextView myIvAddBabyAge;
    /**
     * Null until initValue runs at the end of the constructor; the click and network callbacks
     * rely on it being set by then.
     */
    private Context mContext;
    private String TAG = "MyView";
    /**
     * Set only through setTabSelected and read in onVisibilityChanged to decide whether to load
     * data.
     */
    private boolean selected;
    /**
     * Account token sent with every request from initData, getVipData and getMsgNum, and appended
     * to the order page URL.
     */
    private String token;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks the ids up among this view's children.
        inflate(context, R.layout.view_my, this);
        ButterKnife.bind(this);
        initView();
        initListener();
        // mContext and token are first set here. They are still null in initView and initListener.
        initValue();
    }

    private void initValue() {
        mContext = getContext();
        // Read again on every show (initData), so a later login is picked up.
        token = MainApp.getInfo4Account("token");
    }

    private void initListener() {

    }

    private void initView() {

    }

    //  点击事件
    @OnClick({R.id.listen_layout_search, R.id.my_iv_read_vip})
    @Override
    public void onClick(View view) {
        // A quick repeat click is dropped before any activity is started.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.listen_layout_search:
                // mContext is always set by click time, because the constructor assigns it before
                // the view can be shown.
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.my_iv_read_vip:
                break;
        }
    }

    @Override
    public void onTabLogout() {
        // Logging out only deselects the tab, which ends the analytics page; views keep their last
        // contents.
        setTabSelected(false, null);
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public void setTabSelected(boolean selected, Object obj) {
        // Selecting the tab does not load data by itself; loading waits for the next visibility
        // change to VISIBLE.
        this.selected = selected;
        if (selected) {
            ((MainActivity) getContext()).addIActivite(this);
            MainApp.instances.setiMemberUpdate(null);
            // Each onPageStart here is matched by onPageEnd on deselection or on host pause.
            MobclickAgent.onPageStart("MyPage");
        } else {
            MobclickAgent.onPageEnd("MyPage");
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This fires for visibility changes of this view or an ancestor, so each time the tab
        // becomes visible again while selected, all data is fetched and redrawn.
        if (visibility == VISIBLE && selected) {
            initData();
            refreshAccountData();
        }
    }

    /**
     * The token is reread on each show so a login made since construction is used. onMemberUpdate
     * itself calls getVipData, so the VIP request is issued from there as well as on the next
     * line.
     */
    private void initData() {
        token = MainApp.getInfo4Account("token");
        LogManager.d("TOKEN==", "11=" + token);
        onMemberUpdate(MainApp.getMember(mContext));
        getVipData();
        getMsgNum();
        NetUtil.getFromServer("https://api.picturebook.example/user/member/baby/detail", token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    String body = response.body();
                    // The TypeReference is given BabyInfo.class so fastjson can resolve the
                    // generic data field of BaseObjectBean.
                    BaseObjectBean<BabyInfo> baseObjectBean = JSON.parseObject(body, new TypeReference<BaseObjectBean<BabyInfo>>(BabyInfo.class) {
                    });
                    // Code 1 means success. For other codes the toast shows the body's message.
                    if (baseObjectBean.getCode() == 1) {
                        BabyInfo babyInfo = baseObjectBean.getData();
                        if (babyInfo == null) {
                            return;
                        }
                        // Avatar precedence is: the avatar URL, then a default picked by gender,
                        // then a generic image when the gender is empty.
                        if (!TextUtils.isEmpty(babyInfo.getAvatar())) {
                            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, babyInfo.getAvatar(), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, myIvAddBaby);
                        } else {
                            if (!TextUtils.isEmpty(babyInfo.getBabyGender())) {
                                // Gender "2" picks the girl default; any other non-empty value,
                                // such as "1", picks the boy default.
                                if (babyInfo.getBabyGender().equals("2")) {
                                    myIvAddBaby.setImageResource(R.mipmap.img_baby_default_girl);
                                } else {
                                    myIvAddBaby.setImageResource(R.mipmap.img_baby_default_boy);
                                }
                            } else {
                                myIvAddBaby.setImageResource(R.drawable.image_my);
                            }
                        }
                        if (TextUtils.isEmpty(babyInfo.getBabyName())) {
                            myIvAddBabyName.setText("宝贝");
                        } else {
                            myIvAddBabyName.setText(babyInfo.getBabyName());
                        }
                        if (TextUtils.isEmpty(babyInfo.getBabyBirthday())) {
                            myIvAddBabyAge.setText("0岁");
                        } else {
                            // A birthday such as "2018-05-01" is parsed, and a negative age from a
                            // future date is shown as "0岁". If parsing fails, the stack trace is
                            // printed and the age text keeps its previous value.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = sdf.parse(babyInfo.getBabyBirthday());
                                int age = TimeUtilHJ.getAge(date);
                                if (age < 0) {
                                    age = 0;
                                }
                                myIvAddBabyAge.setText(age + "岁");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        String message = baseObjectBean.getMsg();
                        if (message == null) {
                            message = "信息获取失败";
                        }
                        PostToast.show(message);
                    }
                }
            }
        });
    }

    // 获取用户听力vip信息
    private void getVipData() {
        // This uses a plain StringCallback, so none of NewStringCallback's handling runs; the body
        // is parsed with Gson.
        NetUtil.getFromServer("https://api.picturebook.example/cms/member/choice/hear/info", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Gson gson = new Gson();
                TypeToken<BaseObjectBean<HearMemberInfo>> type = new TypeToken<BaseObjectBean<HearMemberInfo>>() {
                };
                BaseObjectBean<HearMemberInfo> baseObjectBean = gson.fromJson(json, type.getType());
                // When the code is not 1, when data is null, or when memberState is empty or
                // unknown, the listening-VIP icon is left as it was.
                if (baseObjectBean.getCode() == 1) {
                    HearMemberInfo memberInfoList = baseObjectBean.getData();
                    if (memberInfoList != null) {
                        String memberState = memberInfoList.getMemberState();
                        if (!TextUtils.isEmpty(memberState)) {
                            if (memberState.equals("1")) {
                                // State "2" shows the active listening-VIP icon; states "1" and
                                // "3" both show the open-VIP prompt.
                                myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_open_listen_vip));
                            } else if (memberState.equals("2")) {
                                myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_listen_vip));
                            } else if (memberState.equals("3")) {
                                myIvOpenListenVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_open_listen_vip));
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * The message type from the last successful unread-count reply. It is null until one arrives
     * with data, and it is passed to MsgActivity on the message click.
     */
    String msgType;

    /**
     * Example: msgNum 3 shows the badge with "3". A count of 0 or missing data hides it. A reply
     * whose code is not 1 leaves both the badge and msgType unchanged.
     */
    void getMsgNum() {
        NetUtil.getFromServer("https://api.picturebook.example/cms/forum/unread/msg/num", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                MsgNumBean msgNumBeans = gson.fromJson(response.body(), MsgNumBean.class);
                if (msgNumBeans.getCode() == 1) {
                    if (msgNumBeans.getData() != null) {
                        // It is only overwritten when data is present, so a reply without data
                        // keeps the previous type.
                        msgType = msgNumBeans.getData().getMsgType();
                    }
                    if (msgNumBeans.getData() != null && msgNumBeans.getData().getMsgNum() > 0) {
                        mTvPoint.setVisibility(VISIBLE);
                        mTvPoint.setText("" + msgNumBeans.getData().getMsgNum());
                    } else {
                        mTvPoint.setVisibility(GONE);
                    }
                }
            }
        });
    }

    // 接收广播
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberUpdate(Member member) {
        // The VIP request runs before the null check, so it is sent even when no member is cached.
        getVipData();
        if (member == null) {
            return;
        }
        //是会员
        if (MainApp.isMember()) {
            myIvUserVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_vip));
            myIvOpenReadVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_read_vip));
        } else {
            myIvUserVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_vip_un));
            myIvOpenReadVip.setImageDrawable(mContext.getDrawable(R.mipmap.ic_open_read_vip));
        }
    }

    private void refreshAccountData() {
        // Each field falls back to null when there is no account, so the views show empty text or
        // a hint.
        Account account = MainApp.getAccount(getContext());
        String imgUrl = account != null ? account.getImageUrl() : null;
        // With an empty URL the avatar is not touched, so a previously loaded picture stays.
        if (!TextUtils.isEmpty(imgUrl)) {
            // A size suffix for 60x60 is appended to the URL, and 45 is passed to setRounded as
            // the rounding value.
            GlideFactory.setRounded(getContext(), imgUrl != null ? imgUrl + NetUtil.geturl(getContext(), 60, 60) : "", R.drawable.baby_image, R.drawable.baby_image, myIvUserAvatar, 45);
        }
        String userName = account != null ? account.getNickName() : null;
        // An empty name clears the text and shows a hint instead, and a real name clears the hint,
        // so only one of the two is visible.
        if (TextUtils.isEmpty(userName)) {
            myTvUserName.setHint("取个名字");
            myTvUserName.setText("");
        } else {
            myTvUserName.setText(userName);
            myTvUserName.setHint("");
        }
        String phone = account != null ? account.getUserName() : null;
        if (!TextUtils.isEmpty(phone)) {
            String shownPhone = phone;
            // Example: "13812345678" becomes "138" + "****" + "5678". Numbers of any other length
            // are shown unmasked.
            if (phone.length() == 11) {
                // 隐藏手机号中间四位
                shownPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            myIvUserPhone.setText(shownPhone);
        } else {
            myIvUserPhone.setText("");
        }
    }

    //                            点击事件处理
    @OnClick({R.id.my_rl_about, R.id.my_rl_address, R.id.my_rl_baby_bookshelf, R.id.my_rl_baby_voice, R.id.my_rl_book_report
            , R.id.my_rl_course, R.id.my_rl_opinion, R.id.my_rl_order, R.id.my_rl_pay, R.id.my_rl_picture_book
            , R.id.my_rl_setting, R.id.my_rl_wallet, R.id.my_view_user_info, R.id.my_iv_user_vip, R.id.my_iv_read_vip
            , R.id.my_sl_baby, R.id.my_iv_message, R.id.my_iv_user_badge, R.id.my_iv_listen_vip})
    public void onViewClicked(View view) {
        // Each listed id either opens an activity or web page, or hands off to MainApp's member
        // and web helpers.
        switch (view.getId()) {
            case R.id.my_view_user_info:
                toActivity(PersonalInfoActivity.class, null);
                break;
            case R.id.my_iv_user_vip:
            // Both the user VIP badge and the reading-VIP icon open the same member page through
            // toMemberEquities.
            case R.id.my_iv_read_vip:
                String vip = getResources().getString(R.string.member);
                MainApp.instances.toMemberEquities(getContext(), "https://h5.picturebook.example/template/html/memberCenter/index.html#/vipPage", vip);
                break;
            case R.id.my_iv_listen_vip:
                String listenVipTitle = getResources().getString(R.string.member);
                // Unlike the reading VIP, the listening VIP passes an extra argument 2 to
                // toMemberVip.
                MainApp.instances.toMemberVip(getContext(), "https://h5.picturebook.example/template/html/memberCenter/index.html#/vipPage", 2, listenVipTitle);
                break;
            case R.id.my_iv_message:
                Intent intent = new Intent(getContext(), MsgActivity.class);
                // msgType is whatever getMsgNum last stored and may still be null.
                intent.putExtra("MsgType", msgType);
                getContext().startActivity(intent);
                break;
            case R.id.my_sl_baby:
                toActivity(BabyInfoActivity.class, null);
                break;
            case R.id.my_rl_picture_book:
                toActivity(KidbookActivity.class, null);
                break;
            case R.id.my_rl_wallet:
                toWebView("https://h5.picturebook.example/template/html/yyh5/purse/index.html", "我的钱包");
                break;
            case R.id.my_rl_course:
                toPayCourseList();
                break;
            case R.id.my_rl_book_report:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.picturebook.example/template/html/readReport/readReport.html");
                bundle.putString("title", "阅读报告");
                bundle.putBoolean("share", true);
                toActivity(ReportWebActivity.class, bundle);
                break;
            case R.id.my_rl_about:
                toActivity(AboutActivity.class, null);
                break;
            case R.id.my_rl_opinion:
                toActivity(FeedBackActivity.class, null);
                break;
            case R.id.my_rl_setting:
                toActivity(SettingActivity.class, null);
                break;
            case R.id.my_rl_order:
                // This uses the token read at the last show. A null token is concatenated as the
                // text "null".
                toWebView("https://h5.picturebook.example/template/html/myOrdersPage/myOrdersPage.html?token=" + token, getContext().getString(R.string.activity_pay_wechat_order));
                break;
            case R.id.my_rl_baby_bookshelf:
                // 宝贝书架
                toActivity(BabyShelfActivity.class, null);
                break;
            case R.id.my_rl_address:
                // 收货地址
                toWebView("https://h5.picturebook.example/template/html/settlementAndAddress/#/addressListPage", "收货地址");
                break;
            case R.id.my_rl_baby_voice:
                // 宝贝语音
                AudioPlayer.getInstance().release();
                toActivity(AudioListActivity.class, null);
                break;
            case R.id.my_rl_pay:
                // 充值中心
                MainApp.instances.toWeb(mContext, "https://h5.picturebook.example/template/html/bkMall/index.html#/bkCoinRecharge");
                break;
            case R.id.my_iv_user_badge:
                // This local token is read fresh from the account and hides the field, unlike the
                // order case, which uses the field's value from the last show.
                String token = MainApp.getInfo4Account(getContext(), "token");
                String url = "https://h5.picturebook.example/template/html/badge/badge.html?token=" + token;
                Bundle badgeBundle = new Bundle();
                badgeBundle.putString("url", url);
                badgeBundle.putString("title", "");
                toActivity(WebViewActivity.class, badgeBundle);
                break;
        }
    }

    /**
     * Extras are attached only when a bundle is given; callers pass null for plain navigation.
     */
    private void toActivity(Class<?> cls, Bundle bd) {
        Intent intent = new Intent(getContext(), cls);
        if (bd != null) {
            intent.putExtras(bd);
        }
        getContext().startActivity(intent);
    }

    /**
     * Stored in onPageShown and null before it; showPage does nothing while it is null.
     */
    private Desktop mDesktop;

    private void showPage(int pageId, Object param, boolean anim) {
        if (mDesktop != null) {
            // Only pageId and param are forwarded to the Desktop.
            mDesktop.show(pageId, param);
        }
    }


    @Override
    public void onPageShown(Desktop desktop, int pageId, View view, Object param, StatusbarAttrs attrs) {
        mDesktop = desktop;
        EventBus.getDefault().register(this);
    }

    private void toWebView(String url, String title) {
        // The share flag defaults to false. The bundle keys url, title and share match those used
        // for the reading-report page.
        toWebView(url, title, false);
    }

    // 跳转
    private void toWebView(String url, String title, boolean share) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share", share);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void toPayCourseList() {
        Context context = getContext();
        // Without a context no intent can be built, so the click is ignored.
        if (context == null) {
            return;
        }
        // The Bridge is serialized into the extras under the key "BRIDGE" next to url and title;
        // only its last flag is true.
        Bridge bridge = new Bridge(false, false, false, false, true);
        String title = "在线课程";
        Intent intent = new Intent(context, CourseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.picturebook.example/template/html/boughtCourse/boughtCourse.html?showAllList=0");
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageDismiss(Desktop desktop, int pageId, View view) {
        // This ends the EventBus registration made in onPageShown, so sticky Member events stop
        // arriving until the page is shown again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set through setHomePage and null until then; onHostResume only switches tabs once it is set.
     */
    private HomePage homePage;

    @Override
    public void onHostResume() {
        // Common.toImageAI works as a one-shot flag: it is cleared here, and the home page
        // switches to the read tab. Only in the other branch does the analytics page start, while
        // onHostPause ends it either way.
        if (Common.toImageAI && homePage != null) {
            Common.toImageAI = false;
            homePage.trySelectLayout(R.id.home_fl_tab_read, null);
        } else {
            //统计
            MobclickAgent.onPageStart("MyPage");
        }
    }

    @Override
    public boolean onIntercept(int type, IIntercept intercept) {
        // This always returns false, so this page never intercepts.
        return false;
    }

    @Override
    public void onHostPause() {
        MobclickAgent.onPageEnd("MyPage");
    }

    @Override
    public void onHostDestroy() {

    }

    public void setHomePage(HomePage homePage) {
        // The reference is kept only for the tab switch in onHostResume.
        this.homePage = homePage;
        Log.d("ImageAiView", "setHomePage");
    }
}
