/*
 * Shows all comments on a work plus a separate hot-comments section, both fetched for the refld
 * extra with the same token and version fields. The full list is paged eight rows at a time.
 * Pulling down waits a second, resets to page 1 and reloads both lists, while pulling up moves to
 * the next page and appends its rows. restorePage undoes a page step when that page fails or comes
 * back empty, so the next pull-up asks for the same page again. The title, content and url extras
 * are shown on screen and handed to each CommentAdapter.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.CommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.AllCommentResult;
import com.prisadex.dodofans.model.CommentRows;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 作品全部评论
 */
public class AllCommentActivity extends BaseActivityNoSliding {

    private MyListView lv_all;
    private TextView tv_hotnum;
    private TextView tv_allnum;
    private MyListView lv_hot;
    private TitleLayout titleLayout;
    private DialogView dialogView;
    private TextView tv_title;
    private TextView tv_content;

    private ArrayList<CommentRows> list_hotcomment;
    private CommentAdapter hotAdapter;
    private CommentAdapter allAdapter;
    private ArrayList<CommentRows> list_allcomment;
    private String refld;
    private LinearLayout layout_hotcomment;
    private PullToRefreshView lv_refresh;
    private String urlString;
    private int widthScreen;
    private int heightScreen;

    private String LOG_TAG = AllCommentActivity.this.getClass().getSimpleName();
    /**
     * Page size and current page number. The page starts at 1, is advanced by the footer refresh,
     * reset by the header refresh and stepped back by restorePage.
     */
    private int rows=8;
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcomment);
        initViews();
        registerListeners();
        getHotComment();
        getAllComment(page,rows);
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
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("作品评论");
        // The all-comments adapter keeps this same list for its whole life, so rows are cleared
        // and added in place rather than by swapping in a new list.
        list_allcomment=new ArrayList<>();
        refld=getIntent().getStringExtra("refld");
        allAdapter=new CommentAdapter(context,list_allcomment,refld);
        lv_all= (MyListView) findViewById(R.id.lv_allcomment);
        lv_hot= (MyListView) findViewById(R.id.lv_hot);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_content.setText(getIntent().getStringExtra("content"));
        urlString=getIntent().getStringExtra("url");
        lv_all.setAdapter(allAdapter);
        tv_hotnum= (TextView) findViewById(R.id.tv_hotnum);
        tv_allnum= (TextView) findViewById(R.id.tv_allnum);
        lv_refresh= (PullToRefreshView) findViewById(R.id.lv_refresh);
        layout_hotcomment= (LinearLayout) findViewById(R.id.layout_hotcomment);

    }

    @Override
    protected void registerListeners() {
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // After a one-second delay the page resets to 1 and both lists are requested
                // again. The header is marked complete right after the requests start, before any
                // response arrives.
                lv_refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page=1;
                        getHotComment();
                        getAllComment(page,rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });

        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request, and restorePage moves it back if the
                // request fails or returns no rows. The footer is marked complete without waiting
                // for the response.
                page++;
                getAllComment(page,rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * The final page parameter shadows the field so that the callback can compare it with the
     * field's current value in restorePage.
     */
    public void getAllComment(final int page,int rows) {

        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("refId",""+refld);
        baseRequest.put("rows",String.valueOf(rows));
        baseRequest.put("page",String.valueOf(page));
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());

        sClient.doPost("https://api.service.example/member/remarks/100", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG,content);
                try{
                    Gson gson=new Gson();
                    AllCommentResult result = gson.fromJson(content, AllCommentResult.class);
                    String success =result.getSuccess();
                    if (success.equals("0")){
                        // Page 1 clears the list before adding, so a refresh replaces the rows
                        // instead of duplicating them, while later pages append. The total is
                        // shown in parentheses, e.g. 25 becomes "(25)".
                        if(page==1){
                            list_allcomment.clear();
                        }
                        tv_allnum.setText("("+result.getEntities().getTotal()+")");
                        ArrayList<CommentRows>list=result.getEntities().getRows();
                        list_allcomment.addAll(list);
                        allAdapter.setTitie(tv_title.getText().toString(),tv_content.getText().toString(),urlString);
                        allAdapter.notifyDataSetChanged();
                        // An empty page means there is nothing past the previous page, so the
                        // counter steps back.
                        if(list.isEmpty()){
                            restorePage(page);
                        }
                    }else{
                        restorePage(page);
                    }
                }catch (Exception e){
                    restorePage(page);
                    Log.e(LOG_TAG,"all comment parse error",e);
                    Toast.makeText(context,"评论加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                restorePage(page);
            }
        });
    }

    /**
     * Steps the page back by one only if it still equals the failed page and that page is above 1.
     * After a failed page 3 it returns to 2. A refresh that has meanwhile reset the page to 1 is
     * left alone, and page 1 never drops to 0.
     */
    private void restorePage(int failedPage) {
        if (page==failedPage && failedPage>1){
            page=failedPage-1;
        }
    }

    private void getHotComment() {
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("refId",""+refld);
        baseRequest.put("token",SaveData.getData(context)[3]);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.service.example/member/remarks/hot/100", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG,content);

                try{
                    Gson gson=new Gson();
                    AllCommentResult result = gson.fromJson(content, AllCommentResult.class);
                    String success =result.getSuccess();
                    if (success.equals("0")){
                        // A null row list hides the hot section, and a success code other than "0"
                        // leaves its visibility unchanged.
                        if (result.getEntities().getRows()!=null){
                            layout_hotcomment.setVisibility(View.VISIBLE);
                            tv_hotnum.setText("("+result.getEntities().getTotal()+")");
                            list_hotcomment=result.getEntities().getRows();
                            // Each successful response builds a new list and adapter, replacing
                            // whatever the hot list showed before.
                            hotAdapter=new CommentAdapter(context,list_hotcomment,refld);
                            hotAdapter.setTitie(tv_title.getText().toString(),tv_content.getText().toString(),urlString);
                            lv_hot.setAdapter(hotAdapter);
                        }else{
                            layout_hotcomment.setVisibility(View.GONE);
                        }
                    }

                }catch (Exception e){
                    // A parse failure hides the hot section and shows a toast, but leaves the
                    // all-comments list untouched.
                    Log.e(LOG_TAG,"hot comment parse error",e);
                    layout_hotcomment.setVisibility(View.GONE);
                    Toast.makeText(context,"热门评论加载失败",Toast.LENGTH_SHORT).show();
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
