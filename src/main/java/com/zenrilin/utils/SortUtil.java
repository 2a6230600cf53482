/*
 * Sorts ascending in place with bubble sort and returns the same array or list it was given.
 */
package com.zenrilin.utils;

import java.util.List;

public class SortUtil {
    public static int[] getSort(int[] a) {
        for (int i = a.length - 1; i > 0; i--) {
            // Each pass carries the largest unsorted value to index i: {3,1,2} becomes {1,2,3}
            // after one pass.
            for (int j = 1; j <= i; j++) {
                if (a[j - 1] > a[j]) {
                    int x = a[j - 1];
                    a[j - 1] = a[j];
                    a[j] = x;
                }
            }
        }
        return a;
    }

    public static List<Double> getSortDoubleList(List<Double> a) {
        for (int i = a.size() - 1; i > 0; i--) {
            for (int j = 1; j <= i; j++) {
                if (a.get(j - 1) > a.get(j)) {
                    Double x = a.get(j - 1);
                    a.set(j - 1, a.get(j));
                    a.set(j, x);
                }
            }
        }
        return a;
    }
}
