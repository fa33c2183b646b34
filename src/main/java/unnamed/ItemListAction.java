package unnamed;

public class ItemListAction extends ConfigurableScreen
{
  public ItemListAction(MainController controller)
  {
    super(controller);
  }

  public void execute()
  {
    ListItem[] items = data.getAllFlags();
    if ((items == null) || (items.length == 0))
    {
      ui.getDialogs().create(259).show();
      return;
    }
    showItemList(items);
  }

  private void showItemList(ListItem[] items)
  {
    MenuItemSpec[] itemsList = new MenuItemSpec[items.length];
    for (int i = 0; i < items.length; i++)
      itemsList[i] = ComponentFactory.createItem(items[i].getName());
    TileSource dlg = ui.showMenu(LocaleStrings.getString(258), itemsList);
    while (true)
    {
      MenuItemSpec item = dlg.getProvider().selectedItem;
      if (item == null)
        break;
      for (int i = 0; i < items.length; i++)
        if (item.getName().equals(items[i].getName()))
          ui.getDialogs().create(items[i].getTextId()).show();
    }
  }
}
