/*
 * Snapshots an exit-ad settings object, under a given name, into plain fields for JSON and text
 * reporting. Before readFrom, the fields hold the defaults declared here, such as an exit dialog
 * that is shown and a leaving duration of 2000. readFrom overwrites every field.
 */
package app.testconfig;

import priretra.ExitAdSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class TestExitAdConfigure {
   public boolean blackTheme = false;
   public String name;
   public boolean showExitDialog = true;
   public boolean showInterstitialAd = false;
   public int leavingDialogDuration = 2000;
   public boolean showLeavingText = true;
   public boolean showRateDialog = true;
   public boolean showRateGift = true;

   /**
    * Copies seven values from the settings and stores name as given. settings is not checked for
    * null, so a null argument throws NullPointerException.
    */
   public void readFrom(String name, ExitAdSettings settings) {
      this.name = name;
      this.showInterstitialAd = settings.isShowExit();
      this.showRateDialog = settings.isRateEnabled();
      this.showExitDialog = settings.isExitEnabled();
      this.leavingDialogDuration = settings.getDelay();
      this.blackTheme = settings.isFromExit();
      this.showLeavingText = settings.canExit();
      this.showRateGift = settings.isRatePolicy();
   }

   /**
    * Writes all eight fields; with org.json, a null name removes mName instead of storing null.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("mName", this.name);
      object.put("mShowRateDialog", this.showRateDialog);
      object.put("mShowInterstitialAd", this.showInterstitialAd);
      object.put("mShowExitDialog", this.showExitDialog);
      object.put("mLeavingDialogDuration", this.leavingDialogDuration);
      object.put("mBlackTheme", this.blackTheme);
      object.put("mShowLeavingText", this.showLeavingText);
      object.put("mShowRateGift", this.showRateGift);
      return object;
   }

   /**
    * The field order here differs from toJson, but both cover all eight fields.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestExitAdConfigure{mName='");
      builder.append(this.name);
      builder.append('\'');
      builder.append(", mShowInterstitialAd=");
      builder.append(this.showInterstitialAd);
      builder.append(", mShowRateDialog=");
      builder.append(this.showRateDialog);
      builder.append(", mShowExitDialog=");
      builder.append(this.showExitDialog);
      builder.append(", mLeavingDialogDuration=");
      builder.append(this.leavingDialogDuration);
      builder.append(", mBlackTheme=");
      builder.append(this.blackTheme);
      builder.append(", mShowLeavingText=");
      builder.append(this.showLeavingText);
      builder.append(", mShowRateGift=");
      builder.append(this.showRateGift);
      builder.append('}');
      return builder.toString();
   }
}
