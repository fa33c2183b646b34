package unnamed;

import java.util.Vector;

public class VoiceInstructionCodes implements ResultListener
{
    public void onResults(Vector results, Command2 command,
            boolean dense, boolean depending) {
        if (!dense)
            results.addElement(new Byte((byte)28)); // "then"
        
        switch (command.distanceCode) {
        case 24:
            results.addElement(new Byte((byte)7)); // "50"
            break;
        case 25:
            results.addElement(new Byte((byte)10)); // "300"
            break;
        case 27:
            results.addElement(new Byte((byte)13)); // "2km"
            break;
        case 28:
            results.addElement(new Byte((byte)14)); // "3km"
            break;
        case 29:
            results.addElement(new Byte((byte)15)); // "5km"
            break;
        case 8:
            results.addElement(new Byte((byte)8)); // "100"
            break;
        case 9:
            results.addElement(new Byte((byte)9)); // "200"
            break;
        case 10:
            results.addElement(new Byte((byte)11)); // "500"
            break;
        case 11:
            results.addElement(new Byte((byte)12)); // "1000"
            break;
        }
        
        // -------------- roundabout -----------------
        
        if (-1 != command.exitCode && command.maneuverCode != 31) {
            results.addElement(new Byte((byte)17)); // "roundabout"
        }
        
        // -------------- route ------------------
        switch (command.maneuverCode) {
        case 0:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)0)); // "left"
            break;
        case 2:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)5)); // "left_sharply"
            break;
        case 5:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)6)); // "right_sharply"
            break;
        case 3:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)1)); // "right"
            break;
        case 4:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)4)); // "slightly"
            results.addElement(new Byte((byte)1)); // "right"
            break;
        case 1:
            if (depending) results.addElement(new Byte((byte)40)); // "turn"
            results.addElement(new Byte((byte)4)); // "slightly"
            results.addElement(new Byte((byte)0)); // "left"
            break;
        case 6:
            results.addElement(new Byte((byte)41)); // "if_possible"
            results.addElement(new Byte((byte)3)); // "back"
            break;                
        case 7:
            results.addElement(new Byte((byte)2)); // "straight"
            break;                
        case 20:
            results.addElement(new Byte((byte)25)); // "deviate"
            break;
        case 21:
            results.addElement(new Byte((byte)26)); // "end_of_route"
            break;
        case 22:
            results.addElement(new Byte((byte)27)); // "arrival"
            break;
        case 26:
            results.addElement(new Byte((byte)29)); // "wrong_way"
            break;
        case 30:
            results.addElement(new Byte((byte)30)); // "radar"
            break;
        case 31:
            if (command.exitCode != -1)
                encodeExtraCode(results, command.exitCode);
            results.addElement(new Byte((byte)33)); // "waypoint"
            return;
        case 32:
            results.addElement(new Byte((byte)34)); // "dangerous_place"
            break;
        case 33:
            results.addElement(new Byte((byte)35)); // "possible_control"
            break;
        case 34:
            results.addElement(new Byte((byte)36)); // "possible_radar"
            break;
        case 35:
            results.addElement(new Byte((byte)37)); // "rerouting"
            break;
        case 43:
            results.addElement(new Byte((byte)38)); // "keep_left"
            break;
        case 44:
            results.addElement(new Byte((byte)39)); // "keep_right"
            break;
        case 45:
            results.addElement(new Byte((byte)42)); // "monapi_message_received"
            break;
        case 46:
            results.addElement(new Byte((byte)43)); // "slow_down"
            break;
        case 47:
            results.addElement(new Byte((byte)44)); // "rerouting_ct"
            break;
        case 48:
            results.addElement(new Byte((byte)45)); // "rerouting_ct_long"
            break;
        }
        
        // ---------------- exit number -------------------
        
        if (-1 != command.exitCode) {
            if (isExtraCode(command.exitCode)) {
                encodeExtraCode(results, command.exitCode);
            } else switch (command.exitCode) {
            case 12:
                results.addElement(new Byte((byte)18)); // "1st"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 13:
                results.addElement(new Byte((byte)19)); // "2nd"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 14:
                results.addElement(new Byte((byte)20)); // "3rd"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 15:
                results.addElement(new Byte((byte)21)); // "4th"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 16:
                results.addElement(new Byte((byte)22)); // "5th"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 17:
                results.addElement(new Byte((byte)23)); // "6th"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            case 6:
                if (command.maneuverCode != 21)
                    results.addElement(new Byte((byte)3)); // "back"
                break;
            case 18:
                results.addElement(new Byte((byte)24)); // "7th"
                results.addElement(new Byte((byte)16)); // "exit"
                break;
            default:
            }
        }
        
    }

    private void encodeExtraCode(Vector results, byte codeToEncode) {
        switch (codeToEncode) {
        case 36:
            results.addElement(new Byte((byte)18)); // "1st"
            break;
        case 37:
            results.addElement(new Byte((byte)19)); // "2nd"
            break;
        case 38:
            results.addElement(new Byte((byte)20)); // "3rd"
            break;
        case 39:
            results.addElement(new Byte((byte)21)); // "4th"
            break;
        case 40:
            results.addElement(new Byte((byte)22)); // "5th"
            break;
        case 41:
            results.addElement(new Byte((byte)23)); // "6th"
            break;
        case 42:
            results.addElement(new Byte((byte)24)); // "7th"
            break;
        }
    }
    
    private boolean isExtraCode(byte codeToEncode) {
        return codeToEncode >= (byte)36 && codeToEncode <= (byte)42;
    }
    
    // -------------------------------------------------------------------------
    
    public int getSize() {
        return prompts.length;
    }
    
    public String getLabel(int codeIndex) {
        return prompts[codeIndex];
    }
    
    public boolean isEnabled(int codeIndex) {
        return false;
    }
    
    public int getSelectedIndex() {
        return 31;
    }
    
    public int getDefaultIndex() {
        return  32;
    }
    
    public String getTitle() {
        return "sk";
    }
    
    public final static String[] prompts = new String[] {
        "left", // 0
        "right", //1
        "straight", //2
        "back", //3
        "slightly", //4
        "left_sharply", // 5
        "right_sharply", // 6   
        "50", // 7
        "100", // 8
        "200", // 9
        "300", // 10
        "500", // 11
        "1000", // 12
        "2km", // 13
        "3km", // 14
        "5km", // 15
        "exit", // 16
        "roundabout", // 17
        "1st", // 18
        "2nd", // 19
        "3rd", // 20
        "4th", // 21
        "5th", // 22
        "6th", // 23
        "7th", // 24
        "deviate", // 25
        "end_of_route", // 26
        "arrival", // 27
        "then", // 28
        "wrong_way", // 29
        "radar", // 30
        "pause", // 31
        "pre-pause", // 32
        "waypoint", // 33
        "dangerous_place", // 34
        "possible_control", // 35
        "possible_radar", // 36
        "rerouting", // 37
        "keep_left", // 38
        "keep_right", // 39
        "turn", // 40
        "if_possible", // 41
        "monapi_message_received", // 42
        "slow_down", // 43
        "rerouting_ct", // 44
        "rerouting_ct_long"
    };
}
