/*
 * Picks the guidance prompt that fits the current distance, speed and manoeuvre record, and holds
 * back a prompt that would repeat the last one on the same side. selectIcon turns a distance band
 * and a DataRecord kind into a Command2 of up to three bytes. The notify methods pass an
 * ExpiringArray to a RouteListener only when isDue allows it, then call recordShown. recordShown
 * stores the time, the last alert overall and the last alert per side, and isDue reads that state
 * back. notifyLast replays the last alert without recording anything.
 */
package unnamed;

public class AlertTracker {
    /**
     * Shared prompts, built once when the class loads, each an ExpiringArray around one Command2
     * with a fixed code.
     */
    public static final ExpiringArray sharpLeftSign = new ExpiringArray(new Command2((byte) 20));
    public static final ExpiringArray leftSign = new ExpiringArray(new Command2((byte) 35));
    public static final ExpiringArray rightSign = new ExpiringArray(new Command2((byte) 47));
    public static final ExpiringArray sharpRightSign = new ExpiringArray(new Command2((byte) 48));
    public static final Command2[] iconTable = new Command2[]{new Command2((byte) 26)};
    /**
     * isDue compares an alert whose first item is not left against this, and a left one against
     * lastLeftAlert.
     */
    private ExpiringArray lastRightAlert;
    private ExpiringArray lastLeftAlert;
    private ExpiringArray lastShownAlert;
    /**
     * Milliseconds of the last delivery. It starts at 0, so the first isDue call sees more than
     * 60000 ms elapsed and passes.
     */
    private long lastShownTime;

    /**
     * isLast skips the repeat check, so a final prompt goes out whenever a listener exists.
     * Returns true only when the alert was delivered and recorded; a null listener gives false and
     * records nothing.
     */
    public boolean notifyIfDue(ExpiringArray alert, RouteListener listener, boolean isLast) {
        if (listener == null) {
            return false;
        } else if (!isLast && !isDue(alert)) {
            return false;
        } else {
            listener.onEvent(alert);
            this.recordShown(alert);
            return true;
        }
    }

    /**
     * Like notifyIfDue but with no bypass, delivering through onIndexedEvent and passing count
     * through unchanged.
     */
    public boolean notifyRepeated(ExpiringArray alert, int count, RouteListener listener) {
        if (listener == null) {
            return false;
        } else if (!isDue(alert)) {
            return false;
        } else {
            listener.onIndexedEvent(alert, count);
            this.recordShown(alert);
            return true;
        }
    }

    public boolean notifyOnce(ExpiringArray alert, RouteListener listener) {
        return this.notifyRepeated(alert, 1, listener);
    }

    /**
     * The side comes from items[0].isLeft(), so the alert needs at least one item; every alert
     * that is not left counts as right.
     */
    private void recordShown(ExpiringArray alert) {
        this.lastShownTime = System.currentTimeMillis();
        this.lastShownAlert = alert;
        if (alert.items[0].isLeft()) {
            this.lastLeftAlert = alert;
        } else {
            this.lastRightAlert = alert;
        }

    }

    /**
     * Due when more than 60000 ms have passed since any delivery, or when the alert is not equal
     * to the last one on its own side. Example: right alert A delivered 10 s ago, then A again is
     * not due, while a different right alert B is due.
     */
    private boolean isDue(ExpiringArray alert) {
        if (System.currentTimeMillis() - this.lastShownTime > 60000L) {
            return true;
        } else {
            ExpiringArray reference = alert.items[0].isLeft() ? this.lastLeftAlert : this.lastRightAlert;
            return reference == null || !reference.equals(alert);
        }
    }

    public void notifyLast(RouteListener listener) {
        if (listener != null && this.lastShownAlert != null) {
            // a prompt expires 2 s after it was made: the one played again is made anew
            listener.onIndexedEvent(new ExpiringArray(this.lastShownAlert.items), 1);
        }

    }

    /**
     * Returns null when no prompt fits. limitKm caps delta: 0.55 for extended records, 0 for other
     * non-simple records, and otherwise 5.05 with showExtra or 1.5 without. delta is distance
     * minus Utils.distanceFromSpeed for the long delay.
     */
    public Command2 selectIcon(DataRecord data, double distance, float speed, boolean showExtra, SoundSettings settings, long timeSeconds) {
        double limitKm;
        if (data != null && !data.isSimpleKind()) {
            limitKm = data.isExtendedKind() ? 0.550000011920929 : 0.0;
        } else {
            limitKm = showExtra ? 5.050000190734863 : 1.5;
        }

        double delta = distance - Utils.distanceFromSpeed(this.withLongDelay(timeSeconds), speed);
        // With limitKm 0, a non-simple, non-extended record gets a prompt only when delta is 0 or
        // less.
        if (delta > limitKm) {
            return null;
        } else {
            int id;
            // showExtra picks a window by delta, and outside every window the result is null.
            // Example: delta 0.10 lies in (0.08, 0.12] and gives id 8, while 0.078 falls in the
            // gap after 0.075 and returns null.
            if (showExtra) {
                double distanceHigh = distance - Utils.distanceFromSpeed(this.withShortDelay(timeSeconds), speed);
                // The close-range check uses the short delay. Below 0.04, a call with no record
                // returns the fixed Command2(22), and a call with a record carries id -1 on to the
                // record switch.
                if (distanceHigh < 0.03999999910593033) {
                    if (data == null) {
                        return new Command2((byte) 22);
                    }

                    id = -1;
                } else if (0.05000000074505806 <= delta && delta <= 0.07500000298023224) {
                    id = 24;
                } else if (0.07999999821186066 < delta && delta <= 0.11999999731779099) {
                    id = 8;
                } else if (0.17000000178813934 < delta && delta <= 0.2199999988079071) {
                    id = 9;
                } else if (0.27000001072883606 < delta && delta <= 0.3199999928474426) {
                    id = 25;
                } else if (0.44999998807907104 < delta && delta <= 0.550000011920929) {
                    id = 10;
                } else if (0.949999988079071 < delta && delta <= 1.0499999523162842) {
                    id = 11;
                } else if (1.9500000476837158 < delta && delta <= 2.049999952316284) {
                    id = 27;
                } else if (2.950000047683716 < delta && delta <= 3.049999952316284) {
                    id = 28;
                } else {
                    if (!(4.949999809265137 < delta) || !(delta <= 5.050000190734863)) {
                        return null;
                    }

                    id = 29;
                }

                // Only the showExtra branch checks the sound settings, for every id including -1,
                // so settings must be non-null there.
                if (!settings.isSoundEnabled(id)) {
                    return null;
                }
            } else if (distance < 0.07500000298023224) {
                id = -1;
            } else if (distance < 0.15000000596046448) {
                id = 8;
            } else if (distance < 0.25) {
                id = 9;
            } else if (distance < 0.44999998807907104) {
                id = 25;
            } else if (distance < 0.75) {
                id = 10;
            } else {
                if (!(distance <= 1.2999999523162842)) {
                    if (distance <= 1.5) {
                        return null;
                    }

                    return null;
                }

                id = 11;
            }

            if (data != null) {
                short kind = data.getKind();
                byte act;
                switch (kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                    case 11:
                        // Example: kind 3 at id 9 maps to turn code 0 and yields Command2(9, 0,
                        // -1).
                        act = mapTurnCode(kind);
                        return new Command2((byte) id, act, (byte) -1);
                    // Here the turn comes from the low byte and the exit from the second byte; 255
                    // in the second byte selects the fixed pair 21 and 6 instead.
                    case 8:
                        int secondByte = data.getSecondByte();
                        if (secondByte == 255) {
                            return new Command2((byte) id, (byte) 21, (byte) 6);
                        }

                        act = mapTurnCode(data.getLowByte());
                        byte exitCode = mapExitCode(secondByte);
                        return new Command2((byte) id, act, exitCode);
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    default:
                        break;
                    case 20:
                    case 21:
                    case 22:
                        // Below 90 gives 34; 90 or more gives 30.
                        byte num = (byte) (data.getFirstPayloadByte() < 90 ? 34 : 30);
                        return new Command2((byte) id, num, (byte) -1);
                    case 23:
                        // Lane 0 gives no prompt. Other values outside 1 to 7 still give a
                        // Command2, with third byte -1 from mapLaneCode.
                        int lane = data.getIntValue();
                        if (lane == 0) {
                            return null;
                        }

                        byte laneCode = mapLaneCode(lane);
                        return new Command2((byte) id, (byte) 31, laneCode);
                    case 24:
                        act = 33;
                        return new Command2((byte) id, act, (byte) -1);
                    case 25:
                        act = 32;
                        return new Command2((byte) id, act, (byte) -1);
                    case 27:
                }

                // Kind 9, 12 to 19, 26 to 33 and any kind not listed all end here with null.
                return null;
            } else {
                return new Command2((byte) id, (byte) 21, (byte) -1);
            }
        }
    }

    /**
     * Both delays add a fixed amount to timeSeconds before Utils.distanceFromSpeed uses it: 2000
     * here for the close-range check in selectIcon, and 4000 in withLongDelay for delta.
     */
    private long withShortDelay(long timeSeconds) {
        return 2000L + timeSeconds;
    }

    private long withLongDelay(long timeSeconds) {
        return 4000L + timeSeconds;
    }

    /**
     * Codes 3, 8, 9 and any unknown code all give 0, so the result cannot tell them apart; 10 and
     * 11 give 43 and 44.
     */
    private static byte mapTurnCode(short turnCode) {
        byte out;
        switch (turnCode) {
            case 0:
                out = 7;
                break;
            case 1:
                out = 1;
                break;
            case 2:
                out = 4;
                break;
            case 3:
                out = 0;
                break;
            case 4:
                out = 3;
                break;
            case 5:
                out = 2;
                break;
            case 6:
                out = 5;
                break;
            case 7:
                out = 6;
                break;
            case 8:
            case 9:
            default:
                out = 0;
                break;
            case 10:
                out = 43;
                break;
            case 11:
                out = 44;
        }

        return out;
    }

    /**
     * Lanes 1 to 7 map to the consecutive codes 36 to 42; anything else gives -1.
     */
    private static byte mapLaneCode(int laneCode) {
        byte out;
        switch (laneCode) {
            case 1:
                out = 36;
                break;
            case 2:
                out = 37;
                break;
            case 3:
                out = 38;
                break;
            case 4:
                out = 39;
                break;
            case 5:
                out = 40;
                break;
            case 6:
                out = 41;
                break;
            case 7:
                out = 42;
                break;
            default:
                out = -1;
        }

        return out;
    }

    /**
     * Exits 1 to 7 map to 12 to 18 in order, so 3 gives 14; others give -1.
     */
    private static byte mapExitCode(int exitCode) {
        byte out;
        switch (exitCode) {
            case 1:
                out = 12;
                break;
            case 2:
                out = 13;
                break;
            case 3:
                out = 14;
                break;
            case 4:
                out = 15;
                break;
            case 5:
                out = 16;
                break;
            case 6:
                out = 17;
                break;
            case 7:
                out = 18;
                break;
            default:
                out = -1;
        }

        return out;
    }
}
