// Stand-in for the library's extractors factory.
package c.d.a.a.f;

public class e_2
{
}
