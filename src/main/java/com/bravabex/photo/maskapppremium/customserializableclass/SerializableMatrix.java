/*
 * Lets a Matrix be serialized by writing its nine values as a float array and restoring them with
 * setValues. Matrix itself is not Serializable, so reading first runs its no-argument constructor
 * (identity), then readObject overwrites the values.
 */
package com.bravabex.photo.maskapppremium.customserializableclass;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableMatrix extends Matrix implements Serializable
{
	private static final long serialVersionUID = 1L;

	private void writeObject(ObjectOutputStream out) throws IOException
	{
	    float[] f = new float[9];
	    this.getValues(f);
	    out.writeObject(f);
	}

	private void readObject(ObjectInputStream in)
	    throws IOException, ClassNotFoundException
	{
	    float[] f = (float[])in.readObject();
	    this.setValues(f);
	}
}
