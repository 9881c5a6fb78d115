/*
 * Shows one member's profile page and lets the viewer sign in daily, praise, follow, and subscribe
 * to that member's channel. onCreate looks up the views, routes every click to onClick, then
 * getMember posts the stored token and parses the reply with Gson to fill the labels, load images,
 * and seed the counters and the isfan and hasSub flags. Each action posts the token with the
 * member id. When the reply's success field is 0, the action adjusts those fields and labels
 * locally rather than reloading the profile. The flags start at 0, so a click made before the
 * profile reply arrives acts as if the viewer neither follows nor subscribes.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MemberResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员主页
 *
 */
public class NewMemberActivity extends BaseActivityNoSliding {
    private ImageView iv_back,iv_head,iv_bg,iv_praise,iv_sign,iv_chat,iv_media;
    private TextView tv_name,tv_qm,tv_praisecount,tv_signcount,tv_yan;
    private TextView tv_fannum,tv_signnum,tv_worknum,tv_popnum,tv_subnum,tv_price,tv_subscibenum,tv_channelname,tv_channelcontent;
    /**
     * Id of the member being shown, read from the "memberId" intent extra, or 0 when the extra is
     * absent. It ends the profile path and is sent as refId or ids in every action request.
     */
    private int memberId;
    private Button btn_gz,btn_sub;
    private int widthScreen; // 当前分辨率的屏幕宽度
    private int heightScreen; // 当前分辨率的屏幕高度
    private String LogTAG = "NewMemberActivity";
    /**
     * Total praise count from the profile. requestPraise adds 1 for each accepted praise and
     * writes the new total to tv_fannum.
     */
    private int praisecount;
    /**
     * Total sign-in count from the profile. sign adds 1 on success and writes the new total to
     * tv_signnum.
     */
    private int signcount;
    /**
     * Follow state from the profile: 0 means not following and 1 means following. Any other value
     * makes the follow button open the login prompt instead of sending a request.
     */
    private int isfan;
    /**
     * Subscription state of the member's channel, with the same 0/1 meaning as isfan. It keeps its
     * earlier value, 0 at first, when the profile carries no channel.
     */
    private int hasSub;
    /**
     * Praise delta from the profile, shown with a leading plus sign and raised with each accepted
     * praise. For example, 4 is shown as "+4" and becomes "+5".
     */
    private int addpraisenum;
    /**
     * Channel id passed to MemberMediaActivity, under the extra name "memberId". It stays 0 if the
     * profile has no channel.
     */
    private int channelId;
    private int addsignnum;
    /**
     * Fans count from the profile. It is shown in tv_worknum and moves by one on each follow or
     * unfollow.
     */
    private int fannum;
    /**
     * Holds the most recent login prompt built by showDialog.
     */
    private AlertDialog dialog;
    /**
     * Wait dialog shown while the profile and praise requests are in flight.
     */
    protected DialogView dialogView;

    /**
     * Views must be found before listeners are attached and before getMember runs, because
     * getMember's callback writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmember);
        initViews();
        registerListeners();
        getMember();
    }

    /**
     * Dispatches each registered click by view id. Sign-in and praise check the stored login data
     * first. Follow and subscribe instead branch on isfan and hasSub as getMember set them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_sign://签到
                // No stored data, or a null or empty fourth entry, counts as logged out, so the
                // login prompt appears instead of a request. That same entry is what every request
                // sends as token.
                if (SaveData.getData(context)==null||SaveData.getData(context)[3]==null||SaveData.getData(context)[3].equals("")){
                    showDialog();
                }else{
                    sign(memberId);
                }
                break;
            case R.id.iv_praise://点赞
                if (SaveData.getData(context)==null||SaveData.getData(context)[3]==null||SaveData.getData(context)[3].equals("")){
                    showDialog();
                }else{
                    requestPraise();
                }
                break;
            case R.id.iv_chat://聊天
                break;
            case R.id.btn_gz://关注
                // The button is restyled at once, before the server answers. isfan itself changes
                // only in the success callback of requestCancelSubs or requestAttention.
                if(isfan==1){
                    btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
                    btn_gz.setTextColor(Color.WHITE);
                    btn_gz.setText("关注");
                    requestCancelSubs(memberId);
                }else if(isfan==0){
                    btn_gz.setBackgroundResource(R.drawable.db_unclick);
                    btn_gz.setTextColor(context.getResources().getColor(R.color.db_swox_color));
                    btn_gz.setText("已关注");
                    requestAttention(memberId);
                } else{
                    showDialog();
                }
                break;
            case R.id.iv_media://媒体主页
                // Opens the channel's media page; channelId travels under the extra key
                // "memberId".
                Intent intent=new Intent(context, MemberMediaActivity.class);
                intent.putExtra("memberId",channelId);
                startActivity(intent);
                break;
            case R.id.btn_sub://订阅
                // hasSub chooses between subscribing and unsubscribing. Unlike follow, the button
                // changes only when the server accepts, inside the request callbacks.
                if(hasSub==0){
                    requestSubs(memberId);
                }else if(hasSub==1){
                    cancelsub(memberId);
                }else {
                    showDialog();
                }
            break;
        }
    }
    /**
     * Left empty; this page does nothing in this hook.
     */
    @Override
    public void isAvailable() {
    }
    /**
     * 订阅
     */
    public void requestSubs(int memberid) {
        // Subscribes to the member's channel by posting the token and refId. When success is 0, it
        // sets hasSub to 1 and shows the subscribed style; otherwise it shows the server's
        // message. A reply that is not JSON or lacks success only prints a stack trace and leaves
        // state unchanged.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("refId",memberid+"");
        sClient.doPost("https://api.idolhome.example/member/action/403", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        ToastHelper.showToast(context,"订阅成功", Toast.LENGTH_SHORT);
                        hasSub=1;
                        btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
                        btn_sub.setText("已订阅");
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }
    /**
     * Reverse of requestSubs on the unaction path. On success, hasSub returns to 0 and the button
     * goes back to the plain subscribe style, so the next tap subscribes again.
     */
    public void cancelsub(int refId){
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("refId",refId+"");
        sClient.doPost("https://api.idolhome.example/member/unaction/403", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        ToastHelper.showToast(context,"取消订阅", Toast.LENGTH_SHORT);
                        hasSub=0;
                        btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
                        btn_sub.setText("订阅");
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });    }

    @Override
    protected void initViews() {
         dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        // memberId has to be read here, because getMember, called right after, builds its request
        // path from it.
        memberId=getIntent().getIntExtra("memberId",0);
        iv_bg= (ImageView) findViewById(R.id.iv_top_pic);
        iv_head= (ImageView) findViewById(R.id.iv_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_yan= (TextView) findViewById(R.id.tv_yan);
        tv_qm= (TextView) findViewById(R.id.tv_qianmin);
        tv_praisecount= (TextView) findViewById(R.id.tv_praisenum);
        tv_signcount= (TextView) findViewById(R.id.tv_signcount);
        tv_fannum= (TextView) findViewById(R.id.tv_fannum);
        tv_signnum= (TextView) findViewById(R.id.tv_signnum);
        tv_worknum= (TextView) findViewById(R.id.tv_worknum);
        tv_popnum= (TextView) findViewById(R.id.tv_popnum);
        tv_subnum= (TextView) findViewById(R.id.tv_subnum);
        tv_price= (TextView) findViewById(R.id.tv_mediaprice);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_praise= (ImageView) findViewById(R.id.iv_praise);
        iv_sign= (ImageView) findViewById(R.id.iv_sign);
        iv_chat= (ImageView) findViewById(R.id.iv_chat);
        btn_gz= (Button) findViewById(R.id.btn_gz);
        tv_channelname= (TextView) findViewById(R.id.tv_channelname);
        tv_channelcontent= (TextView) findViewById(R.id.tv_channelcontent);
        btn_sub= (Button) findViewById(R.id.btn_sub);
        tv_subscibenum= (TextView) findViewById(R.id.tv_subscibenum);
        iv_media= (ImageView) findViewById(R.id.iv_media);
    }

    @Override
    protected void registerListeners() {
        // This activity receives every click, and onClick tells the views apart by id.
        iv_back.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        btn_gz.setOnClickListener(this);
        iv_media.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        iv_head.setOnClickListener(this);
    }

    /**
     * 个人信息
     */
    public void getMember() {
        // Loads the profile by posting the app, system and API versions with the token to the
        // index path with memberId appended; member 7 ends the path with "/7". Any earlier wait
        // dialog is closed before a fresh one is shown, and both callbacks close it again.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.idolhome.example/mine/index/" + memberId, baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG + "请求成功+我的作品搜索", data);
                try {
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto MemberResult, and success is compared as the
                    // string "0". Any exception while parsing or filling the views is caught and
                    // ignored, leaving whatever was already displayed.
                    MemberResult result = gson.fromJson(data, MemberResult.class);
                    if (result.getSuccess().equals("0")) {
                        tv_name.setText(result.getEntities().getNick());
                        tv_yan.setText(result.getEntities().getYz()+"");
                        // tv_fannum shows the praised count, and tv_worknum further down shows the
                        // fans count. The praise and follow actions later update these same views.
                        tv_fannum.setText(result.getEntities().getPraisedCount()+"");
                        tv_praisecount.setText("+"+result.getEntities().getDeltaPraisedCount());
                        tv_signnum.setText(""+result.getEntities().getSignedCount());
                        tv_signcount.setText("+"+result.getEntities().getDeltaSignedCount());
                        tv_qm.setText(result.getEntities().getSelfSignature());
                        tv_popnum.setText(result.getEntities().getVisitedCount()+"");
                        tv_subnum.setText(result.getEntities().getSubsedCount()+"");
                        tv_worknum.setText(""+result.getEntities().getFansCount());
                        tv_price.setText(result.getEntities().getZmtEvaluation()+"");
                        // These copies seed the local counters that sign, requestPraise,
                        // requestAttention and requestCancelSubs change afterwards.
                        praisecount=result.getEntities().getPraisedCount();
                        addpraisenum=result.getEntities().getDeltaPraisedCount();
                        signcount=result.getEntities().getSignedCount();
                        addsignnum=result.getEntities().getDeltaSignedCount();
                        isfan = result.getEntities().getIsFans();
                        // Uses the same two styles as onClick, but here 0 gives the follow style
                        // and 1 the followed style, because it mirrors the current state rather
                        // than a tap.
                        if(isfan==0){
                            btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
                            btn_gz.setTextColor(Color.WHITE);
                            btn_gz.setText("关注");
                        }else if(isfan==1){
                            btn_gz.setBackgroundResource(R.drawable.db_unclick);
                            btn_gz.setTextColor(context.getResources().getColor(R.color.db_swox_color));
                            btn_gz.setText("已关注");
                        }else{
                            showDialog();
                        }
                        fannum = result.getEntities().getFansCount();
                        String icon_head=result.getEntities().getIcon();
                        String icon_cover=result.getEntities().getBackground();
                        // The cover is cached in memory and on disk. RGB_565 uses 2 bytes per
                        // pixel instead of 4, so a 1080x600 cover takes about 1.3 MB rather than
                        // 2.6 MB. member_bg shows while loading, for an empty URI, and on failure.
                        DisplayImageOptions option_cover = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .imageScaleType(ImageScaleType.NONE_SAFE)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .showImageOnLoading(R.drawable.member_bg)
                                .showImageForEmptyUri(R.drawable.member_bg)
                                .showImageOnFail(R.drawable.member_bg)
                                .build();
                        String default_cover="drawable://" + R.drawable.member_bg;
                        // Server image paths are relative and get the server base address
                        // prefixed. A null or empty cover falls back to member_bg.
                        if (icon_cover!=null&&!icon_cover.equals("")){
                            ImageLoader.getInstance().displayImage("https://api.idolhome.example" + icon_cover, iv_bg,option_cover);
                        }else{
                            ImageLoader.getInstance().displayImage(default_cover, iv_bg,option_cover);
                        }
                        // An empty head path leaves the head view as the layout defines it.
                        if(icon_head!=null&&!icon_head.equals("")){
                            ImageLoader.getInstance().displayImage("https://api.idolhome.example" + icon_head, iv_head, LAppLication.options_head_circle_pic);
                        }
                        //订阅信息
                        MemberResult.Entitis.Channel channel=result.getEntities().getChannel();
                        // Without a channel, the channel texts and image keep their layout values,
                        // and channelId and hasSub keep their previous values.
                        if (channel!=null){
                            tv_channelname.setText(channel.getChannelName());
                            tv_channelcontent.setText(channel.getDescription());
                            tv_subscibenum.setText(channel.getSubsedCount()+"");
                            String mediaurl=channel.getIcon();
                            if(mediaurl!=null&&!mediaurl.equals("")){
                                ImageLoader.getInstance().displayImage("https://api.idolhome.example" + mediaurl, iv_media, LAppLication.options_head_pic);
                            }
                            channelId=channel.getChannalId();
                            // hasSub is copied here because later subscribe clicks in onClick
                            // branch on it.
                            hasSub=channel.getHasSubsed();
                            if(channel.getHasSubsed()==1){
                                btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
                                btn_sub.setText("已订阅");
                            }else{
                                btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
                                btn_sub.setText("订阅");
                            }
                        }
                    } else {
                        ToastHelper.showToast(context,result.getMessage(),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                // Only closes the wait dialog and logs the error; the user sees no message and the
                // views keep their layout values.
                dialogView.dimissWaitDialog();
                Log.e(LogTAG + "响应失败", error);
            }
        });
    }
    /**
     * Login prompt with a single list item at index 0 that opens LoginActivity, plus a "later"
     * button that only closes it. setCancelable(false) keeps the back key and outside taps from
     * dismissing it.
     */
    public void showDialog() {
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                Intent intent=new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }
                ).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * 签到
     * */
    public void sign(int memberid) {
        // Daily sign-in for memberid. On success, signcount and addsignnum each rise by one; with
        // 12 and 3, the labels become "13" and "+4". Other replies show the server's message.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId", memberid+"");
        sClient.doPost("https://api.idolhome.example/member/dailyaction/1", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        // Counters are bumped locally so the labels change without refetching the
                        // profile.
                        signcount+=1;
                        addsignnum+=1;
                        tv_signcount.setText("+"+addsignnum);
                        tv_signnum.setText(""+signcount);

                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }
    /**
     * 点赞
     */

    private void requestPraise() {
        // Praise request shown under the wait dialog. On success with praisecount 40 and
        // addpraisenum 2, tv_fannum shows "41" and tv_praisecount shows "+3". Any non-zero success
        // shows a fixed already-praised toast instead of the server's message.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("refId",""+memberId);
        Log.e(LogTAG + "Request", "Contanls.getPraise + id===https://api.idolhome.example/works/praise/" + memberId);
        sClient.doPost("https://api.idolhome.example/member/maction/108", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.e(LogTAG + "请求成功", data);
                dialogView.dimissWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        ToastHelper.showToast(context,"点赞成功", Toast.LENGTH_SHORT);
                        praisecount+=1;
                        addpraisenum+=1;
                        tv_praisecount.setText("+"+addpraisenum);
                        tv_fannum.setText(""+praisecount);
                    } else {
                        Toast.makeText(context, "你已点赞", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // The wait dialog was already closed above, so this second close only repeats
                    // it.
                    dialogView.dimissWaitDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
            }
        });
    }
    /**
     * 关注偶像
     */
    private void requestAttention(int memberid) {
        // Follows the member, posting the id under "ids" with type fixed at "1". On success, isfan
        // becomes 1 and fannum rises by one, so 5 fans become 6, passed through
        // StringUtil.getNumber before display. The button was already restyled in onClick.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("ids",memberid+"");
        baseRequest.put("type","1");
        sClient.doPost("https://api.idolhome.example/member/idols/subs", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        isfan=1;
                        ToastHelper.showToast(context,"关注偶像成功", Toast.LENGTH_SHORT);
                        fannum+=1;
                        tv_worknum.setText(StringUtil.getNumber(fannum)+"");
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }
    /**
     * 取消关注
     *
     */

    private void requestCancelSubs(int memberid) {
        // Unfollows the member with the same fields as requestAttention, on the unsubs path. On
        // success, isfan returns to 0 and fannum drops by one, so 6 becomes 5. Other replies show
        // the server's message.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("ids",memberid+"");
        baseRequest.put("type","1");
        sClient.doPost("https://api.idolhome.example/member/idols/unsubs", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int mSuccess = jsonObject.getInt("success");
                    if (mSuccess == 0) {
                        isfan=0;
                        ToastHelper.showToast(context,"取消关注偶像", Toast.LENGTH_SHORT);
                        fannum-=1;
                        tv_worknum.setText(StringUtil.getNumber(fannum) + "");
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }
}
