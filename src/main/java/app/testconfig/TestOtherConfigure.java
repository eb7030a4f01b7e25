/*
 * Collects ad-environment values that callers set one at a time, such as debug and hide flags, the
 * admob version, preload ad names and admob group names, and reports them as JSON or text. Unlike
 * the other sections, it has no readFrom; each value arrives through its own setter or public
 * field.
 */
package app.testconfig;

import com.widget.library.ArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestOtherConfigure {
   public List admobGroupNames = new ArrayList();
   public String admobVersion;
   public boolean debug;
   public boolean hideEnterAd;
   public boolean hideAllAds;
   public List preloadAds = new ArrayList();
   /**
    * Neither statistics flag has a setter, so both change only by direct field assignment.
    */
   public boolean statisticsSdkInited;
   public boolean statisticsSdkPreInited;

   /**
    * Appends the map's keys on each call without clearing, so repeated calls can list the same
    * name twice.
    */
   public void addAdmobGroupNames(Map groups) {
      this.admobGroupNames.addAll(groups.keySet());
   }

   public void setAdmobVersion(String admobVersion) {
      this.admobVersion = admobVersion;
   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   public void setHideAllAds(boolean hideAllAds) {
      this.hideAllAds = hideAllAds;
   }

   public void setHideEnterAd(boolean hideEnterAd) {
      this.hideEnterAd = hideEnterAd;
   }

   /**
    * Fills the list only on the first call that supplies a non-empty array, and later calls are
    * ignored. For example, [a, b] followed by [c] leaves [a, b].
    */
   public void setPreloadAds(String[] ads) {
      if (this.preloadAds.isEmpty() && ArrayUtil.lengthOf(ads) > 0) {
         Collections.addAll(this.preloadAds, ads);
      }

   }

   /**
    * Lists become JSON arrays; a null admobVersion leaves its key out.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("mDebug", this.debug);
      object.put("mHideEnterAd", this.hideEnterAd);
      object.put("mHideAllAds", this.hideAllAds);
      object.put("mStatisticsSdkPreInited", this.statisticsSdkPreInited);
      object.put("mStatisticsSdkInited", this.statisticsSdkInited);
      object.put("mAdmobVersion", this.admobVersion);
      object.put("mPreloadAds", JsonArrays.toJsonArray(this.preloadAds));
      object.put("mAdmobGroupNames", JsonArrays.toJsonArray(this.admobGroupNames));
      return object;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestOtherConfigure{mDebug=");
      builder.append(this.debug);
      builder.append(", mHideEnterAd=");
      builder.append(this.hideEnterAd);
      builder.append(", mHideAllAds=");
      builder.append(this.hideAllAds);
      builder.append(", mStatisticsSdkPreInited=");
      builder.append(this.statisticsSdkPreInited);
      builder.append(", mStatisticsSdkInited=");
      builder.append(this.statisticsSdkInited);
      builder.append(", mAdmobVersion='");
      builder.append(this.admobVersion);
      builder.append('\'');
      builder.append(", mPreloadAds=");
      builder.append(this.preloadAds);
      builder.append(", mAdmobGroupNames=");
      builder.append(this.admobGroupNames);
      builder.append('}');
      return builder.toString();
   }
}
