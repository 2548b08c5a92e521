/*
 * Stand-in for DBFlow's SQLOperator (not served here): a condition of a WHERE clause. It writes
 * its SQL with a ? for each value and adds the values to args, so they are bound as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
