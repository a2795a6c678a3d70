// Stand-in for the library's data source factory: HTTP asking for ICY metadata.
package c.d.a.a.n;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class r
{
    private final String userAgent;

    public r(Context context, String userAgent)
    {
        this.userAgent = userAgent;
    }

    public HttpURLConnection a(Uri uri) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Icy-MetaData", "1");
        return connection;
    }
}
