package com.galvinex.club;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvinex.club.json.UserInfoParser;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;

/**
 * Each test gets a fresh stand-in server (its seed data) on the address Const names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The stand-in server's port, from the address the app is set to. */
	public static final int PORT = URI.create(Const.ActionUrl).getPort();
	protected ClubServer server;

	@Before
	public void startServer() throws Exception {
		server = ClubServer.start(PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs what is due on the main looper, its clock moved on as the real one was. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** A finger dragged dy pixels over the view, from its middle. */
	public static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs in zhangsan from the seed, stored as LoginActivity stores it. */
	public static UserInfo signIn() {
		UserInfo user = UserInfoParser.getUserInfo("[{\"UserName\":\"zhangsan\",\"ID\":\"u1\",\"RealName\":\"张三\","
				+ "\"Mobile\":\"13800000001\",\"Password\":\"\",\"Money\":5000,\"HeadIcon\":\"head.png\","
				+ "\"NickName\":\"三哥\",\"Sex\":\"男\",\"Region\":\"南京\"}]");
		ObjectCollection.SaveObject(RuntimeEnvironment.getApplication(), "UserInfo", user);
		return user;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** The screen the activity started last, and clears it. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
