/*
 * A warm filter strategy that sets the warmth parameter to 0.1 before the base processing runs.
 */
package app.warmup;

import android.content.Context;

public class HighWarmStrategy extends WarmStrategy {
   public HighWarmStrategy(Context context, int type) {
      super(context);
      this.filterType = type;
   }

   @Override
   public String getFilterName() {
      return "HighWarm";
   }

   @Override
   public void applyWarmth() {
      // Set before super.applyWarmth so the base class uses it.
      this.setParam(warmthParam, 0.1F);
      super.applyWarmth();
   }
}
