package query;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import strategy.GiftStrategy;

/**
 * Finds the list's own entry of a gift (the same package), which may be newer; null if gone.
 */
public class GiftQuery implements GiftStrategy {
    public final GiftEntity gift;

    public GiftQuery(GiftEntity gift) {
        this.gift = gift;
    }

    @Override
    public GiftEntity pickGift(List list) {
        // The index comes from equals, so an entry that is equal but distinct is returned in place
        // of the given one.
        int index = list.indexOf(gift);
        return index < 0 ? null : (GiftEntity) list.get(index);
    }
}
