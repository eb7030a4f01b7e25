/*
 * Runs Runnables on the Android main thread, tagging each message with an integer id that the
 * registry binds to a string key, so pending work can be cancelled by key. Handling a message
 * releases its id, so that key gets a fresh id next time.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.widget.library.ListUtils;

import java.util.LinkedList;
import java.util.List;

public class TaskHandler extends Handler {

    public static final TaskHandler instance = new TaskHandler();

    /**
     * Starts at 0 and rises by one for each Token created, so the first key gets id 0 and the next
     * id 1.
     */
    public static int counter;

    public static int nextId() {
        return counter++;
    }

    public static class Token {
        public final String key;
        public final int id;

        public Token(String key) {
            this.key = key;
            this.id = nextId();
        }

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }

    public final static TokenRegistry registry = new TokenRegistry();

    public TaskHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
        registry.removeId(msg.what);
    }

    public static class TokenRegistry {

        public final List tokens;

        public TokenRegistry() {
            this.tokens = new LinkedList();
        }

        // Returns the message id bound to the key, creating one if needed; -2 for a null key.
        public int obtainId(final String key) {
            if(key == null){
                return -2;
            }

            synchronized (tokens) {
                // Linear search for the first token whose key equals the given one, done under the
                // list lock so two callers with the same key get the same id.
                Token t = (Token) ListUtils.findFirst(tokens, new ListUtils.Filter<Token>() {
                    @Override
                    public boolean accept(Token token) {
                        return key.equals(token.getKey());
                    }
                });

                if(t == null) {
                    t = new Token(key);
                    tokens.add(t);
                }

                return t.getId();
            }
        }

        public void removeId(final int id) {
            synchronized (tokens) {
                // Removes every token with this id; an id with no token leaves the list unchanged.
                ListUtils.removeIf(tokens, new ListUtils.Filter<Token>() {
                    @Override
                    public boolean accept(Token token) {
                        return token.getId() == id;
                    }
                });
            }
        }
    }

    // Drops the id bound to the key and any messages still pending under it.
    public static void cancel(String key){
        int id = registry.obtainId(key);
        registry.removeId(id);
        // Only messages still waiting in the queue are removed; a Runnable already running
        // finishes.
        instance.removeMessages(id);
    }
}
