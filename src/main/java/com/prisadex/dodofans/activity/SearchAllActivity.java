/*
 * Activity for searching works, channels and members, with a recommended list shown before any
 * search. onCreate must bind the views and listeners before getTuiJian runs, because its callback
 * fills lv_tj and hides the flayout_bg overlay. The search button checks for a keyword, shows the
 * overlay, hides the keyboard and calls getSearch. Its callback rebuilds the three result lists
 * and adapters, hides the recommendations and shows either a total count or the empty-result
 * layout. SearchAll takes a separate paged path through the base class's sendRequest, whose
 * response returns through onFinishRequest matched by URL.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SearchChannelAdapter;
import com.prisadex.dodofans.adapter.SearchMemberAdapter;
import com.prisadex.dodofans.adapter.SearchTjAdapter;
import com.prisadex.dodofans.adapter.SearchWorkAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyWorkResult;
import com.prisadex.dodofans.model.SearchResult;
import com.prisadex.dodofans.model.SelfRecommendedResult;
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
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

/**
 * 搜索所有资源
 */
public class SearchAllActivity extends BaseActivityNoSliding{
	/**
	 * Prefix for every log tag here; each call appends a label to it.
	 */
	private static final String LOG_TAG="SearchAllActivity";
    /**
     * Created in initViews; only the two onFail callbacks use it, to dismiss the wait dialog.
     */
    protected DialogView dialogView;
	//1.作品 AND 个人主页
	private SearchWorkAdapter workAdapter;
	/**
	 * Rows of the latest search. It is null only before the first successful search, which sets it
	 * again each time, so the click listener indexes whatever the server returned last.
	 */
	private ArrayList<SearchResult.Entitis.Works.Rows> list_work;
	/**
	 * Server-reported total for works, not the row count. getSearch adds it to channelnum and
	 * membernum for the result text.
	 */
	private int worknum;

	private SearchChannelAdapter channelAdapter;
	private ArrayList<SearchResult.Entitis.SelfChannel.Rows> list_channel;
	private int channelnum;

	private SearchMemberAdapter memberAdapter;
	private ArrayList<SearchResult.Entitis.Members.Rows> list_member;
	private int membernum;

	private SearchTjAdapter tjAdapter;
	/**
	 * Stays null until getTuiJian succeeds; lv_tj has no adapter before then, so its click
	 * listener cannot fire early.
	 */
	private ArrayList<SelfRecommendedResult.Entitis.Rows> list_tj;


	private TitleLayout titleLayout;
	private Button btn_search;
	private EditText et_content;
	private MyListView lv_works;
	private MyListView lv_channel;
	private MyListView lv_member;
	private MyListView lv_tj;
	private LinearLayout layout_search_null;
	private TextView tv_searchnum;
	private FrameLayout flayout_bg;
	/**
	 * Allocated in initViews but not read by the code shown.
	 */
	private ArrayList<MyWorkResult.Entitis.Rows> list_all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchall);
		initViews();
        registerListeners();
		getTuiJian();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_search:
				// The keyword is trimmed and passed through splitSpace; if nothing is left, a
				// toast asks for input and no request is sent. getSearch still sends the raw,
				// untrimmed field text.
				if (StringUtil.splitSpace(et_content.getText().toString().trim()).equals("")){
					ToastHelper.showToast(context,"请输入搜索内容", Toast.LENGTH_SHORT);
				}else{
					// Shows the overlay before the request; each getSearch callback path except a
					// non-"0" success code hides it again.
					flayout_bg.setVisibility(View.VISIBLE);
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(et_content.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					getSearch();
				}


				break;

		}
	}

	@Override
	public void isAvailable() {

	}


	@Override
	protected void initViews(){
		dialogView=new DialogView(context);
		btn_search= (Button) findViewById(R.id.btn_search);
		et_content= (EditText) findViewById(R.id.et_search);
		titleLayout= (TitleLayout) findViewById(R.id.top);
		// Title bar setup: the back image is shown, the left text is set and then hidden, the
		// right-side views are hidden and the title reads "搜索".
		titleLayout.getBackImageView()
				.setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView()
				.setText("返回");
		titleLayout.getLeftTextView()
				.setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView()
				.setText("搜索");
		lv_works= (MyListView) findViewById(R.id.lv_works);
		lv_channel= (MyListView) findViewById(R.id.lv_channel);
		lv_member= (MyListView) findViewById(R.id.lv_member);
		lv_tj= (MyListView) findViewById(R.id.lv_tj);
		layout_search_null= (LinearLayout) findViewById(R.id.layout_search_null);
		tv_searchnum= (TextView) findViewById(R.id.tv_content);
		flayout_bg= (FrameLayout) findViewById(R.id.flayout_bg);
		// Must run before registerListeners, which calls setOnClickListener on btn_search and the
		// list views and would throw on a null view.
		list_all=new ArrayList<MyWorkResult.Entitis.Rows>();
	}

	@Override
	protected void registerListeners() {
		btn_search.setOnClickListener(this);
		lv_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recommended entries open MemberActivity, passing their channel id under the
				// "memberId" key.
				Intent intent=new Intent(context,MemberActivity.class);
				intent.putExtra("memberId",list_tj.get(position).getChannelId());
				startActivity(intent);
			}
		});
		lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,MemberActivity.class);
				// Channels also open MemberActivity with getChannelId under "memberId", the same
				// extra key that lv_member fills with getMemberId.
				intent.putExtra("memberId",list_channel.get(position).getChannelId());
				startActivity(intent);
			}
		});
		lv_works.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only works open MediaWorkShowActivity, passing "workId".
				Intent intent=new Intent(context,MediaWorkShowActivity.class);
				intent.putExtra("workId",list_work.get(position).getWorksId());
				startActivity(intent);
			}
		});

		lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,MemberActivity.class);
				intent.putExtra("memberId",list_member.get(position).getMemberId());
				startActivity(intent);
			}
		});
	}

    private void getTuiJian(){
        SGHttpClient sClient=new SGHttpClient(context);
        BaseRequest baseRequest=new BaseRequest();
        // App, system and API versions are sent with both requests; this one carries no keyword.
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        // logged before the token is added so it never reaches the log
        Log.e(LOG_TAG+"Request+我的草稿", baseRequest.get().toString());
        // The token is the fourth entry of the array from SaveData.getData; an array shorter than
        // four throws here.
        baseRequest.put("token", SaveData.getData(context)[3]);
        String httpURL = "https://api.mediahub.example/selfmedia/recommended";
        sClient.doPost(httpURL, baseRequest,new CallBack(){
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(LOG_TAG+"请求成功+我的作品搜索", content);
                try {
                    Gson gson = new Gson();
                    SelfRecommendedResult result = gson.fromJson(content, SelfRecommendedResult.class);
                    // Only a success code of "0" fills the list. Any other code shows the server's
                    // message and leaves the overlay as it was.
                    if (result.getSuccess().equals("0")) {
						list_tj=result.getEntities().getRows();
						tjAdapter=new SearchTjAdapter(context,list_tj);
						lv_tj.setAdapter(tjAdapter);
						flayout_bg.setVisibility(View.GONE);
                    }else{
                        ToastHelper.showToast(context,result.getMessage(), Toast.LENGTH_SHORT);
                    }
                }catch(Exception e){
                    Log.e(LOG_TAG+"解析失败", e.toString());
                    flayout_bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dialogView.dimissWaitDialog();
                flayout_bg.setVisibility(View.GONE);
                Log.e(LOG_TAG+"响应失败", error);

            }
        });

    }

	public void getSearch(){
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
        // The keyword is the field text as typed, with no trimming.
        baseRequest.put("keyword", et_content.getText().toString());
		// Sets 35000 as this client's timeout. The recommendation request uses the client default.
		sClient.setmTimeOut(35000);
		Log.e(LOG_TAG+"Request+我的草稿", "httl===https://api.mediahub.example/discover/search");
		String httpURL = "https://api.mediahub.example/discover/search";
		sClient.doPost(httpURL, baseRequest,new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG+"请求成功+我的作品搜索", content);
				try {
					Gson gson = new Gson();
					SearchResult result = gson.fromJson(content, SearchResult.class);
					if (result.getSuccess().equals("0")) {
                        // Clears all three categories before parsing. A category missing from this
                        // response then shows as empty instead of keeping rows or totals from the
                        // previous search.
                        list_work=null; workAdapter=null; worknum=0;
                        list_channel=null; channelAdapter=null; channelnum=0;
                        list_member=null; memberAdapter=null; membernum=0;
                        if (result.getEntities().getWorks()!=null) {
							list_work = result.getEntities().getWorks().getRows();
							worknum=result.getEntities().getWorks().getTotal();
						}
                        if (result.getEntities().getChannels()!=null){
							list_channel=result.getEntities().getChannels().getRows();
							channelnum=result.getEntities().getChannels().getTotal();
						}
                        if (result.getEntities().getMembers()!=null){
                            list_member=result.getEntities().getMembers().getRows();
                            membernum=result.getEntities().getMembers().getTotal();
                        }
                        // A null adapter is kept for an empty category, so setAdapter(null) below
                        // clears that list view. The empty ArrayList lets the size checks and
                        // click listeners avoid a null list.
                        if (list_work!=null){
							workAdapter=new SearchWorkAdapter(context, list_work);
						}else{
							list_work=new ArrayList<SearchResult.Entitis.Works.Rows>();
						}
                        if (list_channel!=null){
							channelAdapter=new SearchChannelAdapter(context,list_channel);
						}else{
							list_channel=new ArrayList<SearchResult.Entitis.SelfChannel.Rows>();
						}
                        if (list_member!=null){
							memberAdapter=new SearchMemberAdapter(context,list_member);
						}else{
							list_member=new ArrayList<SearchResult.Entitis.Members.Rows>();
						}
						lv_works.setAdapter(workAdapter);
						lv_channel.setAdapter(channelAdapter);
						lv_member.setAdapter(memberAdapter);

						// Row counts choose which layout is shown, but the text uses the server
						// totals. For example, 2 work rows with total 12, no channels, and 1
						// member with total 1 give "共搜索到13个结果". When every list is empty, the
						// total normally prints 0 and layout_search_null appears.
						if (list_work.size()>0||list_channel.size()>0||list_member.size()>0){
							// Both branches hide the recommendations once a search succeeds; they
							// differ only in the empty-result layout.
							lv_tj.setVisibility(View.GONE);
							tv_searchnum.setText("共搜索到"+(worknum+channelnum+membernum)+"个结果");
							layout_search_null.setVisibility(View.GONE);
						}else{
							lv_tj.setVisibility(View.GONE);
							tv_searchnum.setText("共搜索到"+(worknum+channelnum+membernum)+"个结果");
							layout_search_null.setVisibility(View.VISIBLE);
						}
						flayout_bg.setVisibility(View.GONE);
					}else{
						ToastHelper.showToast(context,result.getMessage(), Toast.LENGTH_SHORT);
					}
				}catch(Exception e){
					Log.e(LOG_TAG+"解析失败", e.toString());
					flayout_bg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// On a network failure the overlay is hidden and the wait dialog dismissed, so the
				// screen stays usable. The lists from the last successful search stay on screen.
				dialogView.dimissWaitDialog();
				flayout_bg.setVisibility(View.GONE);
				Log.e(LOG_TAG+"响应失败", error);

			}
		});
	}


	/**
	 * Paged search through the base class. page and rows are sent as strings, the keyword is read
	 * from the field, and the content argument is not put in the request.
	 */
	public void SearchAll(String content,int page,int rows){

		BaseRequest baseRequest=new BaseRequest();

		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("keyword", et_content.getText().toString());
		baseRequest.put("page",page+"");
		baseRequest.put("rows", rows+"");
		// The reply comes back through onFinishRequest, which matches it by this exact URL string.
		sendRequest("https://api.mediahub.example/recommanded/search/v60", baseRequest,false);
	}


	@Override
	protected void onFinishRequest(String content ,String url){
		super.onFinishRequest(content, url);
		// Exact string match, so any other URL finishing through the base class is ignored here.
		if(url.equals("https://api.mediahub.example/recommanded/search/v60")){
			setViewOnSearch(content);
		}
	}
	private void setViewOnSearch(String response){
	    Gson gson=new Gson();
	    // Gson throws on malformed JSON, and with no try block here that exception reaches
	    // onFinishRequest.
	    MyWorkResult result=gson.fromJson(response,MyWorkResult.class);
	}

}
