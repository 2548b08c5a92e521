package com.zaldavel.data.database;

/**
 * The prepackaged rejal database, REJAL.db: table rejal. AndroidApplication deletes its file on a
 * version change, so it is copied again from the assets.
 */
public class RejalDatabase {

    public static final String NAME = "REJAL";

    public static final int VERSION = 1;
}
