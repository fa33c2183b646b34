/*
 * A single-line text field widget that keeps its contents in a mutable buffer with a cursor index
 * and edits them from key and pointer events. It draws the text inside a nine-patch frame, shifted
 * sideways so the cursor stays visible. A typed character stays pending at the cursor (the dirty
 * flag), and further keys overwrite it until isFocusable commits it by advancing the cursor.
 * Fuller editing goes either to a system TextBox pushed on the display controller or to a
 * SearchableList picker bound to the host layout, and openEditor chooses between them. Results
 * come back through handleCommand, which either forwards them to the callback or splices the
 * returned text in as the current word.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public class TextInput extends Widget2 {
    /**
     * Replaced with a new buffer, not cleared in place, by setText, copyFrom, select-all overwrite
     * and long-press delete.
     */
    protected StringBuffer text;

    /**
     * Ranges over 0..text length; while dirty, the pending character sits at this index rather
     * than before it.
     */
    protected int cursor = 0;

    /**
     * Horizontal pixel offset of the text, zero or negative, which paint recomputes to keep the
     * cursor inside the inner width.
     */
    protected int scrollX = 0;

    /**
     * While set, handleChar overwrites the character at the cursor instead of inserting, and paint
     * hides the cursor line.
     */
    protected boolean dirty = false;

    /**
     * While set, the next typed character or delete wipes all text, and paint highlights the whole
     * string.
     */
    protected boolean selectAll = false;

    /**
     * One-shot value copied into selectAll by updateSoftKeys, which then resets it to true.
     */
    protected boolean selectOnFocus = true;

    protected int columns = 1;

    protected String title;

    /**
     * While non-null, both createTextBox and showPicker refuse to open anything.
     */
    protected TextBox textBox = null;
    
    /**
     * When null, showPicker never opens a picker.
     */
    protected final DictionarySearch source;

    private final NinePatch textLayout;
    
    private SearchableList picker;
    
    private ResultCallback3 commandHandler;
    
    /**
     * Chooses TextBox (true) or picker (false) when a character is committed; it also decides
     * whether pointer and down events suppress the next action.
     */
    private boolean useTextBox = true;

    /**
     * Passes a null source, so the picker path stays closed for this instance.
     */
    public TextInput(Container parent, String text, String title, int softKey, ResultCallback3 commandHandler) {
        this(parent,text,title,softKey,null,commandHandler);
    }

    public TextInput(Container display, String text, String title, int softKey, DictionarySearch source, ResultCallback3 commandHandler) {
        super(display);
        this.title = title;
        this.softKey = softKey;
        setText(text);
        this.source = source;
        this.textLayout = new NinePatch(31, display);
        this.commandHandler = commandHandler;
    }

    public int getStyle() {
        // Outer height around twice the font line height.
        return textLayout.getOuterHeight(Theme.sliderInsets.height << 1);
    }

    public int getKind() {
        // Outer width for a number of 'W' widths equal to columns.
        return textLayout.getOuterWidth(Theme.sliderInsets.measureCharWidth('W') * columns);
    }

    /**
     * Clips drawing to the inner area, one pixel wider on the left so a cursor at the text origin
     * shows, and restores the caller's clip afterwards.
     */
    protected void paint(Graphics g, boolean selected) {
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldWidth = g.getClipWidth();
        int oldHeight = g.getClipHeight();
        NinePatch scale = textLayout;
        scale.drawAnchored(g, x, y, width, height, 0);
        int innerWidth = scale.getInnerWidth(width);
        int left = x + scale.getPaddingLeft();
        int clipHeight = Math.min(height, (oldY + oldHeight) - y);
        g.clipRect(left - 1, y, innerWidth + 1, clipHeight);
        // Shows the title as placeholder text only when the field is empty and unselected.
        if (!selected && text.length() <= 0) {
            // draw title
            g.setColor(Theme.scrollShadow);
            Theme.sliderBarInsets.drawString(g, title, left, y + (height >> 1) + 1, Graphics.LEFT | Graphics.VCENTER);
        }
        else {
            String str = text.toString();
            int width = Theme.sliderInsets.measureString(str.substring(0,Math.min(str.length(),cursor)));
            // Example: innerWidth 100, scrollX 0, cursor prefix 130 px gives scrollX -30, putting
            // the cursor at the right edge; a later prefix of 20 px hits the first branch and sets
            // scrollX -20.
            if (width < -scrollX) {
                scrollX = -width;
            }
            else if (width > innerWidth - scrollX) {
                scrollX = innerWidth - width;
            }
            int textX = left + scrollX;
            int selectY = (height - Theme.sliderInsets.height) >> 1;
            if(selectAll && selected) {
                g.setColor(Theme.activeColor);
                g.fillRect(textX,y + selectY, Theme.sliderInsets.measureString(str), Theme.sliderInsets.height + 2);
                g.setColor(Theme.scrollThumb);
            }
            else {
                g.setColor(Theme.scrollColor);
            }
            Theme.sliderInsets.drawString(g, str, textX, y + (height >> 1) + 1, Graphics.LEFT | Graphics.VCENTER);
            // The cursor line appears only when no character is pending and no selection is shown.
            if (selected && !dirty && !selectAll) {
                g.setColor(Theme.alertColor);
                int cursorX = width + (textX - 1);
                selectY = (height - Theme.sliderInsets.capHeight) >> 1;
                g.drawLine(cursorX, y + selectY, cursorX, y + selectY + Theme.sliderInsets.capHeight);
            }
        }
        g.setClip(oldX, oldY, oldWidth, oldHeight);
    }

    public final boolean handleAction(boolean press, boolean longPress) {
        return true;
    }

    /**
     * Example: empty text and cursor 0; "a" is appended with the cursor left at 0, then "b" sees
     * cursor < length while dirty and overwrites it.
     */
    public boolean handleChar(char value) {
        if (selectAll) {
            text = new StringBuffer();
            cursor = 0;
            selectAll = false;
        }
        if (cursor < text.length()) {
            if (dirty) {
                text.setCharAt(cursor, value);
            }
            else {
                text.insert(cursor, value);
            }
        }
        else {
            text.append(value);
        }
        dirty = true;
        invalidateBounds();
        return true;
    }

    /**
     * Commits the pending character, then tries to open the TextBox or picker; it repaints only if
     * nothing opened, and it always returns true.
     */
    public boolean isFocusable() {
        if (dirty) {
            dirty = false;
            ++cursor;
            boolean wasShowing = false;
            if(useTextBox) {
                wasShowing = !openEditor(true);
            }
            else {
                wasShowing = !showPicker();
            }
            if(wasShowing) {
                invalidateBounds();
            }
        }
        return true;
    }

    private boolean showPicker() {
        if(source != null && textBox == null) {
            if(picker == null) {
                picker = new SearchableList(parent);
            }
            picker.bindTo(host.getLayout(),this);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Moves the cursor toward the start; with a selection, the first press only drops it; returns
     * false at index 0.
     */
    public boolean canMoveRight(boolean repeat) {
        if (cursor == 0) {
            return false;
        }
        if (selectAll) {
            selectAll = false;
            invalidateBounds();
            return true;
        }
        --cursor;
        invalidateBounds();
        return true;
    }

    /**
     * Moves the cursor toward the end; at the end it returns false unless it is dropping a
     * selection on non-empty text.
     */
    public boolean canMoveLeft(boolean repeat) {
        if (cursor == text.length()) {
            if (selectAll && cursor != 0) {
                selectAll = false;
                invalidateBounds();
                return true;
            }
            return false;
        }
        ++cursor;
        invalidateBounds();
        return true;
    }

    /**
     * A short press acts as backspace and does nothing at cursor 0; a long press or an active
     * selection clears everything.
     */
    public boolean canScrollUp(boolean long_press) {
        if (!selectAll && !long_press) {
            if (text.length() > 0) {
                if (cursor > 0) {
                    --cursor;
                    text.deleteCharAt(cursor);
                    invalidateBounds();
                }
            }
        }
        else {
            text = new StringBuffer();
            cursor = 0;
            selectAll = false;
            invalidateBounds();
        }
        return true;
    }

    public boolean canScrollDown(boolean shiftDown) {
        if (shiftDown) {
            openEditor(false);
        }
        else {
            if(useTextBox) {
                setSuppressNextAction();
            }
        }
        return true;
    }

    public boolean isSelectable() {
        openEditor(true);
        return true;
    }

    /**
     * Opens the picker when isShown() differs from onlyIfClosed, otherwise the TextBox; with true,
     * a hidden layout gets the picker. The result tells whether anything opened.
     */
    private boolean openEditor(boolean onlyIfClosed) {
        return host.getLayout().isShown() != onlyIfClosed ? 
            showPicker() : createTextBox();
    }

    public final void setText(String text) {
        this.text = new StringBuffer(text);
        cursor = this.text.length();
    }

    public final String getText() {
        return text.toString();
    }
    
    /**
     * Example: "foo bar" with cursor 5 gives "bar"; "a  b" with cursor 2 has whitespace on both
     * sides and gives null.
     */
    public final String getWordAtCursor() {
        if(text.length() == 0) {
            return null;
        }
        if(cursor > text.length()) {
            cursor = text.length();
        }
        int start = cursor;
        int end = cursor;
        while(start > 0 && text.charAt(start-1) > ' ') {
            start--;
        }
        while(end < text.length() && text.charAt(end) > ' ') {
            end++;
        }
        if(end > start) {
            char[] chars = new char[end - start];
            text.getChars(start,end,chars,0);
            return new String(chars);
        }
        else {
            return null;
        }
    }
    
    /**
     * Example: "foo ba", cursor 6, word "bar": span 4..6 is replaced, cursor 7; at text end a
     * space follows, cursor 8.
     */
    public final void insertWord(String word) {
        if(text.length() == 0) {
            // empty box case
            text.append(word);
            cursor = text.length();
        }
        else {
            // find the current word
            int start = cursor;
            int end = cursor;
            while(start > 0 && text.charAt(start-1) > ' ') {
                start--;
            }
            while(end < text.length() && text.charAt(end) > ' ') {
                end++;
            }
            if(end > start) {
                // delete current word
                text.delete(start, end);
            }
            // insert word at the start of the replaced word
            text.insert(start,word);
            cursor = start + word.length();
        }
        // add more words by adding trailing space
        if(cursor-1 > 0 && text.charAt(cursor-1) > ' ') {
            if(cursor == text.length() || text.charAt(cursor) > ' ') {
                text.insert(cursor,' ');
            }
            cursor++;
        }
    }

    /**
     * Consumes the one-shot selectOnFocus and moves the cursor to the end.
     */
    public void updateSoftKeys() {
        super.updateSoftKeys();
        selectAll = selectOnFocus;
        selectOnFocus = true;
        cursor = text.length();
    }

    /**
     * Example: 6 px characters and wx 14; prefixes of 0, 6 and 12 px pass, 18 fails, so the cursor
     * becomes 3.
     */
    protected void loadTextFieldSetting(int aX, int aY) {
        super.loadTextFieldSetting(aX, aY);
        selectAll = false;
        int new_cursor = 0;
        String str = getText();
        int wx = aX - x - Theme.sliderWidth;
        while (new_cursor < text.length() && Theme.sliderInsets.measureSubstring(str, 0, new_cursor) <= wx) {
            ++new_cursor;
        }
        cursor = new_cursor;
        invalidateBounds();
    }

    protected void onPointer(int pointerX, int pointerY, boolean drag) {
        if(isAttached()) {
            openEditor(true);
        }
        else {
            if(useTextBox) {
                setSuppressNextAction();
            }
        }
    }

    protected void onPointerRelease(int pointerX, int pointerY) {
        openEditor(false);
    }

    /**
     * Capacity is the larger of 40 and the current length, with constraint 0; the screen wraps
     * this widget, so its result returns here.
     */
    private final boolean createTextBox() {
        if(textBox == null) {
            textBox = new TextBox(title, getText(),Math.max(40, text.length()), 0);
            textBox.addCommand(parent.okCommand);
    		textBox.addCommand(parent.cancelCommand);
            parent.getDisplayController().pushScreen(new TextInputCommandListener2(this, textBox,(byte) 127));
            return true;
        }
        return false;
    }
    
    /**
     * Pass false before focus to skip select-all once.
     */
    public final void setSelectOnFocus(boolean flag) {
        selectOnFocus = flag;
    }
    
    /**
     * Copies editing state only; source, picker, textBox, scrollX, dirty and useTextBox keep their
     * own values.
     */
    public final void copyFrom(TextInput source) {
        text = new StringBuffer(source.text.toString());
        cursor = source.cursor;
        selectAll = source.selectAll;
        title = source.title;
        softKey = source.softKey;
        commandHandler = source.commandHandler;
    }
    
    public final DictionarySearch getSource() {
        return source;
    }
    
    public void setUseTextBox(boolean useBox) {
        this.useTextBox = useBox;
    }

    /**
     * Returns true only when the callback exists and the buffer has a handler; otherwise the text
     * is inserted as a word and the result is false.
     */
    public boolean handleCommand(TextBuffer textBoxBuffer) {
        ResultCallback3 callback = commandHandler;
        boolean result;
        if(callback != null && textBoxBuffer.getHandler() != null) {
            callback.onResult(textBoxBuffer);
            result = true;
        }
        else {
            // insert word at the cursor
            insertWord(textBoxBuffer.getText());
            invalidateBounds();
            result = false;
        }
        return result;
    }

}
