/*
 * Shows a half-transparent line of session statistics at the top left of a parent layout and
 * refreshes it about once a second. It does this by posting itself to the TextView's message
 * queue. attach() builds the view and queues the first run five seconds later. Each run() pulls
 * native counters into one reused BenchmarkBean, formats them together with the decoder and
 * renderer types from the VideoMode, and reposts itself. stop() only sets a flag, so the next
 * queued run returns without reposting. The scheduled flag keeps attach() from starting a second
 * chain while one is still pending.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.SessionContext;
import com.galsario.remote.VideoMode;
import com.galsario.remote.bean.BenchmarkBean;

public class BenchmarkOverlay implements Runnable {
    private static final int UPDATE_INTERVAL_MS = 1000;

    private TextView textView;
    /**
     * Equals 1.0 seconds, and it is added once per update, so the displayed time counts refresh
     * ticks rather than measured wall time.
     */
    private double tickSeconds = UPDATE_INTERVAL_MS / 1000.0;
    private double elapsedSeconds = 0.0;

    private boolean stopped = true;
    private boolean scheduled = false;

    private VideoMode sessionContext;
    private final BenchmarkBean benchmark = new BenchmarkBean();
    private String connType;
    private StringBuffer statsText;

    public void attach(Context context, VideoMode sessionContext, ViewGroup parent) {
        // create a text view for the overlay
        textView = new TextView(context);
        // An alpha of 0x80 gives a roughly half-opaque black background behind the white text.
        textView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        textView.setTextColor(Color.WHITE);
        textView.setPadding(2, 2, 2, 2);

        this.sessionContext = sessionContext;

        // add the overlay to the topleft
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parent.addView(textView, layoutParams);

        stopped = false;

        // give the overlay some time to startup before the first schedule
        if (!scheduled) {
            // schedule() sets scheduled, so a repeated attach() before this first run fires does
            // not queue another run.
            this.schedule(5000);
        }
    }

    public void stop() {
        stopped = true;
    }

    private void schedule(int delay) {
        textView.postDelayed(this, delay);
        scheduled = true;
    }

    @Override
    public void run() {
        // scheduled is cleared before the stop check, so a later attach() can start a new chain
        // after the overlay was stopped.
        scheduled = false;
        if (stopped) return;

        JNILib.nativeGetBenchmark(benchmark, UPDATE_INTERVAL_MS);

        if (textView != null) {
            elapsedSeconds += tickSeconds;

            // Connection codes 1, 6 and 8 map to labels, and any other code falls back to "LAN".
            switch (benchmark.m_conn_type) {
                case 1:
                    connType = "LAN";
                    break;
                case 6:
                    connType = "RELAY";
                    break;
                case 8:
                    connType = "LANS";
                    break;
                default:
                    connType = "LAN";
                    break;
            }


            statsText = new StringBuffer();
            // Example: an elapsed time of 125.0 s shows as Time[2:05], and an m_cpu of 0.253 is
            // scaled by 100 to show CPU:25.3%.
            statsText.append(String.format("Time[%d:%02d] CPU:%.1f%% ", (int) (elapsedSeconds / 60), (int) (elapsedSeconds % 60), benchmark.m_cpu * 100));
            statsText.append(String.format("Fps:%02d(%02d<%02d>%02d) ", benchmark.m_fps, benchmark.m_fps_min, benchmark.m_fps_avg, benchmark.m_fps_max));
            // Each rate is shifted right by 7, which divides it by 128 before the kb suffix; for
            // example, 256000 shows as 2000.
            statsText.append(String.format("Bps:%02d(%02d<%02d>%02d)kb ", (benchmark.m_bps >> 7), (benchmark.m_bps_min >> 7), (benchmark.m_bps_avg >> 7), (benchmark.m_bps_max >> 7)));
            statsText.append(String.format("Rtt:%02d(%02d<%02d>%02d) ", benchmark.m_rtt, (benchmark.m_rtt_min), (benchmark.m_rtt_avg), (benchmark.m_rtt_max)));
            statsText.append(String.format("Ping:%02d(%02d<%02d>%02d) ", benchmark.m_ping, benchmark.m_ping_min, benchmark.m_ping_avg, benchmark.m_ping_max));
            statsText.append(String.format("BW:%04d ", benchmark.m_bandwidth));

            // add stats for decoder
            statsText.append(String.format("Decoder:%s%s ", benchmark.m_opt_dual_decode?"Dual":"Single", SessionContext.toDecoderTypeString(sessionContext.decoderType)));

            // add stats for renderer
            statsText.append(String.format("Render:%s ", SessionContext.toRenderTypeString(sessionContext.renderType)));

            statsText.append(String.format("%s", connType));

            textView.setText(statsText.toString());
        }

        // This reposts unconditionally, so the chain ends only when a later run sees stopped set.
        this.schedule(UPDATE_INTERVAL_MS);
    }
}
