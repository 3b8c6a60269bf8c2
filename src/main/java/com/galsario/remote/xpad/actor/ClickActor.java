/*
 * Turns a press into a full click on the wrapped actor and ignores the release that follows.
 */
package com.galsario.remote.xpad.actor;

public class ClickActor extends DelegatingActor {

    public ClickActor(AbstractActor delegate) {
        super(delegate);
    }
    
    @Override
    public void press() {
        super.press();
        super.release();
    }
    
    @Override
    public void release() {
        // nothing
    }

}
