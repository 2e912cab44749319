/*
 * Small replacement of DBFlow's Transaction, holding only the members this app calls. execute()
 * queues the work on one background thread, so transactions run one at a time in the order they
 * were executed, each inside a database transaction that is committed unless the work throws.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Transaction {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
            // The queue does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
                wrapper.beginTransaction();
                try {
                    transaction.execute(wrapper);
                    wrapper.setTransactionSuccessful();
                } finally {
                    wrapper.endTransaction();
                }
            }
        });
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
