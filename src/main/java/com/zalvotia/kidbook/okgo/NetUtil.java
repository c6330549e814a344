/*
 * Wraps the app's server endpoints as one-call helpers that each build an OkGo request and hand it
 * to a caller-supplied callback. Most helpers first ask InternetMonitor for connectivity and
 * return early without sending when it reports none; in that case the callback is never invoked,
 * so the boolean returned by some methods is the caller's only sign that nothing was queued.
 * Request bodies are JSON strings produced by fastjson (Gson in one place) from maps or beans, or
 * passed through as given. The only instance state is the singleton's TuringAES helper, which the
 * password methods use to encrypt passwords before they are serialized; the rest of the work is
 * done by static methods or by instance methods that read no fields.
 */
package com.zalvotia.kidbook.okgo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.ReadDTO;
import com.zalvotia.kidbook.bean2.EditorAddressBean;
import com.zalvotia.kidbook.bean2.RefreshTokenBean;
import com.zalvotia.kidbook.bean2.UserLogBean;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.bean2.WechatPayBeanGoodsId;
import com.zalvotia.kidbook.common.LogListener;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.himalayan.XmlyTrackBean;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.TuringAES;
import com.zalvotia.kidbook.utils.UIUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrapper over OkGo for the app's HTTP calls. Every request runs asynchronously and reports
 * back only through the callback it is given. The token arguments go into
 * the Authorization header exactly as passed, so any scheme prefix must already be part of the
 * string.
 */
public class NetUtil {
    /**
     * Lazily created shared instance; getInstance assigns it on first use and returns the same
     * object on every later call.
     */
    private static NetUtil netUtil;
    /**
     * Encrypts password fields in toLoginByPassword, setPassword and resetPassword; it is the only
     * per-instance state these methods use.
     */
    private TuringAES turingAES = new TuringAES();

    /**
     * Creates the instance only when the static field is still null, so every caller that goes
     * through this method shares one TuringAES helper.
     */
    public static NetUtil getInstance() {
        if (netUtil == null) {
            netUtil = new NetUtil();
        }
        return netUtil;
    }
    /**
     * Builds an image-resize query suffix with the m_fill mode, running each dimension through
     * UIUtils.dip2px with the given context; height comes before width, e.g. w=100, h=50 yields
     * "?x-oss-process=image/resize,m_fill,h_" + dip2px(50) + ",w_" + dip2px(100). It starts with
     * "?", so it is appended to an image URL that has no query string yet.
     */
    public static String geturl(Context context, int w, int h) {
        return "?x-oss-process=image/resize,m_fill,h_" + UIUtils.dip2px(context, h) + ",w_" + UIUtils.dip2px(context, w);
    }
    /**
     * Same layout as geturl, with the only difference being the m_lfit mode token in place of
     * m_fill.
     */
    public static String getZoomUrl(Context context, int w, int h) {
        return "?x-oss-process=image/resize,m_lfit,h_" + UIUtils.dip2px(context, h) + ",w_" + UIUtils.dip2px(context, w);
    }
    /**
     * Width-only variant: only w passes through dip2px and no mode token is added, giving
     * "?x-oss-process=image/resize,w_" + dip2px(w).
     */
    public static String getAdapterUrl(Context context, int w) {
        return "?x-oss-process=image/resize,w_" + UIUtils.dip2px(context, w);
    }

    /**
     * 发送手机验证码
     *
     * @param phone    手机号
     *
     * @param getCodeListener
     */
    public void getCode(String phone, StringCallback getCodeListener) {
        // When the connectivity check fails this void method returns silently and getCodeListener
        // is never called, so the caller gets no callback at all.
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // The phone number travels as a query parameter on a GET request, not in a JSON body.
        OkGo.<String>get("https://www.picturebook.example/user/getVerificationCode")
                .params("phone", phone)
                .execute(getCodeListener);
    }

    /**
     * 发送手机验证码,Sign验证版
     *
     * @param phone    手机号
     *
     * @param getCodeListener
     */
    public void getCodeSign(String phone, String appKey, String random, String timestamp, String sign, StringCallback getCodeListener) {
        // Unlike getCode, this variant performs no connectivity check and always queues the
        // request; appKey, random, timestamp and sign are sent exactly as the caller computed
        // them.
        OkGo.<String>get("https://www.picturebook.example/user/v2/getVerificationCode")
                .params("phone", phone)
                .params("appKey", appKey)
                .params("random", random)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(getCodeListener);
    }

    /**
     * 手机号验证码登录
     *
     * @param userName 电话
     * @param verificationCode
     * @param uniqueId
     * @param toLoginListener
     */
    public boolean toLoginByPhone(String userName, String verificationCode, String uniqueId, StringCallback toLoginListener) {
        // Returns false without sending when the connectivity check fails; a true result only
        // means the request was queued, not that the login succeeded.
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        // The map is serialized by fastjson into a JSON object with userName, verificationCode and
        // mac keys, with uniqueId sent under the mac key.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);//手机号
        params.put("verificationCode", verificationCode);//验证码
        params.put("mac", uniqueId);//机器码

        // isMultipart(false) keeps OkGo from sending the request as a multipart form, so the body
        // is just the JSON string from upJson.
        OkGo.<String>post("https://api.picturebook.example/user/login") //
                .upJson(JSON.toJSONString(params)) //
                .isMultipart(false)
                .execute(toLoginListener);
        return true;
    }
    /**
     * Password login: same flow as toLoginByPhone, but the password is encrypted with the shared
     * TuringAES helper before it is serialized, and it goes to a separate password-login path.
     */
    public boolean toLoginByPassword(String userName, String password, StringCallback toLoginListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);//账户名称
        // Only the encrypted form of the password goes into the body; userName is sent as given.
        params.put("password", turingAES.encrypt(password));//密码
        OkGo.<String>post("https://api.picturebook.example/user/login/password") //
                .upJson(JSON.toJSONString(params)) //
                .isMultipart(false)
                .execute(toLoginListener);
        return true;
    }

    /**
     * 微信登录跳转绑定手机号接口
     * @param userName
     * @param verificationCode
     * @param accessToken
     * @param toLoginListener
     * @return
     */
    public boolean toLoginByWechatBind(String userName, String verificationCode, String accessToken, StringCallback toLoginListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        // Posts to the same login path as toLoginByPhone, but the body comes from a UserLogBean
        // instead of a map, so the JSON keys follow that bean's serialized properties.
        UserLogBean params = new UserLogBean();
        params.setUserName(userName);
        params.setVerificationCode(verificationCode);
        // The accessToken argument is stored in the bean's unionId property, so it reaches the
        // server under that field.
        params.setUnionId(accessToken);
        OkGo.<String>post("https://api.picturebook.example/user/login") //
                .upJson(JSON.toJSONString(params)) //
                .isMultipart(false)
                .execute(toLoginListener);
        return true;
    }

    /**
     * RToken免登录校验
     */
    public void toLoginByRefreshToken(String refreshToken, StringCallback toLoginListener) {
        // No connectivity check is made here, so the request is always queued and the callback
        // reports the outcome.
        RefreshTokenBean refreshTokenBean = new RefreshTokenBean();
        refreshTokenBean.setRefreshToken(refreshToken);//免登录Token
        // This body is serialized with Gson rather than fastjson, which every other JSON body in
        // this class uses.
        OkGo.<String>post("https://api.picturebook.example/user/login/token") //
                .upJson(new Gson().toJson(refreshTokenBean)) //
                .execute(toLoginListener);
    }



    /**
     * 微信登录
     */
    public void toLoginByWechat(String code, String mac, StringCallback toLoginListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // Body is a two-key JSON object, e.g. code "abc" and mac "m1" give
        // {"code":"abc","mac":"m1"} (key order is up to the serializer); the connectivity check
        // above is the only early exit.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);//微信code
        params.put("mac", mac);
        OkGo.<String>post("https://api.picturebook.example/user/login/wxApp") //
                .upJson(JSON.toJSONString(params)) //
                .execute(toLoginListener);

    }

    /**
     * 获取邀请注册海报分享地址
     */
    public static void invitationShare(String token, StringCallback responseListener) {
        // Static and without a connectivity check: a GET carrying only the Authorization header.
        OkGo.<String>get("https://api.picturebook.example/user/invitation/share_dark")
                .headers("Authorization", token)
                .execute(responseListener);
    }

    /**
     * 设置密码
     *
     * @param token
     * @param pass
     * @param confirmPass
     * @param setPasswordListener
     */
    public boolean setPassword(String token, String pass, String confirmPass, StringCallback setPasswordListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        Map<String, String> params = new HashMap<>();
        // Both values are encrypted separately with the same TuringAES helper before
        // serialization.
        params.put("password", turingAES.encrypt(pass));//密码
        params.put("confirmPassword", turingAES.encrypt(confirmPass));//确认密码
        OkGo.<String>post("https://api.picturebook.example/user/set/password")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(params)) //
                .isMultipart(false)
                .execute(setPasswordListener);

        // True only means the request was queued; whether the two passwords were accepted arrives
        // through setPasswordListener.
        return true;
    }


    /**
     * Resets a password without a token: phone and code are sent in plain form, while both
     * password fields are encrypted with TuringAES like in setPassword.
     */
    public boolean resetPassword(String phone, String code, String pass, String confirmPass, StringCallback resetPasswordListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", turingAES.encrypt(pass));//密码
        params.put("confirmPassword", turingAES.encrypt(confirmPass));//确认密码

        // No Authorization header is set on this request; the phone and code in the body are what
        // identify the user.
        OkGo.<String>post("https://api.picturebook.example/user/notLogin/reset/password")
                .upJson(JSON.toJSONString(params)) //
                .isMultipart(false)
                .execute(resetPasswordListener);

        return true;
    }

    /**
     * 获取商品详情
     *
     * @param token
     * @param goodsId
     * @param getGoodDetailListener
     */
    public void getGoodsDetail(String token, int goodsId, StringCallback getGoodDetailListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return ;
        }
        // The numeric goodsId is concatenated onto the path, e.g. goodsId 7 ends the path in
        // /pay/goods/7.
        OkGo.<String>get("https://api.picturebook.example/pay/goods/" + goodsId)
                .headers("Authorization", token)
                .execute(getGoodDetailListener);
    }

    /**
     * 获取收货地址
     *
     * @param token
     * @param getAddressListener
     */
    public void getAddress(String token, StringCallback getAddressListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return ;
        }
        // GET on this path reads the address; toEditorAddress sends a POST to the same path to
        // change it.
        OkGo.<String>get("https://api.picturebook.example/pay/address/")
                .headers("Authorization", token)
                .execute(getAddressListener);
    }

    /**
     * 更改收货地址
     *
     * @param token
     * @param bean
     * @param toEditorAddressListener
     */
    public void toEditorAddress(String token, EditorAddressBean bean, StringCallback toEditorAddressListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // The bean is serialized with fastjson, so the body's keys are the bean's serialized
        // properties.
        OkGo.<String>post("https://api.picturebook.example/pay/address/")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(bean))
                .execute(toEditorAddressListener);
    }

    /**
     * 更改收货地址
     *
     * @param token
     * @param json
     * @param toEditorAddressListener
     */
    public void toEditorAddress(String token, String json, StringCallback toEditorAddressListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // The json string is sent unchanged as the body, with no parsing or checking here; this
        // overload suits callers that already hold serialized address data.
        OkGo.<String>post("https://api.picturebook.example/pay/address/")
                .headers("Authorization", token)
                .upJson(json)
                .execute(toEditorAddressListener);
    }

    /**
     * 微信支付
     *
     * @param token
     * @param goodsId
     * @param toWechatPayListener
     */
    public void toWechatPay(String token, int goodsId, StringCallback toWechatPayListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // This overload sends a body from WechatPayBeanGoodsId that carries only goodsId; the
        // four-argument overload posts to the same order path with a userDisId added.
        WechatPayBeanGoodsId bean = new WechatPayBeanGoodsId();
        bean.setGoodsId(goodsId);
        OkGo.<String>post("https://api.picturebook.example/pay/wx/order")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(bean))
                .execute(toWechatPayListener);
    }

    /**
     * 微信支付
     *
     * @param token
     * @param goodsId
     * @param userDisId
     * @param toWechatPayListener
     */
    public void toWechatPay(String token, int goodsId, int userDisId, StringCallback toWechatPayListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return;
        }
        // Same endpoint as the overload above, but the WeChatPayBean carries userDisId alongside
        // goodsId.
        WeChatPayBean wechatPayBean = new WeChatPayBean();
        wechatPayBean.setGoodsId(goodsId);
        wechatPayBean.setUserDisId(userDisId);
        OkGo.<String>post("https://api.picturebook.example/pay/wx/order")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(wechatPayBean))
                .execute(toWechatPayListener);
    }

    /**
     * 绑定微信
     *
     * @param code
     * @param token
     * @param toBindWechatListener
     */
    public void toBindWechat(String token, String code, StringCallback toBindWechatListener) {
        // No connectivity check here; the code is wrapped in a one-key JSON object, e.g.
        // {"code":"abc"}.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        OkGo.<String>post("https://api.picturebook.example/user/bind/appWx")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(map))
                .execute(toBindWechatListener);
    }

    /**
     * 解绑微信
     *
     * @param token
     * @param responseListener
     */
    public void unBindWechat(String token, StringCallback responseListener) {
        // POST with no body: only the Authorization header identifies the account to unbind.
        OkGo.<String>post("https://api.picturebook.example/user/unbind/wx")
                .headers("Authorization", token)
                .execute(responseListener);
    }

    /**
     * 推广余额（现金余额,待提现）
     *
     * @param token
     * @param responseListener
     */
    public static void payWallet(String token, StringCallback responseListener) {
        // Static GET with only the Authorization header and no connectivity check.
        OkGo.<String>get("https://api.picturebook.example/pay/wallet")
                .headers("Authorization", token)
                .execute(responseListener);
    }

    /**
     * 推广记录
     *
     * @param page
     * @param size
     * @param token
     * @param responseListener
     */
    public static void payWalletDetails(String token, int page, int size, StringCallback responseListener) {
        // page and size go out as query parameters through OkGo's params, not concatenated into
        // the URL by hand.
        OkGo.<String>get("https://api.picturebook.example/pay/wallet/details")
                .headers("Authorization", token)
                .params("page", page)
                .params("size", size)
                .execute(responseListener);
    }

    /**
     * 现金提现申请
     *
     * @param moneyType        提现金额类型
     * @param token
     * @param responseListener
     */
    public static void payTransactionApply(String token, int moneyType, StringCallback responseListener) {
        // Map<String, Integer> makes fastjson write the value as a JSON number, e.g. moneyType 2
        // becomes {"moneyType":2}, not a quoted string.
        Map<String, Integer> map = new HashMap<>();
        map.put("moneyType", moneyType);
        OkGo.<String>post("https://api.picturebook.example/pay/transaction/apply")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(map))
                .execute(responseListener);
    }

    /**
     * 获取提现进度
     *
     * @param transactionId 提现申请ID
     * @param token
     * @param responseListener
     */
    public static void payTransactionApplyProgress(String token, int transactionId, StringCallback responseListener) {
        // Same pattern as payTransactionApply: the id goes out as a JSON number, e.g.
        // {"transactionId":15}.
        Map<String, Integer> map = new HashMap<>();
        map.put("transactionId", transactionId);
        OkGo.<String>post("https://api.picturebook.example/pay/transaction/apply/progress")
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(map))
                .execute(responseListener);
    }

    /**
     * 获取绑定设备信息
     *
     * @param token
     * @param getBindingDeviceInfoListener
     */
    public void getBindingDeviceInfo(String token, StringCallback getBindingDeviceInfoListener) {
        // Writes a fixed debug line through the WeChat SDK's Log class before the request; it logs
        // no request data.
        Log.d("BASE_HOST_ALI", "BASE_HOST_ALI=https://api.picturebook.example/");
        OkGo.<String>get("https://api.picturebook.example/device/sn/getBindingDeviceInfo")
                .headers("Authorization", token)
                .execute(getBindingDeviceInfoListener);
    }

    /**
     * 拿音频-get
     */
    public static void getBookAudio(String url, String token, StringCallback readBookAuthorizationListener, String bookId) {
        // The caller supplies the whole URL, and the request carries only the Authorization
        // header; this method does not add bookId to the URL, headers or body.
        OkGo.<String>get(url)
                .headers("Authorization", token)
                .execute(readBookAuthorizationListener);
    }



    /**
     * Generic GET with no Authorization header; returns false without sending when the
     * connectivity check fails.
     */
    public static boolean doGet(String url,TextListener listener){
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        // Uses the untyped OkGo.get, so the response is parsed by the TextListener passed in
        // rather than by a StringCallback.
        OkGo.get(url).execute(listener);
        return true;
    }

    /**
     * 拿音频-get
     */
    public static void getMamterWithToken(String url, String token, StringCallback readBookAuthorizationListener) {
        // The caller supplies the full URL; the only thing added is the Authorization header.
        OkGo.<String>get(url)
                .headers("Authorization", token)
                .execute(readBookAuthorizationListener);
    }


    /**
     * 激活会员-post
     */
    public static void activeMemberWithCode(String url, String token, String activationCode, StringCallback readBookAuthorizationListener) {
        // activationCode is the only key in the body, e.g. {"activationCode":"X1"}; the target URL
        // comes from the caller.
        Map<String, String> activeParams = new HashMap<>();
        activeParams.put("activationCode", activationCode);

        OkGo.<String>post(url) //
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(activeParams))
                .execute(readBookAuthorizationListener);
    }


    /**
     * 上传通话记录
     *
     * @param arg
     */
    public static void uploadCallDict(String token, String arg, StringCallback responseListener) {
        // arg must already be the full JSON body; it is sent unchanged with no serialization or
        // checking.
        OkGo.<String>post("https://api.picturebook.example/device/app/addCallRecords")
                .headers("Authorization", token)
                .upJson(arg)
                .execute(responseListener);
    }

    /**
     * 更新通话记录
     *
     * @param arg
     */
    public static void updateCallDict(String token, String arg, StringCallback responseListener) {
        // Same contract as uploadCallDict, only the endpoint differs: arg is the complete JSON
        // body.
        OkGo.<String>post("https://api.picturebook.example/device/app/updateCallRecords")
                .headers("Authorization", token)
                .upJson(arg)
                .execute(responseListener);
    }

    /**
     * 拉取通话记录
     *
     * @param sn
     */
    public static void getCallDicts(String token, String sn, int page, int pageSize, StringCallback responseListener) {
        // sn, page and pageSize become path segments in that order, e.g. sn "A1", page 1, pageSize
        // 20 end the path in /A1/1/20.
        OkGo.<String>get("https://api.picturebook.example/device/app/fetchCallRecords/" + sn + "/" + page + "/" + pageSize)
                .headers("Authorization", token)
                .execute(responseListener);
    }


    /**
     * 拉取通讯录
     *
     * @param sn
     */
    public static void pullContactsBySN(String token, String sn, StringCallback responseListener) {
        // sn is concatenated as the last path segment, and the full URL plus sn are logged through
        // LogManager before sending.
        String url= "https://api.picturebook.example/device/app/fetchContactsList/" + sn;
        LogManager.d("Skyeye",url+", sn:"+sn);
        OkGo.<String>get(url)
                .headers("Authorization", token)

                .execute(responseListener);
    }

    /**
     * 解绑设备
     */
    public static void unbindDevice(String token, StringCallback responseListener) {
        // POST with no body; the Authorization header alone determines which binding is removed.
        OkGo.<String>post("https://api.picturebook.example/device/app/unlashRobot")
                .headers("Authorization", token)
                .execute(responseListener);
    }

    /**
     * Post设置收藏
     */
    public static void setXmlyCollect(String url, String token, XmlyTrackBean collectBean, StringCallback setXmlyCollectListener) {
        // The track bean is serialized with fastjson and posted to whatever URL the caller passes.
        OkGo.<String>post(url) //
                .headers("Authorization", token)
                .upJson(JSON.toJSONString(collectBean)) //
                .execute(setXmlyCollectListener);
    }
    /**
     * Post带参数
     */
    public static void sendJsonWithPost(String url, String token, String jsonStr, StringCallback requestResponseListener) {
        // jsonStr is sent as given; unlike postToServer there is no empty check and no
        // connectivity check.
        OkGo.<String>post(url) //
                .headers("Authorization", token)
                .upJson(jsonStr) //
                .execute(requestResponseListener);
    }

    /**
     * 微信支付
     *
     * @param token
     * @param toWechatPayListener
     */
    public static void toWechatPayMember(String token, WeChatPayBean weChatPayBean, StringCallback toWechatPayListener) {
        // weChatPayBean must be non-null, since getJson() is called on it right after the
        // connectivity check.
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return ;
        }
        // A non-empty getJson() wins and is sent verbatim; only when it is null or empty is the
        // bean itself serialized, so a bean carrying prepared JSON ignores its other fields.
        String json = (TextUtils.isEmpty(weChatPayBean.getJson()))?JSON.toJSONString(weChatPayBean):weChatPayBean.getJson();
        OkGo.<String>post("https://api.picturebook.example/pay/wx/order")
                .headers("Authorization", token)
                .upJson(json)
                .execute(toWechatPayListener);
    }

    /**
     * 上传统计数据
     * @param token
     * @param dataJson
     */
    public boolean uploadStatistics(String token, String dataJson, StringCallback responseListener) {
        // Returns false and skips sending when the connectivity check fails; dataJson is sent as
        // given.
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>post("https://api.picturebook.example/tj/event/report/book") //
                .headers("Authorization", token)
                .upJson(dataJson)
                .execute(responseListener);
        return true;
    }

    /**
     * post json
     */
    public static boolean doPost(String url, String json,TextListener listener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }

        // Untyped PostRequest so it can run with a TextListener; no Authorization header is added.
        PostRequest request = OkGo.post(url);
        // A null or empty json leaves the POST with no body instead of sending an empty JSON
        // string.
        if(!TextUtils.isEmpty(json))
            request.upJson(json);
        request.execute(listener);
        return true;
    }

    /**
     * Issues a GET, not an upload; returns false without sending when the connectivity check
     * fails.
     */
    public static boolean uploadCourseList(String token, int type, int year, StringCallback requestResponseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        // type and year are appended to the page URL as path segments.
        OkGo.<String>get("https://h5.picturebook.example/template/html/courseListPage/courseListPage.html/" + type + "/" + year)
                .headers("Authorization", token)
                .execute(requestResponseListener);
        return true;
    }

    /**
     * The simplest authenticated GET: the URL is used as given and only the Authorization header
     * is added.
     */
    public static boolean getFromServer(String url, String token, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>get(url)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }

    /**
     * PUT with no body, just the Authorization header on the given URL.
     */
    public static boolean putFromServer(String url, String token, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>put(url)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }


    /**
     * The forumId query is concatenated by hand, so baseUrl must not already carry a query string,
     * e.g. forumId 12 gives baseUrl + "?forumId=12".
     */
    public static boolean getFromServer(String baseUrl, String token, int forumId, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>get(baseUrl + "?forumId=" + forumId)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }

    /**
     * Builds the query by concatenation, e.g. page 2 and pageSize 10 give "?page=2&pageSize=10"
     * appended to baseUrl.
     */
    public static boolean getFromServer(String baseUrl, String token, int page, int pageSize, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>get(baseUrl + "?page=" + page + "&pageSize=" + pageSize)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }

    /**
     * Unlike the concatenating overloads, this one passes the map to OkGo's params, letting the
     * library attach the query parameters.
     */
    public static boolean getFromServer(String url,String token, Map<String, String> params, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>get(url) //
                .params(params)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }

    /**
     * Adds msgType after the paging pair, e.g. page 1, pageSize 20, msgType 3 give
     * "?page=1&pageSize=20&msgType=3".
     */
    public static boolean getFromServer(String baseUrl, String token, int page, int pageSize, int msgType, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        OkGo.<String>get(baseUrl + "?page=" + page + "&pageSize=" + pageSize + "&msgType=" + msgType)
                .headers("Authorization", token)
                .execute(responseListener);
        return true;
    }

    /**
     * Authenticated POST whose body is optional; returns false only when the connectivity check
     * fails.
     */
    public static boolean postToServer(String baseUrl, String token, String json, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }

        PostRequest request = OkGo.<String>post(baseUrl)
                .headers("Authorization", token);
        // With a null or empty json no body is set, so the server gets a POST that carries only
        // the header.
        if(!TextUtils.isEmpty(json))
            request.upJson(json);
        request.execute(responseListener);
        return true;
    }

    /**
     * Sends a single key/value pair through OkGo's params, e.g. key "id" and value 5 give one
     * parameter id=5, instead of a JSON body.
     */
    public static boolean postToServer(String baseUrl, String token, String key, int value, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        PostRequest request = OkGo.<String>post(baseUrl)
                .headers("Authorization", token);
        // The int value is handed to params as is; no JSON serialization is involved here.
        request.params(key, value);

        request.execute(responseListener);
        return true;
    }

    /**
     * Each map entry becomes a request parameter through OkGo; a null map is allowed and yields a
     * POST without parameters.
     */
    public static boolean postToServer(String baseUrl, String token, Map<String, String> mapParams, StringCallback responseListener) {
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        PostRequest request = OkGo.<String>post(baseUrl)
                .headers("Authorization", token);
        // Guards against a null map so params is only called when there is something to add.
        if(mapParams != null) {
            request.params(mapParams);
        }

        request.execute(responseListener);
        return true;
    }



    /**
     * Error-log upload: the connectivity check passes false instead of the true used by the
     * user-facing calls, and a null bean also returns false without sending.
     */
    public static boolean logToServer(LogBean bean) {
        // Short-circuit order means a null bean is only examined after connectivity succeeds;
        // either failure gives false.
        if(!InternetMonitor.checkInternet(MainApp.instances,false)||(bean==null)){
            return false;
        }
        // The bean's JSON is nested as a string value, so errJson is encoded twice: a bean
        // serialized as {"a":1} is sent as {"ua":"android","ver":<device>,"errJson":"{\"a\":1}"}.
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.<String>post("https://api.picturebook.example/tj/event/report/err/logs");
        if(!TextUtils.isEmpty(json)){
            // ua is the constant "android" and ver comes from bean.getDevice(); if json were empty
            // the POST would go out with no body.
            Map<String,String> map = new HashMap<>();
            map.put("ua","android");
            map.put("ver",bean.getDevice());
            map.put("errJson",json);
            request.upJson(JSON.toJSONString(map));
        }
        // The response is handled by a new LogListener built from the application instance, so
        // callers of this overload get no callback.
        request.execute(new LogListener(MainApp.instances));
        return true;
    }

    /**
     * Same body as the one-argument LogBean overload, but the response goes to the caller's
     * TextListener instead of a LogListener.
     */
    public static boolean logToServer(LogBean bean,TextListener listener){
        if(!InternetMonitor.checkInternet(MainApp.instances,false)||(bean==null)){
            return false;
        }
        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.post("https://api.picturebook.example/tj/event/report/err/logs");
        if(!TextUtils.isEmpty(json)){
            Map<String,String> map = new HashMap<>();
            map.put("ua","android");
            map.put("ver",bean.getDevice());
            map.put("errJson",json);
            request.upJson(JSON.toJSONString(map));
        }
        request.execute(listener);
        return true;
    }

    /**
     * Same wrapping as the LogBean overloads, but for a ReadDTO; the result goes to a new
     * LogListener.
     */
    public static boolean logToServer(ReadDTO bean) {
        if(!InternetMonitor.checkInternet(MainApp.instances,false)||(bean==null)){
            return false;
        }

        String json = JSON.toJSONString(bean);
        PostRequest request = OkGo.<String>post("https://api.picturebook.example/tj/event/report/err/logs");
        if(!TextUtils.isEmpty(json)){
            Map<String,String> map = new HashMap<>();
            map.put("ua","android");
            // Here ver is taken from getVersion() rather than getDevice() as in the LogBean
            // overloads.
            map.put("ver",bean.getVersion());
            map.put("errJson",json);
            request.upJson(JSON.toJSONString(map));
        }
        request.execute(new LogListener(MainApp.instances));
        return true;
    }

    /* 获取绘本内容列表 */
    public static boolean getWorksList(String url,String token,int page, int pageSize, String plate, String searchWords
            , String sortType, String forumType, String activityId, String contentType, StringCallback responseListener){
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        // Builds the URL by hand; every value is inserted exactly as given, e.g. page 1, pageSize
        // 20, plate "x", sortType "hot" give url + "?page=1&pageSize=20&plate=x&sortType=hot".
        StringBuilder sb = new StringBuilder(url);
        sb.append("?page=");
        sb.append(page);
        sb.append("&pageSize=");
        sb.append(pageSize);
        // plate is always appended here, unlike the other filters below, which are skipped when
        // null or empty.
        sb.append("&plate=");
        sb.append(plate);

        // Each optional filter is appended only when TextUtils.isEmpty is false, so null and ""
        // both leave the key out of the query.
        if (!TextUtils.isEmpty(searchWords)) {
            sb.append("&searchWords=");
            sb.append(searchWords);
        }
        if (!TextUtils.isEmpty(sortType)) {
            sb.append("&sortType=");
            sb.append(sortType);
        }
        if (!TextUtils.isEmpty(forumType)) {
            sb.append("&forumType=");
            sb.append(forumType);
        }
        if (!TextUtils.isEmpty(activityId)) {
            sb.append("&activityId=");
            sb.append(activityId);
        }
        if (!TextUtils.isEmpty(contentType)) {
            sb.append("&contentType=");
            sb.append(contentType);
        }

        OkGo.<String>get(sb.toString()) //
                .headers("Authorization", token)
                .execute(responseListener);

        return true;
    }

    /* 获取视频列表 */
    public static boolean getVoideoList(String url,String token,int page, int pageSize, String plate, String searchWords
            , String forumId, String forumType, String activityId, String memberId, StringCallback responseListener){
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            return false;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("?page=");
        sb.append(page);
        sb.append("&pageSize=");
        sb.append(pageSize);
        // Unlike getWorksList, plate is optional here and is skipped when null or empty; only page
        // and pageSize are always present, e.g. page 1, pageSize 10 and memberId "9" give
        // "?page=1&pageSize=10&memberId=9".
        if (!TextUtils.isEmpty(plate)) {
            sb.append("&plate=");
            sb.append(plate);
        }
        if (!TextUtils.isEmpty(searchWords)) {
            sb.append("&searchWords=");
            sb.append(searchWords);
        }
        if (!TextUtils.isEmpty(forumId)) {
            sb.append("&forumId=");
            sb.append(forumId);
        }
        if (!TextUtils.isEmpty(forumType)) {
            sb.append("&forumType=");
            sb.append(forumType);
        }
        if (!TextUtils.isEmpty(activityId)) {
            sb.append("&activityId=");
            sb.append(activityId);
        }
        if (!TextUtils.isEmpty(memberId)) {
            sb.append("&memberId=");
            sb.append(memberId);
        }

        OkGo.<String>get(sb.toString()) //
                .headers("Authorization", token)
                .execute(responseListener);

        return true;
    }

    /**
     * 下载文件通用方法
     *
     * @param context 作为请求tag
     * @param url
     * @param fileCallback
     */
    public static void downloadFile(Context context, String url, BitmapCallback fileCallback) {
        // The context becomes the OkGo request tag, so requests started with the same context can
        // be cancelled together by that tag; there is no connectivity check, and the image is
        // decoded by the BitmapCallback.
        OkGo.<Bitmap>get(url)//
                .tag(context)//
                .execute(fileCallback);
    }
}
