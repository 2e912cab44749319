/*
 * Small replacement of DBFlow's Method, holding only the members this app calls: COUNT over the
 * given columns, or COUNT(*) when none are given.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    public static Method count(IProperty... properties) {
        return new Method("COUNT(" + join(properties) + ")");
    }

    @Override
    public String getQuery() {
        return query;
    }

    /**
     * The properties' SQL joined with commas, or "*" when there are none.
     */
    static String join(IProperty[] properties) {
        if (properties.length == 0) {
            return "*";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(properties[i].getQuery());
        }
        return builder.toString();
    }
}
