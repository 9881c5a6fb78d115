/*
 * Tests the first-run path from the splash screen to login. After two seconds on the main looper
 * the splash shows a consent popup; the answer is stored as "1" or "0" under
 * AppStartActivity/ifgos. The next screen is the three-page guide, whose start button stores
 * welcome/app as true and starts the one-step login screen. With both preferences already set, the
 * splash goes straight to login.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: splash, consent, guide, then the login screen. */
public class StartTest extends AppTest {

	private static PopupWindow consentAfterSplash(Activity splash) {
		// Runs the main looper's tasks due within two seconds, so the splash's delayed consent
		// popup appears without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void firstRunGoesThroughConsentAndGuideToLogin() throws Exception {
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		assertNotNull(view(splash, R.id.iv_guide));
		consentAfterSplash(splash).getContentView().findViewById(R.id.tv_yes).performClick();
		assertEquals("1", MySharepreferences.getString(splash, "AppStartActivity", "ifgos"));

		Intent guide = nextStarted();
		assertEquals(FirstWelcomeActivity.class.getName(), guide.getComponent().getClassName());
		Activity welcome = open(guide);
		final ViewPager pager = (ViewPager) view(welcome, R.id.viewpager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last of the three pages and lets the looper run the pending work before the
		// start button is pressed.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		view(welcome, R.id.btn_startbtn).performClick();
		assertTrue(MySharepreferences.getBoolean(welcome, "welcome", "app"));

		Intent login = nextStarted();
		assertEquals(NewOneLoginActivity.class.getName(), login.getComponent().getClassName());
		Activity loginScreen = open(login);
		assertNotNull(view(loginScreen, R.id.top));
	}

	@Test
	public void withoutAConnectionTheGuideStillLeadsToLogin() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and no networks listed, the guide must still set its three-page
		// adapter at once; it is asserted without waiting.
		shadowOf(network).setActiveNetworkInfo(null);
		shadowOf(network).clearAllNetworks();
		Activity welcome = Robolectric.buildActivity(FirstWelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) view(welcome, R.id.viewpager);
		assertNotNull(pager.getAdapter());
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		view(welcome, R.id.btn_startbtn).performClick();
		assertEquals(NewOneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void refusingConsentIsRememberedAndTheAppGoesOn() throws Exception {
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		consentAfterSplash(splash).getContentView().findViewById(R.id.tv_no).performClick();
		assertEquals("0", MySharepreferences.getString(splash, "AppStartActivity", "ifgos"));
		assertEquals(FirstWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void returningUserSkipsConsentAndGuide() throws Exception {
		// The login activity serves only as a context for writing both preferences before the
		// splash is built.
		Activity app = Robolectric.setupActivity(NewOneLoginActivity.class);
		MySharepreferences.putString(app, "AppStartActivity", "ifgos", "1");
		MySharepreferences.putBoolean(app, "welcome", "app", true);
		Robolectric.buildActivity(AppStartActivity.class).setup();
		// Advances past the splash delay; with consent and guide already stored, the first started
		// intent is the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(NewOneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
