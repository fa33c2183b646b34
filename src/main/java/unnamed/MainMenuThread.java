/*
 * Runs the application's main menu on its own thread. It initializes the app, then loops between
 * carrying out a pending action and showing the menu list until the stop flag is set. Actions
 * arrive as the payload of a CfmException, thrown during initialization or from anything the menu
 * starts, and run dispatches them by their runtime type on the next pass. processCommands shows
 * the list, acts on the chosen command or entry, and keeps the selected index so the list reopens
 * at the same item. The stop flag is set by shutdown or on an uncaught error, and requestStop
 * interrupts the thread until it sees that flag.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The main menu thread implementation.
 */
public class MainMenuThread extends Thread {
    /** The application instance. */
    private final MainController app;
    /** The main dialog. */
    private final Container controller;

    public MainMenuThread(final MainController app, final Container dialog) {
        super("MainMenu");

        this.app = app;
        this.controller = dialog;
    }

    public void run() {
        // Pending action to dispatch at the top of the loop; null means go straight to the menu.
        Action action = null;

        try {
            app.initialize();
        } catch (final CfmException e) {
            // An action carried by the exception is dispatched on the first pass; without one the
            // app exits and the thread ends before any menu is shown.
            action = e.getCfm();
            if (action == null) {
                shutdown();
                return;
            }
        }

        final DisplayController panel = controller.getDisplayController();
        panel.setPaused(true);
        
        // Created once and shared: both the NullHandler action and the gate in processCommands
        // before opening a list entry call syncOnline on it.
        final InstallMenu arrivalPriceWatcher = new InstallMenu(app);
        // Menu position, carried across passes so the list reopens at the last chosen entry;
        // starts at the first entry.
        int index = 0;

        try {
            while (!stopped) {
                try {
                    // Dispatch the pending action by its runtime type; a null action or an
                    // unlisted type matches no branch and falls through to the menu.
                    if (action instanceof TextValue) {
                        final String value = ((TextValue) action).getText();
                        if (value != null) {
                            controller.showInfo(value);
                        }
                    } else if (action instanceof CodeLabel) {
                        final CodeLabel codeLabel = (CodeLabel) action;
                        final String text = codeLabel.getLabel();
                        // A null label runs the token fetch without asking; otherwise the user
                        // must confirm the label text first.
                        if ((text == null) || controller.confirm("", text)) {
                            final TokenFetcher tokenPageLoader = new TokenFetcher(app);

                            final int code = codeLabel.getCode();
                            // Integer.MIN_VALUE marks the absence of a code, so the plain execute
                            // path runs instead of a refresh with that code.
                            if (code != Integer.MIN_VALUE) {
                                tokenPageLoader.refreshWithCode(code);
                            } else {
                                tokenPageLoader.execute();
                            }
                        }
                    } else if (action instanceof IndexedTarget) {
                        final IndexedTarget target = (IndexedTarget) action;
                        try {
                            // An index outside 0 to 2 does nothing.
                            switch (target.getIndex()) {
                            case 0:
                                new SmsDialog(app).showMenu(true);
                                break;
                            case 1:
                                new TripMenu(app).startRoute(app.getRouteController(), target.getTarget(), false);
                                break;
                            case 2:
                                MapScreen.createMapScreen(app, target.getTarget());
                                break;
                            }
                        } catch (final ChainedException e) {
                            // Routing errors are reported through the dialog and the loop goes on
                            // to the menu instead of leaving run.
                            controller.handleError(e);
                        }
                    } else if (action instanceof NullHandler) {
                        // The sync result is ignored here, unlike in processCommands, where -1
                        // keeps a list entry from opening.
                        arrivalPriceWatcher.syncOnline();
                    } else if (action instanceof TaggedRef) {
                        final TaggedRef item = (TaggedRef) action;
                        try {
                            // Tags 0, 3 and 4 first show the page for the point and then start a
                            // route or trip; 1 and 2 need no point; 6 opens and executes a map at
                            // the point; tag 5 or any other tag does nothing. Point-based tags are
                            // skipped when the target is null.
                            switch (item.getTag()) {
                            case 0:
                                final GeoPoint endPoint = item.getTarget();
                                if (endPoint != null)
                                {
                                    MenuController.showPage(controller, endPoint);
                                    new TripMenu(app).startRoute(app.getRouteController(), endPoint, false);
                                }
                                break;
                            case 1:
                                new TripMenu(app).startNavigation(app.getRouteController());
                                break;
                            case 2:
                                new TripMenu(app).startTripWithRoute(app.getRouteController(), null);
                                break;
                            case 3:
                                final GeoPoint startPoint = item.getTarget();
                                if (startPoint != null)
                                {
                                    MenuController.showPage(controller, startPoint);
                                    new TripMenu(app).startTripFor(LocaleStrings.getString(912), startPoint, true);
                                }
                                break;
                            case 6:
                                final GeoPoint mapPoint = item.getTarget();
                                if (mapPoint != null)
                                {
                                    MapScreen.createMapScreen(app, mapPoint, true).execute();
                                }
                                break;
                            case 4:
                                final GeoPoint infoPoint = item.getTarget();
                                if (infoPoint != null)
                                {
                                    MenuController.showPage(controller, infoPoint);
                                    new TripMenu(app).startTripFor(LocaleStrings.getString(919), infoPoint, false);
                                }
                                break;
                            }
                        } catch (final ChainedException e) {
                            controller.handleError(e);
                        }
                    } else if (action instanceof EmptyMarker) {
                        new ItemListScreen(app).execute();
                    }
                    // Cleared before showing the menu so a finished action is not dispatched
                    // again; a new one only comes from a CfmException.
                    action = null;
                    // Returns only after a confirmed close, which has already set the stop flag;
                    // any other way out is an exception.
                    index = processCommands(arrivalPriceWatcher, index);
                } catch (final CfmException e) {
                    // A CfmException from the action or the menu supplies the next action; without
                    // one the app shuts down and the loop ends.
                    action = e.getCfm();
                    if (action == null) {
                        shutdown();
                    }
                }
            }
        } catch (final OutOfMemoryError e) {
            // Setting the flag here also lets the wait in requestStop end; the message shown is a
            // localized string.
            stopped = true;
            app.showError(LocaleStrings.getString(770));
        } catch (final Throwable e) {
            stopped = true;
            app.showError(e.getMessage());
        }
    }

    /**
     * Shows the main list again and again, acting on each choice, and returns the last selected
     * index once the user confirms closing. Example: choosing entry 3 opens the options menu
     * without the sync check, then the list reopens at entry 3.
     */
    private int processCommands(final InstallMenu arrivalPriceWatcher, int index) {
        for (;;) {
            // Each pass checks for update info and resets the route controller before the list is
            // shown.
            app.getRadio().checkUpdateInfo(false);
            app.getRouteController().reset();

            final DialogFactory dialogFactory = app.getPlatform().getDialogFactory();
            Command search = null;
            Command display = null;

            Command[] commands = null;
            // The two extra commands exist only when the platform has a dialog factory; their
            // labels are localized strings split on commas, and without a factory the list gets
            // null commands.
            if (dialogFactory != null) {
                final String[] searchLabel = StringUtil.split(LocaleStrings.getString(893), ',');
                search = dialogFactory.createCommand(searchLabel, false);
                final String[] displayLabel = StringUtil.split(LocaleStrings.getString(897), ',');
                display = dialogFactory.createCommand(displayLabel, true);
                commands = new Command[] { search, display };
            }

            final ScreenFactory dialogs = controller.getScreenFactory();
            final TileSource source = dialogs.createListScreen(running, commands);

            // running is true only for the first list shown, then cleared so later passes pass
            // false.
            running = false;

            // Restore the previous position, then read the user's choice; the index is stored
            // before any branch so every continue keeps it.
            source.setLevel(index);
            final Selection selection = source.getProvider();
            Object o = null;
            index = selection.index;

            // The dialog's own screen command resets the screen and shows the list again.
            if (selection.command == controller.screenCommand) {
                new ResetScreen(app).execute();
                continue;
            }
            if ((dialogFactory != null) && dialogFactory.isSupported(selection.command)) {
                final String input = dialogFactory.getLabel(selection.command);
                // Search: an empty input skips the named lookup; when the lookup is skipped or
                // finds nothing, an address trip is opened instead, and its errors are reported
                // without leaving the loop.
                if (selection.command == search) {
                    GeoPoint start = null;
                    if (!"".equals(input)) {
                        start = new MenuController(app).pickPageNamed(LocaleStrings.getString(400), input, app
                                .getConnectionManager().getLocation());
                    }
                    if (start != null) {
                        new TripMenu(app).navigateTo(start);
                    } else {
                        try {
                            new TripMenu(app).openAddressTrip(app.getMapLayer(),
                                    app.getRouteController(), LocaleStrings.getString(400));
                        } catch (final ChainedException arg) {
                            controller.handleError(arg);
                        }
                    }
                    continue;

                } else if (selection.command == display) {
                    // Display: a non-empty input shows the named page near the current location,
                    // and the screen is reset either way.
                    if (!"".equals(input)) {
                        new MenuController(app).showPageNamed(LocaleStrings.getString(775), input, app
                                .getConnectionManager().getLocation());
                    }
                    new ResetScreen(app).execute();
                    continue;
                }
            }
            // Command types use the MIDP constants: 5 is HELP and opens the main menu screen, 7 is
            // EXIT and returns only after the close is confirmed; other types fall through to the
            // list entry.
            switch (selection.command.getCommandType()) {
                case 5:
                    new MainMenuScreen(app).execute();
                    continue;
                case 7:
                    if (controller.confirmClose()) {
                        shutdown();
                        return index;
                    }
                    continue;
            }

            // Every entry except 3 first needs syncOnline to succeed; a result of -1 shows the
            // list again without opening the entry.
            if ((index != 3) && (arrivalPriceWatcher.syncOnline() == -1)) {
                continue;
            }

            // An index outside 0 to 3 opens nothing and the list is shown again.
            switch (index) {
            case 1:
                showMainScreen();
                break;
            case 0:
                new TripMenu(app).execute();
                break;
            case 3:
                new OptionsMenu(app).execute();
                break;
            case 2:
                new ResetScreen(app).execute();
                break;
            }
        }
    }

    private void showMainScreen() {
        // The map opens with no target, and only if the network check passes.
        if (app.checkNetwork()) {
            MapScreen.createMapScreen(app, null);
        }
    }

    /** Terminates the application in an orderly fashion. */
    private void shutdown() {
        // The flag is set before requesting exit so the run loop ends and requestStop stops
        // waiting.
        stopped = true;
        app.requestExit(false);
    }

    /**
     * Stops this thread. Keeps interrupting it until the stop flag is set.
     */
    public void requestStop() {
        // Interrupts every 500 ms until the stop flag is set, returning at once if it already is;
        // an interrupt of the calling thread ends the wait silently.
        try {
            while (!stopped) {
                interrupt();
                Thread.sleep(500L);
            }
        } catch (final InterruptedException e) {
        }
    }

    /** True until the menu dialog has been shown for the first time. */
    private volatile boolean running = true;
    /** The stop flag. */
    private volatile boolean stopped;
}
