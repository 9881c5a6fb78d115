/*
 * Builds the publish screen. The video, photography, music, literature and search entries each
 * check for a stored session token first, and show a login prompt when there is none. When the
 * view is created with a token present, the fragment requests a temporary token. On success, and
 * only while the fragment is still alive, it opens the video source pop-up. Captured or picked
 * videos come back through onActivityResult, which resolves a local path, checks its length and a
 * playback duration under 310000 ms, and hands the path to MyReleaseActivity; a music result
 * (result code 333) is passed on the same way with type 2. Further helpers load pages of the
 * user's works into listDataTwo, open a work once the server reports it transcoded, or delete one,
 * with copyPosition choosing the work the pop-up acts on.
 */
package com.prisadex.dodofans.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.MyReleaseActivity;
import com.prisadex.dodofans.activity.SearchMyWorkActivity;
import com.prisadex.dodofans.adapter.MyWorksReleaseGridAdapter;
import com.prisadex.dodofans.model.MyWorksReleaseEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.CropMusic;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发布页面
 */

public class NewFaBuFragment extends BaseFragment implements OnClickListener {

    /**
     * Styled in initView: dark background and white title text, with the back arrow, left text,
     * right text and right icon all hidden.
     */
    private TitleLayout titleLayout;// 主题布局
    /**
     * Prefix joined to the tag of every Log.e call in the request callbacks, so their output can
     * be filtered together.
     */
    private String LOG_TAG = "NewFaBuFragment"; // log打印
    private View view;
    /**
     * Set to 1 when the user picks login from showDialog or from the 403 prompt in
     * getMyWorksRelease.
     */
    private int updata = 0;
    /**
     * Wait-progress dialog for the network requests; each request dismisses any earlier one before
     * showing it again, so only one spinner is on screen.
     */
    private DialogView dialogView;
    /**
     * Shared extras bundle; every launch site replaces it with a fresh Bundle before filling it,
     * so keys from an earlier launch never carry over.
     */
    private Bundle sendBundle;
    /**
     * Screen size copied from the application's display metrics in initView.
     */
    private int heightScreen;
    private int widthScreen;
    /**
     * Modify row of the works pop-up; initPop2 binds it and showPopupWindow_Two keeps it hidden.
     */
    private TextView tv_modify;
    /**
     * Backdrop of the video pop-up; a tap on it, outside the action rows, dismisses the pop-up.
     */
    private RelativeLayout rlayout_pop;
    /**
     * Cancel row of whichever pop-up was initialised last. initPopVoide, initPopMusic and initPop2
     * each overwrite it after attaching their own listener, and that listener stays on its own
     * view.
     */
    private LinearLayout cancel;
    /**
     * Video entry; it is also the anchor view when the video pop-up opens after the temporary
     * token arrives.
     */
    private ImageView iv_get_video;
    private GridView gv;

    private LinearLayout layout_music;
    private LinearLayout layout_voide;

    private LinearLayout layout_works_show;
    private LinearLayout layout_phone;
    private LinearLayout layout_my_ss;
    private PullToRefreshView lv_refresh;
    private int type = 0;
    /**
     * Paging sent to the works request: page numbers start at 1 with 6 works per page, and
     * deletion reloads with these same values.
     */
    private int page = 1;
    private int rows = 6;
    /**
     * Receives the whole of listDataTwo after each non-empty page and is told to redraw.
     */
    private MyWorksReleaseGridAdapter adapterTwo;
    /**
     * Works from all loaded pages in arrival order; copyPosition indexes into this list for both
     * view and delete.
     */
    private ArrayList<MyWorksReleaseEntity> listDataTwo = new ArrayList<MyWorksReleaseEntity>();
    private MyWorksReleaseEntity mEntityTwo;
    /**
     * Cleared to false when a picked result, a cancellation or a music result reaches
     * onActivityResult.
     */
    private boolean ifgetdata = true;
    private LinearLayout layout_text;
    /**
     * Lifecycle flag: 0 while the fragment lives, set to 1 in onDestroy so that a late
     * temporary-token response does not open the video pop-up.
     */
    private int closs = 0;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTabIndex(int index) {
    }

    /**
     * Inflates the layout without a parent. initView must run before registerListeners, because
     * the listeners are attached to views that initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_new_fabu_two, null);

        initView();

        registerListeners();

        return view;
    }

    /**
     * Looks up the entry views and styles the title bar. It then either requests a temporary
     * token, when a stored token exists, or shows the login prompt.
     */
    public void initView() {
        dialogView = new DialogView(context);
        // Reads the static display metrics held by the application class, so these values are only
        // as current as the last time that class filled them.
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;

        titleLayout = (TitleLayout) view.findViewById(R.id.top);
        titleLayout.getTopLayout().setBackgroundResource(R.color.new_color_4);
        titleLayout.getTitleTextView().setTextColor(Color.WHITE);
        titleLayout.getBackImageView().setVisibility(View.GONE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        // Only the title text stays visible; it reads 发布 (publish).
        titleLayout.getTitleTextView().setText("发布");

        iv_get_video = (ImageView) view.findViewById(R.id.iv_get_video);
        layout_music = (LinearLayout) view.findViewById(R.id.layout_music);
        layout_voide = (LinearLayout) view.findViewById(R.id.layout_voide);
        layout_phone = (LinearLayout) view.findViewById(R.id.layout_phone);
        layout_text = (LinearLayout) view.findViewById(R.id.layout_text);
        layout_my_ss = (LinearLayout) view.findViewById(R.id.layout_my_ss);

        // Index 3 of the stored data is the value sent as "token" in every request, and null or
        // empty means logged out. Any exception from reading it is printed, and the view is still
        // returned to onCreateView.
        try {
            if (SaveData.getData(context)[3] != null
                    && !"".equals(SaveData.getData(context)[3])) {
                getlinshitoken();
            } else {
                showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes taps on the entry views to onClick. It relies on initView having found every view,
     * since setOnClickListener on a missing view would throw.
     */
    private void registerListeners() {
        layout_voide.setOnClickListener(this);
        layout_music.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_text.setOnClickListener(this);

        iv_get_video.setOnClickListener(this);
        layout_my_ss.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates a plain instance with no arguments bundle attached.
     */
    public static Fragment newInstance() {
        NewFaBuFragment myFragment = new NewFaBuFragment();
        return myFragment;
    }

    /**
     * Each publish entry repeats the same token check before acting, so a logout while this screen
     * is open is noticed on the next tap rather than only at creation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Video goes through the pop-up, which offers recording with the camera or picking
            // from the gallery.
            case R.id.iv_get_video:
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    showPopupWindowVoide(iv_get_video);
                } else {
                    showDialog();
                }
                break;

            // 手机的点击
            case R.id.layout_phone:
                // Photography opens MyReleaseActivity directly with type 3. Request code 1006 is
                // the same one used for the literature and video launches.
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent1 = new Intent(context, MyReleaseActivity.class);
                    sendBundle = new Bundle();
                    sendBundle.putInt("type", 3);
                    sendBundle.putString("titleName","摄影作品-发布");
                    intent1.putExtras(sendBundle);
                    startActivityForResult(intent1, 1006);
                } else {
                    showDialog();
                }
                break;

            // 音乐的点击
            case R.id.layout_music:
                // Music opens its own pop-up, which offers only the pick-from-phone row.
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    showPopupWindowMusic(layout_music);
                } else {
                    showDialog();
                }
                break;

            // 文学的点击
            case R.id.layout_text:
                // Literature uses the same launch as photography, with type 4 and the literature
                // title.
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent1 = new Intent(context, MyReleaseActivity.class);
                    sendBundle = new Bundle();
                    sendBundle.putInt("type", 4);
                    sendBundle.putString("titleName", "文学作品-发布");
                    intent1.putExtras(sendBundle);
                    startActivityForResult(intent1, 1006);
                } else {
                    showDialog();
                }
                break;

            // 搜索我的作品
            case R.id.layout_my_ss:
                // Search uses a plain startActivity, so nothing comes back to onActivityResult.
                if (SaveData.getData(context)[3] != null
                        && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent = new Intent(context, SearchMyWorkActivity.class);
                    startActivity(intent);
                } else {
                    showDialog();
                }
                break;

            case R.id.back:
                finish();
                break;
            case R.id.left_textview:
                finish();
                break;
            default:
                break;
        }
    }

    private void finish() {

    }

    /**
     * 用户没有登录弹出提示框
     */
    public void showDialog() {
        // Built non-cancelable, so the back key and outside taps do not close it; only 立即登录 (log
        // in now, item index 0) or 稍后 (later) do. Choosing login sets updata and starts
        // LoginActivity with the extra up=1.
        dialog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                updata = 1;

                                Intent intent0 = new Intent(getActivity(),
                                        LoginActivity.class);
                                sendBundle = new Bundle();
                                sendBundle.putInt("up", 1);
                                intent0.putExtras(sendBundle);
                                startActivity(intent0);
                                break;

                            default:
                                break;
                        }
                    }
                }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it together with any
     * missing parents. Returns false when creation fails, for example when external storage cannot
     * be written.
     */
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);

        if (file.exists() || file.mkdirs()) {
            return true;
        } else {
            return false;
        }
    }

    // 选择视频弹出的pop
    private void showPopupWindowVoide(View parent) {
        // The pop-up and its views are inflated once and then reused; later calls only reset the
        // row texts and show it again.
        if (popWindowVoide == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pop_select_photo, null);
            popWindowVoide = new PopupWindow(view, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, true);
            // 设置数据
            initPopVoide(view);
        }
        // These labels replace the defaults from initPopVoide on every show: 现在拍摄视频 (record a
        // video now) and 从手机中选择 (choose from the phone).
        photographVoide.setVisibility(View.VISIBLE);
        photographVoide.setText("现在拍摄视频");
        albumsVoide.setText("从手机中选择");

        // The pop-up slides like an input method, takes focus, and gets a non-null background
        // drawable so that outside touches and the back key dismiss it.
        popWindowVoide.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindowVoide.setFocusable(true);
        popWindowVoide.setOutsideTouchable(true);
        popWindowVoide.setBackgroundDrawable(new BitmapDrawable());
        popWindowVoide.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred over the parent's window; the FILL_PARENT size makes it cover the whole
        // screen, so the backdrop catches taps outside the rows.
        popWindowVoide.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds the pop_select_photo views for the video pop-up. The backdrop and cancel rows only
     * dismiss it; the two action rows start camera capture or a gallery pick.
     */
    public void initPopVoide(View view) {
        rlayout_pop = (RelativeLayout) view.findViewById(R.id.rlayout_pop);
        photographVoide = (TextView) view.findViewById(R.id.photograph);
        albumsVoide = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        photographVoide.setText("拍摄视频");
        albumsVoide.setText("视频选择");

        rlayout_pop.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                popWindowVoide.dismiss();
            }
        });

        photographVoide.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Dismisses first, then makes sure the demo folder and its video subfolder exist.
                // Only the video folder's result decides whether capture goes ahead.
                popWindowVoide.dismiss();
                isFolderExists(photoPath);
                if (isFolderExists(videoPath)) {
                    File videoFloader;
                    try {
                        // Creates a .nomedia marker in the video folder, which tells media
                        // scanners to skip it. createNewFile returns false without error when the
                        // marker already exists; an IOException prints and skips the capture.
                        videoFloader = new File(videoPath, ".nomedia");
                        videoFloader.createNewFile();
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Asks the camera app to stop at 300 seconds. Camera apps may ignore this
                        // extra, so onActivityResult still checks the real duration. Request code
                        // 111 is not tested there; the result goes through the generic RESULT_OK
                        // handling.
                        intent.putExtra("android.intent.extra.durationLimit", 300);
                        startActivityForResult(intent, 111);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        albumsVoide.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                popWindowVoide.dismiss();

                isFolderExists(photoPath);
                if (isFolderExists(videoPath)) {
                    File videoFloader;
                    try {
                        videoFloader = new File(videoPath, ".nomedia");
                        videoFloader.createNewFile();

                        Intent flash = new Intent(Intent.ACTION_PICK, null);
                        flash.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_UNSPECIFIED);
                        startActivityForResult(flash, PHOTO_ZOOM);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {

                // Dismisses without starting anything, so onActivityResult is not called.
                popWindowVoide.dismiss();
            }
        });
    }

    // 选择音乐弹出的pop
    private void showPopupWindowMusic(View parent) {
        // Cached like the video pop-up: inflated on first use, then only re-labelled and shown.
        if (popWindowMusic == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pop_select_photo, null);
            popWindowMusic = new PopupWindow(view, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, true);
            // 设置数据
            initPopMusic(view);
        }
        // The camera row is hidden, so music can only be picked from files already on the device.
        photographMusic.setVisibility(View.GONE);
        albumsMusic.setText("从手机中选择");
        popWindowMusic.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindowMusic.setFocusable(true);
        popWindowMusic.setOutsideTouchable(true);
        popWindowMusic.setBackgroundDrawable(new BitmapDrawable());
        popWindowMusic.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowMusic.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Reuses the pop_select_photo layout; only the album row and cancel get listeners.
     */
    public void initPopMusic(View view) {
        photographMusic = (TextView) view.findViewById(R.id.photograph);
        albumsMusic = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);

        albumsMusic.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // CropMusic is started with request code 444. onActivityResult recognises its
                // answer by result code 333, not by this request code.
                Intent intent = new Intent(getActivity(), CropMusic.class);
                startActivityForResult(intent, 444);
                popWindowMusic.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                popWindowMusic.dismiss();
            }
        });

    }

    /**
     * One cached pop-up per purpose (works actions, music, video), each inflated on its first
     * show.
     */
    private PopupWindow popWindowTwo;
    private PopupWindow popWindowMusic;
    private PopupWindow popWindowVoide;

    private PopupWindow popWindowPic;
    private TextView albumsMusic, photographMusic;
    private TextView albumsPic, photographPic;
    private TextView albumsVoide, photographVoide;
    private TextView tv_modifyMusic, tv_modifyPic, tv_modifyVoide;
    private TextView albums;
    private TextView photograph;
    private static final int PHOTO_ZOOM = 2; // 调用本地相册
    private static final int NONE = 0;
    /**
     * MIME filter for the gallery pick, matching any video subtype.
     */
    private static final String VIDEO_UNSPECIFIED = "video/*";
    /**
     * Local path of the last chosen video. It is reset to empty at the start of each RESULT_OK
     * result, so a failed lookup cannot reuse an older path.
     */
    private String filPath = "";

    /**
     * Both folders sit under the external storage root and are created on demand before a capture
     * or pick.
     */
    private String photoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/";
    private String videoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/demo/video/";
    /**
     * dialog holds the login prompt and dialog1 the signed-in-elsewhere prompt; dialog1 is checked
     * so that a second 403 does not stack another prompt while the first is showing.
     */
    private AlertDialog dialog, dialog1;

    /**
     * Three independent checks run in order: the result-code branches when data is non-null, then
     * result code 333 from the music flow, then 6001. A video result becomes a local path, is
     * validated, and is passed to MyReleaseActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With null data this whole block is skipped, and only the result-code checks further down
        // still run.
        if (data != null) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    ifgetdata = false;
                    filPath = "";
                    Log.e("-----", "data.getData()==" + data.getData());
                    String filePath0 = "" + data.getData();
                    // Only file URIs that contain .mp4 take the string route. Other file URIs and
                    // all content URIs go through the MediaStore query.
                    if (filePath0.startsWith("file://") && filePath0.contains(".mp4")) {
                        String s = filePath0.substring(filePath0.indexOf("/") + 2);
                        filPath = s;
                        Log.e("-----", "filPath==" + filPath);
                    } else {
                        Uri uri = data.getData();
                        if (uri == null) {
                            return;
                        }
                        // Projects the DATA column, which holds the absolute file path for
                        // MediaStore items. A cursor with no rows leaves filPath empty, and
                        // nothing is published.
                        Cursor c = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                String filePath = c.getString(0);
                                filPath = filePath;
                                Log.e("-----", "filPath==" + filPath);
                            }
                            c.close();
                        }
                    }
                    Log.e("-----", "filPath.length()==" + (filPath == null ? 0 : filPath.length()));
                    if (!"".equals(filPath) && filPath != null) {
                        try {
                            // A path longer than 100 characters is rejected with a toast saying
                            // the video is protected and must be saved to the local album first.
                            if (100 < filPath.length()) {
                                ToastHelper.showToast(context, "上传视频已被加密！请保存到本地相册中再上传！", Toast.LENGTH_SHORT);
                                return;
                            }
                            // prepare reads the file synchronously to learn its duration. The
                            // retriever grabs a frame to check that the file decodes. A failure in
                            // either ends up in the catch clauses below, which only print the
                            // stack trace.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(filPath);
                            mediaPlayer.prepare();
                            mediaPlayer.getDuration();

                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(filPath);
                            media.getFrameAtTime();
                            media.release();

                            int duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                            Log.e("==", "视频时长==" + duration);
                            // 310000 ms is five minutes and ten seconds: a 299500 ms clip is
                            // published, while a 312000 ms clip gets the five-minute toast.
                            if (310000 > duration) {
                                // Extras for MyReleaseActivity: type 1 for video, plus the
                                // activity=2 and ifs=1 flags; request code 1006 matches the other
                                // publish launches.
                                Intent intent3 = new Intent(context, MyReleaseActivity.class);
                                Bundle sendBundle = new Bundle();
                                sendBundle.putString("filPath", filPath);
                                sendBundle.putInt("type", 1);
                                sendBundle.putInt("activity", 2);
                                sendBundle.putInt("ifs", 1);
                                sendBundle.putString("titleName", "视频作品-发布");
                                intent3.putExtras(sendBundle);
                                startActivityForResult(intent3, 1006);
                            } else {
                                ToastHelper.showToast(context, "上传视频不能超过五分钟！", Toast.LENGTH_SHORT);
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
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                ifgetdata = false;
                return;
            } else if (requestCode == PHOTO_ZOOM) {
                ifgetdata = false;

            } else {
                if (resultCode == getActivity().RESULT_CANCELED) {
                    ifgetdata = false;

                    ToastHelper.showToast(context, "你取消视频录制", Toast.LENGTH_SHORT);
                }
            }
        }

        // Result code 333 marks a music result whatever the request code. The resource extra is
        // the chosen file, published as type 2 through a plain startActivity.
        if (333 == resultCode) {
            ifgetdata = false;

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Log.d("test", bundle.getString("resource"));

                Intent intent3 = new Intent(context, MyReleaseActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putString("filPath", bundle.getString("resource"));
                sendBundle.putInt("type", 2);
                sendBundle.putString("titleName", "音乐作品-发布");
                intent3.putExtras(sendBundle);
                startActivity(intent3);
                if (popWindowMusic != null) {
                    popWindowMusic.dismiss();
                }
            }
            // Forwards to the superclass with request code 333 and result code 444.
            super.onActivityResult(333, 444, data);
        }

        // Forwards to the superclass as request 6001 with result 1006.
        if (6001 == resultCode) {
            data.getExtras();
            super.onActivityResult(6001, 1006, data);
        }
    }

    // 获取我的作品数据
    private void getMyWorksRelease(int page, int rows) {
        // Dismissing before showing keeps a single wait dialog when requests overlap.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);// 创建网络请求
        BaseRequest baseRequest = new BaseRequest();
        // Every request in this class sends the same base fields (app version, system version, API
        // version and the stored token); this one adds page and rows as strings.
        baseRequest
                .put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("rows", rows + "");
        baseRequest.put("page", page + "");
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e(LOG_TAG + "Request+查看我的自媒体作品", "page==" + page + "    rows==" + rows);
        sClient.doPost("https://api.mediaworks.example/member/selfmedia/works", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功+我的作品", content);
                dialogView.dimissWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // success 0 means the page was returned; any other value leaves the list
                    // unchanged and shows nothing.
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        JSONObject jObject = jsonObject.getJSONObject("entities");
                        jObject.getInt("total");
                        JSONArray rows = jObject.getJSONArray("rows");
                        // An empty page shows a toast saying there are no more works, and leaves
                        // the list and adapter untouched.
                        if (rows.length() == 0) {
                            ToastHelper.showToast(context, "亲，没有更多作品了！", Toast.LENGTH_SHORT);
                        }
                        if (rows.length() > 0) {
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject obj1 = rows.getJSONObject(i);
                                MyWorksReleaseEntity mEntity = new MyWorksReleaseEntity();
                                // Each row must carry all six keys. A missing key throws
                                // JSONException, which ends parsing mid-page: rows added before it
                                // stay in listDataTwo, but the adapter is not refreshed.
                                String cover = obj1.getString("cover");
                                mEntity.setCover(cover);

                                String forwardedCount = obj1.getString("forwardedCount");
                                // The server's forwarded count is stored as the share count, and
                                // praisedCount below as the praise count.
                                mEntity.setShareCount(forwardedCount);

                                String clickCount = obj1.getString("clickCount");
                                mEntity.setClickCount(clickCount);

                                int worksId = obj1.getInt("worksId");
                                mEntity.setWorksId(worksId);

                                String worksName = obj1.getString("worksName");
                                mEntity.setWorksName(worksName);

                                String praisedCount = obj1.getString("praisedCount");
                                mEntity.setPraiseCount(praisedCount);
                                listDataTwo.add(mEntity);
                            }
                            // Hands the whole accumulated list to the adapter, then triggers a
                            // redraw.
                            adapterTwo.setList(listDataTwo);
                            adapterTwo.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    dialogView.dimissWaitDialog();
                    Log.e(LOG_TAG + "解析失败", "" + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // A 403 error is read as the account being signed in elsewhere; the dialog1 check
                // keeps this to one prompt at a time.
                if (dialog1 == null || !dialog1.isShowing()) {

                    if ("403".equals(error)) {
                        dialog1 = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("亲,您的账号已在其它地方登录！")
                                .setItems(new String[]{"重新登录"}, new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                            case 0:
                                                // Re-login sets updata and opens LoginActivity with
                                                // no extras.
                                                updata = 1;
                                                Intent intent = new Intent(
                                                        context,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Cancel overwrites the stored data with empty
                                                // strings, apart from a "false" and a "1".
                                                SaveData.saveData(context, "", "", "", "false", "1", "", "", "", "");
                                            }
                                        })
                                .setCancelable(false).show();
                    }
                }
                // The spinner is dismissed on every failure, whether or not the 403 prompt was
                // shown.
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG + "响应失败", error);
            }
        });
    }

    // 删除作品
    private void getRemoveWorks(String worksid) {
        // Same spinner handling and base fields as the works request, but the work id goes into
        // the URL path, not the body.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);// 创建网络请求
        BaseRequest baseRequest = new BaseRequest();
        baseRequest
                .put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        String url = "https://api.mediaworks.example/selfmediaworks/works/remove/" + worksid;
        Log.e(LOG_TAG + "Request+删除作品", "url==" + url);
        sClient.doPost(url, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功+删除作品", content);
                dialogView.dimissWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    // On success, reloads the current page and rows through getMyWorksRelease;
                    // otherwise the server's message is shown as a toast.
                    if (success == 0) {
                        jsonObject.getJSONObject("entities");
                        ToastHelper.showToast(context, "删除成功！", Toast.LENGTH_SHORT);
                        try {
                            getMyWorksRelease(page, rows);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastHelper.showToast(context, message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // A parse error only dismisses the spinner and prints the stack trace.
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

    // 查看和删除的pop
    private void showPopupWindow_Two(View parent) {
        // Cached like the other pop-ups. initPop2 binds the shared photograph, albums and
        // tv_modify fields, which only this pop-up uses.
        if (popWindowTwo == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pop_select_photo, null);
            popWindowTwo = new PopupWindow(view, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, true);
            // 设置数据
            initPop2(view);
        }
        // The rows read 查看 (view) and 删除 (delete); the modify row is given its text but kept
        // hidden.
        photograph.setVisibility(View.VISIBLE);
        photograph.setText("查看");
        tv_modify.setVisibility(View.GONE);
        tv_modify.setText("修改");
        albums.setText("删除");

        popWindowTwo.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindowTwo.setFocusable(true);
        popWindowTwo.setOutsideTouchable(true);
        popWindowTwo.setBackgroundDrawable(new BitmapDrawable());
        popWindowTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    // 当前操作的作品在列表中的位置
    private int copyPosition;

    /**
     * View checks the work's transcoding state before opening playback. Delete sends the id as a
     * string and dismisses the pop-up once the request has been started.
     */
    public void initPop2(View view) {
        photograph = (TextView) view.findViewById(R.id.photograph);
        albums = (TextView) view.findViewById(R.id.albums);
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);

        photograph.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                popWindowTwo.dismiss();
                int workId = listDataTwo.get(copyPosition).getWorksId();
                getIsProcessed(workId);
            }
        });

        albums.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                String workid = listDataTwo.get(copyPosition).getWorksId() + "";
                getRemoveWorks(workid);
                popWindowTwo.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                popWindowTwo.dismiss();
            }
        });

    }

    // 作品播放走转码状态接口
    private void getIsProcessed(final int workId) {
        // Same spinner handling and base fields as the other requests. workId is sent in the body
        // and, being final, also reaches the success callback.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);// 创建网络请求
        BaseRequest baseRequest = new BaseRequest();
        baseRequest
                .put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("workId", workId + "");
        String url = "https://api.mediaworks.example/selfmedia/isprocessed";
        Log.e(LOG_TAG + "Request+作品是否转码", "workId==" + workId + "    url==" + url);
        sClient.doPost(url, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + "请求成功+作品是否转码", content);
                dialogView.dimissWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        JSONObject entities = jsonObject
                                .getJSONObject("entities");
                        try {
                            // isProcessed 0 means the work is still being transcoded and only
                            // shows a wait toast; any other value opens MediaWorkShowActivity with
                            // the workId extra. A missing key is caught here and printed.
                            int isProcessed = entities.getInt("isProcessed");
                            if (isProcessed == 0) {// 未转码
                                ToastHelper.showToast(context, "作品正在转码中，请稍等！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent = new Intent(context, MediaWorkShowActivity.class);
                                intent.putExtra("workId", workId);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When success is not 0, the server's message is shown as a toast.
                        String message = jsonObject.getString("message");
                        ToastHelper.showToast(context, message, Toast.LENGTH_SHORT);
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
     * 获取临时令牌
     */
    private void getlinshitoken() {
        // No wait dialog is shown for this request, although onFail still dismisses one.
        SGHttpClient sClient = new SGHttpClient(context);// 创建网络请求
        BaseRequest baseRequest = new BaseRequest();
        baseRequest
                .put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        String url = "https://api.mediaworks.example/member/token/temp";
        Log.e(LOG_TAG + "Request", "url==" + url);
        sClient.doPost(url, baseRequest, new CallBack() {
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
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        // entities must be present: without it, a JSONException skips the pop-up.
                        jsonObject.getJSONObject("entities");
                        // closs blocks the pop-up when the response arrives after onDestroy. The
                        // token is checked again, so a logout in the meantime shows the login
                        // prompt instead.
                        if (closs == 0) {
                            if (SaveData.getData(context)[3] != null
                                    && !"".equals(SaveData.getData(context)[3])) {
                                showPopupWindowVoide(iv_get_video);
                            } else {
                                showDialog();
                            }
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        // The server's error message appears as a long toast, built with Toast
                        // directly rather than ToastHelper.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                Log.e("==", error + "");
                // Same 403 handling as in getMyWorksRelease, except that re-login here does not
                // set updata.
                if (dialog1 == null || !dialog1.isShowing()) {
                    if ("403".equals(error)) {
                        dialog1 = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("亲,您的账号已在其它地方登录！")
                                .setItems(new String[]{"重新登录"}, new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                            case 0:
                                                Intent intent = new Intent(
                                                        context,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // As in getMyWorksRelease, cancel overwrites the
                                                // stored data with empty strings apart from a
                                                // "false" and a "1".
                                                SaveData.saveData(context, "", "", "", "false", "1", "", "", "", "");
                                            }
                                        })
                                .setCancelable(false).show();
                    }
                }
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG + "响应失败+我的主页", error);
            }
        });
    }

    /**
     * Sets closs so that pending token callbacks skip the pop-up, and dismisses the video pop-up
     * so its window does not outlive the fragment. An error from dismissing is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closs = 1;
        try {
            if (popWindowVoide != null) {
                popWindowVoide.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
