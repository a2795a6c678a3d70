// Stand-in for the library's renderer; a_5 is its track type. Playing audio is the device's part.
package c.d.a.a;

public class o_2 implements P
{
    public final int a_5;
    public Object audioAttributes;

    public o_2(int trackType)
    {
        a_5 = trackType;
    }

    @Override
    public void a(int messageType, Object payload)
    {
        if (messageType == 3) audioAttributes = payload;
    }
}
