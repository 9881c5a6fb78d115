/*
 * Covers the star rankings: the main screen's fourth tab with its podium and day ranking, the
 * hundred-star list, and the square's popular stars. Each test checks screen text and the stub
 * backend's member records. member and text are package-level helpers that ContactsTest and
 * MemberTest import statically. member reads the record from the backend's data, so assertions see
 * what the app's requests wrote.
 */
package com.prisadex.dodofans.stars;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.DofanStarActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.activity.StarPhbActivity;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: the star rankings and following stars. */
@Config(qualifiers = "w360dp-h1600dp")
public class StarsTest extends AppTest {

	static JsonObject member(int id) {
		// Ids are matched as strings against each record's "memberId" field.
		return Backend.start().data.find("members", "memberId", String.valueOf(id));
	}

	static String text(Activity a, int id) {
		// The id must name a TextView, or the cast throws ClassCastException.
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The main screen, logged in as member 1, on its fourth tab once the day's ranking has come. */
	static Activity starsTab() throws Exception {
		// Here the login follows setup. The podium is waited for only after switching to tab index
		// 3.
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		logIn(main, 1);
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).setCurrentItem(3);
		waitFor(() -> text(main, R.id.tv_name_one).length() > 0);
		return main;
	}

	@Test
	public void followingAStarOnTheStarsTabMakesItMyIdolAndRaisesIt() throws Exception {
		Activity main = starsTab();
		// nobody gained anything today: the day's podium follows the total popularity
		assertEquals("星星", text(main, R.id.tv_name_one));
		assertEquals("Bella", text(main, R.id.tv_name_two));
		// Following second place (Bella, member 6) is written on both sides: into member 1's idols
		// and member 6's fans, with member 6 at 420.
		view(main, R.id.tv_gz_two).performClick();
		waitFor(() -> "已关注".equals(text(main, R.id.tv_gz_two)));
		assertTrue(member(1).getAsJsonArray("idols").toString().contains("6"));
		assertTrue(member(6).getAsJsonArray("fans").toString().contains("1"));
		assertEquals(420, member(6).get("popularity").getAsInt());

		// On the other ranking view Bella moves to first place with the follow's gain of 10.
		view(main, R.id.layout_title_three).performClick();
		waitFor(() -> "Bella".equals(text(main, R.id.tv_name_one)));
		assertEquals("人气值  10", text(main, R.id.tv_rqz_one));
	}

	@Test
	public void thePodiumTappedBeforeTheRankingComesOpensNothingThenTheStar() throws Exception {
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		logIn(main, 1);
		// These taps come before the ranking has loaded.
		view(main, R.id.iv_head_one).performClick();
		view(main, R.id.iv_head_two).performClick();
		view(main, R.id.iv_head_three).performClick();
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).setCurrentItem(3);
		waitFor(() -> text(main, R.id.tv_name_one).length() > 0);
		view(main, R.id.iv_head_two).performClick();
		// The checked intent must be the first one started, so member 6's page here shows the
		// early taps started nothing.
		Intent star = nextStarted();
		assertEquals(MemberActivity.class.getName(), star.getComponent().getClassName());
		assertEquals(6, star.getIntExtra("memberId", 0));
	}

	@Test
	public void anUnfollowedStarFallsToTheEndOfTheDayWithALoss() throws Exception {
		Activity main = starsTab();
		// Member 1 already follows first place, member 2, and unfollowing leaves member 2 at 1270.
		assertEquals("已关注", text(main, R.id.tv_gz_one));
		view(main, R.id.tv_gz_one).performClick();
		waitFor(() -> "关注".equals(text(main, R.id.tv_gz_one)));
		assertEquals(1270, member(2).get("popularity").getAsInt());

		view(main, R.id.layout_title_three).performClick();
		final ListView list = (ListView) view(main, R.id.listView);
		waitFor(() -> "Bella".equals(text(main, R.id.tv_name_one)));
		// The second-to-last child is read because the last child is not a data row; the
		// unfollowed star sits at the end with a drop of 10.
		TextView last = (TextView) list.getChildAt(list.getChildCount() - 2).findViewById(R.id.tv_rqz);
		assertEquals("人气值下降  10", last.getText().toString());
	}

	@Test
	public void theHundredStarListCountsFansAndSignsIn() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity phb = Robolectric.buildActivity(StarPhbActivity.class).setup().get();
		final ListView list = (ListView) view(phb, R.id.lv_star);
		// Eight children are laid out; text(phb, ...) reads the first view in the hierarchy with
		// the given id.
		waitFor(() -> list.getChildCount() == 8);
		assertEquals("1", text(phb, R.id.tv_rank));
		assertEquals("粉丝：4", text(phb, R.id.tv_fannum));
		TextView star = (TextView) list.getChildAt(1).findViewById(R.id.tv_name);
		assertEquals("星星", star.getText().toString());
		final TextView sign = (TextView) list.getChildAt(1).findViewById(R.id.btn_sign);
		assertEquals("签到", sign.getText().toString());
		// Signing in for member 2 changes the button text and raises member 2's stored popularity
		// to 1285.
		sign.performClick();
		waitFor(() -> "已签到".equals(sign.getText().toString()));
		assertEquals(1285, member(2).get("popularity").getAsInt());
	}

	@Test
	public void theHundredStarListsOwnRowOpensNothingForAVisitor() throws Exception {
		// No login here, so the own-row tap must start nothing.
		Activity phb = Robolectric.buildActivity(StarPhbActivity.class).setup().get();
		view(phb, R.id.layout_my).performClick();
		assertNull(shadowOf(phb).getNextStartedActivity());
	}

	@Test
	public void theSquaresPopularStarsOpenAMembersPage() throws Exception {
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		view(main, R.id.tv_starmore).performClick();
		Intent stars = nextStarted();
		assertEquals(DofanStarActivity.class.getName(), stars.getComponent().getClassName());
		Activity dofan = open(stars);
		final ListView list = (ListView) view(dofan, R.id.lv_star);
		// The square's star list is reached with no member logged in; its row 1 is Bella, member
		// 6, whose page opens on click.
		waitFor(() -> list.getChildCount() == 8);
		assertEquals("Bella", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = nextStarted();
		assertEquals(MemberActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(6, page.getIntExtra("memberId", 0));
		assertSentOverTls();
	}
}
