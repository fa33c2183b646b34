package unnamed;

class IntArrayHolder {
    int[] values;
    boolean modified;
}
