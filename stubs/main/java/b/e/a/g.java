// Stand-in for the library's notification builder, built by the framework's.
package b.e.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class g
{
    public final Notification N = new Notification();
    public int D;
    public int J;
    public PendingIntent f;
    public RemoteViews F;
    public int l;

    private final Context context;
    private String channelId;

    public g(Context context, String channelId)
    {
        this.context = context;
        this.channelId = channelId;
    }

    public g c(String channelId)
    {
        this.channelId = channelId;
        return this;
    }

    /**
     * Copies only these seven settings into the notification; the library's build carries over
     * every field that was set.
     */
    public Notification a()
    {
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(N.icon).setVisibility(D)
                .setContentIntent(f).setContent(F).setPriority(l);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId(channelId).setBadgeIconType(J);
        return builder.build();
    }
}
