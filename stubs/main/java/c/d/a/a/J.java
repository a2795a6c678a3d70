// Stand-in for the library's playback info; l is the buffered position in microseconds.
package c.d.a.a;

import c.d.a.a.j.t;

public class J
{
    public W b;
    public final t.a_2 d = new t.a_2();
    public final t.a_2 k = d;
    public long l;
}
