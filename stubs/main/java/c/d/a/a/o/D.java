// Stand-in for the library's utilities.
package c.d.a.a.o;

import android.os.Build;
import android.os.Looper;

import java.util.Objects;

/**
 * Static helpers: the SDK level, the current thread's looper or the main one, and null-safe
 * equality.
 */
public final class D
{
    public static final int a_5 = Build.VERSION.SDK_INT;

    public static Looper a()
    {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    public static boolean a(Object first, Object second)
    {
        return Objects.equals(first, second);
    }
}
