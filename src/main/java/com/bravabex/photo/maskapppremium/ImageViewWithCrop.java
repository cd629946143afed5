/*
 * Draws a movable crop rectangle over an ImageView and cuts the matching region out of a bitmap.
 * The rectangle is held in view coordinates (cropX1, cropY1) to (cropX2, cropY2); onDraw shades
 * everything outside it and draws corner marks and a thin border. onTouchEvent chooses a corner or
 * the whole box when a finger goes down, and it moves that part during the drag, keeping every
 * edge inside the view. initCrop sets the starting box 500 ms after construction, and
 * getCropBitmap maps the box to bitmap pixels, returning the cut-out or null.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewWithCrop extends ImageView {
	Context context;
    /**
     * Distance in dp within which a touch grabs a corner; it is also the smallest gap a corner
     * drag leaves between opposite edges.
     */
    private int cropCircle;   
    private Paint cropPaint;
    private Paint cropFingPaint;
    private Paint cropAlphaPaint;
    private boolean cropActivated;
    private int cropX1;
    private int cropY1;
    private int cropX2;
    private int cropY2;
    
    // 0 = none, 1-4 = dragging a corner, 5 = moving the whole crop box
    private int moveCrop = 0;

    /**
     * For each corner, the offset from the finger to that corner at touch down, so the corner
     * keeps that offset during the drag instead of jumping under the finger.
     */
    private int offCropPX1;
    private int offCropPY1;
    
    private int offCropPX2;
    private int offCropPY2;
    
    private int offCropPX3;
    private int offCropPY3;
    
    private int offCropPX4;
    private int offCropPY4;
    
    
    /**
     * For whole-box moves, the distances from the finger to each of the four edges; keeping them
     * fixed while dragging keeps the box the same size.
     */
    private int offCropX1;
    private int offCropX2;
    private int offCropY1;
    private int offCropY2;
    Bitmap bitmapCrop;
    public ImageViewWithCrop(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context=context;
		this.setDrawingCacheEnabled(true);
		cropCircle=30;
		cropPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		cropFingPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		cropAlphaPaint=new Paint();
		cropActivated=false;
		cropAlphaPaint.setColor(Color.BLACK);
		// An alpha of 155 out of 255 leaves the image partly visible under the black shade.
		cropAlphaPaint.setAlpha(155);
		final Handler handler=new Handler();
		// initCrop reads getWidth() and getHeight() when the delay ends; if the view has no size
		// yet, every edge becomes 0.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
		    	initCrop();
		    	invalidate();
			}
		}, 500);
	}
    
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// Left and right strips span the full height, and the top and bottom strips fill only the
    	// gap between them, so no area is shaded twice.
    	canvas.drawRect(0, 0, cropX1, getHeight(), cropAlphaPaint);
    	canvas.drawRect(cropX2, 0, getWidth(), getHeight(), cropAlphaPaint);
    	canvas.drawRect(cropX1, 0, cropX2, cropY1, cropAlphaPaint);
    	canvas.drawRect(cropX1, cropY2, cropX2, getHeight(), cropAlphaPaint);
    	
    	// Each corner gets two 30 dp strokes running inward along its two edges, drawn with the
    	// thick corner paint.
    	canvas.drawLine(cropX1, cropY1, cropX1+Util.pxFromDp(context, 30), cropY1, cropFingPaint);
    	canvas.drawLine(cropX1, cropY1, cropX1, cropY1+Util.pxFromDp(context, 30), cropFingPaint);
    	
    	canvas.drawLine(cropX2, cropY1, cropX2-Util.pxFromDp(context, 30), cropY1, cropFingPaint);
    	canvas.drawLine(cropX2, cropY1, cropX2, cropY1+Util.pxFromDp(context, 30), cropFingPaint);
    	
    	canvas.drawLine(cropX1, cropY2, cropX1+Util.pxFromDp(context, 30), cropY2, cropFingPaint);
    	canvas.drawLine(cropX1, cropY2, cropX1, cropY2-Util.pxFromDp(context, 30), cropFingPaint);
    	
    	canvas.drawLine(cropX2, cropY2, cropX2-Util.pxFromDp(context, 30), cropY2, cropFingPaint);
    	canvas.drawLine(cropX2, cropY2, cropX2, cropY2-Util.pxFromDp(context, 30), cropFingPaint);
    	
    	// Thin border along all four edges of the box.
    	canvas.drawLine(cropX1, cropY1, cropX2, cropY1, cropPaint);
    	canvas.drawLine(cropX1, cropY1, cropX1, cropY2, cropPaint);
    	canvas.drawLine(cropX2, cropY1, cropX2, cropY2, cropPaint);
    	canvas.drawLine(cropX1, cropY2, cropX2, cropY2, cropPaint);
    	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

		final int action = ev.getActionMasked();	
			switch (action) {           
	            
		        // Corners are tested in the order top-left, top-right, bottom-right, bottom-left,
		        // and the first one near enough on both axes wins. A touch inside the box away
		        // from the corners selects mode 5; a touch outside it leaves mode 0, and moves are
		        // then ignored.
		        case MotionEvent.ACTION_DOWN: {	        
		            moveCrop=0;
		            if (Math.abs(ev.getX() - cropX1) < Util.pxFromDp(context, cropCircle) && Math.abs(ev.getY() - cropY1) < Util.pxFromDp(context, cropCircle)) {
		            	moveCrop=1;
		            	offCropPX1=(int) (ev.getX()-cropX1);
	            		offCropPY1=(int) (ev.getY()-cropY1);
					}else 
		            if (Math.abs(cropX2 - ev.getX()) < Util.pxFromDp(context, cropCircle) && Math.abs(ev.getY() - cropY1) < Util.pxFromDp(context, cropCircle)) {
		            	moveCrop=2;
		            	offCropPX2=(int) (ev.getX()-cropX2);
	            		offCropPY2=(int) (ev.getY()-cropY1);
					}else  if (Math.abs(cropX2 - ev.getX()) < Util.pxFromDp(context, cropCircle) && Math.abs(cropY2 - ev.getY()) < Util.pxFromDp(context, cropCircle)) {
		            	moveCrop=3;
		            	offCropPX3=(int) (ev.getX()-cropX2);
	            		offCropPY3=(int) (ev.getY()-cropY2);
					}else  if (Math.abs(ev.getX() - cropX1) < Util.pxFromDp(context, cropCircle) && Math.abs(cropY2 - ev.getY()) < Util.pxFromDp(context, cropCircle)) {
		            	moveCrop=4;
		            	offCropPX4=(int) (ev.getX()-cropX1);
	            		offCropPY4=(int) (ev.getY()-cropY2);
					}else if (ev.getX() > cropX1 && ev.getY() > cropY1 && ev.getX() < cropX2 && ev.getY() < cropY2) {
						moveCrop=5;
						offCropX1=(int) (ev.getX()-(cropX1));
						offCropX2=(int) ((cropX2)-ev.getX());
						offCropY1=(int) (ev.getY()-(cropY1));
						offCropY2=(int) ((cropY2)-ev.getY());
					}
	               	                
		            break;
		        }
	    
		        case MotionEvent.ACTION_UP:{
	            	moveCrop=0;	

		            break;
		        }
		       
		        case MotionEvent.ACTION_MOVE: { 
		        	if(moveCrop>0){
		        		switch(moveCrop){
		        		case 1:
		        	    	// An edge follows the finger only while the finger stays more than
		        	    	// cropCircle from the opposite edge, which keeps the box from
		        	    	// collapsing or inverting. For example, with cropX2=800 and a 60 px
		        	    	// threshold, cropX1 changes only while x<740.
		        	    	if(ev.getX()<cropX2-Util.pxFromDp(context, cropCircle))cropX1 = (int) ev.getX()-offCropPX1;
		        	    	if(ev.getY()<cropY2-Util.pxFromDp(context, cropCircle)&&ev.getY()>0)cropY1 = (int) ev.getY()-offCropPY1;
		        	    	break;
		        		case 2:
		        	    	if(ev.getX()>cropX1+Util.pxFromDp(context, cropCircle))cropX2 = (int) ev.getX()-offCropPX2;
		        	    	if(ev.getY()<cropY2-Util.pxFromDp(context, cropCircle)&&ev.getY()>0)cropY1 = (int) ev.getY()-offCropPY2;
		        	    	break;
		        		case 3:
		        	    	if(ev.getX()>cropX1+Util.pxFromDp(context, cropCircle))cropX2 = (int) ev.getX()-offCropPX3;
		        	    	if(ev.getY()>cropY1+Util.pxFromDp(context, cropCircle)&&ev.getY()<getHeight())cropY2 = (int) ev.getY()-offCropPY3;
		        	    	break;
		        		case 4:
		        	    	if(ev.getX()<cropX2-Util.pxFromDp(context, cropCircle))cropX1 = (int) ev.getX()-offCropPX4;
		        	    	if(ev.getY()>cropY1+Util.pxFromDp(context, cropCircle)&&ev.getY()<getHeight())cropY2 = (int) ev.getY()-offCropPY4;
		        	    	break;
		        		// Each axis moves only if both of its edges stay inside the view.
		        		// Otherwise the offsets are recomputed from the current finger position,
		        		// so the box resumes from where it stopped instead of jumping. For
		        		// example, with cropX1=100, offCropX1=50 and the finger at x=30, 30-50 is
		        		// below 0, so the box holds still and offCropX1 becomes -70.
		        		case 5:
		        			if((int) (ev.getX()-(offCropX1))>=0&&(int) (offCropX2+ev.getX())<=getWidth()){
		        			cropX1 = (int) (ev.getX()-(offCropX1));
			        		cropX2 = (int) (offCropX2+ev.getX());
		        			}else{
								offCropX1=(int) (ev.getX()-(cropX1));
								offCropX2=(int) ((cropX2)-ev.getX());
		        			}
		        			if((int) (ev.getY()-(offCropY1))>=0&&(int) (offCropY2+ev.getY())<=getHeight()){
			        		cropY1 = (int) (ev.getY()-(offCropY1));
				        	cropY2 = (int) (offCropY2+ev.getY());
		        			}else{
								offCropY1=(int) (ev.getY()-(cropY1));
								offCropY2=(int) ((cropY2)-ev.getY());
		        			}
		        		}
		        		// Final clamp for every mode: the corner offsets can push an edge past the
		        		// border, so all edges are brought back into 0..width and 0..height.
		        		if(cropX1<0) cropX1=0;
		        	    if(cropX1>getWidth()) cropX1=getWidth();
		        	    if(cropY1<0) cropY1=0;           	    
		        	    if(cropY1>getHeight()) cropY1=getHeight();
		        	    if(cropX2<0) cropX2=0;           	    
		        	    if(cropX2>getWidth()) cropX2=getWidth();
		        	    if(cropY2<0) cropY2=0;           	    
		        	    if(cropY2>getHeight()) cropY2=getHeight();
		        	     
               	    	invalidate();
	            	}
		            break;
		        }
			}
    	    // Returning true for every event keeps the rest of the gesture, including its move and
    	    // up events, coming to this view.
    	    return true;
    }  
    	
    private void initCrop() {
    	cropPaint.setColor(Color.WHITE);
    	cropPaint.setStrokeWidth(Util.pxFromDp(context, 1));
    	cropFingPaint.setColor(Color.WHITE);
    	cropFingPaint.setStrokeWidth(Util.pxFromDp(context, 8));
    	cropPaint.setAlpha(210);
    	cropFingPaint.setAlpha(210);
    	// Margins are one tenth on the left, top and bottom, and one eighth on the right; a
    	// 1000x1500 view gives x 100..875 and y 150..1350.
    	cropX1=getWidth()/10;
    	cropX2=getWidth()-getWidth()/8;
    	cropY1=getHeight()/10;
    	cropY2=getHeight()-getHeight()/10;
    }
    
    /**
     * Assumes the image is drawn fitted and centered. A bitmap wider than the view in proportion
     * fills the width and is centered vertically. Example: bitmap 2000x1000 in a 1000x1500 view
     * gives h=500, nY=500 and rX=rY=2, so cropY1=600 maps to Y1=(600-500)*2=200.
     */
    public Bitmap getCropBitmap(Bitmap saveBitmap){
    	// Compares the bitmap's aspect ratio with the view's to decide whether the image touches
    	// the view's sides or its top and bottom.
    	if((float)saveBitmap.getWidth()/saveBitmap.getHeight()>(float)getWidth()/getHeight()){
    		float ratio=(float)saveBitmap.getWidth()/(float)saveBitmap.getHeight();
    		float w=getWidth();
    		float h=w/ratio;
    		
    		float nX=0;
    		float nY=(getHeight()-h)/2;
    		
    		float rX=saveBitmap.getWidth()/w;
    		float rY=saveBitmap.getHeight()/h;
    		
    		int X1 =(int) ((cropX1-nX)*rX);
    		int X2 =(int) ((cropX2-nX)*rX);
    		
    		int Y1 =(int) ((cropY1-nY)*rY);
    		int Y2 =(int) ((cropY2-nY)*rY);
    		// Negative ends become 1 and starts past the bitmap become the last pixel. If the
    		// resulting width or height is not positive, or the region runs past the bitmap,
    		// createBitmap throws and the method returns null.
    		if(X1<0) X1=0;
    		if(X1>saveBitmap.getWidth()) X1=saveBitmap.getWidth()-1;
    		if(X2<0) X2=1;
    		if(X2>saveBitmap.getWidth()) X2=saveBitmap.getWidth();
    		if(Y1<0) Y1=0;
    		if(Y1>saveBitmap.getHeight()) Y1=saveBitmap.getHeight()-1;
    		if(Y2<0) Y2=1;
    		if(Y2>saveBitmap.getHeight()) Y2=saveBitmap.getHeight();
    		
    		Bitmap croppedBmp=null;
    		try{
    		croppedBmp=Bitmap.createBitmap(saveBitmap, X1, Y1, X2-X1, Y2-Y1);
    		}catch(Exception e){
    			croppedBmp=null;
    		}
    		
    		return croppedBmp;
    	}else{
    		// Otherwise the bitmap fills the height and is centered horizontally. nX is the left
    		// margin between the view edge and the image.
    		float ratio=(float)saveBitmap.getHeight()/(float)saveBitmap.getWidth();
    		float h=getHeight();
    		float w=h/ratio;
    		
    		// Example: a 1000x2000 bitmap in a 1000x1500 view gives w=750, nX=125 and rX=rY≈1.333,
    		// so cropX1=100 maps to -33 and is clamped to 0.
    		float nX=(getWidth()-w)/2;
    		float nY=0;
    		
    		float rX=saveBitmap.getWidth()/w;
    		float rY=saveBitmap.getHeight()/h;
    		
    		int X1 =(int) ((cropX1-nX)*rX);
    		int X2 =(int) ((cropX2-nX)*rX);
    		
    		int Y1 =(int) ((cropY1-nY)*rY);
    		int Y2 =(int) ((cropY2-nY)*rY);

    		if(X1<0) X1=0;
    		if(X1>saveBitmap.getWidth()) X1=saveBitmap.getWidth()-1;
    		if(X2<0) X2=1;
    		if(X2>saveBitmap.getWidth()) X2=saveBitmap.getWidth();
    		if(Y1<0) Y1=0;
    		if(Y1>saveBitmap.getHeight()) Y1=saveBitmap.getHeight()-1;
    		if(Y2<0) Y2=1;
    		if(Y2>saveBitmap.getHeight()) Y2=saveBitmap.getHeight();
    		Bitmap croppedBmp=null;
    		try{
    			croppedBmp=Bitmap.createBitmap(saveBitmap, X1, Y1, X2-X1, Y2-Y1);
    		}catch(Exception e){
    			croppedBmp=null;
    		}
    		return croppedBmp;
    	}
    }
}
