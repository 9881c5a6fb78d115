/*
 * Shows the signed-in user's profile page. When the view is created, a stored token either starts
 * a profile request or, if absent, brings up a login prompt. getNewMy's success callback fills the
 * text views and the channel list, then posts message 1009 to mHandler, which loads the avatar and
 * background images and builds the channel grid. Grid items and the avatar or edit taps open other
 * activities and set updata to 1, so onResume fetches the profile again once on return. Logout and
 * the self-media lookup follow the same request pattern: show a wait dialog, post the token with
 * version fields, and dismiss the wait dialog in each callback.
 */
package com.prisadex.dodofans.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ContactsActivity;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MediaSettingActivity;
import com.prisadex.dodofans.activity.MyAttentionActivity;
import com.prisadex.dodofans.activity.MyMediaActivity;
import com.prisadex.dodofans.activity.MyNewHdActivity;
import com.prisadex.dodofans.activity.MyPersonalDataActivity;
import com.prisadex.dodofans.activity.MyUpdateSubActivity;
import com.prisadex.dodofans.activity.SettingActivity;
import com.prisadex.dodofans.adapter.MyAdapter;
import com.prisadex.dodofans.model.MyEntity;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.MyGridView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 *
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOG_TAG = "NewMyFragment";
    private ImageView iv_head, iv_top_pic, iv_vip;
    private ImageView iv_photo_one, iv_photo_two, iv_photo_three, iv_photo_four;
    private TextView tv_name, tv_qianmin, tv_fans, tv_yan, tv_rmb, tv_wallet, tv_valuation;
    private LinearLayout layout_up_data;
    private TextView tv_up_data, albums, photograph;
    private View view;
    private ImageView iv_edit;
    /**
     * dialog is the login prompt built by showDialog. dialog1 is the relogin prompt built on a
     * "403" failure; it is checked before a new one is built and dismissed in onDetach.
     */
    private AlertDialog dialog, dialog1;
    private PopupWindow popWindow;
    protected DialogView dialogView;
    private Bundle sendBundle;
    private MyGridView gv_my;
    private LinearLayout cancel;
    /**
     * Channel entries parsed from the profile response. The list is cleared before each successful
     * parse, so a reload replaces entries instead of appending them. The grid click handler reads
     * it by position.
     */
    private ArrayList<MyEntity> mList = new ArrayList<MyEntity>();
    private MyEntity mEntity;
    private MyAdapter mAdapter;
    private int visited=0;
    private int share=0;
    private int praise=0;
    private int favorite=0;
    private String hasBindMobile="0";
    /**
     * A value of 1 means the profile must be fetched again on the next onResume. It is set when
     * this fragment sends the user to another screen, and onResume resets it to 0.
     */
    private int updata=0;
    /**
     * Server-relative image paths from the profile response. The empty default makes mHandler show
     * the bundled default drawable instead of a network image.
     */
    private String icon="";
    private String backgroundPic="";
    /**
     * Taken from the profile response and passed with a "DF" prefix to SettingActivity.
     */
    private String memberId;
    private String fansCount;
    private String idolCount;
    /**
     * When non-empty after a load, this is also written to shared preferences under "mobile_bind".
     */
    String mobile = "";
    private String experience;
    private int hasCreate =-1;
    String level;
    protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        // The relogin dialog is dismissed here so it is not left showing on an activity the
        // fragment is leaving.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads only when a launched screen set updata. For example, after returning from
        // MyPersonalDataActivity updata is 1, so the profile is fetched again, or the login prompt
        // is shown if the token was cleared. Resetting updata to 0 makes later resumes do nothing
        // until another screen sets it.
        if (1==updata) {
            if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                getNewMy();
            } else {
                //"游客"
                showDialog();
            }
            updata=0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, and initView runs before returning because it
        // looks up child views from it.
        view = inflater.inflate(R.layout.fragment_my_new, null);
        initView();
        return view;
    }

    /**
     * dialogView must exist before getNewMy runs at the end of this method, because getNewMy shows
     * and dismisses its wait dialog. The method binds views, hides layout_up_data, wires the
     * avatar and edit taps, then starts the first load or the login prompt.
     */
    private void initView() {
        dialogView = new DialogView(context);
        iv_top_pic = (ImageView) view.findViewById(R.id.iv_top_pic);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        iv_photo_one = (ImageView) view.findViewById(R.id.iv_photo_one);
        iv_photo_two = (ImageView) view.findViewById(R.id.iv_photo_two);
        iv_photo_three = (ImageView) view.findViewById(R.id.iv_photo_three);
        iv_photo_four = (ImageView) view.findViewById(R.id.iv_photo_four);
        layout_up_data = (LinearLayout) view.findViewById(R.id.layout_up_data);
        tv_up_data = (TextView) view.findViewById(R.id.tv_yan);
        layout_up_data.setVisibility(View.GONE);
        tv_yan = (TextView) view.findViewById(R.id.tv_yan);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_qianmin = (TextView) view.findViewById(R.id.tv_qianmin);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        tv_rmb = (TextView) view.findViewById(R.id.tv_rmb);
        tv_wallet = (TextView) view.findViewById(R.id.tv_wallet);
        tv_valuation = (TextView) view.findViewById(R.id.tv_valuation);
        iv_edit = (ImageView) view.findViewById(R.id.iv_bianji);
        iv_edit.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        // The fourth element of SaveData.getData is the value sent as "token" in every request.
        // Null or empty means a guest, who gets the login prompt instead of a request.
        if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
            getNewMy();
        } else {
            //"游客"
            showDialog();
        }
    }

    @Override
    public void setTabIndex(int index) {

    }

    /**
     * Takes no arguments; all displayed state comes from the stored token and the server response.
     */
    public static Fragment newInstance() {

        NewMyFragment myFragment = new NewMyFragment();
        return myFragment;
    }

    @Override
    public void onClick(View v) {

        // The avatar and the edit icon behave the same. A logged-in user is sent to
        // MyPersonalDataActivity with updata set, so edits appear after returning. A guest gets
        // the login prompt.
        switch (v.getId()) {
            case R.id.iv_head:
                if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent = new Intent(context, MyPersonalDataActivity.class);
                    startActivity(intent);
                    updata = 1;
                } else {
                    //"游客"
                    showDialog();
                }
                break;
            case R.id.iv_bianji:
                if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                    Intent intent = new Intent(context, MyPersonalDataActivity.class);
                    startActivity(intent);
                    updata = 1;
                } else {
                    //"游客"
                    showDialog();
                }
                break;
            // Shows a fixed locked-account toast without any login check.
            case R.id.layout_star_account:
                ToastHelper.showToast(getActivity(), "星账号，锁定中！", Toast.LENGTH_SHORT);
                break;

        }
    }

    private void getData() {

    }

    /**
     * Called from mHandler after each successful profile load. A new adapter is attached only when
     * mList has entries; with an empty list the grid keeps its current adapter, but the click
     * listener is still replaced.
     */
    private void initGrid() {
        gv_my = (MyGridView) view.findViewById(R.id.gv_my);
        gv_my.setFocusable(false);
        if (mList != null) {
            if (mList.size() > 0) {
                mAdapter = new MyAdapter(getActivity(), mList);
                gv_my.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        gv_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The clicked position indexes mList, the list the adapter was built from. The
                // channel id string then picks the destination through separate equality checks,
                // at most one of which can match.
                Log.e("==","ChannelId=="+mList.get(position).getChannelId());

                // This channel opens no screen directly; SearchMedia asks the server whether the
                // user's self-media exists and opens the matching screen.
                if ("10261".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        SearchMedia();
                        updata = 1;
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
                // Opens MyUpdateSubActivity with the "type" extra set to 1 and marks the profile
                // for reload.
                if ("10262".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        Intent intent = new Intent(context, MyUpdateSubActivity.class);
                        sendBundle = new Bundle();
                        sendBundle.putInt("type", 1);
                        intent.putExtras(sendBundle);
                        startActivity(intent);
                        updata = 1;
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
                // This branch and the "10266" branch leave updata unchanged, so returning from
                // those screens does not trigger a reload.
                if ("10267".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        Intent intent = new Intent(context, MyNewHdActivity.class);
                        startActivity(intent);
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
                if ("10274".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        Intent intent = new Intent(context, SettingActivity.class);
                        sendBundle = new Bundle();
                        // The member id is sent with a "DF" prefix; for example, memberId "1234"
                        // is passed as "DF1234".
                        sendBundle.putString("memberId", "DF"+memberId);
                        intent.putExtras(sendBundle);
                        startActivity(intent);
                        updata = 1;
                    } else {
                        showDialog();
                    }
                }
                if ("10266".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {

                        Intent intent = new Intent(context, ContactsActivity.class);
                        startActivity(intent);
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
                // "10264" and "10263" both open MyAttentionActivity and differ only in the "type"
                // extra, 1 here and 2 below.
                if ("10264".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        Intent intent = new Intent(context, MyAttentionActivity.class);
                        sendBundle = new Bundle();
                        sendBundle.putInt("type", 1);
                        intent.putExtras(sendBundle);
                        startActivity(intent);
                        updata = 1;
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
                if ("10263".equals(mList.get(position).getChannelId())){
                    if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
                        Intent intent = new Intent(context, MyAttentionActivity.class);
                        sendBundle = new Bundle();
                        sendBundle.putInt("type", 2);
                        intent.putExtras(sendBundle);
                        startActivity(intent);
                        updata = 1;
                    } else {
                        //"游客"
                        showDialog();
                    }
                }
            }
        });

    }

    /**
     * 请求"我的"主页数据
     */
    private void getNewMy() {
        // Any wait dialog from this DialogView is dismissed before a new one is shown. The
        // success, parse-failure and failure paths below each dismiss it again.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e("NewMyFragmentRequest", baseRequest.get().toString());
        sClient.doPost("https://api.mediaportal.example/mine/index", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {

                super.onSuccess(content);
                Log.e("NewMyFragment请求成功+我的主页", content);
                dialogView.dimissWaitDialog();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "success" of 0 means the data is usable. Any other value shows the
                    // server's "message" text and leaves the views and mList untouched.
                    if (0 == jsonObject.getInt("success")) {
                        // Cleared before parsing. If a later getString throws, mList may be left
                        // partly filled, and message 1009 is never sent, so the grid is not
                        // rebuilt.
                        mList.clear();
                        JSONObject Object = jsonObject.getJSONObject("entities");
                        String nick = Object.getString("nick");
                        mobile = Object.getString("mobile");
                        String yz = Object.getString("yz");
                        String dfb = Object.getString("dfb");
                        String qb = Object.getString("qb");
                        icon = Object.getString("icon");
                        fansCount = Object.getString("fansCount");
                        backgroundPic = Object.getString("background");
                        String selfSignature = Object.getString("selfSignature");
                        String zmtEvaluation =  Object.getString("zmtEvaluation");
                        memberId =  Object.getString("memberId");

                        JSONObject Object1 = Object.getJSONObject("channels");
                        Object1.getString("total");
                        // Each row becomes a MyEntity with icon, name and channel id. A row
                        // missing any of these keys throws JSONException, which ends parsing in
                        // the catch below.
                        JSONArray jsonArray = Object1.getJSONArray("rows");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object3 = jsonArray.getJSONObject(i);
                                mEntity = new MyEntity();
                                mEntity.setIcon(object3.getString("icon"));
                                mEntity.setChannelName(object3.getString("channelName"));
                                mEntity.setChannelId(object3.getString("channelId"));
                                mList.add(mEntity);
                            }
                        }
                        tv_name.setText(nick);
                        tv_qianmin.setText(selfSignature);
                        tv_yan.setText(yz);
                        tv_rmb.setText(dfb);
                        tv_wallet.setText(Html.fromHtml("¥ " + qb));
                        // Html.fromHtml("¥ " + qb) yields plain text such as "¥ 12.50". The span
                        // covers index 0 up to 1, so only the currency sign is drawn at an
                        // absolute size of 33 pixels, while the amount keeps the view's own size.
                        Spannable span = new SpannableString(tv_wallet.getText());
                        span.setSpan(new AbsoluteSizeSpan(33), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//括号内参数：（字体大小，起始字符，终点字符，Spannable.SPAN_EXCLUSIVE_EXCLUSIVE）
                        tv_wallet.setText(span);
                        // The valuation line uses the same sign-sizing step as the wallet line
                        // above.
                        tv_valuation.setText(Html.fromHtml("¥ "+zmtEvaluation));// 价值
                        Spannable span2 = new SpannableString(tv_valuation.getText());
                        span2.setSpan(new AbsoluteSizeSpan(33), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//括号内参数：（字体大小，起始字符，终点字符，Spannable.SPAN_EXCLUSIVE_EXCLUSIVE）
                        tv_valuation.setText(span2);
                        tv_fans.setText(fansCount);

                        // Only a non-empty number is stored; an empty one leaves any earlier
                        // stored value in place.
                        if (!"".equals(mobile)){
                            MySharepreferences.putString(context, "mobile_bind", "mobile_bind", mobile);
                        }
                        // Image loading and grid building are handed to mHandler under "what" 1009
                        // instead of being done in this callback.
                        Message message = new Message();
                        message.what = 1009;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // On a parse failure the wait dialog is dismissed again, and nothing else on
                    // screen is updated.
                    dialogView.dimissWaitDialog();
                    Log.e("NewMyFragment解析失败+我的主页", e + "");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {

                super.onFail(error);
                ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
                // Each failure first toasts the error text. The relogin dialog is built only when
                // the error equals "403" and no earlier dialog1 is showing, so repeated 403s do
                // not stack dialogs. The wait dialog is dismissed whatever the error.
                if (dialog1 == null || !dialog1.isShowing()) {
                    if ("403".equals(error))
                        dialog1 = new AlertDialog.Builder(context,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("亲,您的账号已在其它地方登录！")
                                .setItems(
                                        new String[] { "重新登录" },
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    // The single item, index 0, opens LoginActivity. The
                                                    // dialog cannot be cancelled, so the user must pick
                                                    // this item or the negative button.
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
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {

                                                // "取消" overwrites the saved login data with the same
                                                // values the logout request writes on success, which
                                                // empties the stored state.
                                                SaveData.saveData(
                                                        context, "", "", "", "false", "1", "",
                                                        "",
                                                        "", "");
                                            }
                                        }).setCancelable(false).show();
                }
                dialogView.dimissWaitDialog();
                Log.e("NewMyFragment响应失败+我的主页", error);
            }
        });
    }
    /**
     * 设置PopupWindow
     */
    private void showPopupWindow(View parent, int type) {

        // The popup and its views are created once and reused. initPop runs only on creation and
        // binds photograph and albums, so both are set by the time they are used below. Each show
        // hides photograph and relabels albums as the logout action.
        if (popWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }
        photograph.setVisibility(View.GONE);
        albums.setText("安全退出登录");
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older platform versions, so an empty one is set alongside setOutsideTouchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds the popup's three controls. photograph and cancel only dismiss the popup; albums
     * dismisses it and starts the logout request.
     */
    public void initPop(View view) {
        photograph = (TextView) view.findViewById(R.id.photograph);
        albums = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popWindow.dismiss();

            }
        });
        albums.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popWindow.dismiss();
                // updata is set before logging out, so coming back to this fragment from
                // LoginActivity loads the profile again.
                updata = 1;
                getme_anquantuichu();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popWindow.dismiss();

            }
        });
    }
    /**
     * 安全退出登录
     */
    private void getme_anquantuichu() {
        // Posts the same version and token fields as the profile request, to the exit endpoint.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e("NewMyFragmentRequest", baseRequest.get().toString());
        sClient.doPost("https://api.mediaportal.example/exit", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {

                super.onSuccess(content);
                Log.e("NewMyFragment请求成功", content);
                dialogView.dimissWaitDialog();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (0 == jsonObject.getInt("success")) {
                        // The "entities" lookup throws JSONException if the key is missing. That
                        // skips the clearing and navigation below, leaving the user logged in
                        // locally.
                        jsonObject.getJSONObject("entities");
                        // The stored login data is cleared before LoginActivity opens, so later
                        // token checks in this fragment treat the user as a guest.
                        SaveData.saveData(
                                context, "", "", "", "false", "1", "",
                                "",
                                "", "");
                        ToastHelper.showToast(context,"安全退出", Toast.LENGTH_LONG);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sendBundle = new Bundle();
                        // Passes "up" = 1 to LoginActivity, the same extra the login prompt sends.
                        sendBundle.putInt("up", 1);
                        intent.putExtras(sendBundle);
                        startActivity(intent);
                    } else {
                        ToastHelper.showToast(context,jsonObject.getString("message"), Toast.LENGTH_LONG);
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
     * Created without an explicit Looper, so it runs on the thread that constructs the fragment.
     * Only "what" 1009 is acted on; any other message is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1009:
                    // 在布局中显示数据
                    //头像
                    // 设置图片的参数
                    DisplayImageOptions options_head = new DisplayImageOptions.Builder()
                            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                            .displayer(new CircleBitmapDisplayer())
                            .showImageOnLoading(R.drawable.icon_head_default) // 设置图片在下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.icon_head_default) // 设置图片加载/解码过程中错误时候显示的图片
                            .build(); // 创建配置过得DisplayImageOption对象
                    if ("".equals(icon)) {
                        String pathstring = "drawable://" + R.drawable.icon_head_default;
                        ImageLoader.getInstance().displayImage(pathstring, iv_head, options_head);
                    }else {
                        ImageLoader.getInstance().displayImage("https://api.mediaportal.example"+icon, iv_head, options_head);
                    }
                    // 背景图片
                    // 设置图片的参数
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                            .imageScaleType(ImageScaleType.NONE_SAFE)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageOnLoading(R.drawable.media_bg) // 设置图片在下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.media_bg)// 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.media_bg) // 设置图片加载/解码过程中错误时候显示的图片
                            .build(); // 创建配置过得DisplayImageOption对象
                    // The background follows the same empty-or-host rule as the avatar. Its
                    // options decode with RGB_565 and the NONE_SAFE scale type, and use media_bg
                    // as the placeholder.
                    if ("".equals(backgroundPic)) {
                        String pathstring = "drawable://" + R.drawable.media_bg;
                        ImageLoader.getInstance().displayImage(pathstring, iv_top_pic, options);
                    }else {
                        ImageLoader.getInstance().displayImage("https://api.mediaportal.example"+backgroundPic, iv_top_pic, options);
                    }
                    // Any exception from initGrid is swallowed, so a failure there leaves the grid
                    // as it was while the images still load.
                    try {
                        initGrid();
                    }catch (Exception e){}
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询自媒体是否已创建
     */
    public void SearchMedia() {
        // Decides where channel "10261" leads. The request uses the same fields as the profile
        // request.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        Log.e("NewMyFragmentRequest+我的草稿", baseRequest.get().toString());
        sClient.doPost("https://api.mediaportal.example/selfmedia/inquery", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {

                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e("NewMyFragment请求成功+我的作品搜索", content);
                dialogView.dimissWaitDialog();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A non-zero "success" only shows the server's "message" text, and no screen
                    // is opened.
                    if (0 == jsonObject.getInt("success")) {
                        JSONObject Object = jsonObject.getJSONObject("entities");
                        int hasCreated = Object.getInt("hasCreated");
                        // A hasCreated of 1 opens MyMediaActivity and 0 opens
                        // MediaSettingActivity. Any other value shows the login prompt. A missing
                        // key throws JSONException, which only dismisses the wait dialog.
                        if (1 == hasCreated) {
                            Intent intent = new Intent(context, MyMediaActivity.class);
                            startActivity(intent);
                        } else if (0 == hasCreated){
                            Intent intent = new Intent(context, MediaSettingActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG)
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
                Log.e("NewMyFragment响应失败", error);
            }
        });
    }

    /**
     * 未登录时提示用户登录
     */
    public void showDialog() {
        //提示登录并跳转登录界面
        dialog = new AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {

                    // Each call builds and shows a new non-cancellable dialog. "立即登录" sets updata
                    // so the profile loads on return, then opens LoginActivity with "up" = 1. "稍后"
                    // only dismisses the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                updata = 1;
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                sendBundle = new Bundle();
                                sendBundle.putInt("up", 1);
                                intent.putExtras(sendBundle);
                                startActivity(intent);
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
                }).setCancelable(false).show();
    }

}
