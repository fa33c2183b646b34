package unnamed;

public class SlotBuffer {
    
    final GpsEvent[] frame = new GpsEvent[5];
    
    public synchronized void put(GpsEvent event) {
        frame[GpsEvent.getType(event)] = event;
    }
    
    public synchronized GpsEvent[] takeAll() {
        GpsEvent[] result = new GpsEvent[frame.length];
        System.arraycopy(frame, 0, result, 0, frame.length);
        clearAll();
        return result;
    }
    
    public synchronized boolean isEmpty() {
        for (int i = 0; i < frame.length; i++) {
            if (null != frame[i]) return false;
        }
        return true;
    }
    
    private synchronized void clearAll() {
        for (int i = 0; i < frame.length; i++) {
            frame[i] = null;
        }
    }

}
