package com.galsario.remote.xpad.bar;

/**
 * Profile bar icon listener
 */
public interface ProfileBarIcon$OnPositionUpdateListener {
    /**
     * (x, y) is the wanted icon centre in positionView coordinates. (-1, -1) means the top-left
     * corner.
     */
    public void onPositionUpdate(int x, int y);
}
