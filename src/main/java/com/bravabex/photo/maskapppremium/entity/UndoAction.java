/*
 * Records one undoable edit: which kind of action it was, the index of the affected level, and
 * before (src) and after (dst) values for a transform matrix, a mask bitmap, color parameters, a
 * background tile and text attributes, plus a BitmapLevel. Fields that are never set stay null, or
 * 0 for idxLevel. Every setter except the two tile setters keeps the caller's object itself, so
 * changing that Matrix, Bitmap or attribute afterward changes the stored record too.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class UndoAction {
    public enum undo_action {undo_move,undo_color,undo_rubber_brush,undo_clone,undo_bring_back
        ,undo_bring_front,undo_add,undo_delete,undo_text,undo_tile}
    private undo_action action;
    private int idxLevel;
    private Matrix srcMatrix;
    private Matrix dstMatrix;
    private Bitmap srcMask;
    private Bitmap dstMask;
    private ColorParameter srcColorParameter;
    private ColorParameter dstColorParameter;
    private BitmapLevel bitmapLevel;
    private BackTilesItem srcTile;
    private BackTilesItem dstTile;
    /**
     * Stored by reference; a snapshot needs its own copy, for example one made with the
     * TextAttribute copy constructor, before it is passed in.
     */
    private TextAttribute srcTextAttribute;
    private TextAttribute dstTextAttribute;

    public TextAttribute getSrcTextAttribute() {
        return srcTextAttribute;
    }

    public void setSrcTextAttribute(TextAttribute srcTextAttribute) {
        this.srcTextAttribute = srcTextAttribute;
    }

    public TextAttribute getDstTextAttribute() {
        return dstTextAttribute;
    }

    public void setDstTextAttribute(TextAttribute dstTextAttribute) {
        this.dstTextAttribute = dstTextAttribute;
    }



    public BackTilesItem getSrcTile() {
        return srcTile;
    }

    public void setSrcTile(BackTilesItem srcTile) {
        // Copies through BackTilesItem's copy constructor, so later edits to the live item's type,
        // color, resource or ratio do not reach this snapshot. Its drawable, gradient and color
        // array are still shared, and a null argument throws NullPointerException.
        this.srcTile=new BackTilesItem(srcTile);
    }

    public BackTilesItem getDstTile() {
        return dstTile;
    }

    public void setDstTile(BackTilesItem dstTile) {
        // Same copying rule as setSrcTile.
        this.dstTile=new BackTilesItem(dstTile);
    }

    public BitmapLevel getBitmapLevel() {
        return bitmapLevel;
    }

    public void setBitmapLevel(BitmapLevel bitmapLevel) {
        this.bitmapLevel = bitmapLevel;
    }
    public ColorParameter getSrcColorParameter() {
        return srcColorParameter;
    }

    public void setSrcColorParameter(ColorParameter srcColorParameter) {
        this.srcColorParameter = srcColorParameter;
    }

    public ColorParameter getDstColorParameter() {
        return dstColorParameter;
    }

    public void setDstColorParameter(ColorParameter dstColorParameter) {
        this.dstColorParameter = dstColorParameter;
    }
    public Bitmap getSrcMask() {
        return srcMask;
    }

    public void setSrcMask(Bitmap mask) {
        this.srcMask = mask;
    }

    public Bitmap getDstMask() {
        return dstMask;
    }

    public void setDstMask(Bitmap mask) {
        this.dstMask = mask;
    }

    public undo_action getAction() {
        return action;
    }

    public void setAction(undo_action action) {
        this.action = action;
    }

    public Matrix getSrcMatrix() {
        return srcMatrix;
    }

    public void setSrcMatrix(Matrix srcMatrix) {
        this.srcMatrix = srcMatrix;
    }

    public Matrix getDstMatrix() {
        return dstMatrix;
    }

    public void setDstMatrix(Matrix dstMatrix) {
        this.dstMatrix = dstMatrix;
    }

    public int getIdxLevel() {
        return idxLevel;
    }

    public void setIdxLevel(int idxLevel) {
        this.idxLevel = idxLevel;
    }

    public UndoAction() {
    }
}
