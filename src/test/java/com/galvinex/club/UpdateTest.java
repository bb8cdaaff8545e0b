/*
 * Checks the update prompt at start-up against the test server's version row. With the seed row
 * only a no-update toast appears. With Version raised to 2 the app offers the update, downloads
 * the named file and hands it to the installer as an APK.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvinex.club.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {
	@Test
	public void theCurrentVersionAsksNothing() {
		ClubsTest.main();
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.soft_update_no));
		// The newest dialog still being a ProgressDialog shows that no update prompt opened after
		// it.
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		server.table("version").get(0).put("Version", "2");
		MainActivity main = ClubsTest.main();
		// The check shows a ProgressDialog first, so this wait skips it and stops at the prompt.
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
				&& !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.soft_update_later), notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertNull(ShadowToast.getTextOfLatestToast());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != notice);
		// A one-element array lets the lambda below keep the Intent it found, which a plain local
		// variable could not.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = next(main)) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.exists());
		// The saved download must hold the same content as the package the server serves from
		// stubs/server/files.
		assertEquals(Files.readString(Paths.get("stubs/server/files/club.apk")), Files.readString(apk.toPath()));
	}
}
