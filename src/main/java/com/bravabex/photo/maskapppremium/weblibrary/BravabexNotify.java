/*
 * Fetches gallery data over HTTP and hands it to a BravabexNotifyListener: messages from a text
 * file, categories with their image links from the gallery server, image search results from a
 * search page, and single images saved to a file. Each public method starts a fresh AsyncTask. Its
 * doInBackground makes the blocking request through one shared HttpClient, parses the page by
 * scanning for marker strings with getDato and a moving Position, and posts listener callbacks to
 * the main looper. Failures arrive as a one-element list whose entry has its error flag set, not
 * as exceptions. Category fetches also store the list in Persistent settings, flagging categories
 * and images absent from the previous stored copy as new.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.bravabex.photo.maskapppremium.Util;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BravabexNotify {
	/**
	 * Base for every gallery request; relative links parsed from its pages get it as a prefix too.
	 */
	public static String serverName = "http://webgallery.example/sito/";
	/**
	 * Search query prefix; the URL-encoded search term is appended to it.
	 */
	public static String searchUrl = "https://it.images.search.yahoo.com/search/images?p=";

	BravabexNotifyListener listener;
	Context ctx;
	/**
	 * Shared by every task this instance starts, so parameters set on it, such as the user agent
	 * in intGetWebImages, stay for later requests.
	 */
	HttpClient httpclient = new DefaultHttpClient();
	/**
	 * Only the most recent bitmap task is kept, so getBitmapFromUrl can cancel the one before it.
	 */
	getBitmapFromUrlTask bitmapTask;

	public BravabexNotify(Context ctx, BravabexNotifyListener listener) {
		this.listener = listener;
		this.ctx = ctx;
	}

	public void getMessages() {
		getMessagesTask task = new getMessagesTask();
		task.execute();
	}

	public void getCategories() {
		getCategoriesTask task = new getCategoriesTask();
		task.execute();
	}
	public void getLinkImages(String link) {
		getImageLinkTask task = new getImageLinkTask();
		task.execute(link);
	}
	/**
	 * The second task argument is "transp" only when transp is true; the task turns it back into
	 * the flag for intGetWebImages, which then adds " png" to the search.
	 */
	public void getLinkWebImages(String link,boolean transp) {
		getWebImageLinkTask task = new getWebImageLinkTask();
		if(transp){
			task.execute(link, "transp");
		}
		else{
			task.execute(link, "");
		}
	}

	public void getBitmapFromUrl(String src) {
		// Cancelling the previous download makes that task skip its callbacks, so only the latest
		// request reports a file.
		if (bitmapTask != null)
			bitmapTask.cancel(true);
		bitmapTask = new getBitmapFromUrlTask();
		
		bitmapTask.execute(src);
	}

	/**
	 * Each record starts at a <#line#> marker and holds an index, then five message blocks read in
	 * order into the Eng, Deu, Fra, Ita and Esp setters, plus an optional sixth block for the
	 * time.
	 */
	private List<Message> intGetMessages() {
		List<Message> tmp_messages = new ArrayList<Message>();
		try {
			HttpPost httppost = new HttpPost(serverName + "messages/messages3.txt");

			String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());
			Position pos = new Position(0);

			pos.setPos(result.indexOf("<#line#>"));
			while (pos.getPos() != -1) {
				Message msg = new Message();
				msg.setIndex(Integer.parseInt(getDato(result, "#index_start#", "#index_end#", pos)));
				msg.setMessageEng(getDato(result, "<#message_start#>", "<#message_end#>", pos));
				msg.setMessageDeu(getDato(result, "<#message_start#>", "<#message_end#>", pos));
				msg.setMessageFra(getDato(result, "<#message_start#>", "<#message_end#>", pos));
				msg.setMessageIta(getDato(result, "<#message_start#>", "<#message_end#>", pos));
				msg.setMessageEsp(getDato(result, "<#message_start#>", "<#message_end#>", pos));

				// Example: after the fifth block, if the next <#message_start#> is at 500 and the
				// next <#line#> at 620, a sixth block comes first and is read as the time; with
				// <#line#> at 450 the time is left empty.
				int posnextdato = result.indexOf("<#message_start#>", pos.getPos());
				int posnextline = result.indexOf("<#line#>", pos.getPos());

				// An optional time field follows only if another message block comes before the next line
				if ((posnextline > posnextdato) || (posnextline == -1 && posnextdato > 0))
					msg.setMessageTime(getDato(result, "<#message_start#>", "<#message_end#>", pos));
				else
					msg.setMessageTime("");

				// getDato left pos on the last end marker, so the search resumes after this
				// record; -1 ends the loop.
				pos.setPos(result.indexOf("<#line#>", pos.getPos()));
				tmp_messages.add(msg);
			}
		} catch (Exception e) {
			tmp_messages.clear();
			Message msg = new Message();
			msg.setError(true);
			tmp_messages.add(msg);
		}
		return tmp_messages;
	}

	private List<Category> intGetCategory() {
		List<Category> tmp_categories = new ArrayList<Category>();
		try {
			HttpPost httppost = new HttpPost(serverName + "index.html");
			// The index.html response is read in full and discarded before the category list is
			// requested.
			EntityUtils.toString(httpclient.execute(httppost).getEntity());
			
			httppost = new HttpPost(serverName + "categorylist.php");
			String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());
			Position pos = new Position(0);

			// Each category is located by its "textcolor" marker; its link and then its name are
			// read from the text after it.
			pos.setPos(result.indexOf("textcolor"));
			while (pos.getPos() != -1) {
				Category cat = new Category();
				cat.setLink(serverName + getDato(result, "href=\"", "\" target", pos));
				cat.setName(getDato(result, "FF\" >", "</font>", pos));					
				tmp_categories.add(cat);

				pos.setPos(result.indexOf("textcolor", pos.getPos()));
				// One more request per category fills its image links; intGetImages keeps its own
				// cursor, so pos is unaffected.
				cat.setImagesLinks(intGetImages(cat.getLink()));
			}
			// An exception earlier in the try skips this, leaving the stored categories as they
			// were.
			UpdateNewCategory(tmp_categories);
		} catch (Exception e) {
			tmp_categories.clear();
			Category cat = new Category();
			cat.setError(true);	
			tmp_categories.add(cat);
		}
		return tmp_categories;
	}
		
	private Bitmap intGetBitmapFromUrl(String src) {
		Bitmap bitmap = null;
		try {
		
			String[]parti  =  src.split("/");
			String weburl = "";
			// Only the last path segment (the file name) gets URL-encoded
			for(int i=0;i<parti.length;i++){
				if(i<parti.length-1)
					weburl += parti[i]+"/";
				else
					weburl += URLEncoder.encode(parti[i], "utf-8").replace("+", "%20");
			}
			
			bitmap = Util.loadBitmap(weburl);
		} catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}

	private List<ImageLink> intGetWebImages(String search,boolean transp) {
		List<ImageLink> tmp_images = new ArrayList<ImageLink>();
		
		try {
			search = transp?search+" png":search;
			String result = URLEncoder.encode(search, "utf-8");
			HttpPost httppost = new HttpPost(searchUrl + result);
			
			// The search page is requested with a desktop browser user agent.
			httpclient.getParams().setParameter("http.useragent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:23.0) Gecko/20131011 Firefox/23.0"); 
			result = EntityUtils.toString(httpclient.execute(httppost).getEntity());
			
			Position pos = new Position(0);
			Position prec = new Position(0);
			// prec holds the previous match, so the loop stops as soon as the search fails to move
			// forward.
			pos.setPos(result.indexOf("li class=\"ld \""));
			while (pos.getPos() != -1 && pos.getPos() > prec.getPos()) {
				prec.setPos(pos.getPos());
				ImageLink img = new ImageLink();
				
				String dato = getDato(result, "iurl\":\"", "\"", pos);
				try{
					// The full-size link is decoded, spaces re-encoded as %20 and backslashes
					// dropped; an entry whose link or thumbnail fails to parse or decode is
					// skipped, and the scan goes on.
					dato = URLDecoder.decode(dato, "UTF-8").replace(" ", "%20").replace("\\", ""); 
					img.setLink(dato);
					dato = URLDecoder.decode(getDato(result," data-src='", "' alt", pos), "UTF-8");
					img.setThumbLink(dato);
					tmp_images.add(img);
				}
				catch(Exception ex){
					
				}
				pos.setPos(result.indexOf("li class=\"ld \"", pos.getPos()));
			}
			// Whenever any entries were found the last one is removed, so a page with a single
			// result yields an empty list.
			if(tmp_images.size()>0)
				tmp_images.remove((tmp_images.size()-1));
		} catch (Exception e) {
			tmp_images.clear();
			ImageLink img = new ImageLink();
			img.setError(true);	
			tmp_images.add(img);
		}
		return tmp_images;
	}
	
	private List<ImageLink> intGetImages(String url) {
		List<ImageLink> tmp_images = new ArrayList<ImageLink>();
		try {
			HttpPost httppost = new HttpPost(url);
			String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

			Position pos = new Position(0);

			// Each anchor starting "<a h" holds the full image link in its href and the thumbnail
			// in its src; both are relative and get serverName in front.
			pos.setPos(result.indexOf("<a h"));
			while (pos.getPos() != -1) {
				ImageLink img = new ImageLink();
				img.setLink(serverName + getDato(result, "ref=\"", "\">", pos));
				img.setThumbLink(serverName + getDato(result, "src=\"", "\" />", pos));
				tmp_images.add(img);

				pos.setPos(result.indexOf("<a h", pos.getPos()));
			}
		} catch (Exception e) {
			tmp_images.clear();
			ImageLink img = new ImageLink();
			img.setError(true);	
			tmp_images.add(img);
		}
		return tmp_images;
	}

	// Returns the trimmed text between tag and endTag found from pos onward, and moves pos to endTag
	String getDato(String page, String tag, String endTag, Position pos) {
		// If tag is absent, indexOf gives -1 and start becomes tag.length() - 1; if endTag is
		// absent, stop is -1 and substring throws, which the callers' catch blocks handle.
		int start = page.indexOf(tag, pos.getPos()) + tag.length();
		int stop = page.indexOf(endTag, start);
		String ret = page.substring(start, stop);
		pos.setPos(stop);
		return ret.trim(); 
	}

	/**
	 * Like getDato, but finds the last tag at or before pos, then reads forward to endTag and
	 * leaves pos there.
	 */
	String getDatoBack(String page, String tag, String endTag, Position pos) {
		int start = page.lastIndexOf(tag, pos.getPos()) + tag.length();
		int stop = page.indexOf(endTag, start);
		String ret = page.substring(start, stop);
		pos.setPos(stop);
		return ret.trim(); 
	}

	/**
	 * Pattern shared by all four list tasks: callbacks are posted to the main looper in the order
	 * open wait, internet error when the first entry is an error, the list, close wait, and posts
	 * on one looper run in that order. On error the listener still receives the one-element error
	 * list.
	 */
	private class getMessagesTask extends AsyncTask<String, String, List<Message>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Message> doInBackground(final String... args) {
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.onOpenWait();

				}
			});
			final List<Message> ret = intGetMessages();
			if (listener != null) {
				if(ret.size()>0 && ret.get(0).isError()){
					handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							listener.onInternetError();
						}
					});
				}
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onListMessages(ret);
					}
				});
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onCloseWait();
					}
				});
			}

			return ret;
		}

		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<Message> result) {
		}

	}

	private class getCategoriesTask extends AsyncTask<String, String, List<Category>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Category> doInBackground(final String... args) {
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.onOpenWait();

				}
			});
			
			final List<Category> ret = intGetCategory();
			if (listener != null) {
				if(ret.size()>0 && ret.get(0).isError()){
					handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							listener.onInternetError();

						}
					});
				}
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onListCategories(ret);

					}
				});
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onCloseWait();

					}
				});
			}
			return ret;
		}

		protected void onProgressUpdate(Integer... values) {
		}

		protected void onPostExecute(List<Message> result) {
		}

	}
	private class getImageLinkTask extends AsyncTask<String, String, List<ImageLink>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<ImageLink> doInBackground(final String... values) {
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.onOpenWait();

				}
			});
			
			final List<ImageLink> ret = intGetImages(values[0]);
			if (listener != null) {
				
				if(ret.size()>0 && ret.get(0).isError()){
					handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							listener.onInternetError();

						}
					});
				}
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onListImagesLink(ret);

					}
				});
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onCloseWait();

					}
				});
			}
			return ret;
		}

		protected void onProgressUpdate(Integer... values) {
		}

		protected void onPostExecute(List<Message> result) {
		}

	}
	private class getWebImageLinkTask extends AsyncTask<String, String, List<ImageLink>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<ImageLink> doInBackground(final String... values) {
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.onOpenWait();

				}
			});
			
			// values[1] is the same interned "transp" literal passed by getLinkWebImages, so this
			// reference comparison is true exactly when transp was true.
			final List<ImageLink> ret = intGetWebImages(values[0],values[1] == "transp");
			if (listener != null) {
				
				if(ret.size()>0 && ret.get(0).isError()){
					handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							listener.onInternetError();

						}
					});
				}
				
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onListImagesLink(ret);

					}
				});
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onCloseWait();

					}
				});
			}
			return ret;
		}

		protected void onProgressUpdate(Integer... values) {
		}

		protected void onPostExecute(List<Message> result) {
		}

	}
	
	/**
	 * Saves the image through Util.saveBitmapFromWeb and reports the file name with onNewBitmap;
	 * it posts no internet-error callback and always returns null.
	 */
	private class getBitmapFromUrlTask extends AsyncTask<String, String, Bitmap> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(final String... values) {
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.onOpenWait();

				}
			});
			
			final String filename = Util.saveBitmapFromWeb(ctx, values[0]);
			
			// a task cancelled by a newer request reports nothing
			if (listener != null && !isCancelled()) {
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onNewBitmap(filename);

					}
				});
				handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						listener.onCloseWait();

					}
				});
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
		}

		protected void onPostExecute(List<Message> result) {
		}
	}

	/**
	 * Matches the fresh list to the stored one by name, ignoring case; within a matched category
	 * an image is new unless a stored link matches it, ignoring case. Example: stored
	 * "Animals,a.png" and a fresh Animals with a.png and b.png mark b.png new, a.png not new, and
	 * Animals not a new category.
	 */
	void UpdateNewCategory(List<Category> cats){
		// Settings must be loaded before the stored list is read.
		Persistent sett = new Persistent(ctx);
		sett.load();
		
		List<Category> savedCats = deserializeCategory(sett.getCategorySerialized());
		
		// Mark categories and images not present in the saved list as new
		for(int i=0;i<cats.size();i++){
			boolean found=false;
			for(int j=0;j<savedCats.size();j++){
				if(cats.get(i).getName().equalsIgnoreCase(savedCats.get(j).getName())){
					found=true;
					for(int x=0;x<cats.get(i).getImagesLinks().size();x++){
						boolean imageFound = false;
						for(int y=0;y<savedCats.get(j).getImagesLinks().size();y++){
							if(cats.get(i).getImagesLinks().get(x).getLink().equalsIgnoreCase(
									savedCats.get(j).getImagesLinks().get(y).getLink())){
								imageFound=true;
							}
						}
						if(!imageFound)
							cats.get(i).getImagesLinks().get(x).setNewImage(true);
						else
							cats.get(i).getImagesLinks().get(x).setNewImage(false);
					}
				}
			}
			cats.get(i).setNewCategory(!found);
		}
		// The flagged list replaces both stored copies and save writes them; the new flags
		// themselves are not part of the serialized text.
		String catSer = serializeCategory(cats);
		
		sett.setCategorySerialized(catSer);
		sett.setLastCategorySerialized(catSer);
		sett.save();
		
	}
	/**
	 * Parses the text written by serializeCategory; empty data splits into one empty string and
	 * gives an empty list.
	 */
	List<Category> deserializeCategory(String data){
		List<Category> cats = new ArrayList<Category>();
		
		String[] categories = data.split(";");
		
		if(categories.length>0 && categories[0].length()>0)
			for(int i=0;i<categories.length;i++){

				String[] parts = categories[i].split(",");
				Category cat = new Category();
				// Unescaping %25 last mirrors serializeCategory: a name "a%2C" is stored as
				// "a%252C", which holds no "%2C" sequence, so it comes back as "a%2C" rather than
				// "a,".
				cat.setName(parts[0].replace("%2C", ",").replace("%3B", ";").replace("%25", "%"));
				cats.add(cat);
				List<ImageLink> imgsLink = new ArrayList<ImageLink>();
				cat.setImagesLinks(imgsLink);				
				// Links are taken as written, with no unescaping, and the new-item flags are not
				// restored.
				for(int j=1;j<parts.length;j++){
					ImageLink imgLink = new ImageLink();
					imgLink.setLink(parts[j]);
					imgsLink.add(imgLink);
				}			
			}		
		return cats;
	}
	
	// Format: name,link,link;name,link,... with "%", "," and ";" in a name written as %25, %2C and %3B
	String serializeCategory(List<Category> cats){
		String ret = "";
		String specSep=",";
		for(int i=0;i<cats.size();i++){
			// % is escaped first so the %2C and %3B added next are not escaped again.
			String name = cats.get(i).getName().replace("%", "%25").replace(",", "%2C").replace(";", "%3B");
			if(i==0)
				ret+=name;
			else
				ret+=";"+name;
			
			// Each name is followed by a comma even with no links: Animals{a.png,b.png} and Cars{}
			// give "Animals,a.png,b.png;Cars,", and split drops the trailing empty part when it is
			// read back.
			ret+=specSep;
			
			for(int j=0;j<cats.get(i).getImagesLinks().size();j++)
			{
				if(j==0)
					ret+= cats.get(i).getImagesLinks().get(j).getLink();
				else
					ret+= ","+cats.get(i).getImagesLinks().get(j).getLink();
			}
		}		
		return ret;
	}
		
}
