// Stand-in for the library's metadata output.
package c.d.a.a.h;

public interface g
{
    void a(b_2 metadata);
}
