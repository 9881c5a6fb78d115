/*
 * Checks the main screen: badge counts loaded from the test backend, the four tabs, the top
 * buttons, publishing a picked video, the logged-out login prompt and the fragmentnum extra.
 * Started intents are read from a queue in order, so each click's check must follow that click.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.fragment.HDFragment;
import com.prisadex.dodofans.fragment.SquareFragment;
import com.prisadex.dodofans.fragment.StarFragment;
import com.prisadex.dodofans.fragment.YPHFragment;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the main screen, its four tabs, its badges and its top buttons. */
public class MainTest extends MainAreaTest {

	@Test
	public void fourTabsOpenAndTheBadgesCountWhatIsNew() throws Exception {
		final Activity main = mainScreen(1);
		final TextView messages = (TextView) view(main, R.id.tv_message_num);
		// The badges are filled from a backend reply, so the test waits until the message badge
		// shows.
		waitFor(() -> messages.getVisibility() == View.VISIBLE);
		// one unread private and two unread system messages; four fans not seen yet
		assertEquals("3", messages.getText().toString());
		assertEquals("4", ((TextView) view(main, R.id.tv_person_num)).getText().toString());

		AbSlidingTabView tabs = (AbSlidingTabView) view(main, R.id.mAbSlidingTabView);
		// names and pages are parallel: tab i shows names[i] and must hold a created pages[i].
		String[] names = {"广场", "活动", "艺培荟", "星榜"};
		Class<?>[] pages = {SquareFragment.class, HDFragment.class, YPHFragment.class, StarFragment.class};
		for (int i = 0; i < names.length; i++) {
			find(tabs, names[i]).performClick();
			// A condition true at once makes waitFor idle the main looper for a single 50 ms step,
			// letting queued work such as the page change run before the checks.
			waitFor(() -> true);
			assertEquals(i, tabs.getViewPager().getCurrentItem());
			assertNotNull(fragment(main, pages[i].asSubclass(Fragment.class)).getView());
		}
	}

	@Test
	public void topButtonsOpenSearchMyHomeMessagesAndTheLiveSite() throws Exception {
		Activity main = mainScreen(1);
		waitFor(() -> true);
		view(main, R.id.iv_search).performClick();
		// Each started call takes the next intent from the queue, so the four clicks are checked
		// one by one in click order.
		started(NewSearchActivity.class);
		view(main, R.id.iv_person).performClick();
		started(MyHomeActivity.class);
		view(main, R.id.iv_message).performClick();
		started(Earth_Message.class);
		view(main, R.id.iv_zb).performClick();
		// The live button opens a web address with ACTION_VIEW instead of an app screen.
		Intent live = nextStarted();
		assertEquals(Intent.ACTION_VIEW, live.getAction());
		assertEquals("http://www.idolhub.example/live", live.getDataString());
		// Covers every request the main screen and the four clicks made.
		assertSentOverTls();
	}

	@Test
	public void publishingAPickedVideoOpensTheReleaseScreen() throws Exception {
		Activity main = mainScreen(1);
		view(main, R.id.iv_photo).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.albums).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		String path = "/sdcard/demo/video/dance.mp4";
		// Registers the path as a 60000 ms clip with no preparation delay, so a MediaPlayer the
		// app opens on it can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + path)));
		Intent release = started(WorkReleaseActivity.class);
		assertEquals(path, release.getStringExtra("filPath"));
	}

	@Test
	public void aLoggedOutUserIsAskedToLogInFirst() throws Exception {
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		assertEquals(View.INVISIBLE, view(main, R.id.tv_message_num).getVisibility());
		view(main, R.id.iv_person).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_login).performClick();
		Intent login = started(NewOneLoginActivity.class);
		assertEquals(1, login.getIntExtra("skip", 0));
	}

	@Test
	public void fragmentnumThreeOpensTheTrainingTab() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity main = Robolectric.buildActivity(NewMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class).putExtra("fragmentnum", 3)).setup().get();
		// fragmentnum 3 lands on ViewPager item 2, the third tab, which the first test ties to
		// YPHFragment.
		assertEquals(2, ((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).getViewPager().getCurrentItem());
	}
}
