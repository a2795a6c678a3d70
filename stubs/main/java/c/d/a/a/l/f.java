// Stand-in for the library's track selector.
package c.d.a.a.l;

public class f
{
}
