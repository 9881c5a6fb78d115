package com.prisadex.dodofans.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (Robolectric stands in for the phone): starts the launcher activity
 * against the backend stand-in, runs the looper as time passes, follows every activity the app starts, prints
 * each screen's class and texts and writes its screenshot to target/screens/. The user's taps are the view id
 * names of -Dstart.taps (comma separated), each tapped when a view with that id is shown (name=text types the text
 * into it); while the next one
 * is not shown, a page pager is swiped on.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void run() throws Exception {
		Backend.start();
		screens.mkdirs();
		List<String> taps = new ArrayList<String>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
		taps.remove("");
		Activity current = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		boolean shown = false;
		PopupWindow lastPopup = null;
		for (int step = 0; step < Integer.getInteger("start.steps", 40); step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			if (!shown) {
				show(current, null);
				shown = true;
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				// not one of the app's screens: the system's permission prompt (the user allows), or another app
				String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
				System.out.println(asked != null ? "allow " + Arrays.toString(asked) : "outside the app: " + next);
				if (asked != null) {
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
				}
				// On a phone another app might open here; under Robolectric the intent is only
				// recorded, so nothing else runs and the loop goes on with the current screen.
				continue;
			}
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(type, next).setup().get();
				shown = false;
				continue;
			}
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			boolean popupShown = popup != null && popup.isShowing();
			if (popupShown && popup != lastPopup) {
				lastPopup = popup;
				show(current, popup.getContentView());
			}
			if (!taps.isEmpty()) {
				View root = popupShown ? popup.getContentView() : current.getWindow().getDecorView();
				String[] tap = taps.get(0).split("=", 2);
				View target = root.findViewById(current.getResources().getIdentifier(tap[0], "id", current.getPackageName()));
				ViewPager pager = popupShown ? null : pager(root);
				if (target != null && tap.length == 2 && target instanceof TextView) {
					System.out.println("type " + taps.remove(0));
					((TextView) target).setText(tap[1]);
				} else if (target != null) {
					System.out.println("tap " + taps.remove(0));
					target.performClick();
				} else if (pager != null && pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
					System.out.println("swipe");
					pager.setCurrentItem(pager.getCurrentItem() + 1);
					shown = false;
				}
			}
		}
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = pager(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void show(Activity activity, View popup) throws Exception {
		View root = popup != null ? popup : activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + activity.getClass().getSimpleName() + (popup != null ? " (popup)" : "") + ":" + texts);
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d-%s%s.png", ++shot, activity.getClass().getSimpleName(), popup != null ? "-popup" : ""));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
