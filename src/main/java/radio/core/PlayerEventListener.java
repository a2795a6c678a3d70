/*
 * Acts only when play-when-ready flips; a repeat, such as a change of playback state alone,
 * returns at once. On a flip it stores the value, then updates the service's playing flag, its
 * notification and any attached listener.
 */
package radio.core;

import c.d.a.a.n_2;

import fm.svobodnoe.RadioService;

// Keeps the service's flag, notification and listener in step with the player's play-when-ready flag.
public class PlayerEventListener implements n_2.b_2
{
    private final RadioService service;
    /**
     * Starts false, so a first callback reporting false changes nothing.
     */
    private boolean playWhenReady;

    public PlayerEventListener(RadioService service)
    {
        this.service = service;
    }

    @Override
    public void a(boolean playWhenReady, int playbackState)
    {
        if (playWhenReady == this.playWhenReady) return;
        this.playWhenReady = playWhenReady;

        RadioService.setPlayingState(service, playWhenReady);
        RadioService.refreshNotification(service, playWhenReady);

        RadioService.PlaybackListener listener = RadioService.getListener(service);
        if (listener != null) listener.onPlayingChanged(playWhenReady);
    }
}
