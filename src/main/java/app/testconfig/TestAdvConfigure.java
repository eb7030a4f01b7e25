/*
 * Captures a snapshot of an AdConfig as plain fields so it can be reported. readFrom copies the
 * scalar settings and records only whether the two callbacks are set. It also flattens the label
 * map and the sparse arrays into "key-value" strings in the list fields. toJson and toString read
 * only these fields and never touch the AdConfig again, so readFrom must run first.
 */
package app.testconfig;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.prisario.adv.AdConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAdvConfigure {
   public final List classifyEnable = new ArrayList();
   /**
    * The 5 is only the starting capacity of the list, not a limit.
    */
   public final List classifyFirstEnable = new ArrayList(5);
   public final List classifyMaxCount = new ArrayList(5);
   public boolean enabled;
   public String prireTraLevel;
   public int adLoadIntervalTime;
   public long appOpenAdTime;
   public boolean hasAppOpenAdCallBack;
   public boolean hasGiftRestartDialogCallBack;
   public final List labelEnable = new ArrayList();
   public boolean muted;
   public boolean useTestId;

   /**
    * Adds one string per entry in ascending key order; for example, key 3 with value true becomes
    * "3-true".
    */
   public final void appendBooleanArray(SparseBooleanArray array, List list) {
      for(int i = 0; i < array.size(); ++i) {
         StringBuilder builder = new StringBuilder();
         builder.append(array.keyAt(i));
         builder.append("-");
         builder.append(array.valueAt(i));
         list.add(builder.toString());
      }

   }

   /**
    * Uses the same format for int values, so key 2 with value 5 becomes "2-5".
    */
   public final void appendIntArray(SparseIntArray array, List list) {
      for(int i = 0; i < array.size(); ++i) {
         StringBuilder builder = new StringBuilder();
         builder.append(array.keyAt(i));
         builder.append("-");
         builder.append(array.valueAt(i));
         list.add(builder.toString());
      }

   }

   /**
    * Keys are cast to String, so a map with other key types throws ClassCastException; entry order
    * follows the map's own iteration order.
    */
   public final void appendMap(Map map, List list) {
      Iterator iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         StringBuilder builder = new StringBuilder();
         builder.append((String)entry.getKey());
         builder.append("-");
         builder.append(entry.getValue());
         list.add(builder.toString());
      }

   }

   /**
    * Reads each getter of the AdConfig once. The sparse arrays and the label map must be non-null,
    * because the append helpers call size() or entrySet() on them directly.
    */
   public void readFrom(AdConfig configure) {
      this.enabled = configure.isEnable();
      this.muted = configure.isMuted();
      this.useTestId = configure.isUseTestId();
      this.appOpenAdTime = configure.getAppOpenAdTime();
      this.prireTraLevel = configure.getPrireTraLevel();
      this.adLoadIntervalTime = configure.getAdLoadIntervalTime();
      boolean present;
      // Only whether each callback is non-null is kept; the callback objects themselves are not
      // stored.
      if (configure.getAppOpenAdCallBack() != null) {
         present = true;
      } else {
         present = false;
      }

      this.hasAppOpenAdCallBack = present;
      if (configure.getGiftRestartDialogCallBack() != null) {
         present = true;
      } else {
         present = false;
      }

      this.hasGiftRestartDialogCallBack = present;
      // These calls append without clearing, so a second readFrom on the same instance duplicates
      // every list entry.
      this.appendMap(configure.getLabelEnable(), this.labelEnable);
      this.appendBooleanArray(configure.getClassifyEnable(), this.classifyEnable);
      this.appendBooleanArray(configure.getClassifyFirstEnable(), this.classifyFirstEnable);
      this.appendIntArray(configure.getClassifyMaxCount(), this.classifyMaxCount);
   }

   /**
    * Keys keep their m-prefixed names; with org.json, a null prireTraLevel removes its key instead
    * of writing null.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("mEnable", this.enabled);
      object.put("mUseTestId", this.useTestId);
      object.put("mPrireTraLevel", this.prireTraLevel);
      object.put("mAdLoadIntervalTime", this.adLoadIntervalTime);
      object.put("mMuted", this.muted);
      object.put("mAppOpenAdTime", this.appOpenAdTime);
      object.put("mHasAppOpenAdCallBack", this.hasAppOpenAdCallBack);
      object.put("mHasGiftRestartDialogCallBack", this.hasGiftRestartDialogCallBack);
      object.put("mLabelEnable", JsonArrays.toJsonArray(this.labelEnable));
      object.put("mClassifyEnable", JsonArrays.toJsonArray(this.classifyEnable));
      object.put("mClassifyFirstEnable", JsonArrays.toJsonArray(this.classifyFirstEnable));
      object.put("mClassifyMaxCount", JsonArrays.toJsonArray(this.classifyMaxCount));
      return object;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestAdvConfigure{mEnable=");
      builder.append(this.enabled);
      builder.append(", mUseTestId=");
      builder.append(this.useTestId);
      builder.append(", mPrireTraLevel='");
      builder.append(this.prireTraLevel);
      builder.append('\'');
      builder.append(", mAdLoadIntervalTime=");
      builder.append(this.adLoadIntervalTime);
      builder.append(", mMuted=");
      builder.append(this.muted);
      builder.append(", mAppOpenAdTime=");
      builder.append(this.appOpenAdTime);
      builder.append(", mClassifyEnable=");
      builder.append(this.classifyEnable);
      builder.append(", mClassifyFirstEnable=");
      builder.append(this.classifyFirstEnable);
      builder.append(", mClassifyMaxCount=");
      builder.append(this.classifyMaxCount);
      builder.append(", mHasAppOpenAdCallBack=");
      builder.append(this.hasAppOpenAdCallBack);
      builder.append(", mHasGiftRestartDialogCallBack=");
      builder.append(this.hasGiftRestartDialogCallBack);
      builder.append('}');
      return builder.toString();
   }
}
