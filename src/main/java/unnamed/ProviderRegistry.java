/*
 * Looks up a ServiceProvider by exact name among two fixed instances.
 */
package unnamed;

public class ProviderRegistry {

    private static final ServiceProvider[] providers = {
        new DiacriticVariants(), new DefaultLocalizer()
    };

    public static ServiceProvider findProvider(String name) {

        for (int i = 0; i < providers.length; i++) {
            ServiceProvider provider = providers[i];
            // name is dereferenced, so a null name throws NullPointerException.
            if (name.equals(provider.getName())) {
                return provider;
            }
        }
        // When no name matches, the second entry is returned.
        return providers[1];
    }
}
