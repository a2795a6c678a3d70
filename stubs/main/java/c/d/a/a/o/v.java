// Stand-in for the library's priority task manager.
package c.d.a.a.o;

import java.util.PriorityQueue;

public final class v
{
    private final PriorityQueue<Integer> queue = new PriorityQueue<>();

    public synchronized void b(int priority)
    {
        queue.remove(priority);
    }
}
