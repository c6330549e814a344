/*
 * Drives a phone-number account registration page, and is the class's only comment. The user types
 * a phone number, password and check code; tapping the countdown view asks the server for a code
 * and, once the server accepts, starts the countdown. The register button checks the fields
 * locally, then calls registeAccount. On success it logs in with the same phone and password,
 * stores the account, login token and baby-info flags in SH and Cacher, and opens the baby-info
 * page when the server reports none. onPageShown must run before any click, because it supplies
 * mDesktop and resets the form.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WebViewBean;
import com.zalvotia.kidbook.cache.Cacher;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.CheckCodeTimer;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.registe.Data;
import com.zalvotia.kidbook.registe.RegisteData;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class RegisteAccountPage extends LinearLayout implements
		ClickHoldAttacher.OnClickHoldedListener, Desktop.OnPageShownListener,
		Desktop.OnPageSavableResolve {

	private final String TAG = getClass().getSimpleName();

	/**
	 * The only state this page enters: the form is empty and a new check code may be requested.
	 */
	private static final int IDLE_STATE = 0;

	private Desktop mDesktop;

	/**
	 * Built with a count of 60 and the request-code label, then bound to mCountDownCHTV in
	 * onFinishInflate.
	 */
	private final CheckCodeTimer mCheckCodeTimer;
	private TextView mCountDownCHTV;
	private EditText mPhoneET, mPasswordET, mCheckCodeET;

	/**
	 * Gates check-code requests in onClickHolded; it is set only through entry.
	 */
	private int mState;
	/**
	 * Copied from the fields after registration succeeds, then reused by toPhoneLogin, which saves
	 * the phone as "mobileHJ".
	 */
	private String mPhoneNumber;
	private String mPassWord;

	private SH sh;
	private String hasaddbabyinfo;

	public RegisteAccountPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RegisteAccountPage(Context context) {
		this(context, null);
	}

	public RegisteAccountPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCheckCodeTimer = new CheckCodeTimer(60,
				context.getString(R.string.requestCheckCode));
	}

	/**
	 * The child views are looked up here, so entry, which edits them, only works once inflation
	 * has finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sh = new SH(getContext());
		mCountDownCHTV = findViewById(R.id.registeAccountPage_checkcodeCountDownCHTV);
		mPhoneET = findViewById(R.id.registeAccountPage_phoneET);
		mPasswordET = findViewById(R.id.passwordLayoutPasswordET);
		mCheckCodeET = findViewById(R.id.registeAccountPage_checkCodeET);
		mCheckCodeTimer.attatchTextView(mCountDownCHTV);
	}

	private void entry(int state) {
		mState = state;
		if (state == IDLE_STATE) {
			// The timer is stopped before the label is reset, so a running countdown cannot
			// overwrite the restored text.
			mCheckCodeTimer.stop();
			mCountDownCHTV.setEnabled(true);
			mCountDownCHTV.setText(R.string.requestCheckCode);
			mPhoneET.getEditableText().clear();
			mPasswordET.getEditableText().clear();
			mCheckCodeET.getEditableText().clear();
		}
	}

	/**
	 * 提示输入收到的验证码
	 */
	private void showVerificationDialog() {
		final KidBookDialog dialog = new KidBookDialog(getContext());
		dialog.setContentView(R.layout.dialog_verification_code_layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		Button confirm = dialog.findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Dispatches on the clicked view's id and always returns false, whichever branch ran.
	 */
	@Override
	public boolean onClickHolded(View v, String tag) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_user_agreement:
			mDesktop.show(R.layout.page_web_view, new WebViewBean("用户注册协议","http://www.storybook.example/agreement.html"));
			break;
		case R.id.registeAccountPage_checkcodeCountDownCHTV:
			if (mState == IDLE_STATE) {
				String phone = checkEmpty(mPhoneET);
				if (phone != null) {
					// A badly formed number is rejected with a shake and a toast before any
					// network call is made.
					if (!RegexUtil.isMobileSimple(phone)) {
						mPhoneET.startAnimation(AnimationUtils.loadAnimation(
								getContext(), R.anim.editext_error_shake));
						PostToast.show(R.string.inputNotValid);
						break;
					}
					new KidbookHttpRequestor().getMobileVertificationCode(phone,
							new BaseHttpRequestor.KidbookHttpTextResponse() {
								@Override
								public void onKidbookHttpTextResponsed(
										int state, BaseHttpRequestor.Response response) {
									// A null response counts as failure, so the countdown starts
									// and the dialog appears only after the server confirms.
									boolean isOK = response != null
											&& response.isSuccess();
									if (isOK) {
										mCheckCodeTimer.start();
									}
									if (isOK) {
										showVerificationDialog();
									} else {
										PostToast
												.show(R.string.checkCodeSendFailed);
									}
								}
							});
				}
			}
			break;
		case R.id.registeAccountPage_registeBT:
			// Checks run in order: phone not empty, phone format, password not empty, code not
			// empty, then password length. For example, a five-character password such as "12345"
			// passes the emptiness check but stops at the length check.
			String phone = checkEmpty(mPhoneET);
			if (phone != null) {
				if (!RegexUtil.isMobileSimple(phone)) {
					mPhoneET.startAnimation(AnimationUtils.loadAnimation(
							getContext(), R.anim.editext_error_shake));
					PostToast.show(R.string.inputNotValid);
					break;
				}
				String password = checkEmpty(mPasswordET);
				if (password != null) {
					String checkCode = checkEmpty(mCheckCodeET);
					if (checkCode == null) {
						break;
					}
					if(mPasswordET.length()<6){
						PostToast.show("密码长度太短了");
						break;
					}
					RegisteData data = new RegisteData(1,
							phone, password, checkCode);
					new KidbookHttpRequestor().registeAccount(data,
							new BaseHttpRequestor.KidbookHttpTextResponse() {

								@Override
								public void onKidbookHttpTextResponsed(
										int state, BaseHttpRequestor.Response response) {
									if (response == null) {
										return;
									}
									// Codes -5 and -7 get their own messages; any other state
									// shows success or failure according to isSuccess.
									switch (response.getState()) {
									// check code invalid
									case -5:
										PostToast
												.show(R.string.checkCodeInvalidRegetAgain);
										break;
									// user already exists
									case -7:
										PostToast.show(R.string.userExisted);
										// An existing user resets the whole form and the timer
										// through entry.
										entry(IDLE_STATE);
										break;
									default:
										PostToast
												.show(response.isSuccess() ? R.string.registeSucceed
														: R.string.registeFailed);
										if (response.isSuccess()) {
											// 请求方法，获取用户输入的密码和手机号码。
											mPhoneNumber = mPhoneET.getText().toString();
											mPassWord = mPasswordET.getText().toString();
											toPhoneLogin();
										}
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

	/*
	 * 手机号注册账号的时候页面跳转到手机号登陆的请求接口。
	 */
	private void toPhoneLogin() {
		// Logs in with the credentials just registered; the 1 passed to loginSuc marks this as a
		// phone login.
		Data loginData = new Data(mPhoneNumber, mPassWord, new Terminal(
				getContext()));
		new KidbookHttpRequestor().loginAccount(loginData,
				new BaseHttpRequestor.KidbookHttpTextResponse() {
					@Override
					public void onKidbookHttpTextResponsed(int state,
							BaseHttpRequestor.Response response) {
						loginSuc(response,1);
					}
				});
	}

	/**
	 * 手机号注册成功以后，保存手机号，配合宝贝信息首次填写页面
	 */
	private void loginSuc(BaseHttpRequestor.Response response, int loginType) {
		// Dismisses the loading dialog first, so it closes whatever the response holds.
		LoadingUtil.dismissLoadingDialog();
		String errorMsg = "";
		if (response != null) {
			LogManager.d(TAG, response.getData().toString());
			MainApp.setAccount(
					getContext(),
					Account.applay(response.getDataJson()));
			String loginToken = response.getLoginTokenFromData();
			LogManager.d(getClass().getSimpleName(), "Login token received=" + (loginToken != null));
			// optBoolean yields false when the key is absent, so a missing field means no baby
			// info.
			boolean hasBabyInfo = response.getDataJson().optBoolean("hasBabyInfo");
			hasaddbabyinfo = sh.getString("hasaddbabyinfo", "");
			LogManager.d(TAG,hasaddbabyinfo);
			// The flag is derived only from the server: hasBabyInfo true gives "yes", anything
			// else gives "no".
			hasaddbabyinfo = "no";
			if(hasBabyInfo)
			{
				hasaddbabyinfo = "yes";
			}
			// Both success and a token are required; a success without a token stores nothing and
			// shows no toast.
			if (response.isSuccess() && loginToken != null) {
				new Cacher(getContext()).put("loginToken", loginToken);
				sh.put("hasbabyinfo", hasBabyInfo);
				sh.put("hasaddbabyinfo", hasaddbabyinfo);
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before moving to another page.
				imm.hideSoftInputFromWindow(mPasswordET.getWindowToken(), 0);
				// 判断本地是否填写过宝贝信息
				if(hasaddbabyinfo.equals("no")||TextUtils.isEmpty(hasaddbabyinfo))
				{
					// Marked "yes" before the baby-info page is opened for a user who has none.
					sh.put("hasaddbabyinfo", "yes");
					mDesktop.show(R.layout.page_babyinfoadd1, null);
				}
				
				if(loginType==1){
					sh.put("mobileHJ", mPhoneNumber);
				}
				// Records which kind of login happened; here it is always 1, which also saved the
				// phone above.
				sh.put("loginStatus", loginType);
			} else if (!response.isSuccess()) {
				errorMsg = response.getMessage();
				PostToast.show((errorMsg != null ? errorMsg : ""));
			}
		}
	}

	/**
	 * Returns the field's text, or null after a toast and shake when it is empty; a null EditText
	 * returns null with no feedback.
	 */
	private String checkEmpty(EditText et) {
		if (et != null) {
			String content = et.getEditableText().toString();
			if (content == null || content.isEmpty()) {
				PostToast.show(R.string.inputNotBeEmpty);
				et.startAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.editext_error_shake));
			} else {
				return content;
			}
		}
		return null;
	}

	@Override
	public void onPageShown(Desktop desktop, int id, View view, Object param,
			StatusbarAttrs statusbarAttrs) {
		// Keeps the Desktop for later navigation and clears the form each time the page is shown.
		mDesktop = desktop;
		entry(IDLE_STATE);
	}

	@Override
	public boolean onResolvePageSave(int id, View view, Object data) {
		// Always allows the page to be saved.
		return true;
	}

}
