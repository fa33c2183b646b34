package unnamed;

/**
 * <code>CompositeSource</code> is a container which provides indexed access to
 * the elements of several child containers as one sequence.
 */
class CompositeSource implements IndexedContainer 
{
    private int[] offsets;
    private IndexedContainer[] children;
    
    public CompositeSource() 
    {
        this(new IndexedContainer[0]);
    }
    
    public CompositeSource(IndexedContainer[] children) 
    {
        this.children = children;
        rebuildOffsets();
    }
    
    protected synchronized final void append(IndexedContainer child) 
    {
        if(child != null) {
            int size = children.length;
            IndexedContainer[] all = new IndexedContainer[size+1];
            // add 1 Element to array
            System.arraycopy(children, 0, all, 0, size);
            all[size] = child;
            children = all;
            rebuildOffsets();
        }
    }
    
    protected synchronized int getChildCount() 
    {
        return children.length;
    }
    
    protected synchronized IndexedContainer getChild(int index) 
    {
        return children[index];
    }
    
    public synchronized int getSize() 
    {
        return offsets[children.length];
    }
    
    public synchronized void setElementAt(int x, Object o) 
    {
    	int p = findChild(x);
        children[p].setElementAt(x-offsets[p], o);
    }
    
    /**
     * @param e element index
     * @return index of the last child in {@link #children} whose start offset
     * is the one found for <code>e</code> by binary search in {@link #offsets}.
     */
    private synchronized int findChild(int e) 
    {
        int l = 0;
        int h = offsets.length-1;
        int i = h;
        while(l <= i) {
            int cur = (l+i)>>1;
            int test = offsets[cur];
            if(test < e) {
                l = cur+1;
            } else if(test <= e) {
                i = cur;
                break;
            } else {
                i = cur-1;
            }
        }
        // skip empty children
        while(i < h && offsets[i+1] == offsets[i]) {
            i++;
        }
        return i;
    }
    
    private void rebuildOffsets() 
    {
        int len = children.length;
        offsets = new int[len+1];
        int size = 0;
        for(int i=0; i<len; i++) {
            offsets[i] = size;
            size += children[i].getSize();
        }
        offsets[len] = size;
    }
}
