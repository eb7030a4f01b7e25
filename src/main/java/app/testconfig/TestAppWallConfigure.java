/*
 * Holds app-wall flags copied from a WallOptions and reports them as JSON or text. The field
 * defaults apply until readFrom runs. isGiftInListEnable is never set by readFrom, so it stays
 * false unless assigned directly.
 */
package app.testconfig;

import appwall.WallOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAppWallConfigure {
   public boolean isAppWallEnable = true;
   public boolean isBannerEnable = false;
   public boolean isGiftInListEnable = false;
   public boolean isInterstitialEnable = false;
   public boolean isLogEnabled;
   public int dialogFirstIntervalCount = 2;

   /**
    * Overwrites five of the six fields from the options; call it before toJson so the output
    * reflects current values.
    */
   public void readFrom(WallOptions options) {
      this.isLogEnabled = options.isFullScreenFlag();
      this.isAppWallEnable = options.isShowGift();
      this.isBannerEnable = options.isShowAds();
      this.isInterstitialEnable = options.isShowIcon();
      this.dialogFirstIntervalCount = options.isFullScreen();
   }

   /**
    * Writes all six fields, while toString shows only isLogEnabled and isAppWallEnable.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("isLogEnabled", this.isLogEnabled);
      object.put("isAppWallEnable", this.isAppWallEnable);
      object.put("isBannerEnable", this.isBannerEnable);
      object.put("isInterstitialEnable", this.isInterstitialEnable);
      object.put("isGiftInListEnable", this.isGiftInListEnable);
      object.put("dialogFirstIntervalCount", this.dialogFirstIntervalCount);
      return object;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestAppWallConfigure{isLogEnabled=");
      builder.append(this.isLogEnabled);
      builder.append(", isAppWallEnable=");
      builder.append(this.isAppWallEnable);
      builder.append('}');
      return builder.toString();
   }
}
