// Stand-in for the library's analytics collector.
package c.d.a.a.a;

import java.util.concurrent.CopyOnWriteArraySet;

public class a_2
{
    public final CopyOnWriteArraySet<b_2> a_5 = new CopyOnWriteArraySet<>();

    /**
     * Returns an empty event time; the library fills one from the player.
     */
    public b_2.a_2 e()
    {
        return new b_2.a_2();
    }

    public static class a_3
    {
        public a_2 a()
        {
            return new a_2();
        }
    }
}
