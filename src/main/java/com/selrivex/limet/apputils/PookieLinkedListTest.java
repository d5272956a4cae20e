/*
 * Builds and prints an int list by relinking LinkedListNode objects, keeping linkedListNodeStart,
 * linkedListNodeEnd and size in step on each add and delete.
 */
package com.selrivex.limet.apputils;

/**
 * Singly linked list of ints with head and tail pointers; size counts the nodes in it.
 */
public class PookieLinkedListTest {
    int size = 0;
    private LinkedListNode linkedListNodeStart = null;
    private LinkedListNode linkedListNodeEnd = null;

    PookieLinkedListTest() {}


    /**
     * An empty list makes the new node both head and tail; otherwise the node is linked after the
     * tail and becomes the new tail.
     */
    public void addToEnd(int data){
        LinkedListNode linkedListNode = new LinkedListNode(data,null);

        if (linkedListNodeStart == null)
        {
            linkedListNodeStart = linkedListNode;
            linkedListNodeEnd = linkedListNodeStart;
        }
        else
        {
            linkedListNodeEnd.setLink(linkedListNode);
            linkedListNodeEnd = linkedListNode;
        }

        size++;
    }

    /**
     * The loop walks position-1 links from the head, and the new node goes after that node: for
     * position 2 in 5,7,9 the list becomes 5,7,X,9. Position must be at least 1 and within the
     * list, and inserting after the tail makes the new node the tail.
     */
    public void addToPos(int data, int position){
        LinkedListNode linkedListNodePtr = linkedListNodeStart;
        for (int i = 0; i < position-1; i++)
        {
            linkedListNodePtr = linkedListNodePtr.getLink();
        }
        LinkedListNode linkedListNodePtr2 = linkedListNodePtr.getLink();
        linkedListNodePtr.setLink(new LinkedListNode(data,linkedListNodePtr2));
        if (linkedListNodePtr == linkedListNodeEnd)
            linkedListNodeEnd = linkedListNodePtr.getLink();
        size++;
    }
    /**
     * Removes the node that addToPos would have put at this position: the one after position-1
     * links from the head.
     */
    public void deleteToPos(int data, int position){
        LinkedListNode linkedListNodePtr = linkedListNodeStart;
        for (int i = 0; i < position-1; i++)
        {
            linkedListNodePtr = linkedListNodePtr.getLink();
        }
        LinkedListNode linkedListNodePtr2 = linkedListNodePtr.getLink();
        // Unlinks the node after the pointer; if that node was the tail, the pointer node becomes
        // the tail.
        linkedListNodePtr.setLink(linkedListNodePtr2.getLink());
        if (linkedListNodePtr2 == linkedListNodeEnd)
            linkedListNodeEnd = linkedListNodePtr;
        size--;
    }
    public void addToStart(int data){
        LinkedListNode linkedListNode = new LinkedListNode(data,null);

        if (linkedListNodeStart == null)
        {
            linkedListNodeStart = linkedListNode;
            linkedListNodeEnd = linkedListNodeStart;
        }
        else
        {
            linkedListNode.setLink(linkedListNodeStart);
            linkedListNodeStart = linkedListNode;
        }

        size++;

    }
    /**
     * Prints each node except the last followed by an arrow, then the tail's value, for example
     * 5->7-> NULL for the list 5,7.
     */
    public void display(){
        LinkedListNode linkedListNode = linkedListNodeStart;
        while (linkedListNode.getLink()!=null)
        {
            System.out.print(linkedListNode.getData() + "->");
            linkedListNode = linkedListNode.getLink();
        }
        System.out.print(linkedListNodeEnd.getData() + "-> NULL");
    }
}
