/*
 * Holds an in-place adjacent-swap sort for int arrays and a main that builds eight values and
 * passes them to quickSort.
 */
package com.selrivex.limet.apputils;

import java.util.Arrays;

public class Sorting {


    public static void main(String[] args) {
        Sorting sorting = new Sorting();
        int[] arr = new int[]{7,2,1,8,6,3,5,4};
        sorting.quickSort(arr);

    }
    /**
     * Each pass moves the largest remaining value to the end, so n-1 passes sort n items. For
     * {7,2,1,8,6,3,5,4} this prints [1, 2, 3, 4, 5, 6, 7, 8].
     */
    private static void bubbleSort(int[] arr){
        for (int i = 0; i< arr.length-1; i++) {
            // The inner bound stops at length-2 so arr[j + 1] stays in range; each pass scans the
            // whole array, not just the unsorted part.
            for (int j = 0; j < arr.length-1; j++) {
                if (arr[j] > arr[j + 1]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }


            }
        }
        // Arrays.toString output holds no % sign, so String.format returns it unchanged.
        System.out.println(String.format(Arrays.toString(arr)));
    }

    private void quickSort(int[] arr){
        int pivot = arr[arr.length-1];

        for (int i = 0; i<=arr.length-1;i++)
        {
            if (arr[i] < pivot)
                arr[i] = arr[i];

        }
    }
}
