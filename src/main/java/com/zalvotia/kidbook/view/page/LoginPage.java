/*
 * Runs phone login on a Desktop page. A tap on the get-code text checks the phone, starts the
 * countdown and asks the server for a code, and the countdown stops if that request fails. A tap
 * on login sends the phone, code and device id, with the button disabled until the answer comes. A
 * successful answer saves the account, refresh token and profile flags, then calls cleanSave on
 * the Desktop and shows the next page. mDesktop is set in onPageShown, so taps must come after the
 * page has been shown.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.CheckCodeTimer;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * The login page (page_new_login): a code is sent to the phone, and the phone and code log in.
 * The account and refresh token are saved; then the baby wizard (no baby yet) or the home page.
 */
public class LoginPage extends LinearLayout implements Desktop.OnPageShownListener,
        ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    /**
     * Countdown shown on the get-code text. It is built with 60 and the request-code label, and
     * attached to the text after inflation.
     */
    private final CheckCodeTimer mTimer;

    public LoginPage(Context context) {
        this(context, null);
    }

    public LoginPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimer = new CheckCodeTimer(60, context.getString(R.string.requestCheckCode));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);
        mGetCode = findViewById(R.id.tv_get_code);
        // The child views exist only after inflation, so they and the timer link are set here, not
        // in the constructor.
        mTimer.attatchTextView(mGetCode);
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        mDesktop = desktop;
        // A caller may pass a Bundle with a "phone" string to prefill the field; any other parm
        // leaves the field as it is.
        if (parm instanceof Bundle && ((Bundle) parm).getString("phone") != null) {
            mPhone.setText(((Bundle) parm).getString("phone"));
        }
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        // Views are told apart by id, and funcationId is not used. Every path returns false.
        switch (v.getId()) {
            case R.id.tv_get_code: {
                String phone = phone();
                if (phone != null) {
                    // The countdown starts before the request so the text changes at once. Both
                    // failure paths stop it so the user can ask again.
                    mTimer.start();
                    NetUtil.getInstance().getCode(phone, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseBean bean = JSON.parseObject(response.body(), BaseBean.class);
                            // A body that parses to null, or any code other than 1, counts as a
                            // failed send.
                            if (bean == null || bean.getCode() != 1) {
                                mTimer.stop();
                                PostToast.show(R.string.checkCodeSendFailed);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            mTimer.stop();
                            PostToast.show(R.string.checkCodeSendFailed);
                        }
                    });
                }
                break;
            }
            case R.id.tv_login: {
                final String phone = phone();
                if (phone == null) {
                    break;
                }
                String code = mCode.getText().toString().trim();
                if (code.isEmpty()) {
                    PostToast.show(R.string.inputNotBeEmpty);
                    break;
                }
                // Disabled while the request is pending so a second tap cannot send another login;
                // each callback enables it again.
                v.setEnabled(false);
                final View button = v;
                boolean sent = NetUtil.getInstance().toLoginByPhone(phone, code,
                        new Terminal(getContext()).getDeviceId(), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                button.setEnabled(true);
                                onLoginResponse(phone, JSON.parseObject(response.body(), NewLoginBean.class));
                            }

                            @Override
                            public void onError(Response<String> response) {
                                button.setEnabled(true);
                                PostToast.show(R.string.login_fail);
                            }
                        });
                // When toLoginByPhone returns false, the button is enabled again right away.
                if (!sent) {
                    v.setEnabled(true);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /** The phone typed, or null after telling what is wrong with it. */
    private String phone() {
        String phone = mPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            PostToast.show(R.string.inputNotBeEmpty);
            return null;
        }
        // An empty field and a badly formed number get different toasts; the format check is
        // RegexUtil.isMobileSimple.
        if (!RegexUtil.isMobileSimple(phone)) {
            PostToast.show(R.string.inputNotValid);
            return null;
        }
        return phone;
    }

    private void onLoginResponse(String phone, NewLoginBean bean) {
        // A null bean, a non-success flag or missing data all count as failure. Code 11006 gets
        // the code-error toast; any other failure shows the server's message or, when that is
        // empty, the generic login failure.
        if (bean == null || !bean.isSuccess() || bean.getData() == null) {
            String msg = bean == null ? null : bean.getMsg();
            if (bean != null && bean.getCode() == 11006) {
                PostToast.show(R.string.code_error);
            } else {
                PostToast.show(TextUtils.isEmpty(msg) ? getContext().getString(R.string.login_fail) : msg);
            }
            return;
        }
        NewLoginBean.DataBean data = bean.getData();
        MainApp.setAccount(getContext(), Account.toApplay(data, data.getTokenDTO()));
        SH sh = new SH(getContext());
        // The refresh token is stored only when the answer carries a token object; otherwise the
        // stored value is left as it is.
        if (data.getTokenDTO() != null) {
            sh.put("refreshToken", data.getTokenDTO().getRefreshToken());
        }
        boolean hasbabyinfo = data.isHasBabyInfo();
        // hasaddbabyinfo keeps its stored value, defaulting to "no" when unset, and becomes "yes"
        // when the server reports a baby. It is never set back to "no" here: a stored "yes" with
        // no baby stays "yes".
        String hasaddbabyinfo = sh.getString("hasaddbabyinfo", "");
        if ("".equals(hasaddbabyinfo)) {
            hasaddbabyinfo = "no";
        }
        if (hasbabyinfo) {
            hasaddbabyinfo = "yes";
        }
        sh.put("hasbabyinfo", hasbabyinfo);
        sh.put("hasaddbabyinfo", hasaddbabyinfo);
        sh.put("mobileHJ", phone);
        sh.put("bindWx", data.isBindWx());
        sh.put("wxNickName", data.getWxNickName());
        sh.put("wxImageUrl", data.getWxImageUrl());
        // The countdown is stopped before the page is left.
        mTimer.stop();
        mDesktop.cleanSave();
        // Only hasbabyinfo picks the next page: home when the server reports a baby, otherwise the
        // first baby-info step.
        mDesktop.show(hasbabyinfo ? R.layout.page_home : R.layout.page_babyinfoadd1, null);
    }
}
