package download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The downloads that the user started from a list in this run (by URL or tag): when one ends, a
 * list whose item it was selects that item.
 */
public class DownloadRegistry {
    private static final DownloadRegistry INSTANCE = new DownloadRegistry();

    /**
     * Entries are never removed, so a URL stays marked until the process ends. The set is
     * synchronized because adds and lookups may come from different threads.
     */
    private final Set<String> started = Collections.synchronizedSet(new HashSet<String>());

    public static DownloadRegistry getInstance() {
        return INSTANCE;
    }

    public void add(String url) {
        started.add(url);
    }

    public boolean contains(String url) {
        return started.contains(url);
    }
}
