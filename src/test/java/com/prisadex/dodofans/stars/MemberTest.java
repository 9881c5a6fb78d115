/*
 * Exercises member pages against the stub backend: memberPage builds MemberActivity for an id and
 * waits for its name, and the tests follow, praise, sign in and tip, checking both screen text and
 * the stored member record through StarsTest.member. One test goes from the ranking to a member
 * page and hands the page's result back to the ranking with receiveResult. Several tests build a
 * second page for the same member to show which counts come back from the backend rather than from
 * the first page's state.
 */
package com.prisadex.dodofans.stars;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.MemberMediaActivity;
import com.prisadex.dodofans.activity.NewMemberActivity;
import com.prisadex.dodofans.activity.NewStarPhbActivity;
import com.prisadex.dodofans.model.NewStarPhbEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.prisadex.dodofans.stars.StarsTest.member;
import static com.prisadex.dodofans.stars.StarsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: a member's page, following and praising them, and their channel. */
@Config(qualifiers = "w360dp-h1600dp")
public class MemberTest extends AppTest {

	private static Activity memberPage(int memberId) throws Exception {
		// The id travels under the "memberId" extra; waiting for a non-empty tv_name means callers
		// get a loaded page.
		Activity page = Robolectric.buildActivity(MemberActivity.class, new Intent().putExtra("memberId", memberId)).setup().get();
		waitFor(() -> text(page, R.id.tv_name).length() > 0);
		return page;
	}

	@Test
	public void followingFromAMembersPageComesBackToTheRanking() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// as the old main screen's discover tab starts it (ExploreFragment, tv_star)
		Activity phb = Robolectric.buildActivity(NewStarPhbActivity.class).setup().get();
		final ListView list = (ListView) view(phb, R.id.listView);
		// Subtracting the header and footer views leaves only the data rows, five here.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
		// the list after the podium: 陈晨, 阿宝, Lily ... ; Lily's row is at position 2
		TextView lily = (TextView) list.getChildAt(3).findViewById(R.id.tv_name);
		assertEquals("Lily", lily.getText().toString());
		list.getChildAt(3).findViewById(R.id.iv_head).performClick();

		// The head click starts the page for a result, so the intent comes from the for-result
		// queue; member 4 is Lily.
		Intent request = shadowOf(phb).getNextStartedActivityForResult().intent;
		assertEquals(4, request.getIntExtra("memberId", 0));
		MemberActivity page = (MemberActivity) open(request);
		waitFor(() -> "Lily".equals(text(page, R.id.tv_name)));
		// The fan count goes from 0 to 1 on the page once the follow is confirmed.
		assertEquals("0", text(page, R.id.tv_fannum));
		view(page, R.id.btn_gz).performClick();
		waitFor(() -> "已关注".equals(text(page, R.id.btn_gz)));
		assertEquals("1", text(page, R.id.tv_fannum));
		// finish() is needed before the shadow exposes the page's result code 4 and its "isfan"
		// extra of 1.
		page.finish();

		ShadowActivity shadow = shadowOf(page);
		assertEquals(4, shadow.getResultCode());
		assertEquals(1, shadow.getResultIntent().getIntExtra("isfan", 0));
		// The result is delivered to the ranking by hand; its row entity then reports isFans "1".
		shadowOf(phb).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("1", ((NewStarPhbEntity) list.getItemAtPosition(3)).getIsFans());
	}

	@Test
	public void followingTwiceFromAnOldPageIsRefused() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity first = memberPage(4);
		// Both pages load before either follows, so the second still offers the follow button.
		Activity second = memberPage(4);
		view(first, R.id.btn_gz).performClick();
		waitFor(() -> "已关注".equals(text(first, R.id.btn_gz)));
		view(second, R.id.btn_gz).performClick();
		// The refusal comes back as a toast, the second page's button keeps its unfollowed text,
		// and member 4 ends with one fan and the popularity of a single follow.
		waitFor(() -> "已经关注过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", text(second, R.id.btn_gz));
		assertEquals(1, member(4).getAsJsonArray("fans").size());
		assertEquals(100, member(4).get("popularity").getAsInt());
	}

	@Test
	public void aMembersPageLeadsToTheirChannelAndItsWorks() throws Exception {
		// No member is logged in here; member 2's page shows the channel name.
		Activity page = memberPage(2);
		assertEquals("星星舞蹈", text(page, R.id.tv_channelname));
		view(page, R.id.layout_media).performClick();
		Intent channel = nextStarted();
		assertEquals(MemberMediaActivity.class.getName(), channel.getComponent().getClassName());
		Activity media = open(channel);
		final ListView works = (ListView) view(media, R.id.lv_media);
		waitFor(() -> works.getChildCount() == 2);
		assertEquals("2", text(media, R.id.tv_worknum));
		assertEquals("街舞少年", ((TextView) works.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("天鹅湖片段", ((TextView) works.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
		// The click is at position 1 with id 1, the second work, whose intent carries workId 2.
		works.performItemClick(works.getChildAt(1), 1, 1);
		Intent work = nextStarted();
		assertEquals(MediaWorkShowActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(2, work.getIntExtra("workId", 0));
	}

	@Test
	public void praiseAndCheckInCountOncePerDay() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity page = Robolectric.buildActivity(NewMemberActivity.class, new Intent().putExtra("memberId", 3)).setup().get();
		waitFor(() -> "阿宝".equals(text(page, R.id.tv_name)));
		view(page, R.id.iv_praise).performClick();
		// One praise shows "+1". The second sign-in is refused with a toast, and the sign count
		// stays at 1; member 3's popularity reads 157 after both.
		waitFor(() -> "+1".equals(text(page, R.id.tv_praisenum)));
		view(page, R.id.iv_sign).performClick();
		waitFor(() -> "1".equals(text(page, R.id.tv_signnum)));
		view(page, R.id.iv_sign).performClick();
		waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(page, R.id.tv_signnum));
		assertEquals(157, member(3).get("popularity").getAsInt());

		// A new page reloads from the backend: one fan (member 1 already follows member 3), the
		// sign count "+1", and a follow button that reads as followed.
		Activity again = Robolectric.buildActivity(NewMemberActivity.class, new Intent().putExtra("memberId", 3)).setup().get();
		waitFor(() -> "1".equals(text(again, R.id.tv_fannum)));
		assertEquals("+1", text(again, R.id.tv_signcount));
		assertTrue(text(again, R.id.btn_gz).contains("已关注"));
	}

	@Test
	public void tipsOnAChannelAreCountedAndShownAgain() throws Exception {
		// Member 3 tips the channel of member 2.
		logIn(RuntimeEnvironment.getApplication(), 3);
		// as MemberActivity starts it, with the channel's id under "memberId"
		Intent channel = new Intent().putExtra("memberId", 2);
		Activity media = Robolectric.buildActivity(MemberMediaActivity.class, channel).setup().get();
		waitFor(() -> "星星舞蹈".equals(text(media, R.id.tv_medianame)));
		view(media, R.id.iv_ds).performClick();
		// Each tap on iv_ds raises tv_dsnum by one, so the second tap gives "2".
		waitFor(() -> "1".equals(text(media, R.id.tv_dsnum)));
		assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
		view(media, R.id.iv_ds).performClick();
		waitFor(() -> "2".equals(text(media, R.id.tv_dsnum)));

		// Reopening the channel reads both tips back from the backend as "+2".
		Activity again = Robolectric.buildActivity(MemberMediaActivity.class, channel).setup().get();
		waitFor(() -> "2".equals(text(again, R.id.tv_dsnum)));
		assertEquals("+2", text(again, R.id.tv_adddsnum));
	}
}
