/*
 * Read-only holder that Gson fills by reflection from the "deviceInfo" JSON; with no setters, a
 * key missing from the JSON leaves source null and echoCanceller false.
 */
package com.selrivex.limet.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Audio overrides of the provisioning "deviceInfo" object.
 */
public class DeviceInfo {
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("echoCanceller")
    private boolean echoCanceller;

    public String getSource() {
        return source;
    }

    public boolean isEchoCanceller() {
        return echoCanceller;
    }

    @Override
    public String toString() {
        // Both fields are always appended, so a null source still appears in the output.
        return new ToStringBuilder(this).append("source", source).append("echoCanceller", echoCanceller).toString();
    }
}
