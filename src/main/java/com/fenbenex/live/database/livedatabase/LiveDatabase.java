/*
 * Names the database and fixes its schema version at 2.
 */
package com.fenbenex.live.database.livedatabase;

public class LiveDatabase {
    public static final String NAME = "LiveDatabase";
    public static final int VERSION = 2;
}
