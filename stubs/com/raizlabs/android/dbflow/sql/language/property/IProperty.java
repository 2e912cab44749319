/*
 * Small replacement of DBFlow's IProperty, holding only what this app needs: something that can
 * stand in a select list, a column or a method such as COUNT(*).
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The SQL text of this property, e.g. "`code`" or "COUNT(*)".
     */
    String getQuery();
}
