/*
 * Reads the service's player and playing flag through RadioService's static accessors and calls
 * c(false) only when a player exists and playback is on. A broadcast before the player is built,
 * or while paused, does nothing.
 */
package radio.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.d.a.a.U;

import fm.svobodnoe.RadioService;

// Pauses playback when the headphones are unplugged.
public class NoisyReceiver extends BroadcastReceiver
{
    private final RadioService service;

    public NoisyReceiver(RadioService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        U player = RadioService.getPlayer(service);
        if (player != null && RadioService.getPlayingState(service))
        {
            player.c(false);
        }
    }
}
