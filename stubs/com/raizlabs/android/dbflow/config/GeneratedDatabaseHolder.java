// Stand-in for the holder DBFlow's annotation processor generates: registers the app's one database.
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new LimeDatabaseLimeDatabase_Database(this);
    }
}
