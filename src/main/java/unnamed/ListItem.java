package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Observable model of a list item.
 */
public class ListItem extends LabelModel {
    /**
     * Index of the selected subitem or -1 if none.
     */
    private int selectedIndex = -1;
    /**
     * Starts at -1, like selectedIndex.
     */
    private int focusIndex = -1;

    private String name;

    private String summary;

    private String detail;

    private String hint;

    private String footer;

    private String link;

    private Image icon;
    private Image largeIcon;
    private ByteStreamSource handler;
    private String tag;
    private TextSegment[] items;

    private Long timestamp;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getFooter() {
        return this.footer;
    }

    public TextSegment[] getItems() {
        return items;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public Image getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public Image getLargeIcon() {
        return largeIcon;
    }

    public boolean isSelectable() {
        // Always false here; subclasses can override it to allow selection.
        return false;
    }

    public ByteStreamSource getHandler() {
        return handler;
    }

    public String getTag() {
        return tag;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setSelectedIndex(int value) {
        this.selectedIndex = value;
        notifyListeners();
    }

    public void setFocusIndex(int value) {
        this.focusIndex = value;
        notifyListeners();
    }

    public void setSummary(String value) {
        this.summary = value;
        notifyListeners();
    }

    public void setDetail(String value) {
        this.detail = value;
        notifyListeners();
    }

    public void setHint(String value) {
        this.hint = value;
        notifyListeners();
    }

    public void setFooter(String value) {
        this.footer = value;
        notifyListeners();
    }

    public void setItems(byte[] data) {
        if (data != null) {
            try {
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                // The data holds a count followed by that many encoded segments. The array is
                // built completely before it is stored, so a read failure partway through never
                // leaves a partly filled array in the field.
                int count = Codec.readCount(in);
                TextSegment[] items = new TextSegment[count];
                for (int i = 0; i < count; i++) {
                    items[i] = TextSegment.read(in);
                }
                this.items = items;
            } catch (IOException ex) {
                this.items = null;
            }
        } else {
            this.items = null;
        }
        // Listeners are notified in every case, including when the items were cleared by null or
        // undecodable data.
        notifyListeners();
    }

    public void setIcon(byte[] data) {
        // Null data leaves the current icon unchanged but still notifies the listeners. Data that
        // is not a valid image clears the icon.
        if (data != null) {
            try {
                icon = Image.createImage(data, 0, data.length);
            } catch (Exception ex) {
                icon = null;
            }
        }
        notifyListeners();
    }

    public void setIcon(Image value) {
        this.icon = value;
        notifyListeners();
    }

    public void setLargeIcon(byte[] data) {
        // Same rules as setIcon(byte[]): null keeps the old value, and data that fails to decode
        // clears it.
        if (data != null) {
            try {
                largeIcon = Image.createImage(data, 0, data.length);
            } catch (Exception ex) {
                largeIcon = null;
            }
        }
        notifyListeners();
    }

    public void setHandler(ByteStreamSource value) {
        this.handler = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public void setTimestamp(Long value) {
        this.timestamp = value;
    }
}
