/*
 * Wraps a List in an org.json JSONArray for the test configuration output.
 */
package app.testconfig;

import java.util.List;

import org.json.JSONArray;

public abstract class JsonArrays {
   public static JSONArray toJsonArray(List list) {
      return new JSONArray(list);
   }
}
