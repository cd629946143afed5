package com.bravabex.photo.maskapppremium.serialization;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable wrapper around a Bitmap, stored as PNG bytes.
 */
public class SerializableBitmap implements Serializable {
	//defaultSerialVerisoId to solve InvalidClassException when change Serializble Object + Bitmap support
	private static final long serialVersionUID = 1L;
	/**
	 * Transient because Bitmap is not Serializable; writeObject and readObject carry it as PNG
	 * bytes instead.
	 */
	private transient Bitmap bitmap;
	
	public SerializableBitmap(Bitmap bmp) {
		this.bitmap = bmp;
	}
	/**
	 * Never assigned; readObject decodes into a local array of the same name.
	 */
	public byte[] imageByteArray;
	/**
	 * The read order must match this write order: width, height, then the PNG byte array.
	 */
	private void writeObject(java.io.ObjectOutputStream oos) throws IOException{
		oos.writeInt(bitmap.getWidth());
		oos.writeInt(bitmap.getHeight());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality value 100 and keeps the alpha channel, which matters for mask
		// bitmaps.
		bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);				
		oos.writeObject(baos.toByteArray());
	} 
	private void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException {
		// width and height are stored but not needed to decode the PNG
		ois.readInt();
		ois.readInt();
		byte[] imageByteArray =(byte[])ois.readObject();
		// decodeByteArray returns null for bytes it cannot decode, so getBitmap can return null
		// after reading.
		bitmap = BitmapFactory.decodeByteArray(imageByteArray,0,imageByteArray.length);
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
}
