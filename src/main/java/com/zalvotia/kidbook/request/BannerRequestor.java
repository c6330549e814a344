/*
 * Fetches the banner pictures for one page type and hands them to a listener as a list of Banner
 * objects. requestBannerData sends a GET through requestKidbookText, which wraps the reply in a
 * Response. The callback passes that reply's data object to Banner.parse and forwards the result
 * to the listener.
 */
package com.zalvotia.kidbook.request;

import com.zalvotia.kidbook.registe.Parm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 类似于banner这种功能的请求模块
 */
public class BannerRequestor extends BaseHttpRequestor{

	// banner 在绘本首页的类型
	public static final int  BANNER_KIDBOOK_HOME_TYPE = 2;
	// banner 在故事首页的类型
	public static final int  BANNER_STORY_HOME_TYPE = 3;
	
	public void requestBannerData(int type,
			final OnBannerRefreshListener listener) {
		// The type is appended to the path, so BANNER_KIDBOOK_HOME_TYPE requests
		// "pub/fetchBannerPic/2".
		requestKidbookText(new Data("pub/fetchBannerPic/" + type, "GET", false), new KidbookHttpTextResponse() {

			public void onKidbookHttpTextResponsed(int code, Response resp) {
				// A reply that parsed but reports failure stops here without calling the listener.
				// A null reply, meaning no text came back, still reaches the listener, with null
				// data.
				if(resp != null && !resp.isSuccess()){
					return;
				}
				
				JSONObject json = resp  != null ? resp.getDataJson() : null;
				List<Banner> data = Banner.parse(json);

				if (listener != null) {
					listener.onBannerRefreshed(data);
				}
			}
		});
	}
	
	/**
	 * banner
	 */
	public static class Banner implements Parm{
		// banner的id
		public final int mId;
		// banner对应的categoryId,用于跳转	
		public final int mCategoryId;
		// banner对应的图片地址
		public final String mPicUrl;
		// banner的版本号
		private String mVersion;
		// banner的有效截止时间
		private String mEndDate;
		// banner的有效启动时间
		private String mStartDate;
		// banner的排序号
		private int mSortNum;
		
		public Banner(int id, int categoryId, String picUrl){
			this.mId = id;
			this.mCategoryId = categoryId;
			this.mPicUrl = picUrl;
		}
		
		/**
		 * 解析json成Banner对象
		 * @param json	要解析的json对象
		 * @return	Banner对象的集合
		 */
		public static List<Banner> parse(JSONObject json){
			// Returns null rather than an empty list when json is null, has no "pics" array, or
			// the array is empty. Entries that are not objects are skipped, so the list can be
			// shorter than the array; for example, a three-entry array with one non-object gives
			// two Banners.
			JSONArray arr = json != null ? json.optJSONArray("pics") : null;
			int len = arr != null ? arr.length() : 0;
			List<Banner> data = null;

			if (len > 0) {
				data = new ArrayList<Banner>();
				for (int i = 0; i < len; i++) {
					JSONObject obj = arr.optJSONObject(i);

					if (obj != null) {
						Banner pic = new Banner(obj.optInt("id"), obj.optInt("categoryId"),
								obj.optString("picURL"));
						pic.mVersion = obj.optString("version");
						pic.mSortNum = obj.optInt("sortNum");
						data.add(pic);
					}
				}
			}
			return data;
		}
	}
	
	public static interface OnBannerRefreshListener{
		/**
		 * banner 请求成功后回调
		 * @param data	banner的数据集合
		 */
		public void onBannerRefreshed(List<Banner> data);
	}
}
