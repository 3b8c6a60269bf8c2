/*
 * Runs an action on a GLSurfaceViewBridge's GL thread and lets the calling thread block until it
 * has finished. queue clears done and posts the task, run executes the action and then sets done
 * and notifies, and await waits on the same monitor.
 */
package com.galsario.remote.graphics;

public abstract class GlSurfaceTask implements Runnable {
	final GLSurfaceViewBridge bridge;
	private boolean done;

	public GlSurfaceTask(GLSurfaceViewBridge surfaceView) {
		bridge = surfaceView;
		done = false;
	}

	@Override
	public void run() {
		execute();
		synchronized (this) {
			done = true;
			notify();
		}
	}

	public void queue() {
		done = false;
		bridge.queueEvent(this);
	}

	public synchronized void await() {
		// Interrupts are swallowed, so waiting ends only once done is set.
		while (!done) {
			/*
			 * Wait for Runnable to complete
			 */
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
	}

	protected abstract void execute();
}
