/*
 * Factory for the application's lcdui commands and screens. It builds a Command from an array of
 * labels, reads labels, and checks, wraps or resolves commands. It also creates list, label,
 * settings, provider, trip and prompt screens, each given its OK, back, select or extra commands
 * together with the model or callback that backs it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public interface DialogFactory {
    /**
     * Builds one Command from a whole array of labels.
     */
    Command createCommand(String[] labels, boolean flag);

    String getLabel(Command command);

    boolean isSupported(Command command);

    Command wrapCommand(Command command);

    Command resolveCommand(Command command);

    Displayable createTitledList(String title, Command okCommand, Command backCommand, Command[] extraCommands, ItemList list, boolean flag, Command selectCommand);

    Selection createSelection(Displayable screen, Command command, boolean flag);

    Displayable createLabelScreen(String title, String text, Command okCommand, Command backCommand, Command[] extraCommands, LabelModel model);

    ProviderInfo createProvider(String title, String text, Command okCommand, Command backCommand, Command selectCommand, Command[] extraCommands, String value, DictionarySearch callback, LabeledListItem[] items);

    TripDialog createTripDialog(String title, Command okCommand, Command backCommand, Command selectCommand, Command[] extraCommands, String value, NavigationHistory history, DictionarySearch callback);

    TaskRunner createPrompt(String title, String text, Command command);

    Displayable createListScreen(ItemList list, Command okCommand, Command backCommand, Command selectCommand, Command[] extraCommands, boolean flag, Container container);

    Displayable createSettingsScreen(String title, CategorySettings settings, SelectionCallback callback, Command okCommand, Command backCommand, Command[] extraCommands);
}
