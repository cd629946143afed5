/*
 * Captures the state of one BitmapLevel as a Serializable object so it can pass through Java
 * object streams. The constructor reads each value once from the level. The three bitmaps are
 * wrapped in SerializableBitmap, which writes them as PNG bytes. The transform matrix is copied
 * into a SerializableMatrix, because android.graphics.Matrix is not Serializable. After
 * construction the getters return the stored values, and only the four color-correction values can
 * be changed through setters.
 */
package com.bravabex.photo.maskapppremium.serialization;

import android.graphics.Matrix;

import com.bravabex.photo.maskapppremium.BitmapLevel;
import com.bravabex.photo.maskapppremium.TextProperty;

import java.io.Serializable;

/**
 * Serializable snapshot of a BitmapLevel.
 * Field names are part of the serialized form: renaming them breaks reading previously saved data.
 */
public class BitmapLevelSerializable  implements Serializable  {
	//defaultSerialVerisoId to solve InvalidClassException when change Serializble Object
	private static final long serialVersionUID = 1L;
	private boolean isTextObject ;
	/**
	 * This is written as a normal field of the snapshot, so writing succeeds only if this object
	 * is Serializable or null.
	 */
	private TextProperty mTextProperty;
	
	/**
	 * Holds the level's current bitmap, while mergedBitmap holds the bitmap from
	 * getColorCorrectionBitmap.
	 */
	private SerializableBitmap sourceBitmap;
	private  SerializableBitmap mergedBitmap;
	private SerializableBitmap maskBitmap;
	
	private boolean locked;

	private int brightness;
	private int contrast;					
	private int saturation;
	private int colorFilter;
	private int compAlpha;
	
	private float currentPenRadius;
	/**
	 * Like zoomValue below, this initializer is always overwritten by the only constructor, so it
	 * never reaches a saved snapshot.
	 */
	private int penRadius = 0;
	
	private SerializableMatrix currentMatrix;
	
	private float currentDegreeRotation;
	private float lastDegreeRotation;
	
	private float mPosX ; 
	private float mPosY ;	
	
	private float zoomValue = 1.0f;

	public BitmapLevelSerializable(BitmapLevel bmpLvl) {
		//TextProperty
		this.isTextObject = bmpLvl.isTextObject();
		this.mTextProperty = bmpLvl.getTextProperty();
		//Bitmap
		this.sourceBitmap = new SerializableBitmap(bmpLvl.getCurrentBitmap());
		this.mergedBitmap = new SerializableBitmap(bmpLvl.getColorCorrectionBitmap());
		this.maskBitmap = new SerializableBitmap(bmpLvl.getMaskBitmap());
		
		this.locked =  bmpLvl.isLocked();
		this.zoomValue = bmpLvl.getZoomValue();
		
		//ColorCorrection
		 this.brightness = bmpLvl.getBrightness();
		 this.contrast = bmpLvl.getContrast();				
		 this.saturation =bmpLvl.getSaturation();
		 this.colorFilter =bmpLvl.getColorFilter();
		 this.compAlpha = bmpLvl.getAlpha();
		 
		 this.currentPenRadius = bmpLvl.getDrawPenRadius();
		 this.penRadius = bmpLvl.getPenRadius();
		 
		 //salvo solo il valore della matrice.
		 //devo serializzare questo che non lo implementa
		 float[] tGLMat =new float[9];
		 // getValues fills all nine entries in row-major order; only these numbers are kept, not
		 // the level's Matrix object.
		 bmpLvl.getCurrentMatrix().getValues(tGLMat);
		 this.currentMatrix = new SerializableMatrix();
		 this.currentMatrix.setValues(tGLMat);
		  
		 this.currentDegreeRotation = bmpLvl.getCurrentDegreeRotation();
		 this.lastDegreeRotation = bmpLvl.getLastDegreeRotation();
		 this.mPosX = bmpLvl.getPosX();
		 this.mPosY = bmpLvl.getPosY();	
	}
	public boolean isTextObject() {
		return this.isTextObject;
	}

	public TextProperty getmTextProperty() {
		return this.mTextProperty;
	}

	public SerializableBitmap getSourceBitmap() {
		return this.sourceBitmap;
	}

	public SerializableBitmap getMergedBitmap() {
		return this.mergedBitmap;
	}

	public SerializableBitmap getMaskBitmap() {
		return this.maskBitmap;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public float getCurrentPenRadius() {
		return this.currentPenRadius;
	}

	public int getPenRadius() {
		return this.penRadius;
	}

	public float getZoomValue() {
		return this.zoomValue;
	}

	/**
	 * Returns the stored SerializableMatrix itself, so changes made by the caller alter this
	 * snapshot.
	 */
	public Matrix getCurrentMatrix() {
		return this.currentMatrix;
	}

	public float getCurrentDegreeRotation() {
		return this.currentDegreeRotation;
	}

	public float getLastDegreeRotation() {
		return this.lastDegreeRotation;
	}

	public float getmPosX() {
		return this.mPosX;
	}

	public float getmPosY() {
		return this.mPosY;
	}
	
	public int getCompAlpha() {
		return this.compAlpha;
	}

	public int getBrightness() {
		return this.brightness;
	}

	/**
	 * The color-correction setters change only this snapshot, not the BitmapLevel it was built
	 * from.
	 */
	public void setBrightness(int brightness) {
		 this.brightness = brightness ;
	}
	
	public int getContrast() {
		return this.contrast;
	}

	public void setContrast(int contrast) {
		this.contrast =  contrast;
	}
	public int getSaturation() {
		return this.saturation;
	}
	public void setSaturation(int saturation) {
		 this.saturation=saturation ;
	}
	public int getColorFilter() {
		return this.colorFilter;
	}

	public void setColorFilter(int colorFilter) {
		 this.colorFilter = colorFilter;
	}
}
