// Stand-in for the library's renderer.
package c.d.a.a;

public interface P
{
    void a(int messageType, Object payload);
}
