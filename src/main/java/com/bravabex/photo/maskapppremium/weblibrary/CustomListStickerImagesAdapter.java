/*
 * Shows each ImageLink's thumbnail in a row, plus a marker when the link is flagged new. getView
 * puts a loading image on the row, cancels the last task started for that row's ImageView and
 * starts a LoadImageTask. The task fetches the Drawable off the UI thread through an app-wide URL
 * cache held by GlobalEnv and sets it on the view when done. task_ref ties each ImageView to its
 * newest task, so a recycled row gets only its current image.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bravabex.photo.maskapppremium.GlobalEnv;
import com.bravabex.photo.maskapppremium.R;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class CustomListStickerImagesAdapter extends ArrayAdapter<ImageLink> {

	private LayoutInflater inflater;
	private int resource;
	private HashMap<ImageView,LoadImageTask> task_ref; 
	
	class imageHolder
	{
		ImageView image;
		String url;
	}
	
	/**
	 * Returns the cached Drawable for the URL, or downloads, decodes and caches it; any exception,
	 * such as a bad URL or content that is not an InputStream, is printed and gives null.
	 */
	private Drawable LoadImageFromWeb(String url)
	{
		Drawable d=null;
		try{
		
			if(GlobalEnv.getInstance().getCacheImage().containsKey(url)==true)
			{
				d=GlobalEnv.getInstance().getCacheImage().get(url);
			}
			else
			{
				java.io.InputStream is=(java.io.InputStream)new URL(url).getContent();
				try{
					d = Drawable.createFromStream(is, "src name");
				}
				finally
				{
					is.close();
				}
				GlobalEnv.getInstance().getCacheImage().put(url,d);
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exc="+ex);

		}
		return d;
	}
	
	
	public CustomListStickerImagesAdapter(Context context, int resourceId,
			List<ImageLink> objects) {
		super(context, resourceId, objects);
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
		task_ref=new HashMap<ImageView,LoadImageTask>();
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView newImage;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		final ViewHolder holder;
		ImageLink imagelink = getItem(position);
		
		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.sampleImage);
			holder.newImage = (ImageView)v.findViewById(R.id.imgNewImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		
		imageHolder img=new imageHolder();
		img.url=imagelink.getThumbLink();
		img.image=holder.imageView;
		
		// cancel any pending load still targeting this recycled view
		if(task_ref.containsKey(img.image)==true)
		{
			// A cancelled AsyncTask does not reach onPostExecute, so the older image cannot land
			// on the row after this one.
			task_ref.get(img.image).cancel(true);
		}
		
		LoadImageTask loadImage=new LoadImageTask();
		loadImage.execute(img);
		task_ref.put(img.image,loadImage);
		
		// The placeholder can follow execute because onPostExecute runs on the UI thread only
		// after getView returns.
		holder.imageView.setImageResource(R.drawable.loading);

		if(imagelink.getNewImage()==true)
		{
			holder.newImage.setVisibility(View.VISIBLE);
		}
		else
			holder.newImage.setVisibility(View.INVISIBLE);
			
		return v;
	}

	
	private class LoadImageTask extends AsyncTask<imageHolder, String, Drawable> {
		imageHolder img;
		 
		@Override
	    protected Drawable doInBackground(imageHolder... params) {
			img=params[0];
			return LoadImageFromWeb(img.url);
			
		}
		 
	    @Override
	    protected void onProgressUpdate(String... progress) {
	    }
	 
	    @Override
	    protected void onPostExecute(Drawable result) {
	    	// A null result leaves the loading image in place.
	    	if(result!=null)
	    	{
	    		img.image.setImageDrawable(result);
	    	} 
	    }
		
	}
	
}
