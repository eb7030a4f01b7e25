/*
 * Every insert path first removes one queued element equal to the new one, then hands the element
 * to the linked blocking queue.
 */
package app.concurrent;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Inserting an element that is already queued moves it to the tail instead of duplicating it.
public class DedupBlockingQueue extends LinkedBlockingQueue {

    public boolean add(Object o){
        remove(o);
        return super.add(o);
    }

    public boolean addAll(Collection collection){
        // super.addAll calls the add above for each element, so a value repeated within the
        // collection ends up queued once, at its last position.
        removeAll(collection);
        return super.addAll(collection);
    }

    @Override
    public boolean offer(Object o) {
        remove(o);
        return super.offer(o);
    }

    @Override
    public void put(Object o) throws InterruptedException {
        remove(o);
        super.put(o);
    }

    @Override
    public boolean offer(Object o, long timeout, TimeUnit unit) throws InterruptedException {
        remove(o);
        return super.offer(o, timeout, unit);
    }
}
