// Stand-in for the library's load control.
package c.d.a.a;

public class q
{
}
