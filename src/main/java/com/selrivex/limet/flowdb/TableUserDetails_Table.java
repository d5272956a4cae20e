/*
 * Converts TableUserDetails objects to and from rows of one SQLite table for DBFlow. getProperty
 * and ALL_COLUMN_PROPERTIES expose the seven columns to query builders; the bind methods fill the
 * numbered placeholders of the insert, update and delete statements returned further down;
 * loadFromCursor fills a model from a row. The id column is the key used by update, delete and
 * exists alike, so changing it on a model makes those calls address another row.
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
 * Adapter between TableUserDetails and the `TableUserDetails` table: id is the INTEGER primary key and
 * the user's details are TEXT columns named after the fields.
 */
public final class TableUserDetails_Table extends ModelAdapter<TableUserDetails> {
  /**
   * Typed Integer, so conditions built from it compare against the numeric key.
   */
  public static final Property<Integer> id = new Property<Integer>(TableUserDetails.class, "id");

  public static final Property<String> userFullNumber = new Property<String>(TableUserDetails.class, "userFullNumber");

  public static final Property<String> userCountry = new Property<String>(TableUserDetails.class, "userCountry");

  public static final Property<String> referenceBy = new Property<String>(TableUserDetails.class, "referenceBy");

  public static final Property<String> oldPromoCode = new Property<String>(TableUserDetails.class, "oldPromoCode");

  public static final Property<String> otp = new Property<String>(TableUserDetails.class, "otp");

  public static final Property<String> userName = new Property<String>(TableUserDetails.class, "userName");

  /**
   * Order matches the column lists in the creation, insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userFullNumber,userCountry,referenceBy,oldPromoCode,otp,userName};

  public TableUserDetails_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableUserDetails> getModelClass() {
    return TableUserDetails.class;
  }

  @Override
  public final TableUserDetails newInstance(){
    return new TableUserDetails();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass "otp" or "`otp`" alike.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`userFullNumber`":{
        return userFullNumber;
      }
      case "`userCountry`":{
        return userCountry;
      }
      case "`referenceBy`":{
        return referenceBy;
      }
      case "`oldPromoCode`":{
        return oldPromoCode;
      }
      case "`otp`":{
        return otp;
      }
      case "`userName`":{
        return userName;
      }
      default:
        // Throws rather than returning null for a name outside these seven.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableUserDetails model) {
    // Unlike the statement binders, this fills a ContentValues map keyed by column name, so the
    // order here does not matter.
    values.put("`id`", model.getId());
    values.put("`userFullNumber`", model.getUserFullNumber());
    values.put("`userCountry`", model.getUserCountry());
    values.put("`referenceBy`", model.getReferenceBy());
    values.put("`oldPromoCode`", model.getOldPromoCode());
    values.put("`otp`", model.getOtp());
    values.put("`userName`", model.getUserName());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableUserDetails model,
      int start) {
    // Positions 1 to 7 follow the insert column list; start offsets them when the statement has
    // earlier placeholders.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getUserFullNumber());
    statement.bindStringOrNull(3 + start, model.getUserCountry());
    statement.bindStringOrNull(4 + start, model.getReferenceBy());
    statement.bindStringOrNull(5 + start, model.getOldPromoCode());
    statement.bindStringOrNull(6 + start, model.getOtp());
    statement.bindStringOrNull(7 + start, model.getUserName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableUserDetails model) {
    // Positions 1 to 7 fill the SET list and position 8 the WHERE id, so the id is written back
    // unchanged and selects the row.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUserFullNumber());
    statement.bindStringOrNull(3, model.getUserCountry());
    statement.bindStringOrNull(4, model.getReferenceBy());
    statement.bindStringOrNull(5, model.getOldPromoCode());
    statement.bindStringOrNull(6, model.getOtp());
    statement.bindStringOrNull(7, model.getUserName());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableUserDetails model) {
    // The delete statement has one placeholder, the key.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableUserDetails model) {
    // Values are fetched by column name, so a query whose column order differs from the table
    // still loads correctly.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUserFullNumber(cursor.getStringOrDefault("userFullNumber"));
    model.setUserCountry(cursor.getStringOrDefault("userCountry"));
    model.setReferenceBy(cursor.getStringOrDefault("referenceBy"));
    model.setOldPromoCode(cursor.getStringOrDefault("oldPromoCode"));
    model.setOtp(cursor.getStringOrDefault("otp"));
    model.setUserName(cursor.getStringOrDefault("userName"));
  }

  @Override
  public final boolean exists(TableUserDetails model, DatabaseWrapper wrapper) {
    // Checks for a row whose id equals the model's id.
    return SQLite.selectCountOf()
    .from(TableUserDetails.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableUserDetails model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id goes into the key clause; the other six columns play no part in finding the row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders, filled by bindToInsertStatement in this order.
    return "INSERT INTO `TableUserDetails`(`id`,`userFullNumber`,`userCountry`,`referenceBy`,`oldPromoCode`,`otp`,`userName`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // In SQLite an INTEGER PRIMARY KEY column is the rowid itself, so id values are unique and
    // bound ids become the row numbers.
    return "CREATE TABLE IF NOT EXISTS `TableUserDetails`(`id` INTEGER, `userFullNumber` TEXT, `userCountry` TEXT, `referenceBy` TEXT, `oldPromoCode` TEXT, `otp` TEXT, `userName` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes at most one row, since id is the primary key.
    return "DELETE FROM `TableUserDetails` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableUserDetails`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: seven for SET and the last for the WHERE key, matching
    // bindToUpdateStatement.
    return "UPDATE `TableUserDetails` SET `id`=?,`userFullNumber`=?,`userCountry`=?,`referenceBy`=?,`oldPromoCode`=?,`otp`=?,`userName`=? WHERE `id`=?";
  }
}
