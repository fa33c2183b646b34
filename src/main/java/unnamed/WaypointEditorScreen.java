/*
 * Builds a form for editing a route's waypoints. The form holds a row of trip-type radio options,
 * one slot per waypoint (a start slot, any intermediate slots and an end slot), a hint line and
 * two buttons. The SlotPanel objects in items follow the same order as their widgets in the form,
 * so each insert, remove or swap updates both, and indexOfItem maps a focused widget back to its
 * slot by form index. Menu actions edit the slots, and saving fills values before invokeOk. The
 * intermediate count, items.size() - 2, is checked against maxWaypoints, the limit of the selected
 * trip type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class WaypointEditorScreen extends CommandForm implements TripDialog {
    /**
     * Label keys for the start, intermediate and end slots, in that order, matching the keys that
     * applyWaypoints and insertWaypoint pass to addSlot.
     */
    private static final int[] MESSAGE_KEYS;

    /**
     * SlotPanel per waypoint in route order; index 0 is the start slot and the last index is the
     * end slot, so a count of 2 means no intermediates.
     */
    Vector items;

    /**
     * Slot index of the focused widget, or -1 when focus is not on a slot; set before a menu or an
     * insert so that later actions target that slot.
     */
    int selectedIndex;

    private DictionarySearch callback;

    private OptionMenu menu;

    LabelItem saveButton;

    private LabelItem cancelButton;

    private int addCommandIndex;

    private int moveUpIndex;

    private int moveDownIndex;

    private int removeIndex;

    /**
     * Most intermediate waypoints the current trip type allows, taken from limitAt for the
     * matching option code.
     */
    private int maxWaypoints;

    /**
     * Set on save or on a radio change and read through getTripType; null when no option is
     * selected.
     */
    private volatile Byte selectedType;

    /**
     * Filled by collectValues: Integer slot index mapped to the slot's selected node or its
     * trimmed text.
     */
    private final Hashtable values;

    /**
     * Shared by all radio options; getResult returns the option that is currently chosen.
     */
    private final ResultHolder typeChoices;

    private TextLabel typeLabel;

    private final Image icon;

    public WaypointEditorScreen(MainController app, String titleText,
    		String hintText, NavigationHistory history, DictionarySearch listener) {
        super(app);

        this.items = new Vector();
        this.selectedIndex = -1;
        callback = listener;
        values = new Hashtable();

        // Both button captions are padded with two spaces on each side, which widens the visible
        // label.
        String saveLabel = LocaleStrings.getString(920);
        saveButton = new LabelItem(context, saveLabel,
                new StringBuffer().append("  ").append(saveLabel).append("  ").toString(), null,
                hasPointerEvents() ? 2 : 0);
        saveButton.setSelectable(true);

        String cancelLabel = LocaleStrings.getString(909);
        cancelButton = new LabelItem(context, cancelLabel,
                new StringBuffer().append("  ").append(cancelLabel).append("  ").toString(), null);
        cancelButton.setSelectable(true);

        append(new TextLabel2(context, titleText, CachedFont.getMetrics(1, 0), 1, 0).withStyle(1).withLayout(12), true);

        typeChoices = new ResultHolder();

        AppCore core = app.getUserStore();
        RouteList routeList = core.getTripData();
        // The current trip type comes from the route stored under the preference index
        // "user.trip_type", defaulting to route 0.
        byte currentType = routeList.getRoute((int) core.getPreferences().getLong("user.trip_type", 0L)).getGroupType();
        WaypointTypeTable typeOptions = routeList.getOptions();
        int optionCount = typeOptions.size();

        for (int i = 0; i < optionCount; i++) {
            byte typeCode = typeOptions.codeAt(i);
            int maxPoints = typeOptions.limitAt(i);
            // user data of each option: trip type code and its waypoint limit
            Object[] userData = { new Byte(typeCode), new Integer(maxPoints) };
            WaypointType icons = typeOptions.get(typeCode);

            LabelItem optionItem = new RadioOption(context, typeChoices, null,
                    loadImage(icons.openImage()), loadImage(icons.openAltImage()), typeCode == currentType, userData);
            optionItem.setSelectable(true);

            // The second argument is true when i is 0, 4, 8 and so on, so the options are laid out
            // four to a row.
            append(optionItem, (i & 3) == 0);

            if (typeCode == currentType) {
                maxWaypoints = maxPoints;
            }
        }

        addGap(0);

        // Shows the name of the current type, if it has one, under the options; this label is
        // later updated when another option is chosen.
        for (int i = 0; i < optionCount; i++) {
            if (currentType == typeOptions.codeAt(i) && typeOptions.nameAt(i) != null) {
                typeLabel = new TextLabel(context, typeOptions.nameAt(i), true);
                append(typeLabel.withStyle(1).withLayout(12), true);
                addGap(0);
            }
        }

        icon = GraphicsUtil.shrinkMirrored(context.getImage(44), true);

        // With no history the slots are built from an empty array.
        applyWaypoints(history != null ? history.getItems() : null, hintText);
        setMenuCommand(new Command(LocaleStrings.getString(313), Command.SCREEN, 0));
        setCommandListener(context);
        layoutItems();
    }

    /**
     * Always closes the stream, even when decoding fails; an IOException gives null instead of an
     * icon.
     */
    private static Image loadImage(InputStream stream) {
        try {
            try {
                return Image.createImage(stream);
            } finally {
                stream.close();
            }
        } catch (IOException ioEx) {
            return null;
        }
    }

    /**
     * Falls back to the description when the truncated name is null or empty.
     */
    private static String getWaypointName(GeoPoint point, int formatStyle) {
        String name = point.getTruncatedName(formatStyle);
        return name == null || name.length() <= 0 ? point.getDescription() : name;
    }

    /**
     * Static accessors that give other classes in the package the scaled icon and the listener.
     */
    static Image hintStyleOf(WaypointEditorScreen screen) {
        return screen.icon;
    }

    static DictionarySearch inputConstraintsOf(WaypointEditorScreen screen) {
        return screen.callback;
    }

    static String formatNode(GeoPoint point, int formatStyle) {
        return getWaypointName(point, formatStyle);
    }

    public Byte getTripType() {
        return selectedType;
    }

    public Hashtable getResults() {
        return values;
    }

    private void applyWaypoints(GeoPoint[] points, String hint) {
        // A lone TypeCodeEntry counts as no waypoints at all.
        if (points == null || (points.length == 1 && points[0] instanceof TypeCodeEntry)) {
            points = new GeoPoint[0];
        }

        boolean positionAvailable = MainController.getInstance().getConnectionManager().canLocate();
        // with fewer than two points the start slot gets the default point, if positioning allows it
        addSlot(937, points.length < 2 ? positionAvailable ? MessageFactory.createDefault() : null : points[0]);

        // Runs only for points strictly between the first and the last, so two points create no
        // intermediate slot.
        for (int i = 1; i < points.length - 1; i++) {
            addSlot(943, points[i]);
        }

        SlotPanel lastSlot = addSlot(942, points.length > 0 ? points[points.length - 1] : null);

        // The hint is fitted at its commas to the form width less the scroll bar.
        String hintText = TextFitter.fitText(hint, ',', getScaledWidth() - ScrollBar.getPreferredWidth(),
                TextLabel.getFont(true));
        append(new TextLabel(context, hintText, true), true);
        addGap(4);
        append(saveButton.withLayout(12), true);
        addGap(0);
        append(cancelButton.withLayout(8), true);
        addGap(8);

        // Focus starts on the end slot.
        setFocus(lastSlot.currentItem());
    }

    /**
     * Appends a label, the slot's widget and its action button, then records the slot;
     * longestLabel gives every label the same width, so the widgets line up.
     */
    private SlotPanel addSlot(int labelKey, GeoPoint point) {
        SlotPanel slot = new SlotPanel(this);
        append(new TextLabel(context, LocaleStrings.getString(labelKey), longestLabel()).withLayout(7), true);
        append(slot.currentItem(), false);
        append(slot.actionButton.withLayout(3), false);
        slot.setSelected(point);
        items.addElement(slot);
        return slot;
    }

    /**
     * An index of -1 means "after the last slot". A new slot cannot follow the end slot, so when
     * appending it is placed before the end slot and swapWith is called between the pair; focus
     * then goes to the slot at lastIndex + 1. Example: with 3 slots and -1, the new slot lands at
     * index 2, the old end moves to 3, the pair is swapped and slot 3 is focused.
     */
    private void insertWaypoint(int afterIndex, int labelKey) {
        int lastIndex = items.size() - 1;
        if (afterIndex == -1) {
            afterIndex = lastIndex;
        }

        // Form index of the anchor slot's widget; when not appending, both indexes move one past
        // the anchor so that the new slot follows it.
        int slotIndex = getItem(afterIndex).currentItem().getIndex();
        boolean appending = afterIndex == lastIndex;

        if (!appending) {
            afterIndex++;
            slotIndex++;
        }

        SlotPanel slot = new SlotPanel(this);
        insert(new TextLabel(context, LocaleStrings.getString(labelKey), longestLabel()).withLayout(7), slotIndex, true);
        insert(slot.currentItem(), slotIndex, false);
        insert(slot.actionButton.withLayout(3), slotIndex, false);
        items.insertElementAt(slot, afterIndex);

        if (appending) {
            mergeWithNext(lastIndex);
            slot = getItem(lastIndex + 1);
        }

        setFocus(slot.currentItem());
    }

    /**
     * The start and end slots keep their place. Removing slot 0 first swaps its content with slot
     * 1 and then removes slot 1, and removing the last slot swaps with the one before it. Callers
     * only offer this when more than two slots exist.
     */
    private void removeWaypoint(int index) {
        if (index == 0) {
            if (mergeWithNext(index)) {
                index++;
            }
        } else if (index == items.size() - 1 && mergeWithPrevious(index)) {
            index--;
        }

        SlotPanel slot = getItem(index);
        items.removeElementAt(index);
        removeItems(slot.currentItem().getIndex(), 1);
    }

    /**
     * Calls swapWith between the slot and the one before it; returns false for slot 0, where
     * nothing changes.
     */
    private boolean mergeWithPrevious(int index) {
        if (index > 0) {
            getItem(index - 1).swapWith(getItem(index));
            return true;
        }
        return false;
    }

    /**
     * Same swap with the following slot; returns false for the last slot.
     */
    private boolean mergeWithNext(int index) {
        index++;
        if (index < items.size()) {
            return mergeWithPrevious(index);
        }
        return false;
    }

    /**
     * Menu entries get their positions from addItem. Any entry not offered keeps -1, so
     * onMenuAction can tell which one was picked. Without a focused slot (-1) the menu offers only
     * the add entry.
     */
    private OptionMenu buildMenu(int index) {
        String title;
        if (index == -1) {
            title = LocaleStrings.getString(313);
        } else {
            title = new StringBuffer()
                    .append(waypointLabel(index))
                    .append(getItem(index).toString())
                    .toString();
        }

        menu = new OptionMenu(context, title);

        addCommandIndex = -1;
        // Example: with maxWaypoints 3 and 4 slots there are 2 intermediates, so adding is still
        // offered; with 5 slots it is not.
        if (items.size() - 2 < maxWaypoints) {
            addCommandIndex = menu.addItem(LocaleStrings.getString(909));
        }

        moveUpIndex = moveDownIndex = removeIndex = -1;

        if (index != -1) {
            if (index > 0) {
                moveUpIndex = menu.addItem(LocaleStrings.getString(940));
            }
            if (index + 1 < items.size()) {
                moveDownIndex = menu.addItem(LocaleStrings.getString(939));
            }
            // Removal needs at least one intermediate slot.
            if (items.size() > 2) {
                removeIndex = menu.addItem(LocaleStrings.getString(914));
            }
        }

        return menu;
    }

    /**
     * Builds the 1-based prefix, so index 0 gives the key-941 string followed by " 1: ".
     */
    private String waypointLabel(int index) {
        return new StringBuffer()
                .append(LocaleStrings.getString(941))
                .append(' ')
                .append(index + 1)
                .append(": ")
                .toString();
    }

    public void onItemAction(Widget2 item, int action) {
        if (item == saveButton) {
            // errorIndex is the first slot whose trimmed text is empty; the error names that slot
            // by number.
            int errorIndex = collectValues();
            if (errorIndex != -1) {
                showPanel((ScreenPanel) new DelayedTask(context,
                        LocaleStrings.getString(270), new StringBuffer()
                        .append(waypointLabel(errorIndex))
                        .append(LocaleStrings.getString(132))
                        .toString()));
            } else {
                RadioOption selectedOption = typeChoices.getResult();
                Object[] userData = selectedOption != null ? (Object[]) selectedOption.getTag() : null;
                Byte typeCode = userData != null ? (Byte) userData[0] : null;
                Integer maxPoints = userData != null ? (Integer) userData[1] : null;
                selectedType = selectedOption != null ? typeCode : null;

                // The chosen type's limit is checked again here, because the slot count could have
                // been set under another type.
                if (maxPoints != null && items.size() - 2 > maxPoints.intValue()) {
                    showPanel((ScreenPanel) new DelayedTask(context,
                            LocaleStrings.getString(270),
                            LocaleStrings.getString(793)));
                } else {
                    invokeOk();
                }
            }
        } else if (item == cancelButton) {
            // This button adds an intermediate slot after the focused one, refused once the count
            // reaches the limit.
            if (items.size() - 2 >= maxWaypoints) {
                showPanel((ScreenPanel) new DelayedTask(context,
                        LocaleStrings.getString(270),
                        LocaleStrings.getString(291)));
            } else {
                selectedIndex = indexOfItem(getFocused());
                insertWaypoint(selectedIndex, 943);
                repaint();
            }
        } else if (item instanceof LabelItem && (!(item instanceof RadioOption) || action != 2)) {
            selectedIndex = indexOfItem(item);
            if (selectedIndex != -1) {
                SlotPanel slot = getItem(selectedIndex);
                if (slot.actionButton == item) {
                    collectValues();
                    invokeBack();
                } else {
                    // Clears the slot's selected point and keeps focus on its widget.
                    slot.setSelected((GeoPoint) null);
                    setFocus(slot.currentItem());
                }
            }
        } else if (item instanceof LabelItem && item instanceof RadioOption && typeLabel != null) {
            // A radio change switches the shown type name and the limit to the matching option.
            RadioOption selectedOption = typeChoices.getResult();
            Byte typeCode = (Byte) ((Object[]) selectedOption.getTag())[0];
            selectedType = selectedOption != null ? typeCode : null;

            if (selectedType != null) {
                WaypointTypeTable options = MainController.getInstance().getUserStore()
                        .getTripData().getOptions();
                for (int i = 0; i < options.size(); i++) {
                    if (selectedType.byteValue() == options.codeAt(i)) {
                        typeLabel.setCaption(options.nameAt(i));
                        maxWaypoints = options.limitAt(i);
                        repaint();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every slot gets an entry, even an empty one; the return is -1 when no slot has empty text.
     */
    private int collectValues() {
        int errorIndex = -1;
        values.clear();

        for (int i = 0; i < items.size(); i++) {
            Integer key = new Integer(i);
            SlotPanel slot = getItem(i);
            if (slot.selectedNode != null) {
                values.put(key, slot.selectedNode);
            } else {
                String text = slot.textItem.getText().trim();
                if (errorIndex == -1 && "".equals(text)) {
                    errorIndex = i;
                }
                values.put(key, text);
            }
        }

        return errorIndex;
    }

    protected void onEnter() {
        reset();
    }

    /**
     * Opens the menu for the focused slot.
     */
    public void reset() {
        selectedIndex = indexOfItem(getFocused());
        showPanel(buildMenu(selectedIndex));
    }

    /**
     * Picks the longest of the three slot labels; on a tie the earlier one is kept.
     */
    private String longestLabel() {
        String longest = LocaleStrings.getString(MESSAGE_KEYS[0]);
        for (int i = 1; i < MESSAGE_KEYS.length; i++) {
            String current = LocaleStrings.getString(MESSAGE_KEYS[i]);
            if (longest.length() < current.length()) {
                longest = current;
            }
        }
        return longest;
    }

    /**
     * Linear search comparing the form index of each slot's widget; null or no match gives -1.
     */
    private int indexOfItem(Widget2 item) {
        if (item != null) {
            int targetId = item.getIndex();
            for (int i = 0; i < items.size(); i++) {
                if (getItem(i).currentItem().getIndex() == targetId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the menu last built is handled, and menu indexes are only valid for it. A move repaints
     * only when a swap took place.
     */
    public void onMenuAction(OptionMenu sourceMenu, int action) {
        if (sourceMenu == menu) {
            boolean needsRepaint = false;

            if (action == addCommandIndex) {
                insertWaypoint(selectedIndex, 943);
                needsRepaint = true;
            } else if (action == removeIndex) {
                removeWaypoint(selectedIndex);
                needsRepaint = true;
            } else if (action == moveUpIndex) {
                needsRepaint = mergeWithPrevious(selectedIndex);
            } else if (action == moveDownIndex) {
                needsRepaint = mergeWithNext(selectedIndex);
            }

            if (needsRepaint) {
                repaint();
            }
        }
    }

    public void goBack() {
        softKeys.setMode(TouchController.STATE_IDLE);
    }

    SlotPanel getItem(int index) {
        return (SlotPanel) items.elementAt(index);
    }

    /**
     * Both updates are deferred through runLater rather than applied directly; a null point is
     * ignored.
     */
    public void setResults(Hashtable results) {
        runLater(new RefreshTask(this, results));
    }

    public void addResult(GeoPoint point) {
        if (point != null) {
            runLater(new ItemSelectionTask(this, point));
        }
    }

    static {
        MESSAGE_KEYS = new int[] { 937, 943, 942 };
    }
}
