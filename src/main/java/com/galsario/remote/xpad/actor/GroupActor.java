/*
 * Fans one input out to several child actors, pressing them in array order and releasing them in
 * reverse order.
 */
package com.galsario.remote.xpad.actor;

public class GroupActor extends AbstractActor {

    final AbstractActor[] children;

    public GroupActor(AbstractActor[] children) {
        this.children = children;
    }
    
    /**
     * Object parameters stop here; only float parameters reach the children.
     */
    @Override
    public void setObjectParam(int idx, Object value) {
        // nothing
    }

    @Override
    public void setFloatParam(int idx, float value) {
        for (AbstractActor child : children) {
            child.setFloatParam(idx, value);
        }
    }

    @Override
    public void press() {
        for (int i = 0; i < children.length; i++) {
            children[i].press();
        }
    }

    /**
     * Children A, B, C release as C, B, A, so the first child pressed is the last released.
     */
    @Override
    public void release() {
        for (int i = children.length - 1; i >= 0; i-- ) {
            children[i].release();
        }
    }
}
