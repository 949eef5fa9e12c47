/*
 * Lists a photo's comments and lets the user add one. reloadComments empties the list, shows the
 * loading dialog and requests the comments for the photo id; CommentLoadCallback handles the
 * answer. Send checks the text is not blank and that FormValidator.validate passes, then posts
 * photo_id, user_id and comment with CommentSubmitCallback. commentList is the adapter's only
 * data, so after any change to it the adapter needs notifying and refreshComments a call.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.ViewRecord;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.util.FormValidator;
import com.dordenia.travel.util.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A photo's comments from the server; a logged-in user can add one.
 */
public class CommentActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_PHOTO_ID = "photo_id";

	/**
	 * The adapter reads this list directly; the ListView redraws from it only after
	 * notifyDataSetChanged.
	 */
	ArrayList<ViewRecord> commentList = new ArrayList<ViewRecord>();
	CommentAdapter commentAdapter = new CommentAdapter();
	LoadingDialog loadingDialog;
	EditText commentInput;
	private String photoId;
	private View noCommentView;

	public static void start(Context context, String photoId) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra(EXTRA_PHOTO_ID, photoId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_lay);
		photoId = getIntent().getStringExtra(EXTRA_PHOTO_ID);
		loadingDialog = new LoadingDialog(this);
		// An outside tap cannot close the dialog while a load or a send is running.
		loadingDialog.setCanceledOnTouchOutside(false);
		((ListView) findViewById(R.id.comment_list)).setAdapter(commentAdapter);
		commentInput = (EditText) findViewById(R.id.my_comment_content);
		noCommentView = findViewById(R.id.no_comment);
		noCommentView.setOnClickListener(new CommentFocusClickListener(this));
		findViewById(R.id.send).setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);
		reloadComments();
	}

	@Override
	protected void onDestroy() {
		loadingDialog.dismiss();
		super.onDestroy();
	}

	final void reloadComments() {
		// Clearing and notifying before the request keeps the list from showing old comments while
		// the new ones load.
		commentList.clear();
		commentAdapter.notifyDataSetChanged();
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("photo_id", photoId);
		HttpClient2.getInstance().request("http://service.example/m/comment/list", params,
				new CommentLoadCallback(this), false, this);
	}

	/**
	 * Shows the "no comments" view (a tap on it opens the keyboard) while the list is empty.
	 */
	final void refreshComments() {
		noCommentView.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.send:
			String comment = commentInput.getText().toString().trim();
			// Text that is only whitespace trims to empty and is rejected with a toast, before
			// validation runs.
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(this, R.string.comment_hint, Toast.LENGTH_SHORT).show();
			} else if (FormValidator.validate(this)) {
				loadingDialog.show();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("photo_id", photoId);
				params.put("user_id", SettingsPrefs.getUserId());
				params.put("comment", comment);
				HttpClient2.getInstance().postRequest("http://service.example/m/comment/add",
						params, new CommentSubmitCallback(this));
			}
			break;
		}
	}

	/**
	 * An inner class so it reads the activity's commentList; each item id is simply its position.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			// Rows are recycled: a new row is inflated once and its views cached in a holder set
			// as its tag, and a reused row gets that holder back.
			if (convertView == null) {
				convertView = View.inflate(CommentActivity.this, R.layout.item_comment, null);
				holder = new CommentViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.user_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			ViewRecord comment = commentList.get(position);
			holder.nameView.setText(comment.nickname);
			holder.contentView.setText(comment.content);
			holder.timeView.setText(comment.time);
			// The default head picture is set first, so a recycled row never keeps the previous
			// commenter's avatar while loading, or when this comment has none.
			holder.avatarView.setImageResource(R.drawable.headpic);
			if (!TextUtils.isEmpty(comment.headPic)) {
				// The load listener gets this adapter and this row's holder.
				ImageLoader.getInstance().loadImage(comment.headPic,
						new CommentImageLoadListener(this, holder));
			}
			return convertView;
		}
	}

	/**
	 * Caches a comment row's four views, so getView skips findViewById when a row is reused.
	 */
	static class CommentViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView contentView;
		TextView timeView;
	}
}
