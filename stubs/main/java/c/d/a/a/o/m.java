// Stand-in for the library's log.
package c.d.a.a.o;

import android.util.Log;

public final class m
{
    public static void d(String tag, String message)
    {
        Log.w(tag, message);
    }
}
