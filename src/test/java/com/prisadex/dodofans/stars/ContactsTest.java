/*
 * Drives member 1's contacts screens through Robolectric against the stub backend. The contacts
 * helper opens a list from the home screen and returns its ListView, and nicks turns the rows into
 * sort letter plus nick strings. Each test then checks those strings, the popups raised by a long
 * press, or the member records read through StarsTest.member. The last test reaches the
 * new-friends and fans tabs from the messages screen rather than through the helper.
 */
package com.prisadex.dodofans.stars;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ContactsActivity;
import com.prisadex.dodofans.activity.Earth_Message;
import com.prisadex.dodofans.activity.MyHomeActivity;
import com.prisadex.dodofans.activity.MyNewFriendActivity;
import com.prisadex.dodofans.sortview.SideBar;
import com.prisadex.dodofans.sortview.SortModel;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.prisadex.dodofans.stars.StarsTest.member;
import static com.prisadex.dodofans.stars.StarsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: my idols, fans and friends, sorted by initial, and the new friends and fans. */
public class ContactsTest extends AppTest {

	/** My home's entry (fans: layout_fans, idols: layout_gz) opens the contacts list; waits for its rows. */
	private static ListView contacts(int entry, int rows) throws Exception {
		// Member 1 is logged in before the home activity is set up, so the home screen starts with
		// that session.
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		view(home, entry).performClick();
		// The click on the entry only starts an intent; open builds the contacts activity from it
		// so its list can be read.
		Activity contacts = open(nextStarted());
		final ListView list = (ListView) view(contacts, R.id.country_lvcountry);
		// The caller gives the expected row count (4 fans, 2 idols), so the helper returns only
		// once the rows have arrived.
		waitFor(() -> list.getCount() == rows);
		return list;
	}

	/**
	 * Flattens every row so a single string assertion checks both the grouping and the order.
	 */
	private static List<String> nicks(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			SortModel m = (SortModel) list.getItemAtPosition(i);
			// Letter and nick are joined with no separator, so "B" with "Bella" gives "BBella" and
			// "#" with "9号选手" gives "#9号选手".
			out.add(m.getSortLetters() + m.getNick());
		}
		return out;
	}

	@Test
	public void myFansAreSortedByInitialAndTheSideBarJumpsToALetter() throws Exception {
		ListView list = contacts(R.id.layout_fans, 4);
		// Digit-led nicks fall under "#" after the letters, and the two Chinese nicks sort under C
		// and X.
		assertEquals("[BBella, C陈晨, X星星, #9号选手]", nicks(list).toString());
		SideBar bar = (SideBar) ((Activity) list.getContext()).findViewById(R.id.sidrbar);
		// "C" is the third letter of the bar
		float y = bar.getHeight() * (2.5f / SideBar.letters.length);
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the dialog view already shows the letter before any posted
		// work runs.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("C", text((Activity) list.getContext(), R.id.dialog));
		// Idling the main looper runs the scroll that the bar's touch posted; position 1 is where
		// C陈晨 sits in the order asserted above.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getFirstVisiblePosition());
	}

	@Test
	public void theFilterMatchesNamesAndTheirPinyinAndMayMatchNothing() throws Exception {
		ListView list = contacts(R.id.layout_fans, 4);
		EditText filter = (EditText) ((Activity) list.getContext()).findViewById(R.id.filter_edit);
		// "chen" keeps only C陈晨, so the filter matches the nick's pinyin and not only its
		// characters; "zzz" leaves zero rows and an empty text brings back all four.
		filter.setText("chen");
		assertEquals("[C陈晨]", nicks(list).toString());
		filter.setText("zzz");
		assertEquals(0, list.getCount());
		filter.setText("");
		assertEquals(4, list.getCount());
	}

	@Test
	public void starringAFanKeepsTheFansListShown() throws Exception {
		ListView list = contacts(R.id.layout_fans, 4);
		// A long press on row 0 (BBella) raises a popup, which is read back as the application's
		// latest popup window.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView star = (TextView) popup.getContentView().findViewById(R.id.tv_swstar);
		assertEquals("设为星标", star.getText().toString());
		star.performClick();
		// The count check guards getItemAtPosition(0) while the list reloads; the same four rows
		// in the same order afterwards show that starring neither removes nor reorders them.
		waitFor(() -> list.getCount() > 0 && ((SortModel) list.getItemAtPosition(0)).getHasMarked() == 1);
		assertEquals("[BBella, C陈晨, X星星, #9号选手]", nicks(list).toString());
	}

	@Test
	public void droppingAnIdolFromTheListUnfollowsIt() throws Exception {
		ListView list = contacts(R.id.layout_gz, 2);
		assertEquals("[A阿宝, X星星]", nicks(list).toString());
		// Row 0 is A阿宝, member 3 in the stored data.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView drop = (TextView) popup.getContentView().findViewById(R.id.tv_cancelicon);
		assertEquals("取消偶像", drop.getText().toString());
		drop.performClick();
		waitFor(() -> list.getCount() == 1);
		assertEquals("[X星星]", nicks(list).toString());
		// The drop is written on both sides. The idols check reads the array's JSON text, so any
		// id containing the digit 3 would also fail it.
		assertFalse(member(1).getAsJsonArray("idols").toString().contains("3"));
		assertEquals("[]", member(3).getAsJsonArray("fans").toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void aNewFanFollowedBackBecomesANewFriend() throws Exception {
		// The screen size qualifier matters because getChildCount counts only rows laid out on
		// screen.
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity messages = Robolectric.buildActivity(Earth_Message.class).setup().get();
		view(messages, R.id.layout_friend).performClick();
		Activity friends = open(nextStarted());
		AbSlidingTabView tabs = (AbSlidingTabView) view(friends, R.id.mAbSlidingTabView);
		// Page 0 of the tab view's pager holds the new-friends list, and page 1 holds the fans
		// list.
		final ListView newFriends = (ListView) tabs.getViewPager().getChildAt(0).findViewById(R.id.lv_friend);
		waitFor(() -> newFriends.getChildCount() == 1);
		assertEquals("星星", ((TextView) newFriends.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// pulled down: the header slides back and moves the list before the reply comes, then the friend shows again
		ReflectionHelpers.callInstanceMethod(tabs.getViewPager().getChildAt(0).findViewById(R.id.lv_refresh), "headerRefreshing");
		// Advancing the main looper clock by a second lets the header's delayed steps run before
		// the list is moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Shifts the list down by one pixel while keeping its size, then waits until the friend's
		// row is laid out again.
		newFriends.layout(newFriends.getLeft(), newFriends.getTop() + 1, newFriends.getRight(), newFriends.getBottom() + 1);
		waitFor(() -> newFriends.getChildCount() == 1);

		tabs.setCurrentItem(1);
		final ListView fans = (ListView) tabs.getViewPager().getChildAt(1).findViewById(R.id.lv_friend);
		// The fans tab lists four fans, with 9号选手, member 8, first.
		waitFor(() -> fans.getChildCount() == 4);
		assertEquals("9号选手", ((TextView) fans.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		fans.getChildAt(0).findViewById(R.id.iv_add_friend).performClick();
		// The follow-back is confirmed in the stored data, by member 8's id appearing among member
		// 1's idols.
		waitFor(() -> member(1).getAsJsonArray("idols").toString().contains("8"));

		// A freshly built new-friends screen loads again and now shows two rows, with the
		// followed-back fan first.
		Activity again = Robolectric.buildActivity(MyNewFriendActivity.class).setup().get();
		final ListView now = (ListView) view(again, R.id.lv_friend);
		waitFor(() -> now.getChildCount() == 2);
		assertEquals("9号选手", ((TextView) now.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
	}
}
