/*
 * Runs an organization search screen: a keyword box and button, a pull-to-refresh list, and taps
 * that open a detail screen. Every search, pull-down or pull-up goes through getYphList, which
 * posts the keyword with app, system, API version and token fields. Its success callback parses
 * the JSON into YphResult and rebuilds list_all, the list the adapter was built with. With a
 * keyword every returned row is shown; with none, only rows whose recommended flag is 1 are shown.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.YphContentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class YphSearchActivity extends BaseActivityNoSliding {
    private static final String LOG_TAG = "YphSearchActivity";
    private TitleLayout titleLayout;
    private EditText et_content;
    private Button btn_search;
    private TextView tv_allworks;
    private PullToRefreshView lv_refresh;
    private ListView lv_yph;
    /**
     * Page number, reset to 1 by a pull-down and raised by 1 on each pull-up; rows is the page
     * size passed alongside it.
     */
    private int page = 1;
    private int rows = 8;

    /**
     * Both filters stay 0 here and are passed unchanged into every getYphList call.
     */
    private int classId = 0;
    private int areaId = 0;
    /**
     * Shared by the adapter, the response handler and the item click handler, so the row at each
     * list position is the row that gets opened.
     */
    private ArrayList<YphResult.Entitis.Rows> list_all;
    private YphContentAdapter yphworkAdapter;
    protected DialogView dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_yphsearch);
        initViews();
        registerListeners();
        // Loads once on creation with an empty keyword, so the first screen shows only recommended
        // organizations.
        getYphList(page,rows,classId,areaId,"");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                // splitSpace is applied after trim, so input made only of spaces is refused with a
                // toast asking for search text and no request is sent.
                if(!StringUtil.splitSpace(et_content.getText().toString().trim()).equals("")){
                    // The list is cleared before the request; the response handler clears it again
                    // before refilling it.
                    list_all.clear();
                    getYphList(page,rows,classId, areaId, et_content.getText().toString());
                }else{
                    ToastHelper.showToast(context,"请输入搜索内容",Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void isAvailable() {

    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(context);
        btn_search = (Button) findViewById(R.id.btn_search);
        et_content = (EditText) findViewById(R.id.et_search);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("搜索");
        tv_allworks = (TextView) findViewById(R.id.tv_content);

        list_all = new ArrayList<YphResult.Entitis.Rows>();
        yphworkAdapter = new YphContentAdapter(context, list_all);
        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        lv_yph = (ListView) findViewById(R.id.lv_yph);
        lv_yph.setAdapter(yphworkAdapter);
    }

    @Override
    protected void registerListeners() {
        btn_search.setOnClickListener(this);
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The reload runs 1000 ms after the pull, on the view's message queue.
                lv_refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        // Clearing and notifying before the request makes old rows vanish while
                        // the new ones load.
                        list_all.clear();
                        yphworkAdapter.notifyDataSetChanged();
                        try {
                            getYphList(page,rows,classId,areaId,et_content.getText().toString());
                        } catch (Exception e) {
                            ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        // The header is closed once getYphList returns, not from the response
                        // callback.
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });
        // 刷新加载监听
        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is raised before the request, so the first pull-up after a load asks
                // for page 2.
                page += 1;
                try {
                    getYphList(page, rows, classId,areaId, et_content.getText().toString());
                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                }
                lv_refresh.onFooterRefreshComplete();
            }
        });

        lv_yph.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, YphShowActivity.class);
                // The position is used as an index into list_all, so it relies on the adapter
                // still showing list_all in the same order.
                i.putExtra("organizationId", list_all.get(position).getOrganizationId());
                startActivity(i);
            }

        });

    }

    /**
     * Builds and posts one request, showing a wait dialog until the callback dismisses it on
     * success or failure.
     */
    public void getYphList(int page,int rows, int classId,int areaId ,String keyword) {
        // Dismissing first keeps repeated calls, such as a pull-up during a load, from stacking
        // wait dialogs.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // Sends the fourth element of the stored array as the token.
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("keyword", keyword);
        // 1000 * 35 gives 35000 for the client timeout.
        sClient.setmTimeOut(1000 * 35);

        Log.e("YphSearchActivityRequest+我的草稿", "httl===" + "https://api.service.example/discover/search");
        sClient.doPost("https://api.service.example/training/index", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e("YphSearchActivity请求成功+我的作品搜索", content);
                try {
                    dialogView.dimissWaitDialog();
                    Gson gson = new Gson();
                    YphResult yphResult = gson.fromJson(content, YphResult.class);
                    // Only the string "0" counts as success; any other value shows the server
                    // message. A null field or an empty response throws here, and the catch below
                    // turns that into the parse-failure toast.
                    if (yphResult.getSuccess().equals("0")) {
                        ArrayList<YphResult.Entitis.Rows> rows = yphResult.getEntities().getRow();
                        // Each successful response replaces the whole list rather than appending
                        // to it.
                        list_all.clear();

                        // The text box is read again when the reply arrives, so what counts is the
                        // text at that moment, not the keyword that was sent.
                        if (!StringUtil.splitSpace(et_content.getText().toString().trim()).equals("")) {
                            list_all.addAll(rows);
                        } else {
                            // with no keyword only recommended organizations are shown
                            for (int i = 0; i < rows.size(); i++) {
                                if (rows.get(i).getIsRecommanded() == 1) {
                                    list_all.add(rows.get(i));
                                }
                            }

                        }
                        if (!StringUtil.splitSpace(et_content.getText().toString().trim()).equals("")) {
                            // Only set for keyword searches; for example, 5 matching rows give a
                            // label stating that 5 organizations were found, and the empty-keyword
                            // view leaves the label as it was.
                            tv_allworks.setText("共搜索到" + list_all.size() + "个机构");
                        }
                        // The same list is handed back to the adapter before it redraws.
                        yphworkAdapter.setList(list_all);
                        yphworkAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(context, yphResult.getMessage(), Toast.LENGTH_LONG);
                    }

                } catch (Exception e) {
                    Log.e(LOG_TAG, "parse error", e);
                    // Covers both JSON parse errors and null fields in the parsed result, logging
                    // the cause under LOG_TAG.
                    ToastHelper.showToast(context, "数据解析失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // A failed request only closes the dialog and logs the error; the list keeps its
                // current rows and no toast is shown.
                dialogView.dimissWaitDialog();
                Log.e("YphSearchActivity响应失败", error);

            }
        });
    }
}
