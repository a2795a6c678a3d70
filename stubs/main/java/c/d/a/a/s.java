// Stand-in for the library's renderers factory: one audio renderer.
package c.d.a.a;

import android.content.Context;

public class s
{
    public s(Context context)
    {
    }

    public P[] a()
    {
        return new P[] { new o_2(1) };
    }
}
