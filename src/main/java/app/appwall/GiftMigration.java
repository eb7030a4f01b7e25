/*
 * Moves legacy app-wall data out of SharedPreferences into the gift store. migrateFromPrefs reads
 * the stored XML and update settings and hands the XML to migrateGiftList. That method parses it
 * with parseGiftXml, merges per-package counters and the clicked and updated package lists, and
 * saves the result through GiftListManager. Then removeLegacyKeys deletes the old keys and the
 * settings go to ConfigReader.applyMigration. Because the data key is deleted, a later call finds
 * no data and does nothing, and failures are swallowed and printed only when debug logging is on.
 */
package app.appwall;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import appwall.AppWallManager;
import appwall.GiftInfo;
import config.ConfigReader;
import debug.DebugLog;

import com.prisario.appwall.GiftEntity;
import com.widget.library.IoUtils;
import com.widget.library.ListUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class GiftMigration {
   /**
    * Runs only with a non-null context and when ConfigReader reports it is available; otherwise it
    * returns silently.
    */
   public static void migrateFromPrefs(Context context, GiftInfo giftInfo) {
      if (context != null && ConfigReader.isAvailable()) {
         try {
            SharedPreferences preferences = context.getSharedPreferences("music_preference", 0);
            String appWallData = preferences.getString("preference_appwall_data", null);
            // With no legacy XML there is nothing to migrate, so no keys are removed and
            // ConfigReader is not touched.
            if (appWallData != null) {
               AppWallManager.getInstance().getConfig();
               String version = preferences.getString("preference_gift_version", "");
               long interval = preferences.getLong("preference_update_interval", 518400000L);
               long subInterval = preferences.getLong("preference_update_subinterval", 36000000L);
               String lastUrl = preferences.getString("preference_last_succeed_url", null);
               long lastTime = preferences.getLong("preference_last_appwall_update", 0L);
               // Order matters: the settings above and the per-package counters read inside
               // migrateGiftList come from keys that removeLegacyKeys deletes, so both reads must
               // happen before removal.
               migrateGiftList(giftInfo, preferences, appWallData, version);
               removeLegacyKeys(preferences);
               HashMap map = new HashMap();
               map.put("interval", interval);
               map.put("subInterval", subInterval);
               map.put("lastUrl", lastUrl);
               map.put("lastTime", lastTime);
               map.put("version", version);
               map.put("migration", false);
               ConfigReader.getInstance().applyMigration(map);
            }
         } catch (Exception e) {
            if (DebugLog.isDebug()) {
               e.printStackTrace();
            }
         } catch (Error e) {
            if (DebugLog.isDebug()) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Removal matches by prefix, so a key such as preference_rate_show_ followed by a package name
    * goes along with the fixed keys. commit writes synchronously and runs only when at least one
    * key matched.
    */
   public static void removeLegacyKeys(SharedPreferences preferences) {
      Map all = preferences.getAll();
      if (all != null && !all.isEmpty()) {
         ArrayList keys = new ArrayList();
         Set existingKeys = all.keySet();
         collectKeysWithPrefix(keys, existingKeys, "preference_gift_version");
         collectKeysWithPrefix(keys, existingKeys, "preference_update_interval");
         collectKeysWithPrefix(keys, existingKeys, "preference_update_subinterval");
         collectKeysWithPrefix(keys, existingKeys, "preference_appwall_data");
         collectKeysWithPrefix(keys, existingKeys, "preference_last_appwall_update");
         collectKeysWithPrefix(keys, existingKeys, "preference_clicked_packagenames");
         collectKeysWithPrefix(keys, existingKeys, "preference_update_packagenames");
         collectKeysWithPrefix(keys, existingKeys, "preference_image_base_url");
         collectKeysWithPrefix(keys, existingKeys, "preference_last_succeed_url");
         collectKeysWithPrefix(keys, existingKeys, "preference_rate_show_");
         collectKeysWithPrefix(keys, existingKeys, "preference_display_count_");
         collectKeysWithPrefix(keys, existingKeys, "preference_list_show_");
         if (!keys.isEmpty()) {
            SharedPreferences.Editor editor = preferences.edit();
            Iterator iterator = keys.iterator();

            while (iterator.hasNext()) {
               editor.remove((String)iterator.next());
            }

            editor.commit();
         }
      }

   }

   /**
    * Splits the stored value on "&" and drops empty pieces, so "a&&b" gives [a, b]; a missing key
    * gives an empty list.
    */
   public static List getClickedPackageNames(SharedPreferences preferences) {
      ArrayList names = new ArrayList();
      String value = preferences.getString("preference_clicked_packagenames", null);
      if (value != null) {
         String[] parts = value.split("&");
         int count = parts.length;

         for(int i = 0; i < count; ++i) {
            String part = parts[i];
            if (!TextUtils.isEmpty(part)) {
               names.add(part);
            }
         }
      }

      return names;
   }

   /**
    * Appends to result every non-null key that starts with prefix; result is not cleared, so
    * successive calls accumulate.
    */
   public static void collectKeysWithPrefix(List result, Set keys, String prefix) {
      Iterator iterator = keys.iterator();

      while (iterator.hasNext()) {
         String key = (String)iterator.next();
         if (key != null && key.startsWith(prefix)) {
            result.add(key);
         }
      }

   }

   /**
    * Same parsing as getClickedPackageNames, applied to the updated-packages key.
    */
   public static List getUpdatePackageNames(SharedPreferences preferences) {
      ArrayList names = new ArrayList();
      String value = preferences.getString("preference_update_packagenames", null);
      if (value != null) {
         String[] parts = value.split("&");
         int count = parts.length;

         for(int i = 0; i < count; ++i) {
            String part = parts[i];
            if (!TextUtils.isEmpty(part)) {
               names.add(part);
            }
         }
      }

      return names;
   }

   /**
    * Pull-parses the gift XML, where event types 1 and 2 are XmlPullParser END_DOCUMENT and
    * START_TAG. Each gift start tag opens a new entity, and the child tags that follow fill it.
    * Image paths get imageBaseUrl prepended, and marketUrl gets marketUrlSuffix appended. A parse
    * error is logged, the gifts read so far are still returned, and the result is never null.
    */
   public static List parseGiftXml(String xml, String imageBaseUrl, String marketUrlSuffix, String version) {
      ArrayList gifts = new ArrayList();
      ByteArrayInputStream stream = null;

      try {
         stream = new ByteArrayInputStream(xml.getBytes());
         XmlPullParser parser = Xml.newPullParser();
         parser.setInput(stream, "UTF-8");
         int eventType = parser.getEventType();
         // Tags that come before the first <gift> element go to a throwaway entity
         GiftEntity entity = new GiftEntity();

         while (eventType != 1) {
            if (eventType == 2) {
               String tag = parser.getName();
               if ("gift".equals(tag)) {
                  GiftEntity gift = new GiftEntity();
                  gifts.add(gift);
                  entity = gift;
               } else if ("title".equals(tag)) {
                  entity.setTitle(parser.nextText());
               } else if ("detailed".equals(tag)) {
                  entity.setDescription(parser.nextText());
               } else if ("icon_imagePath".equals(tag)) {
                  entity.setIconPath(imageBaseUrl + parser.nextText());
               } else if ("posterPath".equals(tag)) {
                  entity.setPosterPath(imageBaseUrl + parser.nextText());
               } else if ("marketUrl".equals(tag)) {
                  entity.setMarketUrl(parser.nextText() + marketUrlSuffix);
               } else if ("packageName".equals(tag)) {
                  entity.setPackageName(parser.nextText());
               } else if ("apptype".equals(tag)) {
                  entity.setAppType(parser.nextText());
               } else if ("showTarget".equals(tag)) {
                  entity.setShowTarget(parser.nextText());
               }
            }

            eventType = parser.next();
         }
      } catch (Exception e) {
         DebugLog.log("GiftMigration", e);
      } finally {
         IoUtils.closeQuietly(stream);
      }

      // The index is the position in document order, so the third gift gets index 2; every gift
      // gets the same version.
      int size = gifts.size();

      for(int i = 0; i < size; ++i) {
         GiftEntity entity = (GiftEntity)gifts.get(i);
         entity.setIndex(i);
         entity.setVersion(version);
      }

      return gifts;
   }

   public static void migrateGiftList(GiftInfo giftInfo, SharedPreferences preferences, String xml, String version) {
      try {
         // Uses the stored image base URL, falling back to giftInfo.getUrl(), and uses
         // giftInfo.getReferrer() as the market URL suffix.
         List gifts = parseGiftXml(xml, preferences.getString("preference_image_base_url", giftInfo.getUrl()), giftInfo.getReferrer(), version);
         if (gifts != null) {
            List clicked = getClickedPackageNames(preferences);
            List updated = getUpdatePackageNames(preferences);
            Iterator iterator = gifts.iterator();

            while(iterator.hasNext()) {
               GiftEntity entity = (GiftEntity)iterator.next();
               // Counters live under per-package keys and default to 0 when absent.
               entity.setRateCount(preferences.getInt("preference_rate_show_" + entity.getPackageName(), 0));
               entity.setDisplayCount(preferences.getInt("preference_display_count_" + entity.getPackageName(), 0));
               entity.setListCount(preferences.getInt("preference_list_show_" + entity.getPackageName(), 0));
               // A match sets the flag and removes that one occurrence, so after the loop clicked
               // and updated hold only names with no parsed gift. For example, clicked [a, b] with
               // gifts a and c leaves [b].
               int index = clicked.indexOf(entity.getPackageName());
               if (index >= 0) {
                  entity.setClickCount(1);
                  clicked.remove(index);
               }

               index = updated.indexOf(entity.getPackageName());
               if (index >= 0) {
                  entity.setUpdated(true);
                  updated.remove(index);
               }
            }

            // Saves the merged gifts first, then the leftover package names that matched no gift.
            GiftListManager.getInstance().saveGifts(gifts, true, true);
            GiftListManager.getInstance().savePackageStates(clicked, updated);
         }

         if (DebugLog.isDebug()) {
            Log.e("GiftMigration", "migrateGiftList giftEntities:" + ListUtils.format(gifts));
         }
      } catch (Exception e) {
         if (DebugLog.isDebug()) {
            e.printStackTrace();
         }
      }
   }
}
