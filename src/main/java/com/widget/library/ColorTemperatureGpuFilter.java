package com.widget.library;

import android.content.ContentValues;

/**
 * One update of a table row, despite its name: the table, the row's where clause with its
 * arguments, and the values to write for the given entity (GiftListManager applies it).
 */
public interface ColorTemperatureGpuFilter {
    String getTableName();

    /**
     * The clause and its arguments come from the same entity and must agree in placeholder count.
     */
    String getWhereClause(Object entity);

    String[] getWhereArgs(Object entity);

    void putValues(ContentValues values, Object entity);
}
