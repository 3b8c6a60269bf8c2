/*
 * A bare View whose only job is to turn each onSizeChanged call into message 103 on the owner's
 * handler. It packs the new and old width and height into a Bundle under the keys w, h, oldw and
 * oldh.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

class WindowSizeObserverView extends View {
    final WindowSizeObserver owner;

    public WindowSizeObserverView(WindowSizeObserver windowSizeObserver, Context context) {
        super(context);
        owner = windowSizeObserver;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (WindowSizeObserver.LOG.vable()) {
            WindowSizeObserver.LOG.v("WindowSizeObserver::ObserverView::onSizeChanged" +
                    " w:" + w +
                    " h:" + h +
                    " oldw:" + oldw +
                    " oldh:" + oldh);
        }

        if (Build.VERSION.SDK_INT == 12) {
            // on API 12 the reported height is extended by 48 for these widths
            if (w == 1280) h += 48;
            if (w == 800) h += 48;
        }

        Bundle data = new Bundle();
        data.putInt("w", w);
        data.putInt("oldw", oldw);
        data.putInt("h", h);
        data.putInt("oldh", oldh);

        // obtainMessage reuses the handler's message pool; the size travels in the Bundle, not in
        // the arg fields.
        Message msg = owner.handler.obtainMessage(103);
        msg.setData(data);
        owner.handler.sendMessage(msg);
    }
}
