// Stand-in for the library's analytics listener and its event time.
package c.d.a.a.a;

import c.d.a.a.b.l;

public interface b_2
{
    void a(a_2 eventTime, l audioAttributes);

    class a_2
    {
    }
}
