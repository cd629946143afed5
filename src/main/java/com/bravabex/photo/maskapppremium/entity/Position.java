/*
 * Wraps one mutable int so a position can be updated through a shared reference.
 */
package com.bravabex.photo.maskapppremium.entity;

public class Position {
    private int pos;

    public Position(int val) {
        pos=val;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
