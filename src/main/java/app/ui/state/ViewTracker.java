/*
 * Keeps one shared list of views. track adds a view only if an equal one is not already there, and
 * untrack removes it.
 */
package app.ui.state;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewTracker {
   public static final List<View> views = new ArrayList<>();

   public static void track(View view) {
      if (!views.contains(view)) {
         views.add(view);
      }
   }

   public static void untrack(View view) {
      views.remove(view);
   }

}
