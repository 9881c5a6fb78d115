/*
 * The activity is the app's home screen. It builds a four-tab sliding pager of fragments and a
 * header with icons for search, publishing, profile, messages and a live link, plus badge counts
 * for unread messages and new fans. onCreate checks connectivity, builds the views, fetches remote
 * configuration and wires clicks. onResume polls the badge counts again whenever SaveData holds a
 * login token at index 3. While logged in, the publish icon opens a popup to record or pick a
 * video; onActivityResult turns the result into a file path, checks its length and duration, and
 * passes it to the release screen.
 */
package com.prisadex.dodofans.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.HDFragment;
import com.prisadex.dodofans.fragment.SquareFragment;
import com.prisadex.dodofans.fragment.StarFragment;
import com.prisadex.dodofans.fragment.YPHFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.NetWorkState;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.PermissionsUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends BaseActivityNoSliding implements InformListener {

    /**
     * Scroll speed that starts at 5 and is replaced by the value from the configure response,
     * which is also written to preferences.
     */
    private int time = 5;
    private Button btn_refresh;
    private RelativeLayout rlayout_net;

    /**
     * Set only by the configure success callback, so it stays null until that response arrives and
     * the live icon does nothing before then.
     */
    private String urlString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);

        Intent intent = getIntent();
        intent.getDataString();

        // isNet binds the refresh button and the network banner and sets the button's listener, so
        // it has to run before any refresh click can be handled.
        isNet();
        initViews();
        configure();
        // registerListeners dereferences the image views assigned in initViews, so it must come
        // after it; swapping the two would throw a NullPointerException.
        registerListeners();
    }

    private AbSlidingTabView mAbSlidingTabView;
    /**
     * fragmentList and tabTexts are parallel lists: entry i of each describes the same tab, and
     * both are handed together to addItemViews.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();//存放页面
    private List<String> tabTexts = new ArrayList<String>();//存放标题
    private ImageView iv_photo;

    private ImageView iv_search;

    @Override
    protected void onResume() {
        super.onResume();
        // The token at index 3 of SaveData decides login state throughout the activity. Without
        // one, both badges are hidden so counts from an earlier session are not left showing.
        if (SaveData.getData(context)[3] != null
                && !"".equals(SaveData.getData(context)[3])) {
            getMessageNum();
        } else {
            tv_message_num.setVisibility(View.INVISIBLE);
            tv_person_num.setVisibility(View.INVISIBLE);
        }
        // A stored value of "1" is rewritten to "2" on the first resume, so later resumes find "2"
        // and skip the write; the null check covers a missing value.
        String firstlogin = MySharepreferences.getString
                (context, "firstlogin", "firstlogin");
        if (firstlogin != null) {
            if (firstlogin.equals("1")) {
                MySharepreferences.putString
                        (context, "firstlogin", "firstlogin", "2");
            }
        }
    }

    /**
     * Sends the stored token; the reply reaches setViewOnMessage only through onFinishRequest,
     * which matches this exact URL.
     */
    private void getMessageNum() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        sendRequest("https://api.service.example/message/getnew", baseRequest, false);
    }

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        if (url.equals("https://api.service.example/message/getnew")) {
            setViewOnMessage(content);
        }
    }

    /**
     * A "success" of 0 marks a good reply. The message badge shows msgcount + syscount and the
     * person badge shows fanscount. A missing key throws JSONException, which is logged, and the
     * badges keep their previous state.
     */
    private void setViewOnMessage(String content) {
        Log.e(LOG_TAG, content);
        JSONObject object;
        try {
            object = new JSONObject(content);
            if (object.getInt("success") == 0) {
                object = object.getJSONObject("entities");
                int count = object.getInt("msgcount");
                int syscount = object.getInt("syscount");
                int messagenum = count + syscount;
                int fanscount = object.getInt("fanscount");
                int personcount = fanscount;
                // Example: 3 + 4 = 7 shows "7" at size 8; 12 shows "12" at size 6; 150 shows "..."
                // and keeps whatever text size was set last. A negative sum matches no branch and
                // leaves the badge unchanged.
                if (messagenum == 0) {
                    tv_message_num.setVisibility(View.INVISIBLE);
                } else if (messagenum > 99) {
                    tv_message_num.setText("...");
                    tv_message_num.setVisibility(View.VISIBLE);
                } else if (messagenum < 10 && messagenum > 0) {
                    tv_message_num.setVisibility(View.VISIBLE);
                    tv_message_num.setText("" + messagenum);
                    tv_message_num.setTextSize(8);
                } else if (9 < messagenum && messagenum <= 99) {
                    tv_message_num.setVisibility(View.VISIBLE);
                    tv_message_num.setText("" + messagenum);
                    tv_message_num.setTextSize(6);
                }
                // The fan badge follows the same ranges as the message badge: 0 hides it, 1–9 uses
                // size 8, 10–99 uses size 6, and above 99 shows "...".
                if (personcount == 0) {
                    tv_person_num.setVisibility(View.INVISIBLE);
                } else if (personcount > 99) {
                    tv_person_num.setText("...");
                    tv_person_num.setVisibility(View.VISIBLE);
                } else if (personcount < 10 && personcount > 0) {
                    tv_person_num.setVisibility(View.VISIBLE);
                    tv_person_num.setText("" + personcount);
                    tv_person_num.setTextSize(8);
                } else if (9 < personcount && personcount <= 99) {
                    tv_person_num.setVisibility(View.VISIBLE);
                    tv_person_num.setText("" + personcount);
                    tv_person_num.setTextSize(6);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private ImageView iv_person;
    private ImageView iv_message;
    private TextView tv_message_num;
    private TextView tv_person_num;

    /**
     * Defaults to 1 and is replaced by the launching intent's extra in initViews; it is passed to
     * the login dialog on every protected click.
     */
    private int fragmentnum = 1;

    private ImageView iv_zb;

    @Override
    protected void initViews() {
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // A ViewPager keeps up to this many pages on each side of the current one alive, so with
        // four tabs every fragment stays created while swiping.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(4);
        //初始化每个Fragment
        Fragment sqFragment = new SquareFragment();
        // The square, activity and star fragments all receive this same Bundle instance holding
        // "sq"; the third tab gets its own Bundle holding "yph".
        Bundle bundle = new Bundle();
        bundle.putString("sq", "sq");
        tabTexts.add("广场");//填装文本
        sqFragment.setArguments(bundle);
        fragmentList.add(sqFragment);//填装Fragment
        Fragment hdFragment = new HDFragment();
        tabTexts.add("活动");
        hdFragment.setArguments(bundle);
        fragmentList.add(hdFragment);
        Fragment yphFragment = new YPHFragment();
        tabTexts.add("艺培荟");
        Bundle bundle4 = new Bundle();
        bundle4.putString("yph", "yph");
        yphFragment.setArguments(bundle4);
        fragmentList.add(yphFragment);
        Fragment stFragment = new StarFragment();
        tabTexts.add("星榜");
        stFragment.setArguments(bundle);
        fragmentList.add(stFragment);


        mAbSlidingTabView.setTabTextColor(context.getResources().getColor(R.color.tabTexts_color));//设置标题颜色
        mAbSlidingTabView.setTabSelectColor(context.getResources().getColor(R.color.db_text_color));
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
        mAbSlidingTabView.setBackgroundColor(Color.parseColor("#ffffff"));//设置背景
        //设置文本和Fragment
        mAbSlidingTabView.addItemViews(tabTexts, fragmentList);

        // Tab padding is applied after addItemViews, once the tabs exist.
        mAbSlidingTabView.setTabPadding(20, 8, 20, 8);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        // The login dialog is created once here and reused by every onClick branch that needs a
        // token.
        dialog_login = new Dialog_login(context);
        tv_message_num = (TextView) findViewById(R.id.tv_message_num);
        tv_person_num = (TextView) findViewById(R.id.tv_person_num);

        iv_zb = (ImageView) findViewById(R.id.iv_zb);

        // fragmentnum 3 selects pager index 2, the third tab, because the index is zero-based; any
        // other value leaves the default tab selected.
        fragmentnum = getIntent().getIntExtra("fragmentnum", 1);
        if (fragmentnum == 3) {
            mAbSlidingTabView.setCurrentItem(2);
        }

        if ("http://api.service.example".equals("http://uat2.service.example")) {
            ToastHelper.showToast(context, "你进入的是UAT网", Toast.LENGTH_LONG);
        }

        // Writes 1 under "ifoppe" in the "newRegisterActivity" preferences each time the views are
        // built.
        MySharepreferences.putInt(context, "newRegisterActivity", "ifoppe", 1);

        getpermiss();
    }

    /**
     * Asks for eight runtime permissions in one call. The outcome comes back through
     * onRequestPermissionsResult and ends in the permissionsResult callbacks.
     */
    private void getpermiss() {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().chekPermissions(this, permission, permissionsResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the platform's result to the same helper that started the check, which then
        // reports through permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Granting does nothing more; a refusal only shows a long toast, and the screen keeps working.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
            ToastHelper.showToast(context, "权限不通过,无法获取机构信息!", Toast.LENGTH_LONG);
        }
    };

    @Override
    protected void registerListeners() {
        // All five header icons are routed to this activity's onClick; the refresh button's
        // listener is set in isNet.
        iv_photo.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_zb.setOnClickListener(this);
    }

    private Dialog_login dialog_login;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                // isNet runs again, which also hides the banner once the network is back. When
                // logged in, it broadcasts ACTION_NAME with an extra and reloads the badges.
                if (isNet()) {
                    if (SaveData.getData(context)[3] != null
                            && !"".equals(SaveData.getData(context)[3])) {
                        Intent mIntent = new Intent(ACTION_NAME);
                        mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
                        //发送广播
                        context.sendBroadcast(mIntent);
                        getMessageNum();
                    } else {
                        tv_message_num.setVisibility(View.INVISIBLE);
                        tv_person_num.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.iv_search:
                Intent intent = new Intent(context, NewSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_photo:
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    showPopupWindowVoide(iv_photo);
                } else {
                    dialog_login.show(fragmentnum);
                    StarFragment.ifs = 1;
                }
                break;
            case R.id.iv_zb:
                // The live link opens only after configure has supplied a URL; it is shown through
                // a generic VIEW intent.
                if (urlString == null) {
                    break;
                }
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(urlString);
                intent2.setData(content_url);
                startActivity(intent2);
                break;
            case R.id.iv_person:
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent_person = new Intent(context, MyHomeActivity.class);
                    startActivity(intent_person);
                } else {
                    dialog_login.show(fragmentnum);
                    StarFragment.ifs = 1;
                }
                break;
            case R.id.iv_message:
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent_message = new Intent(context, Earth_Message.class);
                    startActivity(intent_message);
                } else {
                    dialog_login.show(fragmentnum);
                    StarFragment.ifs = 1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void inform(int fragmentnum) {
        if (fragmentnum == 4) {
            iv_photo.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time in milliseconds of the last back press that only showed the warning; 0 means the first
     * press always warns.
     */
    private long lastTounchKeyBack = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. Example: a press at 10000 stores 10000 and warns; a
        // press at 12000 gives a gap of 2000 and calls super; a press at 14000 gives 4000, so it
        // warns again and resets. The analytics agent's kill-process hook runs on the warning
        // press.
        if (System.currentTimeMillis() - lastTounchKeyBack > 3000) {
            lastTounchKeyBack = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出多粉", Toast.LENGTH_SHORT).show();
            MobclickAgent.onKillProcess(context);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Looks up the banner and refresh button on every call and sets the listener again. Returns
     * true only when NetWorkState reports the network enabled; otherwise the banner is shown.
     */
    public boolean isNet() {
        boolean ifNet = false;
        rlayout_net = (RelativeLayout) findViewById(R.id.rlayout_network);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(this);
        if (!NetWorkState.netIsEnable(this)) {
            rlayout_net.setVisibility(View.VISIBLE);
        } else {
            rlayout_net.setVisibility(View.GONE);
            ifNet = true;
        }
        return ifNet;
    }

    private boolean ifgetdata = true;
    /**
     * MIME filter for the gallery pick; PHOTO_ZOOM is that pick's request code, while recording
     * uses 111.
     */
    private static final String VIDEO_UNSPECIFIED = "video/*";
    private static final int NONE = 0;
    private static final int PHOTO_ZOOM = 2;  // 缩放
    private String LOG_TAG = "NewMainActivity";
    /**
     * 底部弹出框
     */
    private PopupWindow popWindowVoide;
    private TextView photographVoide;
    private TextView albumsVoide;
    private LinearLayout cancel;
    /**
     * Both folders sit under the external storage root, and videoPath is nested inside photoPath.
     */
    private String photoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/";
    private String videoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/video/";
    private RelativeLayout rlayout_pop;

    /**
     * The popup is inflated only on the first call; later calls reuse it. The labels set here
     * replace the ones from initPopVoide each time it is shown.
     */
    private void showPopupWindowVoide(View parent) {
        if (null == popWindowVoide) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
            popWindowVoide = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPopVoide(view);
        }
        photographVoide.setVisibility(View.VISIBLE);
        photographVoide.setText("现在拍摄视频");
        albumsVoide.setText("从手机中选择");
        popWindowVoide.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindowVoide.setFocusable(true);
        popWindowVoide.setOutsideTouchable(true);
        // A non-null background lets the popup respond to outside touches and the back key, so it
        // can be dismissed that way.
        popWindowVoide.setBackgroundDrawable(new BitmapDrawable());
        popWindowVoide.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowVoide.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds the popup's views. Tapping the outer layout or the cancel row only dismisses the
     * popup.
     */
    public void initPopVoide(View view) {
        rlayout_pop = (RelativeLayout) view.findViewById(R.id.rlayout_pop);
        photographVoide = (TextView) view.findViewById(R.id.photograph);
        albumsVoide = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);

        photographVoide.setText("拍摄视频");
        albumsVoide.setText("视频选择");

        rlayout_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindowVoide.dismiss();
            }
        });

        //拍摄视频
        photographVoide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismisses first, makes sure both folders exist, then creates a .nomedia marker
                // so the media scanner skips videoPath. Recording is limited to 300 seconds and
                // returns with request code 111. If the folder cannot be made or the marker throws
                // IOException, the camera is not launched.
                popWindowVoide.dismiss();
                // 如果该目录不存在，则创建
                isFolderExists(photoPath);
                if (isFolderExists(videoPath)) { // 如果该目录不存在，则创建

                    try {
                        File file = new File(videoPath, ".nomedia"); // 媒体文件
                        file.createNewFile();
                        // 创建拍摄视频的Intent
                        Intent intent_video = new Intent(
                                MediaStore.ACTION_VIDEO_CAPTURE);
                        // 限制时间
                        intent_video.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
                                300);
                        startActivityForResult(intent_video, 111);
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                }
            }
        });
        // 点击从相册选择
        albumsVoide.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View arg0) {
                // Prepares the folders in the same way as recording, then picks from the external
                // video collection. The result comes back under PHOTO_ZOOM.
                popWindowVoide.dismiss();
                // 如果该目录不存在，则创建
                isFolderExists(photoPath);
                if (isFolderExists(videoPath)) {
                    try {

                        File file = new File(videoPath, ".nomedia"); // 媒体文件
                        file.createNewFile();
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                null);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_UNSPECIFIED);
                        startActivityForResult(intent, PHOTO_ZOOM);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindowVoide.dismiss();
            }
        });
    }

    /**
     * 判断SD卡上的文件夹是否存在，不存在则创建
     */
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
     * Reset to "" at the start of every OK result, so an empty value later means no path was
     * found.
     */
    private String filPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {

        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ifgetdata = false;
                filPath = "";

                Log.e("-----", "data.getData()==" + data.getData());
                String datastring = data.getData() + "";
                if (datastring.startsWith("file://") && datastring.contains(".mp4")) {
                    filPath = datastring.substring(datastring.indexOf("/") + 2);
                    Log.e("-----", "filPath==" + filPath);
                } else {
                    // Any other URI is treated as a content URI and resolved through the resolver
                    // by reading the DATA column.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // 可以使用内容解析者对象，查询数据库的所有内容
                    ContentResolver contentResolver = getContentResolver();
                    // 读取query参数列表
                    String[] projections = {MediaStore.Images.Media.DATA};
                    /**
                     * uri 路径 ， selection 查询text的条件，
                     * selectionArgs?查询条件中占位符？所对应的值， sortOrder 排序的SQL语句
                     */
                    Cursor cursor = contentResolver.query(uri, projections, null, null, null);
                    // Only column 0 of the first row is used; the cursor is closed whether or not
                    // a row was found.
                    if (cursor != null && (cursor.moveToFirst())) {
                        // 获取文件路径，返回的字符串的sdcard卡下文件路径。
                        filPath = cursor.getString(0);

                        Log.e("-----", "filPath==" + filPath);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }


                Log.e("-----", "filPath.length()==" + (filPath == null ? 0 : filPath.length()));
                // An empty or null path ends handling quietly with no message.
                if ("".equals(filPath) || filPath == null) {

                } else {

                    try {
                        // Paths longer than 100 characters are rejected with the "encrypted video"
                        // toast and never opened.
                        if (100 < filPath.length()) {
                            ToastHelper.showToast(context, "上传视频已被加密！请保存到本地相册中再上传！", Toast.LENGTH_SHORT);

                        } else {
                            // 获取MediaPlayer实例
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            // 设置数据源
                            mediaPlayer.setDataSource(filPath);
                            // prepare must come before getDuration, because the player has no
                            // duration until it is prepared.
                            mediaPlayer.prepare();// 准备
                            mediaPlayer.getDuration();// 获取影片时长(毫秒)

                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(filPath);
                            media.getFrameAtTime();
                            media.release();

                            int duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                            Log.e("==", "视频时长==" + duration);

                            // The limit is 1000*60*5 + 10000 = 310000 ms, five minutes plus ten
                            // seconds. A 305000 ms clip goes on to the release screen; a 312000 ms
                            // clip gets the over-five-minutes toast.
                            if (1000 * 60 * 5 + 10000 > duration) {
                                // The release screen receives the path with type 1, activity 2 and
                                // ifs 1, and is started with request code 1006.
                                Intent intent = new Intent(context, WorkReleaseActivity.class);
                                Bundle sendBundle = new Bundle();
                                sendBundle.putString("filPath", filPath);
                                sendBundle.putInt("type", 1);
                                sendBundle.putInt("activity", 2);
                                sendBundle.putInt("ifs", 1);
                                sendBundle.putString("titleName", "视频作品-发布");

                                intent.putExtras(sendBundle);
                                startActivityForResult(intent, 1006);
                            } else {
                                ToastHelper.showToast(context, "上传视频不能超过五分钟！", Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        } else if (resultCode == RESULT_CANCELED) { // 如果用取消了选择
            ifgetdata = false;
        } else {
            // For any other result code, a gallery-pick request only clears ifgetdata.
            if (requestCode == PHOTO_ZOOM) {
                ifgetdata = false;
            } else if (resultCode == 0) {
                ifgetdata = false;
                ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_SHORT);
            }
        }

        // Result code 333 carries a "resource" path that opens the music release screen as type 2
        // and dismisses the music popup if one exists. The result is then passed to super again as
        // 333/444.
        if (333 == (resultCode)) {
            ifgetdata = false;

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Log.d("test", bundle.getString("resource"));
                Intent intent = new Intent(context, MyReleaseActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putString("filPath", bundle.getString("resource"));
                sendBundle.putInt("type", 2);
                sendBundle.putString("titleName", "音乐作品-发布");
                intent.putExtras(sendBundle);
                startActivity(intent);
                if (popWindowMusic != null) {
                    popWindowMusic.dismiss();
                }
            }
            super.onActivityResult(333, 444, data);
        }

        // Result code 6001 is passed up to super with its codes rewritten to 6001/1006.
        if (6001 == (resultCode)) {
            data.getExtras();

            super.onActivityResult(6001, 1006, data);
        }
    }

    /**
     * 底部弹出框
     */
    private PopupWindow popWindowPic;
    private TextView photographPic;
    private TextView albumsPic;

    /**
     * 底部弹出框
     */
    private PopupWindow popWindowMusic;
    private TextView photographMusic;
    private TextView albumsMusic;

    /**
     * 底部弹出框
     */
    private PopupWindow popWindowTwo;
    private TextView tv_modifyPic;
    private TextView tv_modifyVoide;

    private TextView tv_modifyMusic;

    /**
     * Action string of the refresh broadcast; a receiver must register this exact string to get
     * it.
     */
    private final String ACTION_NAME = "发送广播";


    /**
     * Posts an empty request. On success it reads the scroll speed, mobile-verify flag, coupon
     * flag, live URL and praise switch, and stores each int in preferences under matching names.
     * The URL is kept only in urlString. A missing key throws part-way through, so values read
     * before it are saved and later ones are not.
     */
    private void configure() {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        sClient.doPost("https://api.service.example/configure", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Log.e(LOG_TAG, content);
                try {
                    JSONObject json = new JSONObject(content);
                    // getString turns a numeric 0 into "0", so this check accepts a success field
                    // sent as either a number or a string.
                    if (json.getString("success").equals("0")) {
                        json = json.getJSONObject("entities");
                        time = json.getInt("index.v40.scroll.speed");
                        int mobile = json.getInt("v40.superbaby.enroll.verify.mobile");
                        int isyhj = json.getInt("organization.coupon.enabled");
                        MySharepreferences.putInt(context, "mobiles", "mobiles", mobile);
                        MySharepreferences.putInt(context, "time", "time", time);
                        MySharepreferences.putInt(context, "isyhj", "isyhj", isyhj);
                        urlString = json.getString("live.dodofans.com.url");
                        int dzswitch = json.getInt("app.switch.praise.me");
                        MySharepreferences.putInt(context, "dzswitch", "dzswitch", dzswitch);
                    } else {
                        ToastHelper.showToast(context, json.getString("message"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                Log.e(LOG_TAG, error);
                // Network or server failures are logged and shown to the user as a long toast with
                // the error text.
                ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
            }
        });
    }
}
