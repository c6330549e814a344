package com.zalvotia.kidbook;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Test support: signs a phone in at the server stand-in (code, then login) and makes it the
 * app's account.
 */
public final class SignIn {
    private SignIn() {
    }

    public static void as(KidbookServer server, String phone) {
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType json = MediaType.parse("application/json");
            client.newCall(new Request.Builder().url(server.baseUrl() + "/user/getVerificationCode?phone=" + phone)
                    .build()).execute().close();
            String body = "{\"userName\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}";
            String reply = client.newCall(new Request.Builder().url(server.baseUrl() + "/user/login")
                    .post(RequestBody.create(json, body)).build()).execute().body().string();
            JSONObject data = JSON.parseObject(reply).getJSONObject("data");
            JSONObject account = new JSONObject();
            account.put("mUserId", data.getString("userId"));
            account.put("mUserName", phone);
            account.put("mToken", data.getJSONObject("tokenDTO").getString("token"));
            MainApp.setAccount(RuntimeEnvironment.getApplication(), new Gson().fromJson(account.toJSONString(), Account.class));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
