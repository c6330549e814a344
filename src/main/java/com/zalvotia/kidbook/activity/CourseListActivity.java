/*
 * Hosts a web page given by the inherited url and answers its JavaScript callbacks. Each callback
 * goes to the base class first. Keys it leaves unhandled reach the switch here: a course-detail
 * request opens CourseDetailActivity with a built page address, and a title-bar request shows or
 * hides the title bar.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Course;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class CourseListActivity extends WebBaseActivity {

	@Override
	protected int bindLayout() {
		// A layered bridge picks the layer layout; a null bridge or a non-layered one falls back
		// to the linear layout.
		if (bridge != null && bridge.isLayer) {
			return R.layout.activity_layer_common_webview;
		} else {
			return R.layout.activity_linear_common_webview;
		}
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		if (titleBar != null) titleBar.setDisplayMode(false);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected String loadUrl() {
		return url;
	}

	private void toCourseDetail(final String courseId) {
		// A null or empty id does nothing, so no detail page opens.
		if (!TextUtils.isEmpty(courseId)) {
			// Runs before the URL is built, because that URL embeds token.
			initAuthorization();
			Intent it = new Intent(this, CourseDetailActivity.class);
			// For course id 42 the URL ends in "&courseId=42"; the same id is also put in the
			// bundle under "courseId".
			String url = "https://h5.storyapp.example/template/html/onlineCoursePage/onlineCoursePage.html?token=" + token + "&courseId=" + courseId;
			Bundle bd = new Bundle();
			bd.putString("url", url);
			bd.putString("title", "");
			bd.putString("courseId", courseId);
			it.putExtras(bd);
			context.startActivity(it);
		}

	}

	@Override
	protected boolean doWebCallback(String key, String json) {
		if (!super.doWebCallback(key, json)) {
			// A null key becomes "" because switching on a null String throws
			// NullPointerException.
			switch (key == null ? "" : key) {
				case "toCourseDetailPage":
					Course course = JSON.parseObject(json, Course.class);
					if (course != null) {
						toCourseDetail(course.getId() + "");
						return true;
					}
					break;
				case "update_title_bar_visible":
					doUpdateTitleBarVisible(json);
					break;
			}
		} else {
			return true;
		}
		// Here only a parsed course counts as handled; the title-bar key still returns false.
		return false;
	}

	private void doUpdateTitleBarVisible(String json) {
		if (TextUtils.isEmpty(json)) return;
		try {
			JSONObject jsonObject =JSON.parseObject(json);
			// Expects JSON such as {"visible":false}. A missing key yields a null Boolean, whose
			// unboxing throws; the catch below takes it.
			final boolean visible = jsonObject.getBoolean("visible");
			if (titleBar != null) {
				// View.post runs the visibility change on the UI thread.
				titleBar.post(new Runnable() {
					@Override
					public void run() {
						titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
