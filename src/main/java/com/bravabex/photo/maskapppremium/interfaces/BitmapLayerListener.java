package com.bravabex.photo.maskapppremium.interfaces;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bravabex.photo.maskapppremium.entity.BitmapLevel;

/**
 * Interface to handle the action of the rubber bitmap tool in the workspace, it will handle the points of the
 * start and stop to make it, and the handle of the matrix to handle the undo control.
 */
public interface BitmapLayerListener {
    /**
     * When the touch finish save the bitmap before action start.
     *
     * @param bitmap bitmap generated.
     * @param model  Model of bitmap generated.
     */
    void onBitmapStartRubber(Bitmap bitmap, BitmapLevel model);

    /**
     * When the touch finish save the bitmap after action was done.
     *
     * @param bitmap bitmap generated.
     * @param model  Model of bitmap generated.
     */
    void onBitmapStopRubber(Bitmap bitmap, BitmapLevel model);

    /**
     * When the touch start save the matrix before action.
     *
     * @param matrix matrix before the action.
     * @param model  model with the bitmap generated.
     */
    void onBitmapStartMove(Matrix matrix, BitmapLevel model);

    /**
     * When the touch finish save the matrix after the action.
     *
     * @param matrix matrix after the action.
     * @param model  model with the bitmap generated.
     */
    void onBitmapStopMove(Matrix matrix, BitmapLevel model);

}
