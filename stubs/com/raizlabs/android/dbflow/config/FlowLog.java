// Stand-in for DBFlow's FlowLog. This stand-in logs nothing, so the level has no effect.
package com.raizlabs.android.dbflow.config;

public final class FlowLog {
    public enum Level { E }

    public static void setMinimumLoggingLevel(Level level) {
    }
}
