/*
 * A warm filter strategy that sets the warmth parameter to 0.6 before the base processing runs.
 */
package app.warmup;

import android.content.Context;

public class NormalWarmStrategy extends WarmStrategy {
   public NormalWarmStrategy(Context context, int type) {
      super(context);
      this.filterType = type;
   }

   @Override
   public String getFilterName() {
      return "NormalWarm";
   }

   @Override
   public void applyWarmth() {
      // Set before super.applyWarmth so the base class uses it.
      this.setParam(warmthParam, 0.6F);
      super.applyWarmth();
   }
}
