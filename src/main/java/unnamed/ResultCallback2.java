package unnamed;

public interface ResultCallback2 {
   void onResult(ResultSource source, InteractiveItem[] items, AreaRect area);

   void onResult(ResultSource source, InteractiveItem[] items, LayoutSize size);
}
