/*
 * Checks the launcher entry point. It resolves the package's MAIN/LAUNCHER intent through the
 * package manager, builds whichever activity class the manifest names, and expects the login
 * fields and the Enter button. Resolving at run time ties the test to the manifest instead of a
 * fixed class.
 */
package com.example.testtabsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginScreen() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);

		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

		assertNotNull(activity.findViewById(R.id.editText_login));
		assertNotNull(activity.findViewById(R.id.editText_ussd));
		assertEquals("Войти", ((Button) activity.findViewById(R.id.button_enter)).getText().toString());
	}
}
