/*
 * Sends HTTP requests for the app and turns text replies into Response objects before calling
 * back. Each text method wraps the caller's KidbookHttpTextResponse in an HttpTextResponse. When
 * the reply text arrives, it is parsed into a Response, and the callback receives the parsed
 * "state" as its code, or -1 with a null Response when no text came back. The code given to the
 * inner callback is not passed on. Image requests go straight to request with no conversion.
 */
package com.zalvotia.kidbook.request;

import android.graphics.Bitmap;

import com.zalvotia.kidbook.registe.Parm;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:发送http请求基类
 */
public class BaseHttpRequestor extends HttpRequestor{
	public static final String HTTP_SERVER_IP = "https://www.storyapp.example/";
	public final static String DIVIDER = "/";

	/**
	 * 发送图片请求
	 * @param data 请求对象
	 * @param response  相应图片处理的接口
	 */
	public boolean requestKidbookImage(Data data, HttpImageResponse response){
		return request(data, response);
	}
	
	/**
	 * 发送http请求，但是不对应答做数据处理,由接口的实现者处理实现回调逻辑
	 * @param data	请求数据对象
	 * @param callback	回调的接口
	 * @return	true表示请求发送出去
	 */
	public boolean requestKidbookText(Data data, final KidbookHttpTextResponse callback){
		return request(data, new HttpTextResponse() {
			
			public void onHttpTextResponse(int code, String response) {
				Response  kidbookResponse = null;
				// A Response is built only for non-null text. Text that is not valid JSON still
				// yields a Response whose getResponseText holds the raw text.
				if(response != null){
					kidbookResponse = new Response(response);
				}
				
				if (callback != null) {
					// For example, a reply {"state":700,...} gives code 700, while no text gives
					// code -1 and a null resp.
					callback.onKidbookHttpTextResponsed(kidbookResponse != null ? kidbookResponse.getState() : -1, kidbookResponse);
				}
			}
		});
	}

	/**
	 * Handles the reply exactly as requestKidbookText does.
	 */
	public boolean requestKidbookTextHJ(Data data, final KidbookHttpTextResponse callback){

		return request(data, new HttpTextResponse() {
			public void onHttpTextResponse(int code, String response) {
				Response kidbookResponse = null;
				if(response != null){
					kidbookResponse = new Response(response);
				}

				if (callback != null) {
					callback.onKidbookHttpTextResponsed(kidbookResponse != null ? kidbookResponse.getState() : -1, kidbookResponse);
				}
			}
		});
	}

	public static final String HTTP_WECHAT_IP = "https://api.weixin.qq.com/";
	/**
	 * 发送带有请求参数的微信数据请求
	 * @param path 请求路径
	 * @param params 请求参数
	 * @param methodtype 请求方式
	 * @param canshu 请求参数解析类
	 * @param callback 回调的接口
	 */
	public boolean requestWeChatText(String path,Map<String, Object> params,boolean methodtype,String canshu, final KidbookHttpTextResponse callback){
		// Unlike the other methods, this one builds the full address itself by prefixing
		// HTTP_WECHAT_IP, which already ends in a slash, so path should not start with one.
		// params, methodtype and canshu go to requestd unchanged.
		return requestd(HTTP_WECHAT_IP+path, params, methodtype, canshu, new HttpTextResponse() {
			
			public void onHttpTextResponse(int code, String response) {
				Response  kidbookResponse = null;
				if(response != null){
					kidbookResponse = new Response(response);
				}
				
				if (callback != null) {
					callback.onKidbookHttpTextResponsed(kidbookResponse != null ? kidbookResponse.getState() : -1, kidbookResponse);
				}
			}
		});
	}

	public static final String HTTP_WECHAT_YK = "http://pay.storyapp.example/api/";


	/**
	 * http请求的应答回调，有应答文本的，默认应答都会转换成{@link Response}对象
	 */
	public static interface KidbookHttpTextResponse extends IResponse, Parm{
		public void onKidbookHttpTextResponsed(int code, Response resp);
	}
	
	/**
	 * http请求的应答回调，默认应答都会转换成{@link Bitmap}对象
	 */
	public static interface KidbookHttpImageResponse extends IResponse{
		public void onKidbookHttpImageResponsed(Bitmap bmp);
	}
	
	/**
	 * 发送请求的数据打包接口
	 *
	 * @param <T>  打包的数据类型：二进制，json对象，文本...
	 */
	public static interface RequestJson<T>{
		/**
		 * 将内容打包成json数据
		 * @throws JSONException
		 */
		public T packageJson() throws JSONException;
	}
	
	/**
	 * 描述: http请求的应答对象解析基类
	 */
	public static class Response implements IResponse, Parm{
		// 应答的状态码
		private int mState;
		// 应答标识
		private boolean mSuccess;
		// 应答的说明意义文本
		private String mMessage;
		// 应答的数据对象
		private JSONObject mData;
		// 应答的原始数据
		private String mResponseText;
		
		/**
		 * The public constructor and the setters let a Response be built by hand. There is no
		 * setter for the data object, so getData and getDataJson return null on such an instance.
		 */
		public Response() { }
		
		public void setmState(int mState) {
			this.mState = mState;
		}

		public void setmSuccess(boolean mSuccess) {
			this.mSuccess = mSuccess;
		}

		public void setmMessage(String mMessage) {
			this.mMessage = mMessage;
		}

		public void setmResponseText(String mResponseText) {
			this.mResponseText = mResponseText;
		}

		/**
		 * 应答的状态码
		 */
		public int getState() {
			return mState;
		}

		/**
		 * 应答的标识，成功或失败
		 */
		public boolean isSuccess() {
			return mSuccess;
		}

		/**
		 * 应答的注释意义信息
		 */
		public String getMessage() {
			return mMessage;
		}

		/**
		 * 应答的数据对象，具体有什么数据，需要看具体解释实现
		 */
		public Object getData() {
			return mData;
		}
		
		/**
		 * 获取应答的原始数据
		 */
		public String getResponseText(){
			return mResponseText;
		}
		
		/**
		 * 用原始字符串创建应答对象<br/>
		 * 解析失败，原始字符串有效， 其他属性无效
		 * @param response
		 * 		字符串格式遵循如下数据
		 * 		{"state":700,"message":"从客户端获取到的数据为空或者数据格式错误","success":false}
		 * 		{
				  "state": 200,
				  "success": true,
				  "message": "瀑布流爆米花id为1数据查询成功",
				  "data": {
				    "lastPage": 1,
				    "firstPage": 1,
				    "pageSize": 8,
				    "pageList": [
				      {
				        "id": 101,
				        "picName": "1",
				        "picURL": "1"
				      },
				      {
				        "id": 102,
				        "picName": "2",
				        "picURL": "2"
				      }
				    ],
				    "totalnum": 2,
				    "pageCount": 1,
				    "currentPage": 1
				  }
				 }
		 */
		private Response(String response){
			try {
				// The raw text is stored before parsing, so it survives a JSONException; after
				// such a failure, state stays 0, success stays false, and message and data stay
				// null.
				mResponseText = response;
				JSONObject obj = response != null ? new JSONObject(response) : null;
					
				if (obj != null) {
					// A missing "state" gives -1, the same value the callbacks use when there is
					// no reply.
					mState = obj.optInt("state", -1);
					String success = obj.optString("success");
					// org.json's optString turns a JSON boolean true into "true", so both true and
					// "true" count as success, in any letter case. Anything else, including a
					// missing key, gives false.
					mSuccess = success != null ? success.equalsIgnoreCase("true") : false;
					mMessage = obj.optString("message");
					// Only an object under "data" is kept; an array or a plain value there leaves
					// mData null.
					mData = obj.optJSONObject("data");
				}
			} catch (JSONException ignore) { }
		}

		@Override
		public String toString() {
			return "Response [mState=" + mState + ", mSuccess=" + mSuccess
					+ ", mMessage=" + mMessage + ", mData=" + mData
					+ ", mResponseText=" + mResponseText + "]";
		}
		
		/**
		 * 如果应答对象有有效的数据内容，获取userToken的数据并返回<br/>
		 * 如果没有数据内容，返回null
		 * @return
		 * 		数据内容中的userToken
		 */
		public String getUserTokenFromData(){
			JSONObject data = this.getDataJson();
			// When data is present but has no "userToken" key, optString yields an empty string,
			// not null.
			return data != null ? data.optString("userToken") : null;
		}
		
		/**
		 * 获取该文本的数据内容，如有有用数据内容，返回JSONObject对象<br/>
		 * 如无数据内容，或者数据内容不是JSONObject，返回null
		 * @return
		 * 		返回文本中的数据内容
		 */
		public JSONObject getDataJson(){
			return this.mData;
		}
		
		/**
		 * 如果应答对象有有效的数据内容，获取token的数据并返回<br/>
		 * 如果没有数据内容，返回null
		 * @return
		 * 		数据内容中的token
		 */
		public String getLoginTokenFromData(){
			JSONObject data = this.getDataJson();
			// As with the user token, a missing "token" key gives an empty string, while a reply
			// without data gives null.
			return data != null ? data.optString("token") : null;
		}
	}

}
