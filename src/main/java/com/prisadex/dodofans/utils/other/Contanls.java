/*
 * Holds the app's server endpoints, local storage paths and shared keys and codes as fields of one
 * interface, which Java makes implicitly public, static and final. Most endpoints join the HTTPS
 * base IP with a path. Those built only from literals and IP are compile-time constants, so javac
 * copies their values into every class that reads them, and a change to IP reaches those classes
 * only after they are recompiled. The storage paths near the end call Environment and
 * LAppLication.getSDCardPath(), so they are computed once, when the interface is first
 * initialized, and only reading them triggers that initialization. Constants that end in a slash
 * or in "?type=" take a value joined straight onto the end.
 */
package com.prisadex.dodofans.utils.other;

import android.os.Environment;

import com.prisadex.dodofans.utils.app.LAppLication;

/**
 * The interface has no methods and is used only through its fields. A class that implements it can
 * name them without the Contanls prefix.
 */
public interface Contanls {
	// 网络连接参数
	String HTTPS = "https";
	String IP = "https://api.idolhub.example";
	String KEY_STORE_PWD = "YOUR_KEY_STORE_PASSWORD";
	// 版本更新
	String APP_UPDATE_URL = IP + "/version";
	/**
	 * These member and activity endpoints are complete paths, except PUT_HUIYUAN_ACTIVITYID and
	 * GET_HUODONG_CONTENT_TWO, which end in a slash and take a segment.
	 */
	String GET_HUIYUAN_ID = IP + "/member/portal";
	String GET_HUIYUAN_MESSAGE = IP + "/activity/list/data";
	/**
	 * A value joined onto the end goes right after the slash: joining 42 gives IP +
	 * "/member/enroll/42".
	 */
	String PUT_HUIYUAN_ACTIVITYID = IP + "/member/enroll/";
	String GET_HUODONG_CONTENT = IP + "/activity/list";
	/**
	 * Holds the same string as getHuoDongDetail further down. The two are separate constants, so
	 * editing one leaves the other on the old path.
	 */
	String GET_HUODONG_CONTENT_TWO = IP + "/activity/detail/";
	String GET_MYHUIYUAN_LIST = IP + "/member/activities";

	/**
	 * Differs from PUT_HUIYUAN_ACTIVITYID only in its first segment (/activity/ instead of
	 * /member/). Both take a trailing segment.
	 */
	String ChangyuHuoDongHuiYuan = IP + "/activity/enroll/";

	/**
	 * The bare host, with no scheme or path. It is a separate literal, not taken from IP, so
	 * changing IP leaves it as it is.
	 */
	String ContansIP = "api.idolhub.example";

	// 报名截图详情（内网 / 外网）
	String nei = "http://192.168.1.207/activity/phonereportdetail/";
	/**
	 * nei and wai share the same screenshot-detail path on two different hosts, both over plain
	 * http. Neither is derived from IP, so switching IP changes neither.
	 */
	String wai = "http://www.idolhub.example/activity/phonereportdetail/";

	// 通用IP
	String ContansShareIP = "www.idolhub.example";

	// 通用activity 分享IP 地址
	String EarthYouthActivityShar = "http://www.idolhub.example/mobile/share/activity/";

	// 通用 activity IP地址

	String EarthYouthActivityIP = IP + "/activity/list/v50/";

	/**
	 * Holds the same string as earthYouthActivityJoinString further down. Each has its own literal
	 * path.
	 */
	String EarthYouthActivityIP2 = IP + "/activity/detail/v50/";

	/**
	 * In the family group, the constants ending in "/" take a trailing segment, while
	 * getjiazu_shouye and getjiazu_xingbiao are complete paths.
	 */
	String getJiaZu_chengyuan = IP + "/family/membership/";
	String getjiazu_shouye = IP + "/idol/family";
	String getjiazu_pic = IP + "/family/banner/";
	String getjiazu_xingbiao = IP + "/idol/family/list";
	String getjiazu_tongzhi = IP + "/family/notice/";
	String getjiazu_tieba = IP + "/family/postbar/list/";
	String getjiazu_comment = IP + "/family/post/";
	/**
	 * 明星风采
	 */
	String getouxiang_pai = IP + "/idol/popularity";
	String getouxiang_zhuye = IP + "/idol/data/";
	/**
	 * This subscribe/unsubscribe pair has the same strings as getSetSubs and getCancelSubs further
	 * down.
	 */
	String getouxiang_dingyue = IP + "/member/idols/subs";
	String getouxiang_quxiao_dingyue = IP + "/member/idols/unsubs";
	String getouxiang_jiansuo = IP + "/idol/search";
	/**
	 * 秀场
	 */
	// 编辑专辑
	String getremove_zhuanji = IP + "/show/volumn/remove/";
	// 编辑作品
	String getremove_zuopin = IP + "/show/works/delete/";
	/**
	 * Holds the same string as getremove_zuopin just above.
	 */
	String getRemoveWorks = IP + "/show/works/delete/";
	// 我的秀场
	String getxiuchang_me = IP + "/show/index";

	// 秀场排行
	String getxiuchang_pai = IP + "/show/popularity/";

	// 个人主页
	String getwodeouxiang = IP + "/idol/index/summary";
	// 秀场 展开作品
	String getxiuchang_music_pai = IP + "/activity/popularity/";
	// 编辑关注
	String getxiuchang_wodedingyue = IP + "/member/mysubs";
	// 我是偶像 列表
	String getwodeouxiangliebiao = IP + "/idol/list";

	// 秀场选择主题
	String getxiuchang_fenlei01 = IP + "/show/classify";

	/**
	 * The split across two lines is still one constant expression, so the concatenation happens at
	 * compile time, like every other IP-based URL here.
	 */
	String getxiuchang_fenlei_jiansuo_xianqing = IP
			+ "/show/classify/volumns/";

	String getworks_play = IP + "/works/play/";
	String getxiuchang_photo_zuopin = IP + "/show/works/new/photo";

	// 作品详细

	String getxiuchang_xianqing = IP + "/show/works/detail/";

	// 秀场-专辑一览
	String getxiuchang_zhuanji_xinxi = IP + "/show/volumn/";
	/**
	 * Differs from getxiuchang_zhuanji_xinxi only by the missing trailing slash, so it names the
	 * collection path itself rather than a prefix for a segment.
	 */
	String getxiuchang_wodezji = IP + "/show/volumn";
	// 秀场-添加作品
	String getxiuchang_shangchuang_zuopin = IP + "/show/works/new";

	// 秀场 编辑专辑
	String getxiuchang_bianji_zhuanji = IP + "/show/volumn/update/";
	String getxiuchang_wodezji_xianqing = IP + "/show/volumn/works/";
	// 秀场 编辑作品
	String getxiuchang_bianji_zuopin = IP + "/show/works/update/";
	// 创建专辑
	String getxiuchang_chuangjian_zhuanji = IP + "/show/volumn/new";
	String getXCTuiJian = IP + "/recommanded/show/classify";

	/**
	 * 超级宝贝
	 */
	// 超级宝贝列表
	String getsuperbabyhot = IP + "/superbaby/works/list/";
	/**
	 * Holds the same string as getTransform further down. Editing one leaves the other unchanged.
	 */
	String getsuperbabytype = IP + "/object/transform/1048";
	String getsuperbabyphb = IP + "/superbaby/popularity/";

	String gethdperson = IP + "/superbaby/member/index/";
	String gethdworklist = IP + "/superbaby/member/index/works/";
	String getworkdetail = IP + "/superbaby/works/detail/";
	String getSuperbaby = IP + "/superbaby/enroll/info";
	String putEnroll = IP + "/superbaby/enroll";
	String putSuperbaby = IP + "/superbaby/works/new";

	// 个人中心
	// 个人中心-个人资料
	String getme_gerziliao = IP + "/member/aboutme";
	String getaboutme = IP + "/member/aboutme/index";
	String getziliaoset = IP + "/member/profile/getting";
	// 个人中心-个人账户
	String getme_fenzhanhu = IP + "/member/fans/account";
	String getme_xingzhanghu = IP + "/member/star/account";
	// 个人中心-安全退出
	String getme_anquantuichu = IP + "/exit";

	String getdisclaimer = IP + "/disclaimer";

	String getMyWorksRelease = IP + "/member/works";
	String getMyWorksMedia = IP + "/member/selfmedia/works";

	String getzhuce = IP + "/member/register";
	String getqq = IP + "/member/login/qq/v50";
	String getlinshitoken = IP + "/member/token/temp";
	String getImagverificat = IP + "/member/imgverification";
	String getVerification = IP + "/verify/code/";
	String putImagverificat = IP + "/verify/code/verify/";
	String getBind = IP + "/member/bind";
	String getSearch = IP + "/recommanded/search";
	String getIndex = IP + "/recommanded/index";
	String getPopular = IP + "/configure/6";

	/**
	 * The version segment (v30, v40, v50) is written into each literal. Moving to another API
	 * version means editing each affected constant on its own.
	 */
	String getexplore = IP + "/recommanded/index/v30";
	String newexplorework = IP + "/recommanded/index/works/v40";
	String squareIndex = IP + "/recommanded/index/plaza/v50";

	String getnewbanner = IP + "/recommanded/index/banners/v50";
	String getBanner = IP + "/object/transform/1047";

	String getsydaohang = IP + "/nav/index/v30";

	String getStarlist = IP + "/discover/star";
	String searchContent = IP + "/discover/search";
	String getStarPic = IP + "/dodofans/stars";
	String getDofanStar = IP + "/object/transform/1054";
	// 推荐活动
	String gethuodong_id = IP + "/activity/query/id";
	String gethuodong_huigu = IP + "/activity/review/";
	String gethuodong_reporting = IP + "/activity/report/";
	String gethuodong_baoming_banner = IP + "/activity/enroll/form/info";
	String gethuodong_baoming_phone = IP + "/activity/enroll/form/step/2";
	String gethuodong_baoming_teamform = IP + "/activity/enroll/teamform/step/3";
	String gethuodong_baoming_basic_information = IP
			+ "/activity/enroll/form/step/3";
	String gethuodong_baoming_form = IP + "/activity/enroll/form/step/4";
	String gethuodong_baoming_steps = IP + "/activity/enroll/form/step";
	String gethoudong_popularity = IP + "/activity/popularity/music";
	String gettuijian = IP + "/recommanded/activities";
	String recommendhd = IP + "/activity/recommended/v30";
	String getHuodong = IP + "/activity/list/v30";
	/**
	 * Holds the same string as getHuodong on the line above.
	 */
	String gethddetail = IP + "/activity/list/v30";
	String gethdTop = IP + "/activity/head/v30/";
	String gethdwork = IP + "/activity/selfmediaworks/";
	String getHuoDongDetail = IP + "/activity/detail/";
	String getHdkind = IP + "/activity/list/type/";
	String getActivityWorks = IP + "/activity/works/";

	// 活动报名、点赞、收藏、评论
	String BaoMing = IP + "/activity/action/v50/200";
	/**
	 * Most social endpoints below come as /member/action/<n> and /member/unaction/<n> twins that
	 * share the same trailing number, as with 201 and 202 here.
	 */
	String getBaoMing = IP + "/member/action/200";
	String searchbmstate = IP + "/member/query/action/112";
	String getActivityPraise = IP + "/member/action/201";
	String CancelActivityPraise = IP + "/member/unaction/201";
	String activityCollect = IP + "/member/action/202";
	String cancelActivitCollect = IP + "/member/unaction/202";
	String activityComment = IP + "/member/remarks/200";
	/**
	 * Uses the same number as activityComment but adds a "hot" segment. remarkComment posts under
	 * /member/post/remark/ with that number.
	 */
	String activityhotComment = IP + "/member/remarks/hot/200";
	String remarkComment = IP + "/member/post/remark/200";

	String getIsProcessed = IP + "/selfmedia/isprocessed";
	String getFlowerNum = IP + "/selfmediaworks/flower";
	String getMediaWorks = IP + "/selfmediaworks/part/new";

	// 主媒 每日播报 数据获取
	String getNewMediaShow = IP + "/selfmediaworks/v50/detail/";
	/**
	 * The older form of getNewMediaShow's path, without the v50 segment. Both end in a slash.
	 */
	String mediaShow = IP + "/selfmediaworks/detail/";

	String moreRecommandWorks = IP + "/recommanded/more/works";
	String moreNewstWorks = IP + "/recommanded/more/newestwork";

	String newstarphb = IP + "/discover/star/live";
	String newDaily = IP + "/discover/star/daily/delta";
	String newMonthly = IP + "/discover/star/monthly";

	// 按来访
	String getClassifyPh = IP + "/popularity/visited";
	// 按粉丝
	String getStarPh = IP + "/popularity/byfans";
	// 按才艺
	String getActivityPh = IP + "/popularity/integral";

	// 预览作品
	String getShowDetail = IP + "/draft/info/";

	// 社交活动
	String getPraise = IP + "/works/praise/";
	String getUnPraise = IP + "/works/unpraise/";
	String getWorksRemarks = IP + "/works/remarks/";
	String putPostWorks = IP + "/works/remark/post/";

	// 作品详情与修改
	String getWorkDetail = IP + "/works/detail/";
	String getWorksModify = IP + "/works/ammend/info/";
	/**
	 * Shares the /works/ammend/ prefix with getWorksModify but leaves out its "info" segment. Both
	 * take a trailing segment.
	 */
	String putModify = IP + "/works/ammend/";

	// 作品草稿
	String getMusicUp = IP + "/works/draft/music/new";
	String getPicUp = IP + "/works/draft/photos/new";
	String getVideoUp = IP + "/works/draft/video/new";
	String getTextDraft = IP + "/works/draft/article/info";
	/**
	 * The draft uploads sit under /works/draft/; the publishing constants just below use the same
	 * media names directly under /works/.
	 */
	String putTextDrafts = IP + "/works/draft/article/new";

	// 作品发布
	String putMusicUp = IP + "/works/music/new";
	String putPicUp = IP + "/works/photos/new";
	String putVideoUp = IP + "/works/video/new";
	String putTextUp = IP + "/works/article/new";

	// 删除草稿箱
	String getRemoveCao = IP + "/draft/remove/";

	// 主页专辑推荐
	String getTransform = IP + "/object/transform/1048";
	String getTransformTwo = IP + "/object/transform/1049";

	// 我的订阅
	String getSubscription = IP + "/object/transform/member/1044";
	String getMyAttention = IP + "/member/history";
	String getCleanHistory = IP + "/member/history/clean";
	String getMyAttentionTwo = IP + "/member/mine/";
	/**
	 * Despite its name, this holds the unsubs path, while getSubscribe holds the subs path for the
	 * same volumn resource.
	 */
	String putSubscribe = IP + "/member/volumn/unsubs";
	String getSubscribe = IP + "/member/volumn/subs";
	String getVoucher = IP + "/vochers/get";
	String getOrganizateVoucher = IP + "/vochers/v50/get";
	String getNearOrganizate = IP + "/training/nearby";
	String getCollect = IP + "/member/action/104";

	/**
	 * Holds the same string as earth_MessageGetnew in the message group.
	 */
	String getMessageNum = IP + "/message/getnew";

	// 消息
	String getAllmessage = IP + "/message/summary";
	String resetMessage = IP + "/message/summary/reset";
	String resetAll = IP + "/message/summary/reset/all";
	String earth_MessageGetnew = IP + "/message/getnew";
	String earth_MessageShowRead = IP + "/message/markread";
	String earth_deleteMessage = IP + "/message/removemsg";
	String earth_receiveMessage = IP + "/message/obtain";
	String earth_sendMessage = IP + "/message/send";
	String earth_systemMessage = IP + "/systemmsg/obtain";
	String earth_systemMessageShow = IP + "/message/shownew";
	String earth_systemMessagedelete = IP + "/systemmsg/removemsg";

	String getRemoveVoucher = IP + "/vochers/remove";

	// 兑换码与代金券
	String earth_ExChanger = IP + "/vochers/cashcdkey";
	String earth_ExChanger2 = IP + "/vochers/showvoucher";
	String MyOrder = IP + "/vochers/membervoucher";

	// 支付宝支付 开始
	String getZfbOrder = IP + "/order/getordernum";
	String getWXOrder = IP + "/wxpay/getparams";
	String getWXSign = IP + "/wxpay/getsign";
	/**
	 * The only payment path here under /alipay/ that is not a signing call; the WeChat endpoints
	 * sit under /wxpay/.
	 */
	String notifyPayStatus = IP + "/alipay/synchronizednotify";
	String queryCodesize = IP + "/query/video/uploaded";
	String searchPaystatus = IP + "/wxpay/paystatus";

	// 获取我的订单列表
	String getMyNewOrder = IP + "/order/mine";
	String getHdOrderDetail = IP + "/order/detail/";
	// 获取充值记录
	String getRechargeRecord = IP + "/order/list/recharge";

	// 获取签名
	String getZfbSign = IP + "/alipay/getSign";

	// 获取帮助
	String getHelp = IP + "/configure/7";
	/**
	 * The bare configure path. Other constants reach /configure/<n> by writing a fixed number into
	 * their own literal.
	 */
	String configure = IP + "/configure";

	// 意见反馈
	String feedback = IP + "/feedback";
	String feedbacktype = IP + "/object/list/1021";

	// login

	String getLogin = IP + "/member/login/v50";
	String getMemberDetail = IP + "/member/index";
	/**
	 * Holds the same string as getziliaoset.
	 */
	String getPhone = IP + "/member/profile/getting";

	String getweixin = IP + "/member/login/wx/v50";
	String getweibo = IP + "/member/login/wb/v50";

	/**
	 * 订阅主媒频道
	 */
	// 获取我的订阅
	String getsubscriptions = IP + "/selfmedia/recommended/";
	/**
	 * Differs from getsubscriptions only by the missing trailing slash.
	 */
	String recommended = IP + "/selfmedia/recommended";

	// 获取主媒频道的作品
	String getmemberchannel = IP + "/selfmedia/channel/works/";

	/**
	 * 发现
	 */
	String getdaohang = IP + "/nav/index";

	String getchannel = IP + "/recommanded/channel/";

	String getbrandslist = IP + "/shoppingmall/brands/list";
	/**
	 * Differs from getbrandslist only by the trailing slash, so it is the prefix for a single
	 * brand.
	 */
	String getbranddetail = IP + "/shoppingmall/brands/list/";

	/**
	 * 积分
	 */

	// 首页banner地址
	String jifen = IP + "/shoppingmall/banner";
	// 获取分类列表
	String getexchangeclassify = IP + "/shoppingmall/gift/exchangable";
	// 获取礼品分类列表
	String getgiftclassify = IP + "/shoppingmall/gift/classify/";
	// 获取礼品分类
	String gitclassify = IP + "/shoppingmall/gift/classify";
	// 礼品详情
	String giftdetail = IP + "/shoppingmall/gift/";
	// 积分首页
	String getshopping = IP + "/shoppingmall/index";
	// 获取积分列表
	String getjifenlist = IP + "/shoppingmall/integral";
	// 转化
	String putAddVoucher = IP + "/vochers/add";
	String exchangegift = IP + "/shoppingmall/exchange";
	// 获取积分说明
	String pointlist = IP + "/object/transform/1038";
	// 频道
	String mediachannel = IP + "/selfmedia/mychannel";
	// 素材库
	String medialist = IP + "/object/transform/1044";
	// 建立主媒
	String createMedia = IP + "/selfmedia/create";

	/**
	 * 我的兑换码
	 */
	String getexchangerecord = IP + "/member/maction/list/107";
	// 主媒播报
	String medialate = IP + "/recommanded/index/works/v30";

	String getMychannel = IP + "/selfmedia/mychannel";

	// 培训主页 微课
	String getYph = IP + "/training/index";
	String getClassify = IP + "/nav/works/classify/";
	// 单个作品搜索
	String getOrganizationBase = IP
			+ "/training/getOrganizationBase";
	// 查看作品评论
	String getOrganizationWorks = IP + "/training/getOrganizationWorks";
	String getorganizateDetail = IP + "/training/works/";
	String getStudentwork = IP + "/training/student/index";
	String getSuperOrganization = IP + "/object/transform/1050";

	// 搜索标签
	String getYphtwocity = IP + "/relation/children/2008/";
	/**
	 * Equals getYphtwocity with "0" joined on, but it is written out in full rather than built
	 * from that constant.
	 */
	String getYphcity = IP + "/relation/children/2008/0";
	// 微课成果展示
	String getYphkind = IP + "/object/transform/1051";

	String getTraining = IP + "/training/edit";

	String addOragnizate = IP + "/training/add";
	// 添加照片 和 视频
	String getPicTraining = IP + "/training/edit/resources";
	String putSaveVideo = IP + "/training/video";

	String getPublish = IP + "/training/publish";
	String deleteRemark = IP + "/training/delete/remark/";

	String isOragnizate = IP + "/training/isOrganization";
	String isOragnization = IP + "/member/query/action/503";
	// 判断是否发布成功
	String getIspublish = IP + "/training/ispublish";

	// 微课成果
	String getOragnizationComment = IP + "/member/remarks/600";
	String organizaComment = IP + "/member/post/remark/600";
	String organizationPraise = IP + "/member/dailyaction/4";

	String organizateShare = IP + "/training/forward/";

	String getOragnizateShowComment = IP + "/training/worksremark";

	// 评论的头像和作品名称
	String getOrganizateHead = IP + "/training/remark/header/";

	// 作品分享path
	String shareIP = "http://www.idolhub.example/mobile/share/selfmedia/";
	// 频道分享
	String shareIPOld = "http://www.idolhub.example/mobile/share/";

	String memberShareIP = "http://www.idolhub.example/mobile/share/member/";
	// 活动分享用
	String shareActivity = IP + "/activity/forward/";

	// 活动签到
	String hdpraise = IP + "/member/dailyaction/5";
	// 主媒转发
	String selfmediashare = IP + "/selfmediaworks/forward/";

	/**
	 * 主媒 代码数据
	 */
	// 主媒评论列表
	String workremarklist = IP + "/member/remarks/101";
	String mediacomment = IP + "/member/post/remark/101";// 点评
	String mediads = IP + "/member/maction/111";// 点赞
	String mediashare = IP + "/member/maction/109";// 分享
	String mediaCollect = IP + "/member/action/405";// 收藏
	String mediapraise = IP + "/member/dailyaction/3";// 打桩签到
	/**
	 * The only action endpoint here under /device/ instead of /member/.
	 */
	String newmediapraise = IP + "/device/daily/action/1";
	String mediareport = IP + "/member/maction/113";// 举报
	String worksShare = IP + "/member/maction/101";
	String reportComment = IP + "/member/maction/104";
	String memberPraise = IP + "/member/maction/108";
	String channelpraise = IP + "/member/maction/112";
	String commentPraise = IP + "/member/action/300";
	// 主媒管理
	String getmediasetting = IP + "/selfmedia/getting";
	String setNewPassword = IP + "/reset/password/";

	// 所有订阅vop
	String getSubscriptionDetails = IP + "/selfmedia/channel/";

	// 我的订阅
	String getmyself = IP + "/mine/selfmedia";
	String myMedia = IP + "/selfmedia/mine";

	// 搜索主媒
	String searchmedia = IP + "/selfmedia/inquery";
	String newSearchContent = IP + "/selfmediaworks/v50/search";
	String getHotContent = IP + "/selfmediaworks/v50/hotsearch";

	// 阅读更多频道

	String mediaMoreWork = IP + "/selfmedia/channel/works/v50/";

	// 媒体main 接口
	// 删除 草稿箱
	String getRemoveWorksMedia = IP + "/selfmediaworks/works/remove/";

	String memberMedia = IP + "/selfmedia/channel/detail/";
	String searchRegistState = IP + "/query/register/status/";

	// 身份
	String stardefine = IP + "/object/transform/1041";
	String fansdefine = IP + "/object/transform/1040";
	String guide = IP + "/object/transform/1046";
	String memberdefine = IP + "/object/transform/1042";
	String sign = IP + "/member/dailyaction/1";
	String voteString = IP + "/member/dailyaction/2";

	// 等级查询
	String searchfanlevel = IP + "/member/grade/1040";
	/**
	 * These grade numbers match the ones in fansdefine, stardefine and memberdefine: 1040, 1041
	 * and 1042.
	 */
	String searchstarlevel = IP + "/member/grade/1041";
	String searchmemberlevel = IP + "/member/grade/1042";

	// 获取主媒
	String getNewWork = IP + "/selfmediaworks/new";
	String putWorksID = IP + "/selfmediaworks/ready/";
	String publishMedia = IP + "/selfmedia/published/works/V50";

	String getMyWorks = IP + "/draft/mine";

	/**
	 * Holds the same string as getRemoveWorksMedia.
	 */
	String deleteMedia = IP + "/selfmediaworks/works/remove/";

	String deleteNewMedia = IP + "/selfmediaworks/works/removev50";

	/**
	 * Ends with an empty type query parameter. Whatever the caller joins on is used as-is, so
	 * "video" gives IP + "/uploadext?type=video", with no URL encoding here.
	 */
	String videoUrl = IP + "/uploadext?type=";

	// 媒体客中心接口
	String othermember = IP + "/member/other/works/";

	/**
	 * 礼物
	 */
	// 送出的礼物
	String getMyGiftList = IP + "/gifts/list";
	// 收到礼物
	String myReceiverGift = IP + "/gifts/summary";
	// 赠送主媒 鲜花
	String giveFlower = IP + "/member/giveflower/new";
	// 赠送dp
	String sendDfb = IP + "/gifts/give/selfmediaworks/";
	String queryDfb = IP + "/gifts/query/dfb";
	// 新近获得方法
	String getNewGift = IP + "/member/flowerrank/new";
	String giftRank = IP + "/member/flowerrank";

	String getCancelCollect = IP + "/member/unaction/104";

	String getCancelSubs = IP + "/member/idols/unsubs";

	String getSetSubs = IP + "/member/idols/subs";

	// 递发币
	String getDfbMoney = IP + "/order/customized/dfb";
	/**
	 * These four add a fixed final segment (10 or 20) to the same base paths as getWXOrder and
	 * getZfbOrder.
	 */
	String getWxHdOrder = IP + "/wxpay/getparams/10";

	String getWxOrderDfb = IP + "/wxpay/getparams/20";

	String getZfbHdOrder = IP + "/order/getordernum/10";

	String getZfbOrderDfb = IP + "/order/getordernum/20";

	// 举报类型
	String reportType = IP + "/object/list/1035";

	String reportWorks = IP + "/member/maction/103";

	String myreport = IP + "/member/maction/lists/1";

	String giftShare = IP + "/member/maction/105";

	/**
	 * The gift-box constants cover add, remove and list for the same number 302. The list form
	 * puts "list" before the number.
	 */
	String addGiftBox = IP + "/member/action/302";
	String deleteGift = IP + "/member/unaction/302";
	String giftboxlist = IP + "/member/action/list/302";

	// 礼物点赞、收藏、评论
	String giftPraise = IP + "/member/action/301";
	String giftCancelPraise = IP + "/member/unaction/301";
	String giftcollect = IP + "/member/action/105";
	String giftCancelCollect = IP + "/member/unaction/105";
	String giftRemark = IP + "/member/post/remark/400";
	/**
	 * Holds the same string as getGifthotcomment below.
	 */
	String giftHotRemark = IP + "/member/remarks/hot/400";
	String getGiftComment = IP + "/member/remarks/400";
	String getGifthotcomment = IP + "/member/remarks/hot/400";

	String changeBackground = IP + "/member/backgroud";
	String getMyWallet = IP + "/member/wallet";

	/**
	 * 获取蛋糕币
	 */
	// 获取DPB列表
	String getDfbList = IP + "/object/transform/1073";
	String getDb = IP + "/member/action/108";
	String cancelDb = IP + "/member/unaction/108";

	String deleteOrder = IP + "/order/delete/";

	String subselfmedia = IP + "/selfmedia/mysubs";

	String cancelstar = IP + "/member/unaction/401";

	String setstar = IP + "/member/action/401";

	// 关注与订阅操作
	String putAction = IP + "/member/action/402";
	String putUnaction = IP + "/member/unaction/402";
	String putActionOne = IP + "/member/action/403";
	String putUnactionOne = IP + "/member/unaction/403";
	/**
	 * requestsub and cancelsub hold the same strings as putActionOne and putUnactionOne.
	 */
	String requestsub = IP + "/member/action/403";
	String cancelsub = IP + "/member/unaction/403";

	String mediaManagelist = IP + "/selfmedia/published/works";

	/**
	 * 获取行程 或全部行程
	 */
	String myhdworktype = IP + "/mine/myactivitylist";
	String myhdwork = IP + "/mine/myactivity";

	String getGuide = IP + "/app/guide";
	/**
	 * Holds the same string as getGuide on the line above.
	 */
	String getyindaoyepic = IP + "/app/guide";

	// 主媒通告
	String updatedsub = IP + "/selfmedia/mysubs/updated";
	String getMoney = IP + "/object/list/1060";

	String explist = IP + "/object/transform/1039";

	// 添加地址
	String addAdress = IP + "/member/maction/106";

	// 获取地址

	String receiveAddress = IP + "/member/maction/list/106";

	// 删除地址

	String deleteAddress = IP + "/member/maction/remove/106/";

	// 设置默认地址

	String updateAddress = IP + "/member/maction/ammend/106/";
	// 获取活动地址
	String getHdArea = IP + "/activity/position";

	// 报名用

	String earthYouthActivityJoinString = IP + "/activity/detail/v50/";

	// 获取活动类型
	String getHdtype = IP + "/object/transform/1065";

	String getNewHdkind = IP + "/object/transform/1066";

	// 获取活动列表
	String getHdList = IP + "/activity/list/v50";

	/**
	 * A v60 variant beside getHdList's v50 path. Neither constant is derived from the other.
	 */
	String getNewHdList = IP + "/activity/list/v60";

	String getNewHd = IP + "/activity/detail/v60/";

	String getEnrollMessage = IP + "/activity/enroll/v60/info/";

	String EditEnrollMessage = IP + "/activity/enroll/v60/";

	String getOrderInfo = IP + "/order/activity/info/";

	String getFinishHd = IP + "/member/activities/v60";

	// 获取最热最新成员
	String getMember = IP + "/member/profile/other/";
	String giftHead = IP + "/gifts/works/";
	String getMyFocusFriend = IP + "/member/myfans380";
	String getMyFriend = IP + "/member/myfriends380";
	String myFriend = IP + "/member/myfriends";
	String myFans = IP + "/member/action/list/reverse/400";
	String myIdols = IP + "/member/action/list/400";

	String getHotremark = IP + "/member/remarks/hot/100";
	String getAllremark = IP + "/member/remarks/100";
	String remark = IP + "/member/post/remark/100";
	String getallreply = IP + "/member/remarks/500";
	String replycomment = IP + "/member/post/remark/500";
	String getRemarkDetail = IP + "/member/remarks/info/";
	String mycomment = IP + "/member/remarks";

	String getGiftList = IP + "/object/transform/1070";

	// 查看报名截图
	String getReport = IP + "/activity/report/";

	String mediaPraise = IP + "/member/maction/110";

	String OragizatesharIP = "http://www.idolhub.example/mobile/share/organization/";

	String getAmmend = IP + "/selfmediaworks/ammend/";

	// 查看排行榜
	String getRankGift = IP + "/gifts/rank/works/";

	String getCleanWordHistoryTwo = IP + "/member/unaction/405";
	String getCleanWordHistory = IP + "/member/action/clean/405";
	String mycollect = IP + "/member/action/list/405";
	// 获取我的收获评论
	String getMyAttendComment = IP + "/remark/favorite";
	// 获取我的发出的评论
	String getMySendComment = IP + "/remark/mine";
	// 获取我的评论
	String getallComment = IP + "/remark/all";
	String myReplyComment = IP + "/remark/reply/";

	String deletework = IP + "/superbaby/works/delete/";
	String getMyDzList = IP + "/selfmediaworks/all/praiseme";

	/**
	 * Holds the same string as EarthYouthActivityShar. Like the other share URLs, it is a full
	 * http literal independent of IP.
	 */
	String activitysharIP = "http://www.idolhub.example/mobile/share/activity/";

	/**
	 * Holds the same string as gethuodong_huigu.
	 */
	String getactivity = IP + "/activity/review/";

	String aboutduofen = IP + "/configure/3";
	String memberagree = IP + "/configure/4";
	String policy = IP + "/configure/5";

	String setpersonaldata = IP + "/member/profile/setting";

	// 我的首页与搜索
	String getNewMy = IP + "/mine/index";
	String member = IP + "/mine/index/";
	String mySearch = IP + "/mine/search/v60";
	String mymediasearch = IP + "/mine/search";
	String myAllSearch = IP + "/recommanded/search/v60";

	// 文件的存储路径
	String APP_ROOT_FILEPATH = "/dodofans";
	/**
	 * Not a compile-time constant: it is evaluated once, when the interface is initialized. If the
	 * storage root is /storage/emulated/0, PATH becomes /storage/emulated/0/dodofans.
	 */
	String PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/dodofans";
	/**
	 * Also read once at initialization. It points at the system camera folder, not the app's own
	 * directory.
	 */
	String PIC_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/DCIM/Camera";// 系统摄像头头像路径

	/**
	 * 文件下载缓存路径
	 */

	String SELLER_DIR = PATH + "/cache/";
	/**
	 * SELLER_DIR ends with a slash, so this yields PATH + "/cache/goods/", and a file name can be
	 * joined directly.
	 */
	String GOODS_DIR = SELLER_DIR + "goods/";

	/**
	 * This group is built from LAppLication.getSDCardPath(), not Environment, so it shares a root
	 * with PATH only when both return the same directory. If any initializer here throws, the
	 * first access fails with ExceptionInInitializerError and later accesses with
	 * NoClassDefFoundError.
	 */
	String DOWN_PATH = LAppLication.getSDCardPath() + "/dodofans" + "/down";
	String IMG_PAHT = LAppLication.getSDCardPath() + "/dodofans" + "/img";
	String VIDOE_PAHT = LAppLication.getSDCardPath() + "/dodofans" + "/video";
	String VOICE_PAHT = LAppLication.getSDCardPath() + "/dodofans" + "/voice";
	String OTHER_PAHT = LAppLication.getSDCardPath() + "/dodofans" + "/ohter";
	/**
	 * These have no trailing slash, unlike SELLER_DIR, so a file name must be joined with "/".
	 */
	String IMAGE_PATH = PATH + "/image";
	String VIDO_PATH = PATH + "/vido";
	String APK_PATH = PATH + "/apk";

	// 图片上传地址
	String UP_IMAGE_URL = IP + "/upload?type=";

	/**
	 * The keys are grouped as _FILENAME and _KEY pairs. These plain strings are inlined into the
	 * classes that read them.
	 */
	String FIRST_START_APP_FILENAME = "first_start_app_filename";
	String FIRST_START_APP_KEY = "first_start_app_key";

	String USERNAME_FILENAME = "username_filename";
	String USERNAME_KEY = "username_key";

	String FIRST_LOGIN_FILENAME = "first_login_filename";
	String FIRST_LOGIN_KEY = "first_login_key";

	// 消息推送时段设置
	String MESSAGE_PUSH_START_TIME = "message_push_start_time";
	String MESSAGE_PUSH_END_TIME = "message_push_end_time";
	/**
	 * Its value is written in capitals, unlike the two keys above. The string is matched exactly,
	 * so it must be used as written.
	 */
	String MESSAGE_PUSH_IS_SET_TIME = "MESSAGE_PUSH_IS_SET_TIME";

	// 分页大小
	int PAGE_SIZE = 10;

	// 页面请求码与上传类型
	int REQUEST_CODE_001 = 10086;
	/**
	 * Five consecutive codes from 10086 to 10090. Being distinct, they can be told apart when
	 * results come back.
	 */
	int REQUEST_CODE_002 = 10087;
	int REQUEST_CODE_003 = 10088;
	int REQUEST_CODE_004 = 10089;
	int REQUEST_CODE_005 = 10090;
	/**
	 * The values 3 to 7 differ from one another, from the request codes and from PAGE_SIZE, so a
	 * switch on any of these ints never matches two of them.
	 */
	int UPLOAD_FILE = 3;
	int UPLOAD_CAMERA_FILE = 4;
	int UPLOAD_SDCARD_FILE = 5;
	int RESULT_TYPE_FILTER = 6;
	int BROWSER_TYPE_FORRESULT = 7;
}
