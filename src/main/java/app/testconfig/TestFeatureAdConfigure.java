/*
 * Snapshots a feature-ad settings object for reporting. readFrom always copies the name and two
 * common flags. It copies the interval fields only when the settings object is also a LimitShower;
 * otherwise those fields keep their previous values. toJson writes every field, and toString
 * writes a subset.
 */
package app.testconfig;

import priretra.FeatureAdSettings;
import priretra.LimitShower;

import org.json.JSONException;
import org.json.JSONObject;

public class TestFeatureAdConfigure {
   public int defaultIntervalCount;
   public int firstIntervalCount;
   /**
    * Filled from the LimitShower's getCustomLimit() by readFrom.
    */
   public int firstIntervalCountIfEnterAdShown;
   public boolean finishActivityWhenAdOpened;
   public String intervalClassify;
   public String intervalType;
   public String name;
   public boolean showGiftAdWhenFailed;
   public boolean showInterstitialAd;

   /**
    * The name is stored as passed; settings must be non-null, because its getters are called
    * directly.
    */
   public void readFrom(String name, FeatureAdSettings settings) {
      this.name = name;
      this.finishActivityWhenAdOpened = settings.isFinishOnClose();
      this.showGiftAdWhenFailed = settings.isShowGift();
      // For settings that are not a LimitShower on a fresh instance, the interval strings stay
      // null, the counts stay 0 and showInterstitialAd stays false. toJson then omits
      // mIntervalClassify and mIntervalType and writes zeros.
      if (settings instanceof LimitShower) {
         LimitShower shower = (LimitShower)settings;
         this.intervalClassify = shower.getKey();
         this.intervalType = shower.getGroup();
         this.showInterstitialAd = shower.isEnabled();
         this.defaultIntervalCount = shower.getMaxCount();
         this.firstIntervalCount = shower.getFirstLimit();
         this.firstIntervalCountIfEnterAdShown = shower.getCustomLimit();
      }

   }

   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("mName", this.name);
      object.put("mFinishActivityWhenAdOpened", this.finishActivityWhenAdOpened);
      object.put("mShowGiftAdWhenFailed", this.showGiftAdWhenFailed);
      object.put("mIntervalClassify", this.intervalClassify);
      object.put("mIntervalType", this.intervalType);
      object.put("mShowInterstitialAd", this.showInterstitialAd);
      object.put("mDefaultIntervalCount", this.defaultIntervalCount);
      object.put("mFirstIntervalCount", this.firstIntervalCount);
      object.put("mFirstIntervalCountIfEnterAdShown", this.firstIntervalCountIfEnterAdShown);
      return object;
   }

   /**
    * Leaves out the two first-interval counts, which only toJson reports.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestFeatureAdConfigure{mName='");
      builder.append(this.name);
      builder.append('\'');
      builder.append(", mFinishActivityWhenAdOpened=");
      builder.append(this.finishActivityWhenAdOpened);
      builder.append(", mShowGiftAdWhenFailed=");
      builder.append(this.showGiftAdWhenFailed);
      builder.append(", mIntervalClassify='");
      builder.append(this.intervalClassify);
      builder.append('\'');
      builder.append(", mIntervalType='");
      builder.append(this.intervalType);
      builder.append('\'');
      builder.append(", mShowInterstitialAd=");
      builder.append(this.showInterstitialAd);
      builder.append(", mDefaultIntervalCount=");
      builder.append(this.defaultIntervalCount);
      builder.append('}');
      return builder.toString();
   }
}
