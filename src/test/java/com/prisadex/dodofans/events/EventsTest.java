/*
 * Covers the events tab, an event kind, the NewHdDetailActivity page with its ApplyDataActivity
 * enrolment form, payment, and my events, all against the stub Backend. enrol places an event's
 * dates around today, logs member 3 in, clicks enrol, fills in and sends the form, and then hands
 * the form's result back to the page. send fills in the form directly, for repeat and refused
 * enrolments. The static helpers row, text and type are shared with EventPageTest, and event reads
 * an event record from the stub's store.
 */
package com.prisadex.dodofans.events;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ApplyDataActivity;
import com.prisadex.dodofans.activity.HdPayActivity;
import com.prisadex.dodofans.activity.HdkindActivity;
import com.prisadex.dodofans.activity.MyAttendHdActivity;
import com.prisadex.dodofans.activity.MyHomeActivity;
import com.prisadex.dodofans.activity.NewHdDetailActivity;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.fragment.HDFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16, 17 and 19: the events tab, an event's page and enrolment, my events. */
public class EventsTest extends AppTest {

	/** The row view at a position, laying the list out first when it has not been drawn (lists in popups). */
	static View row(ListView list, int position) {
		// A list that was never drawn has no children; measuring it exactly and laying it out at
		// 480 by 1600 px creates the row views.
		if (list.getChildCount() == 0) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
		}
		// getChildAt counts only the visible rows, so the first visible position is subtracted; a
		// row below the 1600 px height yields null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickItem(ListView list, int position) {
		// Passes the real row view, so click listeners that read the view receive one.
		list.performItemClick(row(list, position), position, position);
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) view(activity, id)).setText(value);
	}

	static JsonObject event(int id) {
		// Matched as a string, so the id is joined to "" first: 2 becomes "2".
		return Backend.start().data.find("activities", "activityId", "" + id);
	}

	@Test
	public void anEventKindListsOnlyItsEventsOverHttps() throws Exception {
		// classId goes in as an int and className as the kind's title.
		Activity kind = open(new Intent(RuntimeEnvironment.getApplication(), HdkindActivity.class)
				.putExtra("classId", 2).putExtra("className", "朗诵"));
		final ListView list = (ListView) view(kind, R.id.lv_hd);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The first row must open the new-style detail page.
		clickItem(list, 0);
		assertEquals(NewHdDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theEventsTabListsEventsOfAnAreaAndOpensOne() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).getViewPager().setCurrentItem(1);
		View tab = null;
		// Takes the view of the HDFragment among the support fragments; if none is attached, tab
		// stays null and findViewById throws.
		for (Fragment f : ((NewMainActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof HDFragment) {
				tab = f.getView();
			}
		}
		final ListView list = (ListView) tab.findViewById(R.id.lv_hd);
		waitFor(() -> list.getAdapter().getCount() == 6);

		tab.findViewById(R.id.layout_city).performClick();
		final ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv);
		// The area popup lists four areas; the radio button in row 2 selects 上海 and reloads the
		// list down to two events.
		waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 4);
		row(areas, 2).findViewById(R.id.rb).performClick();
		assertEquals("上海", ((TextView) tab.findViewById(R.id.tv_city)).getText().toString());
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("经典诵读", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
		// The second event in that area shows the ended state.
		assertEquals("已结束", ((TextView) row(list, 1).findViewById(R.id.tv_state)).getText().toString());

		clickItem(list, 0);
		Intent detail = nextStarted();
		assertEquals(NewHdDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the event id as an int extra, 2 for the first event of the
		// area.
		assertEquals(2, detail.getIntExtra("id", 0));
	}

	/** Enrols member 3 in an event (running from now on) through its page and the enrolment form; returns the page. */
	private Activity enrol(int eventId) throws Exception {
		// A start 10 days back and an end 30 days ahead keep the event running on any run date;
		// LocalDate writes its dates in ISO yyyy-MM-dd form.
		event(eventId).addProperty("activityStartTime", java.time.LocalDate.now().minusDays(10).toString());
		event(eventId).addProperty("activityEndTime", java.time.LocalDate.now().plusDays(30).toString());
		logIn(RuntimeEnvironment.getApplication(), 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHdDetailActivity.class).putExtra("id", eventId);
		final Activity page = Robolectric.buildActivity(NewHdDetailActivity.class, intent).setup().get();
		// The page counts as loaded once its title is filled.
		waitFor(() -> !text(page, R.id.tv_title).isEmpty());
		view(page, R.id.btn_enroll).performClick();
		Intent form = nextStarted();
		assertEquals(ApplyDataActivity.class.getName(), form.getComponent().getClassName());
		final Activity apply = open(form);
		type(apply, R.id.et_name, "赵宝爸");
		type(apply, R.id.et_phone, "13800000003");
		type(apply, R.id.et_child_name, "阿宝");
		type(apply, R.id.et_child_age, "7");
		view(apply, R.id.btn_sure).performClick();
		waitFor(apply::isFinishing);
		// The form finishes with code 1, which is handed back so that the page can update itself
		// or go on to payment.
		assertEquals(1, shadowOf(apply).getResultCode());
		shadowOf(page).receiveResult(form, 1, shadowOf(apply).getResultIntent());
		return page;
	}

	@Test
	public void enrollingInAnEventShowsItInMyEvents() throws Exception {
		final Activity page = enrol(1);
		waitFor(() -> "已报名".equals(text(page, R.id.btn_enroll)));
		// For this event nothing further is started after enrolling.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		view(home, R.id.layout_hd).performClick();
		Intent mine = nextStarted();
		assertEquals(MyAttendHdActivity.class.getName(), mine.getComponent().getClassName());
		final ListView list = (ListView) view(open(mine), R.id.lv_hd);
		// My events then lists three, with event 1 first.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("少儿舞蹈大赛", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aPaidEventGoesOnToPaymentAfterEnrolling() throws Exception {
		enrol(2);
		// For event 2 the page goes on to HdPayActivity once the form's result arrives, passing
		// the event id.
		Intent pay = nextStarted();
		assertEquals(HdPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("id", 0));
	}

	@Test
	public void enrollingTwiceKeepsOneEnrolment() throws Exception {
		final Activity page = enrol(1);
		waitFor(() -> "已报名".equals(text(page, R.id.btn_enroll)));
		view(page, R.id.btn_enroll).performClick();
		// A second tap only shows the already-enrolled toast and opens no form.
		assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the form sent again changes the enrolment, it adds none
		final Activity apply = send(1, "阿宝");
		waitFor(apply::isFinishing);
		// Event 1 keeps two enrolled members, and member 3 keeps a single form record, so sending
		// again updates the record instead of adding one.
		assertEquals(2, event(1).getAsJsonArray("enrolled").size());
		int forms = 0;
		for (JsonElement e : Backend.start().data.array("enrolls")) {
			JsonObject o = e.getAsJsonObject();
			// Counts the forms that belong to both event 1 and member 3.
			forms += o.get("activityId").getAsInt() == 1 && o.get("memberId").getAsInt() == 3 ? 1 : 0;
		}
		assertEquals(1, forms);
	}

	/** The enrolment form of an event, filled in and sent. */
	private static Activity send(int eventId, String child) {
		// Builds the form with only the event id; the child's age is left empty.
		Activity apply = Robolectric.buildActivity(ApplyDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ApplyDataActivity.class).putExtra("id", eventId)).setup().get();
		type(apply, R.id.et_name, "赵宝爸");
		type(apply, R.id.et_phone, "13800000003");
		type(apply, R.id.et_child_name, child);
		view(apply, R.id.btn_sure).performClick();
		return apply;
	}

	@Test
	public void aFinishedEventTakesNoEnrolment() throws Exception {
		// An end date of yesterday makes event 1 finished, so the page shows 活动已结束 and opens no
		// form.
		event(1).addProperty("activityEndTime", java.time.LocalDate.now().minusDays(1).toString());
		logIn(RuntimeEnvironment.getApplication(), 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHdDetailActivity.class).putExtra("id", 1);
		final Activity page = Robolectric.buildActivity(NewHdDetailActivity.class, intent).setup().get();
		waitFor(() -> "活动已结束".equals(text(page, R.id.btn_enroll)));
		view(page, R.id.btn_enroll).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the backend refuses it too, when the form is sent anyway
		final Activity apply = send(1, "阿宝");
		// The stub refuses with a toast, the form stays open, and member 3 is not added to the
		// enrolled list.
		waitFor(() -> "活动已结束，不能报名".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
		assertFalse(event(1).getAsJsonArray("enrolled").contains(new JsonPrimitive(3)));
	}
}
