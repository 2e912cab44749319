/*
 * Dialog-style screen where the user enters a flower count to vote for the room passed in the
 * "cast_room_num" extra. The vote button is enabled only while the field has text. A confirm
 * dialog precedes the VoteModelImpl request. The result comes back through the OnVoteListener
 * callbacks and is shown in a dialog, and dismissing that dialog closes the screen with a fade.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.model.impl.VoteModelImpl;
import com.fenbenex.live.model.listener.OnVoteListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;

/**
 * 支持鲜花
 */
public class FlowerActivity extends BaseActivity implements View.OnClickListener, OnVoteListener {

	private View mCover;
	private Button mBtnVote;
	private EditText mEdit;

	private String castRoomNum;
	private AlertDialog progress;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setNeedTitle(false);
		setContentView(R.layout.activity_flower);

		// The room to vote for is fixed for the life of this screen.
		castRoomNum = getIntent().getStringExtra("cast_room_num");

		mBtnVote.setEnabled(false);
	}

	@Override
	public void bindViews() {
		mCover = findViewById(R.id.frame_cover);
		mBtnVote = (Button) findViewById(R.id.button_vote);
		mEdit = (EditText) findViewById(R.id.edit_vote);

		mCover.setOnClickListener(this);
		mBtnVote.setOnClickListener(this);
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mBtnVote.setEnabled(isEnabled());
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_vote:
				// The trimmed text is parsed as an int, and the message shows it alongside double
				// that value: 5 gives 5 and 10. Only the undoubled 5 is sent to vote.
				final int real_num = Integer.parseInt(mEdit.getText().toString().trim());
				int num = real_num * 2;
				String vote_dialog2 = String.format(getResources().getString(R.string.vote_dialog2), real_num, num);
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
				builder.setMessage(vote_dialog2);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new VoteModelImpl is built on each confirm and given this activity as
						// its OnVoteListener.
						new VoteModelImpl(FlowerActivity.this, mTag).vote(castRoomNum, String.valueOf(real_num));
					}
				});

				builder.show();
				break;
			case R.id.frame_cover:
				// Tapping the cover around the content closes the screen like Back.
				onBackPressed();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition with a fade.
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}

	private boolean isEnabled() {
		String vote = mEdit.getText().toString().trim();
		if (vote.length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onVoteStart() {
		progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
	}

	@Override
	public void onVoteSuccess() {
		progress.cancel();
		showVoteDialog(getString(R.string.vote_success));
	}

	@Override
	public void onVoteError(Integer code, String msg, VolleyError error) {
		// On error, the message passed to the callback is shown in the same dialog as a success.
		progress.cancel();
		showVoteDialog(msg);
	}

	private void showVoteDialog(String dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
		builder.setTitle(R.string.hint);
		builder.setMessage(dialog + "\n\n");
		builder.setPositiveButton(R.string.already_know, null);
		// Dismissing the result dialog, whether success or error, closes the screen.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				onBackPressed();
			}
		});
		builder.show();
	}
}
