package unnamed;

class AutoSaveTask implements Timed {

  private final MapScreen screen;

  AutoSaveTask(MapScreen screen) {
    this.screen = screen;
  }

  public void onTimeout() {
    if (MapScreen.getTrack(screen).isDirty()) {
      MapScreen.getTrack(screen).setDirty(false);
    }
    MainController.getInstance().getTimer().unschedule(this);
  }

  public long getTimeout() {
    return 5000L;
  }
}
