/*
 * Runs a three-step password reset inside a LinearLayout page: enter a phone-number account,
 * confirm a check code requested for that phone, then set a new password. The mState field picks
 * the step, and entry() shows that step's section and hides the other two. The next button reaches
 * holdNextPressed through onClickHolded; each step sends one HTTP request and moves on only inside
 * its success callback. mUserToken carries the token from each successful reply into the next
 * request, and the back key walks the steps in reverse.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.CheckCodeTimer;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class RetrievePasswordPage extends LinearLayout implements Desktop.OnPageShownListener,
        ClickHoldAttacher.OnClickHoldedListener, Desktop.OnBackKeyPressed {

    private Desktop mDesktop;
    /**
     * The three step values. mState starts at 0, which matches none of them, so the next button
     * does nothing until onPageShown calls entry.
     */
    private final static int INPUT_ACCOUNT = 1;
    private final static int REQUEST_PHONE_CHECKCODE = 2;
    private final static int INPUT_PASSWORD = 3;
    private int mState;

    private View mPhoneCheckCodeRL;
    private View mInputAccountRL;
    private View mInputPasswordLL;
    private EditText mAccountET;
    private EditText mPhoneCheckCodeET;
    private EditText mPassword1ET;
    private EditText mPassword2ET;
    /**
     * Counts down from 60 on the attached text view. It is started only after a code is sent and
     * stopped each time the check-code step is entered.
     */
    private CheckCodeTimer mCheckCodeTimer;
    /**
     * Set only after the phone lookup succeeds; it is the precondition for requesting or checking
     * a code.
     */
    private String mAccount;
    private String mPassword;
    /**
     * Replaced by the token in each successful reply: first the lookup, then the code check. The
     * password change uses the latest value.
     */
    private String mUserToken;

    public RetrievePasswordPage(Context context) {
        this(context, null);
    }

    public RetrievePasswordPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetrievePasswordPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The timer is built here, before inflation, so onFinishInflate can attach its countdown
        // view.
        mCheckCodeTimer = new CheckCodeTimer(60, context.getString(R.string.requestCheckCode));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPhoneCheckCodeRL = findViewById(R.id.retrievePassword_requestPhoneCheckCodeRL);
        mInputAccountRL = findViewById(R.id.retrievePassword_inputAccountRL);
        mInputPasswordLL = findViewById(R.id.retrievePassword_inputPasswordLL);
        mAccountET = findViewById(R.id.retrievePassword_accountET);
        mPhoneCheckCodeET = findViewById(R.id.retrievePassword_phoneCheckCodeET);
        mPassword1ET = findViewById(R.id.retrievePassword_newPassword1ET);
        mPassword2ET = findViewById(R.id.retrievePassword_newPassword2ET);
        TextView countDown = findViewById(R.id.retrievePassword_requestPhoneCheckCodeCHTV);
        // The countdown view is also the clickable "request code" control handled in
        // onClickHolded.
        mCheckCodeTimer.attatchTextView(countDown);
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        // Kept for the password-change callback, which clears saved state and opens the login
        // page.
        mDesktop = desktop;
        entry(INPUT_ACCOUNT);
        // The parameter must be a Boolean. When it is false, the account field is locked and
        // filled with the stored user name if one exists.
        boolean isEnable = (Boolean) parm;
        mAccountET.setEnabled(isEnable);
        if (!isEnable) {
            Account account = MainApp.getAccount(getContext());
            if (account != null && !TextUtils.isEmpty(account.getUserName())) {
                mAccountET.setText(account.getUserName());
            }
        }
    }

    /**
     * Each case makes exactly one section visible. INPUT_ACCOUNT clears mAccount and mPassword but
     * keeps mUserToken. INPUT_PASSWORD clears only mPassword.
     */
    private void entry(int state) {
        mState = state;
        switch (state) {
            case INPUT_ACCOUNT:
                mAccount = null;
                mPassword = null;
                mPhoneCheckCodeRL.setVisibility(View.GONE);
                mInputPasswordLL.setVisibility(View.GONE);
                mInputAccountRL.setVisibility(View.VISIBLE);
                break;
            case REQUEST_PHONE_CHECKCODE: {
                mPhoneCheckCodeRL.setVisibility(View.VISIBLE);
                mInputPasswordLL.setVisibility(View.GONE);
                mInputAccountRL.setVisibility(View.GONE);
                // Stopping here resets any running countdown, both on first arrival and when
                // backing out of the password step.
                mCheckCodeTimer.stop();
                break;
            }
            case INPUT_PASSWORD:
                mPassword = null;
                mPhoneCheckCodeRL.setVisibility(View.GONE);
                mInputPasswordLL.setVisibility(View.VISIBLE);
                mInputAccountRL.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        // Only the next button and the code-request view are handled. The method always returns
        // false.
        switch (v.getId()) {
            case R.id.retrievePassword_nextBT:
                holdNextPressed();
                break;
            case R.id.retrievePassword_requestPhoneCheckCodeCHTV:
                if (mState == REQUEST_PHONE_CHECKCODE && mAccount != null && !mAccount.isEmpty()) {
                    if (mState == REQUEST_PHONE_CHECKCODE && mAccount != null && !mAccount.isEmpty()) {
                        // Uses the token from the phone lookup, not the phone number itself.
                        new KidbookHttpRequestor().getPasswordRetriveMobileCheckCode(mUserToken, new BaseHttpRequestor.KidbookHttpTextResponse() {

                            @Override
                            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                                switch (state) {
                                    // State -2 shows the daily request-limit toast. Every other
                                    // state reports the reply's success flag, and a null reply
                                    // counts as failure.
                                    case -2:
                                        PostToast.show(R.string.moreThanCheckCodeRequestOneDay);
                                        break;
                                    default:
                                        notifyPhoneCheckCodeSendResult(response != null ? response.isSuccess() : false);
                                        break;
                                }
                            }
                        });
                    }
                }
                break;
        }
        return false;
    }

    private void showVerificationDialog(){
        // The dialog ignores outside touches but can still be cancelled with back. Its confirm
        // button only dismisses it.
        final KidBookDialog verificationDialog = new KidBookDialog(getContext());
        verificationDialog.setContentView(R.layout.dialog_verification_code_layout);
        verificationDialog.setCanceledOnTouchOutside(false);
        verificationDialog.setCancelable(true);
        Button btn_confirm = verificationDialog.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationDialog.dismiss();
            }
        });
        verificationDialog.show();
    }

    /**
     * On success the dialog is shown and then the countdown starts. On failure the timer is left
     * alone, so the user can ask again at once.
     */
    private void notifyPhoneCheckCodeSendResult(boolean isSucceed) {
        if (isSucceed)
            showVerificationDialog();
        else
            PostToast.show(R.string.checkCodeSendFailed);

        if (isSucceed) {
            mCheckCodeTimer.start();
        }
    }

    /**
     * Runs the current step. Each request's callback decides whether to advance, so an invalid
     * input or a failed reply leaves the state unchanged.
     */
    private void holdNextPressed() {
        switch (mState) {
            case INPUT_ACCOUNT:
                // checkInput returns null after shaking the field and showing the empty-input
                // toast, so no request is sent.
                String account = mAccountET != null ? checkInput(mAccountET) : null;
                if (account != null) {
                    // Only input that passes the simple mobile pattern is looked up. Anything else
                    // shakes the field with the invalid-input message.
                    if (RegexUtil.isMobileSimple(account)) {
                        // This final copy lets the callback record the number that was actually
                        // looked up.
                        final String phone = account;
                        new KidbookHttpRequestor().getUserInfoByPhone(account, new BaseHttpRequestor.KidbookHttpTextResponse() {
                            @Override
                            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                                if(response != null){
                                    switch (state){
                                        // State -2 means the user does not exist. Otherwise the
                                        // step advances only when the reply succeeds, and the
                                        // token and account are stored before entry so the code
                                        // button's checks pass.
                                        case -2:
                                            PostToast.show(R.string.userNotExist);
                                            break;
                                        default:
                                        if (response.isSuccess()) {
                                            mUserToken = response.getUserTokenFromData();
                                            mAccount = phone;
                                            entry(REQUEST_PHONE_CHECKCODE);
                                        }
                                        break;
                                    }
                                }else{
                                    PostToast.show(R.string.failed);
                                }
                            }
                        });
                    } else {
                        error(mAccountET, R.string.inputNotValid);
                    }
                }
                break;
            case REQUEST_PHONE_CHECKCODE:
                String checkCode = mPhoneCheckCodeET != null ? checkInput(mPhoneCheckCodeET) : null;
                if (checkCode != null) {
                    // checkInput has already rejected an empty code, so the else branch is reached
                    // only when mAccount is null or empty.
                    if (mAccount != null && checkCode != null && !mAccount.isEmpty() && !checkCode.isEmpty()) {
                        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
                        requestor.checkPhoneCheckCode(mUserToken, checkCode, new BaseHttpRequestor.KidbookHttpTextResponse() {
                            @Override
                            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                                switch (state){
                                    // -4 is a wrong code. -3 and -1 both ask the user to fetch a
                                    // new code. Any other state advances when the reply succeeds,
                                    // storing the token it returns for the password change.
                                    case -4:
                                        PostToast.show(R.string.checkCodeError);
                                        break;
                                    case -3:
                                    case -1:
                                        PostToast.show(R.string.checkCodeInvalidRegetAgain);
                                        break;
                                    default:
                                        if (response.isSuccess()) {
                                            mUserToken = response.getUserTokenFromData();
                                            entry(INPUT_PASSWORD);
                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        Debug.W(getClass(), "Not valid.mAccount=" + mAccount + " mCheckCode length=" + checkCode.length());
                    }
                }
                break;
            case INPUT_PASSWORD:
                String password1 = null != mPassword1ET ? checkInput(mPassword1ET) : null;
                // The second field is checked only after the first is non-empty, so at most one
                // empty-input toast appears per press.
                String password2 = (password1 != null && null != mPassword2ET) ? checkInput(mPassword2ET) : null;
                if(password1 != null && password2 != null){
                    // Equality is checked before length. For example, "abc" typed twice passes the
                    // match check but fails 3 < 6, while "abcdef" typed twice is accepted.
                    if(!password1.equals(password2)){
                        error(mPassword2ET, R.string.doubleInputNotEquals);
                        return;
                    }else if((password1.length()) < 6){
                        error(mPassword1ET, R.string.pwdtooshort);
                        return;
                    }
                    mPassword = password1;
                    // Without a token from the earlier steps, nothing is sent and the page stays
                    // on this step.
                    if (null != mUserToken) {
                        new KidbookHttpRequestor().modifyAccountPassword(mUserToken, mPassword, new BaseHttpRequestor.KidbookHttpTextResponse() {
                            @Override
                            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                                // Only state 1 counts as success. On success, cleanSave is called
                                // before the login page is shown. No reply shows the failure text;
                                // a null message is shown as an empty toast.
                                if(state == 1){
                                    PostToast.show(R.string.modifySucceed);
                                    mDesktop.cleanSave();
                                    mDesktop.show(R.layout.page_new_login,null);
                                }else if(response == null){
                                    PostToast.show(R.string.failed);
                                }else{
                                    String msg = response.getMessage();
                                    PostToast.show(null == msg ? "" : msg);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    private String checkInput(EditText et) {
        if(et != null){
            // Reads the field's live editable text, so spaces count as input.
            String input = et.getEditableText().toString();
            if(input != null && !input.isEmpty()){
                return input;
            }else{
                error(et, R.string.inputNotBeEmpty);
            }
        }
        return null;
    }

    /**
     * Both the shake and the toast happen only for a non-null field.
     */
    private void error(EditText et, int msgresid) {
        if(et != null){
            et.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.editext_error_shake));
            PostToast.show(msgresid);
        }
    }

    @Override
    public boolean onPageBackKeyPressed() {
        boolean handled = true;
        if (mState == REQUEST_PHONE_CHECKCODE) {
            entry(INPUT_ACCOUNT);
        } else if (mState == INPUT_PASSWORD) {
            entry(REQUEST_PHONE_CHECKCODE);
        } else{
            handled = false;
        }
        return handled;
    }
}
