// Stand-in for the radio station's stream server on 127.0.0.1: 16 s of silence at 8 kbit/s before
// each title's block StreamTitle='<title>';, then the end; proxy() points the JVM's HTTP at it.
package fm.svobodnoe;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Answers every request the same way, reading its headers only to discard them, unlike a real ICY
 * server, which interleaves metadata only when asked; a 20-byte title block sends length byte 2
 * and is zero-padded to 32.
 */
public class StreamServer implements Closeable
{
    private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final String[] titles;

    public StreamServer(String... titles) throws IOException
    {
        this.titles = titles;
        new Thread(this::serve).start();
    }

    public StreamServer proxy()
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        return this;
    }

    private void serve()
    {
        while (!socket.isClosed())
        {
            try (Socket client = socket.accept())
            {
                new BufferedReader(new InputStreamReader(client.getInputStream())).lines().takeWhile(line -> !line.isEmpty()).count();
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nicy-br: 8\r\nicy-metaint: 16000\r\n\r\n").getBytes());
                for (String title : titles)
                {
                    out.write(new byte[16000]);
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    out.write((text.length + 15) / 16);
                    out.write(Arrays.copyOf(text, (text.length + 15) / 16 * 16));
                }
            }
            catch (Exception e)
            {
                // The server was closed, or the client went away.
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        socket.close();
    }
}
