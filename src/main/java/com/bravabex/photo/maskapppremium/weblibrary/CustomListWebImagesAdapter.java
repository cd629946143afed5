/*
 * Shows each ImageLink's thumbnail in a row, asking the server for a 60px wide version by
 * rewriting the URL's width parameter. getView shows a bitmap from the adapter's own URL-keyed
 * cache when it has one; otherwise it sets a loading image and starts a LoadImageTask on the
 * thread pool. The task downloads with a fresh HTTP client. Back on the UI thread it caches the
 * bitmap and hands it to the ImageLink, and it shows the bitmap only if the row still holds the
 * same URL. resetBitmapCache empties the cache so thumbnails are fetched again.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bravabex.photo.maskapppremium.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomListWebImagesAdapter extends ArrayAdapter<ImageLink> {

	private LayoutInflater inflater;
	private int resource;
	private HashMap<String, Bitmap> cacheImg;
	
	
	private Bitmap LoadImageFromWeb(String url)
	{
		Bitmap bm=null;
		DefaultHttpClient httpclient = new DefaultHttpClient();  
		HttpGet httpRequest = null;
	
		try{
			// replace the "w=" parameter value so a 60px wide image is requested
			int s=url.indexOf("w=")+2;
			int e=url.indexOf("&", s);
			// the width may be the last parameter, with no "&" after it
			if(e==-1)
				e=url.length();
			// Only the width value itself is replaced, e.g. "...w=500&h=500&" becomes "...w=60&h=500&".
			String tmp=url.substring(0,s)+"60"+url.substring(e);
			// Passing through URL first means a malformed result throws and lands in the catch,
			// giving null.
			URL thumbUrl = new URL(tmp);
			httpRequest = new HttpGet(thumbUrl.toString());  
			HttpResponse response = httpclient.execute(httpRequest);  
			HttpEntity entity = response.getEntity();  
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);  
			InputStream ims = bufHttpEntity.getContent();
			bm=BitmapFactory.decodeStream(ims);
			
			
			// The request is aborted on success and in the catch, and the finally shuts down this
			// call's own connection manager on every path.
			httpRequest.abort();
		}
		catch(Exception ex)
		{
			if(httpRequest!=null)
				httpRequest.abort();
			System.out.println("Exc="+ex);

		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		return bm;

	}
	
	
	public CustomListWebImagesAdapter(Context context, int resourceId,
			List<ImageLink> objects) {
		super(context, resourceId, objects);
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
		cacheImg=new HashMap<String, Bitmap>();
	}

	
	public void resetBitmapCache()
	{
		cacheImg.clear();
	}
	
	private static class ViewHolder {
		ImageView imageView;
		String url;
		ImageLink imgLink;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		final ViewHolder holder;
		ImageLink imagelink = getItem(position);
		
		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.sampleImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();

		}
		
		
		
		holder.url=imagelink.getThumbLink();
		holder.imgLink=imagelink;
		// A hit shows an immutable ARGB_8888 copy of the cached bitmap and starts no download.
		if(cacheImg.containsKey(holder.url)==true)
		{
			holder.imageView.setImageBitmap(cacheImg.get(holder.url).copy( Bitmap.Config.ARGB_8888 , false));
			v.invalidate();
		}
		else{
		LoadImageTask loadImage=new LoadImageTask();
			loadImage.url=holder.url;
			loadImage.imgLink=imagelink;
			loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
			holder.imageView.setImageResource(R.drawable.loading);
		}
			
		return v;
	}

	
	/**
	 * The task keeps the ViewHolder with the url and item it was started for; if the row is
	 * recycled first, the result goes to that item and leaves the view to the row's new task.
	 */
	private class LoadImageTask extends AsyncTask<ViewHolder, String, Bitmap> {
		ViewHolder img;
		String url;
		ImageLink imgLink;
		 
		@Override
	    protected Bitmap doInBackground(ViewHolder... params) {
			img=params[0];
			// The task's own url is used, not img.url, since the row may be rebound while the
			// download runs.
			return LoadImageFromWeb(url);
			
		}
		 
	    @Override
	    protected void onProgressUpdate(String... progress) {
	    }
	 
	    @Override
	    protected void onPostExecute(Bitmap result) {
	    	// A failed download caches nothing, so the next bind of that URL tries again; a
	    	// success is cached under the task's URL even if the row has moved on.
	    	if(result!=null)
	    	{
	    		if(url.equals(img.url))
	    			img.imageView.setImageBitmap(result);
	    		imgLink.setImage(result);
	    		cacheImg.put(url,result);
	    	} 
	    }
		
	}
	
}
