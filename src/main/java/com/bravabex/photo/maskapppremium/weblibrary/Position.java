/*
 * Holds one integer position, set on construction and changeable later.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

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
