package unnamed;

public interface ItemHandler
{

    public boolean handleKey(Component itemcomponent, int i);

    public void onItemPressed(Component itemcomponent, int i, int j);

    public void onItemReleased(Component itemcomponent, int i, int j);

    public void onItemDragged(Component itemcomponent, int i, int j);
}
