/*
 * Builds one ColorMatrixColorFilter that applies brightness, contrast, saturation and a tint
 * colour together. Saturation sets the base matrix; contrast scales every entry of the red, green
 * and blue rows, brightness adds to their offsets, and each tint channel scales only the diagonal
 * entry of its row.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {
    /**
     * Negative contrast or saturation moves the factor by 0.0078740157 per unit and positive by
     * 0.070866142, so -100 gives about 0.213 and +100 gives about 8.087; input ranges are not
     * checked.
     */
    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hueValue) {
        // map contrast and saturation to scale factors around 1.0
        float contrastF;
        if ( contrast < 0 )
        {
            contrastF = 1.0f + (0.01f * 0.78740157f * (float) contrast);
        }
        else if ( contrast > 0 )
        {
            contrastF = 1.0f + (0.5f * 0.141732284f * (float) contrast);
        }
        else
        {
            contrastF = 1.0f;
        }

        float finalSaturation;
        if ( saturation < 0 )
        {
            finalSaturation = 1.0f + (0.01f * 0.78740157f * (float ) saturation);
        }
        else if ( saturation > 0 )
        {
            finalSaturation = 1.0f + (0.5f * 0.141732284f * (float) saturation);
        }
        else
        {
            finalSaturation = 1.0f;
        }
        ColorMatrix cm = new ColorMatrix();
        // Dividing by 256 makes a full channel (255) give about 0.996 rather than 1, and a zero
        // channel removes that colour's own contribution while the saturation mixing from the
        // other channels stays.
        float redHue = (float) Color.red( hueValue ) / 256.0f;
        float greenHue = (float) Color.green( hueValue ) / 256.0f;
        float blueHue = (float) Color.blue( hueValue ) / 256.0f;
        cm.setSaturation(finalSaturation);
        float[] mat = cm.getArray();
        // The offset column adds brightness × 2 to the scaled saturation offset, so brightness 10
        // adds 20 to red, green and blue; the alpha row is copied unchanged.
        cm.set( new float[] {
                contrastF * mat[0] * redHue, contrastF * mat[1], contrastF * mat[2], contrastF * mat[3], brightness * 2 + contrastF * mat[4],
                contrastF * mat[5], contrastF * mat[6] * greenHue, contrastF * mat[7], contrastF * mat[8], brightness * 2 + contrastF * mat[9],
                contrastF * mat[10], contrastF * mat[11], contrastF * mat[12] * blueHue, contrastF * mat[13], brightness * 2 + contrastF * mat[14],
                mat[15], mat[16], mat[17], mat[18], mat[19]
        } );
        return new ColorMatrixColorFilter(cm);
    }
}
