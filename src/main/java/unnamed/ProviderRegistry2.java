package unnamed;

/**
 * Rejestr dostępnych providerów wyszukiwanych po nazwie.
 * 
 *
 */
public class ProviderRegistry2 {

	private static final Provider[] providers = new Provider[] {
			new PrimaryProvider(),
			new SecondaryProvider(),
			new ThirdProvider(),
			new FourthProvider(),
			new FifthProvider(),
			new SixthProvider()
	};
	
	public static Provider findByName(String lang) {
		for (int i = 0; i < providers.length; i++) {
			Provider p = providers[i];
			if (lang.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

}
