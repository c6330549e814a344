/*
 * Asks the user to confirm a WeChat payment and, on confirm, places the order. Either button
 * closes the dialog; only confirm goes on to requestOrder, which sends the token and pay bean
 * through NetUtil.toWechatPayMember. A reply with code 1 and a data object is turned into a PayReq
 * by payByWeChat and sent through a newly created IWXAPI. Any other reply, a parse error or a
 * failed request ends in a toast.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * Asks before paying with WeChat. On confirm it requests the pay order from the server
 * (NetUtil.toWechatPayMember) and hands the order's pay parameters to WeChat. Without WeChat
 * nothing happens.
 */
public class WXPayGuide extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final WeChatPayBean weChatPayBean;
    private final String token;

    public WXPayGuide(Activity activity, WeChatPayBean weChatPayBean, String token) {
        super(activity);
        this.activity = activity;
        this.weChatPayBean = weChatPayBean;
        this.token = token;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wx_pay_guide);
        findViewById(R.id.wx_pay_confirm).setOnClickListener(this);
        findViewById(R.id.wx_pay_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the id check, so both buttons close the dialog; the request's callback
        // keeps the activity, not the dialog.
        dismiss();
        if (v.getId() == R.id.wx_pay_confirm)
            requestOrder();
    }

    private void requestOrder() {
        NetUtil.toWechatPayMember(token, weChatPayBean, new NewStringCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                // The parent callback's handling runs first; a missing response or body then
                // returns without any toast.
                super.onSuccess(response);
                if (response == null || response.body() == null)
                    return;
                String msg = null;
                try {
                    // {code, msg, data: the order}; code 1 is success.
                    JSONObject reply = JSON.parseObject(response.body());
                    if (reply != null) {
                        JSONObject order = reply.getJSONObject("data");
                        // Both conditions are needed: for example, code 1 with no data object
                        // falls through and shows the reply's msg.
                        if (reply.getIntValue("code") == 1 && order != null) {
                            payByWeChat(order);
                            return;
                        }
                        msg = reply.getString("msg");
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves msg null, so the fixed failure text below is shown.
                    e.printStackTrace();
                }
                PostToast.show(msg == null ? "下单失败" : msg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PostToast.show("下单失败");
            }
        });
    }

    /**
     * Hands the order to WeChat: {appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign}. The app id falls back to the app's own.
     */
    private void payByWeChat(JSONObject order) {
        String appId = order.getString("appid");
        if (appId == null)
            appId = activity.getString(R.string.wechat_app_id);
        // A new API object is created and registered with the order's app id for each payment,
        // before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        // Each field is read by its lowercase key from the order; an absent key leaves that PayReq
        // field null.
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        api.sendReq(req);
    }
}
