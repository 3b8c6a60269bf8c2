/*
 * Drives an EGL surface and context through a state machine on behalf of an IRenderer, while an
 * IRenderFactory creates and destroys the EGL objects. Each state is a RenderState object whose
 * overrides define what an operation does in that state, and assigning state switches between
 * them. In the waiting state, renderFrame creates the context on first use, makes it current and
 * reports the surface size. In the executing state it drains queued tasks and draws while
 * framesRemaining is positive. stop leads through the stopped state to released, and the
 * constructor initialises EGL on the default display.
 */
package com.galsario.remote.graphics.egl;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class RenderLoop {
	protected final EGL10 egl;
	protected final EGLDisplay display;
	protected IRenderFactory factory;
	protected IRenderer renderer;
	protected EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
	protected EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
	/**
	 * push and pop both work at the head of the list, so tasks queued before a drain run newest
	 * first.
	 */
	final LinkedList<Runnable> pendingTasks = new LinkedList<>();

	protected final RenderState idleState = new RenderState(this, State.IDLE) {
		@Override
		public boolean requestLoop() {
			// Leaving idle only switches the state; no EGL object is touched here.
			state = startingState;
			return true;
		}

		@Override
		public boolean loseSurface() {
			assert eglSurface == EGL10.EGL_NO_SURFACE;
			return false;
		}

		@Override
		public boolean stop() {
			assert eglSurface == EGL10.EGL_NO_SURFACE;
			assert eglContext == EGL10.EGL_NO_CONTEXT;
			state = releasedState;
			return true;
		}

		@Override
		public boolean queueTask(Runnable task) {
			// While idle there is no context yet, so the task runs at once on the calling thread.
			task.run();
			return false;
		}
	};
	protected final RenderState startingState = new RenderState(this, State.STARTING) {
		@Override
		public boolean releaseSurface() {
			/* nothing to do */
			return false;
		}

		@Override
		public boolean detachSurface() {
			// Dropping the surface while starting moves the loop to waiting, where a new surface
			// can be created.
			destroySurface();
			state = waitResourcesState;
			return false;
		}
	};
	protected final RenderState waitResourcesState = new RenderState(this, State.WAIT_FOR_RESOURCES) {
		@Override
		public boolean createSurface(Object window) {
			if (eglSurface != EGL10.EGL_NO_SURFACE) {
				throw new UnsupportedOperationException();
			}
			// The factory receives the current context, which may still be EGL_NO_CONTEXT,
			// together with the window.
			eglSurface = factory.createSurface(display, window, eglContext);
			if (eglSurface == EGL10.EGL_NO_SURFACE) {
				throw new UnsupportedOperationException();
			}
			// Each new surface requests three frames, which the executing state draws before
			// idling unless requestRender adds more.
			framesRemaining = 3;
			return true;
		}

		@Override
		public boolean detachSurface() {
			destroySurface();
			return false;
		}

		@Override
		public boolean renderFrame() {
			if (eglSurface != EGL10.EGL_NO_SURFACE) {
				// The context outlives surface loss, so a new context and onContextCreated happen
				// only for the first surface or after the context was lost.
				final boolean contextExists = eglContext != EGL10.EGL_NO_CONTEXT;
				if (!contextExists) {
					eglContext = factory.createContext(display, eglSurface);
					if (eglContext == EGL10.EGL_NO_CONTEXT) {
						throw new UnsupportedOperationException();
					}
				}
				if (!egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext)) {
					throw new UnsupportedOperationException();
				}
				if (!contextExists) {
					renderer.onContextCreated(egl, eglContext.getGL());
				}
				// The size is read back from EGL after eglMakeCurrent, so the renderer gets the
				// surface's actual dimensions.
				int width[] = new int[1];
				if (!egl.eglQuerySurface(display, eglSurface, EGL10.EGL_WIDTH, width)) {
					throw new AssertionError();
				}
				int height[] = new int[1];
				if (!egl.eglQuerySurface(display, eglSurface, EGL10.EGL_HEIGHT, height)) {
					throw new AssertionError();
				}
				renderer.onSurfaceChanged(width[0], height[0]);
				state = executingState;
				return true;
			}
			return false;
		}

		@Override
		public boolean stop() {
			// Without a context there is nothing on the GL side to tear down, so the loop goes
			// straight to released. With a context, the stopped state tears it down on its next
			// renderFrame.
			if (eglContext == EGL10.EGL_NO_CONTEXT) {
				destroySurface();
				state = releasedState;
			} else {
				assert eglSurface == EGL10.EGL_NO_SURFACE;
				state = stoppedState;
			}
			return true;
		}

		@Override
		public boolean queueTask(Runnable task) {
			// Tasks wait here until a later renderFrame in the executing or stopped state drains
			// them.
			pendingTasks.push(task);
			return false;
		}
	};
	protected final RenderState executingState = new RenderState(this, State.EXECUTING) {
		@Override
		public boolean detachSurface() {
			destroySurface();
			state = detachingState;
			return true;
		}

		@Override
		public boolean renderFrame() {
			// Queued tasks run before the frame is drawn.
			while (!pendingTasks.isEmpty()) {
				pendingTasks.pop().run();
			}
			boolean again;
			if (framesRemaining == 0) {
				/* no frame requested */
				again = false;
			} else {
				// Example: with framesRemaining at 3, the count goes 3→2 and 2→1, both returning
				// true, and then 1→0, which returns false.
				--framesRemaining;
				// A false result from drawFrame skips the swap but still uses up the requested
				// frame.
				if (!renderer.drawFrame()) {
					again = (framesRemaining > 0);
				} else if (egl.eglSwapBuffers(display, eglSurface)) {
					again = (framesRemaining > 0);
				} else {
					int error = egl.eglGetError();
					switch (error) {
						// On context loss the renderer detaches, the lost context is destroyed and
						// the renderer released, and the state returns to waiting, so the next
						// renderFrame builds a new context on the surface it kept.
						case EGL11.EGL_CONTEXT_LOST:
							renderer.onContextDetaching();
							egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
							factory.destroyContext(display, eglContext);
							eglContext = EGL10.EGL_NO_CONTEXT;
							renderer.release();
							state = waitResourcesState;
							again = true;
							break;
						default:
							throw new AssertionError("unexpected error: " + error);
					}
				}
			}
			return again;
		}

		@Override
		public boolean stop() {
			state = stoppedState;
			return true;
		}

		@Override
		public boolean queueTask(Runnable task) {
			pendingTasks.push(task);
			return true;
		}
	};
	protected final RenderState detachingState = new RenderState(this, State.SURFACE_DETACHING) {
	};
	protected final RenderState stoppedState = new RenderState(this, State.STOPPED) {
		@Override
		public boolean detachSurface() {
			destroySurface();
			return false;
		}

		@Override
		public boolean renderFrame() {
			while (!pendingTasks.isEmpty()) {
				pendingTasks.pop().run();
			}

			// onContextDetaching runs only if a context is current on this thread, but the context
			// is destroyed either way.
			if (egl.eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT) {
				renderer.onContextDetaching();
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
			factory.destroyContext(display, eglContext);
			eglContext = EGL10.EGL_NO_CONTEXT;
			renderer.release();
			destroySurface();
			state = releasedState;
			return true;
		}
	};
	protected final RenderState releasedState = new RenderState(this, State.STOPPED) {
	};
	protected RenderState state = idleState;
	int framesRemaining;

	protected RenderLoop() {
		egl = (EGL10)EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		final int[] version = new int[2];
		// eglInitialize fills version with the major and minor numbers, which are not used
		// afterwards.
		if (!egl.eglInitialize(display, version)) {
			throw new UnsupportedOperationException("EGL initialization failed: " + egl.eglGetError());
		}
	}

	public void setRenderer(IRenderer renderer) {
		this.renderer = renderer;
	}

	public void setRenderFactory(IRenderFactory factory) {
		this.factory = factory;
		// The factory gets this loop's EGL instance before it is asked to create anything.
		if (factory != null) {
			factory.setEgl(egl);
		}
	}

	protected void requestRender() {
		// The pending count is never lowered: 0 becomes 1, while 2 stays 2.
		if (framesRemaining == 0) {
			/* make sure at least one more frame gets rendered */
			framesRemaining = 1;
		}
	}

	private void destroySurface() {
		// Repeat calls do nothing, because the field is reset to EGL_NO_SURFACE after the first.
		if (eglSurface != EGL10.EGL_NO_SURFACE) {
			factory.destroySurface(display, eglSurface);
			eglSurface = EGL10.EGL_NO_SURFACE;
		}
	}
}
