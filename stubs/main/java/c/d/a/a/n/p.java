// Stand-in for the library's bandwidth meter.
package c.d.a.a.n;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps no bitrate estimate, unlike the library's meter.
 */
public class p implements f
{
    public final a_2 h = new a_2();

    public static final class a_2 extends CopyOnWriteArraySet<Object>
    {
        public void a(Object listener)
        {
            remove(listener);
        }
    }
}
