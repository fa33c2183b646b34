package unnamed;

/**
 * One icon slot of the map's icon bar ({@link MapIconBar}): its image, the side it stands on
 * (1, 4 left; 2, 8 right), the flags that say when it shows, and the setting that can hide it.
 */
class IconSpec {
    private final int imageId;
    private final int type;
    private final int flags;
    private final String settingKey;

    IconSpec(int imageId, int type, int flags) {
        this(imageId, type, flags, null);
    }

    IconSpec(int imageId, int type, int flags, String settingKey) {
        this.imageId = imageId;
        this.type = type;
        this.flags = flags;
        this.settingKey = settingKey;
    }

    int getImageId() {
        return imageId;
    }

    int getType() {
        return type;
    }

    int getFlags() {
        return flags;
    }

    String getSettingKey() {
        return settingKey;
    }
}
