package unnamed;

/**
 * A point that describes a person: where the person is, the country, the
 * person's title and further information.
 */
public interface PersonEntry {
    String getPlace();

    String getPlaceDetail();

    String getCountry();

    String getTitle();

    String getInfo();
}
