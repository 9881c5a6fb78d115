/*
 * Robolectric tests for the message home, Earth_Message: its counters and the lists they open,
 * private conversations, system messages, the popularity help page and push setup. Tests log in a
 * member, build a screen and wait until its lists or counters have loaded from the test Backend.
 * Several tests add records straight to Backend.start().data (messages, gifts, remarks) and then
 * build a new Earth_Message to see the recount. The popup helper reads from the latest popup
 * window, so it must be called right after the click that shows the wanted popup.
 */
package com.prisadex.dodofans.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: the message home and its counters, private messages, system messages, the help pages, push. */
public class MessagesTest extends AppTest {

	/**
	 * Casts the view with the given id inside a row to TextView, so a row's fields can be read in
	 * one call.
	 */
	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * Builds the row for a position through the adapter with a null convert view, so laid-out rows
	 * are not needed.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Only the most recent popup window is searched, so this suits a view in the popup just shown.
	 */
	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * The home counts as loaded once the message or the praise counter shows; for a member with
	 * neither the condition stays false.
	 */
	private static Activity messageHome(int memberId) throws Exception {
		logIn(RuntimeEnvironment.getApplication(), memberId);
		final Activity home = Robolectric.buildActivity(Earth_Message.class).setup().get();
		waitFor(() -> view(home, R.id.tv_message_num).getVisibility() == View.VISIBLE
				|| view(home, R.id.tv_praise_num).getVisibility() == View.VISIBLE);
		return home;
	}

	@Test
	public void mainScreenOpensTheMessageHomeWhoseCountersOpenTheirLists() throws Exception {
		// Grants the storage, location and camera permissions before NewMainActivity starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		logIn(RuntimeEnvironment.getApplication(), 1);
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		view(main, R.id.iv_message).performClick();
		Intent intent = nextStarted();
		// NewMainActivity may start other activities too, so intents are skipped until the one for
		// Earth_Message comes up.
		while (!Earth_Message.class.getName().equals(intent.getComponent().getClassName())) {
			intent = nextStarted();
		}
		final Activity home = open(intent);
		// member 1 has an unread message from member 2, three praises of works 1 and 5, four fans, and no gift
		waitFor(() -> view(home, R.id.tv_message_num).getVisibility() == View.VISIBLE);
		// Member 1 starts with 1 unread message, 3 praises and 4 fans, while the gift counter is
		// hidden.
		assertEquals("1", ((TextView) view(home, R.id.tv_message_num)).getText().toString());
		assertEquals("3", ((TextView) view(home, R.id.tv_praise_num)).getText().toString());
		assertEquals("4", ((TextView) view(home, R.id.tv_friend_num)).getText().toString());
		assertEquals(View.GONE, view(home, R.id.tv_gift_num).getVisibility());

		// The two arrays run in parallel: clicking rows[i] must start lists[i], so they keep the
		// same length and order.
		int[] rows = { R.id.layout_gift, R.id.layout_comment, R.id.layout_message, R.id.layout_praise, R.id.layout_friend,
				R.id.layout_system, R.id.layout_reply };
		Class<?>[] lists = { MyReceiverGiftActivity.class, CommentListActivity.class, Earth_MessagePerson.class,
				MyReceiveDzActivity.class, MyNewFriendActivity.class, Earth_MessageSystem.class, Earth_Replymessage.class };
		for (int i = 0; i < rows.length; i++) {
			view(home, rows[i]).performClick();
			Intent list = nextStarted();
			assertEquals(lists[i].getName(), list.getComponent().getClassName());
			// Each list is opened, not just started, because opening it is what resets its
			// counter.
			open(list);
		}
		// opening a list resets its counter: back on the home, only what came since is new
		waitFor(() -> Backend.start().data.find("members", "memberId", "1").has("fansSeen")
				&& Backend.start().data.find("summarySeen", "memberId", "1").has("deltaPraise"));
		// A new message from member 4 to member 1 is added directly to the backend messages.
		JsonObject sent = new JsonObject();
		sent.addProperty("id", 9);
		sent.addProperty("fromMemberId", 4);
		sent.addProperty("toMemberId", 1);
		sent.addProperty("msg", "你好");
		Backend.start().data.array("messages").add(sent);
		final Activity again = Robolectric.buildActivity(Earth_Message.class).setup().get();
		waitFor(() -> view(again, R.id.tv_message_num).getVisibility() == View.VISIBLE);
		// The new home counts only that one message, while praises and fans stay hidden since
		// nothing new came for them.
		assertEquals("1", ((TextView) view(again, R.id.tv_message_num)).getText().toString());
		assertEquals(View.GONE, view(again, R.id.tv_praise_num).getVisibility());
		assertEquals(View.GONE, view(again, R.id.tv_friend_num).getVisibility());
	}

	@Test
	public void afterAllReadOnlyGiftsAndCommentsOthersGiveMeAreCounted() throws Exception {
		final Activity home = messageHome(1);
		((TitleLayout) view(home, R.id.top)).getRightTextView().performClick();
		waitFor(() -> view(home, R.id.tv_message_num).getVisibility() == View.GONE);

		// Each pair names a backend array and a record written as lenient JSON for JsonParser.
		// Worked through for member 1: gift 900 gives the gift counter 1; remark 900 (type 101 on
		// work 1, by member 2) counts; 901 (type 500 on 900, by member 1) is not counted; 902
		// (type 500 on 901, by member 3) counts; 903 (type 101 on work 2) is not counted, giving
		// 2.
		String[][] added = { { "gifts", "{id:900,worksId:1,memberId:2,toMemberId:1,giftName:'鲜花',quantity:1}" },
				{ "remarks", "{remarkId:900,type:'101',refId:1,memberId:2,content:'好听'}" },
				{ "remarks", "{remarkId:901,type:'500',refId:900,memberId:1,content:'谢谢'}" },
				{ "remarks", "{remarkId:902,type:'500',refId:901,memberId:3,content:'唱得好'}" },
				{ "remarks", "{remarkId:903,type:'101',refId:2,memberId:3,content:'跳得好'}" } };
		for (String[] a : added) {
			Backend.start().data.array(a[0]).add(JsonParser.parseString(a[1]));
		}
		final Activity again = Robolectric.buildActivity(Earth_Message.class).setup().get();
		waitFor(() -> view(again, R.id.tv_gift_num).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) view(again, R.id.tv_gift_num)).getText().toString());
		// a comment on my work and a reply to my comment; not my own reply nor a comment on another's work
		assertEquals("2", ((TextView) view(again, R.id.tv_comment_num)).getText().toString());
		// Nothing new was added to messages, so the message counter stays hidden.
		assertEquals(View.GONE, view(again, R.id.tv_message_num).getVisibility());
	}

	@Test
	public void sentMessageShowsInTheConversationAndRaisesTheOtherMembersCounter() throws Exception {
		// Member 3 has one conversation, with member 1, whose nickname is "小多".
		logIn(RuntimeEnvironment.getApplication(), 3);
		final Activity people = Robolectric.buildActivity(Earth_MessagePerson.class).setup().get();
		final ListView list = (ListView) view(people, R.id.lv_message);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("小多", text(row(list, 0), R.id.tv_title).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = nextStarted();
		// The row click hands the other member's id to the chat screen as the string extra
		// "objid".
		assertEquals("1", intent.getStringExtra("objid"));
		final Activity chat = open(intent);
		assertEquals("小多", ((TextView) view(chat, R.id.tV_titel)).getText().toString());
		final ListView messages = (ListView) view(chat, R.id.listview);
		// The chat opens with the 2 earlier messages; a send adds the new one at index 2.
		waitFor(() -> messages.getAdapter().getCount() == 2);

		((TextView) view(chat, R.id.et_sendmessage)).setText("下次一起表演吧");
		view(chat, R.id.btn_send).performClick();
		waitFor(() -> messages.getAdapter().getCount() == 3);
		assertEquals("下次一起表演吧", text(row(messages, 2), R.id.tv_chatcontent).getText().toString());

		// Logging back in as member 1 shows the message counter at 2: the unread message it had
		// and the new one.
		Activity home = messageHome(1);
		assertEquals("2", ((TextView) view(home, R.id.tv_message_num)).getText().toString());
	}

	@Test
	public void emptyMessageIsNotSent() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Earth_message_communication.class);
		intent.putExtra("objid", "1");
		final Activity chat = open(intent);
		final ListView messages = (ListView) view(chat, R.id.listview);
		waitFor(() -> messages.getAdapter().getCount() == 2);
		((TextView) view(chat, R.id.et_sendmessage)).setText("   ");
		view(chat, R.id.btn_send).performClick();
		// The toast is checked at once, with no wait, and the message count stays at 2.
		assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, messages.getAdapter().getCount());
		messages.performItemClick(row(messages, 0), 0, 0);
		// A click on a message row does not close the chat.
		assertFalse(chat.isFinishing());
	}

	@Test
	public void readingClearsTheCounterAndRemovingTakesTheConversationOut() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity people = Robolectric.buildActivity(Earth_MessagePerson.class).setup().get();
		final ListView list = (ListView) view(people, R.id.lv_message);
		// Member 1 has 2 conversations, and the one at row 1 has 1 unread message.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("1", text(row(list, 1), R.id.tv_lister).getText().toString());

		view(people, R.id.image_more).performClick();
		// Reading all keeps both rows but hides the unread count, and the home counter then
		// disappears as well.
		popup(R.id.textView_read).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2 && text(row(list, 1), R.id.tv_lister).getVisibility() == View.GONE);
		Activity home = messageHome(1);
		assertEquals(View.GONE, view(home, R.id.tv_message_num).getVisibility());

		// delete the conversation with 阿宝 (the newest, first row)
		view(people, R.id.image_more).performClick();
		popup(R.id.tv_delete).performClick();
		row(list, 0).findViewById(R.id.cheak_box).performClick();
		view(people, R.id.image_conten).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("星星", text(row(list, 0), R.id.tv_title).getText().toString());

		// clearing all removes the rest too, not just the ids picked before
		view(people, R.id.image_more).performClick();
		// Clearing all needs only tv_alldelete and then tv_sure, with no rows picked.
		popup(R.id.tv_alldelete).performClick();
		popup(R.id.tv_sure).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);

		// 阿宝 still has it
		logIn(RuntimeEnvironment.getApplication(), 3);
		final Activity theirs = Robolectric.buildActivity(Earth_MessagePerson.class).setup().get();
		final ListView theirList = (ListView) view(theirs, R.id.lv_message);
		waitFor(() -> theirList.getAdapter().getCount() == 1);
	}

	@Test
	public void systemMessagesShowNewestFirstAndCanBeCleared() throws Exception {
		logIn(RuntimeEnvironment.getApplication(), 1);
		final Activity system = Robolectric.buildActivity(Earth_MessageSystem.class).setup().get();
		final ListView list = (ListView) view(system, R.id.lv_viewsystem);
		// Member 1 has 2 system messages, with the newest at row 0.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(text(row(list, 0), R.id.tv_contens).getText().toString().startsWith("你报名的"));

		view(system, R.id.image_more).performClick();
		// Clearing goes through image_more and then tv_sure; the empty layout shows and the
		// adapter count drops to 0.
		popup(R.id.tv_sure).performClick();
		waitFor(() -> view(system, R.id.layout_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void popularityPageShowsTheConfiguredText() throws Exception {
		// No login is needed; the page shows text it loads, and the wait is for its expected
		// start.
		final Activity page = Robolectric.buildActivity(ImprovePouplarActivity.class).setup().get();
		final TextView text = (TextView) view(page, R.id.tv_popular);
		waitFor(() -> text.getText().toString().startsWith("答：多发布作品"));
	}

	@Test
	public void pushScreenGivesTheDeviceIdAsAlias() throws Exception {
		// READ_PHONE_STATE is granted and the telephony shadow is given a device id, so
		// PushActivity can read it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000015");
		Robolectric.buildActivity(PushActivity.class).setup();
		// Idling the main looper runs the work PushActivity posted, so the alias is stored before
		// it is read back.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The device id must come back as the "alias" entry in the "jpush_stand_in" shared
		// preferences.
		assertEquals("860000000000015", RuntimeEnvironment.getApplication()
				.getSharedPreferences("jpush_stand_in", android.content.Context.MODE_PRIVATE).getString("alias", null));
	}

	@Test
	public void anOpenedPushNotificationBringsUpTheExplorePage() throws Exception {
		Robolectric.buildActivity(PushActivity.class).setup();
		// The broadcast carries the app's package as its category and a message id, and opening it
		// must start MainActivity.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		opened.putExtra(JPushInterface.EXTRA_MSG_ID, "1");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
