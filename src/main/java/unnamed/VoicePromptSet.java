/*
 * Turns one route instruction into a spoken sequence by appending prompt indices, as Byte objects,
 * to a Vector, and exposes the prompt labels as a fixed list. onResults adds, in order, an
 * optional "then", a distance, an optional "roundabout", the maneuver and finally the exit
 * ordinal. encodeExtraTurn and isExtendedTurn handle exit codes 36 to 42. The remaining accessors
 * report the label count, single labels and fixed index values.
 */
package unnamed;

import java.util.Vector;

/**
 * Labels for voice prompt categories and the mapping of route instructions to prompts.
 */
public class VoicePromptSet implements ResultListener {
    /** Prompt category labels. */
    public static final String[] VOICE_PROMPT_NAMES = { "left", "right", "straight", "back", "left_slightly",
            "right_slightly", "left_sharply", "right_sharply", "50", "100", "200", "300", "500", "1000", "2km", "3km",
            "5km", "exit", "roundabout", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "deviate", "end_of_route",
            "arrival", "then", "wrong_way", "radar", "pause", "pre-pause", "waypoint", "dangerous_place",
            "possible_control", "possible_radar", "keep_left", "keep_right", "rerouting", "monapi_message_received",
            "slow_down", "rerouting_ct", "rerouting_ct_long" };

    // The bytes added to the buffer are indices into VOICE_PROMPT_NAMES.
    public void onResults(final Vector buffer, final Command2 polyline, final boolean destinationParam,
            final boolean lastIncrementParam) {
        // When this is not the destination instruction, the sequence starts with index 29, "then".
        // Worked example: destination false, distanceCode 9, exitCode 13, maneuverCode 0 yields
        // 29, 10, 18, 0, 20, 17, spoken as then, 200, roundabout, left, 2nd, exit.
        if (!destinationParam) {
            buffer.addElement(new Byte((byte) 29));
        }

        // Distance codes map to indices 8 to 16 ("50" to "5km"); a code not listed adds no
        // distance prompt.
        switch (polyline.distanceCode) {
        case 8:
            buffer.addElement(new Byte((byte) 9));
            break;
        case 9:
            buffer.addElement(new Byte((byte) 10));
            break;
        case 10:
            buffer.addElement(new Byte((byte) 12));
            break;
        case 11:
            buffer.addElement(new Byte((byte) 13));
            break;
        case 24:
            buffer.addElement(new Byte((byte) 8));
            break;
        case 25:
            buffer.addElement(new Byte((byte) 11));
            break;
        case 27:
            buffer.addElement(new Byte((byte) 14));
            break;
        case 28:
            buffer.addElement(new Byte((byte) 15));
            break;
        case 29:
            buffer.addElement(new Byte((byte) 16));
            break;
        }

        // Any exit code adds "roundabout" (18) before the maneuver, except with maneuver 31, which
        // builds its own sequence.
        if ((-1 != polyline.exitCode) && (polyline.maneuverCode != 31)) {
            buffer.addElement(new Byte((byte) 18));
        }

        // Each maneuver code adds at most one prompt; unlisted codes add none, and the exit part
        // below still runs.
        switch (polyline.maneuverCode) {
        case 0:
            buffer.addElement(new Byte((byte) 0));
            break;
        case 1:
            buffer.addElement(new Byte((byte) 4));
            break;
        case 2:
            buffer.addElement(new Byte((byte) 6));
            break;
        case 3:
            buffer.addElement(new Byte((byte) 1));
            break;
        case 4:
            buffer.addElement(new Byte((byte) 5));
            break;
        case 5:
            buffer.addElement(new Byte((byte) 7));
            break;
        case 6:
            buffer.addElement(new Byte((byte) 3));
            break;
        case 7:
            buffer.addElement(new Byte((byte) 2));
            break;
        case 20:
            buffer.addElement(new Byte((byte) 26));
            break;
        case 21:
            buffer.addElement(new Byte((byte) 27));
            break;
        case 22:
            buffer.addElement(new Byte((byte) 28));
            break;
        case 26:
            buffer.addElement(new Byte((byte) 30));
            break;
        case 30:
            buffer.addElement(new Byte((byte) 31));
            break;
        case 31:
            // Maneuver 31 appends the ordinal for an exit code of 36 to 42 (other codes add
            // nothing), then "waypoint" (34), and returns so the exit switch below is skipped; any
            // distance prompt is already in the buffer.
            if (polyline.exitCode != -1) {
                encodeExtraTurn(buffer, polyline.exitCode);
            }
            buffer.addElement(new Byte((byte) 34));
            return;
        case 32:
            buffer.addElement(new Byte((byte) 35));
            break;
        case 33:
            buffer.addElement(new Byte((byte) 36));
            break;
        case 34:
            buffer.addElement(new Byte((byte) 37));
            break;
        case 35:
            buffer.addElement(new Byte((byte) 40));
            break;
        case 43:
            buffer.addElement(new Byte((byte) 38));
            break;
        case 44:
            buffer.addElement(new Byte((byte) 39));
            break;
        case 45:
            buffer.addElement(new Byte((byte) 41));
            break;
        case 46:
            buffer.addElement(new Byte((byte) 42));
            break;
        case 47:
            buffer.addElement(new Byte((byte) 43));
            break;
        case 48:
            buffer.addElement(new Byte((byte) 44));
            break;
        }

        if (-1 != polyline.exitCode) {
            // Codes 36 to 42 give the bare ordinal, while 12 to 18 give the ordinal followed by
            // "exit" (17); for example, exit code 14 adds 21 and 17, "3rd" then "exit".
            if (isExtendedTurn(polyline.exitCode)) {
                encodeExtraTurn(buffer, polyline.exitCode);
            } else {

                switch (polyline.exitCode) {
                case 6:
                    // Exit code 6 adds "back" (3) except after maneuver 21, whose prompt is
                    // "end_of_route".
                    if (polyline.maneuverCode != 21) {
                        buffer.addElement(new Byte((byte) 3));
                    }
                    break;
                case 12:
                    buffer.addElement(new Byte((byte) 19));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 13:
                    buffer.addElement(new Byte((byte) 20));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 14:
                    buffer.addElement(new Byte((byte) 21));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 15:
                    buffer.addElement(new Byte((byte) 22));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 16:
                    buffer.addElement(new Byte((byte) 23));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 17:
                    buffer.addElement(new Byte((byte) 24));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                case 18:
                    buffer.addElement(new Byte((byte) 25));
                    buffer.addElement(new Byte((byte) 17));
                    break;
                }
            }
        }
    }

    /**
     * Maps 36 to 42 one by one onto ordinals 19 to 25, so 36 gives "1st" and 42 gives "7th"; any
     * other value adds nothing.
     */
    private void encodeExtraTurn(final Vector buffer, final byte extraKind) {
        switch (extraKind) {
        case 36:
            buffer.addElement(new Byte((byte) 19));
            break;
        case 37:
            buffer.addElement(new Byte((byte) 20));
            break;
        case 38:
            buffer.addElement(new Byte((byte) 21));
            break;
        case 39:
            buffer.addElement(new Byte((byte) 22));
            break;
        case 40:
            buffer.addElement(new Byte((byte) 23));
            break;
        case 41:
            buffer.addElement(new Byte((byte) 24));
            break;
        case 42:
            buffer.addElement(new Byte((byte) 25));
            break;
        }
    }

    private boolean isExtendedTurn(final byte extraKind2) {
        // Inclusive range check, true for exactly the codes encodeExtraTurn maps.
        return (extraKind2 >= 36) && (extraKind2 <= 42);
    }

    public int getSize() {
        // Always 45, the length of the label array.
        return VOICE_PROMPT_NAMES.length;
    }

    public String getLabel(final int index) {
        // No range check: an index outside 0 to 44 throws ArrayIndexOutOfBoundsException.
        return VOICE_PROMPT_NAMES[index];
    }

    public boolean isEnabled(final int index) {
        // Reports false for every index, including ones outside the label range.
        return false;
    }

    public int getSelectedIndex() {
        // Fixed indices into the label array: 32 is "pause", and the 33 from getDefaultIndex is
        // "pre-pause".
        return 32;
    }

    public int getDefaultIndex() {
        return 33;
    }

    public String getTitle() {
        return "hu";
    }
}
