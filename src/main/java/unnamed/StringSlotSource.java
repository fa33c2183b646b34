package unnamed;

/**
 * A {@link CompositeSource} whose elements are read as Strings.
 */
class StringSlotSource extends CompositeSource implements LabelSource 
{
    /** Reused buffer that receives the String read by {@link #getTime(int)}. */
    private final String[] buffer = new String[1];
    
    public String getTime(int iItem) 
    {
        setElementAt(iItem, buffer);
        return buffer[0];
    }
}
