// Stand-in for the library's notification manager.
package b.e.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class k
{
    public final Context f;
    public final NotificationManager g;

    public k(Context context)
    {
        f = context;
        g = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts straight to the system; the library queues this task for side-channel listeners.
     */
    public void a(a_2 task)
    {
        g.notify(task.tag, task.id, task.notification);
    }

    public static class a_2
    {
        private final int id;
        private final String tag;
        private final Notification notification;

        public a_2(String packageName, int id, String tag, Notification notification)
        {
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }
}
