/*
 * Aggregates the six test-configuration sections and serializes them together. Only the
 * other-settings section is created with the object; the other five stay null until their setters
 * are called. toJson leaves out any null section rather than writing it. Each present section adds
 * its own toJson under an "mTest..." key, and any JSONException from a section propagates to the
 * caller.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TestData {
   public TestAdvConfigure advConfigure;
   public TestAppWallConfigure appWallConfigure;
   public TestEnterAdConfigure enterAdConfigure;
   public TestExitAdConfigure exitAdConfigure;
   public TestFeatureAdConfigure featureAdConfigure;
   /**
    * Created eagerly and has no setter, so toJson includes it unless the public field is set to
    * null.
    */
   public TestOtherConfigure otherConfigure = new TestOtherConfigure();

   public TestAdvConfigure getAdvConfigure() {
      return this.advConfigure;
   }

   public TestAppWallConfigure getAppWallConfigure() {
      return this.appWallConfigure;
   }

   public TestEnterAdConfigure getEnterAdConfigure() {
      return this.enterAdConfigure;
   }

   public TestExitAdConfigure getExitAdConfigure() {
      return this.exitAdConfigure;
   }

   public TestFeatureAdConfigure getFeatureAdConfigure() {
      return this.featureAdConfigure;
   }

   public TestOtherConfigure getOtherConfigure() {
      return this.otherConfigure;
   }

   /**
    * Each setter replaces a whole section; passing null drops that section from the JSON output.
    */
   public void setAdvConfigure(TestAdvConfigure advConfigure) {
      this.advConfigure = advConfigure;
   }

   public void setAppWallConfigure(TestAppWallConfigure appWallConfigure) {
      this.appWallConfigure = appWallConfigure;
   }

   public void setEnterAdConfigure(TestEnterAdConfigure enterAdConfigure) {
      this.enterAdConfigure = enterAdConfigure;
   }

   public void setExitAdConfigure(TestExitAdConfigure exitAdConfigure) {
      this.exitAdConfigure = exitAdConfigure;
   }

   public void setFeatureAdConfigure(TestFeatureAdConfigure featureAdConfigure) {
      this.featureAdConfigure = featureAdConfigure;
   }

   /**
    * For example, with only the app-wall section set, the result holds mTestAppWallConfigure and
    * mTestOtherConfigure and nothing else.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject object = new JSONObject();
      TestAdvConfigure adv = this.advConfigure;
      if (adv != null) {
         object.put("mTestAdvConfigure", adv.toJson());
      }

      TestAppWallConfigure appWall = this.appWallConfigure;
      if (appWall != null) {
         object.put("mTestAppWallConfigure", appWall.toJson());
      }

      TestEnterAdConfigure enterAd = this.enterAdConfigure;
      if (enterAd != null) {
         object.put("mTestEnterAdConfigure", enterAd.toJson());
      }

      TestExitAdConfigure exitAd = this.exitAdConfigure;
      if (exitAd != null) {
         object.put("mTestExitAdConfigure", exitAd.toJson());
      }

      TestFeatureAdConfigure featureAd = this.featureAdConfigure;
      if (featureAd != null) {
         object.put("mTestFeatureAdConfigure", featureAd.toJson());
      }

      TestOtherConfigure other = this.otherConfigure;
      if (other != null) {
         object.put("mTestOtherConfigure", other.toJson());
      }

      return object;
   }

   /**
    * Unset sections appear as the text null, because StringBuilder.append prints a null reference
    * that way; set sections use their own toString.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TestData{mTestAdvConfigure=");
      builder.append(this.advConfigure);
      builder.append(", mTestAppWallConfigure=");
      builder.append(this.appWallConfigure);
      builder.append(", mTestEnterAdConfigure=");
      builder.append(this.enterAdConfigure);
      builder.append(", mTestExitAdConfigure=");
      builder.append(this.exitAdConfigure);
      builder.append(", mTestFeatureAdConfigure=");
      builder.append(this.featureAdConfigure);
      builder.append(", mTestOtherConfigure=");
      builder.append(this.otherConfigure);
      builder.append('}');
      return builder.toString();
   }
}
