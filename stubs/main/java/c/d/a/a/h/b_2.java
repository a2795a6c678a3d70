// Stand-in for the library's metadata and its ICY entry.
package c.d.a.a.h;

public final class b_2
{
    public final a_2[] a;

    public b_2(a_2... entries)
    {
        a = entries;
    }

    public static final class a_2
    {
        public final String title;

        public a_2(String title)
        {
            this.title = title;
        }

        @Override
        public String toString()
        {
            return "title=\"" + title + "\"";
        }
    }
}
