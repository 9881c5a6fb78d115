/*
 * Shows the comments posted about one organization, whose id arrives as the intent extra
 * "organizationId", and lets the user tick several comments and delete them in one batch. onCreate
 * loads the header card (name, popularity, icon) and the first page of comments. Pulling down
 * reloads from page 1, and pulling up appends the next page. Ticking rows in the adapter calls
 * back into oncheck, which keeps list_id in step with the tick state of each row. The delete
 * button opens a confirmation dialog, sends one delete request per selected id, counts the replies
 * in deleteLeft, and reloads page 1 once the last reply arrives.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.OragnizateRemarkDeleteAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateCommentResult;
import com.prisadex.dodofans.model.OrganizateHeaderResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.LDialog;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the adapter as its CheckClick listener, so row checkbox changes reach oncheck
 * with the row's position in list_remark.
 */
public class CommentManageActivity extends BaseActivityNoSliding implements OragnizateRemarkDeleteAdapter.CheckClick{
    private String LogTAG = "CommentManageActivity";
    private int heightScreen, widthScreen;
    private TitleLayout titleLayout;

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_popular;
    private int organizationId = 0;
    private TextView tv_list;
    private PullToRefreshView lv_refresh;
    private ListView lv_remark;

    /**
     * One-based index of the last page requested; rows is the page size sent to the server, so
     * page 3 asks for comments 17 to 24.
     */
    private int page = 1;
    private int rows = 8;
    private Button btn_delete;
    public DialogView dialogView;
    private boolean ifget = true;
    private AlertDialog dialog;
    private int position = 0;

    // 评论列表
    private ArrayList<OrganizateCommentResult.Entitis.Rows> list_remark;
    private OragnizateRemarkDeleteAdapter remarkAdapter;
    /**
     * Remark ids of the ticked rows, kept as strings with no duplicates; its size decides whether
     * the delete button opens the confirmation dialog.
     */
    private ArrayList<String> list_id;
    /**
     * Number of delete requests still waiting for a reply; set to the batch size before the
     * requests go out and decremented in both callbacks.
     */
    private int deleteLeft = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentmanage);
        initViews();
        registerListeners();
        getOragnization();
        getCommentList(page,rows);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_delete:
                // An empty selection gets a toast instead of the dialog, so makeSure never starts
                // a batch of zero deletions.
                if(list_id.size()>0){
                    inintEnterDialog();
                    enterDialog.show();
                }else{
                    ToastHelper.showToast(context,"请选择要删除的评论",Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void isAvailable() {

    }

    private LDialog enterDialog;
    /**
     * A new dialog is built on each delete press, so the listener always reads the current list_id
     * when the user confirms.
     */
    public void inintEnterDialog() {
        enterDialog = new LDialog(context, "  是否删除评论    ");
        enterDialog.setMakeSureText("确定");
        enterDialog.setCancleText("取消");
        enterDialog.setListener(new LDialog.BtnClickListener() {

            @Override
            public void makeSure() {
                enterDialog.dismiss();
                // The counter must be set before the loop, because a fast reply could otherwise
                // decrement it from a stale value and trigger the reload too early or not at all.
                deleteLeft = list_id.size();
                for(int i=0;i<list_id.size();i++){
                    DeleteRemark(i,list_id.get(i));
                }
            }

            @Override
            public void cancle() {
                enterDialog.dismiss();
            }
        });

    }
    @Override
    protected void initViews() {
        dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = (TitleLayout) findViewById(R.id.top);
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("评论管理");
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_popular = (TextView) findViewById(R.id.tv_popular);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // Defaults to 0 when the extra is missing; that 0 is then sent as refId and appended to
        // the header path.
        organizationId = getIntent().getIntExtra("organizationId", 0);
        lv_remark = (ListView) findViewById(R.id.lv_comment);
        lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
        tv_list = (TextView) findViewById(R.id.tv_list);
        list_id = new ArrayList<String>();
        list_remark = new ArrayList<OrganizateCommentResult.Entitis.Rows>();
        remarkAdapter = new OragnizateRemarkDeleteAdapter(context,list_remark);
        lv_remark.setAdapter(remarkAdapter);

    }

    @Override
    protected void registerListeners() {
        btn_delete.setOnClickListener(this);
        // A header pull waits one second, then resets paging and drops both the loaded comments
        // and the current selection before fetching page 1. The refresh indicator is closed right
        // after the request starts, not when its reply arrives.
        lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                lv_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        list_remark.clear();
                        remarkAdapter.notifyDataSetChanged();
                        list_id.clear();
                        getCommentList(page, rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                },1000);
            }
        });

        lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number is advanced before the request; getCommentList rolls it back if
                // that page turns out empty or the request fails.
                page++;
                getCommentList(page,rows);
                lv_refresh.onFooterRefreshComplete();
            }
        });
    }
    /**
     * The page parameter shadows the field, so the callbacks compare the page this request asked
     * for with the field to tell whether a newer request has moved paging on since.
     */
    public void getCommentList(final int page,int rows) {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("rows",rows+"");
        baseRequest.put("page",page+"");
        baseRequest.put("refId",organizationId+"");
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        Log.e(LogTAG+"Request", baseRequest.get().toString());
        // The organization is sent as refId in the body, while page and rows select the slice.
        sClient.doPost("https://api.fanclub.example/member/remarks/600", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LogTAG, content);
                try {
                    Gson gson = new Gson();
                    OrganizateCommentResult result = gson.fromJson(content, OrganizateCommentResult.class);
                    // The server reports success as the string "0"; any other value shows the
                    // server's message instead of touching the list.
                    if(result.getSuccess().equals("0")){
                        ArrayList<OrganizateCommentResult.Entitis.Rows> list = result.getEntities().getRows();
                        // New rows are appended, not replaced, which is how footer loading grows
                        // the list; reloads rely on the list having been cleared beforehand.
                        list_remark.addAll(list);
                        // Rollback example: the field is at 3 after a footer pull, page 3 comes
                        // back empty, and the field drops to 2 so the next pull asks for page 3
                        // again. It is skipped when the field no longer equals 3, because a later
                        // refresh already reset it.
                        if(list.isEmpty() && page>1 && CommentManageActivity.this.page==page){
                            CommentManageActivity.this.page = page - 1;
                        }
                        if(list_remark.size()>0) {
                            // The count shown is the server's total, not the number of rows loaded
                            // so far.
                            tv_list.setText("评论\t (" + result.getEntities().getTotal() + ")");
                            remarkAdapter.setList(list_remark);
                            remarkAdapter.notifyDataSetChanged();
                        }else{
                            tv_list.setText("评论   " + "(0)");
                            remarkAdapter.setList(list_remark);
                            remarkAdapter.notifyDataSetChanged();
                        }
                        // Every successful list load also refetches the header, so the popularity
                        // value shown follows deletions and refreshes.
                        getOragnization();
                    }else{
                        ToastHelper.showToast(context,result.getMessage(),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Log.e(LogTAG, "comment list parse error", e);
                    ToastHelper.showToast(context,"加载失败",Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                // Same rollback as on an empty page, so a failed footer load can be retried for
                // the same page number.
                if(page>1 && CommentManageActivity.this.page==page){
                    CommentManageActivity.this.page = page - 1;
                }
            }
        });
    }
    public void getOragnization() {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // The fourth entry of the saved data array is sent as the token; the header request needs
        // it, but the list request sends none.
        baseRequest.put("token", SaveData.getData(context)[3]);
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.fanclub.example/training/remark/header/" + organizationId, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LogTAG, content);
                try {
                    Gson gson = new Gson();
                    OrganizateHeaderResult result = gson.fromJson(content, OrganizateHeaderResult.class);
                    if(result.getSuccess().equals("0")){
                        tv_name.setText(result.getEntities().getOrganizationName());
                        tv_popular.setText("人气值："+result.getEntities().getPopularity());
                        String icon = result.getEntities().getIcon();
                        DisplayImageOptions options;
                        // Image options cache in memory and on disk, crop to a circle, and use the
                        // default head image while loading, for an empty uri and on failure.
                        options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .displayer(new CircleBitmapDisplayer())
                                .showImageOnLoading(R.drawable.icon_head_default)
                                .showImageForEmptyUri(R.drawable.icon_head_default)
                                .showImageOnFail(R.drawable.icon_head_default)
                                .build();
                        String head_default = "drawable://" + R.drawable.icon_head_default;

                        // A non-empty icon is treated as a path relative to the API host;
                        // otherwise the bundled default drawable is loaded through a drawable uri.
                        if(icon!=null&&!icon.equals("")){
                            ImageLoader.getInstance().displayImage("https://api.fanclub.example"+icon,iv_head,options);
                        }else{
                            ImageLoader.getInstance().displayImage(head_default,iv_head,options);
                        }
                    }else{
                        ToastHelper.showToast(context,result.getMessage(),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Log.e(LogTAG, "header parse error", e);
                    ToastHelper.showToast(context,"加载失败",Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }

    @Override
    public void oncheck(int position, boolean isChecked) {
        if(isChecked){
            // The contains check keeps a row that is reported as checked twice from queueing its
            // id twice and sending a second delete request.
            if (!list_id.contains(""+list_remark.get(position).getRemarkId()))
                this.list_id.add(""+list_remark.get(position).getRemarkId());
            list_remark.get(position).setIscheck(1);
        }else{
            // Removes the first equal string; with no duplicates kept, that is the only copy.
            this.list_id.remove(""+list_remark.get(position).getRemarkId());
            list_remark.get(position).setIscheck(0);
        }

    }
    /**
     * Each selected remark gets its own request; the batch finishes only when deleteLeft counts
     * down to zero across all replies in any order. Example: three ids are selected, deleteLeft
     * starts at 3, and only the third reply to arrive triggers the reload.
     */
    public void DeleteRemark(final int i,String remarkId) {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("token", SaveData.getData(context)[3]);
        sClient.doPost("https://api.fanclub.example/training/delete/remark/" + remarkId, baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LogTAG, content);
                try {
                    // The decrement comes before parsing, so a reply that cannot be parsed still
                    // counts as finished.
                    deleteLeft--;
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        // The success toast and the reload run once per batch, on the reply that
                        // brings the counter to zero.
                        if(deleteLeft == 0) {
                            ToastHelper.showToast(context, "删除成功", Toast.LENGTH_SHORT);
                            // A reload starts from page 1 with an empty list and selection, so
                            // deleted rows and stale ticks disappear together.
                            page = 1;
                            list_remark.clear();
                            remarkAdapter.notifyDataSetChanged();
                            list_id.clear();
                            getCommentList(page, rows);
                        }
                    } else {
                        // A rejected deletion shows the server's message for that remark only and
                        // does not trigger the reload in this branch.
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
                // A failed request still counts toward the batch, so one network error cannot
                // leave the counter above zero for good; the last reply reloads the list either
                // way.
                deleteLeft--;
                dialogView.dimissWaitDialog();
                if (deleteLeft == 0) {
                    page = 1;
                    list_remark.clear();
                    remarkAdapter.notifyDataSetChanged();
                    list_id.clear();
                    getCommentList(page, rows);
                }
            }
        });
    }
}
