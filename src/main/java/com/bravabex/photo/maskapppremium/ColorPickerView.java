/*
 * A touch-driven color picker: on its first draw the view copies its own rendered content into a
 * bitmap, and on each touch it reads the pixel under the finger and reports it to the listener. A
 * marker circle is drawn at the last picked position.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;

public class ColorPickerView extends View {

    /**
     * Copy of the view's drawing cache taken in the first onDraw; it is null until then, so
     * touches before the first draw move only the marker.
     */
    Bitmap gradientColor;
    Paint paintWhite;
    Paint paintBlack;
    Context context;
    ColorPickerListener colorPickerChanged;
    int currentColor = Color.WHITE;
    float colorX;
    float colorY;
    int currentXColor;
    int currentYColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Required so that getDrawingCache() in onDraw returns the rendered view.
        setDrawingCacheEnabled(true);

        paintWhite = new Paint();
        paintBlack = new Paint();
        paintWhite.setColor(Color.WHITE);
        paintBlack.setColor(Color.BLACK);
        paintWhite.setStrokeWidth(3);
        paintBlack.setStrokeWidth(3);

        // In the constructor the view has no size yet, so width and height read as 0 and the
        // marker starts at the top-left corner until reset() is called again after layout.
        reset();
    }

    public void setOnColorPickerListener(ColorPickerListener colorPickerChanged) {
        this.colorPickerChanged = colorPickerChanged;
    }

    public void reset() {
        colorX = (float) (getWidth() / 2);
        colorY = (float) (getHeight() / 2);
    }

    public int getColor() {
        return currentColor;
    }

    /**
     * Only stores the value; the marker does not move, and no redraw or callback happens.
     */
    public void setColor(int color) {
        currentColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A coordinate outside the view leaves that axis at its last value, so a finger
                // dragged past the edge keeps the marker on the border.
                if (event.getX() >= 0 && event.getX() < getWidth()) {
                    colorX = event.getX();
                }
                if (event.getY() >= 0 && event.getY() < getHeight()) {
                    colorY = event.getY();
                }
                if (gradientColor != null) {
                    // The float position is truncated to whole pixel indices into the snapshot.
                    currentColor = gradientColor.getPixel((int) colorX, (int) colorY);
                }
                invalidate();
                if (colorPickerChanged != null) {
                    colorPickerChanged.onColorChanged(currentColor);
                    // Down reports the picked color and then the start of tracking; move reports
                    // only the color, and up only the end of tracking.
                    colorPickerChanged.onStartTrackingTouch();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getX() >= 0 && event.getX() < getWidth()) {
                    colorX = event.getX();
                }
                if (event.getY() >= 0 && event.getY() < getHeight()) {
                    colorY = event.getY();
                }
                if (gradientColor != null) {
                    currentColor = gradientColor.getPixel((int) colorX, (int) colorY);
                }
                invalidate();
                if (colorPickerChanged != null)
                    colorPickerChanged.onColorChanged(currentColor);
                break;
            case MotionEvent.ACTION_UP:
                if (colorPickerChanged != null)
                    colorPickerChanged.onStopTrackingTouch();
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The copy is taken only once; later changes in size or content are not picked up because
        // the bitmap is never replaced.
        if (gradientColor == null)
            gradientColor = Bitmap.createBitmap(getDrawingCache());
        canvas.drawCircle(colorX, colorY, 10, paintBlack);
        canvas.drawCircle(colorX, colorY, 15, paintWhite);
    }

}
