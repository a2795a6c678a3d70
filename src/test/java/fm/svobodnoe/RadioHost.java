/*
 * Borrows RadioAppTest's helpers on a new instance to run the app once. It binds the activity and
 * replays its INIT and play-click intents, then prints the screen and the notification once per
 * metadata event until as many events as titles have come. Finally it exits and prints whether the
 * player and the notification are gone.
 */
package fm.svobodnoe;

import static fm.svobodnoe.RadioAppTest.text;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's start in Robolectric, run only when named: mvn test -Dtest=RadioHost "-Dtitles=A - B;C - D"
@RunWith(RobolectricTestRunner.class)
public class RadioHost
{
    @Test
    public void run() throws Exception
    {
        // Titles are split on semicolons; without the property a single title is used.
        String[] titles = System.getProperty("titles", "Artist - Song").split(";");
        RadioAppTest host = new RadioAppTest();
        host.create(titles);
        MainActivity activity = host.bind();
        host.send(host.nextStarted());
        host.nextStarted();
        activity.findViewById(RadioAppTest.PLAY_PAUSE).performClick();
        host.send(host.nextStarted());

        int[] shown = new int[1];
        RadioService.getPlayer(host.service).i.add(metadata ->
        {
            View notification = host.notificationView();
            System.out.printf("screen: %s / %s [%s]; notification: %s / %s%n", text(activity, R.id.mainActivity_textView_author),
                    text(activity, R.id.mainActivity_textView_song), text(activity, RadioAppTest.PLAY_PAUSE),
                    text(notification, RadioAppTest.AUTHOR), text(notification, RadioAppTest.SONG));
            shown[0]++;
        });
        // Ends once one line per title has printed; otherwise await fails after ten seconds.
        RadioAppTest.await(() -> shown[0] == titles.length);

        activity.findViewById(R.id.mainActivity_button_exit).performClick();
        host.send(host.nextStarted());
        host.controller.destroy();
        // Called by hand, since JUnit's @After only runs for RadioAppTest's own tests, not on this
        // borrowed instance.
        host.closeServer();
        System.out.println("service stopped: " + (RadioService.getPlayer(host.service) == null && host.notification() == null));
    }
}
