/*
 * Drives a baby-contest screen with a horizontal category strip. Position 0 of the strip shows a
 * paged list of hot works, and every other position shows a paged ranking for that category, plus
 * the signed-in member's own rank and works. Each list is loaded by a token-signed POST, parsed
 * with Gson and appended to the list its adapter holds. The single `page` field is shared by both
 * lists: switching tab or refreshing resets it, loading more raises it, and a failed request
 * lowers it again. On each resume the member's status is queried, and that status decides whether
 * the upload button opens the video popup or the apply screen. A chosen or recorded video is
 * checked for length before it is handed to the upload screen.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SuperBabyHotAdapter;
import com.prisadex.dodofans.adapter.SuperBabyPhbAdapter;
import com.prisadex.dodofans.adapter.SuperBabyTypeAdapter;
import com.prisadex.dodofans.model.SuperBabyHotResult;
import com.prisadex.dodofans.model.SuperBabyTypeResult;
import com.prisadex.dodofans.model.SuperbabyPhbResult;
import com.prisadex.dodofans.observer.BaseObserverActivity;
import com.prisadex.dodofans.observer.Model;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.HorizontalListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView listener for the hot list's pull-to-refresh and load-more, and as the hot
 * adapter's click callback, which opens a work and remembers its position.
 */
public class SuperBabyActivity extends BaseObserverActivity implements XListView.IXListViewListener,SuperBabyHotAdapter.ClickInterface{
	private TitleLayout titleLayout;
	private LinearLayout layout_refresh;
	private HorizontalListView lv;
	private ImageView iv_bm;
	/**
	 * Category rows as shown in the strip. The first server row is stored twice so that position 0
	 * can act as the hot tab: server rows [A,B,C] become [A,A,B,C], and strip position i≥1 maps to
	 * server row i-1.
	 */
	private ArrayList<SuperBabyTypeResult.Entitis.Rows> list_type;
	private SuperBabyTypeAdapter adapter;

	private PullToRefreshView lv_refresh;
	private ListView lv_phb;
	private ArrayList<SuperbabyPhbResult.Entitis.Rows> list_phb;
	private SuperBabyPhbAdapter superBabyPhbAdapter;
	private ImageView iv_head;
	private ImageView iv_one;
	private ImageView iv_two;
	private TextView tv_name;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_ticket;
	private TextView tv_rank;
	private RelativeLayout layout_bottom;
	/**
	 * One Boolean per list_type entry, with only the selected tab set to true; the type adapter
	 * reads it to draw the selection.
	 */
	private ArrayList<Boolean> flag;

	private XListView xlv_hot;
	private SuperBabyHotAdapter superBabyHotAdapter;

	/**
	 * Last tapped strip position; onChange checks whether it is 0 to choose which list to reload.
	 */
	private int index;//标记位
	/**
	 * Category id of the selected ranking tab, appended to the ranking URL on every page request.
	 */
	private int classId;
	private int rows=6;
	/**
	 * Shared by the hot and ranking lists, because only one list is visible at a time; callers
	 * clear their list before requesting page 1, since the success callbacks only append.
	 */
	private int page=1;

	private AlertDialog dialog;

	private String LOG_TAG="SuperBabyActivity";
	private int memberId;
	/**
	 * Member status from SearchBabyState; it stays 0 until that response arrives. A value of 1
	 * makes the upload button open the video popup, and any other value opens ApplyActivity.
	 */
	private int state;

	private TextView photograph;
	private TextView albums;
	private LinearLayout cancel;
	private PopupWindow popWindow;
	private PopupWindow popupWindow2;
	private static final String VIDEO_UNSPECIFIED = "video/*";


	private TextView tv_nowrank;
	private int votecount;
	private int playcount;
	/**
	 * Index in list_hot of the last work opened, used by onChange to patch that row after the work
	 * screen reports new counts.
	 */
	private int hotposition;
	private int heightScreen;
	private int widthScreen;
	
	/**
	 * Local path of the chosen or recorded video, resolved in onActivityResult; it is reset to ""
	 * before each resolution.
	 */
	private String filPath = "";
	/**
	 * Both folders are created on demand before a capture or pick, and the video folder also gets
	 * a .nomedia file.
	 */
	private String photoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/";
	private String videoPath = Environment.getExternalStorageDirectory().getPath() + "/demo/video/";

	protected DialogView dialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_superbaby);

		initViews();
		registerListeners();
		getSuperBabyType();
		getSuperBabyHot(page, rows);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SearchBabyState();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_bottom:
			Intent intent_hd=new Intent(context,NewHdActivity.class);
			intent_hd.putExtra("memberId", memberId);
			startActivity(intent_hd);
			break;
		case R.id.iv_bm:
			if (state == 1) {
				showPopupWindow(iv_bm);
			}else if (state == 0) {
				Intent intent = new Intent(context,
						ApplyActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context,
						ApplyActivity.class);
				startActivity(intent);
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
		dialogView=new DialogView(context);
		heightScreen=LAppLication.metrics.heightPixels;
		widthScreen=LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("超级宝贝");

		lv=(HorizontalListView) findViewById(R.id.lv_horizon);
		iv_bm=(ImageView) findViewById(R.id.iv_bm);

		list_type=new ArrayList<SuperBabyTypeResult.Entitis.Rows>();

		lv_phb=(ListView) findViewById(R.id.lv_phb);
		iv_head=(ImageView) findViewById(R.id.iv_head);
		iv_one=(ImageView) findViewById(R.id.iv_one);
		iv_two=(ImageView) findViewById(R.id.iv_two);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_one=(TextView) findViewById(R.id.tv_one);
		tv_two=(TextView) findViewById(R.id.tv_two);
		tv_ticket=(TextView) findViewById(R.id.tv_pollnum);
		tv_rank=(TextView) findViewById(R.id.tv_rank);
		layout_bottom=(RelativeLayout) findViewById(R.id.layout_bottom);
		list_phb=new ArrayList<SuperbabyPhbResult.Entitis.Rows>();
		flag=new ArrayList<Boolean>();
		superBabyPhbAdapter=new SuperBabyPhbAdapter(context,list_phb);
		tv_nowrank=(TextView)findViewById(R.id.tv_nowrank);
		lv_phb.setAdapter(superBabyPhbAdapter);

		lv_refresh=(PullToRefreshView) findViewById(R.id.lv_refresh);

		xlv_hot=(XListView) findViewById(R.id.xlv_hot);
		layout_refresh=(LinearLayout)findViewById(R.id.layout_refresh);
		xlv_hot.setPullLoadEnable(true);
		xlv_hot.setXListViewListener(this);
		list_hot=new ArrayList<SuperBabyHotResult.Entitis.Rows>();
		superBabyHotAdapter=new SuperBabyHotAdapter(context,list_hot);
		xlv_hot.setAdapter(superBabyHotAdapter);
	}

	@Override
	protected void registerListeners() {
		iv_bm.setOnClickListener(this);
		layout_bottom.setOnClickListener(this);

		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a 1 s delay, this restarts the ranking at page 1 for the current classId.
				// The refresh indicator is closed as soon as the request is sent, not when the
				// response arrives.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;
						list_phb.clear();
						superBabyPhbAdapter.notifyDataSetChanged();
						getSuperBabyPhb(page, rows,classId);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});

		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is raised before the request; if the request fails, getSuperBabyPhb lowers
				// it again so the same page can be retried.
				page+=1;
				getSuperBabyPhb(page, rows,classId);
				lv_refresh.onFooterRefreshComplete();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching tab restarts paging and marks only the tapped flag. Position 0 swaps
				// in the hot list; other positions swap in the ranking list for that row's
				// classId. With list_type [A,A,B,C], tapping position 2 loads category B.
				page=1;
				index=position;
				initflag();
				flag.set(position, true);
				adapter.setList(flag);
				adapter.notifyDataSetChanged();
				if (position==0) {
					layout_refresh.setVisibility(View.GONE);
					list_hot.clear();
					superBabyHotAdapter.notifyDataSetChanged();
					lv_refresh.setVisibility(View.GONE);
					xlv_hot.setVisibility(View.VISIBLE);
					getSuperBabyHot(page, rows);
					titleLayout.getTitleTextView().setText("超级宝贝");
				} else {
					layout_refresh.setVisibility(View.VISIBLE);
					list_phb.clear();
					superBabyPhbAdapter.setList(list_phb);
					superBabyPhbAdapter.notifyDataSetChanged();
					xlv_hot.setVisibility(View.GONE);
					lv_refresh.setVisibility(View.VISIBLE);
					titleLayout.getTitleTextView().setText("排行榜");
					classId=list_type.get(position).getClassId();
					getSuperBabyPhb(page, rows, classId);
				}
			}
		});

		// The position is used directly as an index into list_phb, so a row opens the member page
		// of the entry drawn at that position.
		lv_phb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_hd=new Intent(context,NewHdActivity.class);
				intent_hd.putExtra("memberId", list_phb.get(position).getMemberId());
				startActivity(intent_hd);
			}
		});
	}

	//获取超级宝贝类型数据
	public void getSuperBabyType() {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.app-server.example/object/transform/1048", baseRequest, new CallBack() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG,content);
							
							try {
								Gson gson=new Gson();
								SuperBabyTypeResult result=gson.fromJson(content, SuperBabyTypeResult.class);
								ArrayList<SuperBabyTypeResult.Entitis.Rows> list=result.getEntities().getRows();
								// An empty rows list throws at get(0) and lands in the catch,
								// which shows the failure toast and leaves the strip empty.
								list_type.add(list.get(0));
								list_type.addAll(list);
								// flag is sized to match list_type after the duplication, with
								// only index 0 true, so the hot tab starts out selected.
								if (list_type!=null&&list_type.size()>0) {
									for (int i = 0; i < list_type.size(); i++) {
										if (i==0) {
											flag.add(true);
										} else {
											flag.add(false);
										}
									}
								}
								adapter=new SuperBabyTypeAdapter(context, list_type,flag);
								lv.setAdapter(adapter);
							} catch (Exception e) {
								Log.e(LOG_TAG, "type parse error", e);
								ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFail(String error) {
							super.onFail(error);
							dialogView.dimissWaitDialog();
							ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
							Log.e(LOG_TAG,error);
						}
					});
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * page is final so the failure callback can compare it with the field; the page and rows
	 * parameters shadow the fields of the same names.
	 */
	public void getSuperBabyPhb(final int page,int rows,int classId) {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			baseRequest.put("rows", rows+"");
			baseRequest.put("page", page+"");
			sClient.doPost("https://api.app-server.example/superbaby/popularity/"+classId, baseRequest, new CallBack() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG,content);
							try {
								Gson gson=new Gson();
								SuperbabyPhbResult result=gson.fromJson(content, SuperbabyPhbResult.class);
								// A success value of "0" means the call succeeded; other values
								// show the server message and leave the list unchanged.
								if (result.getSuccess().equals("0")) {
									ArrayList<SuperbabyPhbResult.Entitis.Rows> list=result.getEntities().getRows();
									// Rows are appended, never replaced, so page 2 follows page 1.
									// Callers clear list_phb first whenever they restart at page
									// 1.
									list_phb.addAll(list);
									superBabyPhbAdapter.setList(list_phb);
									superBabyPhbAdapter.notifyDataSetChanged();
									
									SuperbabyPhbResult.Entitis.Member member=result.getEntities().getMember();
									if (member!=null) {
										tv_name.setText(member.getNick());
										String url_default="drawable://" + R.drawable.icon_head_default;
										DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
												.displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default) 
												.showImageForEmptyUri(R.drawable.icon_head_default) 
												.showImageOnFail(R.drawable.icon_head_default).build();
										String icon=member.getIcon();
										if (icon!=null) {
											ImageLoader.getInstance().displayImage("https://api.app-server.example"+icon, iv_head, options);
										} else {
											ImageLoader.getInstance().displayImage(url_default, iv_head, options);
										}
										
										tv_ticket.setText(member.getVotedCount()+"  票");
										tv_rank.setText(member.getRank()+"");
										memberId=member.getMemberId();
										tv_nowrank.setText("您现在排名第"+member.getRank()+"名");
										// The bottom bar and rank line are shown only when the
										// member has at least one work. The first work's name
										// fills slot one and the second fills slot two if present.
										// When works is null, their visibility is left as it was.
										if (member.getWorks()!=null) {
											if (member.getWorks().getRows().size()>0) {
												layout_bottom.setVisibility(View.VISIBLE);
												tv_nowrank.setVisibility(View.VISIBLE);
												if (member.getWorks().getRows().get(0)!=null) {
													iv_one.setVisibility(View.VISIBLE);
													tv_one.setVisibility(View.VISIBLE);
													tv_one.setText(member.getWorks().getRows().get(0).getWorksName());
												} else {
													iv_one.setVisibility(View.GONE);
													tv_one.setVisibility(View.GONE);
												}
												if (member.getWorks().getRows().size()>1) {
													iv_two.setVisibility(View.VISIBLE);
													tv_two.setVisibility(View.VISIBLE);
													tv_two.setText(member.getWorks().getRows().get(1).getWorksName());
												} else {
													iv_two.setVisibility(View.GONE);
													tv_two.setVisibility(View.GONE);
												}
											} else {
												layout_bottom.setVisibility(View.GONE);
												tv_nowrank.setVisibility(View.GONE);
											}
										}
									} else {
										layout_bottom.setVisibility(View.GONE);
										tv_nowrank.setVisibility(View.GONE);
									}
								} else {
									ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "rank parse error", e);
								ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFail(String error) {
							super.onFail(error);
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG,error);
							// The page is rolled back only if the field still holds the page that
							// failed. For example, a load-more moves page from 2 to 3 and page 3
							// fails, so page returns to 2. If a tab switch has set page to 1 in
							// the meantime, page is left at 1.
							if (page>1&&SuperBabyActivity.this.page==page) {
								SuperBabyActivity.this.page=page-1;
							}
						}
					});
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Same request pattern as getSuperBabyPhb, but always against category 0 of the works list.
	 * Rows are appended to list_hot, and the member's bottom bar is hidden because this tab has no
	 * personal rank.
	 */
	public void getSuperBabyHot(final int page,int rows) {
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			baseRequest.put("rows", rows+"");
			baseRequest.put("page", page+"");
			sClient.doPost("https://api.app-server.example/superbaby/works/list/0", baseRequest, new CallBack() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG,content);
							try {
								Gson gson=new Gson();
								SuperBabyHotResult result=gson.fromJson(content, SuperBabyHotResult.class);
								if (result.getSuccess().equals("0")) {
									ArrayList<com.prisadex.dodofans.model.SuperBabyHotResult.Entitis.Rows> list=result.getEntities().getRows();
									if (list!=null) {
										// Heights come from the screen width, by position within
										// the response, so every page repeats the pattern and rows
										// at index 6 or above keep their parsed height. For a
										// width of 1080 and integer math: row 0 gets 1070*3/8 =
										// 401, row 1 gets 1070*9/32-30 = 270, and row 2 gets
										// 540-80 = 460.
										for (int i = 0; i < list.size(); i++) {
											if (i==0) {
												list.get(i).setHeight((widthScreen-10)*3/8);
											} else if(i==1) {
												list.get(i).setHeight((widthScreen-10)*9/32-30);
											}else if (i==2) {
												list.get(i).setHeight(widthScreen/2-80);
											}else if (i==3) {
												list.get(i).setHeight((widthScreen-10)*9/32-30);
											}else if (i==4) {
												list.get(i).setHeight(widthScreen/2-80);
											}else if (i==5) {
												list.get(i).setHeight((widthScreen-10)*3/8);
											}
										}
										list_hot.addAll(list);
										superBabyHotAdapter.setList(list_hot);
									} else {
										superBabyHotAdapter.setList(list_hot);
									}
									
									superBabyHotAdapter.notifyDataSetChanged();
									layout_bottom.setVisibility(View.GONE);
									tv_nowrank.setVisibility(View.GONE);
								} else {
									ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								Log.e(LOG_TAG, "hot parse error", e);
								ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onFail(String error) {
							super.onFail(error);
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG,error);
							if (page>1&&SuperBabyActivity.this.page==page) {
								SuperBabyActivity.this.page=page-1;
							}
						}
					});
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Clears every selection mark; the tap handler then sets the tapped one, so exactly one stays
	 * true.
	 */
	public void initflag() {
		for (int i = 0; i < flag.size(); i++) {
			flag.set(i, false);
		}
	}
	
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				page=1;
				list_hot.clear();
				superBabyHotAdapter.notifyDataSetChanged();
				try {
					getSuperBabyHot(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
				xlv_hot.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		page+=1;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					getSuperBabyHot(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
				xlv_hot.stopLoadMore();
			}
		}, 1000);
	}

	/**
	 * No wait dialog is shown here, because this runs on every resume. Only a success value of "0"
	 * updates state and reveals the upload button.
	 */
	public void SearchBabyState() {
		try {
			SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.app-server.example/member/query/action/112",
					baseRequest, new CallBack() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Log.e(LOG_TAG, content);
							try {
								JSONObject object = new JSONObject(content);
								if (object.getString("success").equals("0")) {
									JSONObject data = object.getJSONObject(
											"entities");
									state = data.getInt("status");
									iv_bm.setVisibility(View.VISIBLE);
									// For state 1, the upload guide is shown once: the first time,
									// the preference is saved and the guide popup opens with the
									// button image unchanged. On later resumes, the button gets
									// the upload image instead.
									if (state == 1) {
										if (MySharepreferences.getBoolean(context, "guide",
												"upload")) {
											iv_bm.setImageResource(R.drawable.hd_photo);
										} else {
											MySharepreferences.putBoolean(
													context,
													"guide",
													"upload", true);
											showPopupWindow2(iv_bm);
										}
									} else {
										if (state == 0) {
											iv_bm.setImageResource(R.drawable.iv_bm);
										} else {
											iv_bm.setImageResource(R.drawable.iv_bm);
										}
									}
								} else {
									ToastHelper.showToast(
											context,
											object.getString("message"),
											Toast.LENGTH_SHORT);
								}
							} catch (JSONException e) {
								// A malformed response is only printed, so state keeps its
								// previous value.
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(String error) {
							super.onFail(error);
							Log.e(LOG_TAG, error);
						}
					});
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Login prompt that cannot be cancelled by touching outside it. The login screen is started
	 * with request code 111, the same code the video-capture intent uses; onActivityResult
	 * branches on resultCode and the returned data, not on this code.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									dialog.dismiss();
									Intent intent_login = new Intent(context,
											LoginActivity.class);
									intent_login.putExtra("skip", 111);
									startActivityForResult(intent_login, 111);
									break;
								default:
									break;
								}
							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * The popup is inflated once and reused. initPop must run on first creation, because it binds
	 * photograph, albums and cancel, which are used right below. Setting a background drawable
	 * together with outside-touchable lets touches outside the popup close it.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

			initPop(view);
		}

		photograph.setText("拍摄视频");
		albums.setText("视频选择");
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {

				if (null != data) {
					Log.e("-----", "data.getData()==" + data.getData());
					String videotime = data.getData() + "";
					filPath = "";
					if (videotime.startsWith("file://") && videotime.contains(".mp4")) {
						 filPath = videotime.substring(videotime.indexOf("/") + 2);
						 
						 Log.e("-----", "filPath==" + filPath);
					} else {

						Uri selectedVideo = data.getData();
						if (selectedVideo == null) {
							return;
						}
						String[] filePathColumn = { MediaStore.MediaColumns.DATA };

						Cursor cursor = getContentResolver().query(
								selectedVideo, filePathColumn, null, null, null);

						if (cursor != null && cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(filePathColumn[0]);

							filPath = cursor.getString(columnIndex);
							
							Log.e("-----", "filPath==" + filPath);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
								
					if (!"".equals(filPath)&&filPath!=null) {
						try {
							MediaPlayer mediaPlayer = new MediaPlayer();

							mediaPlayer.setDataSource(filPath);
							mediaPlayer.prepare();
							// The duration is in milliseconds, read through a prepared
							// MediaPlayer. The frame fetched from the retriever is discarded, and
							// both objects are released before the check.
							int duration = mediaPlayer.getDuration();
							MediaMetadataRetriever media = new MediaMetadataRetriever();
							media.setDataSource(filPath);
							media.getFrameAtTime();
							mediaPlayer.release();
							media.release();
							
							Log.e("==","视频时长=="+duration);
							
							// The limit is 5*60*1000+10000 = 310000 ms, which is five minutes plus
							// 10 s of slack, for example over the capture intent's 300 s limit. A
							// 305 s video passes and a 320 s one shows the toast.
							if (5*60 * 1000+10000>duration) {
								Intent intent=new Intent(context,UpWorkActivity.class);
								Bundle sendBundle = new Bundle();
								sendBundle.putString("filPath", filPath);
								intent.putExtras(sendBundle);
								startActivityForResult(intent, 1006);
							}else {
								ToastHelper.showToast(context, "上传视频不能超过五分钟！", Toast.LENGTH_LONG);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				ToastHelper.showToast(context, "你取消视频录制",
						Toast.LENGTH_LONG);
			} else if (requestCode == PHOTO_ZOOM) {
				if (resultCode == NONE) {
					return;
				}
			} else if (resultCode == RESULT_CANCELED) {
				ToastHelper.showToast(context, "你取消视频录制",
						Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Request code for the gallery pick started from the picker popup.
	 */
	private static final int PHOTO_ZOOM = 2;
	private static final int NONE = 0;

	/**
	 * Binds the picker popup's three actions. Both choices close the popup, restore the button
	 * image and make sure the folders exist. Recording uses request code 111 with a 300 s duration
	 * limit, and the gallery pick uses PHOTO_ZOOM.
	 */
	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setText("拍摄视频");
		albums.setText("视频选择");

		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				iv_bm.setImageResource(R.drawable.hd_photo);
				isFolderExists(photoPath);

				boolean havevideo = isFolderExists(videoPath);

				if (havevideo) {
					try {
						// A .nomedia file tells the Android media scanner to skip this folder.
						File createfile = new File(videoPath, ".nomedia");
						createfile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(
						"android.media.action.VIDEO_CAPTURE");
				intent.putExtra("android.intent.extra.durationLimit", 300);
				startActivityForResult(intent, 111);
			}
		});

		albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				iv_bm.setImageResource(R.drawable.hd_photo);
				isFolderExists(photoPath);

				boolean havevideo = isFolderExists(videoPath);

				if (havevideo) {
					try {
						File createfile = new File(videoPath, ".nomedia");
						createfile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Intent localIntent = new Intent("android.intent.action.PICK", null);
				localIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_UNSPECIFIED);
				startActivityForResult(localIntent, PHOTO_ZOOM);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iv_bm.setImageResource(R.drawable.hd_photo);
				popWindow.dismiss();
			}
		});

	}

	/**
	 * Returns true if the folder already exists or mkdirs creates it, and false only when creation
	 * fails; callers ignore the result for photoPath.
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	/**
	 * One-time guide popup, inflated once and shown centred over the given view with the same
	 * settings as the picker popup.
	 */
	private void showPopupWindow2(View parent) {
		if (popupWindow2 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_guideupload, null);
			popupWindow2 = new PopupWindow(view,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

			initPop2(view);
		}

		popupWindow2.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow2.setFocusable(true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow2.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Tapping the guide image closes the guide and opens the video picker popup in its place.
	 */
	public void initPop2(View view) {
		ImageView iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
		iv_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow2.dismiss();
				showPopupWindow(iv_bm);
			}
		});
	}

	@Override
	protected void onChange(String eventType) {
		if ("com.updateMain" == eventType) {
			votecount=Model.ticket;
			playcount=Model.clickcount;
			updateItem(hotposition, votecount, playcount);
		} else if ("com.updateText" == eventType) {
			votecount=Model.ticket;
			playcount=Model.clickcount;
			updateItem(hotposition, votecount, playcount);
		}else if ("phb_type" == eventType) {
			if (index==0) {
				list_hot.clear();
				superBabyHotAdapter.setList(list_hot);
				superBabyHotAdapter.notifyDataSetChanged();
				page=1;
				getSuperBabyHot(page, rows);
			} else {
				list_phb.clear();
				superBabyPhbAdapter.notifyDataSetChanged();
				page=1;
				getSuperBabyPhb(page, rows, classId);
			}
		}
	}
	@Override
	protected String[] getObserverEventType() {
		return new String[] { "com.updateMain", "com.updateText", "phb_type" };
	}

	@Override
	public void onclick(int position) {
		Intent intent=new Intent(context,MediaWorkShowActivity.class);
		intent.putExtra("workId", list_hot.get(position).getWorksId());
		startActivity(intent);
		hotposition=position;
	}

	private ArrayList<com.prisadex.dodofans.model.SuperBabyHotResult.Entitis.Rows> list_hot;
	/**
	 * Turns a list index into a child index of the visible rows. Indexes up to 3 get +1 and higher
	 * ones do not: with the first visible position 0, index 2 reads child 3 and index 5 reads
	 * child 5. The row's data is updated before the adapter redraws that view. Any exception, such
	 * as an index past list_hot after a reload, is swallowed.
	 */
	private void updateItem(int index, int vote, int playcount) {
		try {
			if (xlv_hot != null) {
				int visiblePosition = xlv_hot.getFirstVisiblePosition();
				View view = null;
				if (index<=3) {
					 view = xlv_hot.getChildAt(index - visiblePosition+1);
				} else {
					 view = xlv_hot.getChildAt(index - visiblePosition);
				}
				list_hot.get(index).setClickCount(playcount);
				list_hot.get(index).setVotedCount(vote);
				superBabyHotAdapter.updateView(view, index, vote, playcount);
			}

		} catch (Exception e) {

		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        switch (keyCode) { 
	        case KeyEvent.KEYCODE_BACK: 
	            if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
					iv_bm.setImageResource(R.drawable.hd_photo);
				}else {
					finish();
				}
	            break; 
        } 
        return super.onKeyDown(keyCode, event); 
	} 
}
