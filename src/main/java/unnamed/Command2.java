package unnamed;

public class Command2 {
    public final byte distanceCode;
    public final byte maneuverCode;
    public final byte exitCode;

    public Command2(byte maneuverCode) {
        this((byte) -1, maneuverCode, (byte) -1);
    }

    public Command2(byte distanceCode, byte maneuverCode, byte exitCode) {
        this.distanceCode = distanceCode;
        this.maneuverCode = maneuverCode;
        this.exitCode = exitCode;
    }

    // true for the left maneuvers: left, left_slightly, left_tightly, keep_left (see InstructionCodec)
    public boolean isLeft() {
        return this.maneuverCode == 0 || this.maneuverCode == 1 || this.maneuverCode == 2 || this.maneuverCode == 43;
    }

    public int hashCode() {
        return 31 * (31 * (31 * 1 + this.distanceCode) + this.maneuverCode) + this.exitCode;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Command2) {
            Command2 other = (Command2) o;
            return this.distanceCode == other.distanceCode && this.maneuverCode == other.maneuverCode
                    && this.exitCode == other.exitCode;
        } else {
            return false;
        }
    }
}
