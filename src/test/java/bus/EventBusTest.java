/*
 * Checks the default EventBus. Only @EventSubscribe methods whose parameter type matches the
 * posted event are called, and delivery stops after unregister. An overridden subscribe method is
 * called once however often its object registers. An event posted from another thread arrives on
 * the main looper's thread. The bus is a shared singleton, so each test unregisters its subscriber
 * before its assertions.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class FontEvent {
    }

    static class OtherEvent {
    }

    /**
     * Records each delivered event and the thread it arrived on; onFont is its only annotated
     * method.
     */
    static class Subscriber {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @EventSubscribe
        public void onFont(FontEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }

        public void notAnnotated(OtherEvent event) {
            received.add(event);
        }
    }

    /**
     * Both this class and its superclass declare an annotated onFont; the bus must call it once
     * per event, not once per declaration.
     */
    static class OverridingSubscriber extends Subscriber {
        @Override
        @EventSubscribe
        public void onFont(FontEvent event) {
            super.onFont(event);
        }
    }

    @Test
    public void deliversPostedEventToMatchingSubscribeMethodsOnly() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        FontEvent event = new FontEvent();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new OtherEvent());
        EventBus.getDefault().unregister(subscriber);
        // Posted after unregister and not delivered, so the one received event is the first
        // FontEvent.
        EventBus.getDefault().post(new FontEvent());

        assertEquals(1, subscriber.received.size());
        assertEquals(event, subscriber.received.get(0));
    }

    @Test
    public void overriddenMethodIsCalledOnceAndRegisteringTwiceChangesNothing() {
        OverridingSubscriber subscriber = new OverridingSubscriber();
        EventBus.getDefault().register(subscriber);
        // Registering the same object a second time adds no second delivery, as the single
        // received event shows.
        EventBus.getDefault().register(subscriber);
        EventBus.getDefault().post(new FontEvent());
        EventBus.getDefault().unregister(subscriber);

        assertEquals(1, subscriber.received.size());
    }

    @Test
    public void eventPostedOffTheMainThreadArrivesOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        Thread worker = new Thread(() -> EventBus.getDefault().post(new FontEvent()));
        worker.start();
        // join ensures post has returned. The event is still queued for the main looper, so
        // nothing has been received yet.
        worker.join();
        assertTrue(subscriber.received.isEmpty());

        // Running the main looper's queue delivers the event, on the main looper's thread, as the
        // recorded thread shows.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(subscriber);

        assertEquals(1, subscriber.received.size());
        assertEquals(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
    }
}
