/*
 * Lists the controller's flags in a menu of their titles and shows the text of each chosen flag.
 * It keeps re-reading the menu until no item is selected. With no flags it shows message 259.
 */
package unnamed;

public class ItemListAction extends ConfigurableScreen
{
  public ItemListAction(MainController controller)
  {
    super(controller);
  }

  public void execute()
  {
    FlagInfo[] items = controller.getAllFlags();
    if ((items == null) || (items.length == 0))
    {
      container.getScreenFactory().createMessageById(259).show();
      return;
    }
    showItemList(items);
  }

  private void showItemList(FlagInfo[] items)
  {
    MenuItemSpec[] itemsList = new MenuItemSpec[items.length];
    for (int i = 0; i < items.length; i++)
      itemsList[i] = ComponentFactory.create(items[i].getTitle());
    TileSource dlg = container.createMenu(LocaleStrings.getString(258), itemsList);
    while (true)
    {
      // A null item ends the loop, and reading it again on each pass is the only way out.
      MenuItemSpec item = dlg.getProvider().item;
      if (item == null)
        break;
      // Flags are matched by title, so every flag sharing the chosen title has its text shown in
      // turn.
      for (int i = 0; i < items.length; i++)
        if (item.getName().equals(items[i].getTitle()))
          container.getScreenFactory().createMessageByText(items[i].getText()).show();
    }
  }
}
