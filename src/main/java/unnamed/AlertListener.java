package unnamed;

public interface AlertListener {
    
    void onMessage(String message, boolean waitForMore);
    
    void onPanel(ImageLayer panel);
}
