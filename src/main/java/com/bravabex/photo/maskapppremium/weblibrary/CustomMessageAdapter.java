/*
 * Binds each Message to a row with its local time, its localized text and, when present, a link
 * line in a font loaded from the app assets. Tapping the link opens the URI from getLink() through
 * an ACTION_VIEW intent started by the activity the adapter was built with.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;

import java.util.List;

public class CustomMessageAdapter extends ArrayAdapter<Message> {

	private LayoutInflater inflater;
	private int resource;
	/**
	 * The context must be a MessageBrowserActivity, since the click handler casts it to that class
	 * to start the intent.
	 */
	Context ctx;
	
	class messageHolder
	{
		String timestamp;
		String titleMessage;
		String message;
		String linkMessage;
	}

	public CustomMessageAdapter(Context context, int resourceId,
			List<Message> objects) {
		super(context, resourceId, objects);
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
		ctx=context;
	}

	private static class ViewHolder {
		TextView txtTimestamp;
		TextView txtTitleMessage;
		TextView txtMessage;
		TextView txtLinkMessage;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final ViewHolder holder;
		final Message msg = getItem(position);

		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();

			holder.txtTimestamp = (TextView) v
					.findViewById(R.id.txtMsgTimeStamp);
			holder.txtTitleMessage = (TextView) v
					.findViewById(R.id.txtMsgCaption);
			holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
			holder.txtLinkMessage = (TextView) v
					.findViewById(R.id.txtLinkMessage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.txtTimestamp.setText(msg.getTimeLocal());
		
		// getMessageLink must not be null; an empty link clears the text so a recycled row shows
		// none from its earlier message.
		if(msg.getMessageLink().length()>0)
		{
			holder.txtLinkMessage.setText(msg.getMessageLink());
			Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/font29.ttf");
			holder.txtLinkMessage.setTypeface(font);
		}
		else
			holder.txtLinkMessage.setText("");
		
		holder.txtMessage.setText(msg.getMessageLocale());
		holder.txtTitleMessage.setText("");

		// The listener is set again or cleared on every bind, so a recycled row never opens
		// another message's link.
		if(msg.getMessageLink().length()>0)
		{
			holder.txtLinkMessage.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getLink()));
		            ((MessageBrowserActivity)ctx).startActivity(intent);
				}
			});
		}
		else
			holder.txtLinkMessage.setOnClickListener(null);
		
		return v;
	}

}
