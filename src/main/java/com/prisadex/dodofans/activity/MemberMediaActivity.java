/*
 * Shows one member's self-media channel: a header with the channel's details and counters, a paged
 * list of its works, and buttons to subscribe or unsubscribe, praise and reward. onCreate finds
 * the views, attaches listeners, then fires the channel-detail request and the first page request.
 * Each request posts through SGHttpClient and updates fields and views in its callback. The detail
 * response fills hasSub and the praise and reward counters, which the action callbacks then change
 * locally, so the header updates without a reload. The refresh listeners and getMediaList share
 * page and rows as the paging state.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SubMediaAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OtherMemberChannelResult;
import com.prisadex.dodofans.model.SubMediaResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅自媒体
 */
public class MemberMediaActivity extends BaseActivityNoSliding {

    /**
     * Prefix for every Log.e tag written by this screen; some calls append extra text to it.
     */
    private String LogTAG="MemberMediaActivity";
    private ImageView iv_back,iv_chat,iv_head,iv_bg,iv_mediahead,iv_praise,iv_ds;
    protected DialogView dialogView;
    private TextView tv_name,tv_content,tv_medianame,tv_worknum,tv_subnum,tv_popnum,tv_price,tv_addpraisenum,tv_adddsnum,tv_sub,tv_yan;;
    private ListView lv_media;
    private TextView tv_praisenum,tv_dsnum,tv_fannum;
    private Button btn_sub;
    private int heightScreen, widthScreen;
    private SubMediaAdapter adapter;
    /**
     * List shared with the adapter: each loaded page is appended to it, and a header refresh
     * clears it.
     */
    private ArrayList<OtherMemberChannelResult.Entitis.Rows> alllist;
    private PullToRefreshView lv_refresh;
    /**
     * page is 1-based and rows is the page size sent to the server, so page 3 asks for items 17 to
     * 24. getMediaList steps page back when a later page comes back empty or fails.
     */
    private int page=1,rows=8;
    /**
     * memberId comes from the intent. hasSub is 0 or 1 from the detail response; any other value
     * makes btn_sub show the login prompt. praisecount and signcount hold totals, and the add*
     * fields hold the deltas shown with a leading "+".
     */
    private int memberId,hasSub,praisecount,signcount,addpraisenum,addsignnum;
    /**
     * Holds the most recent login prompt; each showDialog call replaces it.
     */
    private AlertDialog dialog;

    /**
     * initViews must run before registerListeners, because the listeners attach to views found
     * there. Both requests also need memberId, which initViews reads. The two requests run at
     * once, and each dismisses and reshows the same wait dialog.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membermedia);
        initViews();
        registerListeners();

        //请求用户的信息
        getMember();
        //请求数据
        getMediaList(page,rows);
    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(context);

        iv_bg= (ImageView) findViewById(R.id.iv_top_pic);
        iv_head= (ImageView) findViewById(R.id.iv_head);
        // A missing extra gives 0, and that 0 is then appended to the request paths and sent as
        // refId.
        memberId=getIntent().getIntExtra("memberId",0);
        iv_mediahead= (ImageView) findViewById(R.id.iv_media);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_medianame= (TextView) findViewById(R.id.tv_medianame);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_worknum= (TextView) findViewById(R.id.tv_worknum);
        tv_sub= (TextView) findViewById(R.id.tv_subscibenum);
        tv_subnum= (TextView) findViewById(R.id.tv_subnum);
        tv_popnum= (TextView) findViewById(R.id.tv_popnum);
        tv_price= (TextView) findViewById(R.id.tv_mediaprice);
        lv_media= (ListView) findViewById(R.id.lv_media);
        tv_praisenum= (TextView) findViewById(R.id.tv_fannum);
        tv_dsnum= (TextView) findViewById(R.id.tv_dsnum);
        tv_adddsnum= (TextView) findViewById(R.id.tv_adddsnum);
        tv_addpraisenum= (TextView) findViewById(R.id.tv_praisenum);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_praise= (ImageView) findViewById(R.id.iv_praise);
        iv_ds= (ImageView) findViewById(R.id.iv_ds);
        btn_sub= (Button) findViewById(R.id.btn_sub);
        tv_yan= (TextView) findViewById(R.id.tv_yan);

        // The list is created before the adapter, so the adapter and the activity hold the same
        // instance and later addAll calls show up after notifyDataSetChanged.
        alllist=new ArrayList<>();
        lv_refresh= (PullToRefreshView) findViewById(R.id.lv_refresh);

        adapter=new SubMediaAdapter(context,alllist);
        lv_media.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        lv_media.setFocusable(false);
        iv_praise.setOnClickListener(this);
        iv_ds.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        //下拉刷新
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
               // After a 1000 ms delay, paging resets to page 1. The list is cleared and redrawn
               // first, so old rows vanish before the new first page is appended.
               lv_refresh.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       page=1;
                       alllist.clear();
                       adapter.notifyDataSetChanged();
                       getMediaList(page,rows);
                       // The header animation ends as soon as the request is sent, not when its
                       // response arrives.
                       lv_refresh.onHeaderRefreshComplete();
                   }
               },1000);
            }
        });

        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // page advances before the request. If page 4 then returns no rows or fails,
                // getMediaList sets page back to 3, so the next pull asks for page 4 again.
                page++;
                getMediaList(page,rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });

        lv_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it=new Intent(context,MediaWorkShowActivity.class);
                // position is used directly as an index into alllist, the list the adapter shows;
                // that row's worksId is passed to the works screen.
                it.putExtra("workId",alllist.get(position).getWorksId());
                startActivity(it);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_praise:

                // Praising needs a login. If the stored data is missing, or its element 3 (the
                // value every request sends as token) is null or empty, the login prompt appears
                // and no request is made.
                if(SaveData.getData(context)==null||SaveData.getData(context)[3]==null||SaveData.getData(context)[3].equals(""))
                {
                    showDialog();
                    return;
                }
                requestPraise();
                break;

            case R.id.iv_back:

                finish();

                break;
            case R.id.btn_sub:
                // Until getMember succeeds, hasSub keeps its default 0, so a tap sends a subscribe
                // request. After a successful subscribe or cancel, the callbacks flip hasSub, so
                // the button toggles between the two calls.
                if(hasSub==0) {
                    requestSubs(memberId);
                }else if(hasSub==1)
                {
                    cancelsub(memberId);
                }else  {
                    showDialog();
                }

                break;
            case R.id.iv_head:
                // Opens the member page for the same memberId the channel was loaded with.
                Intent it=new Intent(context, MemberActivity.class);
                it.putExtra("memberId",memberId);
                startActivity(it);

                break;
            case R.id.iv_ds:
                // Same login check as for praise; rewarding is refused without a stored token.
                if(SaveData.getData(context)==null||SaveData.getData(context)[3]==null||SaveData.getData(context)[3].equals(""))
                {
                    showDialog();
                    return;
                }
                requestDS();
                break;
        }
    }

    /**
     * Required by the base class; this screen does nothing here.
     */
    @Override
    public void isAvailable() {
        
    }

    /**
     * 关注接口
     * */
    public void requestSubs(int memberid) {
        // Posts the stored token and the member as refId. A JSON success of 0 means the
        // subscription was taken: hasSub becomes 1 and the button switches to its cancel look. Any
        // other value shows the server's message.
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId", memberid + "");

        sClient.doPost("https://api.mediaapp.example/member/action/403", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getInt throws when "success" is absent or not numeric. The catch
                            // below only prints the trace, so nothing appears on screen.
                            int success = jsonObject.getInt("success");
                            if (success == 0) {
                                ToastHelper.showToast(MemberMediaActivity.this.context,"订阅成功", Toast.LENGTH_SHORT);
                                hasSub=1;
                                btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
                                btn_sub.setText("取消");

                            } else {
                                Toast.makeText(MemberMediaActivity.this.context,
                                        jsonObject.getString("message"), Toast.LENGTH_LONG)
                                        .show();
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
     * 取消关注接口
     * */
    public void cancelsub(int refId) {
        // Mirror of requestSubs. On a success of 0, hasSub returns to 0 and the button shows the
        // subscribe look again.
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId",refId + "");

        sClient.doPost("https://api.mediaapp.example/member/unaction/403", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int success = jsonObject.getInt("success");
                            if (success == 0) {
                                ToastHelper.showToast(MemberMediaActivity.this.context,"取消订阅", Toast.LENGTH_SHORT);
                                hasSub=0;
                                btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
                                btn_sub.setText("订阅");

                            } else {
                                Toast.makeText(MemberMediaActivity.this.context,
                                        jsonObject.getString("message"), Toast.LENGTH_LONG)
                                        .show();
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
     * 自媒体频道里的作品列表
     * */
    public void getMediaList(final int page,final int rows) {
        // Any showing wait dialog is dismissed before a new one is shown, so back-to-back requests
        // don't stack dialogs. The parameters shadow the page and rows fields, and they are final
        // so the callback can compare them with the field's current value.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("rows", rows + "");
        baseRequest.put("page", page + "");
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());

        // memberId goes into the path, and page and rows go into the posted body.
        sClient.doPost("https://api.mediaapp.example/selfmedia/channel/works/"+memberId, baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dialogView.dimissWaitDialog();
                        Log.e(LogTAG, content);

                        try {
                            // 解析json
                            Gson gson = new Gson();
                            OtherMemberChannelResult otherMemberChannelResult = gson.fromJson(content, OtherMemberChannelResult.class);

                            // Here success is compared with the string "0", while the action
                            // requests read it as a JSON int.
                            if (otherMemberChannelResult.getSuccess().equals("0")) {
                                ArrayList<OtherMemberChannelResult.Entitis.Rows> list = otherMemberChannelResult.getEntities().getRows();
                                // The step back happens only if the field still equals this
                                // request's page. Example: the field is 3 and page 3 returns no
                                // rows, so the field becomes 2. If a newer pull has already moved
                                // the field to 4, nothing changes.
                                if (list.isEmpty() && page > 1 && MemberMediaActivity.this.page == page) {
                                    MemberMediaActivity.this.page = page - 1;
                                }
                                // Rows are appended to the shared list. setList gets that same
                                // list back before the redraw.
                                alllist.addAll(list);
                                adapter.setList(alllist);
                                adapter.notifyDataSetChanged();
                            } else {
                                // 请求失败
                                ToastHelper.showToast(context, otherMemberChannelResult.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        // Same step-back rule as for an empty page, applied when the request
                        // fails.
                        if (page > 1 && MemberMediaActivity.this.page == page) {
                            MemberMediaActivity.this.page = page - 1;
                        }
                    }
                });
    }

    /**
     * 获取创媒的信息
     * */
    public void getMember() {
        // Loads the channel header once. Besides filling the views, it seeds hasSub and the four
        // counters that the subscribe, praise and reward callbacks later change.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);

        sClient.doPost("https://api.mediaapp.example/selfmedia/channel/detail/"+memberId, baseRequest,new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LogTAG + "请求成功+我的作品搜索", content);

                try {
                    // 解析json
                    Gson gson = new Gson();
                    SubMediaResult mediaResult = gson.fromJson(content,SubMediaResult.class);

                    if (mediaResult.getSuccess().equals("0")) {
                         // The server returns image paths, which are appended to the host before
                         // loading. An empty cover falls back to a bundled picture; an empty head
                         // or channel icon leaves that view as it is.
                         String icon_head=mediaResult.getEntities().getBasic().getMemberIcon();
                        String icon_cover= mediaResult.getEntities().getBasic().getCover();
                        String icon_media=mediaResult.getEntities().getBasic().getIcon();

                        String drawable="drawable://"+ R.drawable.story_pic;
                        // 图片加载
                        if(icon_cover!=null&&!icon_cover.equals(""))
                        {
                            ImageLoader.getInstance().displayImage("https://api.mediaapp.example"+icon_cover, iv_bg, LAppLication.options_imag_pic);
                        }else {
                            ImageLoader.getInstance().displayImage(drawable, iv_bg, LAppLication.options_imag_pic);
                        }

                        if(icon_head!=null&&!icon_head.equals(""))
                        {
                            ImageLoader.getInstance().displayImage("https://api.mediaapp.example"+icon_head, iv_head, LAppLication.options_head_circle_pic);
                        }


                        if(icon_media!=null&&!icon_media.equals(""))
                        {
                            ImageLoader.getInstance().displayImage("https://api.mediaapp.example"+icon_media, iv_mediahead, LAppLication.options_imag_pic);
                        }
                        //填值
                        tv_name.setText(mediaResult.getEntities().getBasic().getNick());
                        tv_medianame.setText(mediaResult.getEntities().getBasic().getChannelName());
                        // The subscriber count fills two views. Concatenating with "" passes text
                        // to setText; a bare int would be read as a string resource id.
                        tv_sub.setText(""+mediaResult.getEntities().getBasic().getSubsedCount());
                        tv_subnum.setText(""+mediaResult.getEntities().getBasic().getSubsedCount());
                        tv_popnum.setText(""+mediaResult.getEntities().getBasic().getVisitedCount());
                        tv_price.setText(""+mediaResult.getEntities().getBasic().getEvaluation());
                        tv_worknum.setText(""+mediaResult.getEntities().getBasic().getWorksCount());
                        tv_content.setText(mediaResult.getEntities().getBasic().getDescription());
                        // Counters are kept in fields rather than only shown, so the praise and
                        // reward callbacks can add one to them and redraw.
                        addpraisenum=mediaResult.getEntities().getBasic().getDeltaPraisedCount();
                        praisecount=mediaResult.getEntities().getBasic().getPraisedCount();
                        addsignnum=mediaResult.getEntities().getBasic().getDeltaRewardedCount();
                        signcount=mediaResult.getEntities().getBasic().getRewardedCount();
                        //是否订阅，0：未订阅，1：已订阅
                        hasSub=mediaResult.getEntities().getBasic().getHasSubsed();
                        tv_yan.setText(""+mediaResult.getEntities().getBasic().getYz());
                        tv_praisenum.setText(""+praisecount);
                        tv_addpraisenum.setText("+"+addpraisenum);
                        tv_dsnum.setText(""+signcount);
                        tv_adddsnum.setText("+"+addsignnum);

                        //判断是否订阅
                        if(hasSub==1)
                        {
                            // Only hasSub 1 gets the cancel look; every other value shows the
                            // subscribe look, even though onClick treats values other than 0 and 1
                            // as needing a login.
                            btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
                           btn_sub.setText("取消");
                        }else {
                            btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
                            btn_sub.setText("订阅");
                        }



                    } else {
                        // 请求失败
                        ToastHelper.showToast(context, mediaResult.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                // On failure the error is only logged; the header keeps its layout defaults and
                // hasSub stays 0.
                Log.e(LogTAG + "响应失败", error);

            }
        });
    }

    //打赏接口
    private void requestDS() {
        // Sends a reward for this member. On a success of 0, signcount and addsignnum each go up
        // by one locally, so a total of 10 with a delta of +2 shows 11 and +3.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId", memberId +"");
        Log.e(LogTAG+ "Request", "Contanls.getPraise + id===https://api.mediaapp.example/works/praise/" + memberId);

        // memberId is sent as refId, and the stored token identifies the user.
        sClient.doPost("https://api.mediaapp.example/member/maction/111", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LogTAG + "请求成功", content);
                        // The wait dialog is closed before parsing, so a malformed response still
                        // clears it.
                        dialogView.dimissWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int success = jsonObject.getInt("success");
                            if (success == 0) {
                                ToastHelper.showToast(MemberMediaActivity.this.context,"打赏成功", Toast.LENGTH_SHORT);
                                addsignnum=addsignnum+1;
                                signcount=signcount+1;
                                tv_adddsnum.setText("+"+addsignnum);
                                tv_dsnum.setText(""+signcount);

                            } else {
                                // getString throws when "message" is absent, which sends control
                                // to the catch and shows nothing.
                                Toast.makeText(MemberMediaActivity.this.context,
                                        jsonObject.getString("message"), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (JSONException e) {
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

    //点赞接口
    private void requestPraise() {
        // Sends a praise for this member. On a success of 0, praisecount and addpraisenum each go
        // up by one, so 5 with +1 shows 6 and +2.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("refId", memberId +"");
        Log.e(LogTAG+ "Request", "Contanls.getPraise + id===https://api.mediaapp.example/works/praise/" + memberId);

        sClient.doPost("https://api.mediaapp.example/member/maction/112", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LogTAG + "请求成功", content);
                        dialogView.dimissWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int success = jsonObject.getInt("success");
                            if (success == 0) {
                                ToastHelper.showToast(MemberMediaActivity.this.context,"点赞成功", Toast.LENGTH_SHORT);
                                praisecount=praisecount+1;
                                addpraisenum=addpraisenum+1;
                               tv_addpraisenum.setText("+"+addpraisenum);
                               tv_praisenum.setText(""+praisecount);
                               // tv_yan, which getMember filled from getYz, is overwritten here
                               // with the new praise delta.
                               tv_yan.setText(""+addpraisenum);

                            } else {
                                // optString falls back to "你已点赞" when the response has no message,
                                // so a refused praise always shows some text, unlike requestDS.
                                Toast.makeText(MemberMediaActivity.this.context,
                                        jsonObject.optString("message", "你已点赞"), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (JSONException e) {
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

    public void showDialog() {
        // The dialog is built with the light holo theme, has a single item and a "稍后" button, and
        // setCancelable(false) stops the back key from closing it.
        dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！")
                .setItems(new String[] { "立即登录" },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // With a single item, which is only ever 0, and that choice opens
                                // the login screen.
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        Intent it=new Intent(context, LoginActivity.class);
                                        context.startActivity(it);
                                }
                            }
                        }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "稍后" only closes the prompt; the action that needed a login is not
                        // retried.
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }
}
