package com.dordenia.travel.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: a photo's comments. */
public class CommentActivityTest extends AppTest {

	@Test
	public void showsCommentsAndSendsOne() {
		SettingsPrefs.setUserId("1");
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("photo_id", "1");
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.comment_list);
		waitFor(() -> list.getChildCount() == 2);
		String shown = shownText(list);
		assertTrue(shown, shown.startsWith("爱旅行的猫\n2024-04-01 09:00:00\n好美的雪景\n背包客\n"));

		EditText input = activity.findViewById(R.id.my_comment_content);
		input.setText("人真多");
		activity.findViewById(R.id.send).performClick();
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(shownText(list.getChildAt(2)), shownText(list.getChildAt(2)).startsWith("小明\n"));
		assertTrue(shownText(list.getChildAt(2)).endsWith("人真多\n"));
		assertEquals("", input.getText().toString());
	}
}
