/*
 * Registers the table adapters for one database definition and fixes its settings: version 1, with
 * foreign keys, backups and consistency checks all switched off. The constructor builds each of
 * the five adapters with this definition and adds it to the holder, so every table is bound to
 * this database. The remaining overrides hand the base class the name, the associated class and
 * these flags.
 */
package com.raizlabs.android.dbflow.config;

import com.selrivex.limet.flowdb.LimeDatabase;
import com.selrivex.limet.flowdb.TableCall_Table;
import com.selrivex.limet.flowdb.TableOtp_Table;
import com.selrivex.limet.flowdb.TableProvion_Table;
import com.selrivex.limet.flowdb.TableProvisionsList_Table;
import com.selrivex.limet.flowdb.TableUserDetails_Table;

public final class LimeDatabaseLimeDatabase_Database extends DatabaseDefinition {

    /**
     * Every adapter gets this definition before it is registered, so it is linked to this database
     * rather than to another.
     */
    public LimeDatabaseLimeDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new TableCall_Table(this), holder);
        addModelAdapter(new TableOtp_Table(this), holder);
        addModelAdapter(new TableProvion_Table(this), holder);
        addModelAdapter(new TableProvisionsList_Table(this), holder);
        addModelAdapter(new TableUserDetails_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return LimeDatabase.class;
    }

    @Override
    public final String getDatabaseName() {
        return "DoorDashDb";
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
