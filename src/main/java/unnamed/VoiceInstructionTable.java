/*
 * Turns a navigation command into spoken-phrase codes, each a Byte index into instructionNames,
 * appended to a Vector. The order is: an optional "then", a distance, "roundabout" when there is
 * an exit, the manoeuvre, then an exit ordinal with "sliproad" or a "back". The remaining methods
 * expose the same names as a labelled list with fixed enabled, selected and default entries.
 */
package unnamed;

import java.util.Vector;

public class VoiceInstructionTable implements ResultListener {

    /**
     * A phrase's position here is the code that onResults emits, so reordering or inserting
     * entries changes every emitted code.
     */
    public static final String[] instructionNames = {
        "left", "right", "straight",
        "left_slightly", "left_tightly", "right_slightly", "right_tightly", "back",
        "50", "100", "200", "300", "500", "1000", "2km", "3km", "5km",
        "sliproad", "roundabout", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th",
        "hello", "deviate", "destination", "arrival", "route", "then",
        "wrong_way", "radar", "pause", "pre-pause", "waypoint",
        "dangerous_place", "possible_control", "possible_radar",
        "turn", "keep_left", "keep_right", "if_possible", "monapi_message_received",
        "slow_down", "rerouting_ct", "rerouting_ct_long"
    };

    /**
     * Example: distanceCode 9, maneuverCode 3, exitCode 13, preprompt false, trunc true gives 31,
     * 10, 18, 40, 1, 20, 17, which reads "then 200 roundabout turn right 2nd sliproad".
     */
    public void onResults(Vector out, Command2 cmd, boolean preprompt, boolean trunc) {
        // A prompt that is not the first one starts with index 31, "then".
        if (!preprompt) {
            out.addElement(new Byte((byte) 31));
        }

        // Distance codes map to indices 8 to 16, for example 24 to "50" and 29 to "5km"; any other
        // code adds no distance.
        switch (cmd.distanceCode) {
            case 9:
                out.addElement(new Byte((byte) 10));
                break;
            case 10:
                out.addElement(new Byte((byte) 12));
                break;
            case 11:
                out.addElement(new Byte((byte) 13));
                break;
            case 8:
                out.addElement(new Byte((byte) 9));
                break;
            case 24:
                out.addElement(new Byte((byte) 8));
                break;
            case 25:
                out.addElement(new Byte((byte) 11));
                break;
            case 27:
                out.addElement(new Byte((byte) 14));
                break;
            case 28:
                out.addElement(new Byte((byte) 15));
                break;
            case 29:
                out.addElement(new Byte((byte) 16));
                break;
        }
        // Any exit adds "roundabout" except with manoeuvre 31, which voices its exit as an ordinal
        // before "waypoint".
        if (-1 != cmd.exitCode) {
            if (cmd.maneuverCode != 31) {
                out.addElement(new Byte((byte) 18)); // "roundabout"
            }
        }
        // Manoeuvre codes 0 to 7 map to direction phrases, for example 1 to "left_slightly" and 5
        // to "right_tightly"; unmatched codes add nothing, and processing goes on to the exit
        // part.
        switch (cmd.maneuverCode) {
            case 3:
                // With trunc set, each of the six turn manoeuvres is preceded by "turn".
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 1));
                break;
            case 1:
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 3));
                break;
            case 5:
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 6));
                break;
            case 2:
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 4));
                break;
            case 0:
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 0));
                break;
            case 4:
                if (trunc) {
                    out.addElement(new Byte((byte) 40)); // "turn"
                }
                out.addElement(new Byte((byte) 5));
                break;
            case 6:
                out.addElement(new Byte((byte) 43)); // "if_possible"
                // Index 7 is "back", so manoeuvre 6 is spoken as "if_possible back".
                out.addElement(new Byte((byte) 7));
                break;
            case 7:
                out.addElement(new Byte((byte) 2));
                break;
            case 21:
                out.addElement(new Byte((byte) 28)); // "destination"
                break;
            case 44:
                out.addElement(new Byte((byte) 42)); // "keep_right"
                break;
            case 19:
                out.addElement(new Byte((byte) 26)); // "hello"
                break;
            case 20:
                out.addElement(new Byte((byte) 27)); // "deviate"
                break;
            case 48:
                out.addElement(new Byte((byte) 47)); // "rerouting_ct_long"
                break;
            case 46:
                out.addElement(new Byte((byte) 45)); // "slow_down"
                break;
            case 33:
                out.addElement(new Byte((byte) 38)); // "possible_control"
                break;
            case 22:
                out.addElement(new Byte((byte) 29)); // "arrival"
                break;
            case 47:
                out.addElement(new Byte((byte) 46)); // "rerouting_ct"
                break;
            case 34:
                out.addElement(new Byte((byte) 39)); // "possible_radar"
                break;
            case 26:
                out.addElement(new Byte((byte) 32)); // "wrong_way"
                break;
            case 32:
                out.addElement(new Byte((byte) 37)); // "dangerous_place"
                break;
            case 43:
                out.addElement(new Byte((byte) 41)); // "keep_left"
                break;
            case 45:
                out.addElement(new Byte((byte) 44)); // "monapi_message_received"
                break;
            case 30:
                out.addElement(new Byte((byte) 33)); // "radar"
                break;
            // Exit codes 36 to 42 become "1st" to "7th" here. The early return skips the exit
            // section below, so no "sliproad" follows.
            case 31:
                if (cmd.exitCode != -1) {
                    encodeExtra(out, cmd.exitCode);
                }
                out.addElement(new Byte((byte) 36)); // "waypoint"
                return;
        }

        // Exit codes 12 to 18 give the ordinals "1st" to "7th", each followed by "sliproad". Other
        // exit codes add nothing.
        if (-1 != cmd.exitCode) {
            switch (cmd.exitCode) {
                case 6:
                    // Exit 6 adds "back" unless the manoeuvre is 21, which is already spoken as
                    // "destination".
                    if (cmd.maneuverCode != 21) {
                        out.addElement(new Byte((byte) 7));
                    }
                    break;
                case 12:
                    out.addElement(new Byte((byte) 19)); // "1st", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 13:
                    out.addElement(new Byte((byte) 20)); // "2nd", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 14:
                    out.addElement(new Byte((byte) 21)); // "3rd", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 15:
                    out.addElement(new Byte((byte) 22)); // "4th", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 16:
                    out.addElement(new Byte((byte) 23)); // "5th", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 17:
                    out.addElement(new Byte((byte) 24)); // "6th", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
                case 18:
                    out.addElement(new Byte((byte) 25)); // "7th", then "sliproad"
                    out.addElement(new Byte((byte) 17));
                    break;
            }
        }
    }

    /**
     * Maps 36 to 42 onto indices 19 to 25 ("1st" to "7th"); other values add nothing.
     */
    private void encodeExtra(Vector out, byte c) {
        switch (c) {
            case 36:
                out.addElement(new Byte((byte) 19));
                break;
            case 37:
                out.addElement(new Byte((byte) 20));
                break;
            case 38:
                out.addElement(new Byte((byte) 21));
                break;
            case 39:
                out.addElement(new Byte((byte) 22));
                break;
            case 40:
                out.addElement(new Byte((byte) 23));
                break;
            case 41:
                out.addElement(new Byte((byte) 24));
                break;
            case 42:
                out.addElement(new Byte((byte) 25));
                break;
        }
    }

    /**
     * 48, one entry per phrase name.
     */
    public int getSize() {
        return instructionNames.length;
    }

    public String getLabel(int line) {
        return instructionNames[line];
    }

    public boolean isEnabled(int line) {
        // Only index 26, "hello", reports as enabled.
        return (line == 26);
    }

    public int getSelectedIndex() {
        // Index 34 is "pause" and index 35 is "pre-pause".
        return 34;
    }

    public int getDefaultIndex() {
        return 35;
    }

    public String getTitle() {
        return "en";
    }
}
