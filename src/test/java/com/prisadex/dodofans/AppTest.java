package com.prisadex.dodofans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.stub.HostRunner;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.other.MySharepreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs, and the looper is driven while real requests answer. */
@RunWith(HostRunner.class)
public abstract class AppTest {

	@Before
	public void startFresh() throws Exception {
		Backend.start().data.reset();
		Backend.start().cleartext.clear();
		new SaveData(RuntimeEnvironment.getApplication()).closeDataBase();
	}

	/**
	 * Puts a seeded member in the logged-in state that the login screens leave behind (SaveData holds the token,
	 * the memberId preference is set), with the token the backend stand-in knows. Jobs behind the login begin here.
	 */
	protected static String logIn(Context context, int memberId) {
		JsonObject member = Backend.start().data.find("members", "memberId", String.valueOf(memberId));
		String token = "token-" + memberId + "-test";
		member.addProperty("token", token);
		SaveData.saveData(context, member.get("nick").getAsString(), "", token, "true", "1", memberId + "", "", "",
				member.get("mobile").getAsString());
		MySharepreferences.putString(context, "memberId", "memberId", memberId + "");
		return token;
	}

	/** Fails if a request since the test began sent a token or a password over plain HTTP instead of TLS. */
	protected static void assertSentOverTls() {
		assertEquals(new ArrayList<String>(), Backend.start().cleartext);
	}

	/** Lets the main looper and the app's request threads run until the condition holds (at most ~20 s). */
	protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the next activity the app starts and returns its intent (the system's permission prompts aside). */
	protected static Intent nextStarted() throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return found[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(found[0].getAction());
		});
		return found[0];
	}

	/** Starts the activity that the intent names, as Android would. */
	protected static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static View view(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull(v);
		return v;
	}
}
