/*
 * Launches the activity that the app's launcher intent resolves to, waits for the home list's
 * first load, prints the tab labels and every loaded club, then draws the window into a PNG.
 * Native graphics mode makes that drawing produce real pixels.
 */
package com.galvinex.club;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.adapter.ClubListAdapter;
import com.galvinex.club.model.ClubInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then the manifest's launcher under Robolectric
 * through the Club application; prints the main screen and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Activity main = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class), launcher).setup().get();
		// The casts to MainActivity require the launcher activity to be MainActivity.
		waitFor(() -> StartTest.clubs((MainActivity) main, R.id.homeListView) != null);
		System.out.println("== " + main.getApplication().getClass().getSimpleName() + " started "
				+ main.getClass().getSimpleName());
		System.out.println("tabs: " + text(main, R.id.homeText) + " | " + text(main, R.id.listText) + " | "
				+ text(main, R.id.myText) + " | " + text(main, R.id.moreText));
		ClubListAdapter clubs = StartTest.clubs((MainActivity) main, R.id.homeListView);
		for (int i = 0; i < clubs.getCount(); i++) {
			ClubInfo club = (ClubInfo) clubs.getItem(i);
			System.out.println("club: " + club.getClubName() + " | " + club.getAddress() + " | " + club.getStartWith());
		}
		// The half-second sleep and a waitFor whose condition already holds come before the
		// capture, so work arriving in that time, such as pictures, is handled first.
		Thread.sleep(500);
		waitFor(() -> true);
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() has already produced. The
		// target directory must exist for the file to open.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}
}
