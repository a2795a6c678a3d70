package radio.core.util;

import android.content.Context;
import android.util.Log;

public class Logger
{
    private static final String TAG = "Radio";

    public static void debug()
    {
        Log.d(TAG, new Throwable().getStackTrace()[1].toString());
    }

    public static void error(Throwable e)
    {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    // There is no crash-report service: the report goes to the log.
    public static void report(Throwable e, Context context)
    {
        Log.e(TAG, "Report from " + context.getPackageName(), e);
    }
}
