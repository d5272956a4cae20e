/*
 * Translates between TableCall objects and rows of one SQLite table for DBFlow: the static
 * Property fields name the columns for query building, the bind methods copy model values into the
 * placeholders of the insert, update and delete SQL strings below, and loadFromCursor copies a row
 * back. Placeholder positions in the bind methods and column lists in the SQL strings must stay in
 * the same order, or values land in the wrong columns.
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

/**
 * Adapter between TableCall and the `TableCall` table, one row per call: id (TEXT, the primary key),
 * number, startTime and endTime (TEXT, times in epoch milliseconds) and picked (INTEGER 1 or 0).
 */
public final class TableCall_Table extends ModelAdapter<TableCall> {
  public static final Property<String> id = new Property<String>(TableCall.class, "id");

  public static final Property<String> number = new Property<String>(TableCall.class, "number");

  public static final Property<String> startTime = new Property<String>(TableCall.class, "startTime");

  public static final Property<String> endTime = new Property<String>(TableCall.class, "endTime");

  public static final Property<Boolean> picked = new Property<Boolean>(TableCall.class, "picked");

  /**
   * Listed in the same order as the columns of the creation and insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,number,startTime,endTime,picked};

  public TableCall_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableCall> getModelClass() {
    return TableCall.class;
  }

  @Override
  public final TableCall newInstance(){
    return new TableCall();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names get backticks, so "number" and "`number`" both reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`number`":{
        return number;
      }
      case "`startTime`":{
        return startTime;
      }
      case "`endTime`":{
        return endTime;
      }
      case "`picked`":{
        return picked;
      }
      default:
        // An unknown name throws instead of returning null, so a typo fails at the call.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableCall model) {
    values.put("`id`", model.getId());
    values.put("`number`", model.getNumber());
    values.put("`startTime`", model.getStartTime());
    values.put("`endTime`", model.getEndTime());
    // SQLite has no boolean type, so picked is stored as 1 or 0.
    values.put("`picked`", model.isPicked() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableCall model,
      int start) {
    // start shifts every position when earlier placeholders precede these; with start 0 the id
    // binds to the first ?.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getNumber());
    statement.bindStringOrNull(3 + start, model.getStartTime());
    statement.bindStringOrNull(4 + start, model.getEndTime());
    statement.bindLong(5 + start, model.isPicked() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableCall model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getNumber());
    statement.bindStringOrNull(3, model.getStartTime());
    statement.bindStringOrNull(4, model.getEndTime());
    statement.bindLong(5, model.isPicked() ? 1 : 0);
    // The sixth ? is the WHERE id, so an update always targets the row whose key equals the
    // model's current id.
    statement.bindStringOrNull(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableCall model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableCall model) {
    // Columns are read by name, so the SELECT * in TableCall's queries works whatever order the
    // cursor lists them in.
    model.setId(cursor.getStringOrDefault("id"));
    model.setNumber(cursor.getStringOrDefault("number"));
    model.setStartTime(cursor.getStringOrDefault("startTime"));
    model.setEndTime(cursor.getStringOrDefault("endTime"));
    // Only a stored 1 reads back as true; 0 or any other value gives false.
    model.setPicked(cursor.getIntOrDefault("picked") == 1);
  }

  @Override
  public final boolean exists(TableCall model, DatabaseWrapper wrapper) {
    // A row counts as present when one has the model's id, the key built in
    // getPrimaryConditionClause.
    return SQLite.selectCountOf()
    .from(TableCall.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableCall model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableCall`(`id`,`number`,`startTime`,`endTime`,`picked`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // A TEXT primary key is not a rowid alias in SQLite, so each row keeps its own rowid, which
    // TableCall's queries order by as insertion order.
    return "CREATE TABLE IF NOT EXISTS `TableCall`(`id` TEXT, `number` TEXT, `startTime` TEXT, `endTime` TEXT, `picked` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableCall` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableCall`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableCall` SET `id`=?,`number`=?,`startTime`=?,`endTime`=?,`picked`=? WHERE `id`=?";
  }
}
