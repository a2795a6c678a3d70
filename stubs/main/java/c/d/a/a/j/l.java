// Stand-in for the library's base media source.
package c.d.a.a.j;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class l implements t
{
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

    public void a(c.d.a.a.a.a_2 listener)
    {
        listeners.remove(listener);
    }
}
