/*
 * Shows the video tutorial page in a WebView with JavaScript enabled, reusing the shared gallery
 * layout with its title text set. The page is replaced on pause and requested again on resume;
 * onResume also runs right after onCreate, so the page is requested twice at start.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravabex.photo.maskapppremium.R;

import java.util.List;

public class MaskTutorialGalleryActivity extends Activity {
	ImageButton btnReload;
	CustomMessageAdapter lvListMessageAdapter;
	ListView lvMessageList;
	List<Message> messageList;
	int requestCode;
	Persistent sett;
	ToggleButton toggleService;
	TextView txtLastMessage;
	TextView txtNotifyTitle;
	WebView webGallery;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shared_gallery);
		txtLastMessage = (TextView) findViewById(R.id.txtLastMessage);
		txtLastMessage.setText("Video Tutorial");

		webGallery = (WebView) findViewById(R.id.webView); 
		// Links followed in the page load into this same WebView instead of being handed to
		// another app.
		webGallery.setWebViewClient(new WebViewClient() 
		{ 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url); 
				return false;
			}
		});
		webGallery.getSettings().setLoadWithOverviewMode(true);
		webGallery.getSettings().setUseWideViewPort(true);
		// JavaScript is turned on here, unlike in the gallery activity.
		webGallery.getSettings().setJavaScriptEnabled(true);
		webGallery.loadUrl("http://webgallery.example/social/gallery/videotutorial.html");  

	}
	@Override
	public void onPause(){
		super.onPause();
		webGallery.loadUrl("");
	}
	@Override
	public void onResume(){
		super.onResume();
		// The tutorial page is loaded again each time the activity returns to the foreground,
		// after onPause replaced it.
		webGallery.loadUrl("http://webgallery.example/social/gallery/videotutorial.html");
	}

}
