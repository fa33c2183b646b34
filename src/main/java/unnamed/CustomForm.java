package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas form: {@link Widget2} items laid out in rows and scrolled
 * vertically, one of them focused, with a {@link ScreenPanel} shown over the
 * items when needed. While a panel is shown the two soft key commands act on
 * the panel.
 */
public abstract class CustomForm extends ScaledCanvas implements MenuHost {
    protected final Container context;
    /** true when text is entered in the platform's own text box */
    private final boolean nativeTextFields;
    public final TouchController softKeys;
    /** turns key presses into characters and actions */
    private final Metrics metrics;
    /** input mode of the text entered */
    public int mode;
    /** key tables of the base set */
    public final KeyTableCycle keyboard = new KeyTableCycle();

    private final FormPage page;
    /**
     * one Integer per item: -1 when the item goes on the row of the previous
     * one, otherwise the space left above the new row it starts
     */
    private final Vector rowBreaks;
    /** space to leave above the next item, which then starts a new row */
    private int pendingGap = -1;
    private Widget2 focused;
    private ScreenPanel panel;
    private CommandListener listener;
    private Command menuCommand;
    private Command leftCommand;
    private Command rightCommand;
    private int scrollY;
    private int contentHeight;

    protected CustomForm(Container context, TimerThread timer, BaseDisplayHandler platform,
            boolean nativeTextFields) {
        this.context = context;
        this.nativeTextFields = nativeTextFields;
        this.metrics = new Metrics(timer, platform);
        this.softKeys = new TouchController(this.metrics, platform);
        this.page = new FormPage(this);
        this.rowBreaks = new Vector();
        this.metrics.attachEditor(this);
        addCommand(context.cancelCommand);
    }

    /**
     * Called when an item asks to be acted on (fired, or a value chosen).
     */
    protected abstract void onItemAction(Widget2 item, int action);

    /**
     * Called when the menu command is chosen.
     */
    protected void onEnter() {
    }

    public void setCommandListener(CommandListener l) {
        this.listener = l;
        super.setCommandListener(l);
    }

    public CommandListener getCommandListener() {
        return this.listener;
    }

    /*** items **************************************/

    public final void append(Widget2 item, boolean newRow) {
        insert(item, this.page.widgets.length, newRow);
    }

    /**
     * Leaves the given space below the last row; the next item starts a new row.
     */
    public final void addGap(int space) {
        this.pendingGap = space;
    }

    public final void insert(Widget2 item, int index, boolean newRow) {
        if (item instanceof TextInput) {
            ((TextInput) item).setUseTextBox(this.nativeTextFields);
        }
        int gap = this.pendingGap;
        this.pendingGap = -1;
        if (newRow && gap < 0) {
            gap = 0;
        }
        this.rowBreaks.insertElementAt(new Integer(gap), index);
        this.page.insertWidget(item, index);
        if (this.focused == null && item.canFocus()) {
            setFocus(item);
        }
        layoutItems();
    }

    public final void removeItems(int index, int count) {
        for (int i = 0; i < count; i++) {
            Widget2 item = this.page.widgets[index];
            this.rowBreaks.removeElementAt(index);
            this.page.removeWidget(index);
            if (item == this.focused) {
                this.focused = null;
            }
        }
        if (this.focused == null) {
            moveFocus(false);
        }
        layoutItems();
    }

    public final Widget2 getFocused() {
        return this.focused;
    }

    /**
     * Lays the items out in rows: an item goes on a new row when it asks so or
     * when it does not fit beside the previous one.
     */
    public final void layoutItems() {
        int width = getScaledWidth();
        Widget2[] items = this.page.widgets;
        int rowStart = 0;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < items.length; i++) {
            Widget2 item = items[i];
            int itemWidth = Math.min(item.getKind(), width - item.getPadTop() - item.getPadBottom());
            int gap = ((Integer) this.rowBreaks.elementAt(i)).intValue();
            if (i > rowStart && (gap >= 0 || x + itemWidth > width)) {
                y += rowHeight + Math.max(gap, 0);
                x = 0;
                rowHeight = 0;
                rowStart = i;
            }
            item.setWidth(itemWidth);
            item.setHeight(item.getStyle());
            item.setX(x + item.getPadTop());
            item.setY(y + item.getPadLeft());
            x += itemWidth + item.getPadTop() + item.getPadBottom() + item.gapX;
            rowHeight = Math.max(rowHeight, item.getHeight() + item.getPadLeft() + item.getPadRight() + item.gapY);
        }
        this.contentHeight = y + rowHeight;
        this.page.width = width;
        this.page.height = this.contentHeight;
        scrollTo(this.scrollY);
        repaint();
    }

    /*** focus and scrolling **************************************/

    final void setFocus(Widget2 item) {
        if (this.focused != item) {
            this.focused = item;
            item.updateSoftKeys();
            showItem(item);
            repaint();
        }
    }

    /**
     * Moves the focus to the next (or previous) item that can take it.
     *
     * @return false when there is no such item
     */
    private boolean moveFocus(boolean backwards) {
        Widget2[] items = this.page.widgets;
        int start = this.focused != null ? this.focused.getIndex() : (backwards ? items.length : -1);
        int step = backwards ? -1 : 1;
        for (int i = start + step; i >= 0 && i < items.length; i += step) {
            if (items[i].canFocus()) {
                setFocus(items[i]);
                return true;
            }
        }
        return false;
    }

    private void showItem(Widget2 item) {
        int top = item.getY() - item.getPadLeft();
        int bottom = item.getY() + item.getHeight() + item.getPadRight();
        if (top < this.scrollY) {
            scrollTo(top);
        } else if (bottom > this.scrollY + getScaledHeight()) {
            scrollTo(bottom - getScaledHeight());
        }
    }

    private void scrollTo(int y) {
        this.scrollY = Math.max(0, Math.min(y, this.contentHeight - getScaledHeight()));
    }

    /*** panels **************************************/

    /**
     * Shows the panel over the items; the soft keys act on it until it is closed.
     */
    public final void showPanel(ScreenPanel panel) {
        this.panel = panel;
        panel.layout = this;
        panel.host = this;
        panel.x = 0;
        panel.y = 0;
        panel.width = getScaledWidth();
        panel.height = getScaledHeight();
        panel.visible = true;
        panel.onSizeChanged(panel.width, panel.height);
        panel.invalidate();
        setPanelCommands(panel);
        repaint();
    }

    /**
     * Tells whether the panels are being worked with the pointer.
     */
    public final boolean isPointerActive() {
        return this.softKeys.isActive();
    }

    /**
     * Tells whether a panel is shown, whose soft keys override the items' ones.
     */
    public final boolean hasOverride() {
        return this.panel != null && this.panel.visible;
    }

    private void setPanelCommands(ScreenPanel panel) {
        removeCommands();
        removeCommand(this.context.cancelCommand);
        if (this.menuCommand != null) {
            removeCommand(this.menuCommand);
        }
        if (panel.leftLabel != null) {
            this.leftCommand = new Command(panel.leftLabel, Command.BACK, 0);
            addCommand(this.leftCommand);
        }
        if (panel.rightLabel != null) {
            this.rightCommand = new Command(panel.rightLabel, Command.OK, 0);
            addCommand(this.rightCommand);
        }
    }

    private void removeCommands() {
        if (this.leftCommand != null) {
            removeCommand(this.leftCommand);
            this.leftCommand = null;
        }
        if (this.rightCommand != null) {
            removeCommand(this.rightCommand);
            this.rightCommand = null;
        }
    }

    private void closedPanel() {
        this.panel = null;
        removeCommands();
        addCommand(this.context.cancelCommand);
        if (this.menuCommand != null) {
            addCommand(this.menuCommand);
        }
        if (this.focused != null) {
            this.focused.updateSoftKeys();
        }
        repaint();
    }

    /*** commands **************************************/

    public final void setMenuCommand(Command command) {
        if (this.menuCommand != null) {
            removeCommand(this.menuCommand);
        }
        this.menuCommand = command;
        addCommand(command);
    }

    /**
     * Tells whether the command is the one that opens the form's menu.
     */
    public boolean isPrimaryCommand(Command c) {
        return c != null && c == this.menuCommand;
    }

    /**
     * Tells whether the command is the one that leaves the form.
     */
    public boolean isSecondaryCommand(Command c) {
        return c != null && c == this.context.cancelCommand;
    }

    /**
     * Handles the form's own commands.
     *
     * @return the command for the caller to act on, or null when the form
     *         handled it
     */
    public Command mapCommand(Command c) {
        if (c == null) {
            return null;
        }
        if (c == this.leftCommand || c == this.rightCommand) {
            ScreenPanel shown = this.panel;
            if (shown != null) {
                // the right label (OK) chooses, the left (Cancel) closes, as the panels pair them
                if (c == this.rightCommand) {
                    shown.allowLeftAction();
                } else {
                    shown.allowRightAction();
                }
                if (!shown.visible) {
                    closedPanel();
                }
            }
            return null;
        }
        if (c == this.menuCommand) {
            onEnter();
            return null;
        }
        return c;
    }

    protected final void refreshForm() {
        layoutItems();
    }

    /*** canvas **************************************/

    protected void renderContent(Graphics g) {
        int width = getScaledWidth();
        int height = getScaledHeight();
        g.setColor(Theme.backgroundColor);
        g.fillRect(0, 0, width, height);
        g.translate(0, -this.scrollY);
        this.page.paintWidgets(g, 0, this.scrollY, width, height);
        g.translate(0, this.scrollY);
        ScreenPanel shown = this.panel;
        if (shown != null && shown.visible) {
            shown.paintContent(g, 0, 0, width, height);
        }
    }

    protected void resizeScaled(int width, int height) {
        super.resizeScaled(width, height);
        ScreenPanel shown = this.panel;
        if (shown != null) {
            shown.width = width;
            shown.height = height;
            shown.onSizeChanged(width, height);
        }
        layoutItems();
    }

    protected void keyPressed(int keyCode) {
        this.metrics.onKeyDown(keyCode, false, false, true);
    }

    protected void keyRepeated(int keyCode) {
        this.metrics.onKeyDown(keyCode, true, false, true);
    }

    protected void keyReleased(int keyCode) {
        this.metrics.onKeyUp(keyCode);
    }

    public void refresh() {
        repaint();
    }

    public final void runLater(Runnable task) {
        this.context.runLater(task);
    }

    /**
     * Shows the character being composed in the focused item.
     */
    public final void setComposingChar(char c) {
        Widget2 item = this.focused;
        if (item != null) {
            item.handleChar(c);
        }
    }

    /**
     * Commits the character being composed in the focused item.
     */
    public final void finishComposing() {
        Widget2 item = this.focused;
        if (item != null) {
            item.isFocusable();
        }
    }

    public void gameActionPressed(int action, boolean repeat) {
        ScreenPanel shown = this.panel;
        if (shown != null && shown.visible) {
            if (action == UP) {
                shown.moveUp(repeat);
            } else if (action == DOWN) {
                shown.moveDown(repeat);
            } else if (action == FIRE) {
                shown.onItemCancel();
            }
            if (!shown.visible) {
                closedPanel();
            }
            repaint();
            return;
        }
        Widget2 item = this.focused;
        switch (action) {
        case UP:
            if (!moveFocus(true)) {
                scrollTo(this.scrollY - Theme.listGap);
            }
            break;
        case DOWN:
            if (!moveFocus(false)) {
                scrollTo(this.scrollY + Theme.listGap);
            }
            break;
        // TextInput's canMoveRight moves its cursor left, canMoveLeft right
        case LEFT:
            if (item == null || !item.canMoveRight(repeat)) {
                moveFocus(true);
            }
            break;
        case RIGHT:
            if (item == null || !item.canMoveLeft(repeat)) {
                moveFocus(false);
            }
            break;
        case FIRE:
            fire(item);
            break;
        }
        repaint();
    }

    public void gameActionReleased(int action) {
    }

    /**
     * Acts on a key that is not a game action: 5 is the enter key, 2 the clear key.
     */
    public void keyActionPressed(int keyAction, boolean repeat) {
        if (keyAction == 5 && !repeat && !hasOverride()) {
            fire(this.focused);
            repaint();
        } else if (keyAction == 2 && !hasOverride() && this.focused != null) {
            // the clear key: TextInput's canScrollUp deletes the character before the cursor
            this.focused.canScrollUp(repeat);
            repaint();
        }
    }

    public void keyActionReleased(int keyAction) {
    }

    private void fire(Widget2 item) {
        if (item != null && item.handleAction(true, true)) {
            item.attachTo(0);
        }
    }

    protected void pressScaled(int x, int y) {
        ScreenPanel shown = this.panel;
        if (shown != null && shown.visible) {
            shown.handlePointerPressed(x, y);
        } else {
            this.page.handlePointerPressed(x, y + this.scrollY);
        }
        repaint();
    }

    protected void dragScaled(int x, int y) {
        ScreenPanel shown = this.panel;
        if (shown != null && shown.visible) {
            shown.handlePointerDragged(x, y);
        } else {
            this.page.handlePointerDragged(x, y + this.scrollY);
        }
        repaint();
    }

    protected void releaseScaled(int x, int y) {
        ScreenPanel shown = this.panel;
        if (shown != null && shown.visible) {
            shown.handlePointerReleased(x, y);
            if (!shown.visible) {
                closedPanel();
            }
        } else {
            this.page.handlePointerReleased(x, y + this.scrollY);
        }
        repaint();
    }

    /**
     * The container of the form's items.
     */
    private static final class FormPage extends WidgetContainer {
        private final CustomForm form;

        FormPage(CustomForm form) {
            this.form = form;
            this.layout = form;
        }

        protected boolean isFocusable(Widget2 widget) {
            return widget == this.form.focused;
        }

        protected void setWidgetFocus(Widget2 widget, boolean byPointer) {
            this.form.setFocus(widget);
        }

        protected void layoutWidgets(int x, int y, int width, int height) {
            this.form.repaint(x, y - this.form.scrollY, width, height);
        }

        public void placeWidget(Widget2 widget, int action) {
            this.form.onItemAction(widget, action);
        }
    }
}
