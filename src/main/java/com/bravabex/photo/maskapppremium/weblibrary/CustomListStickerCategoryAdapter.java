/*
 * Binds each Category to a row showing its name, a marker when it is flagged new and a badge with
 * its count of new items when that count is above zero. Child views live in a ViewHolder kept in
 * the row's tag, so a recycled row skips the findViewById lookups.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class CustomListStickerCategoryAdapter extends ArrayAdapter<Category>  {
	private LayoutInflater inflater;
	private int resource;
	HashMap<String, Drawable> cacheImage;
	
	class imageHolder
	{
		ImageView image;
		String url;
	}
	
	private Drawable LoadImageFromWeb(String url)
	{
		Drawable d=null;
		try{
		
			if(cacheImage.containsKey(url)==true)
			{
				d=cacheImage.get(url);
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
				cacheImage.put(url,d);
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exc="+ex);

		}
		return d;
	}
	
	/**
	 * The layout id is kept so getView can inflate new rows from it; the items stay with
	 * ArrayAdapter and are read back through getItem.
	 */
	public CustomListStickerCategoryAdapter(Context context, int resourceId,
			List<Category> objects) {
		super(context, resourceId, objects);
		this.resource = resourceId;
		inflater = LayoutInflater.from(context);
		cacheImage=new HashMap<String, Drawable>();
	}

	
	private static class ViewHolder {
		TextView descriptionTextView;
		ImageView imgNewCat;
		TextView newImg;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		Category category = getItem(position);

		// attachToRoot is false because the ListView adds the returned row to the parent itself.
		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();

			holder.descriptionTextView = (TextView) v
					.findViewById(R.id.categoryDescription);
			holder.imgNewCat = (ImageView) v
					.findViewById(R.id.imgNewCat);
			holder.newImg = (TextView)v.findViewById(R.id.categoryNew);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Visibility is set in both branches since a recycled row may still show the marker of the
		// category it held before.
		if(category.isNewCategory())
			holder.imgNewCat.setVisibility(View.VISIBLE);
		else
			holder.imgNewCat.setVisibility(View.GONE);
		
		// A count of 3 shows "3"; zero or less hides the badge with INVISIBLE, which keeps its
		// space in the layout, while the new marker above uses GONE and gives its space up.
		if(category.getNewCount()>0)
		{
			holder.newImg.setVisibility(View.VISIBLE);
			holder.newImg.setText(Integer.toString(category.getNewCount()));
		}
		else
			holder.newImg.setVisibility(View.INVISIBLE);
		
		
		holder.descriptionTextView.setText(category.getName());

		return v;
	}
	
}
