/*
 * Shows the fetched messages in a list and opens a message's link in the browser when it is
 * tapped. onCreate builds the list and asks BravabexNotify for messages. The results come back
 * through onListMessages, which stores them and fills the adapter in reverse order, while
 * onOpenWait and onCloseWait show and hide a progress dialog.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravabex.photo.maskapppremium.R;

import java.util.ArrayList;
import java.util.List;

public class MessageBrowserActivity extends Activity implements
		BravabexNotifyListener {
	ImageButton btnReload;
	ToggleButton toggleService;
	TextView txtNotifyTitle;
	BravabexNotify dreamNotify;
	Persistent sett;
	ProgressDialog progressDialog;
	CustomMessageAdapter lvListMessageAdapter;
	ListView lvMessageList;
	List<Message> messageList;
	TextView txtLastMessage;
	int requestCode;
	RelativeLayout layErrorInternet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_messages);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_please_wait));

		lvListMessageAdapter = new CustomMessageAdapter(this,
				R.layout.list_item_message, new ArrayList<Message>());
		lvMessageList = (ListView) findViewById(R.id.lsMessageList);
		lvMessageList.setAdapter(lvListMessageAdapter);
		lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list is shown in reverse order
				Message message = messageList.get((messageList.size() - 1)
						- position);
				// Only messages whose localized text contains a parenthesized http link open a
				// browser; a tap on any other message does nothing.
				if (message.getLink().length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(message.getLink()));
					startActivity(intent);
				}
			}
		});
		dreamNotify = new BravabexNotify(this, this);
		// Starts the fetch; the list stays empty until onListMessages delivers a result.
		dreamNotify.getMessages();
	}

	@Override
	public void onListMessages(List<Message> messageList) {
		lvListMessageAdapter.clear();
		// A null or empty list, or one whose first element is flagged as an error, leaves the
		// adapter cleared and messageList unchanged.
		if (messageList != null && messageList.size() > 0
				&& !messageList.get(0).isError()) {
			this.messageList = messageList;
			if (messageList.size() > 0) {

			}
			// With three messages the adapter holds items 2, 1, 0, so tapped position 0 maps back
			// to index 3 - 1 - 0 = 2 in the click handler.
			for (int i = messageList.size() - 1; i >= 0; i--)
				lvListMessageAdapter.add(messageList.get(i));

		}
		lvListMessageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListCategories(List<Category> categories) {

	}

	@Override
	public void onImageLoaded(Bitmap bmp) {

	}

	@Override
	public void onInternetError() {

	}

	@Override
	public void onListImagesLink(List<ImageLink> imagesLink) {

	}

	@Override
	public void onOpenWait() {
		progressDialog.show();
	}

	@Override
	public void onCloseWait() {
		progressDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onNewBitmap(String file) {

	}

}
