/*
 * Turns route updates into small batches of icons that it hands to an AlertTracker, and mirrors
 * route progress onto an optional TrackController target. updateRoute and updatePoints choose an
 * icon for each cell with selectIcon, collect the icons in a Vector and wrap them in an
 * ExpiringArray for notifyOnce or notifyRepeated. The other methods pass lifecycle events to the
 * target or send fixed signs. Most methods copy the volatile target into a local once, so a
 * concurrent setTarget cannot change it partway through a call.
 */
package unnamed;

import java.util.Vector;

public class ActionSequencer implements RouteLayer {
	private volatile TrackController target;

	private final NavigationController world;
	private final AlertTracker sender;
	/**
	 * Last cell handed to the target through setRoute outside navigation; clear() empties it and
	 * setTarget replays it to a new target.
	 */
	private DataRecord lastCell;
	/**
	 * Last simple-kind first cell; its payload int scales cellDistance when a later update has no
	 * first cell.
	 */
	private DataRecord lastMoving;
	/**
	 * Makes advance send sharpRightSign on its first call and rightSign on every later call.
	 */
	private boolean firstRun = true;

	public ActionSequencer(NavigationController world) {
		this.world = world;
		this.sender = world.getMapState();
	}

	public void updateRoute(DataRecord[] cells, double[] distances, float speed,
			double startOffset, double endOffset, boolean stopped,
			boolean navigating, boolean preview, double cellDistance) {
		// distances must have at least one entry and is indexed in step with cells.
		double currentDistance = distances[0];

		TrackController controller = target;
		if (controller != null && !navigating) {
			controller.configure(stopped, speed, startOffset, endOffset,
					currentDistance);
			// When the first cell is nearly reached (under 0.01) and a next distance exists, the
			// speed comes from the next cell's distance.
			if (currentDistance < 0.01F && distances.length > 1) {
				controller.setSpeed(distances[1]);
			} else {
				controller.setSpeed(currentDistance);
			}

			controller.setDistance(1.25F);
		}

		Vector icons = new Vector();
		MainController app = MainController.getInstance();
		SoundSettings sound = app.getUserStore().getAudio();
		int count = 0;
		// At most three icons are gathered per update.
		for (int index = 0; index < cells.length && count < 3; ++index) {
			boolean first = count == 0;
			DataRecord cell = cells[index];
			double distance = distances[index];
			Command2 icon = sender.selectIcon(cell, distance, speed, first, sound,
					app.getPlatform().getIdleTimeout());
			if (first && controller != null) {
				if (cell != null && cell.isSimpleKind()) {
					// Example: payload float 50 and current distance 0.2 give 1000 * 0.2 / 50 = 4,
					// so the mode becomes payload int + 4; a zero payload float gives an offset of
					// 0 and avoids dividing by zero.
					int speedOffset = cell.getPayloadFloat() == 0 ? 0
							: (int) (1000 * currentDistance / cell
									.getPayloadFloat());
					controller.setMode(cell.getPayloadInt() + speedOffset);
					lastMoving = cell;
				} else if (cell == null && lastMoving != null) {
					// With no first cell, the mode is cellDistance times the remembered cell's
					// payload int, truncated to int.
					controller.setMode((int) (cellDistance * lastMoving
							.getPayloadInt()));
				} else if (cell == null) {
					controller.setMode((int) (1000 * currentDistance / app
							.getUserStore().getMapUpdater().getSpeed()));
				}

				// The route is pushed only when the first cell differs from the last one; lastCell
				// is not updated while navigating, so the change is seen again once navigation
				// ends.
				if (lastCell == null || !lastCell.equals(cell)) {
					if (controller != null && !navigating) {
						controller.setRoute(cell);
					}

					if (!navigating) {
						lastCell = cell;
					}
				}

				if (icon == null) {
					// In preview, a kind-0 placeholder takes a slot among the three, and index--
					// retries the same cell with first now false.
					if (preview) {
						// add a placeholder and retry the same cell
						icons.addElement(sender.selectIcon(
								DataRecord.ofKind((short) 0), 0, speed, first,
								sound, app.getPlatform().getIdleTimeout()));
						count++;
						index--;
						continue;
					}
					// Outside preview, a missing first icon ends the update without notifying
					// anything.
					return;
				}

				if (icon.maneuverCode == 22 && controller != null) {
					controller.reset();
				}
			}

			// For later cells, a missing icon ends the loop but keeps the icons already gathered.
			if (icon == null) {
				break;
			}

			icons.addElement(icon);
			count++;

			// Since && binds tighter than ||, the loop stops after a first icon farther away than
			// 1.5, or after a flag cell whose second byte is 255.
			if (first && distance > 1.5 || cell != null && cell.isFlagKind()
					&& cell.getSecondByte() == 255) {
				break;
			}
		}

		if (!icons.isEmpty()) {
			Command2[] result = new Command2[icons.size()];
			icons.copyInto(result);
			ExpiringArray actions = new ExpiringArray(result);
			sender.notifyOnce(actions, app.getSound());
		}
	}

	/**
	 * Icons are sent only when there is no target or the target's advance returns true; cells are
	 * read up to the first null and the batch is repeated with a count of 2.
	 */
	public void updatePoints(double[] distances, float speed, DataRecord[] cells) {
		TrackController controller = target;
		if (controller == null
				|| controller.advance(speed, distances[0], cells[0])) {
			MainController app = MainController.getInstance();
			Vector points = new Vector();
			for (int index = 0; index < cells.length && cells[index] != null; ++index) {
				Command2 icon = sender.selectIcon(cells[index], distances[index],
						speed, index == 0, app.getUserStore().getAudio(), app
								.getPlatform().getIdleTimeout());
				if (icon == null) {
					break;
				}

				points.addElement(icon);
			}

			if (points.size() > 0) {
				Command2[] result = new Command2[points.size()];
				points.copyInto(result);
				ExpiringArray message = new ExpiringArray(result);
				sender.notifyRepeated(message, 2, app.getSound());
			}
		}
	}

	public void stop() {
		if (target != null) {
			target.start();
		}
	}

	public void setBounds(GeoPoint2 source, GeoPoint2 destination) {
		TrackController controller = target;
		// Without a destination, completion comes from startNavigationFrom(0); otherwise
		// checkTrack measures the deviation.
		boolean completed = destination == null ? world.startNavigationFrom(0)
				: checkTrack(controller, source, destination);
		if (completed) {
			sendAndFinish(controller, AlertTracker.leftSign);
		}

		if (controller != null) {
			controller.setDistance(1.5F);
		}
	}

	private boolean checkTrack(TrackController controller, GeoPoint2 source,
			GeoPoint2 destination) {
		double distance = GeoUtils.distanceKm(source, destination);
		// The distance from distanceKm is multiplied by 1000 before it is passed to
		// checkTrackDeviation.
		boolean completed = world.checkTrackDeviation(distance * 1000.0D,
				source);
		if (controller != null) {
			controller.setHeading(distance);
			controller.setMapSource(destination);
		}

		return completed;
	}

	/**
	 * Pauses the target, if there is one, before the actions are offered to notifyIfDue.
	 */
	private void sendAndFinish(TrackController controller,
			ExpiringArray actions) {
		if (controller != null) {
			controller.pause();
		}

		sender.notifyIfDue(actions, MainController.getInstance().getSound(),
				false);
	}

	public void advance() {
		if (firstRun) {
			sendAndFinish(target, AlertTracker.sharpRightSign);
			firstRun = false;
		} else {
			sendAndFinish(target, AlertTracker.rightSign);
		}
	}

	public void clear() {
		lastCell = null;
		TrackController controller = target;
		if (controller != null) {
			controller.stop();
		}
	}

	public void start() {
		TrackController controller = target;
		// The icon table is sent with a repeat count of 0, and only while the target reports
		// itself active.
		boolean starting = controller != null && controller.isActive();
		if (starting) {
			sender.notifyRepeated(new ExpiringArray(AlertTracker.iconTable), 0,
					MainController.getInstance().getSound());
		}
	}

	public TrackController getTarget() {
		return target;
	}

	public void setTarget(TrackController controller) {
		target = controller;
		// A newly set target immediately receives the last route cell so it does not start empty.
		if (controller != null && lastCell != null) {
			controller.setRoute(lastCell);
		}
	}

	public void setLevel(int level) {
		TrackController controller = target;
		if (controller != null) {
			controller.setMode(level);
		}
	}

	public void pause() {
		TrackController controller = target;
		// The sharp-left sign is offered only once the target reports that it is finished.
		if (controller != null && controller.isFinished()) {
			sender.notifyIfDue(AlertTracker.sharpLeftSign, MainController
					.getInstance().getSound(), false);
		}
	}

	public void resume() {
		TrackController controller = target;
		if (controller != null) {
			controller.release();
		}
	}
}
