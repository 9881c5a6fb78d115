/*
 * Shows the gifts the user has received: a grid of gift kinds from a summary request and a paged
 * list of received gifts, plus a top-right popup that opens the wallet screen. onCreate sends both
 * requests, and onFinishRequest routes each reply by URL to setViewOnReceiverGift for the grid or
 * setViewOnMyGift for the list. Paging uses the page and rows fields: a header refresh reloads the
 * list from page 1, a footer refresh raises page, and errors or empty later pages lower it again.
 * The popup is built on the first tap and reused after that.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyGiftKindAdapter;
import com.prisadex.dodofans.adapter.MyReceiverGiftAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.GiftListResult;
import com.prisadex.dodofans.model.MyGiftListResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class MyReceiverGiftActivity extends BaseActivityNoSliding
{
    private MyListView lv_gift;
    private GridView gv_gift;
    private TextView tv_read;

    private LinearLayout layout_empty;
    protected DialogView dialogView; //弹出框
    private TitleLayout titleLayout; //顶部标题
    private AlertDialog dialog; //弹出框
    private PullToRefreshView lv_refresh;


    private MyReceiverGiftAdapter myReceiverGiftAdapter;
    private MyGiftKindAdapter myGiftKindAdapter;
    /**
     * Gift kinds for the grid; each summary reply replaces it rather than adding to it.
     */
    private ArrayList<GiftListResult.Entitis.Rows> list_gift;
    /**
     * Received gifts from every page loaded since the last header refresh; handed to the list
     * adapter.
     */
    private ArrayList<MyGiftListResult.Entitis.Rows> list_all;
    /**
     * Created on the first tap of the top-right icon and reused on later taps.
     */
    private PopupWindow popWindow3;
    ////////////////////////////////网络数据相关/////////////////////////////////
    private String LOG_TAG = "MyReceiverGiftActivity";
    /**
     * 1-based index of the received-gift page last requested; only the gift list uses it.
     */
    private int page = 1;
    /**
     * Page size for the received-gift list.
     */
    private int rows = 8;

	/* 屏幕相关参数 */
    private int widthScreen, heightScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreceiver_gift);
        initViews();
        registerListeners();
        // The two requests are independent; each reply is routed by its URL, so neither handler
        // depends on the other having run.
        getGiftkindList();
        getGiftList(page,rows);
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
        // The right icon is shown here because it opens the popup through onClick.
        titleLayout.getRightImageView().setVisibility(View.VISIBLE);
        titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
        titleLayout.getTitleTextView().setText("收到的礼物");

        gv_gift = (GridView) findViewById(R.id.gv_gift);
        lv_gift = (MyListView) findViewById(R.id.lv_gift);
        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        list_all = new ArrayList<MyGiftListResult.Entitis.Rows>();
        myReceiverGiftAdapter = new MyReceiverGiftAdapter(context,list_all);
        lv_gift.setAdapter(myReceiverGiftAdapter);
    }

    @Override
    protected void registerListeners()
    {
        super.registerListeners();
        // The activity itself listens for the icon; onClick tells it apart by the right_imagview
        // id.
        titleLayout.getRightImageView().setOnClickListener(this);
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {
            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                // Only the received-gift list is reloaded; the gift-kind grid is not requested
                // again.
                lv_gift.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page = 1;
                        list_all.clear();
                        myReceiverGiftAdapter.notifyDataSetChanged();
                        getGiftList(page,rows);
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
                // page is raised before sending so a failed request can be undone in onError.
                page++;
                getGiftList(page, rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.right_imagview:
                popwindow(titleLayout);
                break;
            default:
                break;
        }
    }


    /**
     * 点击右上角按钮时弹出的功能窗口
     */
    public void popwindow(View v)
    {
        // The popup view is inflated and wired only once; later calls show the same window with
        // the same click listener.
        if (popWindow3 == null)
        {
            View vPopWindow3 = LayoutInflater.from(context).inflate(R.layout.popwindow_pulldown, null, false);
            popWindow3 = new PopupWindow(vPopWindow3, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            initPop3(vPopWindow3);
        }
        popWindow3.setFocusable(true);
        popWindow3.setOutsideTouchable(true);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        popWindow3.setBackgroundDrawable(new BitmapDrawable());
        //设置 setSoftInputMode 为 SOFT_INPUT_ADJUST_RESIZE，此时键盘弹出的时候，PopupWindow会自适应键盘故而的大小
        popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The anchor view supplies only the window; the popup sits at the top-right corner with no
        // offset.
        popWindow3.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    private void initPop3(View v)
    {
        tv_read = (TextView) v.findViewById(R.id.textView11);
        ViewGroup.LayoutParams params = tv_read.getLayoutParams();
        // Layout params are in pixels, so the item is 200 px wide on every screen density.
        params.width = 200;
        tv_read.setLayoutParams(params);
        tv_read.setText("充值");
        tv_read.setEnabled(true);
        tv_read.setFocusable(true);
        tv_read.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MyWalletActivity.class);
                startActivity(intent);
                // The popup is closed after starting the wallet screen so it is not still open on
                // return.
                popWindow3.dismiss();
            }
        });
    }

    /**
     * 礼物种类
     */
    public void getGiftkindList()
    {
        BaseRequest request = new BaseRequest();
        request.put("token",SaveData.getData(context)[3]);
        sendRequest("https://api.service.example/gifts/summary",request,false);
    }

    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        // Every reply body is logged at error level before dispatch.
        Log.e(LOG_TAG,"=="+content);
        if(url.equals("https://api.service.example/gifts/summary")){
            setViewOnReceiverGift(content);
        } else if(url.equals("https://api.service.example/gifts/list")){
            setViewOnMyGift(content);
        }
    }

    @Override
    protected void onError(String error)
    {
        // onError gets no URL, so this rollback applies whichever of the two requests failed.
        super.onError(error);
        if (page>1)
        {
            page--;
        }
    }

    private void setViewOnMyGift(String content){
        Gson gson = new Gson();
        MyGiftListResult result = gson.fromJson(content, MyGiftListResult.class);
        if (result.getSuccess().equals("0"))
        {
            ArrayList<MyGiftListResult.Entitis.Rows> list = result.getEntities().getRows();
            // An empty later page marks the end; e.g. page 3 with no rows sets page back to 2, so
            // the next pull-up asks for 3 again.
            if ((list==null || list.isEmpty()) && page>1)
            {
                page--;
            }
            // With a null rows list the empty view and adapter are left as they were.
            if (list!=null)
            {
                list_all.addAll(list);
                if(list_all.size()>0){
                    layout_empty.setVisibility(View.GONE);
                    myReceiverGiftAdapter.setList(list_all);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
            }
        } else
        {
            ToastHelper.showToast(context,result.getMessage(),Toast.LENGTH_SHORT);
        }
    }

    private void setViewOnReceiverGift(String content){
        Gson gson = new Gson();
        GiftListResult result = gson.fromJson(content, GiftListResult.class);
        // Only a success value of "0" updates the grid; any other value shows the server message
        // as a toast.
        if (result.getSuccess().equals("0"))
        {
            list_gift = result.getEntities().getRows();
            if (list_gift != null)
            {
                // A new adapter is built for each summary reply; a null rows list leaves the
                // previous grid in place.
                myGiftKindAdapter = new MyGiftKindAdapter(context, list_gift);
                gv_gift.setAdapter(myGiftKindAdapter);
            }
        } else
        {
            ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 收到的礼物列表
     */
    public void getGiftList(int page,int rows)
    {
        BaseRequest request = new BaseRequest();
        // The token comes from index 3 of the saved data array; rows and page are sent as strings.
        request.put("token",SaveData.getData(context)[3]);
        request.put("rows",""+rows);
        request.put("page",""+page);
        sendRequest("https://api.service.example/gifts/list",request,false);
    }
}
