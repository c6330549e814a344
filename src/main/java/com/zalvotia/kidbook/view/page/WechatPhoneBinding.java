/*
 * A page view that links a phone number to the WeChat account whose unionId is kept in shared
 * preferences. The user picks a dialling prefix on another page and types a number and a
 * four-digit code. Text watchers enable the get-code and bind buttons only when the input lengths
 * fit. getCode asks the server for a signed SMS code and starts a countdown once it is sent. The
 * bind button sends the number, code and unionId, and onLoginResponse either saves the account and
 * opens the home page or reports the failure. onPageShown must run before any click, because it
 * sets mDesktop and unionId and builds the dialog.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CodeBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.CheckPhoneUtil;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeCount;
import com.zalvotia.kidbook.utils.sign.ChartUtil;
import com.zalvotia.kidbook.utils.sign.SigUtil;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * Receives page-shown, held-click and back-key events from Desktop, which drives the page's whole
 * lifecycle after inflation.
 */
public class WechatPhoneBinding extends RelativeLayout implements
        Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, Desktop.OnBackKeyPressed {
    private static final String TAG = "WechatPhoneBinding";
    private EditText mPhone;
    private EditText mCode;
    private TextView tvGetCode;
    private TextView tvBinding;
    private TextView mPhoneAddress;
    private Desktop mDesktop;
    private NetUtil netUtil;
    /**
     * Set from the phone field on each get-code or bind click, so a region prefix added by getCode
     * is replaced on the next bind. The success path saves its value.
     */
    private String mobile;
    private String code;
    /**
     * Holds "-1" when preferences have no unionId, and toBinding refuses to send in that case.
     */
    private String unionId;
    private String hasaddbabyinfo;
    private boolean hasbabyinfo;
    private Button btn_unbind;
    private Button btn_cancel;
    private Dialog fail_dialog;
    private CheckPhoneUtil phoneUtil;


    /**
     * Chooses the phone length the watcher requires, and is replaced whenever the page is shown
     * with a String parameter.
     */
    private String phoneAddress = "+86";
    /**
     * Built while fields initialise, after the super constructor has set the context, so
     * getContext() is already usable here.
     */
    private SH sh = new SH(getContext());

    public WechatPhoneBinding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WechatPhoneBinding(Context context) {
        this(context, null);
    }

    public WechatPhoneBinding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every view is looked up before onChangePhone attaches its watchers, because the watchers
        // dereference mPhone, mCode and both buttons.
        netUtil = NetUtil.getInstance();
        phoneUtil = new CheckPhoneUtil();
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvBinding = findViewById(R.id.tv_binding);
        mPhoneAddress = findViewById(R.id.tv_phone_address);
        onChangePhone();
    }

    private void setPhoneAddressText(String text) {
        if (text != null) {
            mPhoneAddress.setText(text);
        }

    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        mDesktop = desktop;
        if (sh != null) {
            unionId = sh.getString("unionId", "-1");
        }
        // A String parameter is the prefix returned by the chooser page. Clearing the field fires
        // the phone watcher with an empty string, which disables get-code until a number of the
        // new length is typed.
        if (parm != null && parm instanceof String) {
            phoneAddress = (String) parm;
            mPhoneAddress.setText(phoneAddress);
            mPhone.setText("");
        }
        // Runs on every show, so fail_dialog is rebuilt each time and the old instance is dropped.
        initDialog();
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_binding:
                // The bind button is disabled before the request so it cannot be pressed twice.
                // toBinding's callbacks enable it again.
                mobile = getInputedMobileNew(getContext().getString(R.string.login_fail_phone_error));
                // Reset so a code from an earlier attempt is never reused when the phone check
                // fails.
                code = null;
                if (mobile != null) {
                    code = getInputedCode();
                    if (code != null) {
                        setTvBindingStatus(false);
                        toBinding(mobile, code, unionId);

                    }
                }

                break;
            case R.id.tv_phone_address:
                Bundle bundle = new Bundle();
                bundle.putString("type", "binding");
                bundle.putString("address", phoneAddress);
                // Passes the current prefix so the chooser page gets the existing selection along
                // with the caller type.
                mDesktop.show(R.layout.page_choice_phone_address, bundle);
                break;
            default:
                break;
        }

        return false;
    }

    private void onChangePhone() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Only the length is checked here; the format is checked later by
                // phoneUtil.onCheck. For example, "+852" with "91234567" (8 chars) enables the
                // button, and "+86" needs 11 characters.
                if (phoneAddress != null) {
                    switch (phoneAddress) {
                        case "+886":
                            setTvCodeStatus(content, 10);
                            break;
                        case "+852":
                        case "+853":
                            setTvCodeStatus(content, 8);
                            break;
                        default:
                            setTvCodeStatus(content, 11);
                            break;
                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters enable bind. Both "123" and "12345" keep it disabled.
                if (s.toString().length() != 4) {
                    setTvBindingStatus(false);
                    return;
                }
                setTvBindingStatus(true);


            }
        });
    }

    /**
     * The enabled state and the background change together, so the look always matches whether the
     * button can be clicked.
     */
    private void setTvBindingStatus(boolean enable) {
        if (enable) {
            tvBinding.setEnabled(true);
            tvBinding.setBackgroundResource(R.drawable.shape_new_login_button);
        } else {
            tvBinding.setEnabled(false);
            tvBinding.setBackgroundResource(R.drawable.shape_new_loginbutton_unselected);
        }
    }

    private void setTvCodeStatus(String content, int length) {
        // A length match is all it takes; a shorter or longer entry disables the button.
        if (content.length() == length) {
            tvGetCode.setEnabled(true);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips);

        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setBackgroundResource(R.drawable.shape_new_login_tips_unselected);
        }
    }

    private void getCode() {
        Log.d(TAG, "----------getCode: ");
        // A null result means a toast has already been shown, either for empty input or with the
        // given error text.
        mobile = getInputedMobileNew(getContext().getString(R.string.send_fail_phone_error));
        if (mobile == null)
            return;

        if (!InternetMonitor.checkInternet(MainApp.instances, true)) {
            return;
        }
        // This is a 300 s countdown (300 * 1000 ms) ticking every 1000 ms on the get-code button.
        // The countdown and the success toast start only when the server has sent the code.
        final TimeCount timerC = new TimeCount(300 * 1000, 1000, tvGetCode);
        String nonce_str = ChartUtil.getRandomString();
        String timestamp = "" + ChartUtil.getTimeStamp();
        // The checks run in order Hong Kong, Macau, Taiwan, and the first match wins. For example,
        // if checkPhoneHk accepts "91234567", the request uses "85291234567". Unmatched numbers
        // are sent as typed.
        if (phoneUtil.checkPhoneHk(mobile)) {
            mobile = "852" + mobile;
        } else if (phoneUtil.checkPhoneAM(mobile)) {
            mobile = "853" + mobile;
        } else if (phoneUtil.checkPhoneTW(mobile)) {
            mobile = "886" + mobile;
        }
        // The signature is computed over the prefixed number, so the prefix must be added before
        // signing.
        String sign = SigUtil.getSign(mobile, nonce_str, timestamp);
        netUtil.getCodeSign(mobile, "YOUR_APP_KEY", nonce_str, timestamp, sign, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeBean baseBean = JSON.parseObject(response.body(), CodeBean.class);
                Log.d(TAG, "onSuccess: basebean=" + baseBean.toString());
                LogManager.d(getClass().getSimpleName(), "code= " + baseBean.getState());

                // State 1 means the code was sent. Any other state shows the server message, or
                // the generic failure text when the server sends none.
                if (1 == baseBean.getState()) {
                    LogManager.d(getClass().getSimpleName(), "成功获取验证码 ");
                    timerC.start();
                    PostToast.show(R.string.checkCodeSendSuccess, R.drawable.happy_image);
                } else {
                    String msg = baseBean.getMessage();
                    if (msg == null) {
                        msg = getContext().getString(R.string.get_code_fail);
                    }
                    PostToast.show(msg);
                }

            }

            @Override
            public void onError(Response<String> response) {
                // The timer is not started on error, so the get-code button stays usable for a
                // retry.
                PostToast.show(R.string.get_code_fail);
            }
        });
    }

    private String getInputedMobile() {
        String phone = null;
        if (mPhone != null) {
            // Returns the raw text without trimming. An empty field gives null after an
            // empty-input toast.
            phone = getInput(mPhone);
        }
        if (phone != null) {
            if (RegexUtil.isMobileSimple(phone)) {
                return phone;
            }
            PostToast.show(R.string.inputNotValid);
        }
        return null;
    }

    private String getInputedMobileNew(String err_message) {
        String phone = null;
        if (mPhone != null) {
            phone = getInput(mPhone);
        }
        if (phone != null) {
            if (phoneUtil.onCheck(phone)) {
                return phone;
            }
            // Shown only for non-empty input that fails onCheck, since empty input was already
            // reported by getInput.
            PostToast.show(err_message);
        }
        return null;
    }

    private String getInputedCode() {
        return getInput(mCode);
    }

    /**
     * A null EditText gives null with no toast, while an empty one gives null and the empty-input
     * toast.
     */
    private String getInput(EditText et) {
        String ret = null;
        if (et != null) {
            Editable ett = et.getEditableText();
            ret = ett.toString();
            if (ret.isEmpty()) {
                ret = null;
                PostToast.show(R.string.inputNotBeEmpty);
            }
        }
        return ret;
    }

    private void toBinding(String phone, String code, String unionId) {
        // "-1" is the default from onPageShown when no unionId was saved, so the user is asked to
        // log in with WeChat and nothing is sent.
        if ("-1".equals(unionId)) {
            PostToast.show(getContext().getString(R.string.toast_please_login_wechat));
        } else {
            LoadingUtil.showLoadingDialog(getContext());
            // When sent is false the request was not sent and no callback will run, so the
            // button and loading dialog are restored here.
            boolean sent = netUtil.toLoginByWechatBind(phone, code, unionId, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    NewLoginBean newloginBean = JSON.parseObject(response.body(), NewLoginBean.class);
                    // The button is enabled before the response is handled. onLoginResponse then
                    // closes the loading dialog on every branch.
                    setTvBindingStatus(true);
                    onLoginResponse(newloginBean);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);

                    // The error path only closes the loading dialog and enables the button. Any
                    // message comes from the base callback.
                    LoadingUtil.dismissLoadingDialog();
                    setTvBindingStatus(true);
                }
            });
            if (!sent) {
                setTvBindingStatus(true);
                LoadingUtil.dismissLoadingDialog();
            }
        }


    }

    private void onLoginResponse(NewLoginBean mloginBean) {
        LoadingUtil.dismissLoadingDialog();
        if (mloginBean != null) {
            Log.d(TAG, "onLoginResponse: code=" + mloginBean.getCode());
            if (mloginBean.isSuccess()) {
                NewLoginBean.DataBean receivedAccount = mloginBean.getData();
                // The account is built from the response data and its token and installed app-wide
                // before any preference is written.
                Account account = Account.toApplay(mloginBean.getData(), mloginBean.getData().getTokenDTO());
                MainApp.setAccount(getContext(), account);
                if (receivedAccount.getTokenDTO() != null) {
                    sh.put("refreshToken", receivedAccount.getTokenDTO().getRefreshToken());
                }
                hasbabyinfo = receivedAccount.isHasBabyInfo();
                // An empty stored value becomes "no", and server-side baby info forces "yes". For
                // example, stored "" with server false gives "no", and stored "yes" with server
                // false stays "yes".
                hasaddbabyinfo = sh.getString("hasaddbabyinfo", "");
                if ("".equals(hasaddbabyinfo)) {
                    hasaddbabyinfo = "no";
                }
                if (hasbabyinfo) {
                    hasaddbabyinfo = "yes";
                }
                sh.put("hasbabyinfo", hasbabyinfo);
                sh.put("hasaddbabyinfo", hasaddbabyinfo);
                // Saves the number used for this bind, which is the raw typed value because the
                // bind click reset it.
                sh.put("mobileHJ", mobile);

                sh.put("bindWx", receivedAccount.isBindWx());
                sh.put("wxNickName", receivedAccount.getWxNickName());
                sh.put("wxImageUrl", receivedAccount.getWxImageUrl());


                // The keyboard is hidden using the code field's window token before the page is
                // dismissed.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mCode.getWindowToken(), 0);
                }
                // Saved state is cleared and both the login page and this page are dismissed, so
                // back from home cannot return here. The preferences object is passed to home as
                // its parameter.
                mDesktop.cleanSave();
                mDesktop.dismiss(R.layout.page_new_login);
                mDesktop.dismiss(R.layout.wechat_phone_binding);
                mDesktop.show(R.layout.page_home, sh);

            } else if (11006 == mloginBean.getCode()) {
                //验证码错误，或无效
                PostToast.show(R.string.code_error, R.drawable.sad_image);
            } else if (11008 == mloginBean.getCode()) {
                // Response code 11008 opens the dialog that sends the user to the login page with
                // the entered number.
                showDialog();
            } else {
                // Other failure codes show the server message, falling back to the generic
                // login-failure text.
                String msg = mloginBean.getMsg();
                if (msg == null) {
                    msg = getContext().getString(R.string.login_fail);
                }
                PostToast.show(msg);
            }
        } else {
            // A body that parsed to null is reported with the same generic failure text.
            PostToast.show(getContext().getString(R.string.login_fail));
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_to_unbind, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("手机号已被绑定");
        ((TextView) view.findViewById(R.id.tv_theme_content)).setText("请用当前手机号登录重新绑定微信");

        // The layout's action button is relabelled and the cancel button is hidden, so the dialog
        // offers a single action.
        btn_unbind = view.findViewById(R.id.btn_unbind);
        btn_unbind.setText("立即登录");
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(GONE);

        btn_unbind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered phone goes to the login page, where it may be null if the field is
                // empty, which also shows the empty-input toast. The code field is cleared so a
                // stale code is not left behind.
                fail_dialog.dismiss();
                String phone = null;
                if (mPhone != null) {
                    phone = getInput(mPhone);
                }
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                mCode.setText("");
                mDesktop.show(R.layout.page_new_login, bundle);

            }
        });

        fail_dialog = new Dialog(getContext());
        fail_dialog.setContentView(view);
        // A transparent window background lets only the inflated layout's own background show.
        fail_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    private void showDialog() {

        // Prevents a second 11008 response from stacking another show call on the dialog that is
        // already open.
        if (!fail_dialog.isShowing()) {
            fail_dialog.show();


        }
    }

    @Override
    public boolean onPageBackKeyPressed() {
        // Back always clears saved state and returns to the login page. It returns true even when
        // mDesktop is still null.
        if (mDesktop != null) {
            mDesktop.cleanSave();
            mDesktop.show(R.layout.page_new_login, null);
        }


        return true;
    }


}
