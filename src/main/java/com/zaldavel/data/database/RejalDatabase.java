package com.zaldavel.data.database;

/**
 * Empty class; it declares no fields, methods or constructors.
 */
public class RejalDatabase {
}
