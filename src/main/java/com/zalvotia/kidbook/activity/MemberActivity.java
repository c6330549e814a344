/*
 * Hosts a member-centre web page and answers its JavaScript callbacks. Keys the base class leaves
 * unhandled are mapped to a type code and dispatched. A payment opens a WeChat pay dialog, and a
 * game-detail request opens another member page. An image request starts a picker; the result is
 * compressed and uploaded, and its URL goes back to the page through deviceAction. That image path
 * runs over three asynchronous steps, each starting the next: picker result, compression callback,
 * upload callback. The right title-bar button asks the page to share.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.common.zxing.decode.UriUtils;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import oujia.jd.lib.JD;

public class MemberActivity extends WebBaseActivity {

	@Override
	protected int bindLayout() {
		// A layered bridge selects activity_web; otherwise, including a null bridge, the linear
		// layout is used.
		if (bridge != null && bridge.isLayer) {
			return R.layout.activity_web;
		} else {
			return R.layout.activity_linear_common_webview;
		}
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
	}

	@Override
	protected String loadUrl() {
		return url;
	}

	@Override
	protected void initListener() {
		super.initListener();
		if (titleBar != null) {
			// Routes the right title-bar icon to onViewClicked below.
			titleBar.setRightListener(this);
		}
	}

	@Override
	public void onViewClicked(View view) {
		super.onViewClicked(view);
		if (view.getId() == R.id.iv_right) {
			// Clicking the right icon calls the page's toShare function.
			javaCallJS("toShare", "", false, true);
		}
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected boolean doWebCallback(String key, String json) {
		Debug.D(getClass(), "doWebCallback : " + key + "  json:" + json);
		if (!super.doWebCallback(key, json)) {
			int type = -1;
			switch (key) {
				case "vipPay":
					type = 0;
					break;
				case "toBandu":
					type = 1;
					break;
				case "returnShareData": //转发
					type = 2;
					break;
				case "showShareComponent":
					type = 3;
					break;
				case "uploadImg":
					type = 4;
					break;
				case "toGameDetail":
					type = 5;
					break;
			}
			// Types 0 to 3 report the key as handled. Types 4 and 5 and unknown keys fall through
			// and return false.
			if (type == 0) {
				parseVipPay(json);
				return true;
			} else if (type == 1) {
				doGoToImageAI();
				return true;
			} else if (type == 2) {
				diShareMessage(json);
				return true;
			} else if (type == 3) {
				analyzeShareType(json);
				return true;
			} else if (type == 4) {
				openIamgeSelecter();
			} else if (type == 5) {
				try {
					JSONObject jsb = new JSONObject(json);
					String url = jsb.getString("url");
					if (!TextUtils.isEmpty(url)) {
						Bridge bridge = new Bridge(false, true, true, true, false);
						MainApp.instances.toMemberEquities(context, "https://h5.storyapp.example/" + url, bridge, "游戏会员");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	@Override
	protected void handleBondle(Intent intent, Bundle bd) {
		super.handleBondle(intent, bd);
		if (bd != null) {
			// Falls back to "community_show" when the bundle has no courseId.
			courseId = bd.getString("courseId", "community_show");
		}
	}

	private void doGoToImageAI() {
		if (webView != null) {
			// Posted to the web view so both steps run on the UI thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					MainApp.removeActivity(MemberActivity.class);
					Common.toImageAI = true;
				}
			});
		}
	}

	private void doHandleJsShare(String json) {
		UrlMold urlMold = JSON.parseObject(json, UrlMold.class);
		loadUrlShareDataFinish(urlMold);
	}


	private void parseVipPay(String json) {
		Goods goods = JSON.parseObject(json, Goods.class);
		// Only goods that pass isValaid are paid for. The raw callback JSON is kept on the goods
		// and passed on to the pay bean.
		if (goods != null && goods.isValaid()) {
			goods.setJson(json);
			startGoodsPay(goods);
		}
	}

	/**
	 * 启动会员购买
	 */
	private void startGoodsPay(Goods goods) {
		try {
			WeChatPayBean weChatPayBean = new WeChatPayBean();
			// A non-numeric goods id makes parseInt throw; the catch below takes it and no dialog
			// is shown.
			weChatPayBean.setGoodsId(Integer.parseInt(goods.getId()));
			weChatPayBean.setPayType(2);
			weChatPayBean.setType(goods.getType());
			weChatPayBean.setAddressId(goods.getAddressId());
			weChatPayBean.setProvince(goods.getProvince());
			weChatPayBean.setGoodsType(GoodsType.MEMBER);
			weChatPayBean.setJson(goods.getJson());
			new WXPayGuide(MemberActivity.this, weChatPayBean, token).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code that ties openIamgeSelecter to the check in onActivityResult.
	 */
	private static final int PHOTO_RESULT_ID = 160;

	private void openIamgeSelecter() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			// If no app can handle the pick intent, the exception is caught and a failure toast is
			// shown.
			startActivityForResult(intent, PHOTO_RESULT_ID);
		} catch (Exception e) {
			e.printStackTrace();
			PostToast.show(R.string.failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_RESULT_ID) {
			// A cancelled pick can return no data; nothing happens then.
			if (data == null) {
				return;
			}
			String path = UriUtils.INSTANCE.getImagePath(getBaseContext(), data.getData());
			Debug.D(getClass(), "图片地址:" + path);
			compressImage(path);
		}
	}

	private void compressImage(String path) {
		ImageLubanUtil.compressImage(this, path, new ImageLubanUtil.ImageLubanCallBack() {
			@Override
			public void onSuccess(File file) {
				// Uploads the compressed file, not the picked original. Compression errors are
				// ignored, so no upload and no toast follow.
				uploadFile(file.getPath());
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onStart() {

			}
		});
	}


	private void uploadFile(String path) {
		// Without a connection the progress view is dismissed and nothing is uploaded.
		if (!InternetMonitor.checkInternet(this, true)) {
			FP.dismiss(this);
			return;
		}
		FP.showWithStatus(this, "图片处理中");
		String userId = MainApp.getInfo4Account("userID");
		String username = MainApp.getInfo4Account("USER_NAME");
		if (TextUtils.isEmpty(userId)) userId = "";
		if (TextUtils.isEmpty(username)) username = userId;
		String filename = Util.randomUUID();
		// Expects a '.' in the path; the extension keeps the dot, so "/x/a.jpg" gives ".jpg".
		String extension = path.substring(path.lastIndexOf("."), path.length());
		StringBuilder sb = new StringBuilder();
		sb.append("images").append(File.separator);
		if (!TextUtils.isEmpty(userId)) {
			sb.append(userId).append(File.separator);
		}
		// For userId "7" the key is images/7/icon/<uuid>.jpg. An empty userId drops that segment,
		// giving images/icon/<uuid>.jpg.
		sb.append("icon").append(File.separator).append(filename + extension);
		MainApp.instances.getOssManager().uploadOSSFile(path, sb.toString(), new JD.OnFileUploadFinish() {
			@Override
			public void onFileUploadFinish(boolean status, int uploadCount, String ossFolder, String url) {
				if (status) {
					Map<String, String> map = new HashMap<>();
					map.put("ID", "imageUrl");
					map.put("data", url);
					// Sends {"ID":"imageUrl","data":<url>} to the page's deviceAction function.
					javaCallJS("deviceAction", JSON.toJSONString(map), false, false);

				} else {
					PostToast.show("图片处理失败", R.drawable.sad_image);
				}
				// The progress view closes after both success and failure.
				FP.dismiss(MemberActivity.this);
			}
		});

	}
}
