/*
 * Turns one navigation instruction into a sequence of sound indices appended to a Vector, and
 * exposes the sound-name table as a list (size, labels, default and selected index, title).
 * onResults appends, in order, an optional "then", a distance sound, "roundabout" when an exit
 * code is set, a maneuver sound and finally any exit ordinals. encodeExtendedTurn and
 * isRoundaboutExit cover exit codes 36 to 42.
 */
package unnamed;

import java.util.Vector;

public class InstructionEncoder implements ResultListener {
    /**
     * Sound names in index order. Every byte appended by onResults and encodeExtendedTurn is a
     * position in this array, so reordering or inserting entries changes what every encoded
     * instruction plays. getSize and getLabel read the array directly.
     */
    public static final String[] soundNames = {
        "left",
        "right",
        "straight",
        "back",
        "left_slightly",
        "left_sharply",
        "right_slightly",
        "right_sharply",
        "50",
        "100",
        "200",
        "300",
        "500",
        "1000",
        "2km",
        "3km",
        "5km",
        "exit",
        "roundabout",
        "1st",
        "2nd",
        "3rd",
        "4th",
        "5th",
        "6th",
        "7th",
        "deviate",
        "end_of_route",
        "arrival",
        "then",
        "wrong_way",
        "radar",
        "pause",
        "pre-pause",
        "waypoint",
        "dangerous_place",
        "possible_control",
        "possible_radar",
        "rerouting",
        "keep_left",
        "keep_right",
        "turn",
        "monapi_message_received",
        "slow_down",
        "rerouting_ct",
        "rerouting_ct_long",
    };

    // Each appended byte is an index into soundNames.
    public void onResults(Vector vector, Command2 instruction, boolean omitPrefix, boolean useExtendedChannel) {
        // Unless omitPrefix is set, the sequence starts with 29, "then". For example, distance 9,
        // exit 13, maneuver 3 and useExtendedChannel true yield 29, 10, 18, 41, 1, 20, 17: then,
        // 200, roundabout, turn, right, 2nd, exit.
        if (!omitPrefix) {
            vector.addElement(new Byte((byte)29));
        }

        // Distance codes map to sounds 24→"50", 8→"100", 9→"200", 25→"300", 10→"500", 11→"1000",
        // 27→"2km", 28→"3km" and 29→"5km". Any other code adds nothing.
        switch (instruction.distanceCode) {
        case 8:
            vector.addElement(new Byte((byte)9));
            break;
        case 9:
            vector.addElement(new Byte((byte)10));
            break;
        case 10:
            vector.addElement(new Byte((byte)12));
            break;
        case 11:
            vector.addElement(new Byte((byte)13));
            break;
        case 24:
            vector.addElement(new Byte((byte)8));
            break;
        case 25:
            vector.addElement(new Byte((byte)11));
            break;
        case 27:
            vector.addElement(new Byte((byte)14));
            break;
        case 28:
            vector.addElement(new Byte((byte)15));
            break;
        case 29:
            vector.addElement(new Byte((byte)16));
            break;
        }

        // Any exit code other than -1 adds "roundabout" (18) before the maneuver, except with
        // maneuver 31, which handles its exit itself.
        if ((-1 != instruction.exitCode) && (instruction.maneuverCode != 31)) {
            vector.addElement(new Byte((byte)18));
        }

        // Maneuvers 0 to 5 are turns: 0 left, 1 left_slightly, 2 left_sharply, 3 right, 4
        // right_slightly and 5 right_sharply. Then 6 is back and 7 straight, codes from 20 up each
        // map to one status or warning sound, and unlisted codes add nothing.
        switch (instruction.maneuverCode) {
        case 0:
            // With useExtendedChannel, each of the six turn cases is preceded by "turn" (41);
            // back, straight and the later codes never are.
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)0));
            break;
        case 1:
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)4));
            break;
        case 2:
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)5));
            break;
        case 3:
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)1));
            break;
        case 4:
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)6));
            break;
        case 5:
            if (useExtendedChannel) {
                vector.addElement(new Byte((byte)41));
            }
            vector.addElement(new Byte((byte)7));
            break;
        case 6:
            vector.addElement(new Byte((byte)3));
            break;
        case 7:
            vector.addElement(new Byte((byte)2));
            break;
        case 20:
            vector.addElement(new Byte((byte)26));
            break;
        case 21:
            vector.addElement(new Byte((byte)27));
            break;
        case 22:
            vector.addElement(new Byte((byte)28));
            break;
        case 26:
            vector.addElement(new Byte((byte)30));
            break;
        case 30:
            vector.addElement(new Byte((byte)31));
            break;
        // Maneuver 31 says the ordinal for an exit code from 36 to 42 (encodeExtendedTurn ignores
        // other values), then "waypoint" (34).
        case 31:
            if (instruction.exitCode != -1) {
                encodeExtendedTurn(vector, instruction.exitCode);
            }
            vector.addElement(new Byte((byte)34));
            // Returning here skips the exit handling below, so the ordinal is not appended a
            // second time.
            return;
        case 32:
            vector.addElement(new Byte((byte)35));
            break;
        case 33:
            vector.addElement(new Byte((byte)36));
            break;
        case 34:
            vector.addElement(new Byte((byte)37));
            break;
        case 35:
            vector.addElement(new Byte((byte)38));
            break;
        case 43:
            vector.addElement(new Byte((byte)39));
            break;
        case 44:
            vector.addElement(new Byte((byte)40));
            break;
        case 45:
            vector.addElement(new Byte((byte)42));
            break;
        case 46:
            vector.addElement(new Byte((byte)43));
            break;
        case 47:
            vector.addElement(new Byte((byte)44));
            break;
        case 48:
            vector.addElement(new Byte((byte)45));
            break;
        }

        // Exit codes 36 to 42 add only an ordinal, codes 12 to 18 add an ordinal followed by
        // "exit" (17), and code 6 adds "back". Other codes add nothing here.
        if (-1 != instruction.exitCode) {
            if (isRoundaboutExit(instruction.exitCode)) {
                encodeExtendedTurn(vector, instruction.exitCode);
            } else {
                switch (instruction.exitCode) {
                // After maneuver 21, which appended "end_of_route", no "back" is added.
                case 6:
                    if (instruction.maneuverCode != 21) {
                        vector.addElement(new Byte((byte)3));
                    }
                    break;
                // Exit codes 12 to 18 map in order to "1st" through "7th" (12→19 up to 18→25),
                // each followed by "exit".
                case 12:
                    vector.addElement(new Byte((byte)19));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 18:
                    vector.addElement(new Byte((byte)25));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 14:
                    vector.addElement(new Byte((byte)21));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 13:
                    vector.addElement(new Byte((byte)20));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 15:
                    vector.addElement(new Byte((byte)22));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 16:
                    vector.addElement(new Byte((byte)23));
                    vector.addElement(new Byte((byte)17));
                    break;
                case 17:
                    vector.addElement(new Byte((byte)24));
                    vector.addElement(new Byte((byte)17));
                    break;
                }
            }
        }
    }

    /**
     * Appends the ordinal sound ("1st" to "7th") for exit codes 36 to 42.
     */
    private void encodeExtendedTurn(final Vector vector, final byte value) {
        switch (value) {
        case 36:
            vector.addElement(new Byte((byte)19));
            break;
        case 37:
            vector.addElement(new Byte((byte)20));
            break;
        case 38:
            vector.addElement(new Byte((byte)21));
            break;
        case 39:
            vector.addElement(new Byte((byte)22));
            break;
        case 40:
            vector.addElement(new Byte((byte)23));
            break;
        case 41:
            vector.addElement(new Byte((byte)24));
            break;
        case 42:
            vector.addElement(new Byte((byte)25));
            break;
        }
    }

    /**
     * True for the inclusive range 36 to 42, which is exactly the set of values encodeExtendedTurn
     * handles.
     */
    private boolean isRoundaboutExit(final byte value) {
        return value >= 36 && value <= 42;
    }

    public int getSize() {
        return soundNames.length;
    }

    /**
     * No bounds check is made: an index outside 0 to 45 throws ArrayIndexOutOfBoundsException.
     */
    public String getLabel(int index) {
        return soundNames[index];
    }

    /**
     * Reports every index as not enabled.
     */
    public boolean isEnabled(int index) {
        return false;
    }

    /**
     * The default and selected indices point at "pause" (32) and "pre-pause" (33).
     */
    public int getDefaultIndex() {
        return 32;
    }

    public int getSelectedIndex() {
        return 33;
    }

    public String getTitle() {
        return "cs";
    }
}
