/*
 * Shows the signed-in user's idols, fans or friends as a letter-indexed list and lets the user act
 * on entries. onCreate reads the starting tab from the intent, highlights it and sends one of
 * three list requests. onFinishRequest routes each response by URL to a parser that rebuilds
 * SourceDateList, sorts it by pinyin and hands it to the adapter through refreshList. Typing in
 * the search box narrows the shown entries into filterDateList, and item clicks and long-press
 * popup actions pick their entry from whichever of the two lists is on screen. Successful popup
 * actions and returns from the member page call reloadList, which refetches the tab named by
 * mystate.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivityNoSliding{
	private LinearLayout layout_myIdols,layout_myfans,layout_myfriend;
	private View view,xc,star,hd;
	private TextView tv_read,tv_swstar,tv_cancelicon,tv_cancel,tv_line;
	private TextView tv_fans,tv_star,tv_friend;
	private TitleLayout titleLayout;
	/**
	 * Tab currently shown: after onCreate or a tab click it is 1 for idols, 2 for fans or 3 for
	 * friends. initViews overwrites the starting 1 with the intent's "state" extra, which uses 0,
	 * 1 or other values instead. fanscount comes from the "fanscount" extra and only controls the
	 * dot on the idols and friends tabs.
	 */
	private int mystate=1,fanscount;
	private ImageView view_dot;
	protected DialogView dialogView;
	private PopupWindow popupWindow;
	private String LOG_TAG = "ContactsActivity";
	/**
	 * Every list request asks for page 1 with up to 10000 rows, so one response holds the whole
	 * list; page is never changed here.
	 */
	private int page =1,rows=10000;
	/**
	 * onFinishRequest compares the url it receives against these three constants with equals, so a
	 * response only reaches its parser if it arrives with exactly this string.
	 */
	private final String MY_IDOLS = "https://api.idolcircle.example/member/action/list/400";
	private final String MY_FANS = "https://api.idolcircle.example/member/action/list/reverse/400";
	private final String MY_FRIEND = "https://api.idolcircle.example/member/myfriends";

	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private int heightScreen,widthScreen;
	private View parentView;//父窗口
	/**
	 * Index of the long-pressed row, saved by showWindow. The popup's click handlers read it from
	 * SourceDateList when the search box is empty and from filterDateList otherwise.
	 */
	private int pos;

	private CharacterParser characterParser;
	/**
	 * SourceDateList holds every entry of the current tab sorted by pinyin. filterDateList holds
	 * the search matches, or is the same list object when filterData gets an empty string.
	 */
	private List<SortModel> SourceDateList,filterDateList;
	private ListView sortListView;

	private PinyinComparator pinyinComparator;

	/**
	 * Raw rows of the last successful response, which filledData converts into SourceDateList.
	 */
	private List<Idols> list_idols;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		parentView = android.view.LayoutInflater.from(context).inflate(R.layout.activity_contacts, null);
		initViews();
		registerListeners();

		// initViews has already replaced mystate with the intent extra, so this branch picks the
		// starting tab. Each branch then stores the internal tab number that reloadList and
		// showWindow expect. For example, a "state" extra of 0 opens the idols tab and leaves
		// mystate at 1.
		if(mystate==0) {
			setView();
			star.setVisibility(View.VISIBLE);
			tv_star.setTextColor(Color.parseColor("#ff6600"));
			if(fanscount>0) {
				view_dot.setVisibility(View.VISIBLE);
			}else {
				view_dot.setVisibility(View.GONE);
			}
			getMyIdol(page, rows);
			mystate = 1;
		}else if(mystate==1){
			setView();
			tv_fans.setTextColor(Color.parseColor("#ff6600"));
			xc.setVisibility(View.VISIBLE);
			// Opening the fans tab always hides the dot, whatever fanscount is.
			view_dot.setVisibility(View.GONE);
			getMyFans(page, rows);
			mystate = 2;
		}else{
			setView();
			tv_friend.setTextColor(Color.parseColor("#ff6600"));
			hd.setVisibility(View.VISIBLE);
			if(fanscount>0) {
				view_dot.setVisibility(View.VISIBLE);
			}else {
				view_dot.setVisibility(View.GONE);
			}
			getMyFriend(page, rows);
			mystate = 3;
		}
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// The url decides which parser runs; a url matching none of the three gets only the base
		// handling.
		if(url.equals(MY_IDOLS)){
			setViewIdols(content);
		}else if (url.equals(MY_FANS)){
			setViewFans(content);
		}else if (url.equals(MY_FRIEND)){
			setViewFriend(content);
		}
	}

	/**
	 * Parses a friends response into MyIdolResult. A success of "0" replaces list_idols with the
	 * returned rows, rebuilds and sorts SourceDateList and redraws through refreshList; any other
	 * value shows the server message and leaves the list as it was. With null or empty rows
	 * SourceDateList stays cleared, so the redraw shows an empty list. A null field or a parse
	 * error lands in the catch, which logs it and shows a load-failure toast.
	 */
	private void setViewFriend(String content) {
		try {
			Gson gson = new Gson();
			MyIdolResult Page = gson.fromJson(content, MyIdolResult.class);
			if(Page.getSuccess().equals("0")){
				// SourceDateList is cleared in place so that, if no rows arrive to replace it, the
				// stale entries are not shown again.
				if(null!=list_idols) list_idols.clear();
				SourceDateList.clear();
				list_idols = Page.getEntities().getRows();
				if(null!=list_idols && list_idols.size()>0){
					SourceDateList = filledData(list_idols);
					Collections.sort(SourceDateList, pinyinComparator);
				}
				refreshList();
			}else{
				ToastHelper.showToast(context, Page.getMessage(), Toast.LENGTH_SHORT);
			}
		}catch (Exception e){
			Log.e(LOG_TAG, "load list error", e);
			ToastHelper.showToast(context, "加载失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Same parsing as setViewFriend, except refreshList runs after both branches, so on a non-zero
	 * success the unchanged list is redrawn after the message.
	 */
	private void setViewFans(String content) {
		try {
			Gson gson = new Gson();
			MyIdolResult Page = gson.fromJson(content, MyIdolResult.class);
			if(Page.getSuccess().equals("0")){
				if(null!=list_idols) list_idols.clear();
				SourceDateList.clear();
				list_idols = Page.getEntities().getRows();
				if(null!=list_idols && list_idols.size()>0){
					SourceDateList = filledData(list_idols);
					Collections.sort(SourceDateList, pinyinComparator);
				}
			}else{
				ToastHelper.showToast(context, Page.getMessage(), Toast.LENGTH_SHORT);
			}
			refreshList();
		}catch (Exception e){
			Log.e(LOG_TAG, "load list error", e);
			ToastHelper.showToast(context, "加载失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Same flow as setViewFriend for the idols response; the raw response body is also written to
	 * the error log before parsing.
	 */
	private void setViewIdols(String content) {
		Log.e(LOG_TAG,content);
		try {
			Gson gson = new Gson();
			MyIdolResult Page = gson.fromJson(content, MyIdolResult.class);
			if(Page.getSuccess().equals("0")){
				if(null!=list_idols) list_idols.clear();
				SourceDateList.clear();
				list_idols = Page.getEntities().getRows();
				if(null!=list_idols && list_idols.size()>0){
					SourceDateList = filledData(list_idols);
					Collections.sort(SourceDateList, pinyinComparator);
				}
				refreshList();
			}else{
				ToastHelper.showToast(context, Page.getMessage(), Toast.LENGTH_SHORT);
			}
		}catch (Exception e){
			Log.e(LOG_TAG, "load list error", e);
			ToastHelper.showToast(context, "加载失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both the three tab headers and the four popup entries, because registerListeners
		// and showWindow register this activity as their click listener.
		switch (v.getId()) {
			// Each tab click resets all headers with setView, highlights its own header and
			// underline, records the tab number in mystate and requests that tab's list, whose
			// response later replaces the displayed entries.
			case R.id.layout_myidols:
				setView();
				tv_star.setTextColor(Color.parseColor("#ff6600"));
				star.setVisibility(View.VISIBLE);
				tv_star.setTextColor(Color.parseColor("#ff6600"));
				star.setBackgroundColor(Color.parseColor("#ff6600"));
				mystate = 1;
				getMyIdol(page, rows);
				break;
			case R.id.layout_myfan:
				setView();
				xc.setVisibility(View.VISIBLE);
				tv_fans.setTextColor(Color.parseColor("#ff6600"));
				xc.setBackgroundColor(Color.parseColor("#ff6600"));
				view_dot.setVisibility(View.GONE);
				mystate = 2;
				getMyFans(page, rows);
				break;

			case R.id.layout_myfriend:
				setView();
				hd.setVisibility(View.VISIBLE);
				tv_friend.setTextColor(Color.parseColor("#ff6600"));
				hd.setBackgroundColor(Color.parseColor("#ff6600"));
				mystate = 3;
				getMyFriend(page, rows);
				break;

		//PopwindowClick
			case R.id.tv_cancel:
				popupWindow.dismiss();
				break;

			// Opens the member page for the long-pressed entry with request code 5, which
			// onActivityResult checks before reloading. With text in the search box and no
			// matches, nothing happens and the popup stays open.
			case R.id.tv_read:

				if(mClearEditText.getText().toString().equals("")){
					Intent intent = new Intent(context, MemberActivity.class);
					intent.putExtra("memberId",SourceDateList.get(pos).getMemberId());
					intent.putExtra("type",5);
					startActivityForResult(intent, 5);
					popupWindow.dismiss();
				}else{
					if(filterDateList.size()>0){
						Intent intent = new Intent(context, MemberActivity.class);
						intent.putExtra("memberId",filterDateList.get(pos).getMemberId());
						intent.putExtra("type",5);
						startActivityForResult(intent, 5);
						popupWindow.dismiss();
					}
				}
				break;

			// hasMarked 0 makes this action star the entry, and any other value unstars it;
			// showWindow picks the label by checking for 1 instead.
			case R.id.tv_swstar:

				if(mClearEditText.getText().toString().equals("")){
					if(SourceDateList.get(pos).getHasMarked()==0){
						setstar(SourceDateList.get(pos).getMemberId());
					}else{
						cancelstar(SourceDateList.get(pos).getMemberId());
					}
				}else{
					if(filterDateList.size()>0){
						if(filterDateList.get(pos).getHasMarked()==0){
							setstar(filterDateList.get(pos).getMemberId());
						}else{
							cancelstar(filterDateList.get(pos).getMemberId());
						}
					}
				}
				break;

			// memberid stays 0 when the search box has text but no entry matched, and
			// requestCancelSubs is still called with it.
			case R.id.tv_cancelicon:
				int memberid = 0;
				if(mClearEditText.getText().toString().equals("")){
					memberid = SourceDateList.get(pos).getMemberId();
				}else{
					if(filterDateList.size()>0){
						memberid = filterDateList.get(pos).getMemberId();
					}
				}

				requestCancelSubs(memberid);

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
		dialogView = new DialogView(ContactsActivity.this);
		// Screen size in pixels, used to make the long-press popup cover the whole screen.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("多粉圈");

		layout_myIdols = (LinearLayout) findViewById(R.id.layout_myidols);
		layout_myfans = (LinearLayout) findViewById(R.id.layout_myfan);

		layout_myfriend =(LinearLayout)findViewById(R.id.layout_myfriend);

		// Read here, before onCreate's branch uses mystate and fanscount; a missing "state" gives
		// 0, which opens the idols tab.
		mystate = getIntent().getIntExtra("state", 0);
		fanscount=getIntent().getIntExtra("fanscount", 0);
		xc = findViewById(R.id.xc);
		star = findViewById(R.id.star);
		hd = findViewById(R.id.hd);
		tv_star=(TextView)findViewById(R.id.tv_star);
		tv_fans=(TextView)findViewById(R.id.tv_fans);
		tv_friend=(TextView)findViewById(R.id.tv_friend);
		view_dot=(ImageView)findViewById(R.id.iv_quan);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 for a letter with no entries, in which case the
				// list is not scrolled.
				if(position != -1){
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the list the adapter is showing: the full list when the search
				// box is empty, otherwise the filtered list.
				if(mClearEditText.getText().toString().equals("")){
					Intent intent = new Intent(context, MemberActivity.class);
					intent.putExtra("memberId",SourceDateList.get(position).getMemberId());
					intent.putExtra("type",5);
					startActivityForResult(intent, 5);
				}else{
					if(filterDateList.size()>0){
						Intent intent = new Intent(context, MemberActivity.class);
						intent.putExtra("memberId",filterDateList.get(position).getMemberId());
						intent.putExtra("type",5);
						startActivityForResult(intent, 5);
					}
				}
			}

		});
		sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				showWindow(adapterView, position);
				return true;
			}
		});

		// Starts the adapter on an empty list so the ListView is bound before any response
		// arrives; the parsers later pass new lists through updateListView.
		list_idols = new ArrayList<>();
		SourceDateList = filledData(list_idols);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(context, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// Non-empty text is filtered on every change in onTextChanged, and afterTextChanged
		// restores the full sorted list once the box becomes empty.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString()!=null && !s.toString().equals("")) {
					filterData(s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString()==null || s.toString().equals("")){
					Collections.sort(SourceDateList, pinyinComparator);
					adapter.updateListView(SourceDateList);
				}

			}
		});
	}

	@Override
	protected void registerListeners() {
		layout_myfans.setOnClickListener(this);
		layout_myIdols.setOnClickListener(this);
		layout_myfriend.setOnClickListener(this);
	}

	/**
	 * Sends the idols request with the token taken from index 3 of the saved user data. getMyFans
	 * and getMyFriend differ only in the url, and all three leave parsing of the reply to
	 * onFinishRequest.
	 */
	public void getMyIdol(int page, int rows) {
		BaseRequest bs = new BaseRequest();
		String[] listdata = SaveData.getData(context);//获取保存的用户信息
		bs.put("token", listdata[3]);
		bs.put("rows", rows + "");
		bs.put("page", page + "");
		sendRequest(MY_IDOLS, bs, false);
	}

	public void getMyFans(int page, int rows) {
		BaseRequest bs = new BaseRequest();
		String[] listdata = SaveData.getData(context);//获取保存的用户信息
		bs.put("token", listdata[3]);
		bs.put("rows", rows + "");
		bs.put("page", page + "");
		sendRequest(MY_FANS, bs, false);

	}

	public void getMyFriend(int page,int rows){

		BaseRequest bs = new BaseRequest();
		String[] listdata = SaveData.getData(context);
		bs.put("token",listdata[3]);
		bs.put("rows", rows + "");
		bs.put("page", page + "");
		sendRequest(MY_FRIEND, bs, false);

	}

	/**
	 * Copies each row's fields into a SortModel and derives its section letter from the first
	 * character of the nick's pinyin, uppercased. For example, a pinyin of "wang" gives "W", while
	 * one starting with a digit or other symbol gives "#". The result keeps the input order, so
	 * callers sort it afterwards.
	 */
	private List<SortModel> filledData(List<Idols> list){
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
			sortModel.setVisitedCount(list.get(i).getVisitedCount());
			sortModel.setLevelIcon(list.get(i).getLevelIcon());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getNick());
			// If the pinyin string is empty, substring throws StringIndexOutOfBoundsException; in
			// the response parsers that exception is caught and reported as a load failure.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Keeps entries whose nick contains filterStr as typed, or whose pinyin starts with it,
	 * ignoring case. For example, "zh" keeps a nick whose pinyin begins "zhang", and a run of
	 * Chinese characters from the nick matches directly. The matches are sorted and handed to the
	 * adapter, and while the box has text this is the list that pos and the click handlers index.
	 */
	private void filterData(String filterStr){
		filterDateList = new ArrayList<SortModel>();

		if(TextUtils.isEmpty(filterStr)){
			// Empty input makes filterDateList the same object as SourceDateList, so the sort
			// below sorts the full list too.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getNick();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toString().toLowerCase())){
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	/**
	 * Greys out all three headers and hides their underlines; callers then highlight the chosen
	 * tab.
	 */
	public void setView() {
		star.setVisibility(View.INVISIBLE);
		xc.setVisibility(View.INVISIBLE);
		hd.setVisibility(View.INVISIBLE);
		tv_star.setTextColor(Color.parseColor("#333333"));
		tv_fans.setTextColor(Color.parseColor("#333333"));
		tv_friend.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Redraws after new data arrives while keeping any search in effect: with text in the box the
	 * new SourceDateList is filtered again instead of being shown whole.
	 */
	private void refreshList() {
		String filterStr = mClearEditText.getText().toString();
		if(filterStr.equals("")){
			adapter.updateListView(SourceDateList);
		}else{
			filterData(filterStr);
		}
	}

	/**
	 * Refetches the list of the tab in mystate; any value other than 1, 2 or 3 sends nothing.
	 */
	private void reloadList() {
		if(mystate==1){
			getMyIdol(page, rows);
		}else if (mystate == 2){
			getMyFans(page, rows);
		}else if (mystate==3){
			getMyFriend(page,rows);
		}
	}

	/**
	 * Builds the popup on the first call and reuses it afterwards. Each call relabels the star
	 * action from the pressed entry's hasMarked, shows the cancel action only outside the fans
	 * tab, and saves position in pos for onClick.
	 */
	private void showWindow(View parent,int position) {
		if (popupWindow == null) {
			view = LayoutInflater.from(context).inflate(R.layout.popwindow_star, null);
			tv_read = (TextView)view.findViewById(R.id.tv_read);
			tv_swstar = (TextView)view.findViewById(R.id.tv_swstar);


			tv_cancelicon = (TextView)view.findViewById(R.id.tv_cancelicon);

			tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
			tv_line = (TextView)view.findViewById(R.id.line_cancel);
			// Sized to the full screen using the metrics read in initViews.
			popupWindow = new PopupWindow(view, widthScreen, heightScreen);
		}

		if(mClearEditText.getText().toString().equals("")){
			if(SourceDateList.get(position).getHasMarked()==1){
				tv_swstar.setText("取消星标");
			}else{
				tv_swstar.setText("设为星标");
			}
		}else{
			if(filterDateList.size()>0){
				if(filterDateList.get(position).getHasMarked()==1){
					tv_swstar.setText("取消星标");
				}else{
					tv_swstar.setText("设为星标");
				}
			}
		}

			// The fans tab (2) hides the cancel action and its divider; the idols tab (1) labels
			// it as cancelling the idol, and any other tab as cancelling the friend.
			if (mystate == 1) {
				tv_cancelicon.setVisibility(View.VISIBLE);
				tv_line.setVisibility(View.VISIBLE);
				tv_cancelicon.setText("取消偶像");
			} else if(mystate == 2){
				tv_cancelicon.setVisibility(View.GONE);
				tv_line.setVisibility(View.GONE);

			}else{
				tv_cancelicon.setVisibility(View.VISIBLE);
				tv_line.setVisibility(View.VISIBLE);
				tv_cancelicon.setText("取消好友");
			}

			tv_cancel.setOnClickListener(this);
			tv_cancelicon.setOnClickListener(this);
			tv_read.setOnClickListener(this);
			tv_swstar.setOnClickListener(this);
			// Focusable and outside-touchable, with a background drawable, so that a tap outside
			// the content or the back key dismisses the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// pos is set after the popup is shown, but the click handlers run only later, so they
			// see this value.
			pos = position;

	}

	/**
	 * Posts the member id as refId. A JSON success of 0 shows a toast, dismisses the popup and
	 * reloads the current tab so the star state is refetched; any other value shows the server
	 * message. A reply that is not JSON or lacks the fields is only printed and leaves the popup
	 * open; onFail adds nothing beyond the base callback.
	 */
	private void setstar(int memberid){
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId",memberid +"");
		sClient.doPost("https://api.idolcircle.example/member/action/401", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success")==0){
						ToastHelper.showToast(context, "设置星标偶像成功", Toast.LENGTH_SHORT);
						popupWindow.dismiss();
						reloadList();
					}else{
						Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
						popupWindow.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}

	/**
	 * Same request and reply handling as setstar, sent to the unaction endpoint to remove the
	 * star.
	 */
	private void cancelstar(int memberid){

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", memberid +"");
		sClient.doPost("https://api.idolcircle.example/member/unaction/401",baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success")==0){
						ToastHelper.showToast(context, "取消星标成功",Toast.LENGTH_SHORT);
						popupWindow.dismiss();
						reloadList();
					}else{
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						popupWindow.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}

	/**
	 * Posts the id as ids with type "1" to unsubscribe. On success the popup closes and the tab
	 * reloads, but on a non-zero success the message is shown and the popup stays open, unlike the
	 * star calls.
	 */
	private void requestCancelSubs(int memberid) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids",memberid + "");

		baseRequest.put("type", "1");
		sClient.doPost("https://api.idolcircle.example/member/idols/unsubs", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success")==0){
						ToastHelper.showToast(context, "取消关注偶像", Toast.LENGTH_SHORT);
						popupWindow.dismiss();
						reloadList();
					}else{
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 5 is the one used when opening MemberActivity, and resultCode 0 is RESULT_CANCELED,
		// which includes leaving that page with back, so returning that way refetches the current
		// tab.
		if(requestCode==5 && resultCode==0){
			reloadList();
		}
	}
}
