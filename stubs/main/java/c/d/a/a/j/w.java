// Stand-in for the library's media source: loads a stream over HTTP and cuts out its ICY metadata.
package c.d.a.a.j;

import android.net.Uri;

import c.d.a.a.f.e_2;
import c.d.a.a.h.b_2;
import c.d.a.a.n.r;
import c.d.a.a.n.u;
import c.d.a.a.x;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class w extends l
{
    private static final Pattern TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private final Uri uri;
    private final r dataSourceFactory;
    private volatile HttpURLConnection connection;
    private volatile boolean released;

    /**
     * Keeps only the URI and the data source factory; the library also uses the extractors, the
     * error policy and the other arguments.
     */
    public w(Uri uri, r dataSourceFactory, e_2 extractorsFactory, u loadErrorHandlingPolicy, String customCacheKey,
            int continueLoadingCheckIntervalBytes, Object tag)
    {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void load(x player)
    {
        new Thread(() ->
        {
            try
            {
                connection = dataSourceFactory.a(uri);
                int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
                int bitrate = connection.getHeaderFieldInt("icy-br", 0);
                DataInputStream in = new DataInputStream(connection.getInputStream());
                byte[] audio = new byte[4096];
                long bytes = 0;
                int untilMetadata = metaInt;
                int count;
                // Only counts bytes and splits off ICY blocks; the library extracts audio samples
                // and retries failed loads by its error policy.
                while (!released && (count = in.read(audio, 0, metaInt > 0 ? Math.min(audio.length, untilMetadata) : audio.length)) >= 0)
                {
                    bytes += count;
                    player.loaded(bitrate > 0 ? bytes * 8000 / bitrate : 0);
                    untilMetadata -= count;
                    if (metaInt > 0 && untilMetadata == 0)
                    {
                        byte[] block = new byte[in.readUnsignedByte() * 16];
                        in.readFully(block);
                        untilMetadata = metaInt;
                        if (block.length > 0) player.metadata(metadata(new String(block, StandardCharsets.UTF_8)));
                    }
                }
            }
            catch (IOException e)
            {
                if (!released) player.failed(e);
            }
        }).start();
    }

    private static b_2 metadata(String block)
    {
        Matcher title = TITLE.matcher(block);
        return new b_2(new b_2.a_2(title.find() ? title.group(1) : null));
    }

    public void release()
    {
        released = true;
        if (connection != null) connection.disconnect();
    }
}
