/*
 * Background task that loads the sample array from a SoundStore when executed; getItems returns
 * null until execute has run.
 */
package unnamed;

public class ArrayLoadTask extends BackgroundTask2
{
    private final SoundStore source;
    private SoundSample[] items;
    
    public ArrayLoadTask(final SoundStore source) {
        this.source = source;
    }
    
    @Override
    public boolean execute() {
        this.items = this.source.loadSamples();
        return true;
    }
    
    public SoundSample[] getItems() {
        return this.items;
    }
}
