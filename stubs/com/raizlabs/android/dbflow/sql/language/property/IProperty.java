// Stand-in for DBFlow's IProperty: the common type of a table's column properties.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
