// Stand-in for the library's audio attributes: b the content type, c the flags, d the usage.
package c.d.a.a.b;

public final class l
{
    public final int b;
    public final int c;
    public final int d;

    public l(int contentType, int flags, int usage, Object platformAttributes)
    {
        b = contentType;
        c = flags;
        d = usage;
    }
}
