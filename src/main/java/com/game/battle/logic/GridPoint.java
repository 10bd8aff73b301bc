/*
 * A mutable pair of ints that starts at (0, 0); the chapter and stage accessors read and write the
 * same x and y fields, so both views always agree.
 */
package com.game.battle.logic;

public class GridPoint {
	private int x;
	private int y;
    public GridPoint(){
    	setX(0);
    	setY(0);
    	
    }
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	// x is the chapter (map), y the stage.
	public int getChapter() { return getX(); }
	public int getStage() { return getY(); }
	public void setChapter(int chapter) { setX(chapter); }
	public void setStage(int stage) { setY(stage); }
}
