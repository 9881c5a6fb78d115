/*
 * Shows a star popularity ranking with three tabs, where the selected tab chooses which ranking
 * endpoint getNewStarPhb posts to. Each response puts ranks 1–3 into three fixed header slots and
 * ranks above 3 into listData, which NewStarPhbAdapter shows through a paging AutoListView. When a
 * token is stored, the response also fills the signed-in member's own row. The follow buttons in
 * the header call requestSubs or getCancelSubs, whose callbacks post message codes to mHandler to
 * restyle the button and update the matching isFans_* field. Member pages opened for a result
 * report follow state back through onActivityResult, and the static ifs flag makes onResume reload
 * after a login.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.NewStarPhbAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.NewStarPhbEntity;
import com.prisadex.dodofans.model.StarListResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.AutoListView;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class acts as the click listener for every view wired in registerListeners, and its base
 * class supplies context, the initViews and registerListeners hooks, and the onClick dispatch used
 * here.
 */
public class NewStarPhbActivity extends BaseActivityNoSliding{

    /**
     * 控件
     */
    private RelativeLayout top;
    /**
     * Background picture for the ranking header, loaded by setpic from a bundled drawable.
     */
    private ImageView iv_pic_starphb;

	private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_left_textview;

	//三个标题栏
	private TextView tv_title_one;
    /**
     * Each tv_xian_* underline is visible only under the selected tab; gettitle toggles the
     * underlines together with the title colours.
     */
    private View tv_xian_one;
    private TextView tv_title_two;
    private View tv_xian_two;
    private TextView tv_title_three;
    private View tv_xian_three;

    //今日人气值排行榜三个人的控件
    private LinearLayout layout_back;
    /**
     * Tab click targets; onClick maps them to gettitle(1), gettitle(2) and gettitle(3).
     */
    private LinearLayout layout_title_one;
    private LinearLayout layout_title_two;
    private LinearLayout layout_title_three;
    /**
     * Paged list of ranks above 3; initData wires its refresh, load-more and item callbacks.
     */
    private AutoListView mListView;

    /**
     * The suffixes one, two and three match ranks 1, 2 and 3: getNewStarPhb writes each row of
     * those ranks into the slot with the same suffix.
     */
    private TextView tv_name_two;
    private TextView tv_rqz_two;
    private TextView tv_gz_two;
    private TextView tv_name_one;
    private TextView tv_rqz_one;
    private TextView tv_gz_one;
    private TextView tv_name_three;
    private TextView tv_rqz_three;
    private TextView tv_gz_three;
    /**
     * Tapping a header avatar opens MemberActivity for that slot's member, using request codes
     * 101, 102 and 103 respectively.
     */
    private ImageView iv_head_two;
    private ImageView iv_head_one;
    private ImageView iv_head_three;

    //我的今日人气值排行界面控件
    private RelativeLayout layout_my;
    /**
     * Views of the signed-in member's own ranking row, filled from the response's "member" object.
     */
    private TextView tv_paimin;
    private TextView tv_name;
    private TextView tv_rqz;
    private TextView tv_jibai;
    private ImageView iv_head;

    /**
     * Wait dialog that getNewStarPhb shows for every request after the first one.
     */
    private DialogView dialogView;
    /**
     * Created in initData, not in initViews, so it exists only after message 888 has been handled.
     */
    private NewStarPhbAdapter mAdapter;
    /**
     * onResume writes this entity into listData at index when isfresh is set; the local of the
     * same name inside getNewStarPhb's callback is a separate variable.
     */
    private NewStarPhbEntity mEntity;

    /**
     * Hidden after any successfully parsed ranking response and when a follow request fails with
     * "403".
     */
    private FrameLayout flayout_bg;

    /**
     * 变量
     */
    public static int ifs=0;

    /**
     * Time of the last click accepted by isFastDoubleClick, in milliseconds.
     */
    private long lastClickTime=0;
    private int heightScreen;
    private int widthScreen;
    private String LOG_TAG = "NewStarPhbActivity";
    /**
     * Page size: it is sent as "rows" with every ranking request and passed to
     * mListView.setPageSize.
     */
    private int count = 20;
    /**
     * Never reassigned, so every refresh, tab switch and resume reload requests page 1.
     */
    private int page =1;
    /**
     * Last page that loaded successfully; load-more requests currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Public flags read only in onResume: isfresh swaps mEntity into the list, and isfreshListView
     * triggers a reload.
     */
    public boolean isfresh=false;
    public boolean isfreshListView=false;
    /**
     * -1 means there is no list position to replace in onResume.
     */
    private int index=-1;
    /**
     * Holds only rows ranked above 3, because ranks 1–3 go to the header slots. The adapter
     * receives this same list object, so the list is cleared and appended here and then followed
     * by notifyDataSetChanged.
     */
    private ArrayList<NewStarPhbEntity> listData = new ArrayList<NewStarPhbEntity>();
    /**
     * The signed-in member's values, copied from the "member" object as strings. memberId stays
     * empty until such an object arrives, which makes a click on layout_my do nothing.
     */
    private String nick="";      
    private String popularity="";
    private String icon="";
    private String rank="";
    private String deltaPopularity="";
    private String memberId="";
    /**
     * Selected tab, 1 to 3; getNewStarPhb uses it to choose the endpoint and the log label.
     */
    private int type = 1;
    /**
     * 0 until the first getNewStarPhb call; after that it stays 1, and the wait dialog is shown
     * and dismissed around each request.
     */
    private int upData=0;
    /**
     * Member ids of ranks 1–3 from the last response; an empty id makes the matching avatar tap do
     * nothing.
     */
    private String memberid_one="";
    private String memberid_two="";
    private String memberid_three="";
    /**
     * Follow state of ranks 1–3 as strings. onClick sends a follow request only for "0" and treats
     * any other value, including empty, as followed, so it sends an unfollow request.
     */
    private String isFans_one="";
    private String isFans_two="";
    private String isFans_three="";

    /**
     * Login prompt built by showDialog.
     */
    private AlertDialog dialog;
    /**
     * Relogin dialog shown when a follow or unfollow request fails with "403". The follow
     * callbacks check it before building another one so that two are never stacked, and onDestroy
     * dismisses it.
     */
    private AlertDialog dialog1;
    private ArrayList<StarListResult.Stars.Rows> list_all;

    /**
     * Built in setpic and installed as the ImageLoader default display options.
     */
    public DisplayImageOptions options2;

    /**
     * Created during construction of the activity, so it is bound to the main looper. Codes 111,
     * 222 and 333 set header slots 1, 2 and 3 to the followed look and set their isFans_* field to
     * "1"; codes 444, 555 and 666 undo this and set "0". The styling repeats putifans, so a change
     * to one must be made in both.
     */
    public Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                // Posted by requestSubs after a successful follow of the rank 1 member.
                case 111:
                    tv_gz_one.setText("已关注");
                    tv_gz_one.setTextSize(9);
                    tv_gz_one.setTextColor(Color.parseColor("#999999"));
                    tv_gz_one.setBackgroundResource(R.drawable.starphb_xiankuang_two);
                    isFans_one="1";
                    break;
                case 222:
                    tv_gz_two.setText("已关注");
                    tv_gz_two.setTextSize(9);
                    tv_gz_two.setTextColor(Color.parseColor("#999999"));
                    tv_gz_two.setBackgroundResource(R.drawable.starphb_xiankuang_two);
                    isFans_two="1";
                    break;
                case 333:
                    tv_gz_three.setText("已关注");
                    tv_gz_three.setTextSize(9);
                    tv_gz_three.setTextColor(Color.parseColor("#999999"));
                    tv_gz_three.setBackgroundResource(R.drawable.starphb_xiankuang_two);
                    isFans_three="1";
                    break;
                // Posted by getCancelSubs after a successful unfollow of the rank 1 member.
                case 444:
                    tv_gz_one.setText("关注");
                    tv_gz_one.setTextSize(11);
                    tv_gz_one.setTextColor(Color.parseColor("#ff6600"));
                    tv_gz_one.setBackgroundResource(R.drawable.starphb_xiankuang);
                    isFans_one="0";
                    break;
                case 555:
                    tv_gz_two.setText("关注");
                    tv_gz_two.setTextSize(11);
                    tv_gz_two.setTextColor(Color.parseColor("#ff6600"));
                    tv_gz_two.setBackgroundResource(R.drawable.starphb_xiankuang);
                    isFans_two="0";
                    break;
                case 666:
                    tv_gz_three.setText("关注");
                    tv_gz_three.setTextSize(11);
                    tv_gz_three.setTextColor(Color.parseColor("#ff6600"));
                    tv_gz_three.setBackgroundResource(R.drawable.starphb_xiankuang);
                    isFans_three="0";
                    break;
                // Posted once from initViews, so the adapter and list callbacks are created on a
                // later pass of the main loop, after initViews returns.
                case 888:
                    initData();
                    break;
            }

        };
    };
    /**
     * Tab label that getNewStarPhb sets and that its callbacks prepend to log tags.
     */
    private String log="";

    /**
     * setContentView must run before initViews binds views by id, and initViews must run before
     * registerListeners, which calls methods on those bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starphb_new);

		initViews();

        registerListeners();
    }

    /**
     * The three follow buttons share one pattern: without a stored token a login prompt appears,
     * and otherwise the current isFans_* value picks follow or unfollow for that slot's member id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_my:
                // memberId is filled only when a response includes a "member" object, so before
                // that the row is not clickable.
                if ("".equals(memberId)) {
                    break;
                }
                intent = new Intent(context, MemberActivity.class);
                // The member page receives the id as an int, so memberId must be numeric text.
                intent.putExtra("memberId",Integer.parseInt(memberId));
                startActivity(intent);
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_title_one:
                gettitle(1);
                break;
            case R.id.layout_title_two:
                gettitle(2);
                break;
            case R.id.layout_title_three:
                gettitle(3);
                break;
            case R.id.iv_head_two:
                if ("".equals(memberid_two)) {
                    break;
                }
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("memberId", Integer.parseInt(memberid_two));
                // onActivityResult branches on resultCode 1–3, which matches this "type" extra
                // rather than the request codes.
                intent.putExtra("type",2);
                startActivityForResult(intent,102);
                break;
            case R.id.tv_gz_two:
                // Index 3 of SaveData.getData is the value sent as "token" in every request; an
                // empty token leads to the login prompt instead.
                if(!"".equals(SaveData.getData(context)[3])){
                    if("0".equals(isFans_two)){
                        try {
                            requestSubs(memberid_two,2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            getCancelSubs(memberid_two,2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    showDialog();
                }
                break;
            case R.id.iv_head_one:
                if ("".equals(memberid_one)) {
                    break;
                }
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("memberId", Integer.parseInt(memberid_one));
                intent.putExtra("type",1);
                startActivityForResult(intent,101);
                break;
            case R.id.tv_gz_one:
                if(!"".equals(SaveData.getData(context)[3])){
                    if("0".equals(isFans_one)){
                        try {
                            requestSubs(memberid_one,1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            getCancelSubs(memberid_one,1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    showDialog();
                }
                break;
            case R.id.iv_head_three:
                if ("".equals(memberid_three)) {
                    break;
                }
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("memberId", Integer.parseInt(memberid_three));
                intent.putExtra("type",3);
                startActivityForResult(intent,103);
                break;
            case R.id.tv_gz_three:
                if(!"".equals(SaveData.getData(context)[3])){
                    if("0".equals(isFans_three)){
                        try {
                            requestSubs(memberid_three,3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            getCancelSubs(memberid_three,3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    showDialog();
                }
                break;
        }
    }

    /**
     * Returns true when a click comes less than 500 ms after the last accepted click, and only
     * accepted clicks update lastClickTime. For example, a click accepted at 1000 followed by one
     * at 1300 gives 300, which is rejected with lastClickTime still 1000; a click at 1600 then
     * gives 600, which is accepted. A difference of zero or less counts as not fast.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Any tab value other than 1 or 2 selects tab 3. A rejected fast click only shows a toast and
     * leaves type and the list unchanged.
     */
    private void gettitle(int tab){
        if(isFastDoubleClick())
            ToastHelper.showToast(context,"点太快了,还没反应过来！", Toast.LENGTH_LONG);
        else {
            // type must be set before getNewStarPhb, because that method reads it to choose the
            // endpoint.
            if (1 == tab) {
                type = tab;
                tv_title_one.setTextColor(Color.parseColor("#ffffff"));
                tv_xian_one.setVisibility(View.VISIBLE);
                tv_title_two.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_two.setVisibility(View.INVISIBLE);
                tv_title_three.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_three.setVisibility(View.INVISIBLE);
            } else if (2 == tab) {
                type = tab;
                tv_title_one.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_one.setVisibility(View.INVISIBLE);
                tv_title_two.setTextColor(Color.parseColor("#ffffff"));
                tv_xian_two.setVisibility(View.VISIBLE);
                tv_title_three.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_three.setVisibility(View.INVISIBLE);
            } else {
                type = tab;
                tv_title_one.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_one.setVisibility(View.INVISIBLE);
                tv_title_two.setTextColor(Color.parseColor("#ffb586"));
                tv_xian_two.setVisibility(View.INVISIBLE);
                tv_title_three.setTextColor(Color.parseColor("#ffffff"));
                tv_xian_three.setVisibility(View.VISIBLE);
            }
            try {
                // A tab switch always refreshes from page 1, so listData is cleared and refilled
                // for the new tab.
                getNewStarPhb(page, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The 403 dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The three checks are independent, so one resume can start more than one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this
                .isfresh) {
            // isfresh is cleared only when index is valid, so with index at -1 the flag remains
            // set for later resumes.
            if (index != -1) {
                isfresh = false;
                listData.set(index, mEntity);
                mAdapter.notifyDataSetChanged();
            }
        }
        // isfreshListView is not cleared here, so every resume reloads page 1 while it stays true.
        if (isfreshListView) {
            try {
                getNewStarPhb(page, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a token present, ifs equal to 1 shows the member row and reloads; ifs returns to 0
        // as soon as the request has been started, not when it finishes. Without a token the
        // member row is hidden.
        if(!"".equals(SaveData.getData(context)[3])) {
            if(1==ifs){
                layout_my.setVisibility(View.VISIBLE);
                try {
                    getNewStarPhb(page, true);
                    ifs=0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            layout_my.setVisibility(View.GONE);
        }
    }

    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
        // Created before the first getNewStarPhb call, which uses it from the second request
        // onward.
        dialogView = new DialogView(context);

        top = (RelativeLayout) findViewById(R.id.top);
		iv_pic_starphb = (ImageView)findViewById(R.id.iv_pic_starphb);
		// setpic initialises the shared ImageLoader, so it has to run before any displayImage call
		// here, including the avatar loads in the ranking callback.
		setpic();

		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
        // The screen title is set in code; the other title-bar views are only bound.
        tv_title.setText("多粉人气星榜");
        tv_left_textview = (TextView)findViewById(R.id.tv_left_textview);

		layout_back=(LinearLayout)findViewById(R.id.layout_back);

		tv_title_one=(TextView)findViewById(R.id.tv_title_one);
		tv_xian_one=findViewById(R.id.tv_xian_one);
		tv_title_two=(TextView)findViewById(R.id.tv_title_two);
		tv_xian_two=findViewById(R.id.tv_xian_two);
		tv_title_three=(TextView)findViewById(R.id.tv_title_three);
		tv_xian_three=findViewById(R.id.tv_xian_three);

		tv_name_two=(TextView)findViewById(R.id.tv_name_two);
		tv_rqz_two=(TextView)findViewById(R.id.tv_rqz_two);
		tv_gz_two=(TextView)findViewById(R.id.tv_gz_two);
		tv_name_one=(TextView)findViewById(R.id.tv_name_one);
		tv_rqz_one=(TextView)findViewById(R.id.tv_rqz_one);
		tv_gz_one=(TextView)findViewById(R.id.tv_gz_one);
		tv_name_three=(TextView)findViewById(R.id.tv_name_three);
		tv_rqz_three=(TextView)findViewById(R.id.tv_rqz_three);
		tv_gz_three=(TextView)findViewById(R.id.tv_gz_three);

		tv_paimin=(TextView)findViewById(R.id.tv_paimin);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_rqz=(TextView)findViewById(R.id.tv_rqz);
		tv_jibai=(TextView)findViewById(R.id.tv_jibai);

        iv_head_two=(ImageView)findViewById(R.id.iv_head_two);
		iv_head_one=(ImageView)findViewById(R.id.iv_head_one);
		iv_head_three=(ImageView)findViewById(R.id.iv_head_three);
		iv_head=(ImageView)findViewById(R.id.iv_head);

		layout_title_one=(LinearLayout)findViewById(R.id.layout_title_one);
		layout_title_two=(LinearLayout)findViewById(R.id.layout_title_two);
		layout_title_three=(LinearLayout)findViewById(R.id.layout_title_three);

		mListView = (AutoListView)findViewById(R.id.listView);

		layout_my=(RelativeLayout)findViewById(R.id.layout_my);

		flayout_bg = (FrameLayout)findViewById(R.id.flayout_bg);

        // The adapter setup is deferred through mHandler, while the request below is sent
        // immediately; the success path calls mAdapter.notifyDataSetChanged, so it relies on
        // message 888 having been handled first.
        Message message = new Message();
        message.what = 888;
        mHandler.sendMessage(message);

        try {
            // A null entry and an empty entry both count as signed out and hide the member row.
            if (null != SaveData.getData(context)[3]) {
                if (!"".equals(SaveData.getData(context)[3])) {
                    layout_my.setVisibility(View.VISIBLE);
                } else {
                    layout_my.setVisibility(View.GONE);
                }
            } else {
                layout_my.setVisibility(View.GONE);
            }
            // This is the first request, so upData is still 0 and no wait dialog appears.
            getNewStarPhb(page, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initData() {
        // Tells the list how many rows make up a full page; it matches the "rows" value sent with
        // each request.
        mListView.setPageSize(count);
        mAdapter = new NewStarPhbAdapter(context, listData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Pull-to-refresh reloads page 1 and replaces listData.
        mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getNewStarPhb(page, true);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Load-more asks for the page after the last successful one and appends to listData.
        // currentPage changes only on success, so a failed load of page 2 leaves it at 1 and the
        // next load asks for page 2 again.
        mListView.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                try {
                    getNewStarPhb(currentPage + 1, false);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Item taps do nothing; list entries are not opened from this screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    @Override
    protected void registerListeners() {
        // Every listener is this activity, so all taps go through onClick.
        layout_back.setOnClickListener(this);
        layout_title_one.setOnClickListener(this);
        layout_title_two.setOnClickListener(this);
        layout_title_three.setOnClickListener(this);
        tv_gz_one.setOnClickListener(this);
        tv_gz_two.setOnClickListener(this);
        tv_gz_three.setOnClickListener(this);
        iv_head_two.setOnClickListener(this);
        iv_head_one.setOnClickListener(this);
        iv_head_three.setOnClickListener(this);
        layout_my.setOnClickListener(this);
    }

    /**
     * Fetches one page of the current tab. pageNum becomes currentPage if the response reports
     * success, and isRefresh chooses between clearing the list and ending the refresh, or
     * appending and ending the load.
     */
    private void getNewStarPhb(final int pageNum, final boolean isRefresh) {
        // The first call only sets upData to 1. Later calls first dismiss any wait dialog still
        // open and then show a new one, so at most one is visible.
        if (1 == upData) {
            dialogView.dimissWaitDialog();
            dialogView.showWaitProgerssDialog(true);
        }else {
            upData=1;
        }
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("rows", "" + count);
        baseRequest.put("page", "" + pageNum);
        // The token comes from the same stored slot that decides whether the member row is shown.
        baseRequest.put("token", SaveData.getData(context)[3]);

        // Stays empty if type is outside 1–3, and that empty string is then passed to doPost.
        String contanlsString = "";
        if (1 == type) {
            contanlsString = "https://api.idolrank.example/discover/star/live";
            log="人气值总排行--";
        }else if (2 == type){
            contanlsString = "https://api.idolrank.example/discover/star/monthly";
            log="月人气值排行--";
        }else if (3 == type){
            contanlsString = "https://api.idolrank.example/discover/star/daily/delta";
            log="日人气值排行--";
        }
        sClient.doPost(contanlsString, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG + log + "请求成功", content);
                // Dismisses the wait dialog before parsing, so it closes even when parsing later
                // throws.
                if (1 == upData) {
                    dialogView.dimissWaitDialog();
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "success" value of 0 means the ranking data can be used; any other value
                    // takes the toast branch.
                    if (jsonObject.getInt("success") == 0) {
                        // currentPage is updated before the rows are parsed; if parsing fails
                        // partway, it still holds this page number.
                        currentPage = pageNum;
                        // A refresh clears listData before new rows are added, but the header
                        // slots keep their old content unless ranks 1–3 appear in this response.
                        if (isRefresh) {
                            listData.clear();
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadComplete();
                        }
                        JSONObject entities = jsonObject.getJSONObject("entities");

                        // The value is discarded, but a missing "total" key makes getString throw,
                        // which sends the response down the parse-failure path.
                        entities.getString("total");

                        // The member object is read only for a signed-in user; when signed out,
                        // the member row stays as onResume or initViews left it.
                        if(null!=SaveData.getData(context)[3] && !"".equals(SaveData.getData(context)[3])){
                            if(!entities.isNull("member")){
                                JSONObject member=entities.getJSONObject("member");
                                nick=member.getString("nick");
                                popularity=member.getString("popularity");
                                icon=member.getString("icon");
                                rank=member.getString("rank");
                                deltaPopularity=member.getString("deltaPopularity");
                                memberId=member.getString("memberId");

                                // An empty value leaves the earlier text in place rather than
                                // blanking the view.
                                if(!"".equals(nick)){
                                    tv_name.setText(nick);
                                }
                                if(!"".equals(popularity)){
                                    tv_rqz.setText("人气值  "+popularity);
                                }
                                DisplayImageOptions options;
                                options = new DisplayImageOptions.Builder()
                                        .cacheInMemory(true).cacheOnDisk(true)
                                        .displayer(new CircleBitmapDisplayer())
                                        .showImageOnLoading(R.drawable.star_head_icon)
                                        .showImageForEmptyUri(R.drawable.star_head_icon)
                                        .showImageOnFail(R.drawable.star_head_icon).build();
                                if("".equals(icon)){
                                    String pathstring = "drawable://" + R.drawable.star_head_icon;
                                    iv_head.setTag(pathstring);
                                    ImageLoader.getInstance().displayImage(pathstring, iv_head, options);

                                }else{
                                    String pathstring = "https://api.idolrank.example"+icon;
                                    iv_head.setTag(pathstring);
                                    ImageLoader.getInstance()
                                            .displayImage(pathstring, iv_head, options);

                                }
                                if(!"".equals(rank)){
                                    tv_paimin.setText(rank);
                                }
                                if(!"".equals(deltaPopularity)){
                                    tv_jibai.setText("提升"+deltaPopularity+"点人气，超越前一位");
                                }
                            }else{
                                // A signed-in user without a "member" object in this response gets
                                // the row hidden until a later resume or a successful login shows
                                // it again.
                                layout_my.setVisibility(View.GONE);
                            }
                        }

                        if (!entities.isNull("rows")) {
                            JSONArray jsonArray = entities.getJSONArray("rows");
                            // Only the first page controls how many header slots are visible, and
                            // it uses the row count of that page. For example, a first page with 2
                            // rows shows slots one and two and hides slot three.
                            if(1==currentPage){//第一页时取前三个人的人气值
                                getconut(jsonArray.length());
                                }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row = jsonArray
                                        .getJSONObject(i);
                                // Rows are sorted by their "rank" field, not by their position in
                                // the array: ranks 1–3 fill the header slots, ranks above 3 are
                                // appended to listData, and a rank of 0 or below is skipped.
                                if (1 == row.getInt("rank")) {
                                    putIv(row.getString("icon"),iv_head_one);

                                    tv_name_one.setText(row.getString("nick"));
                                    // Popularity is read as an int here, while the member row
                                    // reads the same key as a string.
                                    tv_rqz_one.setText("人气值  "+row.getInt("popularity"));

                                    memberid_one=row.getString("memberId");
                                    isFans_one=row.getString("isFans");
                                    putifans(isFans_one,tv_gz_one);
                                } else if(2 == row.getInt("rank")) {
                                    putIv(row.getString("icon"),iv_head_two);

                                    tv_name_two.setText(row.getString("nick"));
                                    tv_rqz_two.setText("人气值  " + row.getInt("popularity"));

                                    memberid_two=row.getString("memberId");
                                    isFans_two=row.getString("isFans");
                                    putifans(isFans_two,tv_gz_two);
                                } else if(3 == row.getInt("rank")){
                                    putIv(row.getString("icon"),iv_head_three);

                                    tv_name_three.setText(row.getString("nick"));
                                    tv_rqz_three.setText("人气值  "+row.getInt("popularity"));

                                    memberid_three=row.getString("memberId");
                                    isFans_three=row.getString("isFans");
                                    putifans(isFans_three,tv_gz_three);
                                }else if(3<row.getInt("rank")){
                                    // Each list row gets a new entity; this local hides the
                                    // mEntity field.
                                    NewStarPhbEntity mEntity = new NewStarPhbEntity();
                                    mEntity.setNick(row.getString("nick"));
                                    mEntity.setPopularity(row.getInt("popularity"));
                                    mEntity.setIcon(row.getString("icon"));
                                    mEntity.setIsFans(row.getString("isFans"));
                                    mEntity.setRank(row.getInt("rank"));
                                    mEntity.setMemberId(row.getString("memberId"));
                                    listData.add(mEntity);
                                }
                            }
                            // Reports the full row count, including rows that went into the header
                            // instead of listData.
                            mListView.setResultSize(jsonArray.length());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An absent or null "rows" value reports zero results, and the header
                            // slots and their visibility stay unchanged.
                            mListView.setResultSize(0);
                        }
                        // The background layer is hidden once any successful page has been parsed.
                        flayout_bg.setVisibility(View.GONE);
                        Log.e(LOG_TAG + log, listData.toString());

                    } else {
                        // A non-zero success code leaves listData untouched, shows a toast and ends
                        // the list's refresh or load.
                        ToastHelper.showToast(context,"sorry,内容被吃掉了！", Toast.LENGTH_LONG);
                        if (isRefresh) {
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadComplete();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure dismisses the wait dialog and ends the list's refresh or
                    // load. Rows already added during this parse stay in listData.
                    Log.e(LOG_TAG + "解析失败", e + "");
                    e.printStackTrace();
                    if (1 == upData) {
                        dialogView.dimissWaitDialog();
                    }
                    if (isRefresh) {
                        mListView.onRefreshComplete();
                    } else {
                        mListView.onLoadComplete();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Failures log, dismiss the wait dialog and end the list's refresh or load. The
                // list and the page counters are unchanged.
                super.onFail(error);
                Log.e(LOG_TAG + "响应失败", error);
                if (1 == upData) {
                    dialogView.dimissWaitDialog();
                }
                if (isRefresh) {
                    mListView.onRefreshComplete();
                } else {
                    mListView.onLoadComplete();
                }
            }
        });
    }

    /**
     * Shows the first min(cont, 3) header slots and hides the rest: 0 hides all three, 1 shows
     * slot one, 2 shows slots one and two, and 3 or more shows all three. All four views of a slot
     * (name, popularity, follow button, avatar) always change together.
     */
    private void getconut(int cont){
        if(0==cont){
            tv_name_one.setVisibility(View.GONE);
            tv_rqz_one.setVisibility(View.GONE);
            tv_gz_one.setVisibility(View.GONE);
            iv_head_one.setVisibility(View.GONE);

            tv_name_two.setVisibility(View.GONE);
            tv_rqz_two.setVisibility(View.GONE);
            tv_gz_two.setVisibility(View.GONE);
            iv_head_two.setVisibility(View.GONE);

            tv_name_three.setVisibility(View.GONE);
            tv_rqz_three.setVisibility(View.GONE);
            tv_gz_three.setVisibility(View.GONE);
            iv_head_three.setVisibility(View.GONE);
        }else if(1==cont){
            tv_name_one.setVisibility(View.VISIBLE);
            tv_rqz_one.setVisibility(View.VISIBLE);
            tv_gz_one.setVisibility(View.VISIBLE);
            iv_head_one.setVisibility(View.VISIBLE);

            tv_name_two.setVisibility(View.GONE);
            tv_rqz_two.setVisibility(View.GONE);
            tv_gz_two.setVisibility(View.GONE);
            iv_head_two.setVisibility(View.GONE);

            tv_name_three.setVisibility(View.GONE);
            tv_rqz_three.setVisibility(View.GONE);
            tv_gz_three.setVisibility(View.GONE);
            iv_head_three.setVisibility(View.GONE);
        }else if(2==cont){
            tv_name_one.setVisibility(View.VISIBLE);
            tv_rqz_one.setVisibility(View.VISIBLE);
            tv_gz_one.setVisibility(View.VISIBLE);
            iv_head_one.setVisibility(View.VISIBLE);

            tv_name_two.setVisibility(View.VISIBLE);
            tv_rqz_two.setVisibility(View.VISIBLE);
            tv_gz_two.setVisibility(View.VISIBLE);
            iv_head_two.setVisibility(View.VISIBLE);

            tv_name_three.setVisibility(View.GONE);
            tv_rqz_three.setVisibility(View.GONE);
            tv_gz_three.setVisibility(View.GONE);
            iv_head_three.setVisibility(View.GONE);
        }else if(3<=cont) {
            tv_name_one.setVisibility(View.VISIBLE);
            tv_rqz_one.setVisibility(View.VISIBLE);
            tv_gz_one.setVisibility(View.VISIBLE);
            iv_head_one.setVisibility(View.VISIBLE);

            tv_name_two.setVisibility(View.VISIBLE);
            tv_rqz_two.setVisibility(View.VISIBLE);
            tv_gz_two.setVisibility(View.VISIBLE);
            iv_head_two.setVisibility(View.VISIBLE);

            tv_name_three.setVisibility(View.VISIBLE);
            tv_rqz_three.setVisibility(View.VISIBLE);
            tv_gz_three.setVisibility(View.VISIBLE);
            iv_head_three.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a header avatar into a circle shape and falls back to the bundled head drawable while
     * loading, for an empty URI and on failure. An empty icon string loads that same drawable
     * directly.
     */
    private void putIv(String icons,ImageView imageView){
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageOnLoading(R.drawable.star_head_icon)
                .showImageForEmptyUri(R.drawable.star_head_icon)
                .showImageOnFail(R.drawable.star_head_icon).build();
        if("".equals(icons)){
            String pathstring = "drawable://" + R.drawable.star_head_icon;
            imageView.setTag(pathstring);
            ImageLoader.getInstance().displayImage(pathstring, imageView, options);

        }else{
            String pathstring = "https://api.idolrank.example"+icons;
            imageView.setTag(pathstring);
            ImageLoader.getInstance()
                    .displayImage(pathstring, imageView, options);

        }
    }
    /**
     * Only "1" gives the followed look: grey text, size 9 and the second frame drawable. Any other
     * value, including "0", empty or null, gives the orange "follow" look at size 11.
     */
    private void putifans(String isFans,TextView textView){
        if("1".equals(isFans)){
            textView.setText("已关注");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(9);
            textView.setBackgroundResource(R.drawable.starphb_xiankuang_two);
        }else{
            textView.setText("关注");
            textView.setTextColor(Color.parseColor("#ff6600"));
            textView.setTextSize(11);
            textView.setBackgroundResource(R.drawable.starphb_xiankuang);
        }
    }

    /**
     * 关注偶像
     */
    public void requestSubs(String memberid, final int type) {
        // Follows one member. The type parameter names the header slot (1, 2 or anything else for
        // slot three) and hides the tab field of the same name within this method.
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("ids", ""+memberid);
        // This "type" field is always "1" and is unrelated to the slot number passed in.
        baseRequest.put("type", "1");

        sClient.doPost("https://api.idolrank.example/member/idols/subs", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("关注偶像" + "-请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The restyle goes through mHandler, so it runs on the main looper; a non-zero
                    // "success" shows the server's "message" text instead.
                    if (jsonObject.getInt("success") == 0) {
                        if(1==type){
                            Message message = new Message();
                            message.what=111;
                            mHandler.sendMessage(message);
                        }else if(2==type){
                            Message message = new Message();
                            message.what=222;
                            mHandler.sendMessage(message);
                        }else{
                            Message message = new Message();
                            message.what=333;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        ToastHelper.showToast(context,jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                Log.e("==", error + "");
                // Only the error string "403" leads to the relogin dialog, and only when no such
                // dialog is already showing; any other failure is just logged.
                if (dialog1 == null || !dialog1.isShowing()) {
                    if ("403".equals(error)) {
                        flayout_bg.setVisibility(View.GONE);
                        dialog1 = new AlertDialog.Builder(
                                context,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("亲,您的账号已在其它地方登录！")
                                .setItems(
                                        new String[]{"重新登录"},
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                switch (which) {
                                                    case 0:
                                                        // Setting ifs makes onResume reload the ranking once
                                                        // the user comes back with a token.
                                                        ifs = 1;
                                                        Intent intent = new Intent(
                                                                context,
                                                                LoginActivity.class);
                                                        startActivity(intent);
                                                        break;
                                                }
                                            }
                                        })
                                .setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int below) {
                                                // The cancel choice overwrites the login values
                                                // stored by SaveData.
                                                SaveData.saveData(context, "",
                                                        "", "", "false", "1",
                                                        "", "", "", "");

                                            }
                                        }).setCancelable(false).show();
                    }
                }
            }
        });
    }
    /**
     * 取消关注偶像
     */
    public void getCancelSubs(String memberid,final int type) {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("ids", ""+memberid);
        baseRequest.put("type", "1");

        sClient.doPost("https://api.idolrank.example/member/idols/unsubs", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("已关注偶像" + "-请求成功", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        if(1==type){
                            Message message = new Message();
                            message.what=444;
                            mHandler.sendMessage(message);
                        }else if(2==type){
                            Message message = new Message();
                            message.what=555;
                            mHandler.sendMessage(message);
                        }else{
                            Message message = new Message();
                            message.what=666;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        ToastHelper.showToast(context,jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                Log.e("==", error + "");
                // Same 403 handling as requestSubs, except that choosing relogin here does not set
                // ifs, so returning from login does not trigger the onResume reload through this
                // path.
                if (dialog1 == null || !dialog1.isShowing()) {
                    if ("403".equals(error)) {
                        flayout_bg.setVisibility(View.GONE);
                        dialog1 = new AlertDialog.Builder(
                                context,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("亲,您的账号已在其它地方登录！")
                                .setItems(
                                        new String[]{"重新登录"},
                                        new DialogInterface.OnClickListener() {
                                            @Override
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
                                                }
                                            }
                                        })
                                .setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int below) {
                                                SaveData.saveData(context, "",
                                                        "", "", "false", "1",
                                                        "", "", "", "");

                                            }
                                        }).setCancelable(false).show();
                    }
                }
            }
        });
    }
    /**
     * Login prompt shown when a follow button is tapped without a stored token.
     * setCancelable(false) means the prompt closes only through one of its two choices.
     */
    public void showDialog() {
        dialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！")
                .setItems(new String[] { "立即登录" },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        // ifs is set before starting LoginActivity so that
                                        // onResume shows the member row and reloads after a
                                        // successful login.
                                        ifs = 1;
                                        Intent intent = new Intent(
                                                context, LoginActivity.class);
                                        context.startActivity(intent);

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

    /**
     * Branches on resultCode rather than requestCode. Codes 1–3 update the follow state of header
     * slots one to three, and 4 updates one list entry; a missing "isfan" extra reads as 0, which
     * gives the "follow" look. For example, resultCode 2 with isfan 1 sets isFans_two to "1" and
     * restyles tv_gz_two as followed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("111111", "resultCode==" + resultCode);
        if (null != data) {
            Log.e("111111", "resultCode==" + resultCode);
            if (1 == resultCode && null != data) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    int isfans = bundle.getInt("isfan");
                    isFans_one=isfans+"";
                    Log.e("----", bundle.getInt("isfan") + "");
                    putifans(isfans + "", tv_gz_one);
                }
                // The superclass is called with rewritten codes instead of the received ones.
                super.onActivityResult(1, 101, data);
            }
            if (2 == resultCode && null != data) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    int isfans = bundle.getInt("isfan");
                    isFans_two=isfans+"";
                    Log.e("----", bundle.getInt("isfan") + "");
                    putifans(isfans + "", tv_gz_two);
                }
                super.onActivityResult(2, 102, data);
            }
            if (3 == resultCode && null != data) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    int isfans = bundle.getInt("isfan");
                    isFans_three=isfans+"";
                    Log.e("----", bundle.getInt("isfan") + "");
                    putifans(isfans + "", tv_gz_three);
                }
                super.onActivityResult(3, 103, data);
            }
            // "position" indexes listData directly, which holds only rows ranked above 3, and the
            // adapter is refreshed through its update method.
            if (4 == resultCode && null != data) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    int isfans = bundle.getInt("isfan");
                    Log.e("----", bundle.getInt("isfan") + "----====" + bundle.getInt("position"));
                    int positions=bundle.getInt("position");
                    listData.get(positions).setIsFans(isfans+"");
                    mAdapter.update(listData);
                }
                super.onActivityResult(4, 104, data);
            }
        }
    }
    /**
     * Configures the process-wide ImageLoader and then shows the header background. The memory
     * cache holds 2 * 1024 * 1024 = 2,097,152 bytes, the disk cache holds 50 MB or 1000 files, and
     * memory and disk decoding are capped at 480x800. With RGB_565 at two bytes per pixel, a full
     * 480x800 bitmap takes 768,000 bytes, so the memory cache holds about two of them.
     */
    private void setpic(){
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.starphb_bj_one).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).memoryCacheExtraOptions(480, 800).discCacheExtraOptions(
                480, 800, null).memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
                .defaultDisplayImageOptions(options2).build();
        // The loader is a singleton, so this configuration and its default options apply to every
        // later displayImage call in the process, including the avatar loads in this class.
        ImageLoader.getInstance().init(config);

        String pathstring = "drawable://" + R.drawable.starphb_bj_one;
        Log.e(LOG_TAG, pathstring);
        // If the bundled background fails to load, options2 falls back to the same drawable.
        ImageLoader.getInstance().displayImage(pathstring, iv_pic_starphb, options2);
    }
}
