/*
 * Lists the member's comments page by page, calling SGHttpClient directly with a callback instead
 * of using the base class's request hook. getMyComment shows a wait dialog and posts the page, the
 * row count, the token and the version fields. Its onSuccess replaces list_all for page 1, or
 * appends to it for later pages, and then refreshes the adapter. A header pull resets the page
 * field and a footer pull raises it before each call, and the callback sets it back by one when a
 * later page fails or cannot be parsed. Tapping a comment of remark type 200 opens that activity's
 * detail screen.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyCommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyCommentResult;
import com.prisadex.dodofans.model.MyCommentResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

public class MyCommentActivity extends BaseActivityNoSliding {

    private String LOG_TAG = "MyCommentActivity";
    private int heightScreen;// 屏幕高度
    private int widthScreen;// 屏幕宽度
    private DialogView dialogView;
    private TitleLayout titleLayout;
    private ListView lv_mycomment;
    private MyCommentAdapter adapter;
    private PullToRefreshView lv_refresh;
    private ArrayList<Rows> list_all;
    /**
     * Rows per request, and the 1-based page last requested. The callback decides clearing and
     * rollback from its own copy of the page, not from this field.
     */
    private int rows = 8;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        initViews();
        registerListeners();
        getMyComment(page, rows);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(context);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getTopLayout().setBackgroundResource(R.drawable.daohan01);// 设置背景
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);// 设置返回键可见
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);// 左侧栏不可见
        titleLayout.getRightTextView().setVisibility(View.GONE);// 右侧栏不可见
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("我的评论");// 设置标题
        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        list_all = new ArrayList<Rows>();
        adapter = new MyCommentAdapter(context, list_all);
        lv_mycomment = (ListView) findViewById(R.id.lv_mycomment);
        lv_mycomment.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        lv_mycomment.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;

                // Only remark type 200 navigates, passing the activity id as a string under "id";
                // taps on rows of other types do nothing.
                int type = list_all.get(position).getRemarkType();
                if (type == 200) {
                    intent = new Intent(context, HuoDongDetailActivity.class);
                    intent.putExtra("id", "" + list_all.get(position).getActivityId());
                    startActivity(intent);
                }
            }
        });

        lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // After a one-second delay, page is reset to 1. The old rows stay on screen until
                // the reply arrives, because the clearing happens in onSuccess for page 1. The
                // indicator closes right after the request is sent.
                lv_refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        getMyComment(page, rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });

        lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Requests the next page. If that request fails, the callback later sets the field
                // back: for example, a failed page 4 leaves page at 3.
                page++;
                getMyComment(page, rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * The parameter page is final so the callback sees the page this call asked for, whatever
     * later happens to the field of the same name.
     */
    public void getMyComment(final int page, int rows) {
        // Any wait dialog still open is dismissed before a new one is shown, and both the success
        // and failure paths dismiss it again.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(this.context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("rows", rows + "");
        baseRequest.put("page", page + "");

        // The fourth element of the stored data is sent as the token, alongside the app, system
        // and API version strings.
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // 不输出 token
        Log.e(LOG_TAG + "Request", "page=" + page + ", rows=" + rows);
        sClient.doPost("https://api.media-app.example/member/remarks", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, result);
                try {
                    Gson gson = new Gson();
                    MyCommentResult replyResult = gson.fromJson(result, MyCommentResult.class);
                    // Only success "0" changes the list. Any other value shows the server's
                    // message and leaves page as it is.
                    if (replyResult.getSuccess().equals("0")) {
                        ArrayList<Rows> list = replyResult.getEntities().getRows();
                        // 第一页时替换旧数据
                        if (page == 1) {
                            list_all.clear();
                        }
                        // Rows build up in the order the pages arrive, and the same list object is
                        // handed back to the adapter before it is notified.
                        list_all.addAll(list);
                        adapter.setList(list_all);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(MyCommentActivity.this.context, replyResult.getMessage(),
                                Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "parse error", e);
                    ToastHelper.showToast(MyCommentActivity.this.context, "加载失败", Toast.LENGTH_SHORT);
                    // When a later page cannot be parsed, the field is set to the page before it
                    // so the next footer pull retries the same page; page 1 is never rolled back.
                    if (page > 1) {
                        MyCommentActivity.this.page = page - 1;
                    }
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                // Uses the same rollback as a parse failure, so the field never drops below 1.
                if (page > 1) {
                    MyCommentActivity.this.page = page - 1;
                }
            }
        });

    }

}
