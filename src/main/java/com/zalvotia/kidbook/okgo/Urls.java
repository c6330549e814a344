/*
 * Holds the app's network addresses as string constants. They come in three forms: relative API
 * paths with no host, full API addresses on the API host, and H5 page addresses, many of them
 * built by joining H5_HOST to a page path. DEVICE_APP_URL, SERVER and CLOUD_USER serve as bases in
 * the same way, and because every part is a constant, each join is computed at compile time.
 * Addresses ending in '/', '?', '&' or '=' are prefixes that still need a path segment, query or
 * value appended before use. OkGoRequest, for example, posts to LOGINBYTEL.
 */
package com.zalvotia.kidbook.okgo;

/**
 * Every field of an interface is implicitly public, static and final. Entries written with or
 * without those modifiers therefore behave alike, and they are read through the type name without
 * any instance.
 */
public interface Urls {

    /**
     * 解绑微信
     */
    String WX = "user/unbind/wx";

    String APPWX = "user/bind/appWx";

    /**
     * 服务器地址
     */
    public static final String SERVER = "https://www.storyapp.example/";


    /**
     * Ends at a directory rather than a file, so a page name has to be appended before the address
     * opens a document.
     */
    public static final String BANNER = "https://h5.storyapp.example/template/html/yyh5/banner2/";
    /**
     * H5 首页地址
     */
    String H5_HOST = "https://h5.storyapp.example/";
    /**
     * 活动列表
     */
    public static final String BANNER_ALL = "https://api.storyapp.example/cms/forum/activity/all";
    /**
     * 购物下单地址
     */
    public static final String ORDER = "pay/wx/order";
    /**
     * 地址读取地址(链接)
     */
    public static final String ADDRESS = "pay/address/";
    /**
     * 商品地址
     */
    public static final String GOODS = "pay/goods/";

    /**
     * 地址编辑地址h5
     */
    public static final String ADDRESSH5 = "https://h5.storyapp.example/template/html/yyh5/purchase/editor.html?token=";

    /**
     * 用户使用协议
     */
    public static final String USER_AGREEMENT = "https://h5.storyapp.example/template/html/yyh5/agreement/index.html";

    /**
     * 购物交易协议
     */
    public static final String BUYING_AGREEMENT = "https://h5.storyapp.example/template/html/yyh5/needToKnow/index.html";

    /**
     * 活动中心
     */
    public static final String ACTIVITY_100 = "https://h5.storyapp.example/template/html/yyh5/yyDetails/index.html";
    /**
     * 订单中心
     */
    public static final String ORDERH5 = "https://h5.storyapp.example/template/html/myOrdersPage/myOrdersPage.html?token=";
    /**
     * 钱包
     */
    public static final String WEB_MYWALLET = "https://h5.storyapp.example/template/html/yyh5/purse/index.html";
    /**
     * 开通会员
     */
    public static final String MEMBER = H5_HOST + "template/html/memberCenter/index.html#/vipPage";
    /**
     * 设备APP接口根地址
     */
    public static final String DEVICE_APP_URL = "https://api.storyapp.example/device/app/";

    /**
     * 设备绑定判断
     */
    public static final String GETBINDINGDEVICEINFO = "device/sn/getBindingDeviceInfo";

    /**
     * 验证码登录接口
     */
    public static final String LOGINBYTEL = "https://api.storyapp.example/user/login";
    /***
     * 密码登陆
     */
    public static final String LOGINPASSWORD = "https://api.storyapp.example/user/login/password";

    /**
     * 获取验证码接口
     */
    public static final String GETVERIFICATIONCODE = SERVER + "user/v2/getVerificationCode";

    /**
     * A full address on the API host, so unlike the relative entries it is used without any base
     * prefix.
     */
    public static final String SETPASSWORD = "https://api.storyapp.example/user/set/password";
    /**
     * Shares the user/login stem with LOGINBYTEL and LOGINPASSWORD. The three differ only in what
     * follows it: nothing, /password or /token.
     */
    public static final String TOKENLOGIN = "https://api.storyapp.example/user/login/token";
    /**
     * 未登录状态下重置密码
     */
    public static final String RESETPASSWORD = "https://api.storyapp.example/user/notLogin/reset/password";

    /**
     * 微信登陆
     */
    public static final String LOGINBYWECHAT = "https://api.storyapp.example/user/login/wxApp";

    /**
     * 绑定激活码
     */
    public static final String CREATE_CODE_URL = "user/member/activateMember";


    //==============================================会员接口地址 start==========================================

    /**
     * 点击分享，跳转到个人主页的地址
     */
    public static final String WEB_SHARE_PERSONAL_URL = H5_HOST + "template/html/othersHomePage/othersHomePage.html?memberId=";
    /**
     * 完整课程详情
     */
    public static final String WEB_PLAN_DETAILS_URL = H5_HOST + "template/html/vipCourseDetail/vipCourseDetail.html";

    /**
     * 用户接口相对路径前缀
     */
    public static final String CLOUD_USER = "user/";
    /**
     * 云端查询接口
     */
    public static final String MEMBER_QUERY_URL = CLOUD_USER + "member/fetchUserInfo";

    /**
     * Prefix built from CLOUD_USER, giving user/member/ with a trailing slash for an endpoint
     * name. For example, appending activateMember gives exactly the text of CREATE_CODE_URL.
     */
    public static final String MEMBER_BASE_URL = CLOUD_USER + "member/";
    /**
     * 老版修改密码接口
     */
    public static final String PWD_UPDATE_PASSWORD = "https://api.storyapp.example/user/old/edit/password";
    /**
     * 通过手机验证码修改密码
     */
    public static final String CODE_UPDATE_PASSWORD = "https://api.storyapp.example/user/phone/edit/password";
    /**
     * 云端小主人和家长编辑信息
     */
    public static final String EDIT_MEMBER_INFO = "https://api.storyapp.example/user/member/edit/info";
    /**
     * 点击小主人和家长编辑，查询孩子信息
     */
    public static final String GET_BABY_INFO = "https://api.storyapp.example/user/member/baby/detail";
    /**
     * 成员头像
     */
    public static final String AVATAR = "https://api.storyapp.example/cms/forum/user/avatar";
    /**
     * 已登录用户设置用户角色
     */
    public static final String SET_ROLE = "https://api.storyapp.example/user/member/baby/role";
    /**
     * 编辑孩子信息接口地址
     */
    public static final String EDIT_BABY_INFO = "https://api.storyapp.example/user/member/edit/baby/info";
    /**
     * 设置孩子信息接口地址
     */
    public static final String SET_BABY_INFO = "https://api.storyapp.example/user/member/baby/info";

    /**
     * 获取用户信息
     */
    public static final String GET_MEMBER_INFO = "https://api.storyapp.example/user/member/info";
    /**
     * 设置孩子能力值
     */
    public static final String SET_BABY_ABILITY = "https://api.storyapp.example/user/member/baby/ability";
    /**
     * 设置弹窗为不显示
     */
    public static final String SET_BABY_EJECT="https://api.storyapp.example/user/member/info/popup/eject";
    /**
     * 设置孩子成就
     */
    public static final String SET_BABY_ATTAINMENTS="https://api.storyapp.example/user/member/baby/attainments";

    /**
     *  获取是否弹窗
     */
    public static final String GET_INFO_POPUP = "https://api.storyapp.example/user/member/info/popup";

    /**
     * 勋章列表
     */
    public static final String GET_BADGE_LIST = "https://api.storyapp.example/borrow/user/badge";
    /**
     * 编辑勋章佩戴
     */
    public static final String EDIT_BADGE_WEAR = "https://api.storyapp.example/borrow/user/badge/wear";
    /**
     * 勋章弹窗
     */
    public static final String BADGE_EJECT= "https://api.storyapp.example/borrow/user/badge/eject";
    /**
     * 获取证书接口地址
     **/
    public static final String CREDENTIAL = "https://api.storyapp.example/borrow/certificate/list";

    //==============================================会员接口地址 end==========================================

    //==============================================课程接口地址 start==========================================
    /**
     * 获取播放数据信息的接口地址
     */
    public static final String PLAY_TIMES = "https://api.storyapp.example/device/story/playTimes/";
    /***
     * h5课程详情跳转地址
     */
    public static final String COURSE_ONLINE = H5_HOST + "template/html/onlineCoursePage/onlineCoursePage.html?";
    /***
     * h5报名成功详情跳转地址
     */
    public static final String COURSE_SUCCESS = H5_HOST + "template/html/paySuccessQrcode/paySuccessQrcode.html?";


    //==============================================课程接口地址 end==========================================

    /**
     * 推送音频到设备接口地址
     */
    public static final String XMLY_PUSH_URL = "https://api.storyapp.example/external/robot/sendAudioIdToRobot";

    //==============================================喜马拉雅接口地址 start==========================================
    /**
     * 喜马拉雅获取一级内容分类接口地址
     */
    public static final String FIRST_CATEGORY = "https://api.storyapp.example/device/story/firstCategory";

    /**
     * 喜马拉雅获取二级内容分类接口地址
     */
    public static final String SECOND_CATEGORY_LIST = "https://api.storyapp.example/device/story/secondCategory/";

    /**
     * 喜马拉雅获取三级分类接口地址
     */
    public static final String CATEGORY_LIST = "https://api.storyapp.example/device/story/categoryList";

    /**
     * 喜马拉雅的分类接口地址
     */
    public static final String STORY_LIST = "https://api.storyapp.example/device/story/list/";

    /**
     * 喜马拉雅收藏集合接口地址
     */
    public static final String XMLY_ALL_COLLECT = "https://api.storyapp.example/user/story/collectStory/list";

    /**
     * 喜马拉雅收藏接口地址
     */
    public static final String XMLY_COLLECT_URL = "https://api.storyapp.example/user/story/collectStory";
    /**
     * 查询是否收藏接口地址
     */
    public static final String XMLY_CHECK_CLOOECT_URL = "https://api.storyapp.example/user/story/getStorybyAlbumId";
    /**
     * 喜马拉雅收藏列表接口地址
     */
    public static final String XMLY_LISTEN_COLLECT = "https://api.storyapp.example/user/story/collectList";
    //==============================================喜马拉雅接口地址 end==========================================

    //==============================================AR接口地址 start==========================================
    /**
     * AR云端页面地址
     */
    public static final String AR_CLOUD_BASE_URL = "https://api.storyapp.example/book/ar/page/";
    /**
     * AR加载资源
     **/
    public static final String AR_LOAD_SOURCE_BYBID = "https://api.storyapp.example/book/v2/ar/phone/bookId/";
    /**
     * Same stem as AR_LOAD_SOURCE_BYBID but without bookId/, so an appended identifier follows
     * phone/ directly: appending abc gives .../book/v2/ar/phone/abc.
     */
    public static final String AR_LOAD_SOURCE_BYUID = "https://api.storyapp.example/book/v2/ar/phone/";

    /**
     * Root of the v2 AR paths. The two entries below repeat this text and add page/ or audios/,
     * and all three end in '/' so a segment can be appended.
     */
    public static final String AR_LOCAL_BASE_URL = "https://api.storyapp.example/book/v2/ar/";
    /**
     * Adds page/ to AR_LOCAL_BASE_URL. It is not the same address as AR_CLOUD_BASE_URL, which has
     * no v2 segment, so the two cannot be swapped.
     */
    public static final String AR_LOCAL_COVER_URL = "https://api.storyapp.example/book/v2/ar/page/";
    /**
     * Adds audios/ to AR_LOCAL_BASE_URL. The trailing slash means an appended segment needs no
     * separator of its own.
     */
    public static final String AR_LOCAL_AUDIO_URL = "https://api.storyapp.example/book/v2/ar/audios/";
    //==============================================AR接口地址 end==========================================

    /**
     * 彩蛋兑换
     */
    public static final String EXCHANGE_COIN = "https://api.storyapp.example/cms/bk/egg/exchange/coin";
    /**
     * Sibling of EXCHANGE_COIN on the same egg/exchange path, ending in rule instead of coin.
     */
    public static final String EXCHANGE_RULE = "https://api.storyapp.example/cms/bk/egg/exchange/rule";

    /**
     * 设置
     */
    //使用协议
    public static final String AGREEMENT = "http://www.storyapp.example/agreement.html";
    //儿童隐私协议
    public static final String AGREEMENT_CHILD = "http://www.storyapp.example/privacyAgreement.html";

    //客户聊天 url
    public static final String CUSTOMER_URL = "https://advisor.chat-service.example/chatim/YOUR_CHAT_ID?source='app'&";
    /**
     * 未登录时获取配置
     */
    public static final String GET_CONFIGRATION = "https://api.storyapp.example/device/not/login/app/config?key=";
    /**
     * 获取配置
     */
    public static final String GET_CONFIGURATION = DEVICE_APP_URL + "config";

    /***
     * 解绑设备
     */
    public static final String UNBIND_DEVICE_URL = DEVICE_APP_URL + "unlashRobot";

    /***
     * 上传错误日志
     */
    public static final String POST_UPLOAD_LOG = "https://api.storyapp.example/tj/event/report/err/logs";

    /***
     * 拉取通讯录列表
     */
    public static final String PULL_CONTACTS_LIST = DEVICE_APP_URL + "fetchContactsList";
    /***
     * 拉取通讯记录
     */
    public static final String GET_CALL_DICT = DEVICE_APP_URL + "fetchCallRecords";
    /***
     * 上传通讯录主记录
     */
    public static final String UPLOAD_CALL_DICT = DEVICE_APP_URL + "addCallRecords";
    /***
     * 更新通讯录状态
     */
    public static final String UPDATE_CALL_DICT = DEVICE_APP_URL + "updateCallRecords";


    /**
     * 统计
     */
    public static final String H5_TANKING_ABOUT_READ = H5_HOST + "template/html/bkRing/index.html#/readRankingList?corps=1";
    public static final String COURSE_LIST_URL = H5_HOST + "template/html/courseListPage/courseListPage.html";
    /**
     * Also built on H5_HOST, so a change to H5_HOST moves this page and every other H5_HOST-based
     * entry together.
     */
    public static final String STATISTICS_DATA = H5_HOST + "template/html/readReport/readReport.html";
    public static final String TEAM_H5_URL = H5_HOST + "template/html/LegionsOfthinking/LegionsOfthinking.html";
    /**
     * This entry and the next load the same bandu index.html and differ only in the fragment after
     * '#'. The fragment is kept by the browser and not sent to the server, so the page's own
     * script picks the screen.
     */
    public static final String GAME_TYPE_SELECT = H5_HOST + "template/html/bandu/index.html#/LibrarysPage";
    public static final String GAME_TYPE_CALENDAR = H5_HOST + "template/html/bandu/index.html#/CalendarPage";
    /**
     * An API address rather than an H5 page, so it is a full literal and not joined with H5_HOST.
     */
    public static final String STATISTICS_REPORT = "https://api.storyapp.example/tj/event/report/book";


    /***
     * 注销账号
     */
    public static final String LOGOUTACCOUNT = "https://api.storyapp.example/user//logoutAccount";

    /**
     * Plain page address with no query, so any parameters appended need a leading '?'.
     */
    public static final String BOUGHT_COURSE_LIST = H5_HOST + "template/html/boughtCourse/boughtCourse.html";
    /**
     * Ends in '?token=', so text appended directly becomes the value of the token query parameter.
     */
    public static final String BADGE_URL = H5_HOST + "template/html/badge/badge.html?token=";


    /**
     * 社区内容
     */
    public static final String USER_WORKS_LIST = "https://api.storyapp.example/cms/forum/works/one/list";
    /**
     * Most community entries from here down sit under cms/forum on the API host and are complete
     * addresses. Here the one/comment/list path differs from USER_WORKS_LIST's works/one/list in
     * the position of one.
     */
    public static final String COMMENT_LIST = "https://api.storyapp.example/cms/forum/one/comment/list";
    public static final String SEND_COMMENT = "https://api.storyapp.example/cms/forum/comment";
    public static final String SEND_WORKS = "https://api.storyapp.example/cms/forum/publish";
    public static final String PRAISE = "https://api.storyapp.example/cms/forum/praise";
    /**
     * Mirrors PRAISE with cancel/ inserted before the last segment. CANCEL_ATTENTION pairs with
     * ATTENTION the same way.
     */
    public static final String CANCEL_PRAISE = "https://api.storyapp.example/cms/forum/cancel/praise";
    public static final String ATTENTION = "https://api.storyapp.example/cms/forum/attention";
    public static final String CANCEL_ATTENTION = "https://api.storyapp.example/cms/forum/cancel/attention";
    /**
     * Adds /list to ATTENTION, so the follow action and its list share a stem.
     */
    public static final String ATTENTION_LIST = "https://api.storyapp.example/cms/forum/attention/list";
    public static final String USER_SEARCH = "https://api.storyapp.example/cms/forum/user/list";
    public static final String BROWSE = "https://api.storyapp.example/cms/forum/browse";
    public static final String VIDEO_LIST = "https://api.storyapp.example/cms/forum/video/list";
    /**
     * This entry and POPUP_MSG_READ sit under cms/popup, not cms/forum, unlike the community
     * addresses around them.
     */
    public static final String POPUP_MSG = "https://api.storyapp.example/cms/popup/msg";
    public static final String POPUP_MSG_READ = "https://api.storyapp.example/cms/popup/msg/read";
    /**
     * Sits under forum/user, beside the user/list path of USER_SEARCH and the user/avatar path of
     * AVATAR.
     */
    public static final String ATTENTION_NUM = "https://api.storyapp.example/cms/forum/user/attention/num";
    public static final String WORKS_LIST = "https://api.storyapp.example/cms/forum/works/list";
    public static final String DELETE_WORKS = "https://api.storyapp.example/cms/forum/delete";
    public static final String WORKS_INFO = "https://api.storyapp.example/cms/forum/details";
    /**
     * Unread count path. READ_MSG and BORROW_MSG_LIST below use the same forum prefix with
     * read/msg and msg/list.
     */
    public static final String UNREAD_MSG_NUM = "https://api.storyapp.example/cms/forum/unread/msg/num";
    public static final String BORROW_MSG_LIST = "https://api.storyapp.example/cms/forum/msg/list";
    public static final String READ_MSG = "https://api.storyapp.example/cms/forum/read/msg";

    /**
     * This entry and COMMUNITY_SEARCH load one xbkCommunity index.html, and only the fragment
     * route after '#' differs.
     */
    public static final String COMMUNITY = H5_HOST + "template/html/xbkCommunity/index.html#/clockCommunity";
    public static final String COMMUNITY_SEARCH = H5_HOST + "template/html/xbkCommunity/index.html#/comSearch";
    /**
     * Extends the publish path used by SEND_WORKS with fail/reason.
     */
    public static final String REASON = "https://api.storyapp.example/cms/forum/publish/fail/reason";


    /**
     * Ends in '?bookId=', so the appended text becomes the bookId query value.
     */
    public static final String GET_QUESTION_BY_BOOKID = "https://api.storyapp.example/borrow/game/question?bookId=";
    public static final String POST_QUESTION_AUDIO = "https://api.storyapp.example/borrow/audio/upload";
    public static final String GET_LIST_TAPSS = "https://api.storyapp.example/borrow/audio/all";
    /**
     * 签到数据、提交签到
     */
    public static final String GET_SIGN_IN_LIST = "https://api.storyapp.example/borrow/clock/book";
    /**
     * Same borrow/clock stem as GET_SIGN_IN_LIST, ending in in instead of book.
     */
    public static final String POST_SIGN_IN = "https://api.storyapp.example/borrow/clock/in";
    /**
     * This entry and GET_PULL_USER_CITY share the store/city stem, and the user variant adds one
     * more segment.
     */
    public static final String GET_PULL_STORE = "https://api.storyapp.example/borrow/store/city";
    public static final String GET_PULL_USER_CITY = "https://api.storyapp.example/borrow/store/city/user";

    /***
     * 钱包与提现
     */
    public static final String PAY_TRANSACTION_APPLY = "https://api.storyapp.example/pay/transaction/apply";
    /**
     * Adds /progress to PAY_TRANSACTION_APPLY. PAY_WALLET_DETAILS likewise extends PAY_WALLET with
     * /details.
     */
    public static final String PAY_TRANSACTION_APPLY_PROGRESS = "https://api.storyapp.example/pay/transaction/apply/progress";
    public static final String PAY_WALLET = "https://api.storyapp.example/pay/wallet";
    public static final String PAY_WALLET_DETAILS = "https://api.storyapp.example/pay/wallet/details";
    /**
     * Lives under user/invitation rather than the pay/ paths above it.
     */
    public static final String INVITATION_SHARE = "https://api.storyapp.example/user/invitation/share_dark";

    /**
     * 动作活动
     */
    public static final String WEB_ACTION_DYNAMIC = H5_HOST + "template/html/actionDynamic/actionDynamic.html";//动作动态
    /**
     * Loads the same bkRing index.html as H5_TANKING_ABOUT_READ and WEB_ACTIONPLAN, with only the
     * '#' route changing.
     */
    public static final String WEB_BKRING_SEARCH = H5_HOST + "template/html/bkRing/index.html#/searchPage";//圈子搜索
    /**
     * Third route into the bkRing index.html page, handled in the browser after '#'.
     */
    public static final String WEB_ACTIONPLAN = H5_HOST + "template/html/bkRing/index.html#/hundredActionPlan";//动作100天计划

    /**
     * Full borrow/ address on the API host, so no prefix is joined.
     */
    public static final String GET_GAME_SURVEY = "https://api.storyapp.example/borrow/magic/info";

    /**
     * 提交答案
     */
    public static final String GAME_ANSWER_SUBMIT = "https://api.storyapp.example/borrow/submit/answer";

    /**
     * User-host address. POST_SMASH_AWARDS below uses the same user/ stem with receive/awards.
     */
    public static final String GET_SMASH_AWARDS = "https://api.storyapp.example/user/smash/eggs";
    public static final String POST_SMASH_AWARDS = "https://api.storyapp.example/user/receive/awards";

    /**
     * Complete borrow/feed address. GET_FEED_TODAY and GET_FEED_DAYS extend it with /today and
     * /num.
     */
    public static final String POST_FEED_PET = "https://api.storyapp.example/borrow/feed";
    public static final String POST_FEED_BACK = DEVICE_APP_URL + "feedback";
    public static final String GET_FEED_TODAY = "https://api.storyapp.example/borrow/feed/today";
    public static final String GET_FEED_DAYS = "https://api.storyapp.example/borrow/feed/num";
    /**
     * Holds the same text as ADD_AGG_GAIN, so both names reach one endpoint. Each is its own
     * literal, so editing one does not change the other.
     */
    public static final String POST_PRIZE_SUBMIT = "https://api.storyapp.example/borrow/egg/gain/v2";
    /**
     * Same egg/ stem as POST_PRIZE_SUBMIT, ending in convert, with no version segment.
     */
    public static final String POST_PRIZE_CONVERT = "https://api.storyapp.example/borrow/egg/convert";

    /**
     * Complete cms/user address on the API host.
     */
    public static final String GET_ACTION_ID = "https://api.storyapp.example/cms/user/operation/one";


    /**
     * The es/search pair shares a stem: ES_RECORD adds /record.
     */
    public static final String ES_SEARCH = "https://api.storyapp.example/external/es/search";
    public static final String ES_RECORD = "https://api.storyapp.example/external/es/search/record";
    /**
     * The msg pair shares external/msg, ending in list or invalid.
     */
    public static final String MSG_LIST = "https://api.storyapp.example/external/msg/list";
    public static final String MSG_INVALID = "https://api.storyapp.example/external/msg/invalid";


    /**
     * This entry and FREE_LISTEN_SIX are full cms addresses, but only FREE_LISTEN_SIX ends in a
     * /v2 segment.
     */
    public static final String FREE_BOOK_SIX = "https://api.storyapp.example/cms/book/six";
    public static final String FREE_LISTEN_SIX = "https://api.storyapp.example/cms/hear/six/v2";

    //增加音频播放次数
    public static final String ADD_AMOUNT_PLAY_AUDIO = "https://api.storyapp.example/cms/member/choice/play/audio";

    //游戏购买跳转地址
    public static final String GAME_PAY_URL = H5_HOST + "template/html/gameVipPage/gameVipPage.html";
    /**
     * Another H5_HOST page with no query, so parameters appended need a leading '?'.
     */
    public static final String SECOND_GAME_PAY_URL = H5_HOST + "template/html/readingSpace/readingSpace.html";
    /**
     * Already carries the query figureMore=1, so any further parameters must start with '&'.
     */
    public static final String GAME_QIANTU_URL = H5_HOST + "template/html/vipPage/vipPage.html?figureMore=1";
    //商城地址
    public static final String WEB_STORE_URL = H5_HOST + "template/html/bkMallIndex/bkMallIndex.html";

    //周边门店列表
    public static final String WEB_CITY_STORE_LIST = H5_HOST + "template/html/merchants/index.html#/storeList";
    //周边门店详情
    public static final String WEB_CITY_STORE_DETAIL = H5_HOST + "template/html/merchants/index.html#/storeDetails";

    //城市列表
    public static final String WEB_CITY_PICKER = H5_HOST + "template/html/selectCity/selectCity.html";


    /**
     * Ends in '/', so a segment appended directly becomes the last path part.
     */
    public static final String GET_BORROW_GAME_THEME = "https://api.storyapp.example/borrow/game/banner/";
    public static final String GET_DAY_STUDY = "https://api.storyapp.example/cms/day/study";
    public static final String AUDIO_BANNER_ALL = "https://api.storyapp.example/cms/member/choice/audio/banner/all";
    /**
     * Shares the audio/banner stem with AUDIO_BANNER_ALL and VIP_AUDIO_PLAY, ending in info.
     */
    public static final String AUDIO_BANNER_INFO = "https://api.storyapp.example/cms/member/choice/audio/banner/info";
    public static final String VIP_ALBUM_THREE = "https://api.storyapp.example/cms/member/choice/album/three";
    public static final String VIP_BOOK_THREE = "https://api.storyapp.example/cms/member/choice/vip/book/three";
    public static final String VIP_LISTEN_INFO = "https://api.storyapp.example/cms/member/choice/hear/info";
    public static final String BABY_PLAN_DETAILS = "https://api.storyapp.example/cms/member/choice/plan/details";
    public static final String BABY_PLAN_THREE = "https://api.storyapp.example/cms/member/choice/plan/three";
    /**
     * Ends in all/v2, unlike BABY_PLAN_ALL's plain all.
     */
    public static final String VIP_AUDIO_ALL = "https://api.storyapp.example/cms/member/choice/album/all/v2";
    public static final String VIP_AUDIO_DETAILS = "https://api.storyapp.example/cms/member/choice/album/audio/all";
    public static final String VIP_AUDIO_PLAY = "https://api.storyapp.example/cms/member/choice/audio/banner/play";
    public static final String BABY_PLAN_ALL = "https://api.storyapp.example/cms/member/choice/plan/all";
    /**
     * Forum share address under cms/forum, like the community entries.
     */
    public static final String ADD_SHARE = "https://api.storyapp.example/cms/forum/share";

    public static final String VIP_COURSE_PLAY = "https://api.storyapp.example/cms/member/choice/plan/content/play";//视频课程 播放更新课时
    /**
     * Same text as ADD_AMOUNT_PLAY_AUDIO, so both names reach one endpoint.
     */
    public static final String VIP_PLAY_TIMES = "https://api.storyapp.example/cms/member/choice/play/audio";


    /**
     * Same address as POST_PRIZE_SUBMIT, written again as a separate literal.
     */
    public static final String ADD_AGG_GAIN = "https://api.storyapp.example/borrow/egg/gain/v2";

    //资源与商城地址
    public static final String WEB_GOOD_DETAILS_URL = H5_HOST + "template/html/zeroGoodsDetails/zeroGoodsDetails.html";//资源详情h5
    /**
     * Page under bkRingIndex, not the bkMall index that the next three routes use.
     */
    public static final String WEB_BUKECOIN_CIRCLE = H5_HOST + "template/html/bkRingIndex/bkRingIndex.html";//圈子 首页
    /**
     * This entry and the next two load one bkMall index.html and differ only in the route after
     * '#'.
     */
    public static final String WEB_BUKECOIN_PAY = H5_HOST + "template/html/bkMall/index.html#/bkCoinRecharge";//圈子 充值
    public static final String WEB_BUKECOIN_ORDER = H5_HOST + "template/html/bkMall/index.html#/orderD";//圈子 订单
    public static final String WEB_BUKECOIN_GOOGS = H5_HOST + "template/html/bkMall/index.html#/bkGoodsD";//圈子 商品详情
    /**
     * The path ends at a directory with no file name, followed by a '#' route that the page
     * handles in the browser.
     */
    public static final String WEB_RECEIVER_ADDRESS = H5_HOST + "template/html/settlementAndAddress/#/addressListPage";//收货地址列表

    //双十一
    public static final String WEB_DOUBLE11 = H5_HOST + "template/html/double11/index.html?token=@#/posterPage";
    /**
     * Plain H5_HOST page address with no query or route.
     */
    public static final String WEB_AUDIO_DETAILS_URL = H5_HOST + "template/html/exclusiveAudioIntro/exclusiveAudioIntro.html";

    /**
     * Writes the H5 host literally rather than using H5_HOST, yet gives the same prefix. It ends
     * in '?phone=' so a number can be appended.
     */
    public static final String WEB_REBIND_PHONE = "https://h5.storyapp.example/template/html/teacherSelect/teacherSelect.html?phone=";
    /**
     * Joined with H5_HOST. It is a different page from BADGE_URL, which uses badge/badge.html and
     * takes a token.
     */
    public static final String WEB_BADGE = H5_HOST + "template/html/myBadge/myBadge.html";



    /**
     * 免费领取
     */
    public static final String H5_GRATIS_STORE = "https://h5.storyapp.example/template/html/zeroToReceive/zeroToReceive.html";

}
