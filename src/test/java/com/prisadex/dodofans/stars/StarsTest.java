package com.prisadex.dodofans.stars;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.slidingtab.AbSlidingTabView;
import com.prisadex.dodofans.stub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 25: the star rankings and following a star. */
public class StarsTest extends AppTest {

	private static JsonObject member(int id) {
		return Backend.start().data.find("members", "memberId", String.valueOf(id));
	}

	@Test
	public void followingAStarOnTheStarsTabMakesItMyIdolAndRaisesIt() throws Exception {
		Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		logIn(main, 1);
		((AbSlidingTabView) view(main, R.id.mAbSlidingTabView)).setCurrentItem(3);
		final TextView second = (TextView) view(main, R.id.tv_name_two);
		waitFor(() -> "Bella".equals(second.getText().toString()));
		view(main, R.id.tv_gz_two).performClick();
		final TextView follow = (TextView) view(main, R.id.tv_gz_two);
		waitFor(() -> "已关注".equals(follow.getText().toString()));
		assertTrue(member(1).getAsJsonArray("idols").toString().contains("6"));
		assertEquals(420, member(6).get("popularity").getAsInt());
		view(main, R.id.layout_title_three).performClick();
		final TextView first = (TextView) view(main, R.id.tv_name_one);
		waitFor(() -> "Bella".equals(first.getText().toString()));
		assertEquals("人气值  10", ((TextView) view(main, R.id.tv_rqz_one)).getText().toString());
	}
}
