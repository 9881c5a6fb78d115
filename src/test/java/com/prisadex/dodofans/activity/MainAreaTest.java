package com.prisadex.dodofans.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisadex.dodofans.AppTest;

import org.junit.Before;
import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the main screen's tests: the user accepts the permissions the main screen asks for. */
public abstract class MainAreaTest extends AppTest {

	static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.INTERNET, Manifest.permission.CAMERA};

	/** The user accepts the permissions the main screen asks for. */
	@Before
	public void permissionsAreGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}

	/** The first view under root that shows the text. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen the app starts, which must be of the type. */
	static Intent started(Class<?> type) throws Exception {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
		List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** The main screen, as a logged-in member sees it. */
	static Activity mainScreen(int memberId) throws Exception {
		logIn(RuntimeEnvironment.getApplication(), memberId);
		return Robolectric.buildActivity(NewMainActivity.class).setup().get();
	}
}
