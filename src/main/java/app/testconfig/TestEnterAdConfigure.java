/*
 * Records, under a given name, how an entry ad is configured and whether an interstitial is
 * showing at the moment of capture, then reports this as JSON or text.
 */
package app.testconfig;

import priretra.EnterAdSettings;
import app.ui.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class TestEnterAdConfigure {
   public boolean enterAdExecuted;
   public boolean finishActivityWhenAdOpened;
   public String name;
   /**
    * Stays true until readFrom copies the settings value.
    */
   public boolean showInterstitialAd = true;

   /**
    * enterAdExecuted is read from global AppState at call time, so it reflects the moment readFrom
    * runs, not later changes.
    */
   public void readFrom(String name, EnterAdSettings settings) {
      this.name = name;
      this.finishActivityWhenAdOpened = settings.isFinishOnClose();
      this.showInterstitialAd = settings.isEnabled();
      this.enterAdExecuted = AppState.isInterstitialShowing();
   }

   /**
    * Values go out under m-prefixed keys; a null name leaves mName out of the object.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("mName", this.name);
      object.put("mFinishActivityWhenAdOpened", this.finishActivityWhenAdOpened);
      object.put("mShowInterstitialAd", this.showInterstitialAd);
      object.put("mEnterAdExecuted", this.enterAdExecuted);
      return object;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestEnterAdConfigure{mName='");
      builder.append(this.name);
      builder.append('\'');
      builder.append(", mFinishActivityWhenAdOpened=");
      builder.append(this.finishActivityWhenAdOpened);
      builder.append(", mShowInterstitialAd=");
      builder.append(this.showInterstitialAd);
      builder.append(", mEnterAdExecuted=");
      builder.append(this.enterAdExecuted);
      builder.append('}');
      return builder.toString();
   }
}
