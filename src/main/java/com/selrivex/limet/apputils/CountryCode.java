package com.selrivex.limet.apputils;

import android.graphics.drawable.Drawable;

/**
 * One entry of the country assets (county.json etc.: "name", "code" = ISO alpha-2, "dial_code"
 * with '+'), plus its flag once loaded.
 */
public class CountryCode {
    private String name;
    private String code;
    private String dial_code;
    private Drawable countryIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDial_code() {
        return dial_code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public Drawable getCountryIcon() {
        return countryIcon;
    }

    public void setCountryIcon(Drawable countryIcon) {
        this.countryIcon = countryIcon;
    }

    /**
     * The list filters pass their lower-cased search text: it matches a part of the name or dial
     * code, or the whole ISO code.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String query = (String) o;
            return name.toLowerCase().contains(query) || dial_code.contains(query) || code.equalsIgnoreCase(query);
        }
        return super.equals(o);
    }
}
