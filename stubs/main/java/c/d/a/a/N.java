// Stand-in for the library's player message to a renderer.
package c.d.a.a;

public class N
{
    public Object e;
    public boolean j;

    private final P target;
    private int type;

    public N(P target)
    {
        this.target = target;
    }

    public N a(int type)
    {
        this.type = type;
        return this;
    }

    public N d()
    {
        target.a(type, e);
        j = true;
        return this;
    }
}
