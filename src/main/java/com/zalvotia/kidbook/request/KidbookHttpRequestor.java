/*
 * Builds one request description per server call and hands it to an inherited sender. Each public
 * method creates a Data object from a relative path, an HTTP method word and a flag. It adds
 * parameters with putParm and, for calls tied to a signed-in user, a USER_TOKEN header. It then
 * returns the boolean given back by requestKidbookText, requestKidbookImage or
 * requestKidbookTextHJ, and results arrive through the response callback passed in. Ids and paging
 * bounds are mostly written into the path as segments, and the class declares no fields of its
 * own, so its methods do not depend on each other or on call order.
 */
package com.zalvotia.kidbook.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.BookPageBean;
import com.zalvotia.kidbook.bean.UploadKBookBean;
import com.zalvotia.kidbook.bean.UploadKBookListBean;
import com.zalvotia.kidbook.bean.WXUserInfoBean;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.registe.RegisteData;
import com.zalvotia.kidbook.utils.DeviceUuidFactory;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.SystemUtil;
import com.zalvotia.kidbook.utils.VersionUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一些网路请求的方法
 */
public class KidbookHttpRequestor extends BaseHttpRequestor {

    //获取手机的验证码
    public boolean getMobileVertificationCode(String mbPhone, KidbookHttpTextResponse mResponse) {
        // A null phone is sent as an empty string, so the phone parameter is added either way;
        // putParm returns the Data, which allows the chained call.
        Data mData = new Data("user/getVerificationCode", "GET", false)
                .putParm("phone", mbPhone != null ? mbPhone : "");
        return requestKidbookText(mData, mResponse);
    }

    //注册帐号
    public boolean registeAccount(RegisteData rActor, KidbookHttpTextResponse mResponse) {
        // The whole parameter set comes from RegisteData.parmsMap(); with a null rActor the
        // map-taking putParm overload receives null, and the outcome then depends on Data.
        Data mData = new Data("user/register", "POST", true).putParm(rActor != null ? rActor.parmsMap() : null);
        return requestKidbookText(mData, mResponse);
    }

    //登录帐号
    public boolean loginAccount(com.zalvotia.kidbook.registe.Data lActor, KidbookHttpTextResponse mResponse) {
        // The parameter type is written fully qualified because the simple name Data in this file
        // means the request-building class; its parmsMap() supplies every login parameter.
        Data mData = new Data("user/login", "POST", true).putParm(lActor != null ? lActor.parmsMap() : null);
        return requestKidbookText(mData, mResponse);
    }

    /**
     * Builds address?key=value&key=value from the map, appending each value through StringBuilder
     * with no URL encoding. With address "a/b" and map {x=1, y=2}, the result is "a/b?x=1&y=2", in
     * the map's iteration order. mParm must not be null because it is iterated directly.
     */
    private boolean postByUrl(String mAdrs, KidbookHttpTextResponse mResponse, Map<String, Object> mParm) {
        StringBuilder sb = new StringBuilder();
        sb.append(mAdrs);
        sb.append("?");
        for (Map.Entry<String, Object> entry : mParm.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the last appended character, which is the final '&', or the '?' itself when the
        // map is empty, leaving just the address.
        sb.deleteCharAt(sb.length() - 1);
        Data mData = new Data(sb.toString(), "POST", false);
        // The same map that was written into the address is also attached as the request
        // parameters.
        mData.putParm(mParm);
        return requestKidbookText(mData, mResponse);
    }

    //根据手机号获取用户信息
    public boolean getUserInfoByPhone(String phoneNumber, KidbookHttpTextResponse mResponse) {
        Data mData = new Data("user/getUserInfoByPhone", "GET", false);
        mData.putParm("phone", phoneNumber == null ? "" : phoneNumber);
        return requestKidbookText(mData, mResponse);
    }

    //获取图形验证码
    public boolean createCheckCodeImage(HttpImageResponse mResponse) {
        // The image captcha goes through requestKidbookImage with an HttpImageResponse, not the
        // text response used elsewhere.
        Data mData = new Data("pub/createImage", "GET", true);
        return requestKidbookImage(mData, mResponse);
    }

    //检查图形验证码是否正确
    public boolean checkImageCheckCode(String token, String ckNumber, KidbookHttpTextResponse mResponse) {
        String mAddress = "user/checkImageCode";
        Data mData = new Data(mAddress, "GET", false);
        // Both the token and the typed code are turned into empty strings when null, so the two
        // parameters always exist.
        mData.putParm("userToken", token == null ? "" : token);
        mData.putParm("imageCode", ckNumber == null ? "" : ckNumber);
        return requestKidbookText(mData, mResponse);
    }

    //判断服务器是否可用
    public boolean isAlive(final KidbookHttpTextResponse response) {
        Data mData = new Data("pub/isAlive", "GET", false);
        return requestKidbookText(mData, response);
    }

    //用户反馈
    public boolean feedback(String token, String contact, String theContent, final KidbookHttpTextResponse response) {
        // The token travels as the USER_TOKEN header, while the contact and feedback text are
        // parameters; each of the three becomes an empty string when null.
        Data mData = new Data("pub/putFeedbackInfo", "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        mData.putParm("contact", contact == null ? "" : contact);
        mData.putParm("infoContent", theContent == null ? "" : theContent);
        return requestKidbookText(mData, response);
    }

    //找回密码时再次手机获取验证码
    public boolean getPasswordRetriveMobileCheckCode(String token, KidbookHttpTextResponse mResponse) {
        Data mData = new Data("user/sendForgetPwdSmsCode", "GET", false);
        // Here the token is sent as a userToken parameter rather than a header.
        mData.putParm("userToken", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }

    //获取关于界面的信息
    public boolean requestAboutMenus(KidbookHttpTextResponse mResponse) {
        // A POST with no parameters or token.
        Data mData = new Data("pub/baseInfo", "POST", false);
        return requestKidbookText(mData, mResponse);
    }

    //加载宝贝架上的故事
    public boolean requestBabySelf(String mToken, int start, int end, KidbookHttpTextResponse mResponse) {
        // The paging bounds are path segments; start 0 and end 20 give "book/shelf/list/0/20".
        String mAddress = "book/shelf/list" + "/" + start + "/" + end;
        Data mData = new Data(mAddress, "GET", false);
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        return requestKidbookText(mData, mResponse);
    }

    //宝贝架上故事移除
    public boolean bookShelfRemove(String token, String bookId, KidbookHttpTextResponse mResponse) {
        String mAddress = "book/shelf/remove";
        // The one-argument URLEncoder.encode uses form encoding, so a bookId of "a b/c" becomes
        // "a+b%2Fc" and cannot add extra path segments. bookId must not be null, whereas a null
        // token is tolerated.
        String mBookId = URLEncoder.encode(bookId);
        mAddress += "/";
        mAddress += mBookId;
        Data mData = new Data(mAddress, "POST", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }

    //加载阅读历史记录
    public boolean bookHistoryReadInfo(String token, KidbookHttpTextResponse mResponse) {
        Data mData = new Data("book/history/readInfo", "GET", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }


    //获取故事二级故事分类列表
    public boolean RequestStoryCategoryList(int categoryID, int subCategoryID, int start, KidbookHttpTextResponse response) {
        // Builds "story/category/second/<categoryID>/<subCategoryID>/<start>", for example 3, 7, 0
        // gives "story/category/second/3/7/0". It carries no end bound and no token.
        String mAddress = "story/category/second";
        mAddress += "/";
        mAddress += categoryID;
        mAddress += "/";
        mAddress += subCategoryID;
        mAddress += "/";
        mAddress += start;
        Data mData = new Data(mAddress, "GET", false);
        return requestKidbookText(mData, response);
    }

    //加载故事我的收藏列表
    public boolean storyCollectList(final String mToken, int start, int end, KidbookHttpTextResponse mResponse) {
        // Same start/end path layout as the shelf list, with the token in the header.
        String mAddress = "story/collect/list" + "/" + start + "/" + end;
        Data mData = new Data(mAddress, "GET", false);
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        return requestKidbookText(mData, mResponse);
    }

    //对一个或多个故事进行操作
    public boolean storyManagement(String mToken, final List<String> units, String dotype, KidbookHttpTextResponse mResponse) {
        // Joins the ids with commas through string concatenation, so ["12","15"] becomes "12,15"
        // and a null element becomes the text "null". units must not be null.
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = units.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            sb.append(element + ",");
        }
        // The trailing comma is removed only when something was appended; an empty list leaves "",
        // and the address then ends in "/".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Delegates to the four-argument overload; note the swapped order there, with dotype
        // before the joined ids.
        return storyManagement(mToken, dotype, sb.toString(), mResponse);
    }

    /**
     * Address is "story/management/<dotype>/<aid>" with aid appended unencoded;
     * requestCollectStory builds the same path with dotype fixed to 0 or 1.
     */
    public boolean storyManagement(String token, String dotype, String aid, KidbookHttpTextResponse mResponse) {
        String mAddress = "story/management" + "/" + dotype + "/";
        mAddress += aid;
        Data mData = new Data(mAddress, "POST", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }

    //根据时间请求阅读历史
    public boolean bookHistoryByDay(String token, int year, int month, int day, KidbookHttpTextResponse mResponse) {
        // Builds "book/history/<year>/<month>/<day>" from plain ints, so single-digit values have
        // no leading zero.
        String mAddress = "book/history";
        mAddress += "/";
        mAddress += year;
        mAddress += "/";
        mAddress += month;
        mAddress += "/";
        mAddress += day;
        Data mData = new Data(mAddress, "GET", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }

    //判断机器人是否在线
    public boolean checkRobotIsOnline(String mToken, KidbookHttpTextResponse mResponse) {
        // The device serial comes from the global MainApp instance and is not null-normalised,
        // unlike the token.
        String sn = MainApp.instances.getSn();
        Data mData = new Data("robot/isOnline", "GET", false);
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        mData.putParm("deviceId", sn);
        return requestKidbookText(mData, mResponse);
    }

    //查询机器人的电量服务
    public boolean robotBattery(KidbookHttpTextResponse mResponse) {
        // Reads the token from stored account info instead of taking it as an argument, then
        // normalises null to an empty string.
        String mToken = MainApp.getInfo4Account("token");
        Data mData = new Data("pub/robot/battery", "GET", false);
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        return requestKidbookText(mData, mResponse);
    }

    //检查手机验证码是否正确
    public boolean checkPhoneCheckCode(String token, String phoneCkNumber, KidbookHttpTextResponse mResponse) {
        String mAddress = "user/checkMessageCode";
        Data mData = new Data(mAddress, "GET", false);
        // Token and SMS code are query parameters, each empty when null.
        mData.putParm("userToken", token == null ? "" : token);
        mData.putParm("smsCode", phoneCkNumber == null ? "" : phoneCkNumber);
        return requestKidbookText(mData, mResponse);
    }

    //查询账户使用信息
    public boolean requestAccounStatistics(String token, KidbookHttpTextResponse mResponse) {
        // A POST with only the token header.
        Data mData = new Data("static/index", "POST", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, mResponse);
    }


    //一个或多个故事收藏/取消收藏
    public boolean requestCollectStory(String mToken, boolean isToCollect, final List<Section> storyList, KidbookHttpTextResponse mResponse) {
        // Collects the ids of non-null sections. A comma is written before every id after the
        // first, so skipped nulls leave no empty gaps, and a null list yields "".
        StringBuffer sb = new StringBuffer();
        if (storyList != null) {
            for (Iterator iter = storyList.iterator(); iter.hasNext(); ) {
                Section s = (Section) iter.next();
                if (s != null) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(s.getId());
                }
            }
        }
        String mAddress = "story/management";
        // Collect maps to 0 and uncollect to 1: collecting sections with ids 4 and 9 gives
        // "story/management/0/4,9".
        int code = !isToCollect ? 1 : 0;
        mAddress += "/";
        mAddress += code;
        mAddress += "/";
        mAddress += sb.toString();
        Data mData = new Data(mAddress, "POST", false);
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        return requestKidbookText(mData, mResponse);
    }

    //修改账号密码
    public boolean modifyAccountPassword(String token, String pwd, KidbookHttpTextResponse mResponse) {
        boolean mOk = false;
        // Returns false before any request is built when token, pwd or mResponse is null.
        if (null == token || null == pwd || null == mResponse) {
            return mOk;
        }
        Data mData = new Data("user/updatePassport", "POST", false);
        mData.putParm("userToken", token == null ? "" : token);
        mData.putParm("pwd", pwd == null ? "" : pwd);
        mOk = requestKidbookText(mData, mResponse);
        return mOk;
    }

    /**
     * Moves the Data's parameters into its address as address?k=v&k=v, with the same
     * trailing-character removal and no encoding. getmParms() must return a non-null map.
     */
    private boolean postByUrl(Data mData, KidbookHttpTextResponse mResponse) {
        StringBuilder sb = new StringBuilder();
        sb.append(mData.getmAddress());
        sb.append("?");
        Map<String, Object> mParm = mData.getmParms();
        for (Map.Entry<String, Object> entry : mParm.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        mData.setmAddress(sb.toString());
        // Clears the field directly after the rewrite, so the parameters travel only in the
        // address.
        mData.mParms = null;
        return requestKidbookText(mData, mResponse);
    }

    //绘本馆

    //绘本列表
    public boolean kbooklist(final String mToken, int mStart, int mEnd, final KidbookHttpTextResponse response) {
        // The paging bounds go both in the path and as page and pageNum parameters; the token is
        // passed as given, without null normalisation.
        final String URL = "book/kbook/list" + "/" + mStart + "/" + mEnd;
        Data mData = new Data(URL, "POST", false).putHeader("USER_TOKEN", mToken);
        mData.putParm("page", mStart);
        mData.putParm("pageNum", mEnd);
        return requestKidbookText(mData, response);
    }

    //绘本主讲老师声音列表
    public boolean getKbookVoiceVersion(final String mToken, int bookID, final KidbookHttpTextResponse response) {
        final String URL = "book/voice/choose/version/" + bookID;
        Data mData = new Data(URL, "GET", false).putHeader("USER_TOKEN", mToken);
        // bookID appears both as the last path segment and as the bookId parameter.
        mData.putParm("bookId", bookID);
        return requestKidbookText(mData, response);
    }

    //加载绘本推荐专题列表
    public boolean teachingList(final String mToken, int start, int end, int categoryID, int subCategoryID, final KidbookHttpTextResponse response) {
        // Segment order is category, subcategory, start, end, which differs from the argument
        // order start, end, category, subcategory.
        final String URL = "teaching/list" + "/" + categoryID + "/" + subCategoryID + "/" + start + "/" + end;
        Data mData = new Data(URL, "GET", false).putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //绘本馆新书列表加载
    public boolean bookNewList(int start, int end, final KidbookHttpTextResponse response) {
        // Needs no token; only the paging bounds are sent, as path segments.
        final String URL = "book/new/list" + "/" + start + "/" + end;
        Data mData = new Data(URL, "GET", false);
        return requestKidbookText(mData, response);
    }

    //根据图片搜索相应的话题
    public boolean bookRegisterPicture(final String mToken, final List<String> picNames, final KidbookHttpTextResponse response) {

        StringBuffer sb = new StringBuffer();
        // Each name is URL-encoded before the comma is added, so commas inside a name are escaped
        // while separators stay literal: ["a b", "c"] gives "a+b,c". picNames must not be null,
        // and its elements are cast to String.
        for (Iterator iter = picNames.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            sb.append(URLEncoder.encode((String) element) + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        final String URL = "book/register/picture";
        Data mData = new Data(URL, "POST", false);
        mData.putHeader("USER_TOKEN", mToken);
        // The joined names go as the single pics parameter, not in the path.
        mData.putParm("pics", sb.toString());
        return requestKidbookText(mData, response);
    }


    //选择绘本主讲老师
    public boolean kbookVoiceChoose(final String mToken, int bookID, int versionID, final KidbookHttpTextResponse response) {
        // Book and version ids appear both in the path and as the bookId and version parameters.
        final String URL = "book/kbook/voice/choose/" + bookID + "/" + versionID;
        Data mData = new Data(URL, "POST", false).putHeader("USER_TOKEN", mToken);
        mData.putParm("bookId", bookID);
        mData.putParm("version", versionID);
        return requestKidbookText(mData, response);
    }

    //删除绘本
    public boolean deleteKbook(final String mToken, int bookID, final KidbookHttpTextResponse response) {
        // Only the path carries the book id; no parameters are added.
        final String URL = "book/kbook/voice/del/" + bookID;
        Data mData = new Data(URL, "POST", false).putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //用户解除机器人绑定
    public boolean unlashRobot(final String mToken, final KidbookHttpTextResponse response) {
        // No parameters; the token header alone identifies the user whose robot is unbound.
        final String URL = "device/app/unlashRobot";
        Data mData = new Data(URL, "POST", false);
        mData.putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //获取家庭成员列表
    public boolean fetchFamilyMember(final String mToken, final KidbookHttpTextResponse response) {
        final String URL = "user/fetchFamilyMember";
        Data mData = new Data(URL, "GET", false).putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //绘本语音列表
    public boolean kbookVoiceList(final String mToken, int groupID, final KidbookHttpTextResponse response) {
        // groupID is sent both as a path segment and as the groupId parameter.
        final String URL = "book/kbook/voice/list/" + groupID;
        Data mData = new Data(URL, "POST", false).putHeader("USER_TOKEN", mToken);
        mData.putParm("groupId", groupID);
        return requestKidbookText(mData, response);
    }

    //绘本内容加载
    public boolean kbookPage(final String mToken, int bookId, int start, int end, final KidbookHttpTextResponse response) {
        // Builds "book/kbook/page/<bookId>/<start>/<end>" for page paging within one book.
        final String URL = "book/kbook/page/" + bookId + "/" + start + "/" + end;
        Data mData = new Data(URL, "GET", false).putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //绘本声音获取
    public boolean kbookVoiceInfo(final String mToken, int groupID, final KidbookHttpTextResponse response) {
        // Same group id as kbookVoiceList, fetched with GET and no parameters.
        final String URL = "book/kbook/voice/info/" + groupID;
        Data mData = new Data(URL, "GET", false).putHeader("USER_TOKEN", mToken);
        return requestKidbookText(mData, response);
    }

    //用户上传绘本声音
    public boolean kbookVoiceAdd(final String mToken, int groupId, UploadKBookBean mUploadKBookBean, final KidbookHttpTextResponse response) {
        final String URL = "book/voice/add/" + groupId;
        Data mData = new Data(URL, "POST", true).putHeader("USER_TOKEN", mToken);
        // fastjson serialises the whole bean into one JSON string sent as the uploadKBook
        // parameter.
        mData.putParm("uploadKBook", JSON.toJSONString(mUploadKBookBean));
        return requestKidbookText(mData, response);
    }

    //用户退出登录
    public boolean exitLogin(String mToken, KidbookHttpTextResponse response) {
        final String URL = "user/logout";
        Data mData = new Data(URL, "GET", false);
        // The token header is the only input; null becomes an empty string.
        mData.putHeader("USER_TOKEN", mToken == null ? "" : mToken);
        return requestKidbookText(mData, response);
    }

    //用户获取宝贝信息
    public boolean fetchBabyInfo(String token, KidbookHttpTextResponse response) {
        final String URL = "user/fetchBabyInfo";
        Data mData = new Data(URL, "GET", false);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(mData, response);
    }

    //用户修改宝贝信息
    public boolean updateBabyInfo(String token, String babyBirthday, int babyGender, String babyImageUrl, String babyNickName, KidbookHttpTextResponse response) {
        final String URL = "user/updateBabyInfo";
        // Token is normalised, but the baby fields are passed as given, so null fields reach
        // putParm unchanged.
        Data mData = new Data(URL, "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        mData.putParm("babyBirthday", babyBirthday);
        mData.putParm("babyGender", babyGender);
        mData.putParm("babyImageUrl", babyImageUrl);
        mData.putParm("babyNickName", babyNickName);
        return requestKidbookText(mData, response);
    }

    /**
     * Same path and fields as updateBabyInfo, plus babyQuestion and superAbility.
     */
    public boolean updateBabyInfoNew(String token, String babyBirthday, int babyGender, String babyImageUrl, String babyNickName, String babyQuestion, String superAbility, KidbookHttpTextResponse response) {
        final String URL = "user/updateBabyInfo";
        Data mData = new Data(URL, "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        mData.putParm("babyBirthday", babyBirthday);
        mData.putParm("babyGender", babyGender);
        mData.putParm("babyImageUrl", babyImageUrl);
        mData.putParm("babyNickName", babyNickName);
        mData.putParm("babyQuestion", babyQuestion);
        mData.putParm("superAbility", superAbility);
        return requestKidbookText(mData, response);
    }

    //用户修改宝贝信息新（不带标签）
    public boolean updateNewBabyInfo(String token, String babyBirthday, int babyGender, String babyImageUrl, String babyNickName, String relationship, KidbookHttpTextResponse response) {
        // Uses the uploadBabyInfo path, not updateBabyInfo, and sends relationship in place of the
        // question fields.
        final String URL = "user/uploadBabyInfo";
        Data mData = new Data(URL, "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        mData.putParm("babyBirthday", babyBirthday);
        mData.putParm("babyGender", babyGender);
        mData.putParm("babyImageUrl", babyImageUrl);
        mData.putParm("babyNickName", babyNickName);
        mData.putParm("relationship", relationship);
        return requestKidbookText(mData, response);
    }

    //用户修改宝贝信息（带标签）
    public boolean updateNewBabyInfoLabel(String token, String babyBirthday, int babyGender, String babyImageUrl, String babyNickName, String relationship, String babyQuestion, KidbookHttpTextResponse response) {
        // Same path as updateNewBabyInfo, with babyQuestion added.
        final String URL = "user/uploadBabyInfo";
        Data mData = new Data(URL, "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        mData.putParm("babyBirthday", babyBirthday);
        mData.putParm("babyGender", babyGender);
        mData.putParm("babyImageUrl", babyImageUrl);
        mData.putParm("babyNickName", babyNickName);
        mData.putParm("babyQuestion", babyQuestion);
        mData.putParm("relationship", relationship);
        return requestKidbookText(mData, response);
    }

    //获取启动页
    public boolean getStartPage(final KidbookHttpTextResponse response) {
        final String URL = "pub/getStartPageInfo";
        Data mData = new Data(URL, "POST", true);
        // The only parameter is a fixed deviceType constant.
        mData.putParm("deviceType", 1);
        return requestKidbookText(mData, response);
    }

    //APP检查更新
    public boolean checkVersionUpdate(String userId, String versionName, KidbookHttpTextResponse response) {
        final String URL = "pub/queryVersion";
        Data mData = new Data(URL, "POST", true);
        // A fixed deviceType constant is sent; versionName is normalised to empty when null,
        // userId is not.
        mData.putParm("deviceType", 4);
        mData.putParm("userId", userId);
        mData.putParm("verNumb", versionName == null ? "" : versionName);
        return requestKidbookText(mData, response);
    }


    /**
     * Turns the recorded pages into upload entries and posts them with the book id and order. This
     * is the only method here that uses requestKidbookTextHJ.
     */
    public boolean uploadVoice(int bookId, int order, String token, List<BookPageBean> uploadVoicePaths, KidbookHttpTextResponse response) {
        List<UploadKBookListBean> uploadKBookBeans = new ArrayList<>();
        // Each entry's sortNum is its list index, so the first page gets 0; uploadVoicePaths must
        // not be null.
        for (int i = 0; i < uploadVoicePaths.size(); i++) {
            UploadKBookListBean uploadKBookListBean = new UploadKBookListBean();
            uploadKBookListBean.setSortNum(i);
            uploadKBookListBean.setVoiceUrl(uploadVoicePaths.get(i).getVoiceUrl());
            uploadKBookBeans.add(uploadKBookListBean);
        }
        Data mData = new Data("book/voice/add/" + bookId, "POST", true);
        mData.putHeader("USER_TOKEN", token);
        // bookId and order are sent as strings by concatenation with "", while the path also holds
        // bookId.
        mData.putParm("id", "" + bookId);
        mData.putParm("groupName", "" + order);

        // Logs the same JSON text that is parsed into the parameter below.
        LogManager.d(getClass().getSimpleName(), "uploadVoice:" + JSON.toJSONString(uploadKBookBeans));
        // Serialising and parsing back turns the bean list into a fastjson JSONArray of plain JSON
        // objects before it is attached as uploadKBookList.
        mData.putParm("uploadKBookList", JSON.parseArray(JSON.toJSONString(uploadKBookBeans)));
        return requestKidbookTextHJ(mData, response);
    }

    //绘本分类列表
    public boolean bookCategory(KidbookHttpTextResponse response) {
        String Url = "book/category";
        Data mData = new Data(Url, "GET", false);
        return requestKidbookText(mData, response);
    }

    //获取系列书的列表
    public boolean seriesBookList(String token, String seriseId, KidbookHttpTextResponse response) {
        // The range is fixed at 0 to 100, so the path is "series/book/list/0/100/<seriseId>";
        // seriseId is appended unencoded.
        String Url = "series/book/list/" + "0" + "/" + "100" + "/" + seriseId;
        Data mData = new Data(Url, "GET", false);
        mData.putHeader("USER_TOKEN", token);
        return requestKidbookText(mData, response);
    }

    //获取活动页面的url
    public boolean fetchBannerPic(String pictype, final KidbookHttpTextResponse response) {
        // pictype is appended raw as the last path segment, with no token.
        String Url = "pub/fetchBannerPic/" + pictype;
        Data mData = new Data(Url, "GET", false);
        return requestKidbookText(mData, response);
    }

    //向服务端注册deviceToken
    public boolean registerDeviceToken(final String deviceToken, final KidbookHttpTextResponse response) {
        // Gathers userId from stored account info, the app version name and the OS version from a
        // Terminal built on the global app instance; the platform string is fixed.
        String userId = MainApp.getInfo4Account("userID");
        String appVersion = VersionUtil.getVersionName();
        Terminal mTerminal = new Terminal(MainApp.instances);
        final String platformVersion = mTerminal.getOsVersion();

        String Url = "push/registerDeviceToken";
        Data mData = new Data(Url, "POST", true);
        mData.putParm("userId", userId);
        mData.putParm("appVersion", appVersion);
        mData.putParm("deviceToken", deviceToken);
        mData.putParm("platform", "android");
        mData.putParm("platformVersion", platformVersion);
        return requestKidbookText(mData, response);
    }

    //获取账户的用户信息
    public boolean getAccountUserData(String token, final KidbookHttpTextResponse response) {
        Data mData = new Data("user/fetchUserInfo", "GET", false);
        // Only the token header is sent; null becomes an empty string.
        mData.putHeader("USER_TOKEN", token == null ? "" : token);

        return requestKidbookText(mData, response);
    }

    //修改用户昵称、称呼
    public boolean updateUserInfo(String token, String nickName, String appellativeName, String oldPwd, String newPwd, KidbookHttpTextResponse response) {
        Data mData = new Data("user/updateUserInfo", "POST", true);
        mData.putHeader("USER_TOKEN", token == null ? "" : token);
        // None of the name or password fields is normalised, so nulls reach putParm as given.
        mData.putParm("nickName", nickName);
        mData.putParm("appellativeName", appellativeName);
        // Both password fields empty change only the two names.
        mData.putParm("oldPwd", oldPwd);
        mData.putParm("newPwd", newPwd);
        return requestKidbookText(mData, response);
    }

    //微信登录
    public boolean loginByWeChat(Context context, String accessToken, WXUserInfoBean bean, KidbookHttpTextResponse response) {
        // The device id comes from DeviceUuidFactory for the given context; bean must not be null
        // since its fields are read directly.
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        Data mData = new Data("user/loginByWeChat", "POST", true);
        mData.putParm("accessToken", accessToken);
        mData.putParm("deviceId", deviceId);
        mData.putParm("deviceType", 1);
        mData.putParm("imageUrl", bean.getHeadimgurl());
        mData.putParm("nickName", bean.getNickname());
        mData.putParm("openId", bean.getOpenid());
        mData.putParm("osVer", SystemUtil.getSystemVersion());
        // The phone parameter carries device brand and model joined with no separator, not a phone
        // number.
        mData.putParm("phone", SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
        mData.putParm("unionId", bean.getUnionid());
        return requestKidbookText(mData, response);
    }

    //获取故事的标签
    public boolean getLabel(KidbookHttpTextResponse response) {
        // Fixed path including its last segment; no token or parameters are sent.
        Data mData = new Data("pub/tag/list/2", "GET", false);

        return requestKidbookText(mData, response);
    }
}
