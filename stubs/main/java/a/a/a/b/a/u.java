// Stand-in for the library's assertions, and the app's one bandwidth meter.
package a.a.a.b.a;

import android.content.Context;

import c.d.a.a.n.f;
import c.d.a.a.n.p;

public final class u
{
    private static p bandwidthMeter;

    /**
     * Returns nothing, unlike the library's check, which returns the reference it was given.
     */
    public static void a(Object reference)
    {
        if (reference == null) throw new NullPointerException();
    }

    public static void c(boolean expression)
    {
        if (!expression) throw new IllegalStateException();
    }

    public static void a(boolean expression, String message)
    {
        if (!expression) throw new IllegalArgumentException(message);
    }

    public static synchronized f a(Context context)
    {
        if (bandwidthMeter == null) bandwidthMeter = new p();
        return bandwidthMeter;
    }
}
