// Stand-in for the library's audio focus manager; its commands: 1 play, -1 do not play.
package c.d.a.a.b;

import android.content.Context;
import android.media.AudioManager;

public class o
{
    public l d;
    public int f;

    private final AudioManager audioManager;

    public o(Context context)
    {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void a()
    {
        audioManager.abandonAudioFocus(null);
    }

    public int b()
    {
        // Requests focus with no listener, so a later focus loss never pauses playback, unlike the
        // library.
        return f == 0 || audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, f) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 1 : -1;
    }

    public int c(boolean playWhenReady)
    {
        if (playWhenReady) return b();
        a();
        return -1;
    }
}
