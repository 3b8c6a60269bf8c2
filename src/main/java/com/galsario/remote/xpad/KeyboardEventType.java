/*
 * Press and release type codes for native keyboard events.
 */
package com.galsario.remote.xpad;

public class KeyboardEventType {
    public static final int DOWN = 1;
    public static final int UP = 2;
}
