/*
 * Returns, in input order, every gift that is not excluded and whose stored position is at or
 * after the configured wall position. No GiftFilter, frequency or count is applied.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import config.ConfigReader;

import java.util.ArrayList;
import java.util.List;

public class WallStrategy extends BaseGiftStrategy {
    @Override
    public List<GiftEntity> pickGift(List list) {
        int position = ConfigReader.getPosition("wall");
        ArrayList arrayList = new ArrayList();
        for (GiftEntity giftEntity : (List<GiftEntity>) list) {
            if (giftEntity.getPosition() >= position && !giftEntity.isExcluded()) {
                arrayList.add(giftEntity);
            }
        }
        return arrayList;
    }
}
