/*
 * Plays one live audio stream in an Android service that can be both started and bound, and keeps
 * a notification in step with it. onStartCommand acts on the intent's action: INIT builds the
 * player, media session, audio attributes and noisy-audio receiver while no player exists yet;
 * PLAY_PAUSE flips the shared playing flag through setPlaying; EXIT stops the service, and
 * onDestroy then tears everything down. Stream metadata arrives through a(...), is parsed into a
 * Track, passed to the registered PlaybackListener and shown in the notification.
 * updateNotification rebuilds the notification on each call and moves the service into or out of
 * the foreground by the play state it is given. Bound clients reach this instance through
 * LocalBinder.
 */
package fm.svobodnoe;

import a.a.a.b.a.u;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.media.session.MediaButtonReceiver;

import b.e.a.k;

import c.d.a.a.J;
import c.d.a.a.N;
import c.d.a.a.P;
import c.d.a.a.U;
import c.d.a.a.W;
import c.d.a.a.b.o;
import c.d.a.a.e.a.c_2;
import c.d.a.a.f.e_2;
import c.d.a.a.h.g;
import c.d.a.a.j.l;
import c.d.a.a.j.t;
import c.d.a.a.j.w;
import c.d.a.a.n.f;
import c.d.a.a.n.p;
import c.d.a.a.n.r;
import c.d.a.a.n_2;
import c.d.a.a.o.D;
import c.d.a.a.o.m;
import c.d.a.a.o.v;
import c.d.a.a.o_2;
import c.d.a.a.p_2;
import c.d.a.a.q;
import c.d.a.a.s;
import c.d.a.a.x;

import radio.core.NoisyReceiver;
import radio.core.model.Track;
import radio.core.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioService extends Service implements g
{
    /**
     * One notification id serves for posting, cancelling and startForeground, so each update
     * replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 54321;
    /**
     * Used as the channel id, as the channel's visible name and as the value passed to the
     * builder's c(...) call.
     */
    private static final String CHANNEL_ID = "RadioPlayer-v.1.0.7";
    private static final String STREAM_URL = "http://stream.example/live";

    private static final String ACTION_INIT = "INIT";
    private static final String ACTION_PLAY_PAUSE = "PLAY_PAUSE";
    private static final String ACTION_EXIT = "EXIT";

    /**
     * Returned to every bound client; its getService hands back this service instance itself.
     */
    public final IBinder binder = new LocalBinder();

    public MediaSessionCompat mediaSession;
    public c_2 mediaSessionConnector;

    public U player;
    /**
     * Last requested play state: flipped by PLAY_PAUSE, written by setPlaying and setPlayingState,
     * and mirrored in the notification's button icon.
     */
    public boolean playing = false;

    /**
     * Stays null until metadata yields an "author - song" title, and is reset to null at the start
     * of each metadata callback.
     */
    public Track track;
    public PlaybackListener listener;

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY only in the INIT branch, and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver noisyReceiver = new NoisyReceiver(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Handles new stream metadata by inspecting only the first entry of metadata.a, searching its
     * text for title="..." and splitting the quoted part into author and song. The listener is
     * called on every callback, even when track ends up null, but the notification is updated only
     * when a Track was parsed.
     */
    @Override
    public void a(c.d.a.a.h.b_2 metadata)
    {
        track = null;

        try
        {
            if (metadata.a.length > 0)
            {
                // The non-greedy group stops at the first closing quote, so title="X" url="Y"
                // yields just X.
                Pattern p = Pattern.compile("title=\"(.*?)\"");
                Matcher m = p.matcher(metadata.a[0].toString());
                if (m.find())
                {
                    String data = m.group(1);
                    if (!data.isEmpty())
                    {
                        Logger.debug();

                        // A limit of 2 splits only at the first " - ", so "A - B - C" gives author
                        // "A" and song "B - C". A title without the separator makes parsed[1]
                        // throw; the catch below logs it and track stays null.
                        String[] parsed = data.split(" - ", 2);
                        String parsedAuthor = parsed[0].trim();
                        String parsedSong = parsed[1].trim();

                        track = new Track(parsedAuthor, parsedSong);
                    }
                }
                else Logger.debug();
            }
            else Logger.debug();
        }
        catch (Exception e)
        {
            Logger.error(e);
        }

        // Sent even when track is null, so a listener can clear an earlier title.
        if (listener != null) listener.onTrackChanged(track);

        if (track != null) updateNotification(playing, track.author, track.song);
    }

    @Override
    public void onDestroy()
    {
        // Teardown order: detach the connector, deactivate and release the session, release the player,
        // then drop the receiver and the notification.
        Logger.debug();

        if (mediaSessionConnector != null) mediaSessionConnector.a(null, null, new c_2.b_2[0]);

        // Counterpart of the setActive(true) call made during INIT.
        if (mediaSession != null)
        {
            mediaSession.setActive(false);
            mediaSession.release();
        }

        // Release the player together with its surfaces and listeners
        if (player != null)
        {
            player.m();
            player.n.a();
            player.c_4.m();

            TextureView textureView = player.r;
            if (textureView != null)
            {
                // The texture listener is cleared only while it is still player.e; a listener that
                // was already replaced is left in place and only logged.
                if (textureView.getSurfaceTextureListener() != player.e)
                {
                    m.d("SimpleExoPlayer", "SurfaceTextureListener already unset or replaced.");
                }
                else
                {
                    player.r.setSurfaceTextureListener(null);
                }
                player.r = null;
            }

            SurfaceHolder surfaceHolder = player.q;
            if (surfaceHolder != null)
            {
                surfaceHolder.removeCallback(player.e);
                player.q = null;
            }

            Surface surface = player.o;
            if (surface != null)
            {
                // The surface is released only when player.p is set; otherwise the reference is
                // just dropped.
                if (player.p)
                {
                    surface.release();
                }
                player.o = null;
            }

            t mediaSource = player.x;
            if (mediaSource != null)
            {
                c.d.a.a.a.a_2 analyticsCollector = player.m_2;
                ((l) mediaSource).a(analyticsCollector);
                player.x = null;
            }

            // Runs only while player.A is set, and clears it so the step is not repeated.
            if (player.A)
            {
                v priorityTaskManager = player.z;
                u.a(priorityTaskManager);
                priorityTaskManager.b(0);
                player.A = false;
            }

            f bandwidthMeter = player.l_3;
            c.d.a.a.a.a_2 analyticsCollector = player.m_2;
            ((p) bandwidthMeter).h.a(analyticsCollector);
        }
        // Cleared so a later INIT can build a new player, and so setPlaying returns early instead
        // of touching the released one.
        player = null;

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when the service is destroyed without having handled INIT; that
        // case is logged and reported, and teardown continues.
        try
        {
            unregisterReceiver(noisyReceiver);
        }
        catch (IllegalArgumentException e)
        {
            Logger.error(e);
            Logger.report(e, getApplicationContext());
        }

        // The explicit cancel below is still needed: while paused, updateNotification posts the
        // notification and leaves the foreground with stopForeground(false), so it can outlive
        // this call.
        stopForeground(true);

        NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // mediaSession is still null until INIT has run.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        Logger.debug();

        // Intents without an action get only the media-button handling above.
        if (intent.getAction() == null)
        {
            Logger.debug();
            return START_NOT_STICKY;
        }

        if (intent.getAction().contentEquals(ACTION_INIT))
        {
            // A second INIT while a player exists is ignored, so only one player and one session
            // are ever created per service lifetime.
            if (player != null)
            {
                Logger.debug();
                return START_NOT_STICKY;
            }

            // Notification channels exist only from Android O; older versions rely on the priority
            // set in updateNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }

            // Shows the notification before the player exists; because playing is still false, the
            // service does not enter the foreground here.
            updateNotification(playing, null, null);

            c.d.a.a.l.f trackSelector = new c.d.a.a.l.f();
            s renderersFactory = new s(this);
            q loadControl = new q();
            Looper looper = D.a();
            c.d.a.a.a.a_2.a_3 analyticsFactory = new c.d.a.a.a.a_2.a_3();
            f bandwidthMeter = u.a(this);

            player = new U(this, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsFactory, looper);

            mediaSession = new MediaSessionCompat(this, getPackageName());
            mediaSessionConnector = new c_2(mediaSession);
            mediaSessionConnector.a(player, null);
            // Paired with setActive(false) and release in onDestroy.
            mediaSession.setActive(true);

            r dataSourceFactory = new r(getApplicationContext(), getResources().getString(R.string.app_name));
            e_2 extractorsFactory = new e_2();
            c.d.a.a.n.u loadErrorHandlingPolicy = new c.d.a.a.n.u();
            w audioSource = new w(Uri.parse(STREAM_URL), dataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1048576, null);

            // Apply the audio attributes to the audio renderers and listeners
            c.d.a.a.b.l audioAttributes = new c.d.a.a.b.l(2, 0, 1, null);
            player.m();
            // Attributes are applied only when they differ from player.v: each renderer whose a_5
            // equals 1 receives a message of type 3 carrying them, and every analytics listener is
            // told about them.
            if (!D.a(player.v, audioAttributes))
            {
                player.v = audioAttributes;
                for (P renderer : player.b)
                {
                    if (((o_2) renderer).a_5 == 1)
                    {
                        N rendererMessage = player.c_4.a(renderer);
                        rendererMessage.a(3);
                        u.c(!rendererMessage.j);
                        rendererMessage.e = audioAttributes;
                        rendererMessage.d();
                    }
                }
                for (c.d.a.a.a.a_2 collector : player.g)
                {
                    c.d.a.a.a.b_2.a_2 eventTime = collector.e();
                    for (c.d.a.a.a.b_2 analyticsListener : collector.a_5)
                    {
                        analyticsListener.a(eventTime, audioAttributes);
                    }
                }
            }

            // Let the audio focus manager handle the new attributes
            o audioFocusManager = player.n;
            boolean playWhenReady = player.f();
            int playbackState = player.a();
            int playerCommand;
            if (!D.a(audioFocusManager.d, audioAttributes))
            {
                audioFocusManager.d = audioAttributes;
                int focusGain;
                // Maps the usage field d to a focus gain. Example: usage 1 or 14 gives 1, and 2 or
                // 4 give 2. The default logs and falls into case 3, giving 0. Usage 11 gives 2
                // only when b is 1; otherwise it falls through to case 5 and gives 3.
                switch (audioAttributes.d)
                {
                    case 0:
                        m.d("AudioFocusManager",
                                "Specify a proper usage in the audio attributes for audio focus handling. Using AUDIOFOCUS_GAIN by default.");
                        focusGain = 1;
                        break;
                    case 1:
                    case 14:
                        focusGain = 1;
                        break;
                    case 2:
                    case 4:
                        focusGain = 2;
                        break;
                    default:
                        m.d("AudioFocusManager", "Unidentified audio usage: " + audioAttributes.d);
                    case 3:
                        focusGain = 0;
                        break;
                    case 11:
                        if (audioAttributes.b == 1)
                        {
                            focusGain = 2;
                            break;
                        }
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                        focusGain = 3;
                        break;
                    case 16:
                        // Usage 16 gets gain 4 when D.a_5 is at least KitKat, else 2.
                        if (D.a_5 >= Build.VERSION_CODES.KITKAT)
                        {
                            focusGain = 4;
                            break;
                        }
                        focusGain = 2;
                        break;
                }
                audioFocusManager.f = focusGain;
                u.a(focusGain == 1 || focusGain == 0,
                        "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
                if (playWhenReady && (playbackState == 2 || playbackState == 3))
                {
                    playerCommand = audioFocusManager.b();
                }
                else
                {
                    playerCommand = playbackState == 1 ? (playWhenReady ? 1 : -1) : audioFocusManager.c(playWhenReady);
                }
            }
            else
            {
                playerCommand = playbackState == 1 ? (playWhenReady ? 1 : -1) : audioFocusManager.c(playWhenReady);
            }
            // Re-applies the current playWhenReady together with the command just computed.
            player.a(player.f(), playerCommand);

            // Adds this service, which implements g, to player.i.
            player.i.add(this);

            // Keep the player in foreground mode
            x playerImpl = player.c_4;
            // The flag guards the call, so e.c(true) is sent only on the first switch.
            if (!playerImpl.q)
            {
                playerImpl.q = true;
                playerImpl.e.c(true);
            }

            radio.core.PlayerEventListener eventListener = new radio.core.PlayerEventListener(this);
            player.m();
            // addIfAbsent keeps the wrapped event listener from being added a second time.
            player.c_4.g.addIfAbsent(new n_2.a_2(eventListener));

            // The stream source is handed over only after the attributes, listeners and foreground
            // mode are in place.
            player.a(audioSource, true, true);

            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }
        else
        {
            // Any other action falls through to START_NOT_STICKY with no effect.
            if (intent.getAction().contentEquals(ACTION_PLAY_PAUSE))
            {
                playing = !playing;
                setPlaying(playing);
            }
            else if (intent.getAction().contentEquals(ACTION_EXIT))
            {
                stopSelf();
            }
        }

        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Applies a play state to the player and the notification, seeks when the buffered position
     * has run far ahead of playback, and warns when starting without a network.
     */
    public void setPlaying(boolean play)
    {
        // Before INIT or after onDestroy there is no player, and even the playing flag is left
        // unchanged.
        if (player == null)
        {
            Logger.debug();
            return;
        }

        Logger.debug();

        player.c(play);
        playing = play;

        updateNotification(play, null, null);

        // Buffered position of the player
        player.m();
        x playerImpl = player.c_4;
        long bufferedPosition;
        // The buffered position comes from one of three branches. When d() holds, it is t.l if k
        // equals d, else getDuration(). When n() holds, it is the stored w. Otherwise it comes
        // from t.b via a(...).b() when k.d differs from d.d, or else from the loading position;
        // when k.a() holds, that position is replaced by the period's group time, or by period.c_4
        // when that time is Long.MIN_VALUE.
        if (playerImpl.d())
        {
            J playbackInfo = playerImpl.t;
            bufferedPosition = playbackInfo.k.equals(playbackInfo.d) ? p_2.b(playerImpl.t.l) : playerImpl.getDuration();
        }
        else if (playerImpl.n())
        {
            bufferedPosition = playerImpl.w;
        }
        else
        {
            J playbackInfo = playerImpl.t;
            if (playbackInfo.k.d != playbackInfo.d.d)
            {
                bufferedPosition = playbackInfo.b.a(playerImpl.h(), playerImpl.a_5).b();
            }
            else
            {
                long loadingPosition = playbackInfo.l;
                if (playerImpl.t.k.a())
                {
                    J loadingInfo = playerImpl.t;
                    W.a_2 period = loadingInfo.b.a(loadingInfo.k.a, playerImpl.h);
                    long groupTime = period.a(playerImpl.t.k.b);
                    loadingPosition = groupTime == Long.MIN_VALUE ? period.c_4 : groupTime;
                }
                bufferedPosition = playerImpl.a(playerImpl.t.k, loadingPosition);
            }
        }

        player.m();
        // Example: a buffered position of 45000 with a current position of 20000 is a gap of
        // 25000, which is above 20000, so the player seeks within window h() to
        // -9223372036854775807L, which is Long.MIN_VALUE + 1.
        if (bufferedPosition - player.c_4.getCurrentPosition() > 20000L)
        {
            Logger.debug();
            player.a(player.h(), -9223372036854775807L);
        }

        // The network is checked only when starting. If there is no active network, or it is
        // neither connected nor connecting, a long toast is shown, but playback has already been
        // requested.
        if (play)
        {
            ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            boolean isConnected = (info != null && info.isConnectedOrConnecting());
            if (!isConnected)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.radioService_interruptedConnection), Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public Track getTrack()
    {
        return track;
    }

    /**
     * Builds a fresh notification from the small RemoteViews layout on each call, wiring the
     * button to a PLAY_PAUSE intent for this service and the body to MainActivity.
     */
    public final void updateNotification(boolean isPlaying, String author, String song)
    {
        Logger.debug();

        RemoteViews rvs = new RemoteViews
                (getPackageName(), R.layout.notification_small);

        Intent playPauseIntent = new Intent(this, RadioService.class);
        playPauseIntent.setAction(ACTION_PLAY_PAUSE);
        PendingIntent playPausePendingIntent = PendingIntent.getService(this, 0, playPauseIntent, 0);
        rvs.setOnClickPendingIntent(R.id.notification_button_playPause, playPausePendingIntent);

        Intent activityIntent = new Intent(this, MainActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingActivityIntent =
                PendingIntent.getActivity(this, 0, activityIntent, 0);

        rvs.setImageViewResource(R.id.notification_button_playPause,
                (isPlaying ? R.drawable.exo_icon_pause  : R.drawable.exo_icon_play ));

        // Author and song fall back to the current track independently when they are null or
        // empty; with no track either, the text views keep whatever the layout sets.
        if (author != null && !author.isEmpty())
            rvs.setTextViewText(R.id.notification_textView_author, author);
        else if (track != null)
        {
            author = track.author;
            rvs.setTextViewText(R.id.notification_textView_author, author);
        }

        if (song != null && !song.isEmpty())
            rvs.setTextViewText(R.id.notification_textView_song, song);
        else if (track != null)
        {
            song = track.song;
            rvs.setTextViewText(R.id.notification_textView_song, song);
        }

        b.e.a.g mBuilder = new b.e.a.g(this, CHANNEL_ID);
        mBuilder.N.icon = R.drawable.ic_notification;
        mBuilder.D = Notification.VISIBILITY_PUBLIC;
        mBuilder.J = Notification.BADGE_ICON_NONE;
        mBuilder.c(CHANNEL_ID);
        mBuilder.f = pendingActivityIntent;
        mBuilder.F = rvs;
        mBuilder.l = Notification.PRIORITY_MAX;

        Notification notification = mBuilder.a();

        // Post the notification, through the side channel when the notification asks for it
        k notificationManager = new k(this);
        Bundle extras = notification.extras;
        // When the extras carry android.support.useSideChannel set to true, the notification is
        // queued through the manager's side channel and any system copy with the same id is
        // cancelled; otherwise it is posted directly.
        if (extras != null && extras.getBoolean("android.support.useSideChannel"))
        {
            notificationManager.a(new k.a_2(notificationManager.f.getPackageName(), NOTIFICATION_ID, null, notification));
            notificationManager.g.cancel(null, NOTIFICATION_ID);
        }
        else
        {
            notificationManager.g.notify(null, NOTIFICATION_ID, notification);
        }

        // Playing puts the service in the foreground with this notification; pausing leaves the
        // foreground but passes false, so the notification stays visible.
        if (isPlaying)
        {
            startForeground(NOTIFICATION_ID, notification);
        }
        else
        {
            stopForeground(false);
        }
    }

    public void setListener(PlaybackListener listener)
    {
        this.listener = listener;
    }

    /**
     * These static helpers reach service state from outside. setPlayingState only sets the flag
     * and returns the same value, without touching the player or the notification.
     */
    public static void refreshNotification(RadioService service, boolean isPlaying)
    {
        service.updateNotification(isPlaying, null, null);
    }

    public static U getPlayer(RadioService service)
    {
        return service.player;
    }

    public static boolean setPlayingState(RadioService service, boolean playing)
    {
        service.playing = playing;
        return playing;
    }

    public static boolean getPlayingState(RadioService service)
    {
        return service.playing;
    }

    public static PlaybackListener getListener(RadioService service)
    {
        return service.listener;
    }

    public class LocalBinder extends Binder
    {
        public RadioService getService()
        {
            return RadioService.this;
        }
    }

    /**
     * onTrackChanged is called from the metadata callback with the parsed Track, or with null.
     */
    public interface PlaybackListener
    {
        void onPlayingChanged(boolean play);
        void onTrackChanged(Track track);
    }

}
