/*
 * Builds a color filter from brightness, contrast and saturation values and a tint color by
 * scaling and offsetting a saturation color matrix.
 */
package com.bravabex.photo.maskapppremium;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {

    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int color) {
        float scaleContrast = 1;
        if (contrast < 0) {
            // Negative and positive values use different rates: contrast -127 gives about 0, while
            // 127 gives about 10 (1 + 127 × 0.070866145).
            scaleContrast += contrast * 0.007874016F;
        }
        else if (contrast > 0) {
            scaleContrast += contrast * 0.070866145F;
        }

        // Saturation uses the same rates: 0 leaves colors unchanged, and -127 gives about 0, which
        // is a grayscale matrix.
        float scaleSaturation = 1;
        if (saturation < 0) {
            scaleSaturation += saturation * 0.007874016F;
        }
        else if (saturation > 0) {
            scaleSaturation += saturation * 0.070866145F;
        }
        ColorMatrix cm = new ColorMatrix();

        // Each tint channel becomes a factor below 1: 255 gives about 0.996 and 0 gives 0, which
        // removes that channel.
        float scaleRed = (float) (Color.red(color) / 256.0);
        float scaleGreen = (float) (Color.green(color) / 256.0);
        float scaleBlue = (float) (Color.blue(color) / 256.0);

        cm.setSaturation(scaleSaturation);

        // Row-major 4×5 matrix: indices 0–4 drive red, 5–9 green and 10–14 blue; the alpha row
        // 15–19 is left as it is. Only the diagonal takes the tint factor.
        float[] mat = cm.getArray();

        mat[0] = mat[0] * scaleContrast * scaleRed;
        mat[1] *= scaleContrast;
        mat[2] *= scaleContrast;
        mat[3] *= scaleContrast;
        // The last column is an offset added to the channel, so brightness 10 adds 20 to red,
        // green and blue.
        mat[4] = brightness * 2 + mat[4] * scaleContrast;

        mat[5] *= scaleContrast;
        mat[6] = mat[6] * scaleContrast * scaleGreen;
        mat[7] *= scaleContrast;
        mat[8] *= scaleContrast;
        mat[9] = brightness * 2 + mat[9] * scaleContrast;

        mat[10] *= scaleContrast;
        mat[11] *= scaleContrast;
        mat[12] = mat[12] * scaleContrast * scaleBlue;
        mat[13] *= scaleContrast;
        mat[14] = brightness * 2 + mat[14] * scaleContrast;

        cm.set(mat);

        return new ColorMatrixColorFilter(cm);
    }
}
