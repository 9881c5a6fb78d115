/*
 * Shows a paged list of the praise entries the current user has received, fetched from the server
 * eight rows at a time. onCreate builds the views and then requests page 1. A pull-down resets
 * page to 1 and clears list_all, and a pull-up increments page before requesting. Each reply
 * reaches onFinishRequest, which matches the request URL and hands the JSON to setViewOnReceiveDz,
 * which appends rows to list_all. page is stepped back when a request fails or a later page comes
 * back empty, so the next pull-up asks for the same page again.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyDzAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyReceiverDzResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 赞我的 Activity
 */
public class MyReceiveDzActivity extends BaseActivityNoSliding
{
    protected DialogView dialogView; //弹出框

    private TitleLayout titleLayout; //顶部标题
    private LinearLayout layout_empty; //当列表没有数据的时候显示的空布局
    private ListView lv_dz; //赞列表
    private MyDzAdapter adapter; //适配器
    private AlertDialog dialog; //弹出框
    private PullToRefreshView lv_refresh;


    /**
     * Holds every page fetched since the last header refresh; this same list object is given to
     * the adapter at construction and again through setList.
     */
    private ArrayList<MyReceiverDzResult.Entitis.Rows> list_all;  //赞数据列表

    ////////////////////////////////网络数据相关/////////////////////////////////
    private String LOG_TAG = "MyReceiveDzActivity";
    /**
     * 1-based index of the page last requested; a footer refresh raises it before sending, and
     * onError or an empty later page lowers it again, never below 1.
     */
    private int page = 1;
    /**
     * Page size, sent as the rows parameter.
     */
    private int rows = 8;

	/* 屏幕相关参数 */
    private int widthScreen, heightScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreceiverdz);
        initViews();
        registerListeners();
        // The first load comes after initViews because the reply handler uses layout_empty,
        // list_all and adapter.
        getMyReceiverDz(page, rows);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        dialogView = new DialogView(context);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
        titleLayout.getTitleTextView().setText("赞我的");
        titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.db_text_color));

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        lv_dz = (ListView) findViewById(R.id.lv_dz);
        list_all = new ArrayList<MyReceiverDzResult.Entitis.Rows>();
        adapter = new MyDzAdapter(context, list_all);

        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        lv_dz.setAdapter(adapter);
    }

    @Override
    protected void registerListeners()
    {
        super.registerListeners();
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {
            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                // The reload runs one second after the pull; the list is cleared and the adapter
                // notified before the request, so old rows leave the screen before new ones are
                // appended.
                lv_dz.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page = 1;
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        getMyReceiverDz(page, rows);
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
                // page is raised before the request so it names the page in flight; e.g. after
                // page 1 a pull-up asks for page 2, and if that fails onError puts page back to 1.
                page++;
                getMyReceiverDz(page, rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * 赞我的
     */
    public void getMyReceiverDz(int page, int rows)
    {
        BaseRequest request = new BaseRequest();
        // The token is read from index 3 of the saved data array; page and rows are sent as
        // strings.
        request.put("token",SaveData.getData(context)[3]);
        request.put("page",page+"");
        request.put("rows",rows+"");
        sendRequest("https://api.service.example/selfmediaworks/all/praiseme",request,false);
    }

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        // Only the praise reply is handled, and the URL must equal the string used in
        // getMyReceiverDz character for character.
        if(url.equals("https://api.service.example/selfmediaworks/all/praiseme")){
            setViewOnReceiveDz(content);
        }
    }

    @Override
    protected void onError(String error)
    {
        super.onError(error);
        // Undoes the footer-refresh increment so the next pull-up retries the same page; page 1
        // stays at 1.
        if (page>1)
        {
            page--;
        }
    }

    private void setViewOnReceiveDz(String content){
        Gson gson = new Gson();
        MyReceiverDzResult result = gson.fromJson(content, MyReceiverDzResult.class);
        // A success value of "0" means rows are present; any other value only shows the server
        // message as a toast and leaves the list as it was.
        if (result.getSuccess().equals("0"))
        {
            ArrayList<MyReceiverDzResult.Entitis.Rows> list = result.getEntities().getRows();
            // An empty later page marks the end; e.g. if page 3 returns no rows, page goes back to
            // 2 and the next pull-up asks for 3 again.
            if ((list==null || list.isEmpty()) && page>1)
            {
                page--;
            }
            if (list!=null)
            {
                list_all.addAll(list);
                // The empty layout shows only when nothing has been loaded at all, e.g. a first
                // page with zero rows.
                if(list_all.size()>0){
                    layout_empty.setVisibility(View.GONE);
                    adapter.setList(list_all);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
            } else
            {
                // With a null rows list the empty view depends only on the rows already loaded.
                layout_empty.setVisibility(list_all.size()>0 ? View.GONE : View.VISIBLE);
            }
        } else
        {
            ToastHelper.showToast(context,result.getMessage(),Toast.LENGTH_SHORT);
        }
    }
}
