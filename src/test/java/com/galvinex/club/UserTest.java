package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.galvinex.club.activity.ChangeMobileNumberActivity;
import com.galvinex.club.activity.LoginActivity;
import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.activity.ModifyNicknameActivity;
import com.galvinex.club.activity.ModifySexActivity;
import com.galvinex.club.activity.MyOrderListActivity;
import com.galvinex.club.activity.PersonalInfoActivity;
import com.galvinex.club.activity.SelectCityActivity;
import com.galvinex.club.activity.TakePhotoActivity;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.ObjectCollection;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTest {
	/**
	 * Runs the activity through Robolectric's setup (create, start, resume, visible) with a bare
	 * Intent, and returns it.
	 */
	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Opens the main screen, switches to the My tab and lets queued work run. It then taps the
	 * given row and returns the Intent that the tap launched, as next reports it.
	 */
	static Intent fromMyTab(int row) {
		MainActivity main = ClubsTest.main();
		click(main, R.id.myLayout);
		idle();
		click(main, row);
		return next(main);
	}

	/**
	 * Counts the live threads that are Volley NetworkDispatcher instances. A started request queue
	 * adds its own dispatcher threads, so a rise in this count means another queue was started.
	 */
	static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/**
	 * The first user row of the server, as the live map: the tests read the app's saved changes
	 * from it, and put values into it to change what the server answers next.
	 */
	Map<String, String> zhangsan() {
		return server.table("user").get(0);
	}

	@Test
	public void withNoUserTheScreensAskForLoginAndLoginSavesTheUser() {
		Intent info = fromMyTab(R.id.personalInfo);
		PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class, info).setup().get();
		// With no saved user the screen finishes during setup and starts LoginActivity instead.
		assertTrue(personal.isFinishing());
		Intent login = next(personal);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		ChangeMobileNumberActivity change = open(ChangeMobileNumberActivity.class);
		assertTrue(change.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(change).getComponent().getClassName());
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

		((TextView) screen.findViewById(R.id.userName)).setText("zhangsan");
		click(screen, R.id.login);
		// This is checked with no wait, so the message must come before any request is sent.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.password)).setText("wrong");
		click(screen, R.id.login);
		// The server answers a wrong password with an empty list, and the toast follows that
		// reply, hence the wait.
		waitForToast("用户名或密码错误");
		((TextView) screen.findViewById(R.id.password)).setText("123456");
		click(screen, R.id.login);
		waitFor(screen::isFinishing);
		// A successful login stores the returned user under the key UserInfo.
		UserInfo user = (UserInfo) ObjectCollection.LoadObject(screen, "UserInfo");
		assertEquals("u1", user.getID());
		assertEquals("三哥", user.getNickName());
	}

	@Test
	public void theMyTabOpensPersonalInfoAndTheOrders() {
		assertEquals(PersonalInfoActivity.class.getName(), fromMyTab(R.id.personalInfo).getComponent().getClassName());
		assertEquals(MyOrderListActivity.class.getName(), fromMyTab(R.id.myOrderList).getComponent().getClassName());
	}

	@Test
	public void personalInfoShowsTheUserAndItsRowsOpenTheirScreensAndShowNewValues() {
		signIn();
		// The controller is kept so the same screen can be paused and resumed later in the test.
		ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class,
				fromMyTab(R.id.personalInfo)).setup();
		PersonalInfoActivity info = c.get();
		// The fields fill in only after the user-info request returns.
		waitFor(() -> text(info, R.id.nickname).equals("三哥"));
		assertEquals("男", text(info, R.id.sex));
		assertEquals("南京", text(info, R.id.region));
		assertEquals("13800000001", text(info, R.id.mobile));
		waitFor(() -> ((ImageView) info.findViewById(R.id.headImage)).getDrawable() instanceof BitmapDrawable);
		// rows[i] must open screens[i]; the two arrays are paired by index.
		int[] rows = { R.id.takePhoto, R.id.nicknameLayout, R.id.sexLayout, R.id.regionLayout, R.id.mobileLayout };
		Class<?>[] screens = { TakePhotoActivity.class, ModifyNicknameActivity.class, ModifySexActivity.class,
				SelectCityActivity.class, ChangeMobileNumberActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(info, rows[i]);
			assertEquals(screens[i].getName(), next(info).getComponent().getClassName());
		}
		long threads = dispatchers();
		zhangsan().put("NickName", "老张");
		// Only the server row changed, so the new nickname can appear only if pausing and resuming
		// fetches the user again.
		c.pause().resume();
		waitFor(() -> text(info, R.id.nickname).equals("老张"));
		c.pause().resume();
		// the app's one queue serves every request, however often the screen returns
		assertEquals(threads, dispatchers());
	}

	@Test
	public void theNicknameIsSavedOrTheFailureShown() {
		signIn();
		ModifyNicknameActivity nick = open(ModifyNicknameActivity.class);
		((TextView) nick.findViewById(R.id.nickName)).setText("张老板");
		click(nick, R.id.submit);
		waitForToast("修改成功");
		assertTrue(nick.isFinishing());
		assertEquals("张老板", zhangsan().get("NickName"));

		// With no user rows the server finds no user for the request and answers 修改失败.
		server.table("user").clear();
		ModifyNicknameActivity again = open(ModifyNicknameActivity.class);
		click(again, R.id.submit);
		waitForToast("修改失败");
		// A failed save leaves the screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void theSexIsSavedOrTheFailureShown() {
		signIn();
		ModifySexActivity sex = open(ModifySexActivity.class);
		((ViewGroup) sex.findViewById(R.id.male).getParent()).getChildAt(1).performClick();
		click(sex, R.id.submit);
		waitForToast("修改成功");
		assertTrue(sex.isFinishing());
		assertEquals("女", zhangsan().get("Sex"));

		server.table("user").clear();
		ModifySexActivity again = open(ModifySexActivity.class);
		click(again, R.id.submit);
		waitForToast("修改失败");
		assertFalse(again.isFinishing());
	}

	@Test
	public void aTappedCityBecomesTheRegionAndNoUserMeansLogin() {
		SelectCityActivity none = open(SelectCityActivity.class);
		assertTrue(none.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(none).getComponent().getClassName());

		signIn();
		SelectCityActivity city = open(SelectCityActivity.class);
		ListView list = (ListView) city.findViewById(R.id.listView);
		// Position 1 of the city list must be 上海 for the tap below to pick it.
		assertEquals("上海", list.getAdapter().getItem(1));
		// performItemClick takes the view, the position and the row id; a null view is enough
		// here.
		list.performItemClick(null, 1, 1);
		waitFor(city::isFinishing);
		assertEquals("上海", zhangsan().get("Region"));
	}

	@Test
	public void aPhotoFromTheCameraOrTheGalleryBecomesTheAvatar() {
		signIn();
		TakePhotoActivity photo = open(TakePhotoActivity.class);
		click(photo, R.id.btn_photos);
		assertEquals(Intent.ACTION_PICK, next(photo).getAction());
		click(photo, R.id.btn_takephoto);
		Intent camera = next(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Robolectric hands the camera result back to the activity, with the 40 by 30 picture in
		// the data extra, where a camera returns its small capture bitmap.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertNotNull(((ImageView) photo.findViewById(R.id.iv_head)).getDrawable());
		waitFor(photo::isFinishing);
		String icon = zhangsan().get("HeadIcon");
		// The server names an upload head_, then the user id, then six digits and .jpg, so this
		// prefix ties the new icon to user u1.
		assertTrue(icon.startsWith("head_u1_"));

		PersonalInfoActivity info = open(PersonalInfoActivity.class);
		ImageView head = (ImageView) info.findViewById(R.id.headImage);
		// A width of 40 pixels matches the picture that was sent, so the head image shown is the
		// uploaded one.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void theMobileChangesOnlyWithTheSmsCodeAndThePassword() {
		signIn();
		ChangeMobileNumberActivity change = open(ChangeMobileNumberActivity.class);
		TextView mobile = (TextView) change.findViewById(R.id.newMobile);
		// This number is refused at once, before any SMS request, as the check with no wait shows.
		mobile.setText("2380000000");
		click(change, R.id.verifyButton);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		mobile.setText("13912345678");
		click(change, R.id.verifyButton);
		// After a valid number the button shows a countdown and is disabled.
		waitFor(() -> text(change, R.id.verifyButton).endsWith("秒后可重发"));
		assertFalse(change.findViewById(R.id.verifyButton).isEnabled());
		// The SMS stand-in writes the code to the log: "... code 123456 for 13912345678 ..."
		Matcher m = Pattern.compile("code (\\d{6}) for 13912345678").matcher("");
		waitFor(() -> ShadowLog.getLogsForTag("AVOSCloud").stream().anyMatch(log -> m.reset(log.msg).find()));
		String code = m.group(1);

		((TextView) change.findViewById(R.id.verifyCode)).setText(code.equals("000000") ? "111111" : "000000");
		click(change, R.id.submit);
		waitForToast("验证码不正确");

		((TextView) change.findViewById(R.id.verifyCode)).setText(code);
		((TextView) change.findViewById(R.id.password)).setText("bad");
		click(change, R.id.submit);
		waitForToast("密码错误");
		// A wrong password leaves the server's mobile number as it was.
		assertEquals("13800000001", zhangsan().get("Mobile"));

		((TextView) change.findViewById(R.id.password)).setText("123456");
		click(change, R.id.submit);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("13912345678", zhangsan().get("Mobile"));
	}
}
