/*
 * Lets the user edit a work that was already published, identified by the "type" and "id" intent
 * extras, and send the changed fields back to the server. initViews reads those extras, requests a
 * temporary upload token, and starts three requests in parallel: the category list, the activity
 * list and the work's current attributes. Their callbacks fill shared fields such as classId,
 * activityId, icon, screenshot and the image id/url lists, and put the matching names into the
 * form. New media or a new cover comes back through onActivityResult and is uploaded on worker
 * threads, which report to mHandler so that the views are changed on the main thread. Submitting
 * checks the name and the agreement box, then putModify posts every field, plus one payload chosen
 * by type.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapter;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ppEntity;
import com.prisadex.dodofans.model.ppEntityTwo;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.cache.CropImage;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CommInterface;
import com.prisadex.dodofans.utils.other.ConnectionDetector;
import com.prisadex.dodofans.utils.other.CropMusic;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 类描述 ： 作品修改
 * <p/>
 */
public class ModifyActivity extends BaseActivityNoSliding {

    /**
     * Prefix for the log tags written by the request methods. Each tag adds a suffix such as
     * "Request" or a status word, so one filter finds every request and response logged here.
     */
    private static final String LOG_TAG = "MyReleaseActivity";

    private TitleLayout titleLayout;

    private String draftId = "";
    private LinearLayout cancel;
    private String titleName = "";// 标题名称
    private LinearLayout layout_works_up;
    private LinearLayout layout_cover;
    private ImageView iv_cover_two;
    private ImageView iv_cover_one;
    private ProgressBar mProgressBarPro1;
    /**
     * Category id sent as classId. It starts from the loaded work, is replaced when a row of the
     * category popup is tapped, and is matched against groups to show the category name.
     */
    private String classId = "";
    /**
     * Activity id sent as activityId. It is filled and matched the same way as classId, but
     * against groupsTwo and the activity popup.
     */
    private String activityId = "";
    /**
     * Taken from LAppLication.metrics in initViews. Both list popups are sized from these values,
     * e.g. a 1080x1920 screen gives a 540x640 window.
     */
    private int heightScreen;
    private int widthScreen;
    /**
     * Refreshed by getData from the description field, trimmed and passed through
     * StringUtil.splitSpace. For text works the body goes to the server through this value.
     */
    private String description = "";
    /**
     * Refreshed by getData from the name field. An empty value stops both submit buttons before
     * any request is sent.
     */
    private String worksName = "";
    private String contents;
    private String cover;
    private ListView lv_group;
    private TextView tv_release;
    private TextView tv_drafts;
    private TextView tv_modify;
    /**
     * The category, activity and media popups are each built on first use and then reused. Only
     * their listeners and labels are set again on each show.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindowTwo;
    private PopupWindow popWindow;
    private TextView photograph;
    private TextView albums;
    private EditText et_works_name;
    private EditText et_works_describe;
    private TextView tv_works_huodong;
    private TextView tv_works_describe;
    private TextView tv_works_classify;
    private View view;
    private ListView lv_group_two;
    private View view_two;

    private Bundle getbundle;

    /**
     * Taken from the "id" extra and appended to both the attribute query URL and the amend URL.
     */
    private String worksId = "";

    private String cover_pic = "";// 图片url
    /**
     * Set from the "image" key of the photo editor result and shown in iv_cover_one by message
     * 313.
     */
    private String images = "";// 图片url
    /**
     * Read from the "type" extra; getInt yields 0 when it is absent, and then initViews starts
     * none of the three queries. Values other than 1 to 3 are submitted as a text work.
     */
    private int type = 0;// 1视频 2音乐 3摄影 4正文
    /**
     * Set to 1 only when the category or activity field is tapped, just before its query. The
     * query callbacks open a popup only when this is non-zero, so the queries started from
     * initViews fill the lists silently. Each popup resets it to 0.
     */
    private int judge = 0;
    /**
     * Both lists are cleared and refilled in place by their query callbacks. They are never
     * replaced, so the popup adapters keep working on the same list objects.
     */
    private List<ppEntity> groups = new ArrayList<ppEntity>();
    private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();
    private ArrayList<HashMap<String, Object>> imageItem;

    /**
     * Both directories are created on demand before a video is recorded or picked.
     */
    private String photoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/";
    private String videoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/video/";
    private static final String VIDEO_UNSPECIFIED = "video/*";

    /**
     * The next three fields are written by uploadVideo on its worker thread from the upload
     * response. Only vedioId goes into the amend request, for type 1; screenshot is also loaded
     * from the existing work.
     */
    private String resourceVedio = "";// 视频URL
    private String screenshot = "";// 视频截图URL
    private String vedioId = "";// 视频id
    /**
     * Filled from the "resource" extra of the music screen's result, which arrives with resultCode
     * 333, and sent as resource for type 2.
     */
    private String resourceMusic = "";// 音乐url

    private static final int PHOTO_GRAPH = 1;// 拍照
    /**
     * Used as the request code of the video picker. A cancelled pick with this code is the only
     * cancel that shows no toast.
     */
    private static final int PHOTO_ZOOM = 2; // 缩放
    /**
     * Request code for the crop screen opened from the photo popup buttons.
     */
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final int NONE = 0;

    /**
     * Rebuilt on each video upload, so it always carries the temptoken held at that moment.
     */
    private String uploadUrl = "";
    /**
     * Null until the first token response arrives. getlinshitoken refreshes it asynchronously, so
     * an upload started right after a refresh still uses the previous value.
     */
    private String temptoken;// 临时通行证
    /**
     * Rebuilt from imageIdList just before a type 3 submission.
     */
    private String resourcePic = "";// 图片id（多张用逗号隔开）
    private ProgressBar pro2;
    private TextView tv_name_works;
    private int types = 0;
    /**
     * Cover path sent as "cover". It starts from the loaded work, is replaced by a successful
     * cover upload (the arg1 == 1 branch of mHandler) or by message 444, and is shown after the
     * API host is put in front of it.
     */
    private String icon = "";// 图片URL
    private String resourceIds = "";// 图片id
    private ArrayList<String> arrayListUrl = new ArrayList<String>();
    /**
     * These two lists are parallel: position i holds one image's url and id. They are filled from
     * the work's resource rows for type 3, handed to ModifyImageActivity, and replaced wholesale
     * by its result.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> imageIdList = new ArrayList<String>();
    /**
     * Must be checked before either submit button sends anything.
     */
    private CheckBox rb_disclaimer;
    private Bundle sendBundle;
    /**
     * Set to 1 when a cover upload returns a server path.
     */
    private int ifs;
    /**
     * Shared wait dialog. Every request dismisses any dialog still shown before it shows a new
     * one, so overlapping requests leave at most one dialog.
     */
    protected DialogView dialogView;

    /**
     * Built with the no-argument constructor during activity construction, so messages run on the
     * main thread. Worker threads (Upload, the cover upload) use it to touch views. A message is
     * first dispatched on what, and is then checked separately for arg1 == 1, so one message can
     * take both paths.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 222:
                    //分类查询
                    showWindow(tv_works_classify, groups);
                    break;
                case 555:
                    //活动查询
                    showWindowTwo(tv_works_huodong, groupsTwo);
                    break;
                case 333:
                    //作品图片
                    if (!"".equals(icon)) {
                        // Server returns relative paths, so the API host is put in front. The view
                        // is tagged with the same URL it is asked to display.
                        String imageUrl = "https://api.worksapp.example" + icon;
                        iv_cover_two.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_imag_pic);
                    } else {
                        String imageUrl = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover_two.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_imag_pic);
                    }
                    break;
                case 223:
                    //视频截图+视频图像
                    if (!"".equals(screenshot)) {
                        String imageUrl = "https://api.worksapp.example" + screenshot;
                        iv_cover_one.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_one, LAppLication.options_imag_pic);
                    } else {
                        String imageUrl = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover_one.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_one, LAppLication.options_imag_pic);
                    }
                    break;
                case 313:
                    //摄影封面
                    if (!"".equals(images)) {
                        String imageUrl = "https://api.worksapp.example" + images;
                        iv_cover_one.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_one, LAppLication.options_imag_pic);
                    } else {
                        String imageUrl = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover_one.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_one, LAppLication.options_imag_pic);
                    }
                    break;
                case 444:
                    //封面
                    if (!"".equals(cover_pic)) {
                        String imageUrl = "https://api.worksapp.example" + cover_pic;
                        Log.e("图片11111", "--------cover_pic=" + cover_pic);
                        iv_cover_two.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_imag_pic);
                        icon = cover_pic;
                    } else {
                        String imageUrl = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover_two.setTag(imageUrl);
                        ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_imag_pic);
                    }
                    break;
                // Sent once a music result has been stored in resourceMusic; the media slot then
                // shows a fixed drawable instead of artwork.
                case 10010:
                    ToastHelper.showToast(context, "音乐上传成功！", Toast.LENGTH_LONG);
                    String imageUrl = "drawable://" + R.drawable.my_jiazai;
                    iv_cover_one.setTag(imageUrl);
                    ImageLoader.getInstance().displayImage(imageUrl, iv_cover_one, LAppLication.options_imag_pic);
                    break;
                // Posted by uploadVideo after a successful upload, when screenshot already holds
                // the new video's frame path. It uses the video display options.
                case 911:
                    dialogView.dimissWaitDialog();
                    ToastHelper.showToast(context, "视频上传成功！", Toast.LENGTH_LONG);
                    //视频上传
                    String imageUrl2 = "https://api.worksapp.example" + screenshot;
                    iv_cover_one.setTag(imageUrl2);
                    ImageLoader.getInstance().displayImage(imageUrl2, iv_cover_one, LAppLication.options_video);
                    break;
                // Posted when Upload finds no connection, or when an upload throws while
                // isNetworkAvailable reports no connected network.
                case 922:
                    dialogView.dimissWaitDialog();
                    ToastHelper.showToast(context, "当前没有可用网络！", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
            // Cover-upload results are recognised by arg1 == 1, not by what. The bundle carries
            // the server path under "picurl" and the local file under "fileurl".
            if (msg.arg1 == 1) {
                String picUrl = msg.getData().getString("picurl");
                mProgressBarPro1.setVisibility(View.GONE);
                String fileurl = msg.getData().getString("fileurl");
                Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
                String imageUrl = ImageDownloader.Scheme.FILE.wrap(fileurl);
                // A non-empty server path counts as success: icon is replaced so the next submit
                // sends it, and the tag points at the server copy. On failure the local image is
                // still shown but icon keeps its old value, so submitting keeps the previous
                // cover.
                if (picUrl != null && !"".equals(picUrl)) {
                    ifs = 1;
                    // 上传到自己服务器的url状态
                    icon = picUrl;
                    iv_cover_two.setTag("https://api.worksapp.example" + picUrl);
                    ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_head_pic);
                } else {
                    iv_cover_two.setTag(imageUrl);
                    ImageLoader.getInstance().displayImage(imageUrl, iv_cover_two, LAppLication.options_head_pic);
                    ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before registerListeners, because the listeners are attached to views
        // that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);// 添加布局文件到你的Activity中
        initViews();
        registerListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The media area's action depends on type. Photo works open the image editor with the
            // current lists under request 1005; its reply is recognised by resultCode 5001, not by
            // this request code.
            case R.id.layout_works_up:
                if (1 == type) {
                    showPopupWindow(layout_works_up, 1);
                } else if (2 == type) {
                    showPopupWindow(layout_works_up, 2);
                } else if (3 == type) {
                    Intent intent = new Intent(context, ModifyImageActivity.class);
                    sendBundle = new Bundle();
                    sendBundle.putStringArrayList("imageIdList", imageIdList);
                    sendBundle.putStringArrayList("imageUrlList", imageUrlList);
                    intent.putExtras(sendBundle);
                    startActivityForResult(intent, 1005);
                } else if (4 == type) {
                    showPopupWindow(layout_works_up, 4);
                }
                break;
            // Opens the crop screen with request code 1. Its reply is handled in case 1 of
            // onActivityResult, which uploads the image as the new cover.
            case R.id.layout_cover:
                Intent intent = new Intent(context, CropImage.class);
                intent.putExtra("aspectX", 1);// 选择宽度比例
                intent.putExtra("aspectY", 1);// 选择高度比例
                intent.putExtra("outputX", 650);// 裁剪后的输出图片的宽度
                intent.putExtra("outputY", 500);// 裁剪后的输出图片的高度
                startActivityForResult(intent, 1);
                break;
            // judge is set before the query so its response opens the popup. The list is fetched
            // again on every tap.
            case R.id.tv_works_huodong:
                judge = 1;
                getHuodong();
                break;
            case R.id.tv_works_classify:
                judge = 1;
                getxiuchang_fenlei01();
                break;
            case R.id.left_textview:
                // 返回
                finish();
                break;
            // getData must run first so the checks see the current text. The name is checked
            // before the agreement box, so an empty name is reported even when the box is also
            // unchecked.
            case R.id.right_textview:
                // 更新
                getData();
                if ("".equals(worksName)) {
                    ToastHelper.showToast(context, "亲，请填写作品名！", Toast.LENGTH_LONG);
                } else if (!rb_disclaimer.isChecked()) {
                    ToastHelper.showToast(this, "亲,是否同意乐享会员协议！", Toast.LENGTH_SHORT);
                } else {
                    // All branches send the same arguments; putModify picks the type-specific
                    // payload from fields set earlier. Only photo works need extra work here.
                    if (1 == type) {
                        //视频
                        putModify(activityId, classId, worksName, description);
                    } else if (2 == type) {
                        //音乐
                        putModify(activityId, classId, worksName, description);
                    } else if (3 == type) {
                        //摄影
                        resourcePic = "";
                        // Joins the ids with commas, e.g. ["a1","b2","c3"] becomes "a1,b2,c3". An
                        // empty list leaves resourcePic empty.
                        for (int i = 0; i < imageIdList.size(); i++) {
                            if ("".equals(resourcePic)) {
                                //类型（多种）10046视频，10047摄影，10048正文，10049音乐
                                resourcePic += imageIdList.get(i);
                            } else {
                                resourcePic += "," + imageIdList.get(i);
                            }
                            Log.e("图片id", "--------resourcePic=" + resourcePic);
                        }
                        putModify(activityId, classId, worksName, description);
                    } else {
                        putModify(activityId, classId, worksName, description);
                    }
                }
                break;
            // Repeats the checks and submission of the title bar's update button step for step.
            case R.id.tv_release:
                // 发布
                getData();
                if ("".equals(worksName)) {
                    ToastHelper.showToast(context, "亲，请填写作品名！", Toast.LENGTH_LONG);
                } else if (!rb_disclaimer.isChecked()) {
                    ToastHelper.showToast(this, "亲,是否同意乐享会员协议！", Toast.LENGTH_SHORT);
                } else {
                    if (1 == type) {
                        //视频
                        putModify(activityId, classId, worksName, description);
                    } else if (2 == type) {
                        //音乐
                        putModify(activityId, classId, worksName, description);
                    } else if (3 == type) {
                        //摄影
                        resourcePic = "";
                        for (int i = 0; i < imageIdList.size(); i++) {
                            if ("".equals(resourcePic)) {
                                //类型（多种）10046视频，10047摄影，10048正文，10049音乐
                                resourcePic += imageIdList.get(i);
                            } else {
                                resourcePic += "," + imageIdList.get(i);
                            }
                            Log.e("图片id", "--------resourcePic=" + resourcePic);
                        }
                        putModify(activityId, classId, worksName, description);
                    } else {
                        putModify(activityId, classId, worksName, description);
                    }
                }
                break;
            // Tapping the cover image itself opens the same crop flow as the cover layout, with
            // request code 1.
            case R.id.iv_cover_two:
                Intent intent2 = new Intent(context, CropImage.class);
                intent2.putExtra("aspectX", 1);// 选择宽度比例
                intent2.putExtra("aspectY", 1);// 选择高度比例
                intent2.putExtra("outputX", 650);// 裁剪后的输出图片的宽度
                intent2.putExtra("outputY", 500);// 裁剪后的输出图片的高度
                startActivityForResult(intent2, 1);
                break;
            case R.id.rb_disclaimer:
                if(rb_disclaimer.isChecked()) {
                    rb_disclaimer.setChecked(false);
                }else{
                    rb_disclaimer.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取作品类型
     */
    private void getType() {
        // getExtras may be null, and then type stays 0 and worksId stays empty. With extras
        // present, a missing "id" key gives null.
        getbundle = getIntent().getExtras();
        if (getbundle != null) {
            type = getbundle.getInt("type");
            worksId = getbundle.getString("id");
        }
    }

    /**
     * Must run before the submit checks, because worksName and description are only updated here.
     */
    public void getData() {
        worksName = StringUtil.splitSpace(et_works_name.getText().toString()
                .trim());
        description = StringUtil.splitSpace(et_works_describe.getText().toString()
                .trim());
    }

    /**
     * 初始化所有的布局对象
     */
    @Override
    protected void initViews() {
        // dialogView is created first because getlinshitoken and the queries below use it. getType
        // must run before the type checks further down.
        dialogView = new DialogView(context);
        getType();
        // Requested at start-up so that a token is usually present before the first cover or video
        // upload.
        getlinshitoken();
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        // The back image is shown and the left text is hidden, although the left text's click
        // still calls finish.
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.VISIBLE);
        titleLayout.getRightTextView().setText("更新");
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("作品修改");

        iv_cover_two = ((ImageView) findViewById(R.id.iv_cover_two));
        layout_cover = ((LinearLayout) findViewById(R.id.layout_cover));
        mProgressBarPro1 = (ProgressBar) findViewById(R.id.pro1);
        iv_cover_one = ((ImageView) findViewById(R.id.iv_cover_one));
        layout_works_up = ((LinearLayout) findViewById(R.id.layout_works_up));
        pro2 = ((ProgressBar) findViewById(R.id.pro2));
        tv_name_works = (TextView) findViewById(R.id.tv_name_works);
        rb_disclaimer = (CheckBox) findViewById(R.id.rb_disclaimer);
        et_works_name = ((EditText) findViewById(R.id.et_works_name));
        et_works_describe = ((EditText) findViewById(R.id.et_works_describe));
        tv_works_classify = ((TextView) findViewById(R.id.tv_works_classify));
        tv_works_huodong = ((TextView) findViewById(R.id.tv_works_huodong));

        tv_works_describe = ((TextView) findViewById(R.id.tv_works_describe));
        tv_release = ((TextView) findViewById(R.id.tv_release));
        tv_drafts = ((TextView) findViewById(R.id.tv_drafts));

        // The three requests run at the same time and can answer in any order. That is why the
        // list callbacks and getWorksModify each match ids against the lists: whichever answers
        // last writes the category and activity names.
        if (0 != type) {
            // 活动查询
            getHuodong();
            // 分类查询01
            getxiuchang_fenlei01();
            // 作品修改查询
            getWorksModify(worksId);
        }

        // Text works have no media file, so the upload area is hidden and the description field
        // holds the body instead.
        if (4 == type) {
            //正文
            layout_works_up.setVisibility(View.GONE);
            tv_works_describe.setText("作品内容");
            et_works_describe.setHint("请填写您的正文");
        }
    }

    /**
     * 注册监听器
     */
    @Override
    protected void registerListeners() {
        // Every view registered here is routed to onClick by its id.
        titleLayout.getLeftTextView().setOnClickListener(this);
        titleLayout.getRightTextView().setOnClickListener(this);
        tv_works_classify.setOnClickListener(this);
        tv_works_huodong.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        tv_drafts.setOnClickListener(this);
        layout_cover.setOnClickListener(this);
        layout_works_up.setOnClickListener(this);
        iv_cover_two.setOnClickListener(this);
    }

    /**
     * 显示分类
     *
     * @param parent
     */
    private void showWindow(View parent, final List<ppEntity> groups) {
        // The window and its adapter are made only once, with the list passed on the first call.
        // Later calls show the same window over the same field list, which the query refills in
        // place.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.group_list, null);

            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            // 加载数据
            GroupAdapter groupAdapter = new GroupAdapter(this, groups);
            lv_group.setAdapter(groupAdapter);
            groupAdapter.notifyDataSetChanged();

            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, widthScreen / 2,
                    heightScreen / 3);
        }

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopuWindow
        popupWindow.showAsDropDown(parent, 0, 0);

        // Cleared here so that a later background refresh of the list does not reopen the popup by
        // itself.
        judge = 0;

        // The listener is set again on every show and reads from this call's groups argument. A
        // tapped position must therefore index the same list the adapter shows.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the chosen id for submission and shows its name; the popup closes
                // straight away.
                classId = groups.get(position).getClassId();
                tv_works_classify.setText(groups.get(position).getVolumnName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 显示活动
     *
     * @param parent
     */
    private void showWindowTwo(View parent,
                               final List<ppEntityTwo> groupsTwo) {
        // Same lazy build as showWindow, but for activities, with its own view, list and window
        // fields.
        if (popupWindowTwo == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view_two = layoutInflater.inflate(R.layout.group_list_two, null);

            lv_group_two = (ListView) view_two.findViewById(R.id.lvGroup);
            // 加载数据
            GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(this,
                    groupsTwo);
            lv_group_two.setAdapter(groupAdapterTwo);
            groupAdapterTwo.notifyDataSetChanged();

            // 创建一个PopuWidow对象
            popupWindowTwo = new PopupWindow(view_two, widthScreen / 2,
                    heightScreen / 3);
        }
        // 使其聚集
        popupWindowTwo.setFocusable(true);
        // 设置允许在外点击消失
        popupWindowTwo.setOutsideTouchable(true);
        // 设置背景
        popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopuWindow
        popupWindowTwo.showAsDropDown(parent, 0, 0);

        judge = 0;

        // Tapping a row stores the activity id for submission, shows its name and closes the
        // window.
        lv_group_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                activityId = groupsTwo.get(position).getActivityId();
                tv_works_huodong.setText(groupsTwo.get(position).getActivityName());
                if (popupWindowTwo != null) {
                    popupWindowTwo.dismiss();
                }
            }
        });
    }

    /**
     * Full-screen, focusable chooser, built once. Only the labels change with the parameter, while
     * the buttons' handlers in initPop branch on the activity's type field.
     */
    private void showPopupWindow(View parent, int type) {
        if (popWindow == null) {
            // 一个自定义的布局，作为显示的内容
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        // Video shows both options. Music hides the capture option, so only the album button leads
        // to the music screen.
        if (1 == type) {
            photograph.setVisibility(View.VISIBLE);
            photograph.setText("现在拍摄视频");
            albums.setText("从手机中选择");
        }
        if (2 == type) {
            photograph.setVisibility(View.GONE);
            albums.setText("从手机中选择");
        }
        if (3 == type) {
            photograph.setVisibility(View.VISIBLE);
            photograph.setText("现在拍照");
            albums.setText("从手机相册中选择");
        }
        // Slides in like an input method and resizes with the soft keyboard, shown centred over
        // the parent's window.
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs once, when the chooser is first built. Each handler closes the chooser before starting
     * the next screen.
     */
    public void initPop(View view) {
        photograph = (TextView) view.findViewById(R.id.photograph);
        albums = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Branches on the activity's type field, not on the value passed to
                // showPopupWindow.
                popWindow.dismiss();
                if (1 == type) {
                    // Requests a fresh token before recording, so the later upload can use it. The
                    // request is asynchronous and may finish while the camera is open.
                    getlinshitoken();
                    // Called only for its side effect of creating photoPath.
                    if (isFolderExists(photoPath)) {
                    }
                    // 若不存在,创建视频储存目录，并创建.nomedia文件
                    if (isFolderExists(videoPath)) {
                        try {
                            File mFile01 = new File(videoPath, ".nomedia");
                            mFile01.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 拍摄视频的Intent
                    Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 设置视频质量为最低
                    // Request code 1 is shared with the cover crop. A recorded video returns a
                    // content URI that is uploaded. The switch then still runs case 1, but the
                    // camera reply has no true "result" extra, so no cover upload starts.
                    startActivityForResult(intent1, 1);
                } else if (2 == type) {
                    // 音乐剪切界面
                    Intent mIntent = new Intent(ModifyActivity.this, CropMusic.class);
                    // The music screen replies with resultCode 333, which onActivityResult checks
                    // instead of this request code.
                    startActivityForResult(mIntent, 444);
                } else if (3 == type) {
                    Intent intent = new Intent(context, CropImage.class);
                    intent.putExtra("aspectX", 1);// 选择宽度比例
                    intent.putExtra("aspectY", 1);// 选择高度比例
                    intent.putExtra("outputX", 650);// 裁剪后的输出图片的宽度
                    intent.putExtra("outputY", 500);// 裁剪后的输出图片的高度
                    // The capture button passes type 2 and the album button passes type 1 to the
                    // crop screen.
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, PHOTO_RESOULT);
                }
            }
        });
        albums.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (1 == type) {
                    getlinshitoken();
                    if (isFolderExists(photoPath)) {

                    }
                    // 若不存在,创建视频储存目录，并创建.nomedia文件
                    if (isFolderExists(videoPath)) {
                        try {
                            File mFile01 = new File(videoPath, ".nomedia");
                            mFile01.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Intent选择视频
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            VIDEO_UNSPECIFIED);
                    startActivityForResult(intent2, PHOTO_ZOOM);
                } else if (2 == type) {
                    // 音乐剪切界面
                    Intent mIntent = new Intent(ModifyActivity.this, CropMusic.class);
                    startActivityForResult(mIntent, 444);
                } else if (3 == type) {
                    Intent intent = new Intent(context, CropImage.class);
                    intent.putExtra("aspectX", 1);// 选择宽度比例
                    intent.putExtra("aspectY", 1);// 选择高度比例
                    intent.putExtra("outputX", 650);// 裁剪后的输出图片的宽度
                    intent.putExtra("outputY", 500);// 裁剪后的输出图片的高度
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, PHOTO_RESOULT);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    // 判断文件夹是否存在
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);

        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新
     */
    private void putModify(String activityId, String classId,
                           String worksName, String description) {
        // Any dialog left by an earlier request is closed before this request's dialog is shown.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // The fourth element of the array returned by SaveData.getData is sent as token, here and
        // in every other request.
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("worksName", worksName);
        baseRequest.put("content", description);
        baseRequest.put("classId", classId);
        baseRequest.put("activityId", activityId);
        baseRequest.put("cover", icon);
        if (1 == type) {
            //视频
            baseRequest.put("worksClassId", "10046");
            baseRequest.put("vedioId", vedioId);
        } else if (2 == type) {
            //音乐
            baseRequest.put("worksClassId", "10049");
            baseRequest.put("resource", resourceMusic);
        } else if (3 == type) {
            //摄影
            baseRequest.put("worksClassId", "10047");
            baseRequest.put("resource", resourcePic);
        } else {
            //正文
            baseRequest.put("worksClassId", "10048");
            baseRequest.put("content", description);
        }
        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.worksapp.example/works/ammend/" + worksId,
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功", content);
                        dialogView.dimissWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // success == 0 means accepted. The screen then returns result code 95
                            // with extra "ifs" = "1" and closes; any other value shows the
                            // server's "message" and keeps the form open.
                            int status = jsonObject.getInt("success");
                            if (status == 0) {
                                // Reading "entities" means a success reply without that key
                                // throws, falls into the catch, and leaves the screen open with no
                                // result set.
                                JSONObject dataJsonObject = jsonObject.getJSONObject("entities");
                                Intent intents = new Intent();
                                intents.putExtra("ifs", "1");
                                setResult(95, intents);
                                Toast.makeText(ModifyActivity.this.context, "更改成功！", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(ModifyActivity.this.context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialogView.dimissWaitDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        // A failed request only closes the dialog; no message is shown.
                        dialogView.dimissWaitDialog();
                    }
                });
    }

    /**
     * 分类查询
     */
    private void getxiuchang_fenlei01() {
        // Asks for the first page of up to 100 categories, so categories past the hundredth never
        // appear in the popup.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("rows", "100");
        baseRequest.put("page", "1");
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.worksapp.example/show/classify",
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        // onStart shows the dialog again, although it is already shown above;
                        // DialogView decides how a repeat call behaves.
                        dialogView.showWaitProgerssDialog(true);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功", content);
                        dialogView.dimissWaitDialog();
                        // Cleared before parsing, so a parse error leaves an empty list rather
                        // than stale entries.
                        groups.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.getInt("success");
                            if (status == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("entities");
                                // A null or missing "classes" leaves the list empty and opens no
                                // popup, even after a tap.
                                if (!dataJsonObject.isNull("classes")) {
                                    JSONArray jsonArray = dataJsonObject.getJSONArray("classes");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        ppEntity myEntity = new ppEntity();
                                        myEntity.setClassId(object.getString("classId"));
                                        myEntity.setVolumnName(object.getString("className"));
                                        myEntity.setIcon(object.getString("icon"));
                                        myEntity.setWorksCount(object.getString("worksCount"));
                                        myEntity.setVolumnCount(object.getString("volumnCount"));
                                        groups.add(myEntity);
                                    }
                                    // Restores the category label for classId once the list is
                                    // filled. If several rows share that id, the last one sets the
                                    // label.
                                    for (int i = 0; i < groups.size(); i++) {
                                        if (classId.equals(groups.get(i).getClassId())) {
                                            tv_works_classify.setText(groups.get(i).getVolumnName());
                                        }
                                    }
                                    // Going through mHandler runs showWindow on the main thread,
                                    // whatever thread this callback runs on.
                                    if (judge != 0) {
                                        Message message = new Message();
                                        message.what = 222;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                // The error text here is read from "info", while the amend, token
                                // and attribute requests read "message".
                                Toast.makeText(ModifyActivity.this.context,
                                        jsonObject.getString("info"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialogView.dimissWaitDialog();
                            Log.e(LOG_TAG + "解析失败", e + "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        Log.e(LOG_TAG + "响应失败", error);
                    }
                });
    }

    /**
     * 活动查询
     */
    private void getHuodong() {
        // Follows the same pattern as the category query, but fills groupsTwo from "activities"
        // and sends no paging fields.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.worksapp.example/activity/list/v30",
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        dialogView.showWaitProgerssDialog(true);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功", content);
                        dialogView.dimissWaitDialog();
                        groupsTwo.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.getInt("success");
                            if (status == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("entities");
                                if (!dataJsonObject.isNull("activities")) {
                                    JSONArray jsonArray = dataJsonObject.getJSONArray("activities");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        ppEntityTwo myEntity = new ppEntityTwo();
                                        myEntity.setActivityId(object.getString("activityId"));
                                        myEntity.setActivityName(object.getString("activityName"));
                                        groupsTwo.add(myEntity);
                                    }
                                    // Same label matching as for categories, so the activity name
                                    // appears whichever response arrives last.
                                    for (int i = 0; i < groupsTwo.size(); i++) {
                                        if (activityId.equals(groupsTwo.get(i).getActivityId())) {
                                            tv_works_huodong.setText(groupsTwo.get(i).getActivityName());
                                        }
                                    }
                                    // Message 555 opens the activity popup only after a tap,
                                    // through the main-thread handler.
                                    if (judge != 0) {
                                        Message message = new Message();
                                        message.what = 555;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                Toast.makeText(ModifyActivity.this.context,
                                        jsonObject.getString("info"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialogView.dimissWaitDialog();
                            Log.e(LOG_TAG + "解析失败", e + "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        Log.e(LOG_TAG + "响应失败", error);
                    }
                });
    }

    /**
     * 处理视频选择/录制、音乐、摄影图片及封面裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        // Results come from four kinds of screen: the video camera or picker, the cover crop, the
        // music screen and the photo editor. They are told apart partly by request code and partly
        // by custom result codes.
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        // With null data, all of the checks below are skipped and only the request-code switch
        // runs.
        if (null != imageReturnIntent) {
            // Any RESULT_OK reply that carries a data URI is resolved through MediaStore's DATA
            // column to a file path. When a row is found, that file is uploaded as video by Upload
            // on a worker thread.
            if (resultCode == RESULT_OK) {
                // 解析返回视频文件的真实路径
                if (null != imageReturnIntent) {

                    Uri uri = imageReturnIntent.getData();
                    // A reply without a URI returns here, which also skips the result-code checks
                    // and the switch below.
                    if (null == uri) {
                        return;
                    }

                    Log.e("1111111111111111111111111", "1111111111111111111111111");
                    String[] mStrings = {MediaStore.Video.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, mStrings, null, null, null);

                    // No upload starts when the query finds nothing. In that case no upload dialog
                    // is shown either.
                    if (null != cursor && cursor.moveToFirst()) {
                        dialogView.dimissWaitDialog();
                        dialogView.showWaitProgerssDialog(true, "视频正在上传中......");
                        mHandler.sendEmptyMessage(10086);
                        String filPath = cursor.getString(0);
                        Log.d("test", filPath);
                        new Upload(filPath).start();
                    }
                    // The cursor is closed whether or not a row was read.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (requestCode != PHOTO_ZOOM) {
                    ToastHelper.showToast(this, "你取消视频录制", Toast.LENGTH_LONG);
                }
                return;
            } else if (requestCode != PHOTO_ZOOM && resultCode == RESULT_CANCELED) {
                ToastHelper.showToast(this, "你取消视频录制", Toast.LENGTH_LONG);
            }

            // The music screen reports through resultCode 333 and the "resource" extra. The
            // handler then shows the music placeholder.
            if (333 == resultCode) {
                Bundle bundle = imageReturnIntent.getExtras();
                if (null != bundle) {
                    resourceMusic = bundle.getString("resource");// 音乐
                    //主线程显示
                    Message message = new Message();
                    message.what = 10010;
                    mHandler.sendMessage(message);
                    Log.e("111111111111111", "---resourceMusic==" + resourceMusic);
                }
                super.onActivityResult(333, 444, imageReturnIntent);
            }
            // The photo editor reports through resultCode 5001. Both lists are replaced, not
            // merged, so images removed in the editor drop out of the next submission.
            if (5001 == resultCode) {
                Bundle bundle = imageReturnIntent.getExtras();
                if (null != bundle) {
                    imageIdList = bundle.getStringArrayList("imageIdList");// 列表集合
                    imageUrlList = bundle.getStringArrayList("imageUrlList");
                    images = bundle.getString("image");
                    Log.e("111111111111111", "---imageIdList==" + imageIdList);
                    Log.e("111111111111111", "---imageUrlList==" + imageUrlList);
                    //主线程显示
                    Message message = new Message();
                    message.what = 313;
                    mHandler.sendMessage(message);
                }
                super.onActivityResult(5001, 1005, imageReturnIntent);
            }
        }

        // Request code 1 covers both the cover crop and video recording. Only a reply whose
        // "result" extra is true carries a cropped image to upload.
        switch (requestCode) {
            case 1:
                // Refreshes the token, but asynchronously, so the upload below still uses the
                // temptoken already held.
                getlinshitoken();
                if (imageReturnIntent == null) {
                    break;
                }
                Boolean haveImage = imageReturnIntent.getBooleanExtra("result",
                        false);
                if (haveImage) {
                    String imageUri = imageReturnIntent.getStringExtra("image_path");
                    // Uploads the cropped file with picType 2 and msgWhat 1, passing the base URL
                    // and the token suffix separately. The handler's arg1 == 1 branch receives the
                    // outcome.
                    upload(2, "https://api.worksapp.example/upload?type=", imageUri, 1,
                            "&temptoken=" + temptoken);
                    // The spinner is hidden again by the arg1 == 1 branch of mHandler.
                    mProgressBarPro1.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传数据
     */
    private void upload(final int picType, final String actionUrl,
                        final String imgPath, final int msgWhat, final String temptoken) {
        // CommInterface gets mHandler so that it can report the upload outcome to the main thread
        // as a message.
        final CommInterface commInterface = new CommInterface(this.context,
                this.mHandler);
        // uploadFile runs on a new thread, keeping the network call off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                commInterface.uploadFile(picType, actionUrl, imgPath, msgWhat,
                        temptoken);
            }
        }).start();
    }

    /* 上传视频 */
    public class Upload extends Thread {

        /**
         * Absolute path of the video, as resolved from MediaStore.
         */
        String filpath;

        public Upload(String filpath) {
            this.filpath = filpath;
        }

        @Override
        public void run() {
            super.run();
            // Connectivity is checked on this worker thread before any request, and message 922 is
            // sent when there is none.
            ConnectionDetector cd = new ConnectionDetector(ModifyActivity.this);
            // Check for internet connection
            if (cd.isConnectingToInternet()) {
                uploadVideo(ModifyActivity.this, filpath);
            } else {
                mHandler.sendEmptyMessage(922);
            }
        }
    }

    /**
     * Sends the file as the multipart part "file" to the upload endpoint with type 2, the current
     * temptoken and the vedio flag. On success it stores resource, screenshot and vedioId and
     * posts 911. Blocking, so it is only called from Upload's thread.
     */
    public void uploadVideo(Context context, String videoPath) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            uploadUrl = "https://api.worksapp.example/upload?type=2&temptoken="
                    + temptoken + "&vedio=1";
            // Only the part before "?" is logged, which leaves the token out of the log.
            Log.e("uploadUrl: ", "uploadUrl==" + uploadUrl.split("\\?")[0]);
            HttpPost postRequest = new HttpPost(uploadUrl);

            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            FileBody filebodyVideo = null;
            // An empty path sends the request with no file part. The server's reply then decides
            // between success and failure.
            if (!videoPath.isEmpty()) {
                filebodyVideo = new FileBody(new File(videoPath));
                reqEntity.addPart("file", filebodyVideo);
            }

            postRequest.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(postRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));

            String sResponse;
            StringBuilder s = new StringBuilder();
            // readLine drops line breaks, so a multi-line body is joined into one string before
            // JSON parsing.
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            reader.close();
            Log.e("Response: ", s.toString());

            String responseText = s.toString();
            JSONObject jsonObject = new JSONObject(responseText);
            int status = jsonObject.getInt("success");

            // success == 0 means accepted. The three values are read from "entities", and a
            // missing key throws into the catch below.
            if (status == 0) {
                JSONObject dataJsonObject = jsonObject
                        .getJSONObject("entities");
                String resources = dataJsonObject.getString("resource");
                String screenshots = dataJsonObject.getString("screenshot");
                String vedioIds = dataJsonObject.getString("vedioId");
                resourceVedio = resources;// 视频
                screenshot = screenshots;// 图片
                vedioId = vedioIds;// 视频id
                Log.e("resource == ", "resource==" + resources
                        + "--screenshot==" + screenshot + "----vedioId=="
                        + vedioId + "");
                Message message = new Message();
                message.what = 911;
                mHandler.sendMessage(message);
                Log.e("111111111111111", "" + screenshot + "---" + vedioId + "---resourceVedio==" + resourceVedio);
            } else {
                postUploadFailed();
            }

        } catch (Exception e) {
            // A failure is reported as 922 when no network is connected. Otherwise it is reported
            // as a failed upload.
            if (isNetworkAvailable(this) == false) {
                Message message = new Message();
                message.what = 922;
                mHandler.sendMessage(message);
            } else {
                postUploadFailed();
            }
            Log.e(e.getClass().getName(), e + "");
        } finally {
            // Shuts down the client's connections on every path, including after an exception.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Runs on the upload thread, so the dialog and the toast are posted to the main thread through
     * mHandler.
     */
    private void postUploadFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialogView.dimissWaitDialog();
                ToastHelper.showToast(ModifyActivity.this, "视频上传失败,请重新上传！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 判断当前网络是否可用
     *
     * @param activity
     * @return
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true as soon as any network reports CONNECTED. It returns false when the service
        // is missing, when it lists no networks, or when none of them is connected.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取临时通行证
     */
    private void getlinshitoken() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request", baseRequest.get().toString());
        sClient.doPost("https://api.worksapp.example/member/token/temp",
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功", content);
                        dialogView.dimissWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.getInt("success");
                            if (status == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("entities");
                                temptoken = dataJsonObject.getString("token");
                            } else {
                                Toast.makeText(ModifyActivity.this.context,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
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

    /**
     * 作品属性查询
     */
    private void getWorksModify(String worksId) {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request+作品编辑", baseRequest.get().toString());
        sClient.doPost("https://api.worksapp.example/works/ammend/info/" + worksId,
                baseRequest, new CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.e(LOG_TAG + "请求成功+作品编辑", content);
                        dialogView.dimissWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.getInt("success");
                            if (status == 0) {
                                JSONObject dataJsonObject = jsonObject
                                        .getJSONObject("entities");
                                JSONObject object = dataJsonObject
                                        .getJSONObject("works");
                                icon = object.getString("cover");
                                screenshot = object.getString("screenshot");
                                activityId = object.getString("activityId");
                                classId = object.getString("classId");
                                // These reads discard their values but still throw when a key is
                                // missing. That sends the whole parse to the catch before any
                                // field is shown.
                                object.getString("worksId");
                                String worksName = object.getString("worksName");
                                String description = object.getString("description");
                                object.getString("worksClassId");
                                String content01 = object.getString("content");
                                if (1 == type) {
                                    // 视频
                                    tv_name_works.setText("视频文件");
                                    et_works_describe.setText(description);
                                    object.getString("resource");
                                } else if (2 == type) {
                                    // 音乐
                                    tv_name_works.setText("音频文件");
                                    et_works_describe.setText(description);
                                    object.getString("resource");
                                } else if (3 == type) {
                                    // 摄影
                                    tv_name_works.setText("摄影文件");
                                    et_works_describe.setText(description);
                                    // For photo works, "resource" is an object whose "rows" array
                                    // pairs resourceId with resourceUrl. Each pair is appended to
                                    // the two parallel lists at the same index.
                                    JSONObject resource = object
                                            .getJSONObject("resource");
                                    resource.getString("total");
                                    JSONArray jsonArray = resource
                                            .getJSONArray("rows");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object3 = jsonArray
                                                .getJSONObject(i);
                                        String resourceId = object3
                                                .getString("resourceId");
                                        String resourceUrl = object3
                                                .getString("resourceUrl");
                                        imageIdList.add(resourceId);// id列表
                                        imageUrlList.add(resourceUrl);// url列表
                                    }
                                } else {
                                    // 正文内容
                                    layout_works_up.setVisibility(View.GONE);
                                    et_works_describe.setText(content01);
                                }
                                et_works_name.setText(worksName);
                                // Matches the loaded ids against whichever lists have already
                                // arrived. If a list is still empty, its own callback sets the
                                // name later.
                                for (int i = 0; i < groups.size(); i++) {
                                    if (classId.equals(groups.get(i).getClassId())) {
                                        String className = groups.get(i)
                                                .getVolumnName();
                                        tv_works_classify.setText(className);
                                    }
                                }
                                for (int i = 0; i < groupsTwo.size(); i++) {
                                    if (activityId.equals(groupsTwo.get(i).getActivityId())) {
                                        String huoDongName = groupsTwo.get(i).getActivityName();
                                        tv_works_huodong.setText(huoDongName);
                                    }
                                }
                                //网络图片
                                if (!"".equals(icon)) {
                                    //图片
                                    Message message = new Message();
                                    message.what = 333;
                                    mHandler.sendMessage(message);
                                }
                                if (!"".equals(screenshot)) {
                                    //视频截图
                                    Message message1 = new Message();
                                    message1.what = 223;
                                    mHandler.sendMessage(message1);
                                }
                            } else {
                                Toast.makeText(ModifyActivity.this.context,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialogView.dimissWaitDialog();
                            Log.e(LOG_TAG + "解析失败+作品编辑", e + "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        dialogView.dimissWaitDialog();
                        Log.e(LOG_TAG + "响应失败", error);
                    }
                });
    }

    /**
     * Overrides the base hook with no behaviour.
     */
    @Override
    public void isAvailable() {

    }

}
