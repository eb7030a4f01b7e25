package keys;

import java.util.Objects;

/**
 * A reusable pair of strings used as a map key (font family and style).
 */
public class StringPair {
    public String first;
    public String second;

    /**
     * Pairs are reused. Changing one that is already a map key breaks lookups of it.
     */
    public void set(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringPair)) return false;
        StringPair that = (StringPair) o;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; null members are allowed.
        return Objects.hash(first, second);
    }
}
