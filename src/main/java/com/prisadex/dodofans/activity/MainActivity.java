/*
 * Hosts the main screen, where a radio-button bar picks one of three fragments that showFragment
 * swaps into R.id.fragment_container while the title text follows the choice. onCreate starts a
 * version check, wires the views and then shows or hides a no-network banner whose refresh button
 * reloads the first fragment. Other screens can pick the tab through the "fragment" string extra
 * handled in onNewIntent, which works through the checked-change listener set in initview. Back
 * must be pressed twice within three seconds to leave.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.fragment.ExploreFragment;
import com.prisadex.dodofans.fragment.FragmentController;
import com.prisadex.dodofans.fragment.NewFaBuFragment;
import com.prisadex.dodofans.fragment.NewTwoMyFragment;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.NetWorkState;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.utils.update.VersionUtil;
import com.prisadex.dodofans.view.DragLayout;
import com.prisadex.dodofans.view.MainContentLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面 主要显示Fragment
 */
public class MainActivity extends BaseActivityNoSliding {
	public Context context;

	private FragmentManager fm;
	private FragmentTransaction ft;

	private FragmentController controller; // Fragment管理

	private ExploreFragment exFragment; // 1.发现

	private NewFaBuFragment fbFragment;
	private NewTwoMyFragment newMyFragment;

	private RadioGroup radioGroup;

	private RadioButton radioButton1;// 1.发现
	private RadioButton radioButton2;// 2.动画
	private RadioButton radioButton3;// 3.发布
	private RadioButton radioButton4;// 4.我的
	private TextView tv_title;
	private LinearLayout layout01;
	private Button btn_refresh;
	private RelativeLayout rlayout_net;

	private DragLayout mDragLayout;
	private MainContentLayout mMainContent;

	private final String mPageName = "MainActivity";

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always count as a first press.
	 */
	private long lastTounchKeyBack = 0;

	/**
	 * Last "fragment" extra received, or null when the intent carried none.
	 */
	private String fragmentnum;

	private int menuButtonWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		updateVersion(); // 检查软件更新
		initview();

		// Besides showing or hiding the banner, this call binds the refresh button's click
		// handler, so the button does nothing before it runs.
		isNet();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 更新显示的内容
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		try {
			fragmentnum = intent.getStringExtra("fragment");
			// Clearing first makes the later setChecked a real change even when that tab is
			// already checked, so the listener fires and reloads the fragment; clearCheck itself
			// reports id -1, which the listener ignores.
			radioGroup.clearCheck();
			if (fragmentnum != null) {
				// "1" selects the first tab, "3" the fourth, and both "2" and "4" the third; any
				// other value leaves no tab checked and the current fragment in place.
				if (fragmentnum.equals("1")) {
					radioButton1.setChecked(true);
				} else if (fragmentnum.equals("2")) {
					radioButton3.setChecked(true);
				} else if (fragmentnum.equals("3")) {
					radioButton4.setChecked(true);
				} else if (fragmentnum.equals("4")) {
					radioButton3.setChecked(true);
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 初始化控件
	 */
	public void initview() {
		fm = getSupportFragmentManager();
		tv_title = (TextView) findViewById(R.id.tv_title);
		context = getApplicationContext();
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_menu);
		radioButton1 = (RadioButton) findViewById(R.id.rb_tj);
		radioButton2 = (RadioButton) findViewById(R.id.rb_dh);
		radioButton3 = (RadioButton) findViewById(R.id.rb_phb);
		radioButton4 = (RadioButton) findViewById(R.id.rb_my);
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		// The first tab is loaded directly because the listener that normally calls showFragment
		// is attached only below.
		showFragment(1);
		// 连接的是测试服务器时给出提示
		if ("http://api.fanapp.example".equals("http://uat2.fanapp.example")) {
			ToastHelper.showToast(context, "你进入的是UAT网", Toast.LENGTH_LONG);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only three ids switch fragments; any other id, including -1 from clearCheck,
				// changes neither the fragment nor the title.
				switch (checkedId) {
				case R.id.rb_tj:
					showFragment(1);
					tv_title.setText("推荐");
					break;

				case R.id.rb_phb:
					showFragment(2);
					tv_title.setText("排行榜-明星");
					break;

				case R.id.rb_my:
					showFragment(3);
					tv_title.setText("我的");
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * 判断是否有网络
	 */
	public boolean isNet() {
		// Views are looked up again on every call, so this method can run before or after
		// initview.
		rlayout_net = (RelativeLayout) findViewById(R.id.rlayout_network);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		if (!NetWorkState.netIsEnable(MainActivity.this)) {
			rlayout_net.setVisibility(View.VISIBLE);
			return false;
		} else {
			rlayout_net.setVisibility(View.GONE);
			return true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_refresh:
			// Connectivity is checked again on click; when it is back, the first fragment is
			// reloaded whichever tab is checked.
			if (isNet()) {
				showFragment(1);
			} else {
				ToastHelper.showToast(context, "网络不可用,请检查后重试", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	/**
	 * 切换Fragment
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		// Each call creates a fresh fragment, so the earlier instance of that tab and its state
		// are dropped; an index outside 1 to 3 commits a transaction that only hides.
		ft = fm.beginTransaction();
		hideFragments(ft);

		switch (index) {
		case 1:
			exFragment = new ExploreFragment(); // 1.发现
			ft.replace(R.id.fragment_container, exFragment);
			break;

		case 2:
			fbFragment = new NewFaBuFragment();
			ft.replace(R.id.fragment_container, fbFragment);
			break;

		case 3:
			newMyFragment = new NewTwoMyFragment(); // 4.我的
			ft.replace(R.id.fragment_container, newMyFragment);
			break;

		default:
			break;
		}
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 隐藏加载的Fragment
	 * 
	 * @param ft
	 *            切换Fragment
	 */
	public void hideFragments(FragmentTransaction ft) {
		// Hides every fragment created so far; a field stays null until its tab has been shown
		// once.
		if (exFragment != null) {
			ft.hide(exFragment);
		}
		if (newMyFragment != null) {
			ft.hide(newMyFragment);
		}
		if (fbFragment != null) {
			ft.hide(fbFragment);
		}

	}

	/**
	 * 连点两次退出
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms stores that time and shows the toast; a press at 12000 ms
		// is only 2000 ms later, so it reaches super and leaves, while one at 14000 ms would start
		// over.
		if (System.currentTimeMillis() - lastTounchKeyBack > 3000) {
			lastTounchKeyBack = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出多粉", Toast.LENGTH_SHORT).show();
			MobclickAgent.onKillProcess(context);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void registerListeners() {

	}

	/*
	 * 更新版本信息
	 */
	public void updateVersion() {
		// Sends the platform and current version name to the version endpoint and leaves the
		// decision and any prompt to VersionUtil.
		VersionUtil version = new VersionUtil();
		version.setUpdateErrorShow(false);
		BaseRequest request = new BaseRequest();
		request.put("os", "android");
		request.put("version", AppManager.getVersionName(this));
		Log.e("huahua", request.get().toString() + "URL==" + "https://api.fanapp.example/version");
		version.isNeedUpdate(this, "https://api.fanapp.example/version", request,
				null);
	}

}
