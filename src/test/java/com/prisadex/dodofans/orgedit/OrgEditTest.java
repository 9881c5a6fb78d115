package com.prisadex.dodofans.orgedit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisadex.dodofans.AppTest;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.YphCompileHeadActivity;
import com.prisadex.dodofans.activity.YphShowActivity;
import com.prisadex.dodofans.stub.Backend;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 23: the owner edits the organisation: head, pictures, videos, vouchers, comments, publishing. */
public class OrgEditTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	private static JsonObject organization(int id) {
		return Backend.start().data.find("organizations", "organizationId", "" + id);
	}

	@Test
	public void theOwnerRenamesTheOrganisationAndItsPageShowsTheNewName() throws Exception {
		logIn(app, 1);
		Activity page = open(new Intent(app, YphShowActivity.class).putExtra("organizationId", 1));
		TextView edit = ((TitleLayout) view(page, R.id.top)).getRightTextView();
		waitFor(() -> edit.getVisibility() == View.VISIBLE);
		edit.performClick();
		Activity compile = open(nextStarted());
		view(compile, R.id.layout_head).performClick();
		Activity head = open(nextStarted());
		assertEquals(YphCompileHeadActivity.class, head.getClass());
		waitFor(() -> "多粉艺术培训".equals(text(head, R.id.et_name)));
		((EditText) view(head, R.id.et_name)).setText("多粉舞蹈学院");
		((EditText) view(head, R.id.et_site)).setText("北京市朝阳区建国路88号");
		view(head, R.id.tv_save).performClick();
		waitFor(head::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(39.9042, organization(1).get("lat").getAsDouble(), 0.001);

		view(compile, R.id.back).performClick();
		Activity again = open(nextStarted());
		waitFor(() -> "多粉舞蹈学院".equals(text(again, R.id.tv_name)));
		assertEquals("地址：北京市朝阳区建国路88号", text(again, R.id.tv_address));
	}
}
