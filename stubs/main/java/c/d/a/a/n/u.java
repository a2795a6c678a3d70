// Stand-in for the library's load error policy.
package c.d.a.a.n;

public class u
{
}
