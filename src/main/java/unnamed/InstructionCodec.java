/*
 * Turns a navigation command into a phrase of bytes. The parts are appended in a fixed order:
 * optional lead-in, distance, roundabout word, maneuver, then exit ordinal. onResults only appends
 * to the caller's Vector and never clears it. Codes that no switch covers add nothing. The
 * remaining methods expose the name table as a list, with a fixed enabled entry, fixed selected
 * and default indexes, and the title "ru".
 */
package unnamed;

import java.util.Vector;

public class InstructionCodec implements ResultListener {
    /**
     * Each position is the byte value onResults emits for that word, so inserting or reordering
     * entries changes the meaning of every encoded phrase.
     */
    public static final String[] instructionNames = {
            "left",
            "right",
            "straight",
            "left_slightly",
            "left_tightly",
            "right_slightly",
            "right_tightly",
            "back",
            "50",
            "100",
            "200",
            "300",
            "500",
            "1000",
            "2km",
            "3km",
            "5km",
            "sliproad",
            "roundabout",
            "1st",
            "2nd",
            "3rd",
            "4th",
            "5th",
            "6th",
            "7th",
            "hello",
            "deviate",
            "destination",
            "arrival",
            "route",
            "then",
            "wrong_way",
            "radar",
            "pause",
            "pre-pause",
            "waypoint",
            "dangerous_place",
            "possible_control",
            "possible_radar",
            "keep_left",
            "keep_right",
            "if_possible",
            "monapi_message_received",
            "slow_down",
            "rerouting_ct",
            "rerouting_ct_long",
    };

    // each byte added to out is an index into instructionNames
    public void onResults(Vector out, Command2 cmd, boolean skipPrefix, boolean alarm) {
        // 31 is "then", so unless skipPrefix is set every phrase opens with it.
        if (!skipPrefix)
            out.addElement(new Byte((byte) 31));


        // Distance codes map to table indexes out of numeric order. For example, 24 gives 8
        // ("50"), 8 gives 9 ("100"), 25 gives 11 ("300") and 10 gives 12 ("500"). Any other code
        // adds no distance word.
        switch (cmd.distanceCode) {
            case 8:
                out.addElement(new Byte((byte) 9));
                break;
            case 9:
                out.addElement(new Byte((byte) 10));
                break;
            case 10:
                out.addElement(new Byte((byte) 12));
                break;
            case 11:
                out.addElement(new Byte((byte) 13));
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
            default:
                break;
        }

        // 18 is "roundabout". It is added whenever an exit code is present, except for maneuver
        // 31, whose branch handles the exit itself.
        if ((-1 != cmd.exitCode) && (cmd.maneuverCode != 31))
            out.addElement(new Byte((byte) 18));


        // Maneuver codes differ from table indexes: maneuver 3 emits 1 ("right") and 7 emits 2
        // ("straight"). Cases 45 and 46 emit 43 and 44.
        switch (cmd.maneuverCode) {
            case 0:        // left
                out.addElement(new Byte((byte) 0));
                break;
            case 1:        // left_slightly
                out.addElement(new Byte((byte) 3));
                break;
            case 2:        // left_tightly
                out.addElement(new Byte((byte) 4));
                break;
            case 3:        // right
                out.addElement(new Byte((byte) 1));
                break;
            case 4:        // right_slightly
                out.addElement(new Byte((byte) 5));
                break;
            case 5:        // right_tightly
                out.addElement(new Byte((byte) 6));
                break;
            case 6:        // back
                out.addElement(new Byte((byte) 7));
                break;
            case 7:        // straight
                out.addElement(new Byte((byte) 2));
                break;
            case 19:        // hello
                out.addElement(new Byte((byte) 26));
                break;
            case 20:        // deviate
                out.addElement(new Byte((byte) 27));
                break;
            case 21:        // destination
                out.addElement(new Byte((byte) 28));
                break;
            case 22:        // arrival
                out.addElement(new Byte((byte) 29));
                break;
            case 26:        // wrong_way
                out.addElement(new Byte((byte) 32));
                break;
            case 30:        // radar
                out.addElement(new Byte((byte) 33));
                break;
            case 31:        // waypoint
                // This is the only path that passes the exit code to encodeExtraCode. The return
                // after 36 ("waypoint") ends the phrase, so the exit switch below is skipped.
                if (cmd.exitCode != -1) {
                    encodeExtraCode(out, (byte) cmd.exitCode);
                }
                out.addElement(new Byte((byte) 36));
                return;
            case 32:        // dangerous_place
                out.addElement(new Byte((byte) 37));
                break;
            case 33:        // possible_control
                out.addElement(new Byte((byte) 38));
                break;
            case 34:        // possible_radar
                out.addElement(new Byte((byte) 39));
                break;
            case 43:        // keep_left
                out.addElement(new Byte((byte) 40));
                break;
            case 44:        // keep_right
                out.addElement(new Byte((byte) 41));
                break;
            case 45:
                out.addElement(new Byte((byte) 43));
                break;
            case 46:
                out.addElement(new Byte((byte) 44));
                break;
            case 47:        // rerouting_ct
                out.addElement(new Byte((byte) 45));
                break;
            case 48:        // rerouting_ct_long
                out.addElement(new Byte((byte) 46));
                break;
            default:
                break;

        }

        // Exit codes 12..18 add an ordinal 19..25 ("1st".."7th") followed by 17 ("sliproad"). Exit
        // 14 with maneuver 3 and no distance therefore yields 31, 18, 1, 21, 17: then, roundabout,
        // right, 3rd, sliproad.
        if (-1 != cmd.exitCode) {
            switch (cmd.exitCode) {
                case 6:
                {
                    // Exit 6 appends 7 ("back") unless the maneuver is 21 ("destination").
                    if (cmd.maneuverCode != 21)
                        out.addElement(new Byte((byte) 7));
                }
                break;
                case 12:
                {
                    out.addElement(new Byte((byte) 19));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 13:
                {
                    out.addElement(new Byte((byte) 20));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 14:
                {
                    out.addElement(new Byte((byte) 21));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 15:
                {
                    out.addElement(new Byte((byte) 22));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 16:
                {
                    out.addElement(new Byte((byte) 23));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 17:
                {
                    out.addElement(new Byte((byte) 24));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                case 18:
                {
                    out.addElement(new Byte((byte) 25));
                    out.addElement(new Byte((byte) 17));
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps extra codes 36..42 to ordinals 19..25 without the trailing sliproad word. Other values
     * append nothing.
     */
    private void encodeExtraCode(Vector out, byte extra) {
        switch (extra) {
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
     * The table holds 47 names.
     */
    public int getSize() {
        return instructionNames.length;
    }

    public String getLabel(int index) {
        return instructionNames[index];
    }

    /**
     * Only index 26 ("hello") reports enabled.
     */
    public boolean isEnabled(int index) {
        return index == 26;
    }

    /**
     * Fixed at 34 ("pause"), while the default is 35 ("pre-pause").
     */
    public int getSelectedIndex() {
        return 34;
    }

    public int getDefaultIndex() {
        return 35;
    }

    public String getTitle() {
        return "ru";
    }
}
