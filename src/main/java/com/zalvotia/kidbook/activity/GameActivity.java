/*
 * Shows the library web page with the title bar hidden and a light status bar; its address carries
 * token. Web callbacks the base class leaves unhandled are dispatched by key. A dialog request
 * builds a GameGuide whose button click goes back to the page, and share data is handed to the
 * base class. A finished reading records the sign-in date and leaves, and two membership keys open
 * member pages. Opening a member page sets isReload, so onResume reloads the web view once on
 * return.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsBean;
import com.zalvotia.kidbook.bean.SignInBean;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.discern.GameGuide;
import com.zalvotia.kidbook.discern.GuideType;
import com.zalvotia.kidbook.discern.IClick;

public final class GameActivity extends WebBaseActivity implements IClick {
	private GameGuide gameGuide;
	/**
	 * Set when a member page is opened; cleared after the single reload in onResume.
	 */
	private boolean isReload;

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initStatusBar() {
		StatusBarUtil.setLightMode(this);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected String loadUrl() {
		return "https://h5.storyapp.example/template/html/bandu/index.html#/LibrarysPage?token=" + token;
	}

	@Override
	public void onClicked(Object params) {
		if (params instanceof JsBean) {
			JsBean jsBean = (JsBean) params;
			// The guide's button passes its click-event name back to the page as a JS call with
			// empty arguments.
			if (!TextUtils.isEmpty(jsBean.getBtnClickEvent())) {
				javaCallJS(jsBean.getBtnClickEvent(), "", false, false);
			}
			"dialog-start-game".equals(jsBean.getType());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared right after reloading so later resumes do not reload again.
		if (isReload) {
			if (webView != null) webView.reload();
			isReload = false;
		}
	}

	@Override
	protected boolean doWebCallback(String key, String json) {
		if (!super.doWebCallback(key, json)) {
			// A null key becomes "" to avoid the NullPointerException of switching on a null
			// String.
			switch (key == null ? "" : key) {
				case "createDialog":
					doHandleJsGuide(json);
					break;
				case "returnShareData":
					doHandleJsShare(json);
					break;
				case "2000": //阅读完成，返回特定页
					doHandleBookRead(json);
					break;
				case "20003": //游戏开通会员
					Bridge gameVipBridge = new Bridge(false, true, true, true, false);
					if (gameVipBridge != null) {
						MainApp.instances.toMemberEquities(this, "https://h5.storyapp.example/template/html/gameVipPage/gameVipPage.html?inApp=1", gameVipBridge, "游戏会员");
						isReload = true;
					}
					break;
				case "20004": //阅读空间开通会员
					Bridge readingSpaceBridge = new Bridge(false, true, true, true, false);
					if (readingSpaceBridge != null) {
						MainApp.instances.toMemberEquities(this, "https://h5.storyapp.example/template/html/readingSpace/readingSpace.html?inApp=1", readingSpaceBridge, "游戏会员");
						isReload = true;
					}
					break;
			}
		}
		// Returns false for every key, including those the base class or this switch handled.
		return false;
	}

	private void doHandleBack() {
		if (webView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					onBackPressed();
				}
			});
		}
	}

	private void doHandleStatusBar(String json) {
		if (!TextUtils.isEmpty(json) && titleBar != null) {
			Mode mode = JSON.parseObject(json, Mode.class);
			if (mode != null && mode.darkMode) {
				titleBar.post(new Runnable() {
					@Override
					public void run() {
						StatusBarUtil.setDarkMode(GameActivity.this);
						titleBar.setLeftIcon(R.drawable.back_light);
					}
				});

			} else {
				titleBar.post(new Runnable() {
					@Override
					public void run() {
						StatusBarUtil.setLightMode(GameActivity.this);
						titleBar.setLeftIcon(R.drawable.back_dark);
					}
				});
			}
		}
	}
	private void doHandleBookRead(String json) {
		if (!TextUtils.isEmpty(json)) {
			SignInBean bean = JSON.parseObject(json, SignInBean.class);
			if (bean != null) {
				// Clock mode 2 stores the clock date in the shared Common field; any other mode
				// clears it to "".
				if (2 == bean.getClockMode()) {
					Common.BACKUP_SIGN_IN_DATE = bean.getClockDate();
				} else {
					Common.BACKUP_SIGN_IN_DATE = "";
				}
			}
		}
		// onBackFinish is posted even when json is empty.
		if (webView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					onBackFinish();
				}
			});
		}
	}

	private void doHandleJsGuide(String json) {
		final JsBean jsBean = JSON.parseObject(json, JsBean.class);
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Each call builds a new GameGuide and replaces the earlier reference; the guide
				// reports clicks through onClicked.
				gameGuide = new GameGuide(GameActivity.this, GuideType.JSCALL);
				gameGuide.updateData(jsBean);
				gameGuide.setiClick(GameActivity.this);
				gameGuide.show();
			}
		});
	}

	private void doHandleJsShare(String json) {
		UrlMold urlMold = JSON.parseObject(json, UrlMold.class);
		loadUrlShareDataFinish(urlMold);
	}
}
