package com.zalvotia.kidbook;

import com.google.gson.Gson;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Test support: signs a phone in at the server stand-in (code, then login) and stores the account
 * as the app's login does.
 */
public final class SignIn {
    private SignIn() {
    }

    public static Account as(KidbookServer server, String phone) {
        try {
            OkHttpClient http = new OkHttpClient();
            // The code request must come first because the login form reads back the code the
            // server recorded for this phone. Any failure becomes an AssertionError, so the test
            // fails.
            post(http, server.baseUrl() + "/user/getVerificationCode", new FormBody.Builder().add("phone", phone).build());
            String body = post(http, server.baseUrl() + "/user/login", new FormBody.Builder()
                    .add("userName", phone).add("verificationCode", server.lastCode(phone)).build());
            NewLoginBean bean = new Gson().fromJson(body, NewLoginBean.class);
            Account account = Account.toApplay(bean.getData(), bean.getData().getTokenDTO());
            MainApp.setAccount(RuntimeEnvironment.getApplication(), account);
            return account;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the reply body whatever its HTTP status, and try-with-resources closes the response
     * after reading.
     */
    private static String post(OkHttpClient http, String url, FormBody form) throws Exception {
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            return r.body().string();
        }
    }
}
