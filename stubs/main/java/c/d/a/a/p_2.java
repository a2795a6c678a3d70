// Stand-in for the library's time constants: b turns microseconds into milliseconds.
package c.d.a.a;

public final class p_2
{
    public static long b(long timeUs)
    {
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }
}
