/*
 * Translates fixed English category labels into strings from the app's resources, so the text
 * shown follows the device language. The lookup is one exact, case-sensitive string switch. A few
 * labels share one resource, and a label that is not listed comes back unchanged, so an unknown
 * category still shows its English name.
 */
package app.editor;

import android.content.Context;
import android.text.TextUtils;

import app.res.ResIdsH;

/**
 * Only holds a static helper; being abstract, it cannot be instantiated directly.
 */
public abstract class CategoryLabels {

    // Maps a category label to its localized string; unknown labels are returned unchanged.
    public static String localize(Context ctx, String label) {
        // isEmpty is true for both null and the empty string, so either yields an empty string
        // before ctx is touched.
        if(TextUtils.isEmpty(label)) {
            return "";
        }
        // A string switch matches by hashCode and then equals, so the match is exact and
        // case-sensitive: "Cat" returns the cat string, while "cat" or "Cat " with a trailing
        // space fall to default and come back as given. Java rejects duplicate case constants, so
        // each label can appear only once.
        switch (label) {
            // The two Trick labels are separate cases with separate resources; neither is derived
            // from the other, so each spelling must be listed to be localized.
            case "Trick or Treat":
                return ctx.getString(ResIdsH.trick_or_treat);
            case "Trick Treat":
                return ctx.getString(ResIdsH.trick_treat);
            case "Fireworks Show":
                return ctx.getString(ResIdsH.fireworks_show);
            case "Happy New Year":
                return ctx.getString(ResIdsH.happy_new_year);
            // The year is part of the label, not parsed: "Happy New Year 2025" matches here, but
            // "Happy New Year 2026" has no case and is returned unchanged.
            case "Happy New Year 2025":
                return ctx.getString(ResIdsH.happy_new_year_2025);
            case "Normal":
                // getString resolves against ctx's current configuration, so the same label yields
                // different text per device language.
                return ctx.getString(ResIdsH.normal);
            case "Magazine":
                return ctx.getString(ResIdsH.magazine);
            // "Summer", "Summer Wonder" and "Hello Summer" are separate keys with separate
            // resources.
            case "Summer":
                return ctx.getString(ResIdsH.summer);
            case "Simple":
                return ctx.getString(ResIdsH.simple);
            case "Texture":
                return ctx.getString(ResIdsH.texture);
            case "Cloth Pattern":
                return ctx.getString(ResIdsH.cloth_pattern);
            case "Graffiti":
                return ctx.getString(ResIdsH.graffiti);
            case "Autumn":
                return ctx.getString(ResIdsH.autumn);
            case "Abs":
                return ctx.getString(ResIdsH.abs);
            case "Gradient":
                return ctx.getString(ResIdsH.gradient);
            case "Choker":
                return ctx.getString(ResIdsH.choker);
            case "Accessories":
                return ctx.getString(ResIdsH.accessories);
            case "Color Cartoon":
                return ctx.getString(ResIdsH.color_cartoon);
            // "Cartoon" and "Color Cartoon" are distinct keys; the order of cases does not matter
            // because a string switch picks only the exact match.
            case "Cartoon":
                return ctx.getString(ResIdsH.cartoon);
            case "Animation":
                return ctx.getString(ResIdsH.animation);
            case "Cute Expression":
                return ctx.getString(ResIdsH.cute_expression);
            case "Emoji":
                return ctx.getString(ResIdsH.emoji);
            // Matched literally, including the hash sign and digit; "Emoji 2" without the hash
            // falls to default.
            case "Emoji #2":
                return ctx.getString(ResIdsH.emoji_2);
            // Each Christmas label below maps to its own resource; there is no prefix matching, so
            // "Christmas Eve" would be returned unchanged.
            case "Christmas Box":
                return ctx.getString(ResIdsH.christmas_box);
            case "Christmas Wishes":
                return ctx.getString(ResIdsH.christmas_wishes);
            case "Christmas Gifts":
                return ctx.getString(ResIdsH.christmas_gifts);
            case "Christmas Day":
                return ctx.getString(ResIdsH.christmas_day);
            case "Christmas":
                return ctx.getString(ResIdsH.christmas);
            case "Merry Christmas":
                return ctx.getString(ResIdsH.merry_christmas);
            case "Panda":
                return ctx.getString(ResIdsH.panda);
            case "Cute":
                return ctx.getString(ResIdsH.cute);
            // Labels with apostrophes match only with the straight ASCII apostrophe written here;
            // a label using a typographic apostrophe falls to default.
            case "Women's Day":
                return ctx.getString(ResIdsH.womens_day);
            // "International" is a separate case from "International Women's Day" further down;
            // the shorter label does not act as a prefix match.
            case "International":
                return ctx.getString(ResIdsH.international);
            case "Romantic Flowers":
                return ctx.getString(ResIdsH.romantic_flowers);
            // "Mother's Day" and "Happy Mother's Day" resolve to different resources; the "Happy"
            // prefix is not ignored.
            case "Mother's Day":
                return ctx.getString(ResIdsH.mothers_day);
            case "Flower":
                return ctx.getString(ResIdsH.flower);
            case "Weather":
                return ctx.getString(ResIdsH.weather);
            case "Happy Mother's Day":
                return ctx.getString(ResIdsH.happy_mothers_day);
            case "Tattoo":
                return ctx.getString(ResIdsH.tattoo);
            // Both 3D labels fall through to one return and show the same text; another alias is
            // added by stacking a further case line here.
            case "3D Effect":
            case "3D Vision":
                return ctx.getString(ResIdsH.three_d);
            case "Recent":
                return ctx.getString(ResIdsH.recent);
            case "Children's Day":
                return ctx.getString(ResIdsH.childrens_day);
            case "Father's Day":
                return ctx.getString(ResIdsH.fathers_day);
            case "Teacher's Day":
                return ctx.getString(ResIdsH.teachers_day);
            case "Daily":
                return ctx.getString(ResIdsH.daily);
            case "Travel":
                return ctx.getString(ResIdsH.travel);
            case "Thanksgiving":
                return ctx.getString(ResIdsH.thanksgiving);
            case "Easter Day":
                return ctx.getString(ResIdsH.easter_day);
            case "Marble":
                return ctx.getString(ResIdsH.marble);
            // "Cat 2" reuses the cat resource, so it and "Cat" below display the identical string.
            case "Cat 2":
                return ctx.getString(ResIdsH.cat);
            case "India":
                return ctx.getString(ResIdsH.india);
            case "Heart":
                return ctx.getString(ResIdsH.heart);
            // The Valentine labels ("Valentine", "Valentine's Day", "Happy Valentine's Day") each
            // map to a distinct resource.
            case "Valentine":
                return ctx.getString(ResIdsH.valentine);
            // "School Life", "School", "Campus" and "Return to Campus" are each listed on their
            // own.
            case "School Life":
                return ctx.getString(ResIdsH.school_life);
            case "School":
                return ctx.getString(ResIdsH.school);
            case "Summer Wonder":
                return ctx.getString(ResIdsH.summer_wonder);
            // "Food" and "Delicious Food" map to different resources; a modifier word makes a
            // different key.
            case "Food":
                return ctx.getString(ResIdsH.food);
            case "Shining":
                return ctx.getString(ResIdsH.shining);
            case "Frame":
                return ctx.getString(ResIdsH.frame);
            case "Wall":
                return ctx.getString(ResIdsH.wall);
            case "Delicious Food":
                return ctx.getString(ResIdsH.delicious_food);
            case "Beard":
                return ctx.getString(ResIdsH.beard);
            case "Graphics":
                return ctx.getString(ResIdsH.graphics);
            case "Cloud":
                return ctx.getString(ResIdsH.cloud);
            case "Celebration":
                return ctx.getString(ResIdsH.celebration);
            // "Romantic", "Romantic Flowers" and "Romantic Doodle" are three independent keys.
            case "Romantic":
                return ctx.getString(ResIdsH.romantic);
            case "Pink Heart":
                return ctx.getString(ResIdsH.pink_heart);
            // Plain "New Year" is its own case; "New Year Party", "New Year Fun" and "Best Wishes
            // for New Year" each have separate cases and resources.
            case "New Year":
                return ctx.getString(ResIdsH.new_year);
            case "Spring":
                return ctx.getString(ResIdsH.spring);
            case "Happy Day":
                return ctx.getString(ResIdsH.happy_day);
            case "Macaroon":
                return ctx.getString(ResIdsH.macaroon);
            case "Painting":
                return ctx.getString(ResIdsH.painting);
            case "Story":
                return ctx.getString(ResIdsH.story);
            case "Birthday":
                return ctx.getString(ResIdsH.birthday);
            case "Kitten":
                return ctx.getString(ResIdsH.kitten);
            case "Neon":
                return ctx.getString(ResIdsH.neon);
            case "Dream Gold":
                return ctx.getString(ResIdsH.dream_gold);
            case "Fashion":
                return ctx.getString(ResIdsH.fashion);
            case "Nature Sticker":
                return ctx.getString(ResIdsH.nature_sticker);
            case "Building":
                return ctx.getString(ResIdsH.building);
            case "Jewellery Box":
                return ctx.getString(ResIdsH.jewellery_box);
            case "Halloween":
                return ctx.getString(ResIdsH.halloween);
            case "Campus":
                return ctx.getString(ResIdsH.campus);
            // Second user of the cat resource, shared with "Cat 2" above.
            case "Cat":
                return ctx.getString(ResIdsH.cat);
            case "Colorful World":
                return ctx.getString(ResIdsH.colorful_world);
            case "Valentine's Day":
                return ctx.getString(ResIdsH.valentines_day);
            case "Sweet Love Day":
                return ctx.getString(ResIdsH.sweet_love_day);
            case "Hello Summer":
                return ctx.getString(ResIdsH.hello_summer);
            case "Dream Bubble":
                return ctx.getString(ResIdsH.dream_bubble);
            case "Sky":
                return ctx.getString(ResIdsH.sky);
            case "Pattern":
                return ctx.getString(ResIdsH.pattern);
            case "Love Story":
                return ctx.getString(ResIdsH.love_story);
            case "Holo":
                return ctx.getString(ResIdsH.holo);
            case "Family":
                return ctx.getString(ResIdsH.family);
            // Lowercase words are part of the exact key: "Face The Sea" would not match and would
            // come back unchanged.
            case "Face the sea":
                return ctx.getString(ResIdsH.face_the_sea);
            case "Happy Halloween":
                return ctx.getString(ResIdsH.happy_halloween);
            case "Happy Holi Festival":
                return ctx.getString(ResIdsH.happy_holi_festival);
            case "New Year Party":
                return ctx.getString(ResIdsH.new_year_party);
            case "Calendar":
                return ctx.getString(ResIdsH.calendar);
            case "Spring Prelude":
                return ctx.getString(ResIdsH.spring_prelude);
            case "Super Dad":
                return ctx.getString(ResIdsH.super_dad);
            case "Super Mom":
                return ctx.getString(ResIdsH.super_mom);
            case "Hairstyle":
                return ctx.getString(ResIdsH.hairstyle);
            case "Winter Holiday":
                return ctx.getString(ResIdsH.winter_holiday);
            // "Winter" and "Winter Holiday" resolve separately.
            case "Winter":
                return ctx.getString(ResIdsH.winter);
            // Another year-bearing label matched whole; the year is not stripped or checked.
            case "Welcome 2025":
                return ctx.getString(ResIdsH.welcome_2025);
            case "Happy Valentine's Day":
                return ctx.getString(ResIdsH.happy_valentines_day);
            case "Happy Women's Day":
                return ctx.getString(ResIdsH.happy_womens_day);
            case "Landscape":
                return ctx.getString(ResIdsH.landscape);
            case "Japan":
                return ctx.getString(ResIdsH.japan);
            case "Baby":
                return ctx.getString(ResIdsH.baby);
            case "Animal Print":
                return ctx.getString(ResIdsH.animal_print);
            case "Brazil":
                return ctx.getString(ResIdsH.brazil);
            case "I Love U":
                return ctx.getString(ResIdsH.i_love_u);
            case "Geometric Collage":
                return ctx.getString(ResIdsH.geometric_collage);
            case "Mexico":
                return ctx.getString(ResIdsH.mexico);
            case "Metallic Feel":
                return ctx.getString(ResIdsH.metallic_feel);
            case "Season":
                return ctx.getString(ResIdsH.season);
            case "Love You":
                return ctx.getString(ResIdsH.love_you);
            case "Love Latter":
                return ctx.getString(ResIdsH.love_letter);
            case "Memphis":
                return ctx.getString(ResIdsH.memphis);
            case "Confession":
                return ctx.getString(ResIdsH.confession);
            case "Best Wishes for New Year":
                return ctx.getString(ResIdsH.best_wishes_for_new_year);
            case "Celebrate Holi":
                return ctx.getString(ResIdsH.celebrate_holi);
            case "True Love":
                return ctx.getString(ResIdsH.true_love);
            case "Love Diary":
                return ctx.getString(ResIdsH.love_diary);
            case "Comic Face":
                return ctx.getString(ResIdsH.comic_face);
            // "Love is forever" and "Love life" keep their lowercase words in the key, as with
            // "Face the sea".
            case "Love is forever":
                return ctx.getString(ResIdsH.love_is_forever);
            case "New Year Fun":
                return ctx.getString(ResIdsH.new_year_fun);
            case "Afternoon Tea":
                return ctx.getString(ResIdsH.afternoon_tea);
            case "Romantic Doodle":
                return ctx.getString(ResIdsH.romantic_doodle);
            case "Car":
                return ctx.getString(ResIdsH.car);
            case "Hot":
                return ctx.getString(ResIdsH.hot);
            case "Film":
                return ctx.getString(ResIdsH.film);
            case "Life":
                return ctx.getString(ResIdsH.life);
            case "Line":
                return ctx.getString(ResIdsH.line);
            case "Love":
                return ctx.getString(ResIdsH.love);
            case "Mood":
                return ctx.getString(ResIdsH.mood);
            case "Tags":
                return ctx.getString(ResIdsH.tags);
            case "Bokeh":
                return ctx.getString(ResIdsH.bokeh);
            case "Flash":
                return ctx.getString(ResIdsH.flash);
            case "Fruit":
                return ctx.getString(ResIdsH.fruit);
            case "Movie":
                return ctx.getString(ResIdsH.movie);
            // "Other" is localized like any listed label; only labels missing from this switch are
            // shown raw.
            case "Other":
                return ctx.getString(ResIdsH.other);
            case "Paper":
                return ctx.getString(ResIdsH.paper);
            case "Raindrop":
                return ctx.getString(ResIdsH.raindrop);
            // "Animal Family", "Animal Print" and "Animal" are three independent cases; none of
            // them catches the others.
            case "Animal Family":
                return ctx.getString(ResIdsH.animal_family);
            case "Festival":
                return ctx.getString(ResIdsH.festival);
            case "Retro Dots":
                return ctx.getString(ResIdsH.retro_dots);
            case "Love life":
                return ctx.getString(ResIdsH.love_life);
            // "Thanksgiving" and "Thanksgiving Day" are both listed and resolve to different
            // resources.
            case "Thanksgiving Day":
                return ctx.getString(ResIdsH.thanksgiving_day);
            // Three Women's Day variants exist across the switch, each with its own resource.
            case "International Women's Day":
                return ctx.getString(ResIdsH.international_womens_day);
            case "Polaroid":
                return ctx.getString(ResIdsH.polaroid);
            case "Sunny Doll":
                return ctx.getString(ResIdsH.sunny_doll);
            case "Love's Gift":
                return ctx.getString(ResIdsH.loves_gift);
            case "Return to Campus":
                return ctx.getString(ResIdsH.return_to_campus);
            case "Masquerade Ball":
                return ctx.getString(ResIdsH.masquerade_ball);
            case "Animal":
                return ctx.getString(ResIdsH.animal);
            case "Chests":
                return ctx.getString(ResIdsH.chests);
            case "Dazzle":
                return ctx.getString(ResIdsH.dazzle);
            case "Dreamy":
                return ctx.getString(ResIdsH.dreamy);
            case "Groovy":
                return ctx.getString(ResIdsH.groovy);
            // An unknown label is returned as the same non-empty string, not null or empty, so
            // callers still get something displayable; ctx is not used on this path.
            default:
                return label;
        }
    }
}
