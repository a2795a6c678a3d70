// Stand-in for the library's media source and its period id.
package c.d.a.a.j;

public interface t
{
    class a_2
    {
        public Object a;
        public int b = -1;
        public long d;

        public boolean a()
        {
            return b != -1;
        }
    }
}
