/*
 * Builds the application's screens and dialogs for the host Container. Each public factory checks
 * whether the platform supplies a DialogFactory and, if so, builds a variant that uses it
 * (CommandGroup, ChoiceMenu, DisplayableWrapper, BackgroundTask); otherwise it builds a fallback
 * class. The message helpers resolve LocaleStrings ids and all funnel into createFormScreen. The
 * static accessors let the screen classes reach the host and the private form builders. Those
 * builders wrap a component in an EdgeLayout form and attach commands either as an on-form soft
 * key bar or as native commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ScreenFactory {

    /**
     * Supplies images, the standard item, back, ok and cancel commands, and the display controller
     * used by dispatchCommand.
     */
    private final Container host;

    /**
     * Constructs new ScreenFactory.
     *
     * @param host parent widget to get information from and place content to.
     */
    public ScreenFactory(Container host) {
        this.host = host;
    }

    public TileSource createListScreen(boolean isSearchActive, Command[] extraCommands) {
        ItemList itemList = new ItemList();

        // Adds four entries in a fixed order; each entry pairs a numeric code and an Integer with
        // an ImageItem obtained through the host.
        itemList.add(ComponentFactory.create(384, new Integer(58), new ImageItem(host, 57)));

        itemList.add(ComponentFactory.create(19, new Integer(56), new ImageItem(host, 55)));

        itemList.add(ComponentFactory.create(775, new Integer(60), new ImageItem(host, 59)));

        itemList.add(ComponentFactory.create(609, new Integer(62), new ImageItem(host, 61)));

        DialogFactory dialogFactory = MainController.getInstance().getPlatform().getDialogFactory();

        // Both commands use priority 0 and take their labels from LocaleStrings; their command
        // types are EXIT and HELP respectively.
        Command cmdOk = new Command(LocaleStrings.getString(164), Command.EXIT, 0);
        Command cmdBack = new Command(LocaleStrings.getString(234), Command.HELP, 0);
        if (dialogFactory != null) {
            Settings settings = MainController.getInstance().getPlatform().getLayoutInfo();
            boolean allowVoice = false;
            // Voice input is considered only when layout information exists and reports itself
            // enabled; otherwise allowVoice stays false.
            if (settings != null && settings.isEnabled()) {
                int vrs = (int) MainController.getInstance().getUserStore().getPreferences().getLong("voice.recognition", 2L);
                // The preference defaults to 2. Because && binds tighter than ||, the setting
                // allows voice when it is 1, or when it is 0 and a search is active. For example,
                // 0 with no active search gives false, and the default 2 always gives false.
                allowVoice = vrs == 1 || vrs == 0 && isSearchActive;
            }
            return new CommandGroup(this, itemList, host.itemCommand, cmdOk, cmdBack, extraCommands, allowVoice, dialogFactory);
        }
        return new CommandScreen(this, itemList, host.itemCommand, cmdOk, cmdBack);

    }

    public TileSource createChoiceScreen(String alertText, MenuItemSpec[] choices, Command cmdOk,
                                         Command cmdBack, Command[] extraCommands, boolean isSelector, Command query) {
        DialogFactory dialogFactory = MainController.getInstance().getPlatform().getDialogFactory();
        if (dialogFactory != null) {
            return new ChoiceMenu(this, alertText, choices, cmdOk, cmdBack, extraCommands, isSelector, dialogFactory, query);
        }
        // The fallback menu takes no separate query argument, so the query is appended as the last
        // extra command: two extras become three, with the query at index 2.
        if (query != null) {
            if (extraCommands != null) {
                Command[] withQuery = new Command[extraCommands.length + 1];
                System.arraycopy(extraCommands, 0, withQuery, 0, extraCommands.length);
                withQuery[extraCommands.length] = query;
                extraCommands = withQuery;
            } else {
                extraCommands = new Command[]{query};
            }
        }
        // The fallback always passes true here, whatever isSelector holds.
        return new MenuScreen(this, alertText, choices, cmdOk, cmdBack, extraCommands, true);
    }

    public TileSource createSelectScreen(String alertText, MenuItemSpec[] choices, Command cmdBack,
                                         Command[] extraCommands, Command query) {
        DialogFactory dialogFactory = MainController.getInstance().getPlatform().getDialogFactory();
        if (dialogFactory != null) {
            // A select screen has no ok command; the dialog-factory variant is always told it is a
            // selector.
            return new ChoiceMenu(this, alertText, choices, null, cmdBack, extraCommands, true, dialogFactory, query);
        }
        if (query != null) {
            if (extraCommands != null) {
                Command[] withQuery = new Command[extraCommands.length + 1];
                System.arraycopy(extraCommands, 0, withQuery, 0, extraCommands.length);
                withQuery[extraCommands.length] = query;
                extraCommands = withQuery;
            } else {
                extraCommands = new Command[]{query};
            }
        }
        // Unlike createChoiceScreen, the fallback passes false as its final flag.
        return new MenuScreen(this, alertText, choices, null, cmdBack, extraCommands, false);
    }

    /**
     * Creates error message with the text of the given id.
     *
     * @param msg id of the error message to show.
     * @return created message screen.
     */
    public Dialog createMessageById(int msg) {
        // String 270 serves as the title for all untitled messages built by this method and by
        // createMessageByText.
        return createTwoPartMessage(LocaleStrings.getString(270), LocaleStrings.getString(msg));
    }

    public Dialog createMessageByText(String msg) {
        return createTwoPartMessage(LocaleStrings.getString(270), msg);
    }

    public Dialog createTitledMessageById(int title, int msg) {
        return createTwoPartMessage(LocaleStrings.getString(title), LocaleStrings.getString(msg));
    }

    public Dialog createTitledMessageByText(String title, int msg) {
        return createTwoPartMessage(title, LocaleStrings.getString(msg));
    }

    public Dialog createTwoPartMessage(String title, String messageString) {
        // A plain message has no first command and uses the host's back command as its second.
        return createFormScreen(title, messageString, (Command) null, host.backCommand, (Command[]) null);
    }

    /**
     * Creates message screen, using the platform's dialog factory when one is available.
     *
     * @param title         title of the message.
     * @param messageString main text of the message.
     * @param headerText    first command, may be null.
     * @param startCommand  second command.
     * @param endCommand    further commands, may be null.
     * @return created message screen.
     */
    public Dialog createFormScreen(String title, String messageString, Command headerText, Command startCommand, Command[] endCommand) {
        DialogFactory dialogFactory = MainController.getInstance().getPlatform().getDialogFactory();
        if (dialogFactory != null) {
            return new DisplayableWrapper(this, title, messageString, headerText, startCommand, endCommand, dialogFactory);
        }
        return new DialogScreen(this, title, messageString, headerText, startCommand, endCommand);
    }

    public SpriteItem createImageScreen(String title, Image image, Command headers, Command webInitialization, Command[] cmd) {
        // Image screens are built the same way whether or not a DialogFactory exists.
        return new ImageScreen(this, title, image, headers, webInitialization, cmd);
    }

    public Dialog createLocalizedMessage(int messageId, String messageText) {
        return createDefaultMessage(LocaleStrings.getString(messageId), messageText);
    }

    public Dialog createDefaultMessage(String title, String messageString) {
        // Default messages carry the host's ok and cancel commands in place of the single back
        // command.
        return createFormScreen(title, messageString, host.okCommand, host.cancelCommand, null);
    }

    /**
     * Creates wait screen.
     *
     * @return app's wait screen.
     */
    public Task createWaitScreen() {
        return new DataRefreshTask(this);
    }


    /**
     * Creates busy screen.
     *
     * @return app's busy screen.
     */
    public Task createBusyScreen() {
        return new PositionReportTask(this);
    }

    public ReplyCommandHandler createQueryScreen(GeoPoint2 hint) {
        return new ReplyCommandHandler(this, hint);
    }

    public ListItemFactory createFileScreen(ContactRecord contactRecord, StoredRecord dataStore, int ext) {
        return new ListItemFactory(this, contactRecord, dataStore, ext);
    }


    public DetailTextPanel createResultScreen(GeoPoint place, String text, int screens) {
        return new DetailTextPanel(this, place, text, screens);
    }

    public Task createAboutScreen() {
        return new StatusScreenTask(this);
    }

    /**
     * Creates screen which runs the given background task.
     */
    public CommandTask createDialogScreen(String title, String none, BackgroundTask2 task,
                                          Command backTo, Command undoDialog) {
        // Without a platform DialogFactory, the task runs in a BgTaskCommandItem.
        DialogFactory df = MainController.getInstance().getPlatform().getDialogFactory();
        if (df == null) {
            return new BgTaskCommandItem(this, title, none, task, backTo, undoDialog);
        }
        return new BackgroundTask(this, title, none, task, backTo, undoDialog, df);
    }

    /**
     * Builds form screen which displays given component.
     *
     * @param titleText text to be displayed as title, may be null.
     * @param back      first command.
     * @param home      second command.
     * @param commands  further commands.
     * @param screen    component to be displayed.
     * @return newly created form screen.
     */
    private PointerHandler buildScreen(String titleText, Command back, Command home,
                                       Command[] commands, UiComponent screen) {
        // Plain forms never use the customizable grid menu for their extra commands.
        return buildScreenWithFlag(titleText, back, home, commands, screen, false);
    }

    private PointerHandler buildScreenWithFlag(String titleText, Command back, Command home,
                                               Command[] commands, UiComponent screen, boolean customizable) {
        // Title goes north and the component center; in full screen mode the soft key bar is later
        // added south of the same panel.
        LayoutPanel leftright = new LayoutPanel();
        leftright.setLayout(new EdgeLayout());

        if (titleText != null) {
            final LabelItem2 title;
            title = new LabelItem2(host);

            LabelModel titleModel = new LabelModel();
            title.setText(titleModel);

            titleModel.setText(titleText);
            leftright.add(title, EdgeLayout.NORTH);
        }

        leftright.add(screen, EdgeLayout.CENTER);

        LayoutPanel root = new LayoutPanel();
        // Root must exist before the full screen branch runs, since the popup menu layer is added
        // to root beside leftright.
        root.add(leftright, new Object());

        final PointerHandler pointerHandler = new PointerHandler(root);

        // in full screen mode the commands are placed on a soft key bar inside the form
        if (MainController.getInstance().getUserStore().getPreferences().getBoolean("settings.other.full_screen", true)) {
            buildFullScreenCommands(back, home, commands, screen, customizable, leftright, root, pointerHandler);
            pointerHandler.setFullScreen(true);
        } else {
            // Without full screen, the form's listener handles back-key presses using the home
            // command, and every command is registered natively in the order back, home, then the
            // extras.
            pointerHandler.setListener(new BackKeyHandler(this, pointerHandler, home));

            addCommands(back, home, commands, pointerHandler);
        }
        return pointerHandler;
    }

    private void buildFullScreenCommands(Command back, Command home, Command[] commands, UiComponent screen, boolean customizable, LayoutPanel leftright, LayoutPanel root, PointerHandler pointerHandler) {
        final BaseWidget row;
        final OverlayPanel wrapper;

        // The bar has three slots. By default back goes in the first slot and home in the third.
        CommandBar cmds = new CommandBar();
        if (back != null) {
            cmds.setFirstCommand(back);
        }

        if (home != null) {
            cmds.setThirdCommand(home);
        }

        // Once extra commands exist, back moves to the second slot so the first slot can hold an
        // extra command or the options command.
        if (commands != null && commands.length > 0) {
            if (back != null) {
                cmds.setSecondCommand(back);
            }

            // With more than one extra command, the first slot becomes an options command labelled
            // with string 69, and the extras are shown as a grid or as a popup menu.
            if (commands.length > 1) {
                String indexText = LocaleStrings.getString(69);
                int type = Command.SCREEN;

                Command options = new Command(indexText, type, 0);
                cmds.setFirstCommand(options);

                if (customizable) {
                    CommandMenuAdapter indexer = new CommandMenuAdapter();
                    for (int j = 0; j < commands.length; j++) {
                        // The grid model receives every extra command in order, followed by one
                        // status entry labelled with string 182 and primary index 66.
                        indexer.onCommand(commands[j]);
                    }

                    IndexState status = new IndexState();
                    status.setText(LocaleStrings.getString(182));

                    status.setPrimaryIndex(66);
                    indexer.append(status);

                    final GridView grid = new GridView(this.host, 2, 3);
                    grid.setModel(indexer);

                    grid.setListener(new CommandSetHandler(this, pointerHandler, commands));

                    // The grid stays visible beside the component, so no overlay wrapper is
                    // needed.
                    row = grid;
                    wrapper = null;


                    LayoutPanel horizontals = new LayoutPanel();
                    horizontals.add(screen, new Object());
                    horizontals.add(grid, new Object());
                    // The component and the grid are placed together in the center of the form.
                    leftright.add(horizontals, EdgeLayout.CENTER);
                } else {
                    final CommandList commandList = new CommandList();
                    for (int i = 0; i < commands.length; i++) {
                        commandList.addCommand(commands[i]);
                    }

                    // The non-customizable case uses a popup CommandMenu inside an overlay that
                    // starts hidden. The overlay's listener and the menu's listener both receive
                    // the parts they need to close it and to reach the form.
                    row = new CommandMenu(this.host);

                    wrapper = new OverlayPanel(this.host);

                    wrapper.setVisible(false);

                    wrapper.setListener(new PointerHandler2(this, wrapper, row));

                    ((CommandMenu) row).setItems(commandList);

                    ((CommandMenu) row).setListener(new CommandHandler(this, wrapper, pointerHandler));

                    LayoutPanel vertical = new LayoutPanel();

                    // we're putting the menu on the east side.
                    vertical.setLayout(new EdgeLayout());
                    vertical.add(row, EdgeLayout.EAST);

                    LayoutPanel horizontals = new LayoutPanel();
                    horizontals.setLayout(new EdgeLayout());
                    // The menu sits at the east edge of a strip along the bottom; sleft stacks the
                    // overlay and that strip, and is added to root as a second layer over
                    // leftright.
                    horizontals.add(vertical, EdgeLayout.SOUTH);

                    LayoutPanel sleft = new LayoutPanel();

                    sleft.add(wrapper, new Object());

                    sleft.add(horizontals, new Object());

                    root.add(sleft, new Object());
                }
            } else {
                // With exactly one extra command, it takes the first slot directly while back
                // stays in the second slot, so no menu exists.
                Command first = commands[0];
                cmds.setFirstCommand(first);

                row = null;
                wrapper = null;
            }
        } else {
            row = null;
            wrapper = null;
        }

        SoftKeyBar softKeyBar = new SoftKeyBar(this.host);
        softKeyBar.setCommands(cmds);
        // The key handler gets row and wrapper, which are non-null only when there are two or more
        // extras. For example, with back, home and three non-customizable extras, the slots are
        // options, back and home, and the options command opens the three-entry menu.
        softKeyBar.setListener(new KeyHandler(this, row, wrapper, pointerHandler, cmds, softKeyBar));

        leftright.add(softKeyBar, EdgeLayout.SOUTH);
    }

    private void addCommands(Command back, Command home, Command[] commands, PointerHandler pointerHandler) {
        if (back != null) {
            pointerHandler.addCommand2(back);
        }

        if (home != null) {
            pointerHandler.addCommand2(home);
        }

        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                pointerHandler.addCommand2(commands[i]);
            }
        }
    }


    /**
     * Passes the command to the host's command handler.
     * <p>
     * Does not do anything if the command is null.
     *
     * @param pointerHandler form screen the command comes from.
     * @param on             command to pass on.
     * @param newStack       if true the form's pending events are flushed first.
     * @return true if command was passed on, false if it was null.
     */
    protected boolean dispatchCommand(PointerHandler pointerHandler, Command on, boolean newStack) {
        // A null command is ignored and reported as false, so callers can pass optional commands
        // straight through.
        if (on != null) {
            if (newStack) {
                // When newStack is set, pending repaints are serviced before the command is
                // dispatched.
                pointerHandler.serviceRepaints();
            }
            host.getDisplayController().dispatch(on, pointerHandler);
            return true;
        }
        return false;
    }

    /**
     * These static helpers give the screen classes access to the host and to the private form
     * builders; the parameter name shadows the DialogFactory type.
     */
    static Container getHost(ScreenFactory DialogFactory) {
        return DialogFactory.host;
    }

    static PointerHandler buildScreenFor(ScreenFactory DialogFactory, String titleText, Command back, Command home,
                                         Command[] commands, UiComponent container) {
        return DialogFactory.buildScreen(titleText, back, home, commands, container);
    }

    static PointerHandler buildScreenForWithFlag(ScreenFactory DialogFactory, String titleText, Command back, Command home,
                                                 Command[] commands, UiComponent container, boolean scrollable) {
        // The scrollable argument becomes the builder's customizable flag, which selects the grid
        // menu over the popup menu.
        return DialogFactory.buildScreenWithFlag(titleText, back, home, commands, container, scrollable);
    }
}
