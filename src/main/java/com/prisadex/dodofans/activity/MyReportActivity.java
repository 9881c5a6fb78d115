/*
 * Shows the user's own reports in a paged list, eight rows per request. getMyReport posts directly
 * through SGHttpClient and handles the reply in an anonymous CallBack, also sending app, system
 * and API version fields. A wait dialog covers each request. A header refresh reloads page 1 after
 * one second, and a footer refresh requests the next page. A failed request rolls page back only
 * if page has not changed since that request was sent.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyReportAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyReportResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class MyReportActivity extends BaseActivityNoSliding
{
    private ListView lv;
    private DialogView dialogView; //弹出框
    private TitleLayout titleLayout; //顶部标题
    /**
     * Reports from every page loaded since the last header refresh; the adapter is built on this
     * list.
     */
    private ArrayList<MyReportResult.Entitis.Rows> alllist;
    private MyReportAdapter adapter;
    private PullToRefreshView lv_refresh;

    ////////////////////////////////网络数据相关/////////////////////////////////
    private String LOG_TAG = "AllCommentActivity";
    /**
     * Page size sent as rows.
     */
    private int rows = 8;
    /**
     * 1-based index of the page last requested; raised by a footer refresh and lowered only in
     * onFail.
     */
    private int page = 1;

	/* 屏幕相关参数 */
    private int widthScreen, heightScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreport);
        initViews();
        registerListeners();
        getMyReport(page, rows);
    }

    /**
     * Clicks routed to the activity do nothing on this screen.
     */
    @Override
    public void onClick(View v)
    {

    }

    /**
     * Overridden with an empty body, so this check does nothing here.
     */
    @Override
    public void isAvailable()
    {

    }

    @Override
    protected void initViews()
    {
        // super.initViews is not called, so only the views set up in this method are initialised.
        lv = (ListView) findViewById(R.id.lv_myreport);
        dialogView = new DialogView(context);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("我的举报");
        alllist = new ArrayList<MyReportResult.Entitis.Rows>();

        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        adapter = new MyReportAdapter(context,alllist);
        lv.setAdapter(adapter);
    }

    @Override
    protected void registerListeners()
    {
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {
            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                // The reload runs one second after the pull; the list is cleared and the adapter
                // notified before the request so old rows vanish first.
                lv_refresh.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page = 1;
                        alllist.clear();
                        adapter.notifyDataSetChanged();
                        getMyReport(page,rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });
        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
        {
            @Override
            public void onFooterRefresh(PullToRefreshView view)
            {
                // page is raised before sending so onFail can undo it if the request fails.
                page++;
                getMyReport(page,rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * 获取我的举报
     *
     */
    public void getMyReport(final int page,int rows)
    {
        // Closes any wait dialog still open from an earlier request before showing a new one.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest request = new BaseRequest();
        request.put("rows",rows+"");
        request.put("page",page+"");
        request.put("token",SaveData.getData(context)[3]);
        // Besides paging and the token, the app version, system version and API version are sent
        // with each request.
        request.put("appversion", AppManager.getVersionName(context));
        request.put("systemversion", SystemUtils.getSystemVersion());
        request.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.service.example/member/maction/lists/1", request, new CallBack()
        {
            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                // The dialog is closed before parsing, so it closes even if parsing throws.
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, content);
                // Malformed JSON or a missing entities block lands in the catch, is logged, and
                // leaves the list unchanged.
                try
                {
                    Gson gson = new Gson();
                    MyReportResult result = gson.fromJson(content, MyReportResult.class);
                    if (result.getSuccess().equals("0"))
                    {
                        ArrayList<MyReportResult.Entitis.Rows> list = result.getEntities().getRows();
                        // An empty page appends nothing and does not lower page; e.g. if page 3 is
                        // empty, page stays 3 and the next pull-up asks for 4.
                        if(list!=null&&list.size()>0){
                            alllist.addAll(list);
                            adapter.setList(alllist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e)
                {
                    Log.e(LOG_TAG, "parse my report failed", e);
                }
            }

            @Override
            public void onFail(String error)
            {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                // Rolls back only if the field still equals the failed page; e.g. page 2 fails
                // while the field is 2, so it becomes 1, but if a header refresh has already set
                // it to 1 nothing changes.
                if (page > 1 && MyReportActivity.this.page == page)
                {
                    MyReportActivity.this.page = page - 1;
                }
            }
        });
    }

}
