// Stand-in for the library's core player; states: 1 idle, 2 buffering, 3 ready.
package c.d.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import c.d.a.a.h.b_2;
import c.d.a.a.h.g;
import c.d.a.a.j.t;
import c.d.a.a.j.w;
import c.d.a.a.o.m;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simulated player: position is extrapolated from the elapsed-realtime clock since the last seek
 * while playing and ready, capped at the buffered end, rather than read from renderers as a real
 * player does; source callbacks are posted to the looper and dropped once m() has released it, and
 * h() always gives 0.
 */
public class x
{
    public final a_2 e = new a_2();
    public final CopyOnWriteArrayList<n_2.a_2> g = new CopyOnWriteArrayList<>();
    public final W.a_2 h = new W.a_2();
    public final W.b_2 a_5 = new W.b_2();
    public boolean q;
    public final J t = new J();
    public long w;

    public final Looper looper;
    public boolean playWhenReady;
    public int state = 1;

    private final Handler handler;
    private final Set<g> metadataOutputs;
    private w source;
    private boolean released;
    private long positionMs;
    private long positionTimeMs;

    public x(Looper looper, Set<g> metadataOutputs)
    {
        this.looper = looper;
        this.metadataOutputs = metadataOutputs;
        handler = new Handler(looper);
    }

    public N a(P target)
    {
        return new N(target);
    }

    public boolean d()
    {
        return t.d.a();
    }

    public boolean n()
    {
        return t.b == null;
    }

    public int h()
    {
        return 0;
    }

    public long getDuration()
    {
        return t.b.a(h(), a_5).b();
    }

    public long a(t.a_2 periodId, long positionUs)
    {
        return p_2.b(positionUs);
    }

    public long getCurrentPosition()
    {
        if (n()) return w;
        long sinceMs = playWhenReady && state == 3 ? SystemClock.elapsedRealtime() - positionTimeMs : 0;
        return Math.min(positionMs + sinceMs, p_2.b(t.l));
    }

    public void seekTo(long positionMs)
    {
        this.positionMs = positionMs == -9223372036854775807L ? p_2.b(t.l) : positionMs;
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    public void setPlayWhenReady(boolean playWhenReady)
    {
        update(playWhenReady, state);
    }

    private void update(boolean playWhenReady, int state)
    {
        if (playWhenReady == this.playWhenReady && state == this.state) return;
        seekTo(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        this.state = state;
        for (n_2.a_2 holder : g) holder.listener.a(playWhenReady, state);
    }

    public void prepare(w source)
    {
        this.source = source;
        t.b = new W();
        update(playWhenReady, 2);
        source.load(this);
    }

    public void m()
    {
        released = true;
        if (source != null) source.release();
    }

    public void loaded(long bufferedUs)
    {
        onLooper(() ->
        {
            t.l = bufferedUs;
            update(playWhenReady, 3);
        });
    }

    public void metadata(b_2 metadata)
    {
        onLooper(() ->
        {
            for (g output : metadataOutputs) output.a(metadata);
        });
    }

    public void failed(Exception error)
    {
        m.d("ExoPlayerImpl", "Loading failed: " + error);
        onLooper(() -> update(playWhenReady, 1));
    }

    private void onLooper(Runnable event)
    {
        handler.post(() ->
        {
            if (!released) event.run();
        });
    }

    public static class a_2
    {
        public boolean foregroundMode;

        public void c(boolean foregroundMode)
        {
            this.foregroundMode = foregroundMode;
        }
    }
}
