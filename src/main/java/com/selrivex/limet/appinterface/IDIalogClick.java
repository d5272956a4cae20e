/*
 * Single callback invoked when a dialog's OK action is clicked.
 */
package com.selrivex.limet.appinterface;

public interface IDIalogClick {
    public void okClick();
}
