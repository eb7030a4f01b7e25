package strategy;

import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts whose posters to load ahead: the given gift when asked, and the next one after it
 * in the list that has a poster.
 */
public class PreloadStrategy implements GiftStrategy {
    public final GiftEntity gift;
    public final boolean containsSelf;

    public PreloadStrategy(GiftEntity gift, boolean containsSelf) {
        this.gift = gift;
        this.containsSelf = containsSelf;
    }

    @Override
    public List<GiftEntity> pickGift(List list) {
        List<GiftEntity> gifts = (List<GiftEntity>) list;
        List<GiftEntity> result = new ArrayList<>();
        // The gift is added only when it has a poster, and this check does not look at isExcluded.
        if (containsSelf && !TextUtils.isEmpty(gift.getPosterPath())) {
            result.add(gift);
        }
        // Starting at -1 when the gift is absent still walks every index from 0.
        int start = gifts.indexOf(gift);
        for (int i = 1; i <= gifts.size(); i++) {
            // With 3 gifts and the gift at index 1, indices 2, 0 and 1 are checked in turn. The
            // last of these is the gift itself, which is skipped.
            GiftEntity next = gifts.get((start + i) % gifts.size());
            if (!next.equals(gift) && !next.isExcluded() && !TextUtils.isEmpty(next.getPosterPath())) {
                result.add(next);
                // At most one other gift is added, so the result holds two gifts at most.
                break;
            }
        }
        return result;
    }
}
