/*
 * Static helpers for loading, scaling, filtering and saving bitmaps, drawing multi-line text,
 * downloading files and showing dialogs and toasts. The screen-sized load path runs
 * loadBitmap(Context, String), which calls getOrientation for the EXIF rotation and then
 * getImgScaled. getImgScaled reads only the image header, picks a power-of-two sample size through
 * calculateInSampleSize, then decodes, scales and, for quarter turns, rotates.
 * getMultiLineTextBound and drawMultiLineText share one line height, 20 percent spacing and
 * 10-pixel padding, so a bound measured by one fits text drawn by the other. Apart from the
 * buffer-size constant, the only thing that outlives a call is the file that saveBitmapFromWeb
 * overwrites each time.
 */
package com.bravabex.photo.maskapppremium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Util
{

  private static final int IO_BUFFER_SIZE = 4 * 1024;

  /**
   * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270; normal, mirrored or
   * missing tags and read failures all give 0.
   */
  public static int getOrientation(String filename)
  {
    int angle = 0;
    try
    {
      ExifInterface exif = new ExifInterface(filename);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch(orientation)
      {
        case ExifInterface.ORIENTATION_ROTATE_90:
        {
          angle = 90;
        }
        break;
        case ExifInterface.ORIENTATION_ROTATE_180:
        {
          angle = 180;
        }
        break;
        case ExifInterface.ORIENTATION_ROTATE_270:
        {
          angle = 270;
        }
        break;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return angle;
  }


  /**
   * Decodes a file fitted to the screen's pixel size and rotated per its EXIF data; any exception,
   * such as an unreadable file, yields null instead of propagating.
   */
  public static Bitmap loadBitmap(Context context, String filename)
  {
    Bitmap ret = null;
    try
    {
      int angle = getOrientation(filename);
      DisplayMetrics displaymetrics = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(displaymetrics);
      int screenwidth = displaymetrics.widthPixels;
      int screenheight = displaymetrics.heightPixels;
      ret = getImgScaled(filename, screenwidth, screenheight, angle);
    }
    catch (Exception e)
    {
    }
    return ret;
  }

  /**
   * Downloads and decodes an image from a URL, returning null on I/O errors or on data that cannot
   * be decoded; the finally block releases the stream and connection in every case.
   */
  public static Bitmap loadBitmap(String src)
  {
    Bitmap bitmap = null;
    HttpURLConnection connection = null;
    InputStream input = null;
    try
    {
      URL url = new URL(src);
      connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.connect();
      input = connection.getInputStream();
      bitmap = BitmapFactory.decodeStream(input);
    }
    catch (IOException e)
    {
    }
    finally
    {
      closeStream(input);
      if (connection != null)
      {
        connection.disconnect();
      }
    }
    return bitmap;
  }

  /**
   * Copies a URL's body into the app-private file "appwebfile", overwriting it on each call, and
   * returns its absolute path, or null on any IOException.
   */
  public static String saveBitmapFromWeb(Context ctx, String urlFile)
  {
    File retFile = null;
    try
    {
      URL url = new URL(urlFile);
      InputStream input = url.openStream();
      try
      {
        retFile = new File(ctx.getFilesDir(), "appwebfile");
        OutputStream output = new FileOutputStream(retFile);
        try
        {
          byte[] buffer = new byte[8192]; // or other buffer size
          int bytesRead = 0;
          int totalSize = 0;
          while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
          {
            output.write(buffer, 0, bytesRead);
            totalSize = totalSize + bytesRead;
          }
          // A body under 512 bytes is taken as too small to be the image, so an http URL is
          // retried with each "http" replaced by "https". A small https body is left as is, and
          // its path is still returned.
          if (totalSize < 512 && !urlFile.contains("https"))
          {
            output.close();
            input.close();
            // retry over https; the download lands in the same file
            saveBitmapFromWeb(ctx, urlFile.replace("http", "https"));
          }
          else if (totalSize < 512 && urlFile.contains("https"))
          {
            output.close();
            input.close();
          }
        }
        finally
        {
          output.close();
        }
      }
      finally
      {
        input.close();
      }
    }
    catch (IOException ex)
    {
      return null;
    }

    return retFile.getAbsolutePath();
  }

  /**
   * Closes without complaint: null is skipped and close errors are dropped, which suits finally
   * blocks.
   */
  static void closeStream(Closeable stream)
  {
    if (stream != null)
    {
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
        // Ignore
      }
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] b = new byte[IO_BUFFER_SIZE];
    int read;
    while ((read = in.read(b)) != -1)
    {
      out.write(b, 0, read);
    }
  }

  /**
   * Fits bmp inside a new w by h ARGB bitmap, keeping its aspect ratio and centring it on
   * transparent bars. Example: a 400x200 source into 100x100 gives new_h = 200*100/400 = 50, drawn
   * at y = 25. The ratio is computed in integers before it becomes a float, so fractions are
   * dropped. Returns null for a null source or on any exception.
   */
  public static Bitmap getBitmapScaled(Bitmap bmp, int w, int h)
  {
    Bitmap res;
    try
    {
      res = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

      Canvas canv = new Canvas(res);

      Bitmap scaled;
      if (null != bmp)
      {
        if (bmp.getWidth() > bmp.getHeight())
        {
          float new_h = bmp.getHeight() * w / bmp.getWidth();
          scaled = Bitmap.createScaledBitmap(bmp, w, (int) new_h, true);
          canv.drawBitmap(scaled, 0, (h - new_h) / 2, new Paint());
          scaled.recycle();
        }
        else
        {
          float new_w = bmp.getWidth() * h / bmp.getHeight();
          scaled = Bitmap.createScaledBitmap(bmp, (int) new_w, h, true);
          canv.drawBitmap(scaled, (w - new_w) / 2, 0, new Paint());
          scaled.recycle();
        }
      }
      else
      {
        res.recycle();
        res = null;
      }
    }
    catch (Exception e)
    {
      res = null;
    }
    return (res);
  }

  /**
   * The path is relative to external storage; the result is true if the directory already existed
   * or mkdirs created it.
   */
  public static boolean createDirIfNotExists(String path)
  {
    boolean ret = true;

    File file = new File(Environment.getExternalStorageDirectory(), path);
    if (!file.exists())
    {
      if (!file.mkdirs())
      {
        ret = false;
      }
    }
    return ret;
  }


  //it tells Android Media Scanner to scan files so they are discoverable
  public static void scanFile(String path, Context context)
  {
    MediaScannerConnection.scanFile(context, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener()
    {

      @Override
      public void onScanCompleted(String path, Uri uri)
      {
        Log.i("TAG", "Finished scanning " + path);
      }
    });
  }

  /**
   * Decodes a file at a fixed target size. Rotations of 90 and 270 scale the file so its long side
   * is heightToScale and then rotate it. Example: a 4000x3000 file at heightToScale 1920 gives
   * rapporto = 3000/4000 = 0.75, a 1920x1440 scale and a 1440x1920 result. All other values, 180
   * included, take the else branch, which keeps the source ratio at widthToScale wide and applies
   * no matrix.
   */
  public static Bitmap getImgScaled(String nomeFile, int widthToScale, int heightToScale, int rotation)
  {
    Bitmap original = null;
    Bitmap bitmapScaled;

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
    // allocated.
    BitmapFactory.decodeFile(nomeFile, options); // Read just header data.

    BitmapFactory.Options tmpOpt = new BitmapFactory.Options();


    if(rotation==90 || rotation==270)
    {
      int w = options.outHeight;
      int h = options.outWidth;
      float rapporto = (float) w / (float) h;
      tmpOpt.inSampleSize = calculateInSampleSize(options, (int) (heightToScale * rapporto), heightToScale, rotation);

      //rotate
      Matrix matrix = new Matrix();
      matrix.setRotate(rotation, (int) (heightToScale * rapporto) / 2, heightToScale / 2);

      Bitmap bitmapPreScaled = BitmapFactory.decodeFile(nomeFile, tmpOpt);

      //scaling
      bitmapScaled = Bitmap.createScaledBitmap(bitmapPreScaled, heightToScale, (int) (heightToScale * rapporto), false);
      bitmapScaled = Bitmap.createBitmap(bitmapScaled, 0, 0, bitmapScaled.getWidth(), bitmapScaled.getHeight(), matrix, true);
    }
    else
    {
      int w = options.outWidth;
      int h = options.outHeight;

      float rapporto = (float) w / (float) h;

      // Example: a 4000x3000 file at widthToScale 1080 gives rapporto 1.333 and a requested
      // 1080x810; the sample size is 2, so a 2000x1500 bitmap is decoded and then scaled to
      // 1080x810.
      tmpOpt.inSampleSize = calculateInSampleSize(options, widthToScale, (int) (widthToScale / rapporto), rotation);
      original = BitmapFactory.decodeFile(nomeFile, tmpOpt);

      //scaling
      bitmapScaled = Bitmap.createScaledBitmap(original, widthToScale, (int) (widthToScale / rapporto), false);
    }
    return bitmapScaled;
  }


  /**
   * Starts at 1 and doubles while both halved source dimensions, divided by the current value,
   * still exceed their paired requested sizes. The unrotated branch pairs height with reqWidth and
   * width with reqHeight, while the rotated branch pairs height with reqHeight. For 4000x3000
   * requested as 1080x810, the halves 1500 and 2000 pass at 1; at 2, 1500/2 = 750 is not above
   * 1080, so 2 is returned.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int rotation)
  {
    //scaling
    float height = options.outHeight;
    float width = options.outWidth;
    double inSampleSize = 1;

    if(rotation==90 || rotation==270)
    {
      if (height > reqHeight || width > reqWidth)
      {
        int halfHeight = (int) height / 2;
        int halfWidth = (int) width / 2;
        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
        {
          inSampleSize *= 2;
        }
      }
    }
    else
    {
      if (height > reqWidth || width > reqHeight)
      {
        int halfHeight = (int) height / 2;
        int halfWidth = (int) width / 2;
        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / inSampleSize) > reqWidth && (halfWidth / inSampleSize) > reqHeight)
        {
          inSampleSize *= 2;
        }
      }
    }
    return (int) inSampleSize;
  }

  /**
   * Shows a long toast centred on screen, shifted by half of the default offsets.
   */
  public static void showToast(Context context, String text)
  {
    Toast msg = Toast.makeText(context, text, Toast.LENGTH_LONG);
    msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
    msg.show();
  }

  /**
   * Setting saturation to 0 turns each pixel grey through the colour filter while it is drawn into
   * a new ARGB bitmap of the same size; context is not used.
   */
  public static Bitmap doGreyScaleBitmap(Context context, Bitmap src)
  {
    // create output bitmap
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(cm));
    Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canv = new Canvas(dst);
    canv.drawBitmap(src, 0, 0, paint);

    // return final image
    return dst;
  }

  /**
   * Shifts colours near colorStart towards colorEnd. Each channel offset K works out to the end
   * value minus the start value, weighted by how close the pixel's channel is to the start value:
   * 1 when equal, down to 0 at a distance of 255. Example: start red 200 and end red 100 give KR =
   * -100. A pixel red of 200 becomes 100, and a pixel red of 50 gets AR = 105/255 and becomes 8.
   */
  public static Bitmap changeColor(Bitmap src, int colorStart, int colorEnd)
  {
    Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    // The buffer is sized from src, so the 4-byte stride of the loop and the copy back into the
    // ARGB_8888 dst both rely on src also storing 4 bytes per pixel.
    int bytes = src.getByteCount();
    ByteBuffer buffer = ByteBuffer.allocate(bytes); //Create a new buffer
    src.copyPixelsToBuffer(buffer); //Move the byte data to the buffer
    byte[] array = buffer.array(); //Get the underlying array containing the data.
    float KR,KG,KB,AR,AG,AB;


    if(Color.red(colorStart)>Color.red(colorEnd))
    {
      KR = -Math.abs(Color.red(colorStart)-Color.red(colorEnd));
    }
    else
    {
      KR = Math.abs(Color.red(colorStart)-Color.red(colorEnd));
    }
    if(Color.green(colorStart)>Color.green(colorEnd))
    {
      KG = -Math.abs(Color.green(colorStart)-Color.green(colorEnd));
    }
    else
    {
      KG = Math.abs(Color.green(colorStart)-Color.green(colorEnd));
    }
    if(Color.blue(colorStart)>Color.blue(colorEnd))
    {
      KB = -Math.abs(Color.blue(colorStart)-Color.blue(colorEnd));
    }
    else
    {
      KB = Math.abs(Color.blue(colorStart)-Color.blue(colorEnd));
    }
    // An ARGB_8888 bitmap copies out 4 bytes per pixel in RGBA order; each shifted channel is
    // held to 0..255.
    for (int i=0; i<array.length; i+=4) {
      //Get the pixel data for the current pixel
      AR = (255-Math.abs(Color.red(colorStart)-(array[i] & 0xFF)))/255.0f; //Must convert from unsigned byte to int
      AG = (255-Math.abs(Color.green(colorStart)-(array[i + 1] & 0xFF)))/255.0f;
      AB = (255-Math.abs(Color.blue(colorStart)-(array[i + 2] & 0xFF)))/255.0f;

      //Change the channel values as necessary. The data is stored RGB.
      array[i+0] = (byte)Math.max(0, Math.min(255, (array[i+0] & 0xFF)+(KR*AR))); //Red
      array[i+1] = (byte)Math.max(0, Math.min(255, (array[i+1] & 0xFF)+(KG*AG))); //Green
      array[i+2] = (byte)Math.max(0, Math.min(255, (array[i+2] & 0xFF)+(KB*AB))); //Blue
      //Alpha at array[i+3] does not need changing
    }
    ByteBuffer outBuffer = ByteBuffer.wrap(array);
    dst.copyPixelsFromBuffer(outBuffer); //Copy the data back into the bitmap to see it.
    // return final image
    return dst;
  }

  /**
   * Measures the box that drawMultiLineText fills. Each line adds the ascent-to-descent height,
   * plus the stroke width for stroked paint, and 20 percent spacing; the width is that of the
   * widest line. 20 pixels of padding and three times shadowDistance are added to both sizes.
   * Example: text height 50, three lines and shadow 5 give 3*60 + 20 + 15 = 215; bound is
   * overwritten starting at 0,0.
   */
  public static void getMultiLineTextBound(String value, Rect bound, Paint paint, int shadowDistance)
  {
    int width = 0;
    int height = 0;

    String[] lines = value.split("\n");
    float txtSize = -paint.ascent() + paint.descent();
    if(paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE)
    {
      txtSize += paint.getStrokeWidth(); //add stroke width to the text size
    }

    float lineSpace = txtSize * 0.2f; //default line spacing
    Rect boundline= new Rect();
    for (int i = 0; i < lines.length; ++i)
    {
      paint.getTextBounds(lines[i], 0, lines[i].length(), boundline);
      if(boundline.width()>width)
      {
        width = boundline.width();
      }
      height += (int) (txtSize + lineSpace);
    }
    width+=20;
    height+=20;
    bound.set(0, 0, width + (shadowDistance*3), height + (shadowDistance*3));
  }

  /**
   * Keeps names that contain ".bin" anywhere, sorts them by name, and returns them as full paths
   * joined with the platform separator.
   */
  public static String[] getDirectoryList(String path)
  {
    File dir = new File(path);
    String[] dirListing = dir.list(new FilenameFilter()
    {
      @Override
      public boolean accept(File dir, String filename)
      {
        return(filename.contains(".bin"));
      }
    });
    Arrays.sort(dirListing, 0, dirListing.length);
    for(int c=0; c < dirListing.length; c++)
    {
      dirListing[c] =path + File.separator + dirListing[c];
    }
    return (dirListing);
  }

  /**
   * Writes a PNG, for which the quality argument has no effect; errors are printed rather than
   * thrown, so the caller gets no signal that a save failed.
   */
  public static void saveBitmap(Bitmap bmp, File file)
  {
    FileOutputStream out = null;

    try
    {
      out = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally {
      try
      {
        if (out != null){
          out.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }


  /**
   * Uses the same spacing that getMultiLineTextBound measures: the first baseline sits txtSize
   * plus 10 below y, each later line is txtSize * 1.2 further down, and all lines start 10 to the
   * right of x.
   */
  public static void drawMultiLineText(String str, float x, float y, Paint paint, Canvas canvas)
  {
    String[] lines = str.split("\n");
    float txtSize = -paint.ascent() + paint.descent();
    if(paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE)
    {
      txtSize += paint.getStrokeWidth(); //add stroke width to the text size
    }
    float lineSpace = txtSize * 0.2f; //default line spacing
    y += txtSize;

    for (int i = 0; i < lines.length; ++i)
    {
      canvas.drawText(lines[i], x + 10, y + 10 + (txtSize + lineSpace) * i, paint);
    }
  }


  /**
   * Multiplies src by a drawable resource stretched to src's size, so white areas of the filter
   * keep the photo and darker tones darken it. On OutOfMemoryError a toast appears and src itself
   * is returned, so callers cannot count on getting a new bitmap.
   */
  public static Bitmap doFilter(Context context, Bitmap src, int resource)
  {
    Bitmap bmpOut = null;
    try
    {
      bmpOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
      Canvas canvas = new Canvas(bmpOut);

      //create a new paint
      Paint paint = new Paint();
      paint.setAntiAlias(true);

      //set paint's xfermode to MULTIPLY
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

      //apply bitmap to the bottom layer (canvas)
      canvas.drawBitmap(src, 0, 0, new Paint());

      Bitmap filterBmp = BitmapFactory.decodeResource(context.getResources(), resource);
      Bitmap scaledFilter = Bitmap.createScaledBitmap(filterBmp, src.getWidth(), src.getHeight(), true);

      canvas.drawBitmap(scaledFilter, 0, 0, paint);
      scaledFilter.recycle();
    }
    catch (OutOfMemoryError e)
    {
      Util.showToast(context, "Out of memory! Free memory and retry!");
      bmpOut = src;
    }

    return bmpOut;
  }


  /**
   * Example: density 2.0 and 16 dp give 32 px.
   */
  public static float pxFromDp(final Context context, final float dp)
  {
    return context.getResources().getDisplayMetrics().density * dp;
  }


  /**
   * Builds the two-button alert and shows it at once; the dialog closes after either button has
   * run its listener.
   */
  public static void showMessage(Context ctx, String title, String message, String positiveMsg, String negativeMsg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
  {
    AlertDialog.Builder builder= new AlertDialog.Builder(ctx);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(positiveMsg, positiveListener);
    builder.setNegativeButton(negativeMsg, negativeListener);

    AlertDialog alert = builder.create();
    alert.show();
  }


  /**
   * Decodes in two passes: the header pass sets the sample size, then the real decode uses it.
   * Passing rotation 0 sends calculateInSampleSize down its unrotated branch.
   */
  public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight)
  {

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resId, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, 0);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(res, resId, options);
  }
}
