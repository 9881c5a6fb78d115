/*
 * Runs the screen for publishing a work whose kind comes from the launching "type" extra: 1
 * uploads a local video, 3 uploads a set of selected pictures, and other values except 2 submit
 * text. onCreate binds the views, fetches a temporary upload token and the organisation name, and
 * then getVideo reads the extras and shows the matching section. The release button runs getData,
 * which validates the form. For a video it then streams the file in resumable pieces (upVoide,
 * getUploadSize, the Upload thread, uploadVideo and finally putSaveVideo). For other works it
 * creates a work record with getNewWork, attaches parts through getMediaWorks and then calls
 * putWorksID. Network callbacks and worker threads report back through mHandler message codes, and
 * the steps share mutable fields such as size, sizeTwo, resume, temptoken, upPicA and counts, plus
 * the static picture list Bimp.tempSelectBitmap.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapter;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.adapter.ModifyImageAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateResult;
import com.prisadex.dodofans.model.QueryCodeResult;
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
import com.prisadex.dodofans.utils.other.Contanls;
import com.prisadex.dodofans.utils.other.MD5Util;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.pics.Bimp;
import com.prisadex.dodofans.utils.pics.FileUtils;
import com.prisadex.dodofans.utils.pics.ImageItem;
import com.prisadex.dodofans.utils.pics.Res;
import com.prisadex.dodofans.view.TasksCompletedView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 练培会作品发布界面
 */
public class YphMyReleaseActivity extends BaseActivityNoSliding {
    private static final String LOG_TAG = "YphMyReleaseActivity";
    /**
     * Wait dialog shared by every request on this screen. It is created first in initViews because
     * getlinshitoken and getOragnization, which start right after it, dismiss and show it.
     */
    protected DialogView dialogView;
    /**
     * 顶部
     */
    private TitleLayout titleLayout;

    /**
     * 视频控件
     */
    private View view;
    /**
     * Root view and list of the activity dropdown. Like view and lv_group for the class dropdown,
     * they are inflated on the first showWindowTwo call and reused afterwards.
     */
    private View view_two;
    private PopupWindow popupWindow;
    private ListView lv_group;
    private PopupWindow popupWindowTwo;
    private ListView lv_group_two;

    /**
     * Screen size copied from LAppLication.metrics in initViews. Both dropdown popups are half the
     * width and a third of the height, for example 540 by 640 pixels on a 1080 by 1920 screen.
     */
    private int widthScreen;
    private int heightScreen;
    private String titleName = "";
    private String draftId = "";
    /**
     * Class id chosen in the class dropdown. It stays empty until the user picks one, and
     * getNewWork sends it as classId.
     */
    private String classId = "";
    /**
     * Activity id chosen in the activity dropdown. getNewWork sends it as activityId, and it is
     * empty until the user chooses one.
     */
    private String activityId = "";
    /**
     * Intro text that getData trims and strips of spaces. getNewWork and putSaveVideo send it, and
     * for text works getMediaWorks also sends it as the part content.
     */
    private String description = "";
    /**
     * Work name cleaned by getData, which requires 1 to 100 characters. getNewWork and
     * putSaveVideo send it.
     */
    private String worksName = "";
    private String tags;
    /**
     * Id returned by the create call in getNewWork. getMediaWorks attaches every part to it and
     * putWorksID puts it in the request path, so both must run only after getNewWork has
     * succeeded.
     */
    private String worksId = "";
    /**
     * Server-relative cover path. Message 444 displays it and then copies it into icon.
     */
    private String cover_pic = "";
    private String cover;

    /**
     * Kind of work, read from the launching extras in getVideo: 1 is a video and 3 is pictures.
     * getData, getNewWork, getMediaWorks and the upload callback all branch on it.
     */
    private int type = 0;
    /**
     * Set from the launching extras. When it is 1, getData also requires a teacher and an
     * organisation of 1 to 50 characters each, and getVideo shows the two extra marker images.
     */
    private int activity = 0;
    /**
     * Compared with 1 after a dropdown list has loaded. While it is not 1, the loaded list is
     * opened through message 222 or 555.
     */
    private int judge = 0;

    private String volumnId = "";
    private String content = "";
    /**
     * Video resource path, which is stored together with screenshot and videoId from the upload
     * response in uploadVideo when type is 1.
     */
    private String resourceVedio = "";
    private String screenshot = "";
    private String resourceMusic = "";

    private String path = "";
    private String name = "";
    private String category = "";
    private String zone = "";
    private String teacher = "";
    private String organization = "";
    private String contents;
    /**
     * Stays 0 until TimeCount first sees the server size grow past sizeTwo, and is 1 from then on.
     */
    private int ifa = 0;

    /**
     * Set to 1 only when the user accepts showDialog7. While it is 0 and the connection type is
     * not 1, the progress callback in uploadVideo cancels the transfer and shows showDialog7
     * again.
     */
    private int mobileUploadAllowed = 0;
    /**
     * Lets sizeTwo take the server size only once, on the first successful getUploadSize answer.
     * Later answers update only size.
     */
    private int sizeBaselineSet = 0;

    /**
     * Progress text, close icon and progress ring of the upload popup. initPop binds them when
     * popWindow is first created, so they are null until showPopupWindow has run once.
     */
    private TextView tv_upvoide;
    private ImageView iv_delete;
    private TasksCompletedView loading;

    /**
     * Bytes the server reports it already holds for this file's MD5. uploadVideo skips that many
     * bytes of the file and adds them to the progress figures, and a successful upload resets the
     * value to 0.
     */
    private long size = 0;
    /**
     * Server size last accepted as the baseline. TimeCount compares each new size with it to
     * decide whether to restart the upload.
     */
    private long sizeTwo = 0;

    /**
     * Set to false while bytes are being sent, and back to true on success or on message 933.
     * Whenever it is false, handler holds a running request, so the finish, abandon and retry
     * paths cancel that request first.
     */
    private boolean isUploadings = true;

    /**
     * Sent as the resume parameter of the upload URL. getUploadSize sets it to 1 on answer "0" and
     * to 0 on answer "1", and TimeCount2 sets it to 1 before restarting.
     */
    private int resume = 0;// 第一次上传为0，其他为1
    /**
     * upVoide sets it to 1 so that the next getUploadSize answer starts an Upload thread. The
     * transfer's onStart sets it back to 0, so later polls from TimeCount only refresh size.
     */
    private int uploads = 0;// 上传视频一开始值为0，获取服务器已上传视频大小为1，其他情况为0

    /**
     * Rebuilt on each uploadVideo call from temptoken, the stored MD5 and resume.
     */
    private String uploadUrl = "";
    private AlertDialog dialog;
    private AlertDialog dialog_pic;
    /**
     * Message 933 sets it to 1 together with the 继续上传 label. With 1, getData takes the
     * refresh-token-and-poll path instead of hashing the file again.
     */
    private int continues = 0;// 0为第一次上传，1为继续上传
    private RelativeLayout rlayout_video;
    private ImageView iv_voide;
    /**
     * Empty until the video upload returns an id. Once it is set, pressing release goes straight
     * to getNewWork without uploading again.
     */
    private String videoId = "";
    private LinearLayout layout_cover;
    /**
     * Adapter of the selected-picture grid, created in initGridView. The handler inside
     * GridAdapter refreshes this field.
     */
    private GridAdapter picadapter;
    private Bitmap bmp;
    private Bundle getbundle;
    private EditText et_yph_name;
    private EditText et_yph_intro;
    private EditText et_yph_teacher;
    private TextView tv_yph_organization;

    private CheckBox rb_disclaimer;// 免责协议
    private TextView tv_xieyi;// 协议
    private LinearLayout layout_yph_name;
    private LinearLayout layout_yph_intro;
    private LinearLayout layout_yph_teacher;
    private LinearLayout layout_yph_organization;
    private TextView tv_release;
    private TextView tv_drafts;
    private ModifyImageAdapter modifyAdapter;
    private List<ppEntity> groups = new ArrayList<ppEntity>();
    private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();
    private SimpleAdapter simpleAdapter;
    private ImageView iv_play;
    private ImageView iv_bitian03, iv_bitian04;
    private ImageView iv_cover;
    private EditText et_works_name;
    private TextView tv_works_content;
    private TextView tv_works_classify;
    private TextView tv_works_huodong;
    private TextView tv_works_describe;
    private String actor;
    private String photogragher;
    private String director;
    private ImageView iv_content;
    private LinearLayout layout_pic_up;
    /**
     * Five-second polling timer started when an upload is resumed. onDestroy cancels it so that it
     * cannot fire after the screen closes.
     */
    private TimeCount times;
    /**
     * One-second timer that TimeCount starts to relaunch the upload.
     */
    private TimeCount2 times2;
    /**
     * Add-picture icon decoded in getVideo for picture works. Because it is static, it outlives
     * this screen.
     */
    public static Bitmap bimap;
    private ArrayList<HashMap<String, Object>> imageItem;
    private GridView mGridView;
    private ProgressBar mProgressBarPro1;
    /**
     * Request code for the album picker. The grid's preview request uses the same number, 123.
     */
    private final int IMAGE_OPEN = 123;//选择图片
    private String resourceIds = "";
    private String image_url = "";
    /**
     * Temporary token from getlinshitoken, appended to upload URLs. The fetch is asynchronous, so
     * an upload uses whatever token is stored at the moment it starts.
     */
    private String temptoken;
    /**
     * One-based index of the picture being uploaded. getlinshitoken(4) uploads item upPicA - 1,
     * and getMediaWorks advances the index after each part is added.
     */
    private int upPicA = 1;
    private int upPicB = 1;
    /**
     * Bottom picker with camera, album and cancel buttons, built in initGridView. ll_popup is its
     * animated content.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;

    /**
     * Local video path from the extras. It is hashed, played, used for the thumbnail, and read by
     * every Upload thread.
     */
    private String filPath = "";
    private int types = 0;
    private Upload upload;
    /**
     * Server path of the uploaded cover, which getNewWork sends as cover. It is filled by the
     * cover upload result or by message 444.
     */
    private String icon = "";

    /**
     * Static, so every instance of this screen shares the same 500 ms double-click guard.
     */
    private static long lastClickTime;

    /**
     * Message 500 empties these lists and resourceIds together with the shared picture list.
     */
    private ArrayList<String> temptokenList = new ArrayList<String>();
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> imageIdList = new ArrayList<String>();

    /**
     * Set to 1 once a cover upload returns a non-empty URL.
     */
    private int iconFromUpload;
    /**
     * Full-screen progress popup for video uploads, created once by showPopupWindow.
     */
    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews because every findViewById there depends on
        // it. registerListeners must follow initViews because it attaches listeners to the views
        // found there.
        setContentView(R.layout.activity_yph_my_release);
        initViews();
        registerListeners();
    }

    /**
     * 页面跳转网络判断
     */
    @Override
    public void isAvailable() {
    }

    /**
     * 页面监听
     */
    @Override
    public void onClick(View v) {
        // Single click handler that registerListeners attaches to most views; it dispatches on the
        // view id.
        switch (v.getId()) {
            /**
             * 返回按钮
             */
            case R.id.left_textview:
                finish();
                break;
            /**
             * 规则
             */
            case R.id.right_textview:
                Intent rule = new Intent(context, RuleActivity.class);
                startActivity(rule);
                break;
            // Opens the crop screen for a cover with the extras below. Its result arrives in
            // onActivityResult under request code 1, where the cropped file is uploaded.
            case R.id.layout_cover:
                Intent intent_layout_cover = new Intent(context, CropImage.class);
                intent_layout_cover.putExtra("aspectX", 1);
                intent_layout_cover.putExtra("aspectY", 1);
                intent_layout_cover.putExtra("outputX", 650);
                intent_layout_cover.putExtra("outputY", 500);
                startActivityForResult(intent_layout_cover, 1);
                break;
            case R.id.iv_cover:
                Intent intent_iv_cover = new Intent(context, CropImage.class);
                intent_iv_cover.putExtra("aspectX", 1);
                intent_iv_cover.putExtra("aspectY", 1);
                intent_iv_cover.putExtra("outputX", 650);
                intent_iv_cover.putExtra("outputY", 500);
                startActivityForResult(intent_iv_cover, 1);
                break;
            case R.id.tv_xieyi:
                Intent xieyi = new Intent(context, MemberAgreeActivity.class);
                startActivity(xieyi);
                break;
            // The checks run in order. With no network at all, the click stops with a toast. On
            // connection type 1, getData runs after the 500 ms double-click guard. On any other
            // type the user is asked first: through showDialog7 when resuming and through
            // showDialog6 otherwise.
            case R.id.tv_release:
                // 发布
                if (!isNetworkAvailable(this)) {
                    ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
                } else if ("继续上传".equals(tv_release.getText())) {
                    // The 继续上传 label is set by message 933 after a video upload fails. A request
                    // still marked as running is cancelled before the retry begins.
                    tv_release.setClickable(true);
                    if (!isUploadings) {
                        handler.cancel();
                    }
                    if (1 == StringUtil.getConnectedType(context)) {
                        if (isFastDoubleClick()) {
                            ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
                        } else {
                            getData();
                        }
                    } else {
                        showDialog7();
                    }

                } else {
                    if (1 == StringUtil.getConnectedType(context)) {
                        if (isFastDoubleClick()) {
                            ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
                        } else {
                            getData();
                        }
                    } else {
                        showDialog6();
                    }
                }
                break;
            case R.id.iv_play:
                Intent toPlayVideo = new Intent(context, PlayVideoActivity.class);
                toPlayVideo.putExtra("video_path_key", filPath);
                startActivity(toPlayVideo);
                break;
            case R.id.tv_works_content:
                // Both placeholder texts become an empty string, so the description editor opens
                // blank. Its result comes back under request code 100.
                contents = tv_works_content.getText().toString();
                if ("给你的作品填写描述".equals(contents) || "请填写您的正文".equals(contents)) {
                    contents = "";
                }
                Intent itt = new Intent(context, DescribeActivity.class);
                Bundle bundlett = new Bundle();
                bundlett.putString("contents", contents);
                itt.putExtras(bundlett);
                startActivityForResult(itt, 100);
                break;
            case R.id.tv_works_classify:
                // Loads the class list. The dropdown opens later, from message 222, once the
                // request has succeeded.
                try {
                    getxiuchang_fenlei01();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_works_huodong:
                // Loads the activity list. Message 555 opens the dropdown after a successful
                // answer.
                try {
                    getHuodong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_disclaimer:
                if (rb_disclaimer.isChecked()) {
                    rb_disclaimer.setChecked(false);
                } else {
                    rb_disclaimer.setChecked(true);
                }
                break;
        }

    }

    /**
     * 作品提交数据
     */
    public void getData() {
        // Reads and cleans the four text fields, then checks them in order and stops with a toast
        // at the first failure. The name needs 1 to 100 characters and the intro 1 to 1000. When
        // activity is 1, the teacher and organisation need 1 to 50 each. The agreement box must
        // also be checked before anything is sent.
        worksName = StringUtil.splitSpace(et_yph_name.getText().toString().trim());
        description = StringUtil.splitSpace(et_yph_intro.getText().toString().trim());
        teacher = StringUtil.splitSpace(et_yph_teacher.getText().toString().trim());
        organization = StringUtil.splitSpace(tv_yph_organization.getText().toString().trim());
        if ("".equals(worksName)) {
            ToastHelper.showToast(context, "亲，请填写作品名！", Toast.LENGTH_LONG);
        } else if (100 < worksName.length()) {
            ToastHelper.showToast(context, "作品名不能多于100个字！", Toast.LENGTH_LONG);
        } else if ("".equals(description)) {
            ToastHelper.showToast(context, "亲，请填写作品简介！", Toast.LENGTH_LONG);
        } else if (1000 < description.length()) {
            ToastHelper.showToast(context, "作品简介不能多于1000个字！", Toast.LENGTH_LONG);
        } else {
            if (1 == activity) {
                if ("".equals(teacher)) {
                    ToastHelper.showToast(context, "亲，请填写辅导老师！", Toast.LENGTH_LONG);
                    return;
                } else if (50 < teacher.length()) {
                    ToastHelper.showToast(context, "辅导老师不能多于50个字！", Toast.LENGTH_LONG);
                    return;
                }
                if ("".equals(organization)) {
                    ToastHelper.showToast(context, "亲，请填写辅导机构！", Toast.LENGTH_LONG);
                    return;
                } else if (50 < organization.length()) {
                    ToastHelper.showToast(context, "辅导机构不能多于50个字！", Toast.LENGTH_LONG);
                    return;
                }
            }
            if (!rb_disclaimer.isChecked()) {
                ToastHelper.showToast(YphMyReleaseActivity.this, "亲,是否同意多粉会员协议！", Toast.LENGTH_SHORT);
            } else {
                // For video works without a videoId, the file is uploaded first, either fresh or
                // resumed. With a videoId, the work is created directly.
                if (1 == type) {
                    if ("".equals(videoId)) {
                        if (1 == continues) {// 重新上传视频
                            // Resume path: a new token is requested, the progress popup opens, and
                            // a 5-second TimeCount polls the server size before the upload
                            // restarts. The file is not hashed again.
                            try {
                                getlinshitoken(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                showPopupWindow(tv_release);
                                tv_upvoide.setText("视频上传准备中。。。");
                                times = new TimeCount(5000, 1000);
                                times.start();// 开始计时
                            } catch (Exception e) {
                                ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                            }

                        } else {// 第一次上传视频
                            try {
                                // First upload: the button is disabled so a second transfer cannot
                                // start. upVoide then hashes the file and asks the server how much
                                // of it is already there.
                                tv_release.setClickable(false);
                                showPopupWindow(tv_release);
                                upVoide(filPath);
                            } catch (Exception e) {
                                ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        try {
                            getNewWork();
                        } catch (Exception e) {
                            ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                } else {
                    try {
                        // Type 2 matches none of these branches, so getData does nothing further
                        // for it.
                        if (2 != type) {
                            if (3 == type) {// 图片上传
                                tv_release.setClickable(false);
                                dialogView.dimissWaitDialog();
                                // The counter starts at 0 out of the number of selected pictures.
                                // The arg1 3 branch of mHandler updates it as each picture
                                // finishes.
                                dialogView.showWaitProgerssDialog(true, "图片正在上传(0/" + Bimp.tempSelectBitmap.size() + ")");
                                if (!isNetworkAvailable(this)) {
                                    tv_release.setClickable(true);
                                    ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
                                    dialogView.dimissWaitDialog();
                                } else if (Bimp.tempSelectBitmap.size() <= 0) {
                                    // With no pictures selected, the dialog closes and the button
                                    // is re-enabled, so the user can pick pictures and try again.
                                    tv_release.setClickable(true);
                                    dialogView.dimissWaitDialog();
                                    ToastHelper.showToast(context, "亲，请上传图片！", Toast.LENGTH_LONG);
                                } else {
                                    try {
                                        getNewWork();
                                    } catch (Exception e) {
                                        tv_release.setClickable(true);
                                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                // Text works: the intro must not equal either placeholder before
                                // the work is created.
                                if ("给你的作品填写描述".equals(description) || "请填写您的正文".equals(description)) {
                                    ToastHelper.showToast(context, "亲，请填写作品内容！", Toast.LENGTH_LONG);
                                } else {
                                    tv_release.setClickable(false);
                                    try {
                                        getNewWork();
                                    } catch (Exception e) {
                                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so that its onFinish cannot restart an upload after the screen is gone.
        if (times != null) {
            times.cancel();
        }
        // When isUploadings is false, handler holds a transfer that is still sending bytes.
        if (!isUploadings) {
            handler.cancel();
        }
        // Message 500 is queued rather than handled here. It clears the static picture list and
        // Bimp.max, so the next screen starts without leftover pictures.
        if (Bimp.tempSelectBitmap.size() != 0) {
            Message message = new Message();
            message.what = 500;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 获取视频地址
     */
    public void getVideo() {
        // Reads activity, type and title from the launching extras and shows the matching section.
        // With no extras, nothing is set and type stays 0.
        Bundle getbundle = getIntent().getExtras();
        if (getbundle != null) {
            activity = getbundle.getInt("activity");
            type = getbundle.getInt("type");
            titleName = getbundle.getString("titleName");
            titleLayout.getTitleTextView().setText(titleName);
            Log.e("type==", "type==" + type);
            // Video works: the required-field markers depend on activity. A non-empty path gets a
            // play button and a thumbnail taken from the file.
            if (1 == type) {
                rlayout_video.setVisibility(View.VISIBLE);
                if (1 == activity) {
                    iv_bitian03.setVisibility(View.VISIBLE);
                    iv_bitian04.setVisibility(View.VISIBLE);
                } else {
                    iv_bitian03.setVisibility(View.INVISIBLE);
                    iv_bitian04.setVisibility(View.INVISIBLE);
                }
                filPath = getbundle.getString("filPath");
                Log.e("filPath==", "filPath==" + filPath);
                if ("".equals(filPath)) {
                    iv_play.setVisibility(View.GONE);
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    // getFrameAtTime with no argument returns a representative frame of the video.
                    // The retriever is released afterwards.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(filPath);
                    Bitmap bitmaps = media.getFrameAtTime();
                    iv_voide.setImageBitmap(bitmaps);
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (2 != type) {
                // Picture works: loads the add-picture icon and shows only the picture area,
                // hiding the video, content and cover rows.
                if (3 == type) {
                    Res.init(this);
                    bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
                    layout_pic_up.setVisibility(View.VISIBLE);
                    iv_content.setVisibility(View.GONE);
                    rlayout_video.setVisibility(View.GONE);
                    layout_cover.setVisibility(View.GONE);
                } else {
                    // Any other type except 2: the content row becomes the text body with its
                    // placeholder, which onClick later treats as empty.
                    tv_works_describe.setText("作品内容");
                    tv_works_content.setText("请填写您的正文");
                    iv_content.setVisibility(View.VISIBLE);
                    rlayout_video.setVisibility(View.GONE);
                    layout_pic_up.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // dialogView is created before the token and organisation requests because both use it.
        // getVideo runs last because it touches titleLayout and the views found here.
        dialogView = new DialogView(context);
        try {
            // Fetches a temporary token early so that a cover upload has one available.
            getlinshitoken(1);
        } catch (Exception e) {
            ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
        }
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        // In the title bar only the back image and the right image respond; both text labels are
        // hidden.
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setText("规则");
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setTextColor(getResources().getColor(R.color.hui_01));
        titleLayout.getRightImageView().setOnClickListener(this);


        rlayout_video = (RelativeLayout) findViewById(R.id.rlayout_video);

        iv_cover = (ImageView) findViewById(R.id.iv_cover);

        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        mProgressBarPro1 = (ProgressBar) findViewById(R.id.pro1);
        layout_yph_name = (LinearLayout) findViewById(R.id.layout_yph_name);
        layout_yph_intro = (LinearLayout) findViewById(R.id.layout_yph_intro);
        layout_yph_teacher = (LinearLayout) findViewById(R.id.layout_yph_teacher);
        layout_yph_organization = (LinearLayout) findViewById(R.id.layout_yph_organization);
        et_yph_name = (EditText) findViewById(R.id.et_yph_name);
        et_yph_intro = (EditText) findViewById(R.id.et_yph_intro);
        et_yph_teacher = (EditText) findViewById(R.id.et_yph_teacher);
        tv_yph_organization = (TextView) findViewById(R.id.tv_yph_organization);
        rb_disclaimer = (CheckBox) findViewById(R.id.rb_disclaimer);
        et_works_name = (EditText) findViewById(R.id.et_works_name);
        tv_works_content = (TextView) findViewById(R.id.tv_works_content);
        tv_works_classify = (TextView) findViewById(R.id.tv_works_classify);
        tv_works_huodong = (TextView) findViewById(R.id.tv_works_huodong);
        tv_works_describe = (TextView) findViewById(R.id.tv_works_describe);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        iv_voide = (ImageView) findViewById(R.id.iv_voide);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_bitian03 = (ImageView) findViewById(R.id.iv_bitian03);
        iv_bitian04 = (ImageView) findViewById(R.id.iv_bitian04);
        iv_content = (ImageView) findViewById(R.id.iv_content);
        tv_release = (TextView) findViewById(R.id.tv_release);
        tv_drafts = (TextView) findViewById(R.id.tv_drafts);
        layout_pic_up = (LinearLayout) findViewById(R.id.layout_pic_up);
        try {
            getOragnization();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getVideo();

    }

    @Override
    protected void registerListeners() {
        titleLayout.getLeftTextView().setOnClickListener(this);
        titleLayout.getRightTextView().setOnClickListener(this);
        tv_works_content.setOnClickListener(this);

        tv_works_classify.setOnClickListener(this);
        tv_works_huodong.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        tv_drafts.setOnClickListener(this);
        layout_cover.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        layout_yph_organization.setOnClickListener(this);
        iv_play.setOnClickListener(this);

        // A View keeps only one click listener, so this replaces the onClick(this) set above for
        // the organisation row. The row opens ApplyActivityTwo with the current text under request
        // code 200, and onActivityResult picks up the answer by result code 220.
        layout_yph_organization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String contents = tv_yph_organization.getText().toString().trim();
                    Log.e("==", "1--------contents=" + contents);

                    Intent intent = new Intent(YphMyReleaseActivity.this, ApplyActivityTwo.class);
                    Bundle sendBundle = new Bundle();
                    sendBundle.putString("contents", contents);
                    intent.putExtras(sendBundle);
                    startActivityForResult(intent, 200); // 请求码为200
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示视频分类
     */
    private void showWindow(View parent, final List<ppEntity> groups, final int judge) {
        // The popup, its list and its adapter are built only on the first call. Later calls just
        // show the popup again, so the adapter keeps the list object it was first given.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            GroupAdapter groupAdapter = new GroupAdapter(this, groups);
            lv_group.setAdapter(groupAdapter);
            groupAdapter.notifyDataSetChanged();
            popupWindow = new PopupWindow(view, widthScreen / 2, heightScreen / 3);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the focusable popup closes when the user touches
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent, 0, 0);

        // Registered again on every show. A tap stores that class's id, shows its name and closes
        // the popup.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                classId = groups.get(position).getClassId();
                tv_works_classify.setText(groups.get(position).getVolumnName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * 显示活动选择
     */
    private void showWindowTwo(View parent, final List<ppEntityTwo> groupsTwo, final int judge) {
        // Built lazily in the same way as showWindow, but for the activity list.
        if (popupWindowTwo == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view_two = layoutInflater.inflate(R.layout.group_list_two, null);
            lv_group_two = (ListView) view_two.findViewById(R.id.lvGroup);
            GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(this, groupsTwo);
            lv_group_two.setAdapter(groupAdapterTwo);
            groupAdapterTwo.notifyDataSetChanged();
            popupWindowTwo = new PopupWindow(view_two, widthScreen / 2, heightScreen / 3);
        }

        popupWindowTwo.setFocusable(true);
        popupWindowTwo.setOutsideTouchable(true);
        popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());
        popupWindowTwo.showAsDropDown(parent, 0, 0);

        // A tap stores the activity id and shows its name, then closes the popup.
        lv_group_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                activityId = groupsTwo.get(position).getActivityId();
                tv_works_huodong.setText(groupsTwo.get(position).getActivityName());
                if (popupWindowTwo != null) {
                    popupWindowTwo.dismiss();
                }
            }
        });

    }

    /**
     * 作品分类01
     */
    private void getxiuchang_fenlei01() {
        // Any earlier wait dialog is dismissed before a new one is shown, so only one stays on
        // screen.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // Asks for the first page of up to 100 classes.
        baseRequest.put("rows", "100");
        baseRequest.put("page", "1");
        // The token sent here is the fourth value returned by SaveData.getData.
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.works.example/show/classify", baseRequest, new CallBack() {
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
                // The list is cleared before parsing, so a failed or empty answer leaves it empty.
                // A success value of 0 means the call worked; any other value shows the info
                // field.
                groups.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        JSONObject Object = jsonObject.getJSONObject("entities");
                        // A response without a classes key ends here, with the list empty and no
                        // dropdown shown.
                        if (!Object.isNull("classes")) {
                            JSONArray jsonArray = Object.getJSONArray("classes");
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
                            // The dropdown is opened on the handler through message 222, not
                            // directly from this callback.
                            if (1 != judge) {
                                Message message = new Message();
                                message.what = 222;
                                mHandler.sendMessage(message);
                            }

                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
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
     * 获取活动
     */
    private void getHuodong() {
        // Same flow as the class list: clears groupsTwo, fills it with id and name pairs from
        // entities.rows, then posts 555 to open the dropdown.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.works.example/activity/list/v30", baseRequest, new CallBack() {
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
                    if (jsonObject.getInt("success") == 0) {
                        JSONObject Object = jsonObject.getJSONObject("entities");

                        if (!Object.isNull("rows")) {
                            JSONArray jsonArray = Object.getJSONArray("rows");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ppEntityTwo myEntity = new ppEntityTwo();
                                myEntity.setActivityId(object.getString("activityId"));
                                myEntity.setActivityName(object.getString("activityName"));
                                groupsTwo.add(myEntity);
                            }
                            if (1 != judge) {
                                Message message = new Message();
                                message.what = 555;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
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
     * 处理裁切、正文、拍照及辅导机构页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code first, then checks separately for result code 220 from
        // the organisation screen.
        switch (requestCode) {
            case 1:// 裁切页面跳转返回图片地址

                // The token refresh is asynchronous, so the upload below reads temptoken as it
                // stands now.
                getlinshitoken(1);

                // The crop screen reports success with a boolean "result" extra and passes the
                // cropped file in "image_path".
                Boolean have_image0 = data != null && data.getBooleanExtra("result", false);
                if (have_image0) {
                    String image_url = data.getStringExtra("image_path");
                    // Uploads the cover as picture type 2 on a worker thread. The 1 given as
                    // msgWhat matches the arg1 value that mHandler treats as a cover result, and
                    // the progress bar stays visible until that result arrives.
                    upload(2, "https://api.works.example/upload?type=", image_url, 1, "&temptoken=" + temptoken);
                    mProgressBarPro1.setVisibility(View.VISIBLE);
                }
                break;
            case 100:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String content = bundle.getString("content");
                        tv_works_content.setText(content);
                    }
                }
                break;
            case TAKE_PICTURE:
                // At most 9 pictures are kept. A shot taken when 9 are already selected, or a
                // cancelled shot, is dropped. Otherwise the bitmap is saved under a
                // millisecond-timestamp name and added to the shared list.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    Log.e("图片1", "图片1==" + data.getExtras().get("data"));
                    FileUtils.saveBitmap(bm, fileName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(new File(Contanls.IMG_PAHT, fileName + ".JPEG").getPath());
                    Bimp.tempSelectBitmap.add(takePhoto);
                    Log.e("图片1", "hhhhhhhhh==" + takePhoto);
                }
                break;
        }
        // Result code 220 comes from the organisation editor. An empty answer or the placeholder
        // restores the grey placeholder; anything else is shown in the darker colour.
        if (220 == resultCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("content");
                    Log.e("content", "content==" + content);
                    if ("".equals(content) || "请输入辅导机构".equals(content)) {
                        tv_yph_organization.setText("请输入辅导机构");
                        tv_yph_organization.setTextColor(getResources().getColor(R.color.hui_03));
                    } else {
                        tv_yph_organization.setText(content);
                        tv_yph_organization.setTextColor(getResources().getColor(R.color.hui_04));
                    }
                }
                super.onActivityResult(220, 200, data);
            }
        }
    }

    /**
     * Runs CommInterface.uploadFile on a new thread so the transfer stays off the main thread. Its
     * results come back through mHandler.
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
     * Fetches a temporary token into temptoken. With pic 4 it also continues the picture chain by
     * uploading item upPicA - 1; other values only refresh the token.
     */
    private void getlinshitoken(final int pic) {

        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.works.example/member/token/temp", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        JSONObject Object = jsonObject.getJSONObject("entities");
                        temptoken = Object.getString("token");

                        // Example: with three pictures and upPicA at 2, the second picture is
                        // uploaded with msgWhat 3, the arg1 value that mHandler treats as a
                        // picture result.
                        if (4 == pic) {
                            Log.e("==", "upPicA=0=" + upPicA);
                            Log.e("==", "size==" + Bimp.tempSelectBitmap.size());
                            Log.e("==", "paht==" + Bimp.tempSelectBitmap.get(upPicA - 1).getImagePath());
                            // A picture whose stored path is empty is not uploaded.
                            if (!"".equals(Bimp.tempSelectBitmap.get(upPicA - 1).getImagePath())) {
                                try {
                                    Log.e("==", "upPicA=1=" + upPicA);
                                    if (upPicA <= Bimp.tempSelectBitmap.size()) {
                                        Log.e("==", "upPicA=2=" + upPicA);
                                        upload(1, "https://api.works.example/upload?type=", Bimp.tempSelectBitmap.get(upPicA - 1).getImagePath(), 3, "&temptoken=" + temptoken + "&image=" + 1);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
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
                dialogView.dimissWaitDialog();
            }
        });
    }

    private void showPopupWindow(View parent) {
        // Built once with the full-screen layout. initPop binds the progress views only at this
        // point.
        if (popWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_up_works, null);
            popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        // 设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The popup is not focusable, so it does not take key focus from the screen.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE 总是调整屏幕的大小
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示popWindow窗口
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void initPop(View view) {
        tv_upvoide = (TextView) view.findViewById(R.id.tv_upvoide);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        loading = (TasksCompletedView) view.findViewById(R.id.loading);
        // The close icon re-enables release and asks whether to abandon the upload.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tv_release.setClickable(true);
                showDialog();
            }
        });
    }

    /**
     * 放弃上传弹出框
     */
    public void showDialog() {
        // Choosing 放弃 cancels a running transfer, closes the popup and the dialog, and finishes
        // the screen. 稍后再说 only closes the dialog and lets the upload continue.
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("是否放弃上传作品？")
                .setItems(new String[]{"放弃"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 放弃
                                if (!isUploadings) {
                                    handler.cancel();
                                }
                                tv_release.setClickable(true);
                                popWindow.dismiss();
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                })
                .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * 作品发布,非wifi网络状态弹出框
     */
    public void showDialog6() {
        // Confirmation shown off WIFI for a new release. Choosing 保存 applies the double-click
        // guard again and then runs getData.
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("当前为非WIFI状态,是否保存！")
                .setItems(new String[]{"保存"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (isFastDoubleClick()) {
                                    ToastHelper.showToast(context, "点太快了,还没反应过来！", Toast.LENGTH_LONG);
                                } else {
                                    if ("继续上传".equals(tv_release.getText())) {
                                        tv_release.setClickable(true);
                                        if (!isUploadings) {
                                            handler.cancel();
                                        }
                                    }
                                    getData();
                                }
                                break;
                        }
                    }
                })
                .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * 自媒体上传接口，非wifi网络状态弹出框
     */
    public void showDialog7() {
        // Confirmation for uploading off WIFI. Choosing 上传 sets mobileUploadAllowed so that
        // uploadVideo's progress callback lets the transfer continue; 稍后再说 clears it again.
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("当前为非WIFI状态,是否继续上传！")
                .setItems(new String[]{"上传"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 上传
                                mobileUploadAllowed = 1;
                                getData();
                                break;
                        }
                    }
                })
                .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobileUploadAllowed = 0;
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();

    }

    private void upVoide(String filePath) {

        // uploads is set first so that the getUploadSize answer starts the Upload thread.
        uploads = 1;
        String md5;
        try {
            // The MD5 of the whole file identifies it to the server. The hash and the path are
            // stored in shared preferences and read back, so later polls and uploadVideo use the
            // same code.
            md5 = MD5Util.getFileMD5String(new File(filePath));
            MySharepreferences.putString(context, "md5", "md5", md5);
            MySharepreferences.putString(context, "filPath", "filPath", filePath);
            Log.e("11111111: ", "md5=1111=" + md5);
            getUploadSize(MySharepreferences.getString(context, "md5", "md5"));
        } catch (IOException e) {
            // If the file cannot be read, the progress popup closes and release is re-enabled.
            e.printStackTrace();
            popWindow.dismiss();
            tv_release.setClickable(true);
            ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    public static boolean isFastDoubleClick() {

        // Example: clicks at 1000 and 1300 ms are 300 ms apart, so it returns true and
        // lastClickTime stays at 1000. A click at 1600 is 600 ms after that, so it returns false
        // and stores 1600. Two clicks in the same millisecond give 0 and count as not fast.
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        if (0 < timeD && timeD < 500) {

            return true;

        }

        lastClickTime = time;

        return false;
    }

    /**
     * 获取已上传视频大小
     *
     * @param code MD5视频暗码
     */
    public void getUploadSize(String code) {
        // Asks the server how many bytes of the file with this MD5 it already holds. Answer "0"
        // stores that count in size and sets resume to 1. Answer "1" sets resume to 0 and leaves
        // size unchanged.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("code", code);
        sClient.doPost("https://api.works.example/query/video/uploaded", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG, content);
                Gson gson = new Gson();
                try {
                    QueryCodeResult result = gson.fromJson(content, QueryCodeResult.class);
                    if (result.getSuccess().equals("0")) {
                        size = result.getEntities().getSize();
                        if (sizeBaselineSet == 0) {
                            sizeBaselineSet = 1;
                            sizeTwo = size;
                            Log.e(LOG_TAG, "sizeTwo==" + sizeTwo);
                        }
                        Log.e(LOG_TAG, "==result" + size);
                        resume = 1;
                    } else if (result.getSuccess().equals("1")) {
                        resume = 0;
                    }


                    // uploads is 1 only between upVoide and the start of the transfer, so only
                    // that call starts an Upload thread. Calls from TimeCount just update size.
                    if (1 == uploads) {
                        if (sizeBaselineSet == 0) {
                            sizeBaselineSet = 1;
                            sizeTwo = size;
                            Log.e(LOG_TAG, "sizeTwo==" + sizeTwo);
                        }
                        upload = new Upload(filPath);
                        upload.start();
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                Log.e(LOG_TAG, error);
            }
        });

    }

    /**
     * 检查网络连接是否正常
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true if any network reported by ConnectivityManager is connected. Returns false
        // when the service or the list of networks is missing.
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 上传视频文件
     *
     * @param context   上下文
     * @param videoPath 视频文件地址
     */
    public void uploadVideo(final Context context, String videoPath) {
        // Runs on an Upload thread. The URL carries the token, the stored MD5 as code, and the
        // resume flag, so the server can append to the bytes it already has.
        uploadUrl = "https://api.works.example/uploadext?type=1&temptoken=" + temptoken + "&vedio=1&code="
                + MySharepreferences.getString(context, "md5", "md5") + "&resume=" + resume;

        RequestParams params = new RequestParams();

        File file = new File(videoPath);
        String pathname = getFileName(videoPath);
        Log.e("pathname: ", "pathname==" + pathname);
        Log.e("22222222: ", "md5=22222=" + MySharepreferences.getString(context, "md5", "md5"));

        try {
            InputStream is;
            is = new FileInputStream(file);
            // The stream skips the bytes the server already holds, and the body length is the
            // remainder. For example, a 100 MB file with 40 MB on the server sends only the last
            // 60 MB.
            is.skip(size);
            Log.e("size: ", "size==" + size);
            long filesize = file.length();
            Log.e("filesize: ", "filesize==" + filesize);
            long length = filesize - size;
            params.addBodyParameter("file", is, length, pathname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        // Responses are cached for 10000 ms.
        http.configCurrentHttpCacheExpiry(10000);
        // The returned handler is the object that the cancel calls elsewhere act on.
        handler = http.send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.e("onStart===== ", "onStart");
                uploads = 0;
                tv_release.setClickable(false);
                // A resumed upload leaves the progress ring where it was; only a fresh upload
                // resets it to 0.
                if (0 >= size) {
                    loading.setProgress(0);
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Off connection type 1 without the user's consent, the transfer is cancelled and
                // the consent dialog is shown.
                if (1 != StringUtil.getConnectedType(YphMyReleaseActivity.this) && 0 == mobileUploadAllowed) {
                    handler.cancel();
                    tv_release.setClickable(true);
                    showDialog7();
                } else if (isUploading) {
                    isUploadings = false;

                    Log.e("isUploading==111=== ", "upload: " + (size + current) + "/" + (size + total));

                    // Progress counts bytes already on the server. With size 40 MB, total 60 MB
                    // and current 30 MB, the ratio is 70 / 100, so the ring shows 70 percent.
                    loading.setProgress((int) ((double) (size + current) / (size + total) * 100));
                    Log.e("==", "视频上传进度==" + (int) ((double) (size + current) / (size + total) * 100));
                    // Remaining time is the bytes left divided by the bytes moved since the
                    // previous callback, so the figure is in callback intervals. For example,
                    // 3,000,000 bytes left at 50,000 per step gives 60, shown as 01:00. When
                    // either value is 0, the last text stays.
                    previousLastBytes = lastBytes;
                    lastBytes = current;
                    bytesSinceLast = lastBytes - previousLastBytes;
                    bytesRemaining = total - current;
                    if (0 != bytesRemaining && 0 != bytesSinceLast) {
                        secondsRemaining = (int) (bytesRemaining / bytesSinceLast);
                        time = secToTime(secondsRemaining);

                        tv_upvoide.setVisibility(View.VISIBLE);
                        tv_upvoide.setText("视频上传剩余时间 \n" + time);
                    }
                } else {
                    // Progress reported with isUploading false is only logged.
                    Log.e("isUploading==222=== ", "reply: " + current + "/" + total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("onSuccess===== ", "reply: " + responseInfo.result);
                // size goes back to 0 so that a later upload starts from the beginning of its
                // file.
                isUploadings = true;
                size = 0;
                try {
                    JSONObject dataJsonObject = new JSONObject(responseInfo.result);
                    if (dataJsonObject.getInt("success") == 0) {
                        JSONObject jsonObject = dataJsonObject.getJSONObject("entities");
                        Log.e("type===== ", type + "");
                        // For video works, the response's resource, screenshot and vedioId are
                        // stored, and putSaveVideo then submits the video id with the form fields.
                        if (1 == type) {
                            // resource : 视频地址 screenshot : 视频截图 vedioId : 视频id
                            String resource = jsonObject.getString("resource");
                            String screenshots = jsonObject.getString("screenshot");
                            String videoIds = jsonObject.getString("vedioId");
                            Log.e("resource == ", "resource==" + resource + "--screenshot==" + screenshot + "----videoId==" + videoId);
                            tv_upvoide.setVisibility(View.GONE);

                            resourceVedio = resource;
                            screenshot = screenshots;
                            videoId = videoIds;
                            popWindow.dismiss();
                            Log.e("type===== ", type + resourceVedio + "==resourceVedio\t\t" + videoId + "==videoId");
                            try {
                                putSaveVideo(videoId);
                            } catch (Exception e) {
                                ToastHelper.showToast(YphMyReleaseActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                        // For type 2, the resource is stored as music and message 10010 is posted.
                        if (2 == type) {
                            String resource = jsonObject.getString("resource");
                            resourceMusic = resource;
                            Message message = new Message();
                            message.what = 10010;
                            mHandler.sendMessage(message);
                        }
                        popWindow.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("onFailure===== ", error.getExceptionCode() + ":" + msg);

                // Failure is reported as message 933 on the main thread, which sets the screen up
                // for 继续上传.
                Message message = new Message();
                message.what = 933;
                mHandler.sendMessage(message);

            }
        });

    }

    public String getFileName(String pathandname) {
        // Example: a path ending in /a.mp4 gives a.mp4, and a path without a slash gives null.
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1);
        }
        return null;
    }

    /**
     * The running transfer from uploadVideo. The abandon, retry, poll and destroy paths cancel it.
     */
    private HttpHandler handler;
    /**
     * Byte counters carried from one progress callback to the next for the time estimate.
     */
    private long lastBytes = 0;
    private long previousLastBytes = 0;
    private long bytesSinceLast = 0;
    private long bytesRemaining = 0;
    private int secondsRemaining = 0;
    private String time = "";
    /**
     * Starts at 1 and rises by one for each part added. For picture works, every part is in when
     * it reaches the number of pictures plus 1.
     */
    private int counts = 1;

    /**
     * Thread that checks the network and then either posts 933 or runs uploadVideo with its path.
     * getUploadSize and TimeCount2 start it.
     */
    public class Upload extends Thread {
        String filpath;

        public Upload(String filpath) {
            this.filpath = filpath;
        }

        @Override
        public void run() {
            super.run();
            // Two checks: any connected network through isNetworkAvailable, then
            // ConnectionDetector. Failing either one posts 933, so the screen offers 继续上传.
            ConnectionDetector cd = new ConnectionDetector(YphMyReleaseActivity.this);
            if (!isNetworkAvailable(YphMyReleaseActivity.this)) {
                mHandler.sendEmptyMessage(933);
            } else if (cd.isConnectingToInternet()) {
                try {
                    uploadVideo(YphMyReleaseActivity.this, filpath);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                mHandler.sendEmptyMessage(933);
            }
        }
    }

    /**
     * 定时检查服务器已上传的视频大小
     */
    class TimeCount extends CountDownTimer {
        /**
         * One-shot 5-second timer. Ticks are ignored, and all the work happens in onFinish.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When offline, the transfer is cancelled, release is re-enabled and polling stops.
            if (!isNetworkAvailable(YphMyReleaseActivity.this)) {
                ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
                handler.cancel();
                tv_release.setClickable(true);
            } else if (sizeTwo >= size) {
                // While the server size has not grown past sizeTwo, the size is queried again and
                // another 5-second wait starts. The query is asynchronous, so each check compares
                // the answer from an earlier round.
                Log.e(LOG_TAG, "33sizeTwo==" + sizeTwo);
                Log.e(LOG_TAG, "33size==" + size);
                try {
                    getUploadSize(MySharepreferences.getString(context, "md5", "md5"));
                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                }
                times = new TimeCount(5000, 1000);// 构造CountDownTimer对象
                times.start();// 开始计时

            } else if (0 == ifa) {
                // Growth seen for the first time: sizeTwo takes the new size and a 1-second
                // TimeCount2 restarts the upload. For example, with sizeTwo at 40 MB and a reply
                // of 45 MB, sizeTwo becomes 45 MB and the upload resumes from byte 45 MB.
                ifa = 1;
                sizeTwo = size;
                times2 = new TimeCount2(1000, 1000);
                times2.start();
                Log.e(LOG_TAG, "22sizeTwo==" + sizeTwo);
                Log.e(LOG_TAG, "22size==" + size);
            } else {
                Log.e(LOG_TAG, "11sizeTwo==" + sizeTwo);
                Log.e(LOG_TAG, "11size==" + size);
                if (sizeTwo < size) {
                    sizeTwo = size;
                    times2 = new TimeCount2(1000, 1000);
                    times2.start();

                } else {
                    // No growth on a later round, so another 5-second wait starts.
                    times = new TimeCount(5000, 1000);// 构造CountDownTimer对象
                    times.start();// 开始计时
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

        }
    }

    /**
     * 1s
     */
    class TimeCount2 extends CountDownTimer {
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Marks the request as a resume and starts a new Upload thread, which skips the
            // current size in bytes.
            resume = 1;
            upload = new Upload(filPath);
            upload.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }
    }

    public static String secToTime(int time) {
        // Examples: 75 gives 01:15. 3725 is 62 minutes, so it becomes 1 hour 2 minutes 5 seconds,
        // shown as 01:02:05. From 360000 seconds (100 hours) upward the result is capped at
        // 99:59:59, and 0 or less gives 00:00.
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits, so 7 becomes 07. Values of 10 and above, and negative values,
        // are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 创建新的作品
     */
    private void getNewWork() {
        // Picture works already show their own counter dialog, so only the other types show the
        // publishing dialog.
        if (3 != type) {
            try {
                dialogView.dimissWaitDialog();
                dialogView.showWaitProgerssDialog(true, "发布中！");
            } catch (Exception e) {
                ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
            }

        }
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        // Creates the work record from the cover path, activity, name, class and description.
        // Empty values are sent as they are.
        baseRequest.put("cover", icon);
        baseRequest.put("activityId", activityId);
        baseRequest.put("worksName", worksName);
        baseRequest.put("classId", classId);
        baseRequest.put("description", description);

        sClient.doPost("https://api.works.example/selfmediaworks/new", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {

                        JSONObject Object = jsonObject.getJSONObject("entities");
                        // The new id is stored in worksId before any part is added, because
                        // getMediaWorks reads it.
                        worksId = Object.getString("worksId");
                        // The next step depends on type. A video adds the uploaded video as action
                        // 3. Pictures start the token-and-upload chain with pic 4. Other types
                        // except 2 add the description as text with action 1.
                        if (1 == type) {
                            try {
                                getMediaWorks(3, "", "", videoId);
                            } catch (Exception e) {
                                ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (2 != type) {
                                if (3 == type) {
                                    try {
                                        getlinshitoken(4);
                                    } catch (Exception e) {
                                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    try {
                                        getMediaWorks(1, description, "", "");
                                    } catch (Exception e) {
                                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    } else {
                        tv_release.setClickable(true);
                        ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    tv_release.setClickable(true);
                    dialogView.dimissWaitDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // An error of 403 opens a re-login dialog.
                if ("403".equals(error)) {
                    tv_release.setClickable(true);
                    dialog1 = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("亲,您的账号已在其它地方登录！")
                            .setItems(new String[]{"重新登录"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling overwrites the stored login values through
                                    // SaveData.saveData.
                                    SaveData.saveData(context, "", "", "", "false", "1", "", "", "", "");
                                }
                            })
                            .setCancelable(false).show();
                }
                dialogView.dimissWaitDialog();
            }
        });
    }

    private AlertDialog dialog1;

    /**
     * 添加作品的多媒体
     */
    private void getMediaWorks(final int action, final String content, String resource, String videoId) {
        // Adds one part to worksId. Action 1 sends content, 2 sends a resource path, 3 sends a
        // video id, and any other value is sent as action 4 with no extra field.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("worksId", worksId);
        if (1 == action) {
            baseRequest.put("action", "1");
            baseRequest.put("content", content);
        } else if (2 == action) {
            baseRequest.put("action", "2");
            baseRequest.put("resource", resource);
        } else if (3 == action) {
            baseRequest.put("action", "3");
            baseRequest.put("videoId", videoId);
        } else {
            baseRequest.put("action", "4");
        }

        Log.e("==", "action==" + action);
        sClient.doPost("https://api.works.example/selfmediaworks/part/new", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        JSONObject Object = jsonObject.getJSONObject("entities");
                        String partId = Object.getString("partId");
                        Log.e(LOG_TAG, "partId==" + partId);
                        // For picture works, each success either finishes or moves on. With 3
                        // pictures, counts reaches 2 and then 3, and each time upPicA advances and
                        // a fresh token is fetched for the next picture. At 4, messages 3000 and
                        // 500 run putWorksID and clear the pictures.
                        counts++;
                        if (3 == type) {

                            if (counts == Bimp.tempSelectBitmap.size() + 1) {
                                Message message = new Message();
                                message.what = 3000;
                                mHandler.sendMessage(message);
                                dialogView.dimissWaitDialog();
                                Message message2 = new Message();
                                message2.what = 500;
                                mHandler.sendMessage(message2);
                            } else {
                                upPicA++;
                                getlinshitoken(4);
                            }

                        } else {
                            // Non-picture works have a single part, so 3000 is posted at once.
                            Message message = new Message();
                            message.what = 3000;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    tv_release.setClickable(true);
                    Log.e(LOG_TAG + "解析失败", e + "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                tv_release.setClickable(true);
                Log.e(LOG_TAG + "响应失败", error);
            }
        });
    }

    /**
     * 完成自媒体作品上传
     */
    private void putWorksID() {
        // Marks the work ready by posting to a path that ends in worksId.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request", "worksId==" + worksId);
        sClient.doPost("https://api.works.example/selfmediaworks/ready/" + worksId, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Success is only logged; the screen stays open.
                    if (jsonObject.getInt("success") == 0) {
                        Log.e("111", "完成自媒体作品上传调用接口");
                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    dialogView.dimissWaitDialog();
                    e.printStackTrace();
                    tv_release.setClickable(true);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                tv_release.setClickable(true);
                dialogView.dimissWaitDialog();
            }
        });
    }


    /**
     * 保存作品视频
     */
    private void putSaveVideo(final String videoId) {
        // Sends the uploaded video id with the name, the description, the teacher as counselor,
        // and the organisation.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("videoId", videoId);
        baseRequest.put("worksName", worksName);
        baseRequest.put("description", description);
        baseRequest.put("counselor", teacher);
        baseRequest.put("organization", organization);


        sClient.doPost("https://api.works.example/training/video", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        Log.e("111", "完成自媒体作品上传调用接口");
                        ToastHelper.showToast(context, "作品发布成功！", Toast.LENGTH_LONG);
                        Intent intent = new Intent();
                        intent.putExtra("ifs", 1);
                        // Returns result code 6001 with ifs set to 1 to the caller before the
                        // screen closes.
                        setResult(6001, intent);
                        finish();
                        tv_release.setClickable(true);
                        dialogView.dimissWaitDialog();
                    } else {
                        ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    dialogView.dimissWaitDialog();
                    e.printStackTrace();
                    tv_release.setClickable(true);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                tv_release.setClickable(true);
                dialogView.dimissWaitDialog();
            }
        });
    }

    /**
     * 已选图片的网格适配器
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        /**
         * Adapter over the static Bimp.tempSelectBitmap. It reads the list directly, so changes
         * show up on the next refresh.
         */
        private LayoutInflater inflater; // 视图容器
        private boolean shape;
        private int selectedPosition = -1;// 选中的位置

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * One cell per picture plus the add cell until 9 pictures are selected, then exactly 9.
         * For example, 4 pictures give 5 cells with the add icon last.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at index size is the add cell; every other cell shows its stored bitmap.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
            } else {
                Log.e("arg2", "图片路径=1=----" + Bimp.tempSelectBitmap.get(position).getBitmap());
                try {
                    Bitmap bm = Bimp.tempSelectBitmap.get(position).getBitmap();
                    holder.image.setImageBitmap(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Main-thread handler for loading(): message 1 refreshes picadapter.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        picadapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Background loop that raises Bimp.max by one per step until it equals the list size,
         * posting a refresh at each step and once more at the end. Starting from max 2 with 5
         * pictures, that is four refreshes.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Main-thread dispatcher for background results. The switch reads what, and the checks after
     * it read arg1 and what separately, so one message can trigger both a case and a later branch.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages 333 and 444 show the cover from icon or cover_pic, or the no-picture
                // drawable when the path is empty. Message 444 also copies cover_pic into icon so
                // that it is submitted.
                case 333:
                    if ("".equals(icon)) {
                        String pathstring = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover.setTag(pathstring);
                        ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_imag_pic);
                    } else {
                        String pathstring = "https://api.works.example" + icon;
                        iv_cover.setTag(pathstring);
                        ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_imag_pic);
                    }
                    break;
                case 444:
                    if ("".equals(cover_pic)) {
                        String pathstring = "drawable://" + R.drawable.icon_no_pic;
                        iv_cover.setTag(pathstring);
                        ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_imag_pic);
                    } else {
                        String pathstring = "https://api.works.example" + cover_pic;
                        Log.e("图片11111", "--------cover_pic=" + cover_pic);
                        iv_cover.setTag(pathstring);
                        ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_imag_pic);
                        icon = cover_pic;
                    }
                    break;
                // Resets the picture state shared with other screens and re-enables release.
                case 500:
                    tv_release.setClickable(true);
                    resourceIds = "";
                    imageIdList.clear();
                    temptokenList.clear();
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    break;
                // Sent once all parts of a work are added; it marks the work ready.
                case 3000:
                    try {
                        putWorksID();
                    } catch (Exception e) {
                        ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
            }

            // A picture upload has finished. The counter shows upPicA out of the total, and the
            // returned path is attached as action 2, whose success moves the chain on.
            if (msg.arg1 == 3) {
                String picUrl = msg.getData().getString("picurl");
                String resourceId = msg.getData().getString("resourceId");
                String fileurl = msg.getData().getString("fileurl");
                Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl + "--------resourceId=" + resourceId);
                dialogView.dimissWaitDialog();
                dialogView.showWaitProgerssDialog(true, "图片正在上传(" + upPicA + "/" + Bimp.tempSelectBitmap.size() + ")");

                Log.e("图片设置", "--------imageIdList=" + imageIdList.toString());
                pathImage = picUrl;
                try {
                    getMediaWorks(2, "", picUrl, "");
                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            // These come from the list requests after a successful parse and open the matching
            // dropdown.
            if (msg.what == 222) {
                showWindow(tv_works_classify, groups, 0);
            }

            if (msg.what == 555) {
                showWindowTwo(tv_works_huodong, groupsTwo, 1);
            }

            // A cover upload has finished. An empty URL shows the local file with a failure toast.
            // Otherwise the server path goes into icon while the view keeps showing the local
            // file.
            if (msg.arg1 == 1) {
                String picUrl = msg.getData().getString("picurl");
                mProgressBarPro1.setVisibility(View.GONE);
                String fileurl = msg.getData().getString("fileurl");
                Log.e("图片设置", "picUrl=" + picUrl + "--------fileurl=" + fileurl);
                String pathstring = ImageDownloader.Scheme.FILE.wrap(fileurl);// 前缀
                if (null == picUrl || "".equals(picUrl)) {
                    iv_cover.setTag(pathstring);
                    ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_head_pic);
                    ToastHelper.showToast(context, "图片上传失败", Toast.LENGTH_LONG);
                } else {
                    iconFromUpload = 1;
                    icon = picUrl;// pic_url
                    iv_cover.setTag("https://api.works.example" + picUrl);
                    ImageLoader.getInstance().displayImage(pathstring, iv_cover, LAppLication.options_head_pic);
                }
            }
            // Upload failure: the popup closes, release is re-enabled, the label changes to 继续上传,
            // and continues is set so that getData resumes instead of starting over.
            if (msg.what == 933) {
                isUploadings = true;
                tv_release.setClickable(true);
                Log.e("网络判断1", "isNetwork==" + isNetworkAvailable(YphMyReleaseActivity.this));
                ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_LONG);
                popWindow.dismiss();
                tv_release.setText("继续上传");
                continues = 1;
            }
        }

    };

    public void initGridView() {
        // Builds the bottom picker and the picture grid. Tapping the outer area or cancel only
        // dismisses the picker.
        pop = new PopupWindow(YphMyReleaseActivity.this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);


        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera result comes back under TAKE_PICTURE, and the album result under
                // IMAGE_OPEN.
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(YphMyReleaseActivity.this, AlbumActivity.class);
                startActivityForResult(intent, IMAGE_OPEN);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        mGridView = (GridView) findViewById(R.id.gv_pic);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        picadapter = new GridAdapter(this);
        // update starts the refresh loop before the adapter is attached to the grid.
        picadapter.update();
        mGridView.setAdapter(picadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The last cell opens the picker. Any other cell opens GalleryActivity with its
                // index under request code 123.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    Log.i("ddddddd", "----------");
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(YphMyReleaseActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(layout_pic_up, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(YphMyReleaseActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", arg2);
                    intent.putExtra("oppe", "1");
                    Log.i("arg2", "arg2==----" + arg2);
                    startActivityForResult(intent, 123);
                }
            }
        });

    }

    public void photo() {
        // Without an output location, the camera returns a small bitmap in the "data" extra, which
        // onActivityResult saves to a file.
        Intent open_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(open_camera, TAKE_PICTURE);

    }

    /**
     * Request code for the camera intent.
     */
    private static final int TAKE_PICTURE = 153;

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i++) {
            s.charAt(i);
        }
        return path;
    }

    /**
     * Last picture path set by the arg1 3 branch of mHandler.
     */
    private String pathImage;


    /**
     * 得到机构名称
     */
    public void getOragnization() {
        // Fills the organisation row with the name from the server, in the darker colour. A
        // failure code shows the server's message, and parse errors are ignored, leaving the
        // placeholder in place.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.works.example/training/getOrganizationBase", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, content);
                try {
                    Gson gson = new Gson();
                    OrganizateResult result = gson.fromJson(content, OrganizateResult.class);

                    // Only answer "0" fills the row; any other value shows the message instead.
                    if (result.getSuccess().equals("0")) {
                        tv_yph_organization.setText(result.getEntities().getRows().getOrganizationName());
                        tv_yph_organization.setTextColor(context.getResources().getColor(R.color.hui_04));
                    } else {
                        ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
            }
        });
    }

}
