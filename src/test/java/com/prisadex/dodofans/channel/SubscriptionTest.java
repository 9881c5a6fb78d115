/*
 * Checks subscriptions against the stub Backend. It covers the list of works new in subscribed
 * channels, the list of subscribed channels, subscribing to a channel found through its kind, and
 * the works pages of a kind and of a channel. Screens are built or opened, clicked and polled with
 * waitFor. The row helper reads text from row views built straight from an adapter, so lists need
 * no layout.
 */
package com.prisadex.dodofans.channel;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ChannelActivity;
import com.prisadex.dodofans.activity.ClassifyActivity;
import com.prisadex.dodofans.activity.MySubActivity;
import com.prisadex.dodofans.activity.MyUpdateSubActivity;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
/** Job 29: subscriptions, the works new in them, the works of a kind and of a channel. */
public class SubscriptionTest extends AppTest {

	private static String row(ListView list, int position, int id) {
		// Builds the row with a null convertView on every call; the id must name a TextView in
		// that row.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aChannelSubscribedFromItsKindShowsInMySubscriptions() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 3);
		// "我的订阅" has no host (NewMyFragment): the declared screen is started as Android would
		Activity updates = Robolectric.buildActivity(MyUpdateSubActivity.class).setup().get();
		ListView updated = (ListView) view(updates, R.id.lv_update);
		// Member 3 sees two updated works, and the first one is 街舞少年.
		waitFor(() -> updated.getAdapter().getCount() == 2);
		assertEquals("街舞少年", row(updated, 0, R.id.tv_title));
		view(updates, R.id.layout_sub).performClick();
		Activity subs = open(nextStarted());
		ListView mine = (ListView) view(subs, R.id.lv_sub);
		// Exactly one subscription exists before the new one is added.
		waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);

		view(subs, R.id.layout_subscripe).performClick();
		Activity kinds = open(nextStarted());
		ListView list = (ListView) view(kinds, R.id.listView);
		// The kinds list must hold six rows, written as 4 + 2, and row 2 is 声乐.
		waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		assertEquals("声乐", row(list, 2, R.id.tv_title));
		list.performItemClick(null, 2, 2);
		Activity kind = open(nextStarted());
		ListView channels = (ListView) view(kind, R.id.listView);
		// The kind's channel list holds three rows, written as 1 + 2, and row 1 is channel 1.
		waitFor(() -> channels.getAdapter().getCount() == 1 + 2);
		assertEquals("小多的频道", row(channels, 1, R.id.tv_title));
		// The subscribe button is clicked in a freshly built row view; success is checked in the
		// stub, where channel 1's subs array must grow to two.
		channels.getAdapter().getView(1, null, channels).findViewById(R.id.tv_dingyue).performClick();
		waitFor(() -> ChannelTest.channelOf(1).getAsJsonArray("subs").size() == 2);

		// A newly built MySubActivity reads the subscriptions again and lists two, with channel 1
		// first.
		Activity again = Robolectric.buildActivity(MySubActivity.class).setup().get();
		ListView both = (ListView) view(again, R.id.lv_sub);
		waitFor(() -> both.getAdapter() != null && both.getAdapter().getCount() == 2);
		assertEquals("小多的频道", row(both, 0, R.id.tv_name));
	}

	@Test
	public void onlyWorksPublishedAfterMyLastVisitOfTheirChannelAreNew() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		// A work dated now is put into channel 2, so it is newer than member 1's last visit and is
		// the only update listed.
		JsonObject work = new JsonObject();
		work.addProperty("worksId", 30);
		work.addProperty("memberId", 2);
		work.addProperty("channelId", 2);
		work.addProperty("worksName", "新舞");
		// The date uses the yyyy-MM-dd HH:mm form with the current time.
		work.addProperty("publishedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// The work is added straight into the stub's works array, without going through any
		// publish screen.
		Backend.start().data.array("works").add(work);
		Activity updates = Robolectric.buildActivity(MyUpdateSubActivity.class).setup().get();
		ListView updated = (ListView) view(updates, R.id.lv_update);
		waitFor(() -> updated.getAdapter().getCount() == 1);
		assertEquals("新舞", row(updated, 0, R.id.tv_title));
		// The row also shows the channel's name.
		assertEquals("星星舞蹈", row(updated, 0, R.id.tv_name));
	}

	@Test
	public void theWorksOfAKindAndAChannelsRecommendedWorksAsTheHostOpensThem() throws Exception {
		// The extras are put the way the hosting screen would put them, with the ids as strings.
		Intent show = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
				.putExtra("channeled", "1").putExtra("channelName", "舞蹈").putExtra("icon", "/upload/kind/1.png");
		Activity classify = open(show);
		// The kind page shows its work count as (2).
		waitFor(() -> "(2)".equals(((TextView) view(classify, R.id.tv_num)).getText().toString()));
		Intent recommended = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
				.putExtra("channeled", "2").putExtra("channelName", "星星舞蹈");
		Activity channel = open(recommended);
		GridView works = (GridView) view(channel, R.id.gv_channel);
		waitFor(() -> works.getAdapter().getCount() == 2);
		assertEquals("天鹅湖片段", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.tv_one)).getText());
		// Finishes with AppTest's assertSentOverTls check on the requests made.
		assertSentOverTls();
	}
}
