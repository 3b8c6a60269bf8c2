/*
 * Holds the wrapped actor back on press and plays a full press-then-release click when the input
 * is released.
 */
package com.galsario.remote.xpad.actor;

public class ReleaseClickActor extends DelegatingActor {

    public ReleaseClickActor(AbstractActor delegate) {
        super(delegate);
    }

    @Override
    public void press() {
        // nothing
    }

    @Override
    public void release() {
        super.press();
        super.release();
    }
}
