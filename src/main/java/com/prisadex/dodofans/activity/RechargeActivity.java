/*
 * Shows the user's recharge records as a paged list with pull-to-refresh. getReChargeRecord sends
 * the page number, the page size and the saved token through the base class's sendRequest; the
 * base class reports back through onFinishRequest or onError. The reply is parsed with Gson and
 * appended to list_all, the same list the adapter was given. page is the shared cursor: a header
 * pull resets it to 1 and clears the list, a footer pull increments it, and it is stepped back
 * when a later page fails or comes back empty, so the next pull asks for that page again.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.RechargeRecordAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.RechargeRecordResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 充值信息
 */
public class RechargeActivity extends BaseActivityNoSliding {

    private String LOG_TAG = "RechargeActivity";
    private int heightScreen;
    private int widthScreen;
    // 头部
    private TitleLayout titleLayout;
    protected DialogView dialogView;

    private ListView lv_recharge;
    private PullToRefreshView lv_refresh;
    private LinearLayout layout_empty;

    private RechargeRecordAdapter adapter;
    /**
     * Rows gathered from every page loaded since the last reset; the adapter holds this same
     * instance.
     */
    private ArrayList<RechargeRecordResult.Entitis.Rows> list_all;
    /**
     * Page numbers start at 1, and each page asks for 8 rows.
     */
    private int page=1;
    private int rows=8;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        registerListeners();
        // Loads the first page right away, using the initial page value of 1.
        getReChargeRecord(page,rows);

    }

    @Override
    protected void initViews() {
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
        // The icon is set even though the view was hidden on the line above, so it shows only if
        // that view is made visible.
        titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
        titleLayout.getTitleTextView().setText("充值记录");

        lv_recharge=(ListView)findViewById(R.id.lv_recharge);
        list_all=new ArrayList<>();
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        adapter=new RechargeRecordAdapter(context,list_all);
        lv_recharge.setAdapter(adapter);


        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);


    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                lv_recharge.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         // The page is reset and the list is cleared before the request, so the
                         // fresh first page is not appended to old rows. The refresh indicator
                         // closes right after the request is sent, not when the reply arrives.
                         page = 1;
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        getReChargeRecord(page,rows);
                       //刷新结束
                        lv_refresh.onHeaderRefreshComplete();

                    }
                }, 1000);
            }
        });

        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                 // The page is incremented before the request. For example, with pages 1 and 2
                 // loaded, page becomes 3; if page 3 fails or is empty it drops back to 2, so the
                 // next pull asks for 3 again.
                 page++;
                getReChargeRecord(page, rows);

                //刷新结束
                lv_refresh.onFooterRefreshComplete();

            }
        });
    }

    /**
     * 获取充值记录接口
     */
    public void getReChargeRecord(int page,int rows){
        BaseRequest baseRequest=new BaseRequest();
        baseRequest.put("page",""+page);
        baseRequest.put("rows",""+rows);
        // The token is the fourth element of the array that SaveData returns.
        baseRequest.put("token", SaveData.getData(context)[3]);
        String url="https://api.fansapp.example/order/list/recharge";
        sendRequest(url,baseRequest,false);

    }
    @Override
    protected void onFinishRequest(String content, String url) {
        super.onFinishRequest(content, url);
        Log.e(LOG_TAG, "==" + content);


        // Replies are matched by URL, so this string must stay identical to the one in
        // getReChargeRecord, or the reply is ignored.
        if (url.equals("https://api.fansapp.example/order/list/recharge")){
            setViewOnRechargeRecord(content);
        }

    }
    @Override
    protected void onError(String error) {
        super.onError(error);
        // Undoes the footer increment on failure but never goes below 1, so a failed header
        // refresh stays on page 1.
        if (page>1){
            page--;
        }
    }
    private void setViewOnRechargeRecord(String content) {

        Gson gson=new Gson();
        RechargeRecordResult rechargeRecordResult = gson.fromJson(content, RechargeRecordResult.class);

        // success is compared as the string "0"; any other value shows the server's message as a
        // toast and leaves the list unchanged.
        if (rechargeRecordResult.getSuccess().equals("0")){
          ArrayList<RechargeRecordResult.Entitis.Rows> rows=rechargeRecordResult.getEntities().getRows();
            // An empty or missing page beyond the first undoes the increment, so the cursor stays
            // on the last page that had rows.
            if ((rows==null || rows.isEmpty()) && page>1){
                page--;
            }
            if (rows !=null){
                list_all.addAll(rows);
                // The empty placeholder shows only when no rows have been gathered at all. For
                // example, an empty page 2 after a full page 1 keeps the list visible.
                if (list_all.size()>0){
                    layout_empty.setVisibility(View.GONE);
                    adapter.setList(list_all);
                }else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
            }else {
                // With no rows array in the reply, visibility depends only on what has already
                // been loaded.
                layout_empty.setVisibility(list_all.size()>0 ? View.GONE : View.VISIBLE);
            }

        }else {
            ToastHelper.showToast(context,rechargeRecordResult.getMessage(),Toast.LENGTH_SHORT);

        }


     }



}
