/*
 * Fragment that lists all comments in pages of eight, fetched from the remark/all endpoint without
 * a wait dialog. Pull-down waits one second, resets to page 1, clears the list and fetches again;
 * pull-up asks for the next page. Responses come back through the base class's onFinishRequest,
 * are parsed with Gson and appended to list_comment, the same list the adapter holds. The empty
 * layout shows only when nothing is loaded. page is rolled back after a failure or an empty later
 * page, so the next pull-up asks for the same page again.
 */
package com.prisadex.dodofans.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyAllCommentAdapter;
import com.prisadex.dodofans.model.MyAllCommentResult;
import com.prisadex.dodofans.model.MyAllCommentResult.Entitis.Rows;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 全部评论的fragment
 */

public class AllCommentFragment extends BaseFragment{
	private View view;
	private ListView lv_comment;
	private LinearLayout layout_empty;
	private MyAllCommentAdapter adapter;
	private ArrayList<Rows> list_comment;
	/**
	 * One-based number of the last page requested.
	 */
	private int page=1;
	/**
	 * Page size sent as the rows parameter.
	 */
	private int rows=8;
	private PullToRefreshView lv_refresh;
	private PopupWindow popupWindow;
	private Button btn_send;
	private EditText et_content;
	private int remarkId;
	private Dialog_login dialog_login;
	private View popwindow_view ;
	private String TAG="AllCommentFragment";
	private long refreshTime=0;

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mygzcomment, null);
		initView();
		// Reset on each view creation; initView has just made a fresh list, so no old rows are
		// duplicated.
		page = 1;
		getAllComment(page,rows);
		return view;
	}

	/**====================初始化界面控件和数据==================**/
	private void initView(){
		lv_comment=(ListView)view.findViewById(R.id.lv_comment);
		lv_refresh=(PullToRefreshView)view.findViewById(R.id.lv_refresh);
		list_comment=new ArrayList<Rows>();
		// The adapter shares list_comment, so clearing or appending to it changes what the adapter
		// shows.
		adapter=new MyAllCommentAdapter(context,list_comment,1);
		lv_comment.setAdapter(adapter);
		dialog_login=new Dialog_login(context);
		layout_empty=(LinearLayout)view.findViewById(R.id.layout_empty);
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
												  {
													  @Override
													  public void onHeaderRefresh(PullToRefreshView view) {
														  // After a one-second delay the list is emptied and
														  // the adapter notified before page 1 is requested
														  // again.
														  lv_comment.postDelayed(new Runnable() {
															  @Override
															  public void run() {
																  page=1;
																  list_comment.clear();
																  adapter.notifyDataSetChanged();
																  getAllComment(page,rows);
																  lv_refresh.onHeaderRefreshComplete();
															  }
														  }, 1000);
													  }
												  }
		);
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number advances before the request is sent; a failed or empty page gives it back.
				page++;
				getAllComment(page,rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});


	}

	@Override
	protected void onFinishRequest(String content,String url) {
		super.onFinishRequest(content,url);
		Log.e(TAG, "==" + content);
		// Must match the URL string used in getAllComment exactly, or responses are dropped.
		if(url.equals("https://api.fanclub.example/remark/all")){
			setViewOnComment(content);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Example: a pull-up from page 2 to page 3 fails, so page returns to 2. Page 1 is never
		// decremented.
		if(page>1){
			page--;
		}
	}
	/**=======接受返回的数据=========**/
	private void setViewOnComment(String content) {
		Gson gson=new Gson();
		MyAllCommentResult result=gson.fromJson(content, MyAllCommentResult.class);
		// Only a success value of "0" is treated as data; anything else shows the server message.
		if (result.getSuccess().equals("0")) {
			ArrayList<Rows> list=result.getEntities().getRows();
			// Example: page 3 comes back empty, page returns to 2, and the next pull-up asks for
			// page 3 again.
			if((list==null||list.isEmpty())&&page>1){
				page--;
			}
			if(list!=null){
				list_comment.addAll(list);
				if(list_comment.size()>0){
					layout_empty.setVisibility(View.GONE);
					adapter.setList(list_comment);
				}else{
					layout_empty.setVisibility(View.VISIBLE);
				}
			}else{
				// With no rows array, visibility depends only on what is already loaded.
				layout_empty.setVisibility(list_comment.size()>0 ? View.GONE : View.VISIBLE);
			}
		}else {
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
		}
	}




	/**=======获取全部评论的数据=========**/
	public void getAllComment(int page,int rows){
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		// The token is the fourth element of the array from SaveData.getData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		// false skips the wait dialog, but the base onFinishRequest still dismisses the fragment's
		// dialogView.
		sendRequest("https://api.fanclub.example/remark/all", baseRequest, false);
	}


	@Override
	public void setTabIndex(int index) {

	}
}
