/*
 * Shows the signed-in user's home page: counters, nickname, signature, avatar, level badge and
 * background image, with entries that open other screens. When a token is stored, initViews and
 * onResume request the home data and unread counts, and onFinishRequest routes each reply by URL
 * to a parser that fills the views and fields such as memberId, isOrganization and fanscount,
 * which later clicks pass on. Tapping the background fetches a temporary upload token and opens a
 * popup for choosing an image through CropImage. The cropped file is uploaded on a worker thread,
 * then mHandler shows it and posts its server path, whose reply reloads the page.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.NewTwoMyResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImage;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses context, sendRequest, onFinishRequest and the initViews and registerListeners hooks from
 * BaseActivityNoSliding; the activity itself is the click listener for every entry on the page.
 */
public class MyHomeActivity extends BaseActivityNoSliding {

    private static final String LOG_TAG = "MyHomeActivity";

    private ImageView iv_head;
    private ImageView iv_bg;
    private TextView tv_name;
    private TextView tv_fans;
    private TextView tv_pop;
    private TextView tv_gz;
    private LinearLayout layout_yhj;
    private TextView tv_order;
    /**
     * Filled from the home reply and sent to the settings screen with a "DF" prefix, so 1024
     * becomes "DF1024".
     */
    private int memberId;
    /**
     * Stays 0 until the home reply arrives; only the value 1 lets layout_myyph open
     * YphShowActivity.
     */
    private int isOrganization;
    private TextView tv_flowernum;

    private LinearLayout layout_collect;
    protected DialogView dialogView;
    private Dialog_login dialog_login;

    private LinearLayout layout_setting;
    private LinearLayout layout_order;
    private LinearLayout layout_mywork;
    private LinearLayout layout_hd;
    private LinearLayout layout_fans;
    private LinearLayout layout_gz;
    private LinearLayout layout_social;
    private LinearLayout layout_yph;
    private ImageView iv_level;
    private LinearLayout layout_popular;
    private LinearLayout layout_help;
    private LinearLayout layout_popular_value;
    private ImageView iv_edit;
    private ImageView iv_quan;
    /**
     * Set from the unread-count reply; it drives iv_quan and is handed to ContactsActivity as the
     * "fanscount" extra.
     */
    private int fanscount;
    /**
     * Passed to YphShowActivity as "organizationId"; taken from the home reply.
     */
    private int organizationId;
    private TextView tv_intro;

    private int updata = 0;
    /**
     * Server-relative avatar path; an empty string selects the local default head drawable
     * instead.
     */
    private String icon = "";
    private boolean ifget = true;
    private AlertDialog dialog;
    String mobile = "";
    private ImageView iv_back;
    /**
     * Created on the first background tap and reused afterwards; setViewOnBackground dismisses it
     * once the new background is saved.
     */
    private PopupWindow popWindow;
    private AlertDialog dialog1;
    private TextView tv_camera;
    private TextView tv_selectphoto;
    private TextView tv_cancel;
    private LinearLayout LinearLayout_fisb;
    private View prantView;
    private Bundle sendBundle;
    private int popular;
    private int isyhj;
    private String name;
    /**
     * Picture type handed to upload; it is fixed at 2 in this class.
     */
    private int types = 2;
    /**
     * Server-relative path of the current background; an upload replaces it and uploadPic posts it
     * back to the member record.
     */
    private String backgroundPic;
    /**
     * Local path of the cropped image returned by CropImage.
     */
    private String image_url;
    private String temptoken;  //上传所需的临时秘钥


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there looks up
        // views inside it.
        setContentView(R.layout.activity_myhome);
        initViews();
        registerListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_bg = (ImageView) findViewById(R.id.iv_top_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_pop = (TextView) findViewById(R.id.tv_popular);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        tv_order = (TextView) findViewById(R.id.tv_order);
        layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
        layout_setting = (LinearLayout) findViewById(R.id.layout_setting);
        layout_order = (LinearLayout) findViewById(R.id.layout_order);
        layout_mywork = (LinearLayout) findViewById(R.id.layout_mywork);
        layout_hd = (LinearLayout) findViewById(R.id.layout_hd);
        layout_popular = (LinearLayout) findViewById(R.id.layout_popular);
        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        iv_edit = (ImageView) findViewById(R.id.iv_bianji);

        layout_fans = (LinearLayout) findViewById(R.id.layout_fans);
        layout_gz = (LinearLayout) findViewById(R.id.layout_gz);
        layout_social = (LinearLayout) findViewById(R.id.layout_social);
        layout_yph = (LinearLayout) findViewById(R.id.layout_myyph);
        layout_popular_value = (LinearLayout) findViewById(R.id.layout_popular_value);
        tv_flowernum = (TextView) findViewById(R.id.tv_flower);
        dialogView = new DialogView(context);
        dialog_login = new Dialog_login(context);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_intro = (TextView) findViewById(R.id.tv_intro);
        iv_quan = (ImageView) findViewById(R.id.iv_quan);
        layout_yhj = (LinearLayout) findViewById(R.id.layout_yhj);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        // The fourth entry of SaveData.getData is the value sent as "token" in every request here;
        // null or empty counts as signed out, so the login dialog is shown instead of loading
        // data.
        if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
            getMyNew();
        } else {
            dialog_login.show(1);
        }

        // Read from preferences once per creation; the value 1 lets setViewMy show layout_yhj for
        // organization accounts.
        isyhj = MySharepreferences.getInt(context, "isyhj", "isyhj");
        layout_order.setEnabled(true);
        layout_order.setFocusable(true);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Every entry routes to onClick, which switches on the view id.
        layout_order.setOnClickListener(this);
        layout_mywork.setOnClickListener(this);
        layout_hd.setOnClickListener(this);
        layout_collect.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        layout_popular.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        layout_fans.setOnClickListener(this);
        layout_gz.setOnClickListener(this);
        layout_social.setOnClickListener(this);
        layout_yph.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        layout_popular_value.setOnClickListener(this);
        layout_yhj.setOnClickListener(this);
    }

    // 获取未读消息数量
    private void getMessageNum() {
        // The reply reaches setViewOnMessage through onFinishRequest, matched by this URL.
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        sendRequest("https://api.sample.example/message/getnew", baseRequest, false);
    }

    @Override
    public void onClick(View v) {
        // Most cases check the token first and show the login dialog when it is absent;
        // iv_top_pic, iv_back, layout_popular_value, layout_popular and layout_help skip that
        // check.
        switch (v.getId()) {
            case R.id.layout_order:

                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent = new Intent(context, MyNewOrderActivity.class);
                    startActivity(intent);
                } else {
                    dialog_login.show(1);
                }

                break;
            // Fans list: state 1 and no count, while layout_social and layout_gz send state 0
            // together with fanscount.
            case R.id.layout_fans:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent1 = new Intent(context, ContactsActivity.class);
                    intent1.putExtra("state", 1);
                    startActivity(intent1);
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_social:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3]))  {
                    Intent intent4 = new Intent(context, ContactsActivity.class);
                    intent4.putExtra("state", 0);
                    intent4.putExtra("fanscount", fanscount);
                    startActivity(intent4);
                } else {
                    dialog_login.show(1);
                }
                break;


            case R.id.iv_top_pic:
                // The token request is asynchronous; its callback stores temptoken, which
                // onActivityResult later adds to the upload.
                getlinshitoken();
                popwindow33(iv_bg);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bianji:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent6 = new Intent(context, MyPersonalDataActivity.class);
                    startActivity(intent6);
                    updata = 1;
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_popular_value:
                Intent intent9 = new Intent(context, Earth_ImprovePouplarActivity.class);
                startActivity(intent9);
                break;
            case R.id.layout_gz:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent3 = new Intent(context, ContactsActivity.class);
                    intent3.putExtra("state", 0);
                    intent3.putExtra("fanscount", fanscount);
                    startActivity(intent3);
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_mywork:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent2 = new Intent(context, MediaManageActivity.class);
                    startActivity(intent2);
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_hd:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent6 = new Intent(context, MyAttendHdActivity.class);
                    startActivity(intent6);
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_myyph:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    // Signed-out users and non-organization accounts get no reaction here, not
                    // even the login dialog.
                    if (isOrganization == 1) {
                        Intent intent5 = new Intent(context, YphShowActivity.class);
                        intent5.putExtra("organizationId", organizationId);
                        startActivity(intent5);
                    }
                }
                break;
            case R.id.layout_yhj:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent8 = new Intent(context, Earth_Exchange.class);
                    startActivity(intent8);
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_collect:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent = new Intent(context, MyAttentionActivity.class);
                    sendBundle = new Bundle();
                    sendBundle.putInt("type", 2);
                    intent.putExtras(sendBundle);
                    startActivity(intent);
                    updata = 1;
                } else {
                    dialog_login.show(1);
                }
                break;

            case R.id.layout_setting:
                if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
                    Intent intent1 = new Intent(context, SettingActivity.class);
                    sendBundle = new Bundle();
                    // The id is sent as text with a "DF" prefix, e.g. memberId 57 gives "DF57".
                    sendBundle.putString("memberId", "DF" + memberId);
                    intent1.putExtras(sendBundle);
                    startActivity(intent1);
                    updata = 1;
                } else {
                    dialog_login.show(1);
                }
                break;
            case R.id.layout_popular:
                Intent intent7 = new Intent(context, Earth_ImprovePouplarActivity.class);
                startActivity(intent7);
                break;
            case R.id.layout_help:
                Intent intent10 = new Intent(context, Earth_help.class);
                startActivity(intent10);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the home data is requested
        // twice, once from initViews and once here; returning from other screens refreshes the
        // counters and images.
        if (SaveData.getData(context)[3] != null&&!"".equals(SaveData.getData(context)[3])) {
            getMyNew();
            getMessageNum();
        } else {
            dialog_login.show(1);
        }
    }


    /**
     * 获取我的主页数据
     */
    public void getMyNew() {
        // The reply is parsed by setViewMy; the app, system and API versions go along with the
        // token.
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sendRequest("https://api.sample.example/mine/index", baseRequest, false);
    }


    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        // Replies are matched by exact URL string, so each string here must equal the one passed
        // to sendRequest; other URLs are left to the base class.
        if (url.equals("https://api.sample.example/mine/index")) {
            setViewMy(content);
        } else if(url.equals("https://api.sample.example/member/backgroud")){
            setViewOnBackground(content);
        }else if(url.equals("https://api.sample.example/message/getnew")){
            setViewOnMessage(content);
        }
    }

    // 设置粉丝数量
    private void setViewOnMessage(String content) {
        // success 0 means the counts are valid; any other value leaves fanscount and iv_quan
        // unchanged, and malformed JSON is only printed.
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            if (object.getInt("success") == 0) {
                JSONObject jsonObject = object.getJSONObject("entities");
                jsonObject.getInt("msgcount");
                jsonObject.getInt("syscount");
                // For example, fanscount 3 shows iv_quan and 0 hides it.
                fanscount = jsonObject.getInt("fanscount");

                // 标识是否有新粉丝
                if (fanscount > 0) {
                    iv_quan.setVisibility(View.VISIBLE);
                } else {
                    iv_quan.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the background post: on success the popup is closed and the page reloads, so the
     * displayed background comes from the server. popWindow exists here because the upload chain
     * only starts from that popup.
     */
    private void setViewOnBackground(String content) {
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            if (object.getInt("success") == 0) {
                popWindow.dismiss();
                getMyNew();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the whole reply onto NewTwoMyResult, and success is compared as the string "0".
     * Any exception, including missing entities, is caught: the wait dialog is dismissed and the
     * error is logged.
     */
    private void setViewMy(String content) {

        try {
            Gson gson = new Gson();
            NewTwoMyResult result = gson.fromJson(content, NewTwoMyResult.class);
            if (result.getSuccess().equals("0")) {
                tv_fans.setText("" + result.getEntities().getFansCount());
                tv_pop.setText("" + result.getEntities().getPopularity());
                tv_gz.setText("" + result.getEntities().getFocusCount());
                popular = result.getEntities().getPopularity();
                name = result.getEntities().getNick();
                organizationId = result.getEntities().getOrganizationId();
                // isyhj 1 with an organization shows both layout_yph and layout_yhj, isyhj 1
                // without one hides both; any other isyhj hides layout_yhj and shows layout_yph
                // only for organizations. layout_order ends up visible in every case because of
                // the line after this block.
                if (isyhj==1) {
                    if (result.getEntities().getIsOrganization() == 1) {
                        layout_yph.setVisibility(View.VISIBLE);
                        layout_yhj.setVisibility(View.VISIBLE);
                    } else {
                        layout_yph.setVisibility(View.GONE);
                        layout_yhj.setVisibility(View.GONE);
                    }
                    layout_order.setVisibility(View.VISIBLE);
                }else{
                    if (result.getEntities().getIsOrganization() == 1) {
                        layout_yph.setVisibility(View.VISIBLE);
                    } else {
                        layout_yph.setVisibility(View.GONE);
                    }
                    layout_order.setVisibility(View.GONE);
                    layout_yhj.setVisibility(View.GONE);
                }
                layout_order.setVisibility(View.VISIBLE);
                // Avatar options: memory and disk caching, a round image through
                // CircleBitmapDisplayer, and the default head drawable while loading, for an empty
                // URI and on failure.
                DisplayImageOptions options_head = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                        .showImageOnLoading(R.drawable.icon_head_default)
                        .showImageForEmptyUri(R.drawable.icon_head_default)
                        .showImageOnFail(R.drawable.icon_head_default).build();
                memberId = result.getEntities().getMemberId();
                isOrganization = result.getEntities().getIsOrganization();
                tv_name.setText(result.getEntities().getNick());
                icon = result.getEntities().getIcon();
                tv_intro.setText(result.getEntities().getSelfSignature());
                String levelIcon = result.getEntities().getLevelIcon();
                // The server returns relative image paths, so each one is prefixed with the API
                // host before loading.
                ImageLoader.getInstance().displayImage("https://api.sample.example" + levelIcon, iv_level, LAppLication.options_imag_pic);
                if ("".equals(icon)) {
                    String pathstring1 = "drawable://" + R.drawable.icon_head_default;
                    ImageLoader.getInstance().displayImage(pathstring1, iv_head, options_head);
                } else {
                    ImageLoader.getInstance().displayImage("https://api.sample.example" + icon, iv_head, options_head);
                }
                mobile = result.getEntities().getMobile();
                // Only a non-empty number is stored, so a previously stored value is kept when the
                // reply carries none.
                if (!"".equals(mobile)) {
                    MySharepreferences.putString(context, "mobile_bind", "mobile_bind", mobile);//用来判断是否绑定了手机号
                }
                tv_flowernum.setText("" + result.getEntities().getFlowerCount());
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of
                // the large background bitmap.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 启用内存缓存
                        .cacheOnDisc(true) // 启用外存缓存
                        .imageScaleType(ImageScaleType.NONE_SAFE)
                        .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.media_bg)
                        .showImageForEmptyUri(R.drawable.media_bg).showImageOnFail(R.drawable.media_bg).build();
                backgroundPic = result.getEntities().getBackground();
                // Same empty-path rule as the avatar, using media_bg as the local fallback.
                if ("".equals(backgroundPic)) {
                    String pathstring2 = "drawable://" + R.drawable.media_bg;
                    ImageLoader.getInstance().displayImage(pathstring2, iv_bg, options);
                } else {
                    ImageLoader.getInstance().displayImage("https://api.sample.example" + backgroundPic, iv_bg, options);
                }
            } else {
                // Any success value other than "0" shows the server's message text.
                ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            dialogView.dimissWaitDialog();
            Log.e("MyHomeActivity" + "解析失败+我的主页", e + "");
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // Non-cancelable prompt: its single item opens LoginActivity with "up" set to 1, and the
        // negative button only closes the dialog.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                updata = 1;
                                dialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                sendBundle = new Bundle();
                                sendBundle.putInt("up", 1);
                                intent.putExtras(sendBundle);
                                startActivity(intent);

                                break;

                            default:
                                break;
                        }
                    }
                }).setNegativeButton("稍后", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();

    }

    /**
     * The popup is built once, and its focus, outside-touch, background and input settings are
     * applied again on every show. The three listeners set below replace the ones initPop4 gave to
     * the same views.
     */
    public void popwindow33(View parent) {
        if (popWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popwindow_bg_change, null);
            popWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            initPop4(view);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Both choices open CropImage asking for a 1:1 crop at 500 by 500 and differ only in the
        // "type" extra, 2 here and 1 for the other; request code 1 is what onActivityResult
        // handles.
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, CropImage.class);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 500);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1);
            }
        });
        tv_selectphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, CropImage.class);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 500);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * Runs only when the popup is first created; popwindow33 depends on it, because tv_camera,
     * tv_selectphoto and tv_cancel stay null until it has run.
     */
    private void initPop4(View view) {
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_selectphoto = (TextView) view.findViewById(R.id.tv_select_photo);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout_fisb = (LinearLayout) view.findViewById(R.id.LinearLayout_fisb);
        tv_camera.setOnClickListener(this);
        tv_selectphoto.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        LinearLayout_fisb.setOnClickListener(this);
    }

    /**
     * Uses its own SGHttpClient with a callback rather than sendRequest, so the reply never passes
     * through onFinishRequest. On success the token under entities is stored; otherwise the server
     * message is shown, and a failed call leaves temptoken unchanged.
     */
    private void getlinshitoken() {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.sample.example/member/token/temp", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        JSONObject entities = jsonObject.getJSONObject("entities");
                        temptoken = entities.getString("token");
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);

            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }
                // Only a true "result" extra starts the upload; the token is read now and sent as
                // a suffix, e.g. temptoken "abc" gives "&temptoken=abc".
                Boolean have_image0 = data.getBooleanExtra("result", false);
                if (have_image0) {
                    image_url = data.getStringExtra("image_path");
                    upload(types, "https://api.sample.example/upload?type=", image_url, 1, "&temptoken=" + temptoken);
                }
                break;
        }
    }

    /**
     * Posts the background path under the key "backgroud", matching the URL; the reply goes to
     * setViewOnBackground.
     */
    public void uploadPic(String url) {

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("backgroud", url);
        sendRequest("https://api.sample.example/member/backgroud", baseRequest);
    }

    /**
     * The upload runs on a new thread because Android rejects network I/O on the main thread;
     * CommInterface reports back through mHandler.
     */
    private void upload(final int picType, final String actionUrl, final String imgPath, final int msgWhat, final String temptoken) {
        final CommInterface commInterface = new CommInterface(context, mHandler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                commInterface.uploadFile(picType, actionUrl, imgPath, msgWhat, temptoken);
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and handleMessage runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 图片上传完成
                case 10086:
                    // picurl is the server-relative path of the uploaded image and fileurl the
                    // local file; wrapping the local file as a file URI lets the image appear
                    // without downloading it again.
                    String picUrl = msg.getData().getString("picurl");
                    String fileurl = msg.getData().getString("fileurl");
                    Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
                    String imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);
                    // A non-empty picUrl becomes the new backgroundPic and the view is tagged with
                    // its full remote URL; otherwise the view is tagged with the local URI, a
                    // failure toast is shown and backgroundPic keeps its old value.
                    if (picUrl != null && (!"".equals(picUrl))) {
                        backgroundPic = picUrl;
						iv_bg.setTag("https://api.sample.example"+picUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_bg, LAppLication.options_imag_pic);
                    } else {
						iv_bg.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_bg, LAppLication.options_head_pic);
                        ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
                    }
                    // Runs in both branches, so after a failed upload the previous backgroundPic
                    // is posted again.
                    uploadPic(backgroundPic);
                    break;
                default:
                    break;
            }
        }
    };

}
