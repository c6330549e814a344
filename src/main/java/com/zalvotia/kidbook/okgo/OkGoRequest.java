/*
 * Wraps OkGo POST calls whose request bodies are beans serialized to JSON by fastjson. Each public
 * method builds its body, posts it and hands the response to the caller's Callback, which OkGo
 * invokes asynchronously. The private test() method shows a response being parsed into
 * ResponseBeanYK and branched on its code.
 */
package com.zalvotia.kidbook.okgo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean.WxGetUserTokenRequestBean;
import com.zalvotia.kidbook.bean.WxGetUserTokenResponseBean;
import com.zalvotia.kidbook.bean2.UserLogBean;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * 请求网络使用OkGo实现工具类
 */

public class OkGoRequest {

    /**
     * 获取userToken测试
     */
    private static void test(){
        // Sends the fixed login from getUserToken and reads the outcome in an anonymous
        // StringCallback.
        getUserToken(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The anonymous TypeReference subclass keeps the full generic type, so getData()
                // returns a WxGetUserTokenResponseBean rather than an untyped JSON map.
                ResponseBeanYK<WxGetUserTokenResponseBean> beanYK = JSON.parseObject(response.body(), new TypeReference<ResponseBeanYK<WxGetUserTokenResponseBean>>() {
                });
                // Code 1 is the success case. Any other code shows the server message as a toast.
                if (1 == beanYK.getCode()) {
                    // Inside the anonymous callback, getSimpleName() of an anonymous class is an
                    // empty string, so this log tag is empty.
                    LogManager.d(this.getClass().getSimpleName(), beanYK.getMsg());
                    WxGetUserTokenResponseBean wxGetUserTokenResponseBean = beanYK.getData();
                } else {
                    String msg = beanYK.getMsg();
                    // A missing message is replaced with an empty string before it is passed to
                    // the toast.
                    if (msg == null) {
                        msg = "";
                    }
                    PostToast.show(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Logs the body of a failed request.
                LogManager.d(this.getClass().getSimpleName(), "order订单请求失败:" + response.body());
            }
        });
    }

    /**
     * 手机号验证码登录
     *
     * @param callback 报文回调
     */
    public static void LoginByTel(String userName,String code,Callback callback) {
        // The phone number and verification code become the JSON body via fastjson.
        UserLogBean userLogBean = new UserLogBean();
        userLogBean.setUserName(userName);
        userLogBean.setVerificationCode(code);
        // LOGINBYTEL is a full address, so no base prefix is needed.
        OkGo.<String>post(Urls.LOGINBYTEL)
                .upJson(JSON.toJSONString(userLogBean))
                .isMultipart(false) //是否支持多部分，默认false，针对文件或者同key多value的情况下自动会设置为true
                .execute(callback);

    }

    /**
     * 获取userToken
     *
     * @param callback 报文回调
     */
    public static void getUserToken(Callback callback) {
        WxGetUserTokenRequestBean wxGetUserTokenRequestBean = new WxGetUserTokenRequestBean();
        wxGetUserTokenRequestBean.setUserName("admin");
        wxGetUserTokenRequestBean.setPassword("YOUR_PASSWORD");
        // Posts to a literal address that is not one of the Urls constants.
        OkGo.<String>post("https://pay.storyapp.example/api/user/login")
                .upJson(JSON.toJSONString(wxGetUserTokenRequestBean))
                .isMultipart(true) //是否支持多部分，默认false，针对文件或者同key多value的情况下自动会设置为true
                .execute(callback);
    }
}
