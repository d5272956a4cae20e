/*
 * Mutable node of a singly linked int list: data holds the value and link holds the next node,
 * with null marking the end of the list. The no-argument form starts at 0 with no link.
 */
package com.selrivex.limet.apputils;

public class LinkedListNode {
    protected LinkedListNode link;
    protected int data;


    public LinkedListNode() {
        link = null;
        data = 0;
    }
    public LinkedListNode(int data, LinkedListNode link) {
        this.data = data;
        this.link = link;
    }

    public void setLink(LinkedListNode link) {
        this.link = link;
    }

    public void setData(int data) {
        this.data = data;
    }

    public LinkedListNode getLink() {
        return link;
    }

    public int getData() {
        return data;
    }

}
