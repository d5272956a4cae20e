/*
 * Translates TableProvisionsList objects to and from the SQLite table `TableProvisionsList`, which
 * has an INTEGER primary key `id` and a TEXT `provisionUrls` column holding the endpoint list.
 * Writes pass through the three bind methods, each filling the placeholders of the matching SQL
 * string below in order. Reads pass through loadFromCursor, and exists, update and delete all
 * locate the row by id alone.
 */
package com.selrivex.limet.flowdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TableProvisionsList_Table extends ModelAdapter<TableProvisionsList> {
  public static final Property<Integer> id = new Property<Integer>(TableProvisionsList.class, "id");

  /**
   * Its column name must match the text used in the SQL strings, the insert values and
   * loadFromCursor, since each spells it out separately.
   */
  public static final Property<String> provisionUrls = new Property<String>(TableProvisionsList.class, "provisionUrls");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,provisionUrls};

  public TableProvisionsList_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableProvisionsList> getModelClass() {
    return TableProvisionsList.class;
  }

  @Override
  public final TableProvisionsList newInstance(){
    return new TableProvisionsList();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adding backticks lets bare and quoted names reach the same case; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`provisionUrls`":{
        return provisionUrls;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableProvisionsList model) {
    values.put("`id`", model.getId());
    values.put("`provisionUrls`", model.getProvisionUrls());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TableProvisionsList model, int start) {
    // Positions 1 and 2 are relative to start, which lets these values follow earlier bindings in
    // the same statement.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getProvisionUrls());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      TableProvisionsList model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getProvisionUrls());
    // The final slot is the WHERE id=? of the update statement; binding the current id there
    // rewrites the same row and keeps its key.
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      TableProvisionsList model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableProvisionsList model) {
    model.setId(cursor.getIntOrDefault("id"));
    // The setter returns this, which is ignored here; loading only needs the field set.
    model.setProvisionUrls(cursor.getStringOrDefault("provisionUrls"));
  }

  @Override
  public final boolean exists(TableProvisionsList model, DatabaseWrapper wrapper) {
    // A count query limited by getPrimaryConditionClause, so only the id decides whether the model
    // is already stored.
    return SQLite.selectCountOf()
    .from(TableProvisionsList.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableProvisionsList model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A clause with a single equality; for a model with id 0 it matches only the row whose id is
    // 0.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableProvisionsList`(`id`,`provisionUrls`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Without IF NOT EXISTS, running this on a database that already has the table would fail.
    return "CREATE TABLE IF NOT EXISTS `TableProvisionsList`(`id` INTEGER, `provisionUrls` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableProvisionsList` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableProvisionsList`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableProvisionsList` SET `id`=?,`provisionUrls`=? WHERE `id`=?";
  }
}
