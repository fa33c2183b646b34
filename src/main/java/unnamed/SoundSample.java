package unnamed;

public class SoundSample {
}
