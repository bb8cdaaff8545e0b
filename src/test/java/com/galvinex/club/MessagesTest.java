/*
 * Covers the message list, message details and the feedback form against the club server.
 * messages() goes from the main screen's message icon to MessageActivity and returns once the list
 * adapter reports five positions, which is three messages plus two extra positions, one at each
 * end. Tests delete rows from server.table("message") and then check that a pull and a click on
 * the last position each fetch the list again.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.activity.MessageActivity;
import com.galvinex.club.activity.MessageDetailActivity;
import com.galvinex.club.activity.SuggestionActivity;
import com.galvinex.club.component.XListView;
import com.galvinex.club.model.Message;
import com.galvinex.club.utils.DateToString;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends AppTest {
	static MessageActivity messages() {
		MainActivity main = ClubsTest.main();
		click(main, R.id.message);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next(main)).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.messageListView);
		// The three messages are the signed-in user's, so callers sign in first.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		return messages;
	}

	@Test
	public void theUsersMessagesShowWithTheirCountAndThePullsAskAgain() {
		signIn();
		MessageActivity messages = messages();
		XListView list = (XListView) messages.findViewById(R.id.messageListView);
		waitFor(() -> text(messages, R.id.messageCount).equals("3"));
		Message first = (Message) list.getAdapter().getItem(1);
		assertEquals("订单已确认", first.getTitle());
		// The expected date text comes from the same DateToString.parse the app uses, so the check
		// does not depend on the display format.
		assertEquals(DateToString.parse("/Date(1765951200000)/"), ((TextView) list.getAdapter()
				.getView(1, null, list).findViewById(R.id.sendDate)).getText().toString());

		// A row is removed before the pull, so the shorter list proves the pull fetched again. The
		// header time label is expected to read "刚刚" afterwards.
		server.table("message").remove(2);
		pull(list, 400);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2 && text(messages, R.id.xlistview_header_time).equals("刚刚"));
		server.table("message").remove(1);
		// The last adapter position is the extra row at the end, and clicking it triggers another
		// fetch, which drops one more message.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
	}

	@Test
	public void aRowOrItsButtonOpensTheMessage() {
		signIn();
		MessageActivity messages = messages();
		ListView list = (ListView) messages.findViewById(R.id.messageListView);
		// Position 2 is the second message; its content goes out as a Serializable inside a bundle
		// extra with the same key.
		list.performItemClick(null, 2, 2);
		Intent row = next(messages);
		// The row's process button opens the first message, and that intent is the one used to
		// build the detail screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.processBtn).performClick();
		Intent button = next(messages);
		assertEquals("本周末金色年华VIP包厢八折。", row.getBundleExtra("content").getSerializable("content"));

		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, button).setup().get();
		assertEquals("订单已确认", text(detail, R.id.title));
		assertEquals("您预订的星光会所豪华大包已确认。", text(detail, R.id.content));
		click(detail, R.id.back);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theMoreTabSendsFeedbackAndTellsAFailure() throws Exception {
		signIn();
		MainActivity main = ClubsTest.main();
		click(main, R.id.moreLayout);
		idle();
		click(main, R.id.suggestionLayout);
		Intent intent = next(main);
		assertEquals(SuggestionActivity.class.getName(), intent.getComponent().getClassName());
		SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
		((TextView) suggestion.findViewById(R.id.editContent)).setText("包房很好");
		click(suggestion, R.id.submit);
		waitForToast("感谢您的反馈意见");
		assertTrue(suggestion.isFinishing());
		// The stored feedback carries the signed-in user's id along with the text.
		assertEquals("包房很好", server.table("feedback").get(0).get("Content"));
		assertEquals("u1", server.table("feedback").get(0).get("UserID"));

		// With the server stopped, submitting shows a failure toast and leaves the form open. A
		// fresh server is started afterwards for later tests.
		server.stop();
		SuggestionActivity again = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		click(again, R.id.submit);
		waitForToast("反馈失败");
		assertFalse(again.isFinishing());
		server = clubserver.ClubServer.start(PORT);
	}
}
