package sparsearray;

/**
 * Maps int keys to objects with two parallel arrays kept sorted by key. A removed slot keeps its
 * key and holds DELETED until gc() compacts the arrays.
 */
public class SparseArray implements Cloneable {

    /**
     * Marker stored in place of a removed value until the next gc().
     */
    public static final Object DELETED = new Object();

    /**
     * Whether to use gc()
     */
    public boolean mGarbageCollect = false;

    /**
     * Only the first mSize slots are in use. mKeys is ascending there, and mValues[i] belongs to
     * mKeys[i].
     */
    public int[] mKeys;
    public Object[] mValues;
    public int mSize;

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseArray() {
        this(10);
    }

    /**
     * Creates a new SparseArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * sparse array will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public SparseArray(int initialCapacity) {
        if (initialCapacity == 0) {
            mKeys = ContainerHelpers.EMPTY_INTS;
            mValues = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
            mKeys = new int[initialCapacity];
            mValues = new Object[initialCapacity];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, Object value) {
        // A key no greater than the last stored key needs a binary-search insert. A larger key can
        // be appended, which keeps the order without searching.
        if (mSize != 0 && key <= mKeys[mSize - 1]) {
            putInternal(key, value);
            return;
        }
        // Compacting first may free slots, so the arrays need not grow.
        if (mGarbageCollect && mSize >= mKeys.length) {
            gc();
        }

        if (mSize >= mKeys.length) {
            // Copying the full old length keeps every slot, including unused ones past mSize.
            final int n = ContainerHelpers.idealIntArraySize(mSize + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[mSize] = key;
        mValues[mSize] = value;
        mSize++;
    }

    /**
     * Removes all key-value mappings from this SparseArray.
     */
    public void clear() {
        final int n = mSize;
        final Object[] values = mValues;

        // Only values are nulled, so the objects can be collected. The capacity is kept, and stale
        // keys are ignored because mSize becomes 0.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        mSize = 0;
        mGarbageCollect = false;
    }

    /**
     * Creates and returns a copy of this SparseArray.
     */
    @Override
    public SparseArray clone() {
        SparseArray clone = null;
        try {
            // super.clone() copies fields shallowly. The arrays are cloned so that puts on the
            // copy leave this instance alone, but the stored values are shared.
            clone = (SparseArray) super.clone();
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Compacts the arrays by dropping the entries marked as {@link #DELETED}.
     */
    public final void gc() {
        // Stable compaction keeps surviving entries in order, so keys stay sorted. For example,
        // values [a, DELETED, b] with mSize 3 become [a, b, null] with mSize 2.
        int n = mSize;

        int[] keys = mKeys;
        Object[] values = mValues;

        int o = 0;
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbageCollect = false;
        mSize = o;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public Object get(int key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public Object get(int key, Object valueIfKeyNotFound) {
        int i = ContainerHelpers.binarySearch(mKeys, mSize, key);

        // A DELETED slot still carries its key, so the search can find it. It must be reported as
        // missing.
        if (i < 0 || mValues[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return mValues[i];
        }
    }

    /**
     * Returns the index for which {@link #valueAt} would return the
     * specified value, or a negative number if no keys map to the
     * specified value.
     * Beware that this is a linear search, unlike lookups by key,
     * and that multiple keys can map to the same value and this will
     * find only one of them.
     */
    public int indexOfValue(Object value) {
        // Compacting first makes the returned index agree with keyAt and valueAt. Values are
        // compared with ==, not equals.
        if (mGarbageCollect) {
            gc();
        }

        for (int i = 0; i < mSize; i++) {
            if (mValues[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public int keyAt(int index) {
        // The index is checked only against the array length, not against mSize.
        if (mGarbageCollect) {
            gc();
        }
        return mKeys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void putInternal(int key, Object value) {
        int i = ContainerHelpers.binarySearch(mKeys, mSize, key);

        if (i >= 0) {
            mValues[i] = value;
        } else {
            // A negative search result encodes the insertion point as ~index.
            i = ~i;

            // A DELETED slot at the insertion point lies between a smaller and a larger key, so
            // reusing it keeps the order without shifting.
            if (i < mSize && mValues[i] == DELETED) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            if (mGarbageCollect && mSize >= mKeys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ContainerHelpers.binarySearch(mKeys, mSize, key);
            }

            if (mSize >= mKeys.length) {
                int n = ContainerHelpers.idealIntArraySize(mSize + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (mSize - i != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public int size() {
        if (mGarbageCollect) {
            gc();
        }

        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public Object valueAt(int index) {
        if (mGarbageCollect) {
            gc();
        }

        return mValues[index];
    }

    /**
     * Returns a string containing a concise, human-readable description
     * of this object.
     *
     * @return a printable representation for this object.
     */
    @Override
    public String toString() {
        // size() compacts first, so mSize matches the indices that keyAt and valueAt use in the
        // loop.
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(mSize * 28);

        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');

            Object value = valueAt(i);
            // This stops endless recursion when the array contains itself.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
