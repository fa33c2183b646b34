/*
 * Runs the setup menu. On entry it installs online when no user is logged in, then loops over a
 * menu whose entries depend on the login state. Installation goes through hasLicense, then either
 * a session handshake (runInstall) or a typed activation code (activateWithCode), then
 * runActivation and finishInstall. These return byte codes: -1 for failure or cancel, 1 after
 * installing, and 2 when one of finishInstall's follow-up checks succeeded; syncOnline returns 0
 * when a user is already logged in. Most steps run as container tasks or dialogs, and the display
 * is unpaused around network work and paused again in finally blocks.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Application setup and installation menu.
 */
public class InstallMenu extends ConfigurableScreen {
    /**
     * Entries are matched by identity (==) in execute and showOrderPrompt, so each must stay the
     * single instance created here.
     */
    private final MenuItemSpec helpItem = ComponentFactory.create(342);
    private final MenuItemSpec scanItem = ComponentFactory.create(396);
    private final MenuItemSpec installItem = ComponentFactory.create(542);
    private final MenuItemSpec retryItem = ComponentFactory.create(35);
    private final MenuItemSpec ordersItem = ComponentFactory.create(447);
    private final MenuItemSpec supportItem = ComponentFactory.create(138);
    private final MenuItemSpec shopItem = ComponentFactory.create(423);
    private final MenuItemSpec statusItem = ComponentFactory.create(688);
    private final MenuItemSpec rescanItem = ComponentFactory.create(521);
    /**
     * AppCore from the controller's user store; its store reports whether a user is logged in and
     * its preferences hold the install-sound flag.
     */
    private final AppCore session;
    /**
     * Created by showOrderPrompt with a label that depends on its argument, and read by
     * showMessage, so it stays null until showOrderPrompt has run.
     */
    private Command primaryCommand;
    /**
     * Shared back command; when selectFrom or showMessage returns it, showOrderPrompt opens its
     * options submenu instead of finishing.
     */
    private final Command backCommand = new Command(LocaleStrings.getString(58), Command.ITEM, 0);

    public InstallMenu(MainController controller) {
        super(controller);
        session = controller.getUserStore();
    }

    public void execute() {
        // Runs first so that buildMenu below sees the login state left by the install.
        syncOnline();
        // Null when nobody is logged in; the loop is then skipped and the screen returns at once.
        TileSource menu = buildMenu();
        while (menu != null) {
            // Each pass asks the same menu for the next selection; a null item means the user left
            // the menu.
            MenuItemSpec item = menu.getProvider().item;
            // Read on every pass because install steps inside the loop can change the login state.
            boolean loggedIn = session.getStore().isLoggedIn();
            if (item == null) {
                break;
            } else if (helpItem == item) {
                new ItemListScreen(controller).execute();
            } else if (scanItem == item) {
                DisplayController display = container.getDisplayController();
                display.setPaused(false);
                try {
                    // A logged-in user must confirm first; a logged-out user goes straight to the
                    // email prompt.
                    if (!loggedIn || container.confirm(72, 395)) {
                        EmailPrompt prompt = new EmailPrompt(container);
                        StringTable result = prompt.promptEmailOptional();
                        if (result != null) {
                            runInstall(result.rows);
                            // Rebuilt because a successful install changes which entries buildMenu
                            // offers.
                            menu = buildMenu();
                        }
                    }
                    // The continue still runs the finally block, so the display is paused again
                    // before the next selection.
                    continue;
                } finally {
                    display.setPaused(true);
                }
            } else if (installItem == item) {
                // A logged-in user must confirm reinstalling; declining returns to the menu.
                if (loggedIn && !container.confirm(72, 541)) {
                    continue;
                }
                DisplayController display = container.getDisplayController();
                display.setPaused(false);
                try {
                    // -1 means the code form was cancelled, which returns to the menu. 2 skips the
                    // order list and 1 shows it first; both then end the loop through the break
                    // after the try.
                    switch (activateWithCode()) {
                    case -1:
                        continue;
                    case 2:
                        break;
                    default:
                        showOrderPrompt(true);
                        break;
                    }
                } finally {
                    display.setPaused(true);
                }
                break;
            } else if (rescanItem == item) {
                EmailPrompt prompt = new EmailPrompt(container);
                StringTable result = prompt.prompt(521, 523, null, null, false);
                // Sends the opt-in only when the prompt returned rows; a cancelled prompt falls
                // through and the menu is asked again.
                if (result != null && result.rows != null) {
                    EmailOptInReply reply = new EmailOptInReply(result.rows);
                    // Success needs both the task to finish and the reply to accept; every other
                    // outcome shows the titled error message.
                    if (container.runTask(524, reply) && reply.getAccepted()) {
                        container.getScreenFactory().createMessageById(525).show();
                    } else {
                        container.getScreenFactory().createTitledMessageById(170, 522).show();
                    }
                    continue;
                }
            } else if (retryItem == item) {
                showOrderPrompt(false);
            } else if (ordersItem == item) {
                new TokenFetcher(controller).execute();
            } else if (supportItem == item) {
                enterSerial();
            } else if (shopItem == item) {
                Dialog result = container.getScreenFactory().createLocalizedMessage(423, LocaleStrings.getString(424));
                result.show();
                if (result.getSelectedCommand() == container.okCommand) {
                    // A missing shopping URL preference gives an empty string, which is passed to
                    // openUrl unchanged.
                    controller.openUrl(controller.getUserStore()
                            .getPreferences().getString("packages.online.shopping.url", ""));
                }
            } else if (statusItem == item) {
                // Shows the localized label followed by ": " and the store's user id.
                container.getScreenFactory().createMessageByText(LocaleStrings.getString(988) + ": " + session.getStore().getUserId()).show();
            }
        }
    }

    /**
     * Shows the ordered packages; when the list is left, offers the order
     * options.
     */
    public void showOrderPrompt(boolean ordered) {
        // The ordered and retry callers get different labels (strings 704 and 421); showMessage
        // offers this command beside backCommand.
        primaryCommand = new Command(ordered 
                        ? LocaleStrings.getString(704) : LocaleStrings.getString(421),
                Command.CANCEL, 1);
        RouteFileLoader task = new RouteFileLoader();
        // The loader supplies a header, optional points and grouped rows; if its task fails, the
        // method returns without showing anything.
        if (container.runTask(197, task)) {
            String title = LocaleStrings.getString(35);
            PropertySet header = task.getHeader();
            // A no-ordered-packages key in the header replaces the list with a confirmation that
            // can open the order fetcher; the method returns either way.
            if (header.containsKey("packages.noOrderedPackages")) {
                String message = header.getString("packages.noOrderedPackages");
                String heading = header.getString("packages.noOrderedPackagesTitle");
                // Uses the header's heading when present, otherwise string 35.
                if (container.confirm(heading != null ? heading : title, message)) {
                    new TokenFetcher(controller).execute();
                }
                return;
            }
            // Read once; an empty value leaves the shop entry out of the options submenu below.
            String shopUrl = controller.getUserStore()
                    .getPreferences().getString("packages.online.shopping.url", "");
            StringBuffer buffer = new StringBuffer();
            SettingsAccessor[] points = task.getPoints();
            MenuItemSpec[] items;
            // Points, when present, become selectable menu items; with none, the grouped rows are
            // rendered as plain text instead.
            if (points == null) {
                items = new MenuItemSpec[0];
            } else {
                items = new MenuItemSpec[points.length];
            }
            for (int i = 0; i < items.length; i++) {
                items[i] = ComponentFactory.create(points[i]);
            }
            if (items.length == 0) {
                // Each group is a Vector of String rows, with the label at index 0 and the value
                // at index 1.
                Enumeration groups = task.getGroups().elements();
                while (groups.hasMoreElements()) {
                    Enumeration rows = ((Vector) groups.nextElement()).elements();
                    while (rows.hasMoreElements()) {
                        String[] row = (String[]) rows.nextElement();
                        // A non-empty label gets ": " appended in place, so the row {"Name",
                        // "Europe"} produces the lines "Name: " and "Europe".
                        if (row[0] != null && row[0].length() > 0) {
                            row[0] = row[0] + ": ";
                        }
                        buffer.append(row[0]).append("\n").append(row[1]).append("\n");
                    }
                    // A separator line goes between groups only, never after the last one.
                    if (groups.hasMoreElements()) {
                        buffer.append("---").append("\n");
                    }
                }
            }
            String text = buffer.toString();
            // Each pass shows the list. Any command other than back ends the method; back opens
            // the options submenu and then shows the list again.
            while (true) {
                Command command;
                if (items.length > 0) {
                    command = selectFrom(title, items);
                } else {
                    command = showMessage(title, text);
                }
                if (command != backCommand) {
                    break;
                }
                MenuItemSpec[] choices;
                // The shop choice is offered only when the shopping URL is non-empty.
                if ("".equals(shopUrl)) {
                    choices = new MenuItemSpec[]{ordersItem, supportItem};
                } else {
                    choices = new MenuItemSpec[]{ordersItem, supportItem, shopItem};
                }
                TileSource menu = container.createMenu(LocaleStrings.getString(494), choices);
                // The submenu repeats until it yields a null item, and control then returns to the
                // outer loop.
                while (menu != null) {
                    MenuItemSpec item = menu.getProvider().item;
                    if (item == null) {
                        break;
                    } else if (item == ordersItem) {
                        new TokenFetcher(controller).execute();
                    } else if (item == supportItem) {
                        enterSerial();
                    } else if (item == shopItem) {
                        Dialog result = container.getScreenFactory().createLocalizedMessage(423, LocaleStrings.getString(424));
                        result.show();
                        if (result.getSelectedCommand() == container.okCommand) {
                            controller.openUrl(shopUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first command other than the local OK command. OK on an item only shows the
     * item's "kdt" value, when present and non-empty, and keeps the menu open.
     */
    private Command selectFrom(String title, MenuItemSpec[] items) {
        Command command = new Command(LocaleStrings.getString(101), Command.OK, 0);
        TileSource menu = container.createMenu(title, items, command,
                container.helpCommand, null, true, backCommand);
        while (true) {
            Selection selection = menu.getProvider();
            if (selection.command != command) {
                return selection.command;
            }
            PropertySet data = (PropertySet) selection.item.getData();
            if (data != null) {
                String kdt = data.getString("kdt");
                if (kdt != null && kdt.length() > 0) {
                    container.showInfo("" + kdt);
                }

            }
        }
    }

    /**
     * Shows a text message and returns the chosen command.
     */
    private Command showMessage(String title, String text) {
        // The form offers backCommand and the primaryCommand set by showOrderPrompt; the returned
        // choice tells showOrderPrompt whether to open the options submenu.
        Dialog result = container.getScreenFactory()
                .createFormScreen(title, text, backCommand, primaryCommand, null);
        result.show();
        return result.getSelectedCommand();
    }

    /**
     * Asks user to enter activation code manually.
     */
    private String[] readActivationCode() {
        // Holds the last combined first and second parts, so a rejected entry refills those fields
        // on the next pass.
        String code = null;
        NoteField header = new NoteField(537);
        while (true) {
            String part1;
            String part2;
            if (code != null) {
                // Splits the previous entry at index 5: the first five characters go to the first
                // field and the rest to the second.
                part1 = code.substring(0, 5);
                part2 = code.substring(5);
            } else {
                part1 = "";
                part2 = "";
            }
            TextInput2 first = new TextInput2(201, part1, 5);
            TextInput2 second = new TextInput2(202, part2, 5);
            TextInput2 third = new TextInput2(203, "", 8);
            NoteField footer = new NoteField(518);
            CheckBoxItem confirmBox = new CheckBoxItem(519, false);
            CheckBoxItem scanBox = new CheckBoxItem(521, false);
            first.setInputMode(262146);
            second.setInputMode(262146);
            third.setInputMode(262146);
            Form2 form = new Form2(first).add(second).add(third).add(header).add(footer);
            form.add(confirmBox);
            form.add(scanBox);
            // Branch order matters. Cancel returns null; a ticked opt-in box sends the email
            // opt-in and restarts the form; three hidden code fields count as cancel; a ticked
            // license box needs isLicensed to succeed, or the form is shown again.
            if (!container.editForm(515, form)) {
                return null;
            } else if (scanBox.isVisible() && scanBox.isSelected()) {
                EmailPrompt prompt = new EmailPrompt(container);
                StringTable result = prompt.promptEmail();
                if (result != null && result.rows != null) {
                    EmailOptInReply reply = new EmailOptInReply(result.rows);
                    if (container.runTask(524, reply) && reply.getAccepted()) {
                        container.getScreenFactory().createMessageById(525).show();
                    } else {
                        container.getScreenFactory().createTitledMessageById(170, 522).show();
                    }
                }
                continue;
            } else if (!first.isVisible() && !second.isVisible() && !third.isVisible()) {
                return null;
            } else if (confirmBox.isVisible() && confirmBox.isSelected() && !isLicensed()) {
                continue;
            }
            String p1 = Utils.padLeft(first.getText2(), '0', 5);
            String p2 = Utils.padLeft(second.getText2(), '0', 5);
            code = p1 + p2;
            // A combined length over 10 is rejected with error 199, and the form repeats prefilled
            // from this code.
            if (code.length() > 10) {
                container.showError(199);
                continue;
            }
            String p3 = Utils.padLeft(third.getText2(), '0', 8);
            // The third part must be at most 8 characters after padding; otherwise error 200 is
            // shown and the form repeats.
            if (p3.length() <= 8) {
                return new String[]{code, p3};
            }
            container.showError(200);
        }
    }

    /**
     * Confirms the license, runs the session handshake and activates with
     * the received token.
     */
    public byte runInstall(String[][] rows) {
        // The license form comes first; declining or cancelling it returns -1 before any network
        // work.
        if (!hasLicense()) {
            return -1;
        }
        // This local SessionControl hides the AppCore field of the same name inside this method.
        SessionControl session = controller.getLocationSource();
        int count = 0;
        SessionHandshake handshake = new SessionHandshake();
        boolean ok;
        if (session != null) {
            boolean pending = false;
            boolean allowed = true;
            try {
                // An active and connected session is paused only if the user agrees; an active but
                // unconnected session is paused without asking.
                pending = session.isActive();
                if (pending) {
                    if (session.isConnected()) {
                        allowed = container.confirm(945, 125);
                    }
                    if (allowed) {
                        LoadWaiter waiter = new LoadWaiter(session, false);

                        container.runTask(945, waiter);
                    }
                }
                updateProfile(session);
                // The handshake runs whether or not the session was paused, after updateProfile
                // may have re-registered it.
                ok = container.runTask(89, handshake);
            } finally {
                // Resumes the session only if it was paused above, and does so even when the
                // handshake fails or throws.
                if (pending && allowed && session != null) {
                    LoadWaiter waiter = new LoadWaiter(session, true);

                    container.runTask(946, waiter);
                }
            }
        } else {
            ok = container.runTask(89, handshake);
        }
        if (ok) {
            // The handshake's token and region serve as the two activation parts, and the rows are
            // forwarded for upload.
            return runActivation(handshake.getToken(), handshake.getRegion(), rows);
        }
        return -1;
    }

    /**
     * Re-registers only when entries 0 and 1 of the settings are non-blank and the session's
     * stored keys equal entries 2 and 3. Registration happens only when authenticating with entry
     * 0 fails, and a successful registration is followed by a wait for the connection under task
     * 904.
     */
    private void updateProfile(SessionControl session) {
        String[] profile = controller.getApnSettings();
        if (Utils.isNotBlank(profile[0]) && Utils.isNotBlank(profile[1])) {
            String[] stored = session.getSessionKeys();
            if (stored != null
                    && stored[0].equals(profile[2])
                    && stored[1].equals(profile[3])) {
                if (!session.authenticate(profile[0])) {
                    if (session.register(profile[0], profile[1], profile[2], profile[3])) {
                        ConnectionWaiter waiter = new ConnectionWaiter(session);

                        container.runTask(904, waiter);
                    }
                }
            }
        }
    }

    /**
     * Repeats the code form until an activation returns something other than -1; cancelling the
     * form returns -1. Each retry starts from empty fields because readActivationCode is called
     * afresh.
     */
    public byte activateWithCode() {
        byte result;
        do {
            String[] codes = readActivationCode();
            if (codes == null) {
                return -1;
            }
            result = runActivation(codes[0], codes[1], null);
        } while (result == -1);
        return result;
    }

    /**
     * Expects an array of at least two code parts; the license form must be accepted first.
     */
    public byte activate(String[] codes) {
        return hasLicense() ? runActivation(codes[0], codes[1], null) : -1;
    }

    /**
     * Runs the post-activation steps in a fixed order: resources, language sounds, install sound,
     * the three installation checks, settings sync, then the trip packet task. Returns 2 when any
     * check succeeds, else 1.
     */
    private byte finishInstall() {
        ExtResourceStore store = controller.getPlatform().wrapText(controller.getProfile());
        try {
            store.loadResources();
        } catch (IOException e) {
            // A failed load clears the store before it is handed to the sound installer.
            store.clear();
        }
        String defName = DefNames.withDefSuffix(MainController
                .getInstance().getSettingsRecord().getLanguageCode());
        if (!container.runTask(463, new SoundCodeInstaller(store, defName, null))) {
        }
        boolean installed = false;
        try {
            // Sound errors are caught and ignored, so they never stop the remaining steps.
            controller.ensureSoundLoaded();
            playInstallSound();
        } catch (IOException | ChainedException e) {
        }
        String hexId = controller.getAppProperty("Midlet-Hexid");
        if (hexId != null) {
            BooleanCommand hexCheck = BooleanCommand.forLogout(hexId);
            container.runTask(508, hexCheck);
            if (hexCheck.getResult()) {
                installed = true;
                showOrderPrompt(true);
            }
        }
        // Unlike the hex check, this result counts only when the task itself succeeded; if both
        // checks succeed, showOrderPrompt runs twice.
        String loginId = controller.getPlatform().getTitle();
        if (loginId != null) {
            BooleanCommand loginCheck = BooleanCommand.forLogin(loginId);
            if (container.runTask(508, loginCheck)) {
                if (loginCheck.getResult()) {
                    installed = true;
                    showOrderPrompt(true);
                }
            }
        }
        // The fallback check sends empty "ask" and "tsk" keys and treats a true "ask" in the reply
        // payload as installed.
        if (!installed) {
            PropertySet props = new PropertySet();
            props.putString("ask", "");
            props.putString("tsk", "");
            SoundHashRequest request = SoundHashRequest.of(props);
            if (container.runTask(508, request) && request.getPayload().getBoolean("ask")) {
                installed = true;
            }
        }
        // A failed settings sync only shows info 100; it does not change the return code.
        if (!syncSettings()) {
            container.showInfo(100);
        }
        if (!container.runTask(463, new TripPacketHandler())) {
        }
        return installed ? (byte) 2 : (byte) 1;
    }

    private void playInstallSound() throws IOException {
        InputStream stream = null;
        try {
            // For language code X the resource path is /res/sounds/install_X.bin; a missing
            // resource is skipped silently.
            stream = getClass().getResourceAsStream("/res/sounds/install_"
                    + controller.getSettingsRecord().getLanguageCode() + ".bin");
            if (stream != null) {
                byte[] bytes = Codec.readAll(stream);
                // Plays at most once per preference store: the flag defaults to true and is
                // cleared after the first playback.
                if (session.getPreferences().getBoolean("install.sound.enabled", true)) {
                    controller.getSound().onEvent(
                            new ExpiringArray(new ByteStreamSource(bytes)));
                    session.getPreferences().setBoolean("install.sound.enabled", false);
                }
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Runs the installation unless the user is already logged in.
     */
    public byte syncOnline() {
        // 0 means nothing to do; otherwise the result is runInstall's code.
        if (session.getStore().isLoggedIn()) {
            return 0;
        }
        DisplayController display = container.getDisplayController();
        display.setPaused(false);
        try {
            container.showInfo(514);
            return runInstall(null);
        } finally {
            display.setPaused(true);
        }
    }

    /**
     * Builds the setup menu; returns null when the user is not logged in.
     */
    private TileSource buildMenu() {
        Vector items = new Vector();
        // A logged-out user gets an empty list and therefore null.
        if (session.getStore().isLoggedIn()) {
            items.addElement(helpItem);
            items.addElement(retryItem);
            items.addElement(ordersItem);
            items.addElement(supportItem);
            // Checks only that the key exists, while showOrderPrompt also requires a non-empty
            // value.
            if (controller.getUserStore().getPreferences().contains("packages.online.shopping.url")) {
                items.addElement(shopItem);
            }
        }
        MenuItemSpec[] list = new MenuItemSpec[items.size()];
        items.copyInto(list);
        if (list.length == 0) {
            return null;
        } else {
            return container.createMenu(LocaleStrings.getString(515), list);
        }
    }

    /**
     * Shows the license form; when its box is checked, fetches a token and
     * asks for confirmation.
     */
    public boolean hasLicense() {
        NoteField header = new NoteField(518);
        CheckBoxItem box = new CheckBoxItem(519, false);
        Form2 form = new Form2(header);
        form.add(box);
        // Cancelling the form returns false; accepting with the box unticked returns true without
        // any request.
        if (container.editForm(72, form)) {
            if (box.isVisible() && box.isSelected()) {
                SessionRequest2 request = new SessionRequest2();
                if (container.runTask(196, request)) {
                    // The fetched token is shown for confirmation and the answer is the result; a
                    // failed request returns false.
                    return container.confirm(LocaleStrings.getString(520), request.getToken());
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isLicensed() {
        SessionRequest2 request = new SessionRequest2();
        // Unlike hasLicense, a failed token request falls back to a plain yes/no question.
        if (container.runTask(196, request)) {
            return container.confirm(LocaleStrings.getString(520), request.getToken());
        }
        return container.askYesNo(72, 518);
    }

    /**
     * Asks user for serial number.
     */
    public boolean enterSerial() {
        // Loops until the serial check succeeds or the form is cancelled; errors and failed checks
        // show a fresh, empty form.
        NoteField header = new NoteField(139);
        while (true) {
            TextInput2 first = new TextInput2(141, "", 7);
            TextInput2 second = new TextInput2(142, "", 7);
            first.setInputMode(262146);
            second.setInputMode(262146);
            if (!container.editForm(138, new Form2(first).add(second).add(header))) {
                return false;
            } else if (!first.isVisible() || !second.isVisible()) {
                container.showError(140);
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(Utils.padLeft(first.getText2(), '0', 7));
                buffer.append(Utils.padLeft(second.getText2(), '0', 7));
                // A combined length over 14 is rejected the same way as a hidden field.
                if (buffer.length() > 14) {
                    container.showError(140);
                } else {
                    BooleanCommand check = BooleanCommand.forCheck(buffer.toString());
                    if (container.runTask(135, check)) {
                        // After a successful check the user may open the order list; true is
                        // returned either way.
                        if (container.confirm(603, 143)) {
                            showOrderPrompt(true);
                        }
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Sends the activation request and finishes the installation on success.
     */
    public byte runActivation(String firstPart, String secondPart, String[][] rows) {
        RemoteUrlRequest request = new RemoteUrlRequest(firstPart, secondPart);
        if (container.runTask(508, request)) {
            // When rows are given, they must upload too, or the activation counts as failed before
            // any install step runs.
            if (rows != null && !container.runTask(
                    LocaleStrings.getString(977) + "...",
                    new StringArrayRequest(rows))) {
                return -1;
            }
            // Notifies the network with null, then starts the follow-up task when the reply held
            // an HTTP URL.
            controller.getNetwork().onUpdated(null);
            String url = request.getHttpUrl();
            if (url != null) {
                new EraTheme().startTask(url, 60000);
            }
            // The result is finishInstall's 1 or 2.
            return finishInstall();
        }
        return -1;
    }

    /**
     * Two dependent tasks under the same label: the load task's response feeds SettingsLoader, and
     * failure of either returns false.
     */
    public boolean syncSettings() {
        TripLoadTask loadTask = new TripLoadTask();
        if (!container.runTask(803, loadTask)) {
            return false;
        }
        SettingsLoader loader = new SettingsLoader(loadTask.getResponse());
        return container.runTask(803, loader);
    }
}
