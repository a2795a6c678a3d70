/*
 * Robolectric tests that drive RadioService by calling onStartCommand directly and read the
 * results back from shadows: recorded start intents, the posted notification's inflated views,
 * toasts and logs. Every test but the WebView one calls create first, which starts a StreamServer
 * with the given titles and builds a fresh service. bind then connects MainActivity to that same
 * instance, so the screen and the notification can be compared. Titles arrive from the stream over
 * time, so checks that depend on them go through await. The helpers are package-visible so
 * RadioHost can reuse them.
 */
package fm.svobodnoe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import c.d.a.a.U;
import c.d.a.a.h.b_2;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadioAppTest
{
    /**
     * Ids inside the notification's content view; PLAY_PAUSE below is the activity's button, not
     * the notification's.
     */
    static final int AUTHOR = R.id.notification_textView_author;
    static final int SONG = R.id.notification_textView_song;
    static final int PLAY_PAUSE = R.id.mainActivity_button_playPause;

    final Application app = RuntimeEnvironment.getApplication();
    StreamServer server;
    ServiceController<RadioService> controller;
    RadioService service;

    @After
    public void closeServer() throws Exception
    {
        // Null when a test never called create, as in the WebView test.
        if (server != null) server.close();
    }

    void create(String... titles) throws Exception
    {
        // Closes any earlier server first, so a test that calls create in a loop starts each round
        // on a fresh stream.
        closeServer();
        server = new StreamServer(titles).proxy();
        controller = Robolectric.buildService(RadioService.class).create();
        service = controller.get();
    }

    void send(Intent intent)
    {
        // Calls onStartCommand directly, with flags 0 and start id 1, so the command runs at once
        // on the test thread instead of being recorded as a started service.
        service.onStartCommand(intent, 0, 1);
    }

    void send(String action)
    {
        send(new Intent(action));
    }

    Intent nextStarted()
    {
        // Removes and returns the oldest intent recorded by startService, or null when none is
        // left.
        return shadowOf(app).getNextStartedService();
    }

    MainActivity bind()
    {
        // Hands out the service's own binder, so the activity's bindService connects to this
        // instance instead of creating another.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.onBind(null));
        // setup runs create, start and resume, so onCreate has sent INIT and asked to bind.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling delivers onServiceConnected, which fills the screen from the service.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Runs the main looper a task at a time, as the stream's events come, until the condition holds.
    static void await(BooleanSupplier condition) throws InterruptedException
    {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after ten seconds through the assert below.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); )
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper is idle the next event can only come from the stream thread, so it
            // sleeps briefly instead of spinning.
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
    }

    Notification notification()
    {
        // Looks up the notification posted under id 54321; null once it is cancelled.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(54321);
    }

    View notificationView()
    {
        // Inflates the notification's RemoteViews so its texts and images can be read like an
        // ordinary view tree.
        return notification().contentView.apply(app, null);
    }

    static String text(Activity activity, int id)
    {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id)
    {
        return ((TextView)root.findViewById(id)).getText().toString();
    }

    int icon()
    {
        return shadowOf(((ImageView)notificationView().findViewById(R.id.notification_button_playPause)).getDrawable()).getCreatedFromResId();
    }

    void clickNotificationButton()
    {
        notificationView().findViewById(R.id.notification_button_playPause).performClick();
        // The click's pending intent only records a started service, so the recorded intent is
        // replayed into onStartCommand to take effect.
        send(nextStarted());
    }

    @Test
    public void mainActivityStartsBindsAndSendsItsActions() throws Exception
    {
        create("Artist - Song");
        send("INIT");
        // Waits for the first title before binding, so the activity shows it as soon as it
        // connects.
        await(() -> service.getTrack() != null);
        MainActivity activity = bind();
        // The activity's own INIT is the first recorded start, because the test's INIT went
        // straight to onStartCommand and was never recorded.
        assertEquals("INIT", nextStarted().getAction());
        assertEquals("Artist", text(activity, R.id.mainActivity_textView_author));
        assertEquals("Song", text(activity, R.id.mainActivity_textView_song));

        // Cleared so the next recorded intent is the one the click makes.
        shadowOf(app).clearStartedServices();
        activity.findViewById(PLAY_PAUSE).performClick();
        Intent playPause = nextStarted();
        assertEquals("PLAY_PAUSE", playPause.getAction());
        // The click only records the intent; the label changes once the intent reaches the
        // service.
        send(playPause);
        assertEquals("Pause", text(activity, PLAY_PAUSE));

        activity.findViewById(R.id.mainActivity_button_exit).performClick();
        assertEquals("EXIT", nextStarted().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initPostsTheNotificationAndBuildsThePlayerOnce() throws Exception
    {
        create();
        send("INIT");
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("RadioPlayer-v.1.0.7");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.getLockscreenVisibility());
        assertEquals(R.drawable.exo_icon_play, icon());
        assertEquals("Radio", text(notificationView(), AUTHOR));
        assertEquals(MainActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(service.mediaSession.isActive());
        assertNotNull(service.mediaSessionConnector);

        U player = RadioService.getPlayer(service);
        send("INIT");
        assertSame(player, RadioService.getPlayer(service));
    }

    @Test
    public void playPauseFromTheNotificationPlaysAndPauses() throws Exception
    {
        create();
        send("INIT");
        // With no active network, pressing play still sets play-when-ready but shows the
        // interrupted-connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        clickNotificationButton();
        assertTrue(RadioService.getPlayer(service).f());
        assertEquals(R.drawable.exo_icon_pause, icon());
        // Playing puts the service in the foreground under the notification's id; the second click
        // takes it out again.
        assertEquals(54321, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.radioService_interruptedConnection), ShadowToast.getTextOfLatestToast());

        clickNotificationButton();
        assertFalse(RadioService.getPlayer(service).f());
        assertEquals(R.drawable.exo_icon_play, icon());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void titlesReachTheTrackTheScreenAndTheNotification() throws Exception
    {
        create("Artist - Song", "Band - Tune");
        MainActivity activity = bind();
        send("INIT");
        for (String[] track : new String[][] { { "Artist", "Song" }, { "Band", "Tune" } })
        {
            // Waits on the author, since the titles arrive one after another; both the screen and
            // the notification must follow each one.
            await(() -> service.getTrack() != null && service.getTrack().author.equals(track[0]));
            assertEquals(track[0], text(activity, R.id.mainActivity_textView_author));
            assertEquals(track[1], text(activity, R.id.mainActivity_textView_song));
            assertEquals(track[0], text(notificationView(), AUTHOR));
            assertEquals(track[1], text(notificationView(), SONG));
        }
    }

    @Test
    public void unpluggedHeadphonesPausePlayback() throws Exception
    {
        create();
        MainActivity activity = bind();
        send("INIT");
        // Sent straight to the service, so the activity's label can only change through its
        // listener.
        send("PLAY_PAUSE");
        assertEquals("Pause", text(activity, PLAY_PAUSE));

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Awaited rather than checked at once, so whatever the broadcast sets off on the main
        // looper has run before the asserts.
        await(() -> !service.isPlaying());
        assertFalse(RadioService.getPlayer(service).f());
        assertEquals("Play", text(activity, PLAY_PAUSE));
    }

    @Test
    public void exitStopsTheServiceAndReleasesItsParts() throws Exception
    {
        create();
        send("INIT");
        send("EXIT");
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Release is checked only after the controller has run onDestroy, not after EXIT alone.
        controller.destroy();
        assertNull(RadioService.getPlayer(service));
        assertFalse(service.mediaSession.isActive());
        assertNull(notification());

        // A service destroyed without INIT is expected to leave the Logger.report line with the
        // package name in the log.
        Robolectric.buildService(RadioService.class).create().destroy();
        assertTrue(ShadowLog.getLogsForTag("Radio").stream().anyMatch(log -> log.msg.equals("Report from fm.svobodnoe")));
    }

    @Test
    public void titlesThatDoNotParseGiveANullTrackAndKeepTheNotification() throws Exception
    {
        create();
        MainActivity activity = bind();
        // Two bad cases: a title without the author-song form, and metadata with no entries at
        // all.
        for (b_2 metadata : new b_2[] { new b_2(new b_2.a_2("Just a title")), new b_2() })
        {
            // Each round first feeds a parsable title, so the notification has an author to keep
            // when the bad metadata follows.
            service.a(new b_2(new b_2.a_2("Artist - Song")));
            service.a(metadata);
            assertNull(service.getTrack());
            assertEquals("Radio", text(activity, R.id.mainActivity_textView_author));
            assertEquals("Artist", text(notificationView(), AUTHOR));
        }
    }

    @Test
    public void playJumpsToTheLiveEdgeOnlyWhenTheStreamIsMoreThan20sAhead() throws Exception
    {
        for (String[] titles : new String[][] { { "A - B" }, { "A - B", "C - D" } })
        {
            create(titles);
            send("INIT");
            // Waits until the last title has arrived, so everything before it has been loaded when
            // play is pressed.
            await(() -> service.getTrack() != null && titles[titles.length - 1].endsWith(service.getTrack().song));
            send("PLAY_PAUSE");
            // With one title, play keeps position 0; with two, the stream has loaded far enough
            // ahead that play seeks to 32000.
            assertEquals(titles.length == 1 ? 0 : 32000, RadioService.getPlayer(service).c_4.getCurrentPosition());
        }
    }

    @Test
    public void webViewActivityShowsItsUrlWithJavaScriptOrClosesWithoutOne()
    {
        Intent intent = new Intent().putExtra("URL", "https://example.org/");
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webView);
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Without a URL extra the activity is already finishing after create alone.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).create().get().isFinishing());
    }
}
