// Stand-in for the library's simple player.
package c.d.a.a;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import c.d.a.a.a.a_2;
import c.d.a.a.b.l;
import c.d.a.a.b.o;
import c.d.a.a.h.g;
import c.d.a.a.j.t;
import c.d.a.a.j.w;
import c.d.a.a.n.f;
import c.d.a.a.o.v;

import java.util.concurrent.CopyOnWriteArraySet;

public class U
{
    public final P[] b;
    public final x c_4;
    public SurfaceHolder.Callback e;
    public final CopyOnWriteArraySet<a_2> g = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<g> i = new CopyOnWriteArraySet<>();
    public final f l_3;
    public final a_2 m_2;
    public final o n;
    public Surface o;
    public boolean p;
    public SurfaceHolder q;
    public TextureView r;
    public l v;
    public t x;
    public v z;
    public boolean A;

    /**
     * The track selector, load control and DRM manager are ignored here; the library's player
     * builds its internals from them.
     */
    public U(Context context, s renderersFactory, c.d.a.a.l.f trackSelector, q loadControl, Object drmSessionManager,
            f bandwidthMeter, a_2.a_3 analyticsCollectorFactory, Looper looper)
    {
        b = renderersFactory.a();
        c_4 = new x(looper, i);
        l_3 = bandwidthMeter;
        m_2 = analyticsCollectorFactory.a();
        g.add(m_2);
        ((c.d.a.a.n.p)bandwidthMeter).h.add(m_2);
        n = new o(context);
    }

    public void m()
    {
        if (Looper.myLooper() != c_4.looper) c.d.a.a.o.m.d("SimpleExoPlayer", "Player is accessed on the wrong thread.");
    }

    public boolean f()
    {
        return c_4.playWhenReady;
    }

    public int a()
    {
        return c_4.state;
    }

    public int h()
    {
        return c_4.h();
    }

    public void a(boolean playWhenReady, int playerCommand)
    {
        c_4.setPlayWhenReady(playWhenReady && playerCommand != -1);
    }

    public void c(boolean playWhenReady)
    {
        m();
        a(playWhenReady, a() == 1 ? (playWhenReady ? 1 : -1) : n.c(playWhenReady));
    }

    /**
     * The window index is ignored; the library seeks inside that window.
     */
    public void a(int windowIndex, long positionMs)
    {
        m();
        c_4.seekTo(positionMs);
    }

    public void a(t mediaSource, boolean resetPosition, boolean resetState)
    {
        m();
        x = mediaSource;
        ((c.d.a.a.j.l)mediaSource).listeners.add(m_2);
        c_4.prepare((w)mediaSource);
    }
}
