// Stand-in for the library's bandwidth meter type.
package c.d.a.a.n;

public interface f
{
}
