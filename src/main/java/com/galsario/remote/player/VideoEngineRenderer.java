/*
 * Shows the remote desktop by handing an Android Surface to a video engine created inside a bound
 * media service. Construction binds the service. On connection, an engine is built from a
 * descriptor opened by VideoRenderOOP plus the callback stub, any existing surface is given to it,
 * and a new SurfaceView is placed in the target view. The SurfaceView's holder callbacks then pass
 * the surface and its size to the engine, while a disconnect removes the view, closes the renderer
 * and binds again. The engine and surface fields are accessed under this object's lock.
 */
package com.galsario.remote.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.media.IMediaService;
import com.galsario.remote.media.MediaService;
import com.galsario.remote.media.MediaServiceStub;
import com.galsario.remote.media.video.IVideoEngine;
import com.galsario.remote.media.video.VideoEngineCallbackStub;
import com.galsario.remote.player.support.VideoRenderOOP;

import java.io.IOException;

public class VideoEngineRenderer implements ServiceConnection, SurfaceHolder.Callback, IDesktopRenderer {

    private final Context context;

    private IVideoEngine videoEngine;

    private Surface surface;

    private ViewGroup targetView;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Stays null until the service connects, so a setTargetView before then only records the
     * parent and params.
     */
    SurfaceView surfaceView;

    private final VideoRenderOOP videoRenderer;

    private IDesktopRenderer.Callback callback;

    private float zoomX;
    private float zoomY;
    private float zoomScale;

    /**
     * Handed to the engine when it is created; both notifications are ignored here.
     */
    private final VideoEngineCallbackStub listener = new VideoEngineCallbackStub() {
        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onFrame(long time) {
        }
    };

    public VideoEngineRenderer(Context context, SessionContext session) {
        this.context = context;
        videoRenderer = new VideoRenderOOP(session);

        // Binding starts at construction, so the connection may arrive before setTargetView or
        // setCallback are called.
        bindMediaService(context);
    }

    private void bindMediaService(Context context) {
        final Intent serviceIntent = new Intent(context, MediaService.class);
        // BIND_AUTO_CREATE starts the service if needed. A false result means no binding was made,
        // and that is treated as fatal.
        if (!context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT)) {
            throw new AssertionError("unable to start media service");
        }
    }

    @Override
    public void setZoom(float zx, float zy, float zs) {
        // The engine reference is read under the lock because the connection callbacks swap it. A
        // RemoteException just drops this update, and the three values are stored in the fields
        // either way.
        synchronized (this) {
            if (videoEngine != null) {
                try {
                    videoEngine.setColorAdjust(zx, zy, zs);
                } catch (RemoteException ignored) {
                }
            }
        }
        zoomX = zx;
        zoomY = zy;
        zoomScale = zs;
    }

    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean resume() {
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        final IMediaService mediaService = MediaServiceStub.asInterface(service);
        // If no engine can be created, the service is told to die and no view is attached.
        final IVideoEngine engine = createVideoEngine(mediaService);
        if (engine == null) {
            releaseService(mediaService);
            return;
        }

        synchronized (this) {
            videoEngine = engine;
            // attachSurface only acts if a surface already exists, which covers a surface that
            // came up before the engine.
            attachSurface();
        }

        // A new SurfaceView is made for each connection. attachView removes any previous one and
        // stores this one in the field.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);

        attachView(targetView, surfaceView, layoutParams);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A null view removes the current SurfaceView but keeps the parent and params, so the next
        // connection adds its view in the same place.
        attachView(targetView, null, layoutParams);

        videoRenderer.close();

        synchronized (this) {
            videoEngine = null;
        }

        // Rebinds at once so a restarted service brings a new onServiceConnected.
        bindMediaService(context);
    }

    private IVideoEngine createVideoEngine(IMediaService mediaService) {
        IVideoEngine engine = null;

        // The local descriptor is closed after createEngine whether or not that call succeeded. A
        // RemoteException leaves engine null.
        final ParcelFileDescriptor parcelFileDescriptor = videoRenderer.openDescriptor();
        try {
            engine = mediaService.createEngine(0, 0, parcelFileDescriptor, listener);
        } catch (RemoteException ignored) {
        } finally {
            try {
                parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
        }

        return engine;
    }

    private void releaseService(IMediaService service) {
        try {
            service.kill();
        } catch (RemoteException ignored) {
        }
    }

    private void attachSurface() {
        // Both the engine and the surface must be present, so whichever arrives last triggers the
        // hand-off.
        if (videoEngine == null || surface == null) return;
        try {
            videoEngine.setSurface(surface);
        } catch (RemoteException ignored) {
        }
    }

    private void detachSurface() {
        if (videoEngine == null) return;
        try {
            videoEngine.resetSurface();
        } catch (RemoteException ignored) {
        }
    }


    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        attachSurface();
    }

    @Override
    public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (videoEngine != null) {
            try {
                videoEngine.setSize(width, height);
            } catch (RemoteException ignored) {
            }
        }

        // callback has no null check, so setCallback must precede the first layout of the surface.
        callback.onViewSizeChanged(width, height);
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is cleared before the engine is told to drop it, so a later connection will
        // not hand over a destroyed surface.
        surface = null;
        detachSurface();
    }

    @Override
    public void setCallback(IDesktopRenderer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTargetView(ViewGroup view, ViewGroup.LayoutParams params) {
        attachView(view, surfaceView, params);
    }


    private void attachView(ViewGroup group, SurfaceView view, ViewGroup.LayoutParams params) {
        // Removes the current view from the current parent, then records the new parent, view and
        // params. The add happens only when both parent and view are non-null, and the view goes
        // in at index 0.
        if (targetView != null && surfaceView != null) targetView.removeView(surfaceView);
        targetView = group;
        surfaceView = view;
        layoutParams = params;
        if (targetView != null && surfaceView != null)
            targetView.addView(surfaceView, 0, layoutParams);
    }
}
