/*
 * Forwards press, release and both parameter setters to a wrapped actor, so subclasses can change
 * only the timing. setPosition is not overridden and stays the inherited no-op.
 */
package com.galsario.remote.xpad.actor;

public class DelegatingActor extends AbstractActor {

    final AbstractActor delegate;

    public DelegatingActor(AbstractActor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setFloatParam(int idx, float value) {
        delegate.setFloatParam(idx, value);
    }
    
    @Override
    public void setObjectParam(int idx, Object value) {
        delegate.setObjectParam(idx, value);
    }
    
    @Override
    public void press() {
      delegate.press();
    }
    
    @Override
    public void release() {
      delegate.release();
    }

}
