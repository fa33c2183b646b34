/*
 * Gathers points of interest from a set of location contexts, filters and thins them, and draws
 * their icons and name callouts onto a MIDP Graphics. load or refresh reads preferences and builds
 * the filter matchers, and updateZoom decides whether anything is drawn at all. drawLabels clears
 * the per-frame vectors and asks each context's dispatcher to call back onEvent once per
 * placemark; onEvent projects the placemark and hands it to addCandidate, which sorts it into a
 * priority or an ordinary group. drawGroup then draws the priority group first and the ordinary
 * group second, both capped by one shared count. drawPercentages and drawNames draw two further
 * marker kinds the same way, and every projection reuses the screenPoint and tilePoint scratch
 * arrays.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PoiOverlay implements EventFilter {
   /**
    * Assigned only by load, so refresh must follow at least one load or loadFrom dereferences
    * null.
    */
   private CategorySettings poiSource;
   /**
    * One matcher per route filter name; an empty array means no label can become a priority
    * candidate.
    */
   private RabinKarpMatcher[] filters;
   /**
    * Ids of the source's visible items; onEvent accepts a valid placemark only if its status is
    * here or the source hides it.
    */
   private SortedIntSet shownIds = new SortedIntSet();
   /**
    * Cap on labels drawn per frame across both groups together, read from preferences with a
    * default of 20.
    */
   private int maxPoiCount;
   private int visibilityLevel;
   private final CalloutRenderer textRenderer;
   private PathRenderer mapView;
   private ItemDispatcher labelRenderer;
   /**
    * The next four vectors and table are rebuilt on every drawLabels call and hold only that
    * frame's candidates.
    */
   private final Vector priorityPois = new Vector();
   private final Vector otherPois = new Vector();
   private final Vector drawnPois = new Vector();
   /**
    * Keyed and valued by the candidate itself, so a candidate equal to one already seen is dropped
    * by addCandidate.
    */
   private final Hashtable seenPois = new Hashtable();
   /**
    * Scratch output of transformVector and projectPoint, overwritten by each projection, so values
    * must be read before the next call.
    */
   private final float[] screenPoint = new float[2];
   private final int[] tilePoint = new int[2];
   private Placemark selectedItem;
   /**
    * Zero in either filter field means that filter accepts everything.
    */
   private int groupFilter;
   private int idFilter;
   private boolean showPoiNames;
   private final FontCache fontFactory;
   /**
    * Stays false until updateZoom runs, so all three draw methods return false before that.
    */
   private boolean visibleAtZoom;

   public PoiOverlay(CalloutRenderer textRenderer, FontCache fontFactory) {
      this.textRenderer = textRenderer;
      this.fontFactory = fontFactory;
   }

   public void load(AppCore core) {
      this.loadFrom(core, true);
   }

   public void refresh(AppCore core) {
      this.loadFrom(core, false);
   }

   /**
    * Filters and preferences are reread on every call; the item source is replaced only when
    * reloadSource is true.
    */
   private void loadFrom(AppCore core, boolean reloadSource) {
      PrefStore prefs = core.getPreferences();
      this.showPoiNames = prefs.getBoolean("settings.showing.poi.names", true);
      String[] names = core.getRouteDisplay().getFilterNames();
      int count = names.length;
      this.filters = new RabinKarpMatcher[count];

      for (int i = 0; i < count; ++i) {
         this.filters[i] = new RabinKarpMatcher(names[i]);
      }

      if (reloadSource) {
         this.poiSource = core.getTracker();
      }

      RecordEntry[] items = this.poiSource.getVisibleItems();
      int itemCount = items.length;
      int[] ids = new int[itemCount];

      for (int i = 0; i < itemCount; ++i) {
         ids[i] = items[i].getId();
      }

      // Rebuilt from the source's current visible items, so changes in visibility show up after a
      // refresh.
      this.shownIds = new SortedIntSet(ids);
      this.maxPoiCount = (int) prefs.getLong("settings.showing.poi.numbers", 20L);
      this.visibilityLevel = (int) prefs.getLong("settings.showing.poi.visibilityLevel", 3L);
   }

   /**
    * Maps visibilityLevel to a maximum zoom; for example level 2 with zoom 40 shows points and
    * zoom 60 hides them. Level 4 always shows, and any level outside 0 to 4 keeps a threshold of
    * 0, so points show only at zoom 0 or below.
    */
   public void updateZoom(float zoom) {
      float threshold = 0.0F;
      switch (this.visibilityLevel) {
         case 0:
            threshold = 5.0F;
            break;
         case 1:
            threshold = 10.0F;
            break;
         case 2:
            threshold = 50.0F;
            break;
         case 3:
            threshold = 100.0F;
            break;
         case 4:
            this.visibleAtZoom = true;
            return;
      }

      this.visibleAtZoom = zoom <= threshold;
   }

   /**
    * Labels matching any filter go to the priority group without any overlap test; other
    * candidates are dropped if they overlap any candidate already seen, priority ones included.
    */
   private void addCandidate(String label, PoiCandidate candidate) {
      if (!this.seenPois.containsKey(candidate)) {
         boolean matched = false;
         if (this.filters.length > 0) {
            // Diacritics are stripped before matching so accented and plain spellings match the
            // same pattern.
            byte[] bytes = DiacriticsRemover.normalize(label).getBytes();
            int i = 0;

            // Stops at the first matching filter.
            while (!matched && i < this.filters.length) {
               matched |= this.filters[i].containsPattern(bytes);
               ++i;
            }
         }

         if (matched) {
            this.priorityPois.addElement(candidate);
         } else {
            Enumeration seen = this.seenPois.elements();

            while (seen.hasMoreElements()) {
               PoiCandidate other = (PoiCandidate) seen.nextElement();
               // At a view length of 0.05 or less no overlap pruning happens and every distinct
               // candidate is kept.
               if (this.mapView.getLength() > 0.05F && other.overlaps(candidate)) {
                  // A dropped candidate is not recorded in seenPois, so it cannot block later
                  // candidates.
                  return;
               }
            }

            this.otherPois.addElement(candidate);
         }

         // Recording both groups here lets later ordinary candidates be tested against earlier
         // priority ones.
         this.seenPois.put(candidate, candidate);
      }

   }

   final boolean drawLabels(Graphics g, PathRenderer view, LocationContext[] contexts, TileLayerSet icons) {
      if (!this.visibleAtZoom) {
         return false;
      } else {
         // Must be set before dispatch, because onEvent and addCandidate read mapView during the
         // callbacks.
         this.mapView = view;
         IndexSet symbolPoints = new IndexSet(4);
         ConeProjection projection = view.getSurface();

         // Collects the projected positions of every context point as consecutive x, y pairs;
         // drawGroup skips symbol candidates near them.
         for (int i = 0; i < contexts.length; ++i) {
            GeoPoint2[] points = contexts[i].getPosition().getPoints();
            if (points != null) {
               for (int j = 0; j < points.length; ++j) {
                  if (contexts[i].resolveOverride(view.getPathOutput()).containsPoint(points[j])) {
                     view.transformVector(points[j], this.screenPoint);
                     if (projection.projectPoint(this.screenPoint, this.tilePoint)) {
                        symbolPoints.add(this.tilePoint[0]);
                        symbolPoints.add(this.tilePoint[1]);
                     }
                  }
               }
            }
         }

         Font font = this.fontFactory.getFont(4);
         g.setFont(font);
         // Quarter of one padded line height, passed to every callout as its spacing.
         int padding = CalloutRenderer.heightWithPadding(font, "", false) / 4;
         this.priorityPois.removeAllElements();
         this.otherPois.removeAllElements();
         this.drawnPois.removeAllElements();
         this.seenPois.clear();
         // A single placemark is reused for all callbacks, so onEvent copies what it needs into a
         // new PoiCandidate.
         Placemark placemark = new Placemark();

         for (int i = 0; i < contexts.length; ++i) {
            // Kept in a field so onEvent can store the current dispatcher in each candidate it
            // creates.
            this.labelRenderer = contexts[i].getPosition().getSecondaryListeners();
            if (this.labelRenderer != null) {
               this.labelRenderer.dispatchItems(contexts[i].resolveOverride(view.getPathOutput()), this, placemark, null);
            }
         }

         boolean result = false;
         boolean enabled = view.isEnabled();
         boolean showSmall = MainController.getInstance().getUserStore().getPreferences().getBoolean("map.show.small.poi", true);
         // Priority must run first: the second call's limit subtracts the labels the first call
         // already added to drawnPois.
         result |= this.drawGroup(g, true, enabled, symbolPoints, icons, padding, showSmall);
         result |= this.drawGroup(g, false, enabled, symbolPoints, icons, padding, showSmall);
         return result;
      }
   }

   public boolean onEvent(SelectionListener listener, int index, Object data) {
      Placemark placemark = (Placemark) listener;
      int status = placemark.getStatus();
      // Accepts an invalid placemark, or a valid one that is listed or hidden, and only if it also
      // passes the group and id filters.
      if ((!placemark.isValid() || this.shownIds.contains(status) || this.poiSource.isHidden(status))
            && (this.groupFilter == 0 || placemark.getType() == this.groupFilter)
            && (this.idFilter == 0 || placemark.getStatus() == this.idFilter)) {
         this.mapView.transformVector(placemark.getPosition(), this.screenPoint);
         // Points outside the view outline or failing projection are skipped before they reach
         // addCandidate.
         if (!this.mapView.getOutline().isPointOutside(this.screenPoint[0], this.screenPoint[1])
               && this.mapView.getSurface().projectPoint(this.screenPoint, this.tilePoint)) {
            String label = placemark.getLabel();
            this.addCandidate(label, new PoiCandidate(this.tilePoint[0], this.tilePoint[1], index, this.labelRenderer, label, placemark.getType()));
         }
      }

      // Always returns true, whether or not the placemark was kept.
      return true;
   }

   private boolean drawGroup(Graphics g, boolean priority, boolean enabled, IndexSet symbolPoints, TileLayerSet icons, int padding, boolean showSmall) {
      int limit;
      if (priority) {
         limit = Math.min(this.maxPoiCount, this.priorityPois.size());
      } else {
         // Priority drawing is itself capped at maxPoiCount, so this limit never goes below zero.
         limit = Math.min(this.maxPoiCount - this.drawnPois.size(), this.otherPois.size());
      }

      int drawn = 0;
      if (limit > 0) {
         Vector source = priority ? this.priorityPois : this.otherPois;
         int size = source.size();
         PoiCandidate[] candidates = new PoiCandidate[size];
         source.copyInto(candidates);
         // Sorting before the spread selection makes the chosen subset depend on the candidates'
         // sort order rather than dispatch order.
         Utils.sortArray(candidates);
         Placemark placemark = new Placemark();

         for (int i = 0; i < size; ++i) {
            // picks candidates evenly spread over the sorted list
            if (i * limit >= size * drawn) {
               PoiCandidate candidate = candidates[i];
               // fillPlacemark refills the reused placemark; only statuses listed in SymbolIds.ids
               // are checked against the context symbol points.
               if (!SymbolIds.ids.contains(candidate.fillPlacemark(placemark).getStatus()) || !this.isOverlapping(symbolPoints, candidate.getX(), candidate.getY())) {
                  ++drawn;
                  this.drawnPois.addElement(candidate);
                  this.drawLabel(g, candidate.getX(), candidate.getY(), placemark, padding, priority, enabled, icons, showSmall);
               }
            }
         }
      }

      return drawn > 0;
   }

   private void drawLabel(Graphics g, int x, int y, Placemark placemark, int padding, boolean priority, boolean enabled, TileLayerSet icons, boolean showSmall) {
      // flag bits handed to the icon set
      int flags = 0;
      if (enabled) {
         flags |= 1;
      }

      if (priority) {
         flags |= 8;
      }

      if (placemark.isBracketed()) {
         flags |= 16;
      }

      boolean selected = placemark.equals(this.selectedItem);
      if (selected) {
         flags |= 4;
      }

      ConeProjection projection = this.mapView.getSurface();
      if (projection.isEnabled()) {
         flags |= 2;
      }

      if (showSmall && this.shouldShowName(y, projection)) {
         flags |= 32;
      }

      // The icon is looked up by status first and falls back to the type when the status has none
      // or the placemark is invalid.
      int iconIndex = -1;
      if (placemark.isValid()) {
         iconIndex = icons.getValue(placemark.getStatus());
      }

      if (iconIndex == -1) {
         iconIndex = icons.getValue(placemark.getType());
      }

      drawIcon(icons, 0, g, x, y, flags, iconIndex);
      if (this.showPoiNames && (flags & 32) == 0) {
         Font oldFont = g.getFont();
         // Priority and selected labels use font 5; the previous font is restored after the
         // callout so later labels are unaffected.
         if (priority || selected) {
            g.setFont(this.fontFactory.getFont(5));
         }

         String label = placemark.getLabel();
         // If the full label does not fit and is longer than 15 characters, one retry is made with
         // the text truncated to 15.
         if (!this.textRenderer.drawCallout(g, projection, x, y, padding, label, (byte) -3, false) && label.length() > 15) {
            this.textRenderer.drawCallout(g, projection, x, y, padding, GraphicsUtil.truncateText(label, 15), (byte) -3, false);
         }

         if (priority || selected) {
            g.setFont(oldFont);
         }
      }

   }

   /**
    * A true result hides the name. With projection enabled, zoom 5, y 100 and height 320 it
    * returns true because 100 is above 160; with projection off it depends only on zoom being at
    * least 1.
    */
   private boolean shouldShowName(int y, ConeProjection projection) {
      float zoom = this.mapView.getLength();
      return projection.isEnabled() ? zoom >= 10.0F || y < projection.getHeight() / 2 : zoom >= 1.0F;
   }

   public static void drawIcon(TileLayerSet icons, int variant, Graphics g, int x, int y, int flags, int iconIndex) {
      // An index of -1 means no icon was found, and nothing is drawn.
      if (iconIndex != -1) {
         try {
            if (false) {
               throw (IOException) null;
            }
            icons.drawLayer(g, x, y, variant, iconIndex, flags | 64);
         } catch (IOException e) {
         }
      }

   }

   // points are stored as consecutive x, y pairs
   private boolean isOverlapping(IndexSet points, int x, int y) {
      for (int i = 0; i < points.size(); ) {
         int px = points.get(i++);
         int py = points.get(i++);
         // The test is a square of 36 pixels on each side of the point, so diagonal neighbours
         // count as overlapping too.
         if (Math.abs(x - px) <= 36 && Math.abs(y - py) <= 36) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the live vector, which the next drawLabels clears and refills.
    */
   public Vector getLabeledPois() {
      return this.drawnPois;
   }

   public void setSelectedItem(Placemark selectedItem) {
      this.selectedItem = selectedItem;
   }

   public void setGroupFilter(int groupFilter) {
      this.groupFilter = groupFilter;
   }

   public void setIdFilter(int idFilter) {
      this.idFilter = idFilter;
   }

   public boolean hasFilter() {
      return this.groupFilter != 0 || this.idFilter != 0;
   }

   /**
    * Draws one marker per context point using the segment at the same index, adding a percentage
    * tag when zoomed in.
    */
   public boolean drawPercentages(Graphics g, PathRenderer view, LocationContext[] contexts, ItemPainter painter) {
      if (!this.visibleAtZoom) {
         return false;
      } else {
         boolean showPercent = view.getLength() < 50.0F;
         boolean drawnAny = false;
         ConeProjection projection = view.getSurface();

         for (int i = 0; i < contexts.length; ++i) {
            MapModel model = contexts[i].getPosition();
            GeoPoint2[] points = model.getPoints();
            if (points != null) {
               DataRecord[] segments = model.getSegments();
               int count = points.length;

               for (int j = 0; j < count; ++j) {
                  if (contexts[i].resolveOverride(view.getPathOutput()).containsPoint(points[j])) {
                     view.transformVector(points[j], this.screenPoint);
                     if (projection.projectPoint(this.screenPoint, this.tilePoint)) {
                        int x = this.tilePoint[0];
                        int y = this.tilePoint[1];
                        DataRecord segment = segments[j];
                        painter.paintItem(g, x, y, segment, this.shouldShowName(y, projection));
                        // The cast to byte makes payload values above 127 negative, and those also
                        // pass the 90 test below.
                        byte percent = (byte) segment.getFirstPayloadByte();
                        if (percent <= 90 && showPercent) {
                           String text = new StringBuffer().append(percent).append("%").toString();
                           int height = g.getFont().getHeight();
                           int width = g.getFont().stringWidth(text);
                           g.setColor(16776960);
                           int boxX = x + 11;
                           int boxY = y + 10;
                           // The box is placed 11 pixels right of the point with its bottom 10
                           // pixels below it, sized to the text; anchor 68 is left and bottom.
                           g.fillRect(boxX, boxY - height + 2, width, height);
                           g.setColor(0);
                           g.drawString(text, boxX, boxY, 68);
                        }

                        drawnAny = true;
                     }
                  }
               }
            }
         }

         return drawnAny;
      }
   }

   /**
    * Draws alternate segments by their offset kind and appends a filled name box for those that
    * drew a label.
    */
   public boolean drawNames(Graphics g, PathRenderer view, LocationContext[] contexts, PoiLabelDrawer drawer) {
      if (!this.visibleAtZoom) {
         return false;
      } else {
         boolean drawnAny = false;
         ConeProjection projection = view.getSurface();

         for (int i = 0; i < contexts.length; ++i) {
            MapModel model = contexts[i].getPosition();
            if (model.getAlternateSegments() != null) {
               DataRecord[] segments = model.getAlternateSegments();
               int count = segments.length;

               for (int j = 0; j < count; ++j) {
                  // Parsed again for every segment and, in case 1, once more for the next segment.
                  MapInfo poi = segments[j].parseMessage();
                  if (contexts[i].resolveOverride(view.getPathOutput()).containsPoint(poi.getPoint())) {
                     view.transformVector(poi.getPoint(), this.screenPoint);
                     if (projection.projectPoint(this.screenPoint, this.tilePoint)) {
                        int x = this.tilePoint[0];
                        int y = this.tilePoint[1];
                        String prefix = null;
                        boolean compact = this.shouldShowName(y, projection);
                        boolean hasLabel = false;
                        boolean showSubtitle = false;
                        switch (poi.getOffset()) {
                           case 0:
                              // Non-compact points of a type other than 6 get extra icon 35,
                              // otherwise -1.
                              drawer.draw(g, x, y, poi, compact, !compact && poi.getType() != 6 ? 35 : -1);
                              hasLabel = true;
                              showSubtitle = true;
                              break;
                           case 1:
                              // When the next segment parses to a type other than 6, nothing is
                              // drawn for this point and hasLabel stays false.
                              if (j + 1 < count && segments[j + 1].parseMessage() != null && segments[j + 1].parseMessage().getType() != 6) {
                                 if (poi.getLongName() != null) {
                                    prefix = new StringBuffer().append(poi.getLongName()).append(" -> ").toString();
                                 }
                              } else {
                                 drawer.draw(g, x, y, poi, compact, !compact && poi.getType() != 6 ? 36 : -1);
                                 hasLabel = true;
                              }
                              break;
                           case 2:
                              // Offset 2 is drawn only when the name is not hidden, and never gets
                              // a name box.
                              if (!compact) {
                                 drawer.draw(g, x, y, poi, true, -1);
                              }
                        }

                        if (poi.getLongName() != null && hasLabel) {
                           String text;
                           if (prefix != null) {
                              text = new StringBuffer().append(prefix).append(poi.getLongName()).toString();
                           } else {
                              text = poi.getLongName();
                           }

                           if (showSubtitle) {
                              String subtitle = poi.getDescription();
                              if (subtitle != null) {
                                 // Subtitles over 10 characters are cut, so "Central Station Hall"
                                 // becomes "Central St...".
                                 if (subtitle.length() > 10) {
                                    subtitle = new StringBuffer().append(subtitle.substring(0, 10)).append("...").toString();
                                 }

                                 text = new StringBuffer().append(text).append('/').append(subtitle).toString();
                              }
                           }

                           int height = g.getFont().getHeight();
                           int width = g.getFont().stringWidth(text);
                           g.setColor(2703748);
                           int boxX = x + 11;
                           int boxY = y + 10;
                           g.fillRect(boxX, boxY - height + 2, width, height);
                           g.setColor(16777215);
                           g.drawString(text, boxX, boxY, 68);
                        }

                        // Set for every projected point, even when the offset case drew nothing.
                        drawnAny = true;
                     }
                  }
               }
            }
         }

         return drawnAny;
      }
   }
}
