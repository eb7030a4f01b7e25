package util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.prisario.appwall.GiftEntity;

/**
 * Which gifts a placement promotes and how a gift's badge and description show.
 */
public abstract class GiftFilter {
    /** A gift that the user has already opened is not promoted again. */
    public static boolean matches(GiftEntity gift) {
        return gift.getClickCount() == 0;
    }

    /** Whether an unopened gift is new (its entry was updated) and whether it is hot (level 3 up). */
    public static boolean[] getBadgeFlags(GiftEntity gift) {
        boolean unopened = gift.getClickCount() == 0;
        return new boolean[]{unopened && gift.updated, unopened && gift.getLevel() > 2};
    }

    public static boolean shouldShowBadge(GiftEntity gift) {
        return gift.getClickCount() == 0 && (gift.updated || gift.getLevel() > 0);
    }

    public static CharSequence formatDescription(Context context, String description) {
        return description == null ? "" : description.trim();
    }

    /** The description after the given icon. */
    public static CharSequence formatDescriptionWithIcon(Context context, String description, int iconRes) {
        SpannableStringBuilder text = new SpannableStringBuilder("  ").append(formatDescription(context, description));
        text.setSpan(new ImageSpan(context, iconRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
