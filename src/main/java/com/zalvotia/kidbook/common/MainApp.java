package com.zalvotia.kidbook.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.okgo.Urls;
import com.lzy.okgo.model.Response;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import com.zalvotia.kidbook.greendao.DaoMaster;
import com.zalvotia.kidbook.greendao.DaoSession;
import com.zalvotia.kidbook.discern.BookPlayer;
import com.zalvotia.kidbook.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import oujia.jd.lib.JD;

/**
 * The application: keeps the signed-in account, the open activities and the SDKs.
 */
public class MainApp extends Application {
    public static MainApp instances;
    private static Account account;
    private static Member member;
    private static final List<Activity> activities = new ArrayList<>();
    private JD ossManager;
    private Handler handler;
    private BookPlayer bookPlayer;
    private int needUpdate;
    /** The serial number of the bound device. */
    private String sn;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        account = null;
        member = null;
        ARouter.init(this);
        // The SDKs start only after the user has accepted the privacy policy.
        if ("1".equals(SharedPreUtil.getInstance(this).getAgree())) {
            initSdk();
        }
    }

    /**
     * Starts the SDKs that need the user's consent: the file uploader.
     */
    public void initSdk() {
        ossManager = new JD(this);
    }

    /** A handler on the main thread. */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The player of the read tab, one for the app. */
    public BookPlayer getBookPlayer() {
        if (bookPlayer == null) {
            bookPlayer = new BookPlayer(this);
        }
        return bookPlayer;
    }

    public JD getOssManager() {
        if (ossManager == null) {
            ossManager = new JD(this);
        }
        return ossManager;
    }

    /**
     * Opens the common web page.
     */
    public void toCommonWeb(Context context, String url, Bridge bridge, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private DaoSession daoSession;

    /**
     * The app's local database (stored messages), opened on first use.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "kidbook.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * Opens a member (VIP, pay) page.
     */
    public void toMemberEquities(Context context, String url, Bridge bridge, String title) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("BRIDGE", bridge);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void toMemberEquities(Context context, String url, String title) {
        toMemberEquities(context, url, null, title);
    }

    /**
     * The live account: callers may change it in memory; setAccount stores it.
     */
    public static Account getAccount(Context context) {
        if (account == null) {
            String json = new SH(context).getString("account", "");
            account = TextUtils.isEmpty(json) ? new Account() : new Gson().fromJson(json, Account.class);
        }
        return account;
    }

    public static void setAccount(Context context, Account newAccount) {
        account = newAccount;
        // The token stays in memory only: a new start of the app logs in again by the refresh token.
        new SH(context).put("account", newAccount == null ? "" : new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return "mToken".equals(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create().toJson(newAccount));
    }

    public static String getInfo4Account(String key) {
        return getInfo4Account(instances, key);
    }

    /**
     * Reads one value of the signed-in account: "token", "userID" or "USER_NAME".
     */
    public static String getInfo4Account(Context context, String key) {
        Account a = getAccount(context);
        if ("token".equals(key)) {
            return a.getmToken();
        } else if ("userID".equals(key)) {
            return a.getmUserId();
        } else if ("USER_NAME".equals(key)) {
            return a.getUserName();
        } else if ("sn".equals(key)) {
            return instances != null && instances.sn != null ? instances.sn : new SH(context).getString("sn", "");
        }
        return null;
    }

    /**
     * The bound device's serial number, for this run.
     */
    public void setSn(String deviceSn) {
        this.sn = deviceSn;
    }

    /**
     * Stores the bound device's serial number for later runs.
     */
    public void updateSN(String deviceSn) {
        new SH(this).put("sn", deviceSn == null ? "" : deviceSn);
    }

    /** Above 0 when the update check found a newer version. */
    public int isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    /** The serial of the user's device. */
    public String getSn() {
        return sn;
    }

    /** Told when the membership is fetched again. */
    public interface IMemberUpdate {
        void onMemberUpdate(Member member);
    }

    private IMemberUpdate iMemberUpdate;

    public void setiMemberUpdate(IMemberUpdate listener) {
        iMemberUpdate = listener;
    }

    /** Opens a VIP page of this type (2: listening) in the member page. */
    public void toMemberVip(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a web page in the web host. */
    public void toWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Log files in the logger folder older than this are removed by cleanDiskLogs. */
    static final long LOG_KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** Removes log files older than LOG_KEEP_MILLIS from the logger folder of the storage. */
    public void cleanDiskLogs() {
        java.io.File[] files = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "logger").listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - LOG_KEEP_MILLIS;
        for (java.io.File f : files) {
            if (f.isFile() && f.lastModified() < oldest) {
                f.delete();
            }
        }
    }

    /** The membership last loaded by doUpdateMember, or null. */
    public static Member getMember(Context context) {
        return member;
    }

    /** The user is a paying member. */
    public static boolean isMember() {
        return member != null && member.isVip();
    }

    /**
     * Loads the membership of the signed-in user from the server and posts it (sticky) on
     * EventBus; without a token nothing is asked. Every caller passes false.
     */
    public void doUpdateMember(boolean notify) {
        String token = getInfo4Account("token");
        if (TextUtils.isEmpty(token)) return;
        // No context: an expired token only toasts here (the application can't start the login
        // screen without a new task); the page's own requests log out.
        NetUtil.getFromServer(Urls.SERVER + Urls.MEMBER_QUERY_URL, token, new NewStringCallback(null) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MassBean<Member> bean = new Gson().fromJson(response.body(), new TypeToken<MassBean<Member>>() {
                }.getType());
                if (bean == null || !bean.isSuccess() || bean.getData() == null) return;
                member = bean.getData();
                EventBus.getDefault().postSticky(member);
                if (iMemberUpdate != null) {
                    iMemberUpdate.onMemberUpdate(member);
                }
            }
        });
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Closes the open activities of this class.
     */
    public static void removeActivity(Class<?> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
