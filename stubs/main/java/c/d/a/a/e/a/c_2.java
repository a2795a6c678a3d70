// Stand-in for the library's media session connector.
package c.d.a.a.e.a;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import c.d.a.a.U;
import c.d.a.a.n_2;

public class c_2 implements n_2.b_2
{
    private final MediaSessionCompat mediaSession;
    private final n_2.a_2 holder = new n_2.a_2(this);
    private U player;

    public c_2(MediaSessionCompat mediaSession)
    {
        this.mediaSession = mediaSession;
    }

    /**
     * Ignores the preparer and the custom actions; the session handles only play and pause.
     */
    public void a(U player, Object playbackPreparer, b_2... customActionProviders)
    {
        if (this.player != null) this.player.c_4.g.remove(holder);
        this.player = player;
        if (player == null)
        {
            mediaSession.setCallback(null);
            return;
        }
        player.c_4.g.addIfAbsent(holder);
        mediaSession.setCallback(new MediaSessionCompat.Callback()
        {
            @Override
            public void onPlay()
            {
                player.c(true);
            }

            @Override
            public void onPause()
            {
                player.c(false);
            }
        });
        a(player.f(), player.a());
    }

    @Override
    public void a(boolean playWhenReady, int playbackState)
    {
        // Reports playing or paused only; the library also reports buffering, error and other
        // states.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build());
    }

    public interface b_2
    {
    }
}
