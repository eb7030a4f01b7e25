/*
 * Supplies the table name, a where clause with its argument, and one column value for a row of the
 * "gift" table, with rows matched on the package column. putValues writes a single count column
 * chosen by tableType. Every Object passed in must be a GiftEntity, or the cast throws
 * ClassCastException.
 */
package app.appwall;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ColorTemperatureGpuFilter;

public class GiftCountColumn implements ColorTemperatureGpuFilter {
   /**
    * Read on every putCount call, so changing it sends later writes to another column.
    */
   public String tableType;

   public GiftCountColumn(String tableType) {
      this.tableType = tableType;
   }

   @Override
   public String[] getWhereArgs(Object entity) {
      return this.getIdArgs((GiftEntity)entity);
   }

   @Override
   public String getWhereClause(Object entity) {
      return this.getIdClause((GiftEntity)entity);
   }

   @Override
   public String getTableName() {
      return "gift";
   }

   public String getIdClause(GiftEntity entity) {
      return "package = ?";
   }

   public String[] getIdArgs(GiftEntity entity) {
      return new String[]{entity.getPackageName()};
   }

   @Override
   public void putValues(ContentValues values, Object entity) {
      this.putCount(values, (GiftEntity)entity);
   }

   /**
    * Maps tableType to one column and its counter; for example, "list" writes l_count from
    * getListCount(). Any unmatched type returns early and leaves values untouched.
    */
   public void putCount(ContentValues values, GiftEntity entity) {
      String column;
      Integer count;
      if ("rate".equals(this.tableType)) {
         column = "r_count";
         count = entity.getRateCount();
      } else if ("list".equals(this.tableType)) {
         column = "l_count";
         count = entity.getListCount();
      } else if ("dialog".equals(this.tableType)) {
         column = "d_count";
         count = entity.getDialogCount();
      } else if ("sidebar".equals(this.tableType)) {
         column = "s_count";
         count = entity.getSidebarCount();
      } else if ("interstitial".equals(this.tableType)) {
         column = "i_count";
         count = entity.getInterstitialCount();
      } else {
         if (!"banner".equals(this.tableType)) {
            return;
         }

         column = "b_count";
         count = entity.getBannerCount();
      }

      values.put(column, count);
   }
}
