package com.selrivex.limet.flowdb;

/**
 * Marks the app's database; LimeDatabaseLimeDatabase_Database holds its name and version.
 */
public class LimeDatabase {
}
