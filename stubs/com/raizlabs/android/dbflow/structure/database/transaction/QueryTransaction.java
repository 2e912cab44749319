/*
 * Small replacement of DBFlow's QueryTransaction, holding only the members this app calls: runs a
 * select where the transaction runs and hands its result to the callback on the main thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class QueryTransaction<T> implements ITransaction {
    private final From<T> queriable;
    private final QueryResultCallback<T> queryResultCallback;

    private QueryTransaction(Builder<T> builder) {
        queriable = builder.queriable;
        queryResultCallback = builder.queryResultCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final CursorResult<T> result = queriable.queryResults(databaseWrapper);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                queryResultCallback.onQueryResult(QueryTransaction.this, result);
            }
        });
    }

    public interface QueryResultCallback<T> {
        /**
         * Called on the main thread. The callback owns tResult's cursor and closes it, e.g. with
         * toListClose().
         */
        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> tResult);
    }

    public static final class Builder<T> {
        private final From<T> queriable;
        private QueryResultCallback<T> queryResultCallback;

        public Builder(From<T> queriable) {
            this.queriable = queriable;
        }

        public Builder<T> queryResult(QueryResultCallback<T> queryResultCallback) {
            this.queryResultCallback = queryResultCallback;
            return this;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(this);
        }
    }
}
