/*
 * Shows an alphabetically indexed member list. Three fetchers each POST a token, page and row
 * count to a different endpoint, convert the returned Idols into SortModel rows, sort them with
 * PinyinComparator and hand them to the shared SortAdapter. Each row's index letter comes from the
 * pinyin of its nickname. All three fetchers write to list_idols and SourceDateList, so the last
 * response to be handled decides what the list shows. onCreate only sets up the title bar and the
 * sorting helpers. dialogView, characterParser, pinyinComparator and the adapter must exist before
 * any fetch response is handled.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Idols;
import com.prisadex.dodofans.model.MyIdolResult;
import com.prisadex.dodofans.sortview.CharacterParser;
import com.prisadex.dodofans.sortview.ClearEditText;
import com.prisadex.dodofans.sortview.PinyinComparator;
import com.prisadex.dodofans.sortview.SideBar;
import com.prisadex.dodofans.sortview.SortAdapter;
import com.prisadex.dodofans.sortview.SortModel;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendActivity extends BaseActivityNoSliding {
	private String LOG_TAG = "ContactsActivity";
	private TitleLayout titleLayout;
	private List<Idols> list_idols = new ArrayList<Idols>();

	private ClearEditText mClearEditText;
	protected DialogView dialogView;

	private int heightScreen;
	private int widthScreen;
	/**
	 * Paging defaults. The fetch methods take their own page and rows parameters, which hide these
	 * fields.
	 */
	private int page = 1;
	private int rows = 10000;
	private int pos;
	private LinearLayout layout_friend,layout_ox,layout_fans,layout_platom;
	private View xc,star,hd;
	private TextView tv_read,tv_swstar,tv_cancel,tv_cancelicon,tv_line;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ListView sortListView;
	private int mystate=1;

	/**
	 * Rows currently given to the adapter. Each successful fetch replaces the whole list instead
	 * of appending to it.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private List<SortModel> filterDateList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		initViews();
		registerListeners();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {

		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		// The left text is set and then hidden, so the back image and the title are the only
		// controls left visible.
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("好友");

		layout_friend= (LinearLayout) findViewById(R.id.layout_friend);
		layout_ox=(LinearLayout) findViewById(R.id.layout_ox);
		layout_fans= (LinearLayout) findViewById(R.id.layout_fans);
		layout_platom=(LinearLayout) findViewById(R.id.layout_platfom);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
	}

	@Override
	protected void registerListeners() {



	}

	/**
	 * Fetches the idol list. The server signals success with the code "0".
	 */
	public void getMyIdol(int page, int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The token is index 3 of the saved data, the same entry FirstWelcomeActivity checks for
		// emptiness.
		baseRequest.put("token",SaveData.getData(context)[3]);
		baseRequest.put("rows",rows+"");
		// The leading plus is unary and leaves the value unchanged, so page 1 is sent as "1".
		baseRequest.put("page",+page+"");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.fanhub.example/member/action/list/400", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				try {
					Gson gson = new Gson();
					MyIdolResult result = gson.fromJson(content,MyIdolResult.class);
					if (result.getSuccess().equals("0")) {
						// Clearing empties the list object held so far before the field is pointed
						// at the new rows.
						list_idols.clear();
						SourceDateList.clear();
						list_idols =result.getEntities().getRows();	
						// If the rows are null or empty, SourceDateList stays the empty list just
						// cleared, so the adapter shows no rows.
						if (null!=list_idols&&list_idols.size()>0) {
							SourceDateList = filledData(list_idols);
							Collections.sort(SourceDateList, pinyinComparator);
						}
						adapter.updateListView(SourceDateList);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// Errors from parsing, converting or updating the adapter are only logged.
					// Nothing is retried and the user sees no message.
					Log.e(LOG_TAG, "idol list handling failed", e);

				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}

		});
	}

	public void getMyFans(int page, int rows) {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token",SaveData.getData(context)[3]);
		baseRequest.put("rows",rows+"");
		baseRequest.put("page",+page+"");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Sends the same fields as getMyIdol, to the reverse-list endpoint.
		sClient.doPost("https://api.fanhub.example/member/action/list/reverse/400", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				Gson gson = new Gson();
				MyIdolResult result = gson.fromJson(content,MyIdolResult.class);
				if (result.getSuccess().equals("0")) {
					list_idols.clear();
					SourceDateList.clear();
					list_idols =result.getEntities().getRows();	
					SourceDateList = filledData(list_idols);
					Collections.sort(SourceDateList, pinyinComparator);
				}
				// The adapter is refreshed even when the code is not "0". In that case it receives
				// the unchanged previous SourceDateList.
				adapter.updateListView(SourceDateList);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}

		});


	}

	public void getMyFriend(int page, int rows) {


		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token",SaveData.getData(context)[3]);
		baseRequest.put("rows",rows+"");
		baseRequest.put("page",+page+"");
		// This request sends only token, rows and page, without the version fields the other two
		// fetchers add.
		sClient.doPost("https://api.fanhub.example/member/myfriends", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, content);
				Gson gson = new Gson();
				MyIdolResult result = gson.fromJson(content,MyIdolResult.class);
				if (result.getSuccess().equals("0")) {
					list_idols.clear();
					SourceDateList.clear();
					list_idols =result.getEntities().getRows();	
					if (null!=list_idols&&list_idols.size()>0) {
						SourceDateList = filledData(list_idols);
						Collections.sort(SourceDateList, pinyinComparator);
					}					
					// Here the adapter is refreshed only for code "0". Any other code leaves the
					// displayed list as it was.
					adapter.updateListView(SourceDateList);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG, error);
			}

		});

	}
	/**
	 * 为ListView填充数据
	 * @param list
	 * @return
	 */
	private List<SortModel> filledData(List<Idols> list){
		// Builds one SortModel per Idol in input order, copying the display fields and adding an
		// index letter. Sorting is left to the caller.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for(int i=0; i<list.size(); i++){
			SortModel sortModel = new SortModel();
			sortModel.setIcon(list.get(i).getIcon());
			sortModel.setFansCount(list.get(i).getFansCount());
			sortModel.setLevel(list.get(i).getLevel());
			sortModel.setLevelName(list.get(i).getLevelName());
			sortModel.setMemberId(list.get(i).getMemberId());
			sortModel.setNick(list.get(i).getNick());
			sortModel.setHasMarked(list.get(i).getHasMarked());

			//汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getNick());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
				// A row with hasMarked 1 is filed under "*" instead of its letter, but only when
				// that letter is A to Z. Example: pinyin "wang" gives "W", or "*" if marked, while
				// a nickname whose first character is "3" gets "#" even when marked.
				if (sortModel.getHasMarked()==1) {
					sortModel.setSortLetters("*");
				}
			}else{
				sortModel.setSortLetters("#");
			}	

			mSortList.add(sortModel);
		}
		return mSortList;
	}	

}
