package com.prisadex.dodofans.ac;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the map SDK's start-up check reports its key check, which the stand-in's licence server refuses. */
@RunWith(RobolectricTestRunner.class)
public class MapStartTest {

	@Test
	public void refusedKeyCheckIsShown() {
		Robolectric.buildActivity(BMapApiDemoMain.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("key 验证出错! 错误码", ShadowToast.getTextOfLatestToast());
	}
}
