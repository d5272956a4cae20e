package com.selrivex.limet.apputils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device contact as read by ParseContacts; the fields are filled by ColumnMapper.
 */
public class Contact {
    private final long id;
    int inVisibleGroup;
    String displayName;
    boolean starred;
    String photo;
    String thumbnail;
    final List<String> phoneNumbers = new ArrayList<>();

    public Contact(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
