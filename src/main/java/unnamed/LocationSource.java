package unnamed;

public interface LocationSource {
   float getHeading();
}
