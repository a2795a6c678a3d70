/*
 * Shows the current track and a play/pause label for RadioService, and forwards both buttons to it
 * as start commands. onCreate sends INIT and then binds. On connection the activity registers as
 * the service's listener and pulls the current track and playing state, so the screen catches up
 * with changes made before binding. Later updates arrive through the listener callbacks, while
 * every command goes through startService rather than through the binding.
 */
package fm.svobodnoe;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import radio.core.model.Track;

public class MainActivity extends AppCompatActivity implements RadioService.PlaybackListener, ServiceConnection
{
    private RadioService service;

    private TextView author;
    private TextView song;
    private Button playPause;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        author = findViewById(R.id.mainActivity_textView_author);
        song = findViewById(R.id.mainActivity_textView_song);
        playPause = findViewById(R.id.mainActivity_button_playPause);

        playPause.setOnClickListener(view -> send("PLAY_PAUSE"));
        findViewById(R.id.mainActivity_button_exit).setOnClickListener(view ->
        {
            send("EXIT");
            finish();
        });

        // A start command keeps the service running after this activity unbinds, which binding
        // alone would not.
        send("INIT");
        bindService(new Intent(this, RadioService.class), this, BIND_AUTO_CREATE);
    }

    private void send(String action)
    {
        startService(new Intent(this, RadioService.class).setAction(action));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        service = ((RadioService.LocalBinder)binder).getService();
        service.setListener(this);
        onTrackChanged(service.getTrack());
        onPlayingChanged(service.isPlaying());
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        service = null;
    }

    @Override
    public void onPlayingChanged(boolean play)
    {
        playPause.setText(play ? R.string.mainActivity_pause : R.string.mainActivity_play);
    }

    @Override
    public void onTrackChanged(Track track)
    {
        // A null track shows the app name and a no-song text in place of the two fields.
        author.setText(track != null ? track.author : getString(R.string.app_name));
        song.setText(track != null ? track.song : getString(R.string.track_noSong));
    }

    @Override
    protected void onDestroy()
    {
        // Detached before unbinding so the service's callbacks stop reaching this activity.
        if (service != null) service.setListener(null);
        unbindService(this);
        super.onDestroy();
    }
}
