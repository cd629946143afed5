/*
 * A colour picker that samples its own rendered image. The first onDraw copies the drawing cache
 * into gradientColor. Touches then move a marker and read the pixel under it. The result goes to
 * an optional ColorPickerListener: onColorChanged on down and move, start tracking on down, and
 * stop tracking on up. The marker is drawn as two circles at colorX, colorY.
 */
package com.bravabex.photo.maskapppremium.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;

public class ColorPickerView extends View 
{
 	/**
 	 * Reported until a touch reads a pixel or setColor replaces it.
 	 */
 	int currentColor = Color.WHITE;
 	int currentXColor;
 	int currentYColor;
 	/**
 	 * Captured once and never refreshed, so later changes to size or look are not sampled.
 	 */
 	Bitmap gradientColor;
 	Context context;
 	
 	ColorPickerListener colorPickerChanged;
 	
 	Paint paintBlack;
 	Paint paintWhite;
 	
 	/**
 	 * The marker position in view pixels. Touch handling only accepts values inside [0, width) and
 	 * [0, height).
 	 */
 	float colorX;
 	float colorY;
 
 	public ColorPickerView(Context context, AttributeSet attrs) 
 	{
	  super(context, attrs);
  
	  this.context = context;
  
	  // Needed so onDraw can copy getDrawingCache into gradientColor; a software layer keeps the
	  // cache valid while it is drawn, so the call inside onDraw does not rebuild it again.
	  setDrawingCacheEnabled(true);
	  setLayerType(LAYER_TYPE_SOFTWARE, null);
	  
	  paintWhite=new Paint();
	  paintBlack=new Paint();
	  
	  paintWhite.setColor(Color.WHITE);
	  paintBlack.setColor(Color.BLACK);

	  paintWhite.setStrokeWidth(3);
	  paintBlack.setStrokeWidth(3);
	  
	  // Width and height are still 0 in the constructor, so the marker starts at (0, 0).
	  reset();
 	}
 	
 	public void setOnColorPickerListener(ColorPickerListener listener)
 	{
 		this.colorPickerChanged=listener;
 	}

 	public void reset() 
 	{
 		// Integer division: a width of 301 gives 150.
 		colorX = getWidth() / 2;
 		colorY = getHeight() / 2;
 	}
 	
 	public int getColor()
 	{
 		return currentColor;
 	}
 	
 	/**
 	 * Changes only the reported colour; the marker does not move and nothing is redrawn.
 	 */
 	public void setColor(int value)
 	{
 		currentColor=value;
 	}
 
 	@Override
 	public boolean onTouchEvent(MotionEvent ev) 
 	{
	  final int action = ev.getAction();
	  switch (action & MotionEvent.ACTION_MASK) 
	  {
		case MotionEvent.ACTION_DOWN: 
			// Each axis is checked on its own. A touch outside on one axis keeps that axis at its
			// last in-range value.
			if(ev.getX()>=0 && ev.getX()<getWidth())
				colorX = ev.getX();
			
			if(ev.getY()>=0 && ev.getY()<getHeight())
				colorY = ev.getY();
			    
			// Before the first onDraw there is no snapshot, so listeners get the unchanged colour.
			if(gradientColor!=null)
				currentColor = gradientColor.getPixel((int) colorX, (int) colorY);
			
			invalidate();
			
			if(colorPickerChanged!=null)
			{
				colorPickerChanged.onColorChanged(currentColor);
				// The colour is reported before tracking starts.
				colorPickerChanged.onStartTrackingTouch();
			}
			break;
			
		case MotionEvent.ACTION_UP:  
			if(colorPickerChanged!=null)
				colorPickerChanged.onStopTrackingTouch();
			break;
			
		case MotionEvent.ACTION_MOVE:
			if(ev.getX()>=0 && ev.getX()<getWidth())
				colorX = ev.getX();
			
			if(ev.getY()>=0 && ev.getY()<getHeight())
				colorY = ev.getY();
			    
			if(gradientColor!=null)
				try
					{
						// getPixel throws for coordinates outside the snapshot, for example after
						// the view grew. The previous colour is then kept.
						currentColor = gradientColor.getPixel((int) colorX, (int) colorY);
					}
				catch(Exception ex)
					{
						
					}
			
			invalidate();
			
			if(colorPickerChanged!=null)
				{
					colorPickerChanged.onColorChanged(currentColor);
				}
			break;
	  }

	  // Returning true keeps the move and up events of the gesture coming to this view.
	  return true;
	  }
 	
 	@Override
 	public void onDraw(Canvas canvas) 
 	{
	  super.onDraw(canvas);
	  
	  if(gradientColor==null)
	  	gradientColor = Bitmap.createBitmap(getDrawingCache());
	  
	  canvas.drawCircle(colorX, colorY, 10, paintBlack);
	  canvas.drawCircle(colorX, colorY, 15, paintWhite);
 	}

}
