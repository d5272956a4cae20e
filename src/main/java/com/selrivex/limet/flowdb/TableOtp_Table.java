/*
 * Maps TableOtp objects to the SQLite table `TableOtp`, which has an INTEGER primary key `id` and
 * a TEXT column `data`. The SQL strings at the end and the bind methods work in pairs. Each bind
 * method fills the `?` placeholders of its matching statement in the order they appear, so a
 * column added to one must be added to the other at the same position. Reads go through
 * loadFromCursor, while exists, update and delete all find a row by the same id-only condition.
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

public final class TableOtp_Table extends ModelAdapter<TableOtp> {
  /**
   * Column handles used to build typed query conditions, such as the id equality in
   * getPrimaryConditionClause.
   */
  public static final Property<Integer> id = new Property<Integer>(TableOtp.class, "id");

  public static final Property<String> data = new Property<String>(TableOtp.class, "data");

  /**
   * The order matches the column order of the insert statement: id first, then data.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public TableOtp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableOtp> getModelClass() {
    return TableOtp.class;
  }

  @Override
  public final TableOtp newInstance(){
    return new TableOtp();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`data`":{
        return data;
      }
      default:
        // Any name other than the two columns fails at once instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableOtp model) {
    values.put("`id`", model.getId());
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableOtp model,
      int start) {
    // start shifts both positions so the pair can follow other bound values; with start 0, id goes
    // to slot 1 and data to slot 2.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getData());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableOtp model) {
    // id fills both the SET id=? slot and the WHERE id=? slot, so the row is rewritten in place
    // and its key stays the same.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableOtp model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableOtp model) {
    // Columns are read by name, and the OrDefault getters fall back to a default value instead of
    // failing when a column is absent or null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final boolean exists(TableOtp model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TableOtp.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableOtp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableOtp`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TableOtp`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableOtp` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableOtp`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableOtp` SET `id`=?,`data`=? WHERE `id`=?";
  }
}
