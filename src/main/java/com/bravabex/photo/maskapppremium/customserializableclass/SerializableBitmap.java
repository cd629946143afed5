/*
 * Makes an android Bitmap serializable. The bitmap is held in a transient field, and custom hooks
 * write it as width, height and a PNG byte array. On reading, the two ints are skipped and the PNG
 * is decoded back.
 */
package com.bravabex.photo.maskapppremium.customserializableclass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class SerializableBitmap implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Transient so default serialization skips it; writeObject and readObject carry it instead.
	 */
	transient private Bitmap bitmap;
	
	public SerializableBitmap(Bitmap bmp)
	{
		bitmap=bmp;
	}
	
	private byte[] Convert(Bitmap bmp)
	{
		byte[] bmpBuffer = null;
		
		// Assumes four bytes per pixel, e.g. a 100x50 bitmap needs 20000 bytes.
		int bytes = bmp.getWidth() * bmp.getHeight() * 4;

		ByteBuffer buffer = ByteBuffer.allocate(bytes);
		bmp.copyPixelsToBuffer(buffer);

		bmpBuffer = buffer.array();
		
		return bmpBuffer;
	}

	private Bitmap DeConvert(byte[] bmpbuffer, int w, int h) {
		Bitmap bitmap2 = null;
		// An empty array yields null rather than a bitmap.
		if (bmpbuffer.length > 0) {
			bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			ByteBuffer buffer = ByteBuffer.wrap(bmpbuffer);
			bitmap2.copyPixelsFromBuffer(buffer);
		}
		return bitmap2;
	}
	
	/**
	 * The write order (int, int, byte[]) must match readObject exactly. A null bitmap fails here
	 * on getWidth.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	        out.writeInt(bitmap.getWidth());
	        out.writeInt(bitmap.getHeight());		
	        
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect and the pixels round-trip
			// exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			out.writeObject(stream.toByteArray());
	}
	
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
            // width and height are stored but the PNG data already carries them
            in.readInt();
            in.readInt();
            
            byte[] imageByteArray = (byte[])in.readObject();
            // decodeByteArray returns null for data it cannot decode, leaving bitmap null.
            bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
    }
    
    public Bitmap getBitmap()
    {
    	return bitmap;
    }

}
