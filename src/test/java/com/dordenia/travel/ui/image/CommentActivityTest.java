/*
 * Robolectric tests of the comment screen, opened with a photo_id extra. With user 1 logged in,
 * photo 1's two comments are listed, and a sent comment is appended while the input is cleared.
 * With no user id, an empty send shows the hint toast, and a filled one opens login and keeps the
 * text. Comments arrive asynchronously, so each step waits on the list's child count.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 14: a photo's comments. */
public class CommentActivityTest extends AppTest {

	private static CommentActivity open(String photoId) {
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("photo_id", photoId);
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	@Test
	public void showsCommentsAndSendsOne() {
		SettingsPrefs.setUserId("1");
		CommentActivity activity = open("1");
		ListView list = activity.findViewById(R.id.comment_list);
		waitFor(() -> list.getChildCount() == 2);
		String shown = shownText(list);
		// Only the start is checked: the first comment's author, time and text, then the second
		// comment's author.
		assertTrue(shown, shown.startsWith("爱旅行的猫\n2024-04-01 09:00:00\n好美的雪景\n背包客\n"));

		EditText input = activity.findViewById(R.id.my_comment_content);
		input.setText("人真多");
		activity.findViewById(R.id.send).performClick();
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(shownText(list.getChildAt(2)), shownText(list.getChildAt(2)).startsWith("小明\n"));
		assertTrue(shownText(list.getChildAt(2)).endsWith("人真多\n"));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void emptyOrLoggedOutCommentIsNotSent() {
		// Photo 3 has no comments, so the test waits for the no_comment view instead of list rows.
		SettingsPrefs.setUserId("");
		CommentActivity activity = open("3");
		waitFor(() -> activity.findViewById(R.id.no_comment).isShown());
		activity.findViewById(R.id.send).performClick();
		// The empty-input check comes before the login check: an empty send only toasts the hint,
		// even when logged out.
		assertEquals(app().getString(R.string.comment_hint), ShadowToast.getTextOfLatestToast());

		EditText input = activity.findViewById(R.id.my_comment_content);
		input.setText("好看");
		activity.findViewById(R.id.send).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("好看", input.getText().toString());
	}
}
