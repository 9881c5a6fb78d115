/*
 * Lets the user search their own works by keyword and opens a chosen result. Pressing the search
 * button calls getSearch, which posts the typed keyword, version details and the stored token,
 * then parses the JSON reply into MyMediaSearchResult. A success of "0" puts the rows in the list
 * view, or shows the empty-state layout when there are none. The rows are also kept in the list
 * field, which the item-click handler reads to pass the tapped row's worksId to
 * MediaWorkShowActivity.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyMediaSearchAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyMediaSearchResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

public class MyMediaSearchActivity extends BaseActivityNoSliding {
    private static final String LOG_TAG = "SearchAllActivity";
    private TitleLayout titleLayout;
    protected DialogView dialogView;
    private ListView lv_mymedia;
    private MyMediaSearchAdapter adapter;
    /**
     * Rows from the latest successful search; the item-click handler indexes into it by position,
     * so it must be the same list the adapter was built from.
     */
    private ArrayList<MyMediaSearchResult.Entitis.Rows> list;
    private Button btn_search;
    private EditText et_content;
    /**
     * Empty-state layout, made visible only when a successful reply has zero rows.
     */
    private LinearLayout layout_search_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before registerListeners, because the listeners attach to the views
        // looked up there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymediasearch);
        initViews();
        registerListeners();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_search:
                getSearch();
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
        // Created first because getSearch shows and hides this dialog.
        dialogView = new DialogView(context);
        btn_search = (Button) findViewById(R.id.btn_search);
        et_content = (EditText) findViewById(R.id.et_search);
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("我的检索");
        lv_mymedia = (ListView) findViewById(R.id.lv_mymedia);
        layout_search_null = (LinearLayout) findViewById(R.id.layout_search_null);
    }

    @Override
    protected void registerListeners() {
        btn_search.setOnClickListener(this);
        lv_mymedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MediaWorkShowActivity.class);
                // The position maps straight into list because the adapter shown in the list view
                // was built from that same list instance.
                intent.putExtra("workId", list.get(position).getWorksId());
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索我的作品
     */
    private void getSearch() {
        // Clears any wait dialog left from an earlier search before showing a new one.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("token", SaveData.getData(context)[3]);
        // The keyword is sent exactly as typed, including empty text.
        baseRequest.put("keyword", et_content.getText().toString());
        Log.e(LOG_TAG + "Request+我的草稿", "keyword=" + et_content.getText().toString());
        sClient.doPost("https://api.mediahub.example/mine/search", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG + "请求成功+我的作品搜索", content);

                try {
                    Gson gson = new Gson();
                    MyMediaSearchResult result = gson.fromJson(content,
                            MyMediaSearchResult.class);
                    // Only a success value of "0" changes the screen; any other value leaves the
                    // previous results and empty-state visibility as they were, with no message
                    // shown.
                    if (result.getSuccess().equals("0")) {
                        list = result.getEntities().getRows();
                        // A new adapter is built on each non-empty result; an empty result
                        // detaches the adapter so old rows disappear and the empty-state layout
                        // shows.
                        if (list.size() > 0) {
                            adapter = new MyMediaSearchAdapter(context, list);
                            lv_mymedia.setAdapter(adapter);
                            layout_search_null.setVisibility(View.GONE);
                        } else {
                            lv_mymedia.setAdapter(null);
                            layout_search_null.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // A parse or display failure clears the list but leaves the empty-state
                    // layout's visibility unchanged, and a failure toast is shown.
                    Log.e(LOG_TAG + "解析失败", "search response parse error", e);
                    lv_mymedia.setAdapter(null);
                    ToastHelper.showToast(context, "搜索失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // A network failure only closes the wait dialog and logs; the shown results stay
                // as they were.
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG + "响应失败", error);
            }
        });
    }
}
