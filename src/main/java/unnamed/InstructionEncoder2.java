/*
 * Turns a navigation command into a phrase sequence by appending PHRASES indexes, as Byte objects,
 * to a caller's Vector in a fixed order. The order is an optional 'then', a distance phrase from
 * distanceCode, a roundabout marker when exitCode is set, the maneuver phrase from maneuverCode,
 * and finally an exit ordinal or slip-road phrase from exitCode. Unknown codes at any stage add
 * nothing. getSize and getLabel expose the same table by index, with fixed enabled, selected and
 * default indexes.
 */
package unnamed;

import java.util.Vector;

public class InstructionEncoder2 implements ResultListener {

	/**
	 * Each constant is an index into PHRASES, so BYTE_THEN 0x1d = 29 labels 'then' and BYTE_TURN
	 * 0x2d = 45 labels 'turn'; indexes 4, 5 and 28 have no constant here.
	 */
	private static final int BYTE_LEFT = 0x00;
	private static final int BYTE_RIGHT = 0x01;
	private static final int BYTE_STRAIGH = 0x02;
	private static final int BYTE_BACK = 0x03;
	private static final int BYTE_50_NUM = 0x06;
	private static final int BYTE_100_NUM = 0x07;
	private static final int BYTE_200_NUM = 0x08;
	private static final int BYTE_300_NUM = 0x09;
	private static final int BYTE_500_NUM = 0x0a;
	private static final int BYTE_1000_NUM = 0x0b;
	private static final int BYTE_2KM_GRP = 0x0c;
	private static final int BYTE_3KM_GRP = 0x0d;
	private static final int BYTE_5KM_GRP = 0x0e;
	private static final int BYTE_SLIPR = 0x0f;
	private static final int BYTE_RONDABOUT = 0x10;
	private static final int BYTE_1ST_GRP = 0x11;
	private static final int BYTE_2ND_GRP = 0x12;
	private static final int BYTE_3RD_GRP = 0x13;
	private static final int BYTE_4TH_GRP = 0x14;
	private static final int BYTE_5TH_GRP = 0x15;
	private static final int BYTE_6TH_GRP = 0x16;
	private static final int BYTE_7TH_GRP = 0x17;
	private static final int BYTE_HELLO = 0x18;
	private static final int BYTE_DEVIATE = 0x19;
	private static final int BYTE_DESTINATION = 0x1a;
	private static final int BYTE_ARRIVAL = 0x1b;
	private static final int BYTE_THEN = 0x1d;
	private static final int BYTE_WRONG_WAY = 0x1e;
	private static final int BYTE_RADAR = 0x1f;
	private static final int BYTE_PAUSE = 0x20;
	private static final int BYTE_PRE_PAUSE = 0x21;
	private static final int BYTE_WAYPOINT = 0x22;
	private static final int BYTE_DANGEROUS_ROAD = 0x23;
	private static final int BYTE_POSSIBLE_CONTROL = 0x24;
	private static final int BYTE_POSSIBLE_RADAR = 0x25;
	private static final int BYTE_RECALCULATING_ROUTE = 0x26;

	private static final int BYTE_KEEPLEFT = 0x27;
	private static final int BYTE_KEEPRIGHT = 0x28;

	private static final int BYTE_LEFT_SLIGHTLY = 0x29;
	private static final int BYTE_LEFT_TIGHTLY = 0x2a;

	private static final int BYTE_RIGHT_SLIGHTLY = 0x2b;
	private static final int BYTE_RIGHT_TIGHTLY = 0x2c;

	private static final int BYTE_TURN = 0x2d;
	private static final int BYTE_IF_POSSIBLE = 0x2e;
	private static final int BYTE_MONAPI_RECEIVED = 0x2f;
	private static final int BYTE_SLOW_DOWN = 0x30;
	private static final int BYTE_RECALCULATING_CT = 0x31;
	private static final int BYTE_RECALCULATING_CT_LONG = 0x32;

	/**
	 * The 51 entries must stay in the same order as the BYTE_ constants, because onResults output
	 * only makes sense against this order.
	 */
	public static final String[] PHRASES = { "left", "right", "straight", "back", "slightly", "tightly", "50", "100", "200",
			"300", "500", "1000", "2km", "3km", "5km", "sliproad", "rondabout", "1st", "2nd", "3rd", "4th", "5th",
			"6th", "7th", "hello", "deviate", "destination", "arrival", "route", "then", "wrong_way", "radar", "pause",
			"pre-pause", "waypoint", "dangerous_place", "possible_control", "possible_radar", "rerouting", "keep_left",
			"keep_right", "left_slightly", "left_tightly", "right_slightly", "right_tightly", "turn", "if_possible",
			"monapi_message_received" ,"slow_down","rerouting_ct","rerouting_ct_long",};

	/**
	 * Appends the phrase indexes (into PHRASES) describing the command.
	 */
	@Override
	public void onResults(Vector codes, Command2 command, boolean recalculating, boolean showPresentFuture) {

		// 'then' leads every sequence except while recalculating.
		if (!recalculating) {
			// Elements are Byte objects holding the index, so readers unbox them with byteValue.
			codes.addElement(new Byte((byte) BYTE_THEN));
		}

		// Example: distanceCode 9, exitCode 13, maneuverCode 3, showPresentFuture true and not
		// recalculating yield 29, 8, 16, 45, 1, 18, 15, read as then 200 rondabout turn right 2nd
		// sliproad.
		final int audioPointType = command.distanceCode;
		// Only nine distanceCodes add a phrase: 8, 9, 10 and 11 give 100, 200, 500 and 1000; 24
		// and 25 give 50 and 300; 27, 28 and 29 give 2km, 3km and 5km.
		switch (audioPointType) {
		case 8:
			codes.addElement(new Byte((byte) BYTE_100_NUM));
			break;
		case 9:
			codes.addElement(new Byte((byte) BYTE_200_NUM));
			break;
		case 10:
			codes.addElement(new Byte((byte) BYTE_500_NUM));
			break;
		case 11:
			codes.addElement(new Byte((byte) BYTE_1000_NUM));
			break;	
		case 24:
			codes.addElement(new Byte((byte) BYTE_50_NUM));
			break;		
		case 25:
			codes.addElement(new Byte((byte) BYTE_300_NUM));
			break;
		case 27:
			codes.addElement(new Byte((byte) BYTE_2KM_GRP));
			break;
		case 28:
			codes.addElement(new Byte((byte) BYTE_3KM_GRP));
			break;
		case 29:
			codes.addElement(new Byte((byte) BYTE_5KM_GRP));
			break;
		default:
			break;
		}

		// Here distance holds exitCode, and -1 means no exit.
		final int distance = command.exitCode;
		if (-1 != distance) {
			// Waypoints (maneuverCode 31) get no roundabout phrase even when an exit is set.
			if (command.maneuverCode != 31) {
				codes.addElement(new Byte((byte) BYTE_RONDABOUT));
			}
		}

		final int audioType = command.maneuverCode;

		switch (audioType) {
		// Codes 0..2 are the left variants and 3..5 the matching right variants.
		case 0:
			// For the six turn maneuvers, showPresentFuture puts 'turn' first.
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_LEFT));
			break;
		case 1:
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_LEFT_SLIGHTLY));
			break;
		case 2:
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_LEFT_TIGHTLY));
			break;
		case 3:
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_RIGHT));
			break;
		case 4:
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_RIGHT_SLIGHTLY));
			break;
		case 5:
			if (showPresentFuture) {
				codes.addElement(new Byte((byte) BYTE_TURN));
			}
			codes.addElement(new Byte((byte) BYTE_RIGHT_TIGHTLY));
			break;
		case 6:
			// Code 6 is spoken as if_possible followed by back.
			codes.addElement(new Byte((byte) BYTE_IF_POSSIBLE));
			codes.addElement(new Byte((byte) BYTE_BACK));
			break;
		case 7:
			codes.addElement(new Byte((byte) BYTE_STRAIGH));
			break;
		case 19:
			codes.addElement(new Byte((byte) BYTE_HELLO));
			break;
		case 20:
			codes.addElement(new Byte((byte) BYTE_DEVIATE));
			break;
		case 21:
			codes.addElement(new Byte((byte) BYTE_DESTINATION));
			break;
		case 22:
			codes.addElement(new Byte((byte) BYTE_ARRIVAL));
			break;
		case 26:
			codes.addElement(new Byte((byte) BYTE_WRONG_WAY));
			break;
		case 30:
			codes.addElement(new Byte((byte) BYTE_RADAR));
			break;
		case 31:
			// A waypoint speaks its ordinal before 'waypoint' and returns early, so the trailing
			// exit phrases are skipped. For example exitCode 38 adds 19 ('3rd') then 34, while
			// exit codes outside 36..42 add only the waypoint.
			if (distance != -1) {
				encodeExtra(codes, (byte) distance);
			}
			codes.addElement(new Byte((byte) BYTE_WAYPOINT));
			return;
		case 32:
			codes.addElement(new Byte((byte) BYTE_DANGEROUS_ROAD));
			break;
		case 33:
			codes.addElement(new Byte((byte) BYTE_POSSIBLE_CONTROL));
			break;
		case 34:
			codes.addElement(new Byte((byte) BYTE_POSSIBLE_RADAR));
			break;
		case 35:
			codes.addElement(new Byte((byte) BYTE_RECALCULATING_ROUTE));
			break;
		case 43:
			codes.addElement(new Byte((byte) BYTE_KEEPLEFT));
			break;
		case 44:
			codes.addElement(new Byte((byte) BYTE_KEEPRIGHT));
			break;
		case 45:
			codes.addElement(new Byte((byte) BYTE_MONAPI_RECEIVED));
			break;
		case 46:
			codes.addElement(new Byte((byte) BYTE_SLOW_DOWN));
			break;
		case 47:
			codes.addElement(new Byte((byte) BYTE_RECALCULATING_CT));
			break;
		case 48:
			codes.addElement(new Byte((byte) BYTE_RECALCULATING_CT_LONG));
			break;
		default:
			break;
		}

		if (-1 != distance) {
			// Exit codes 36..42 add a bare ordinal, 12..18 add an ordinal followed by 'sliproad',
			// and 6 adds 'back'.
			if (isExtraCode((byte) distance)) {
				encodeExtra(codes, (byte) distance);
			} else {
				// Codes 12..18 map in order to 1st..7th; for example 15 gives 20 ('4th') then 15
				// ('sliproad').
				switch (distance) {
				case 6:
					// With maneuverCode 21, exit code 6 adds nothing.
					if (command.maneuverCode != 21) {
						codes.addElement(new Byte((byte) BYTE_BACK));
					}
					break;
				case 12:
					codes.addElement(new Byte((byte) BYTE_1ST_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 13:
					codes.addElement(new Byte((byte) BYTE_2ND_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 14:
					codes.addElement(new Byte((byte) BYTE_3RD_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 15:
					codes.addElement(new Byte((byte) BYTE_4TH_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 16:
					codes.addElement(new Byte((byte) BYTE_5TH_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 17:
					codes.addElement(new Byte((byte) BYTE_6TH_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				case 18:
					codes.addElement(new Byte((byte) BYTE_7TH_GRP));
					codes.addElement(new Byte((byte) BYTE_SLIPR));
					break;
				default:
					break;
				}
			}
		}
	}

	/* codes 36..42 map to the ordinals "1st".."7th" */
	private void encodeExtra(Vector output, byte value) {
		// Values outside 36..42 append nothing, so callers may pass any exit code.
		switch (value) {
		case 36:
			output.addElement(new Byte((byte) BYTE_1ST_GRP));
			break;
		case 37:
			output.addElement(new Byte((byte) BYTE_2ND_GRP));
			break;
		case 38:
			output.addElement(new Byte((byte) BYTE_3RD_GRP));
			break;
		case 39:
			output.addElement(new Byte((byte) BYTE_4TH_GRP));
			break;
		case 40:
			output.addElement(new Byte((byte) BYTE_5TH_GRP));
			break;
		case 41:
			output.addElement(new Byte((byte) BYTE_6TH_GRP));
			break;
		case 42:
			output.addElement(new Byte((byte) BYTE_7TH_GRP));
			break;
		default:
			break;
		}
	}

	private boolean isExtraCode(byte b) {
		// Inclusive at both ends, matching the cases in encodeExtra.
		return b >= 36 && b <= 42;
	}

	public int getSize() {
		// Returns 51, the PHRASES count.
		return PHRASES.length;
	}

	public String getLabel(int index) {
		// Indexes outside 0..50 throw ArrayIndexOutOfBoundsException.
		return PHRASES[index];
	}

	public boolean isEnabled(int index) {
		// Only index 24, 'hello', reports as enabled.
		return index == BYTE_HELLO;
	}

	public int getSelectedIndex() {
		// Fixed indexes: selected is 32 ('pause') and default is 33 ('pre-pause').
		return BYTE_PAUSE;
	}

	public int getDefaultIndex() {
		return BYTE_PRE_PAUSE;
	}

	public String getTitle() {
		return "pl";// language
	}

}
