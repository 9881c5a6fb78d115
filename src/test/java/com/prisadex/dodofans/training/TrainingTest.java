/*
 * Robolectric tests that drive the training-organisation screens only through clicks and typed
 * text. They check the results against the data that `Backend` serves and stores. The
 * `organisationsTab` helper opens the main screen on its third tab and waits for the list to load.
 * `latestPopup` reaches whatever popup the last click showed, and the inherited `nextStarted` and
 * `open` helpers follow the activities that clicks start. The lists fill asynchronously, so each
 * check waits with `waitFor` instead of reading the list at once.
 */
package com.prisadex.dodofans.training;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.activity.YphActivity;
import com.prisadex.dodofans.activity.YphShowActivity;
import com.prisadex.dodofans.fragment.YPHFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21-22: training organisations, found by city and kind, nearby and by name; an organisation's page. */
public class TrainingTest extends AppTest {

	/** The main screen's third tab, the organisations, once their list has loaded. */
	private static View organisationsTab(int count) throws Exception {
		// `setup()` carries the activity through create, start and resume, so its fragments exist
		// before the tab is switched.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).setCurrentItem(2);
		View tab = null;
		// The loop keeps the last `YPHFragment` it finds; if there is none, `tab` stays null and
		// the `findViewById` below throws.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			tab = f instanceof YPHFragment ? f.getView() : tab;
		}
		final ListView list = (ListView) tab.findViewById(R.id.lv_yph);
		// Every caller passes 4, the number of organisations listed before any filter.
		waitFor(() -> list.getAdapter().getCount() == count);
		return tab;
	}

	private static View row(ListView list, int position) {
		// Passing a null convertView builds a fresh row, not the one on screen, but it carries the
		// click listeners the adapter binds in `getView`.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		// The cast also accepts the `rb` radio buttons, since `RadioButton` is a `TextView`; any
		// other view type would throw.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void aKindAndADistrictFilterListOnlyTheirOrganisations() throws Exception {
		View tab = organisationsTab(4);
		final ListView list = (ListView) tab.findViewById(R.id.lv_yph);
		tab.findViewById(R.id.layout_kind).performClick();
		// The popup must be read after the click that shows it, or this returns the previous
		// popup.
		final ListView kinds = (ListView) latestPopup().findViewById(R.id.lv);
		// The adapter is null until the kinds arrive, so it is checked before its count.
		waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 6);
		// Picking the third kind narrows the four organisations to one.
		row(kinds, 2).findViewById(R.id.rb).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && "童声合唱团".equals(text(row(list, 0), R.id.tv_title)));

		tab.findViewById(R.id.layout_city).performClick();
		View areas = latestPopup();
		final ListView cities = (ListView) areas.findViewById(R.id.lv_city);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4);
		// Row 0 is the "all areas" entry, so the first city is at index 1.
		assertEquals("北京", text(row(cities, 1), R.id.rb));
		row(cities, 1).findViewById(R.id.rb).performClick();
		final ListView districts = (ListView) areas.findViewById(R.id.lv);
		waitFor(() -> districts.getAdapter().getCount() == 2);
		assertEquals("海淀区", text(row(districts, 1), R.id.rb));
		row(districts, 1).findViewById(R.id.rb).performClick();
		// The kind chosen earlier still applies, so the district keeps the same single result.
		waitFor(() -> list.getAdapter().getCount() == 1 && "童声合唱团".equals(text(row(list, 0), R.id.tv_title)));
		assertEquals("声乐", text(tab, R.id.tv_kind));
		assertEquals("海淀区", text(tab, R.id.tv_city));

		// all areas again; 确定 then keeps that name
		row(cities, 0).findViewById(R.id.rb).performClick();
		tab.findViewById(R.id.layout_city).performClick();
		// The same content view is reused after the popup is reopened, so `cancel_two` on it acts
		// on the current popup.
		areas.findViewById(R.id.cancel_two).performClick();
		assertEquals("全部地区", text(tab, R.id.tv_city));
	}

	private static View latestPopup() {
		// This reads the most recently shown popup; with none shown, `getContentView` fails on
		// null.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void nearbyListsTheNearestFirst() throws Exception {
		// The location client reads this property for its fixes, and this position decides the
		// nearest-first order.
		System.setProperty("dodofans.location", "39.95,116.31");
		try {
			organisationsTab(4).findViewById(R.id.layout_near).performClick();
			Activity near = open(nextStarted());
			final ListView list = (ListView) view(near, R.id.lv_organizate);
			waitFor(() -> list.getAdapter().getCount() == 4);
			assertEquals("童声合唱团", text(row(list, 0), R.id.tv_title));
			assertEquals("1KM", text(row(list, 0), R.id.tv_dis));
			assertEquals("多粉艺术培训", text(row(list, 1), R.id.tv_title));
			assertEquals(">2KM", text(row(list, 1), R.id.tv_dis));
			assertEquals("岭南美术室", text(row(list, 3), R.id.tv_title));
		} finally {
			// The property is process-wide, so it is cleared even on failure; other tests then get
			// the default position.
			System.clearProperty("dodofans.location");
		}
	}

	@Test
	public void aCommentPostedOnThePageShowsInItsList() throws Exception {
		// Posting a comment and applying both need a logged-in member, here member 3.
		logIn(RuntimeEnvironment.getApplication(), 3);
		View tab = organisationsTab(4);
		ListView list = (ListView) tab.findViewById(R.id.lv_yph);
		// `performItemClick` fires the list's item listener, which starts the page for the first
		// organisation.
		list.performItemClick(row(list, 0), 0, 0);
		Intent page = nextStarted();
		assertEquals(1, page.getIntExtra("organizationId", 0));
		final Activity show = open(page);
		// The page loads its details asynchronously; its name marks the load as done.
		waitFor(() -> "多粉艺术培训".equals(text(show.findViewById(android.R.id.content), R.id.tv_name)));
		final ListView comments = (ListView) view(show, R.id.lv_comment);
		assertEquals(0, comments.getAdapter().getCount());

		view(show, R.id.tv_comment).performClick();
		Intent write = nextStarted();
		Activity comment = open(write);
		((EditText) view(comment, R.id.et_content)).setText("老师很耐心");
		((TitleLayout) view(comment, R.id.top)).getRightTextView().performClick();
		// The comment screen finishes itself once the post succeeds.
		waitFor(comment::isFinishing);
		assertEquals(222, shadowOf(comment).getResultCode());
		// Robolectric does not pass results back by itself, so the result is handed to the page,
		// which then reloads its comments.
		shadowOf(show).receiveResult(write, 222, shadowOf(comment).getResultIntent());
		waitFor(() -> comments.getAdapter().getCount() == 1);
		assertEquals("评论 (1)", text(show.findViewById(android.R.id.content), R.id.tv_comment_num));
		// The row's name field holds more text before the comment, so only its ending is compared.
		assertTrue(text(row(comments, 0), R.id.tv_name).endsWith("老师很耐心"));
	}

	@Test
	public void applyingNeedsTheSmsCodeSentToThePhone() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 3);
		// The apply form needs this permission before it fills in the member's phone.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		View tab = organisationsTab(4);
		tab.findViewById(R.id.iv_add).performClick();
		tab.findViewById(R.id.tv_organizate).performClick();
		// This content view is kept and reused after the second `tv_organizate` click below.
		View apply = latestPopup();
		// the form shows the member's own phone
		waitFor(() -> "13800000003".equals(((EditText) apply.findViewById(R.id.et_phone)).getText().toString()));
		((EditText) apply.findViewById(R.id.et_yzm)).setText("000000");
		apply.findViewById(R.id.btn_sure).performClick();
		// Confirming before any code has been sent is refused with this toast.
		waitFor(() -> ShadowToast.showedToast("请先获取验证码"));

		tab.findViewById(R.id.tv_organizate).performClick();
		apply.findViewById(R.id.btn_send).performClick();
		// The backend records the code asynchronously, so the lookup returns null until then.
		waitFor(() -> sent("13800000003") != null);
		((EditText) apply.findViewById(R.id.et_yzm)).setText(sent("13800000003").get("code").getAsString());
		apply.findViewById(R.id.btn_sure).performClick();
		Intent page = nextStarted();
		assertEquals(YphShowActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(5, page.getIntExtra("organizationId", 0));
		// The new organisation, id 5, belongs to the logged-in member 3.
		assertEquals("3", Backend.start().data.find("organizations", "organizationId", "5").get("memberId").getAsString());
	}

	/** The SMS code the backend stand-in sent to the phone (it prints it for the user). */
	private static JsonObject sent(String mobile) {
		// Looks up the code record stored for this phone number; it is null before a code is sent.
		return Backend.start().data.find("smsCodes", "mobile", mobile);
	}

	@Test
	public void anOrganisationsPageLeadsToItsVideosAndStudents() throws Exception {
		// The page is opened directly, without the list, for organisation 2.
		final Activity show = open(new Intent(RuntimeEnvironment.getApplication(), YphShowActivity.class)
				.putExtra("organizationId", 2));
		final LinearLayout students = (LinearLayout) view(show, R.id.layout_student);
		waitFor(() -> students.getChildCount() == 2);
		assertEquals(1, ((LinearLayout) view(show, R.id.layout_pic)).getChildCount());
		assertEquals("舞蹈  上海 徐汇区", ((TextView) view(show, R.id.tv_class)).getText().toString());

		view(show, R.id.tv_morevideo).performClick();
		final Activity videos = open(nextStarted());
		final GridView grid = (GridView) view(videos, R.id.gv_video);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The organisation page stays usable after the video list is opened, so it can start a
		// second list.
		view(show, R.id.tv_studentvideo).performClick();
		final GridView studentVideos = (GridView) view(open(nextStarted()), R.id.gv_video);
		waitFor(() -> studentVideos.getAdapter().getCount() == 5);

		students.getChildAt(0).performClick();
		Intent student = nextStarted();
		// The first student shown is member 3.
		assertEquals(3, student.getIntExtra("memberId", 0));
		Activity studentPage = open(student);
		final ListView works = (ListView) view(studentPage, R.id.lv_work);
		waitFor(() -> works.getAdapter().getCount() == 1);
		works.performItemClick(row(works, 0), 0, 0);
		final Activity work = open(nextStarted());
		waitFor(() -> "古诗朗诵".equals(((TextView) view(work, R.id.tv_workname)).getText().toString()));
	}

	@Test
	public void searchShowsTheRecommendedThenWhatMatches() throws Exception {
		Activity yph = Robolectric.buildActivity(YphActivity.class).setup().get();
		((TitleLayout) view(yph, R.id.top)).getRightImageView().performClick();
		Activity search = open(nextStarted());
		final ListView list = (ListView) view(search, R.id.lv_yph);
		// Before any search, the two recommended organisations are listed.
		waitFor(() -> list.getAdapter().getCount() == 2);
		((EditText) view(search, R.id.et_search)).setText("合唱");
		view(search, R.id.btn_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("童声合唱团", text(row(list, 0), R.id.tv_title));
		// The summary line counts the matches of the last search.
		assertEquals("共搜索到1个机构", ((TextView) view(search, R.id.tv_content)).getText().toString());
	}
}
