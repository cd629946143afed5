/*
 * Makes an android.graphics.Matrix serializable by writing its nine values as one float[] and
 * setting them back on read.
 */
package com.bravabex.photo.maskapppremium.serialization;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Matrix that can be serialized by writing and reading its nine values.
 */
public class SerializableMatrix extends Matrix implements Serializable {
	private static final long serialVersionUID = 1L;
	private void writeObject(ObjectOutputStream oos) throws IOException {
		float[] mgl = new float[9];
        this.getValues(mgl);
    	oos.writeObject(mgl);
    }
			
    /**
     * On read, Java first runs Matrix's no-arg constructor, which gives identity, and then
     * setValues replaces all nine entries.
     */
    private void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException {
    	 float [] mgl = (float[])ois.readObject();
    	 this.setValues(mgl);
    }
}
