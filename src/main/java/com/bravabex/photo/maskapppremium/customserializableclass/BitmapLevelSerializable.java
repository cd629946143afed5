/*
 * Captures a BitmapLevel's state in a form Java serialization can write. The constructor copies
 * every value once. The three bitmaps are wrapped in SerializableBitmap, which encodes pixels only
 * when the object is written. The transform is copied as nine floats into a SerializableMatrix.
 * The text and colour objects are kept by reference, so writing succeeds only if they are
 * Serializable or null. The getters hand the captured values back when a level is rebuilt.
 */
package com.bravabex.photo.maskapppremium.customserializableclass;

import android.graphics.Matrix;

import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.entity.ColorParameter;
import com.bravabex.photo.maskapppremium.entity.TextAttribute;

import java.io.Serializable;

public class BitmapLevelSerializable implements Serializable{

	/**
	 * Streams written under this value stop reading back if it changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean isText;
	private TextAttribute mTextAttribute;
	private SerializableBitmap sourceBitmap;
	private SerializableBitmap mergedBitmap;
	private SerializableBitmap maskBitmap;
	private boolean locked;
	private ColorParameter mColorParameter;
	private float currentPenRadius;
	private SerializableMatrix currentMatrix;
	
	private float currentDegreeRotation;
	private float lastDegreeRotation;
	
	private float mPosX;
	private float mPosY;
	
	public BitmapLevelSerializable(BitmapLevel bmpLvl)
	{
		isText = bmpLvl.isText();
		mTextAttribute=bmpLvl.getTextAttribute();
		// Only the reference is wrapped, so drawing on the level's bitmap before the object is
		// written changes what gets stored.
		sourceBitmap=new SerializableBitmap(bmpLvl.getCurrentBitmap());
		mergedBitmap=new SerializableBitmap(bmpLvl.getColorCorrectionBitmap());
		maskBitmap=new SerializableBitmap(bmpLvl.getMaskBitmap());
		locked=bmpLvl.isLocked();
		setColorParameter(bmpLvl.getColorParameter());
		currentPenRadius=bmpLvl.getPenRadius();
		
		// The nine values are copied into a new matrix, so later moves of the level do not alter
		// this snapshot.
		float[] values = new float[9];
		bmpLvl.getCurrentMatrix().getValues(values);
		currentMatrix=new SerializableMatrix();
		currentMatrix.setValues(values);
		
		currentDegreeRotation=bmpLvl.getCurrentDegreeRotation();
		lastDegreeRotation=bmpLvl.getLastDegreeRotation();
		mPosX=bmpLvl.getPosX();
		mPosY=bmpLvl.getPosY();
	}

	public boolean isText() {
		return isText;
	}
	public TextAttribute getmTextAttribute() {
		return mTextAttribute;
	}
	public SerializableBitmap getSourceBitmap() {
		return sourceBitmap;
	}
	public SerializableBitmap getMergedBitmap() {
		return mergedBitmap;
	}
	public SerializableBitmap getMaskBitmap() {
		return maskBitmap;
	}
	public boolean isLocked() {
		return locked;
	}
	public float getCurrentPenRadius() {
		return currentPenRadius;
	}
	/**
	 * This returns the stored SerializableMatrix itself, so a caller that changes it changes what
	 * will be written.
	 */
	public Matrix getCurrentMatrix() {
		return currentMatrix;
	}
	public float getCurrentDegreeRotation() {
		return currentDegreeRotation;
	}
	public float getLastDegreeRotation() {
		return lastDegreeRotation;
	}
	public float getmPosX() {
		return mPosX;
	}
	public float getmPosY() {
		return mPosY;
	}
	public ColorParameter getColorParameter() {
		return mColorParameter;
	}
	/**
	 * The constructor uses this too; replacing the value afterwards changes what is serialized.
	 */
	public void setColorParameter(ColorParameter mColorParameter) {
		this.mColorParameter = mColorParameter;
	}
	
}
