package sparsearray;

/**
 * The array helpers that SparseArray uses: shared empty arrays, the capacity to grow to, and a
 * binary search over the used part of a sorted key array.
 */
public final class ContainerHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private ContainerHelpers() {
    }

    /** A capacity of at least need: the next power of two, 4 at the least. */
    public static int idealIntArraySize(int need) {
        // For example, a need of 0 to 4 gives 4, 5 gives 8, and 9 gives 16.
        int size = 4;
        while (size < need) {
            size <<= 1;
        }
        return size;
    }

    /**
     * The index of value among the first size entries of the ascending array, else the bitwise
     * complement of the index where it would be inserted.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int low = 0;
        // Only indices below size are read, so entries past size are ignored.
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low plus high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // This is negative when the value is absent. For example, [1,3,5] with value 4 gives ~2,
        // which is -3. A size of 0 gives -1.
        return ~low;
    }
}
