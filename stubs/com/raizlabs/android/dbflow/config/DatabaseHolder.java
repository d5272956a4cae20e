// Stand-in for DBFlow's DatabaseHolder: maps database and model classes to their definitions and adapters.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
}
