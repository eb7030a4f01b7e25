package strategy;

import java.util.List;

/**
 * Picks from the gift list what a placement shows: one gift, a list of them, or a result.
 */
public interface GiftStrategy {
    /**
     * The return type is Object, so each strategy narrows it to what its placement needs.
     */
    Object pickGift(List list);
}
