/*
 * Small replacement of DBFlow's SQLOperator, holding only what this app needs: a condition that
 * writes its SQL with ? placeholders and adds the matching bind arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
