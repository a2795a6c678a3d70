// Stand-in for the library's base player: its listener type and listener holder.
package c.d.a.a;

public abstract class n_2
{
    public interface b_2
    {
        void a(boolean playWhenReady, int playbackState);
    }

    public static final class a_2
    {
        public final b_2 listener;

        public a_2(b_2 listener)
        {
            this.listener = listener;
        }
    }
}
