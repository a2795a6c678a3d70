// Stand-in for the library's timeline of a live stream.
package c.d.a.a;

public class W
{
    /**
     * Returns the window unfilled; the library's timeline fills it first.
     */
    public b_2 a(int windowIndex, b_2 window)
    {
        return window;
    }

    public a_2 a(Object periodUid, a_2 period)
    {
        return period;
    }

    public static class a_2
    {
        public long c_4 = -9223372036854775807L;

        public long a(int adGroupIndex)
        {
            throw new IndexOutOfBoundsException("A live stream has no ad groups.");
        }
    }

    public static class b_2
    {
        public long b()
        {
            return -9223372036854775807L;
        }
    }
}
