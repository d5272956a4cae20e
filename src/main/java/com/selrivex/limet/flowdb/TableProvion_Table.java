/*
 * Binds TableProvion objects to the SQLite table `TableProvion`, keyed by an INTEGER `id`, with
 * the JSON text in a TEXT `data` column. Each bind method below fills the placeholders of one of
 * the SQL strings at the end, in the same order, so the two must change together. Saves, updates,
 * deletes and exists checks all find a row by id alone, and `data` never takes part in matching.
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

public final class TableProvion_Table extends ModelAdapter<TableProvion> {
  public static final Property<Integer> id = new Property<Integer>(TableProvion.class, "id");

  public static final Property<String> data = new Property<String>(TableProvion.class, "data");

  /**
   * Listed in insert column order, id then data.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public TableProvion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableProvion> getModelClass() {
    return TableProvion.class;
  }

  @Override
  public final TableProvion newInstance(){
    return new TableProvion();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "data" and "`data`" both match the cases
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`data`":{
        return data;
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
  public final void bindToInsertValues(ContentValues values, TableProvion model) {
    values.put("`id`", model.getId());
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableProvion model,
      int start) {
    // Slots are offset by start; for start 2, id binds at 3 and data at 4.
    statement.bindLong(1 + start, model.getId());
    // A null data string is bound as SQL NULL.
    statement.bindStringOrNull(2 + start, model.getData());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableProvion model) {
    // There are three slots for two columns. The third repeats id for the WHERE clause, so an
    // update only reaches the row with the model's current id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableProvion model) {
    // Binds the single WHERE placeholder of the delete statement.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableProvion model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final boolean exists(TableProvion model, DatabaseWrapper wrapper) {
    // Counts the rows that match the id clause, so a model whose data differs from the stored row
    // still counts as existing.
    return SQLite.selectCountOf()
    .from(TableProvion.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableProvion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableProvion`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing table without error.
    return "CREATE TABLE IF NOT EXISTS `TableProvion`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableProvion` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableProvion`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableProvion` SET `id`=?,`data`=? WHERE `id`=?";
  }
}
