/*
 * Runs the search screen: a hot-keyword grid loaded once at creation, a recent-search history
 * stored in SharedPreferences, and a paged result list filled by a keyword search request. The
 * search button, a history row and a hot keyword each reset page to 1, clear list_work and call
 * searchContent, while the pull-up footer raises page instead. Both requests come back through
 * onFinishRequest, which picks setViewHotContent or setViewSearchContent by comparing the request
 * URL. onError turns the search button back on and steps back a failed later page. Each click that
 * changes the history list writes the whole list back to preferences.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HotContentAdapter;
import com.prisadex.dodofans.adapter.NewSearchAdapter;
import com.prisadex.dodofans.adapter.SearchListAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyGridView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, sendRequest, onFinishRequest and onError come from the base class, and this activity is
 * itself the click listener for the search controls.
 */
public class NewSearchActivity extends BaseActivityNoSliding {
	/** screen height **/
	private int heightScreen;

	/**
	 * screen width
	 **/
	private int widthScreen;

	protected DialogView dialogView;

	private TitleLayout titleLayout;

	private String TAG = "NewSearchActivity";

	// 收索
	private TextView tv_search;

	private EditText et_search;

	private ImageView iv_delete;

	// 历史收索listview
	private ListView lv_history;

	// 更多搜索历史的布局
	private LinearLayout layout_more;

	private LinearLayout layout_delete;

	private ImageView iv_more;

	private MyGridView gv_hot;

	private PullToRefreshView lv_refresh;

	private ListView lv_search;

	/**
	 * Recent keywords, newest first, capped at eight by the search button; read from and written
	 * to the list_history preferences file under the key history.
	 */
	private List<String> list_history;

	private SearchListAdapter searchListAdapter;

	/**
	 * Hot keywords in server order; a grid tap looks up its text here by position.
	 */
	private ArrayList<String> list_hot;

	// 收索内容的适配器
	private NewSearchAdapter newSearchAdapter;

	private LinearLayout layout_empty;

	// 存储搜索的数据
	private ArrayList<MyWorkResult.Entitis.Rows> list_work;

	// 分页的参数
	private int page = 1;

	/**
	 * Fixed page size sent with every search request.
	 */
	private int rows = 8;

	/**
	 * True while the history list shows every entry, false while it shows only the first three;
	 * layout_more toggles it, and emptying the search box sets it to true.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsearch);
		initViews();
		registerListeners();
		getHotContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// Clearing the text also fires afterTextChanged below, which hides the results and
			// restores the full history.
			et_search.setText("");
			list_work.clear();
			lv_refresh.setVisibility(View.GONE);
			layout_empty.setVisibility(View.GONE);
			searchListAdapter.setList(list_history);
			break;
		case R.id.tv_search:
			try {
				// The emptiness check uses the trimmed, splitSpace-processed text, while the
				// request and the history below use the raw box text.
				if (!StringUtil.splitSpace(et_search.getText().toString()
						.trim()).equals("")) {
					page = 1;// 将page设置为第一页
					list_work.clear();
					newSearchAdapter.notifyDataSetChanged();
					// Stays disabled until setViewSearchContent or onError turns it back on, so a
					// second tap cannot start an overlapping first-page search.
					tv_search.setClickable(false);
					searchContent(page, rows);
					closeKeyboard(et_search);
					// A keyword already in the history is neither added again nor moved to the
					// front.
					if (!list_history.contains(et_search.getText().toString())) {
						// Holds at most eight: with eight stored, the last (oldest) is dropped to
						// leave seven, and prepending the new one makes eight again.
						if (list_history.size() > 7) {
							list_history.remove(list_history.size() - 1);
						}
						// A copy is built so the new keyword lands at index 0; list_history is
						// then refilled in place, keeping the same list object.
						List<String> list = new ArrayList<>();
						list.add(et_search.getText().toString());
						for (int i = 0; i < list_history.size(); i++) {
							list.add(list_history.get(i));
						}
						list_history.clear();
						list_history.addAll(list);
						searchListAdapter.setList(list_history);
						// The whole list goes into one string and is committed at once, so
						// initViews reads the same history on the next launch.
						SharedPreferences mySharedPreferences = this
								.getSharedPreferences("list_history",
										Activity.MODE_PRIVATE);
						// 实例化SharedPreferences.Editor对象
						SharedPreferences.Editor edit = mySharedPreferences
								.edit();
						// 用putString的方法保存数据
						String history = MySharepreferences
								.SceneList2String(list_history);
						edit.putString("history", history);
						edit.commit();
					}
				} else {
					ToastHelper.showToast(context, "请输入搜索内容", Toast.LENGTH_SHORT);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_delete:
			try {
				// Empties the history, hides the more row, marks it collapsed and saves the empty
				// list.
				if (list_history != null) {
					list_history.clear();
					searchListAdapter.setList(list_history);
					layout_more.setVisibility(View.GONE);
					flag = false;

					SharedPreferences mySharedPreferences = this
							.getSharedPreferences("list_history",
									Activity.MODE_PRIVATE);
					// 实例化SharedPreferences.Editor对象
					SharedPreferences.Editor edit = mySharedPreferences.edit();
					// 用putString的方法保存数据
					String history = MySharepreferences
							.SceneList2String(list_history);
					edit.putString("history", history);
					// 提交当前数据
					edit.commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		case R.id.layout_more:

			// Toggling only happens above three entries; subList is a view of list_history's first
			// three, not a copy.
			if (list_history != null && list_history.size() > 3) {
				if (flag) {
					flag = false;
					tv_more.setText("更多搜索历史");
					iv_more.setImageResource(R.drawable.down);
					List<String> list = list_history.subList(0, 3);
					searchListAdapter.setList(list);
				} else {

					flag = true;
					tv_more.setText("收起");
					iv_more.setImageResource(R.drawable.up);
					searchListAdapter.setList(list_history);
				}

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
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("热门搜索");
		tv_search = (TextView) findViewById(R.id.tv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		lv_history = (ListView) findViewById(R.id.lv_history);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_delete = (LinearLayout) findViewById(R.id.layout_delete);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_more = (TextView) findViewById(R.id.tv_more);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_search = (ListView) findViewById(R.id.lv_search);
		layout_empty = (LinearLayout) findViewById(R.id.layout_search_null);
		// If decoding the saved string throws, list_history stays this empty list.
		list_history = new ArrayList<>();
		list_hot = new ArrayList<>();

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"list_history", Activity.MODE_PRIVATE);
		String history = mySharedPreferences.getString("history", "");
		try {
			list_history = MySharepreferences.String2SceneList(history);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// With more than three saved entries the list starts collapsed to the first three and the
		// more row is shown.
		if (!flag) {
			if (list_history.size() > 3) {
				layout_more.setVisibility(View.VISIBLE);
				List<String> list = list_history.subList(0, 3);
				searchListAdapter = new SearchListAdapter(list, context);
			} else {
				layout_more.setVisibility(View.GONE);
				searchListAdapter = new SearchListAdapter(list_history, context);
			}
		} else {
			searchListAdapter = new SearchListAdapter(list_history, context);
		}

		lv_history.setAdapter(searchListAdapter);

		// 配置搜索内容的适配器

		list_work = new ArrayList<>();
		newSearchAdapter = new NewSearchAdapter(context, list_work);
		lv_search.setAdapter(newSearchAdapter);

	}

	@Override
	protected void registerListeners() {
		tv_search.setOnClickListener(this);
		layout_delete.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		layout_more.setOnClickListener(this);
		// 配置上拉下拉刷新
		// 加载更多
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The next page is appended to list_work; if that request fails, onError
						// steps page back, e.g. 3 back to 2. The refresh indicator ends right
						// after sending, not when the reply arrives.
						page++; // 每点一次加载更多就把page加1
						searchContent(page, rows);
						lv_refresh.onFooterRefreshComplete();
					}
				});
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Restarts from the first page and empties the shown results before asking
						// again.
						page = 1;// 把page设为1
						list_work.clear();
						newSearchAdapter.notifyDataSetChanged();
						searchContent(page, rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				});

		lv_history
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes list_history even when collapsed, since the
						// collapsed view is its first three entries; unlike the search button,
						// this path neither disables the button nor changes the history.
						et_search.setText(list_history.get(position));
						page = 1;
						list_work.clear();
						searchContent(page, rows);
					}
				});

		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				et_search.setText(list_hot.get(position));
				page = 1;
				list_work.clear();
				searchContent(page, rows);

			}
		});
		// 设置搜索结果的点击事件
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// Destination depends on action: 1 opens NewHdDetailActivity with the activityId,
				// or SuperBabyActivity when activityId is 428; 2 opens YphShowActivity with
				// organizationId; 3 opens MediaWorkShowActivity with workId.
				if (list_work.get(position).getAction() == 1) {
					if (list_work.get(position).getActivityId() == 428) {
						intent = new Intent(context, SuperBabyActivity.class);
					} else {
						intent = new Intent(context, NewHdDetailActivity.class);
						intent.putExtra("id", list_work.get(position)
								.getActivityId());
					}
				} else if (list_work.get(position).getAction() == 2) {
					intent = new Intent(context, YphShowActivity.class);
					intent.putExtra("organizationId", list_work.get(position)
							.getOrganizationId());
				} else if (list_work.get(position).getAction() == 3) {
					intent = new Intent(context, MediaWorkShowActivity.class);
					intent.putExtra("workId", list_work.get(position)
							.getWorkId());
				}
				startActivity(intent);
			}

		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box returns to history mode: results hidden and cleared, and the full
				// history shown expanded with the collapse label when it holds more than three
				// entries.
				if (et_search.getText().toString().equals("")) {
					iv_delete.setVisibility(View.GONE);

					if (list_work != null) {
						list_work.clear();
					}
					lv_refresh.setVisibility(View.GONE);
					layout_empty.setVisibility(View.GONE);
					if (list_history.size() > 3) {
						layout_more.setVisibility(View.VISIBLE);
						tv_more.setText("收起");
						iv_more.setImageResource(R.drawable.up);
						searchListAdapter.setList(list_history);
						flag = true;
					} else {
						layout_more.setVisibility(View.GONE);
						searchListAdapter.setList(list_history);
					}
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * 搜索内容
	 */

	public void searchContent(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		// The token is element 3 of the array SaveData returns; the keyword is read from the box
		// at send time, so a later page uses whatever text is shown then.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("keyword", et_search.getText().toString());
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		sendRequest("https://api.service.example/recommanded/search/v60",
				baseRequest);
	}

	/**
	 * 获取热门搜索
	 */
	public void getHotContent() {
		// Called once from onCreate; its reply fills list_hot.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.service.example/selfmediaworks/v50/hotsearch",
				baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		// The branch is chosen by exact string match, so these URLs must equal the ones given to
		// sendRequest.
		super.onFinishRequest(content, url);
		if (url.equals("https://api.service.example/selfmediaworks/v50/hotsearch")) {
			setViewHotContent(content);
		} else if (url.equals("https://api.service.example/recommanded/search/v60")) {
			setViewSearchContent(content);
		}
	}

	/**
	 * 设置搜索内容
	 * 
	 * @param content
	 */
	private void setViewSearchContent(String content) {
		Log.e(TAG, "https://api.service.example/selfmediaworks/v50/search=="
				+ content);
		Gson gson = new Gson();
		// Rows are appended, not replaced, so each first-page caller clears list_work before
		// sending.
		MyWorkResult result = gson.fromJson(content, MyWorkResult.class);
		if (result.getSuccess().equals("0")) {
			ArrayList<MyWorkResult.Entitis.Rows> list = result.getEntities()
					.getRows();
			list_work.addAll(list);
			// An empty list after a first page shows the empty layout; a later page with no rows
			// keeps the earlier results visible.
			if (list_work.size() > 0) {
				lv_refresh.setVisibility(View.VISIBLE);
				layout_empty.setVisibility(View.GONE);
				newSearchAdapter.setList(list_work);
			} else {
				lv_refresh.setVisibility(View.GONE);
				layout_empty.setVisibility(View.VISIBLE);
			}
			tv_search.setClickable(true);
		} else {
			tv_search.setClickable(true);
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	private TextView tv_more;

	/**
	 * 设置热门搜索内容
	 * 
	 * @param content
	 */
	private void setViewHotContent(String content) {
		Log.e(TAG, "https://api.service.example/selfmediaworks/v50/hotsearch=="
				+ content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Keywords under entities.record are appended to list_hot and a new adapter is set; a
			// JSON error is only logged, leaving the grid empty.
			if (jsonObject.getInt("success") == 0) {
				JSONArray array = jsonObject.getJSONObject("entities")
						.getJSONArray("record");
				for (int i = 0; i < array.length(); i++) {
					list_hot.add(array.getString(i));
				}
				HotContentAdapter hotAdapter = new HotContentAdapter(context,
						list_hot);
				gv_hot.setAdapter(hotAdapter);
			} else {
				ToastHelper.showToast(context,
						jsonObject.getString("message"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭键盘事件
	 */
	public void closeKeyboard(View view) {
		// Hides the soft keyboard for the window that holds the given view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		tv_search.setClickable(true);
		// Only later pages step back; page 1 stays 1, so the next footer refresh still asks for
		// page 2.
		if (page > 1) {
			page--;
		}
	}

}
