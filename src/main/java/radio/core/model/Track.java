/*
 * Holds one track's author and song; both fields are final.
 */
package radio.core.model;

public class Track
{
    public final String author;
    public final String song;

    public Track(String author, String song)
    {
        this.author = author;
        this.song = song;
    }
}
