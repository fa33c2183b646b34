/*
 * Finds a ResultListener by title with a linear scan of a fixed list of six instances. The first
 * match wins, null means no match, and lang must not be null.
 */
package unnamed;

/**
 * Rejestr dostępnych providerów wyszukiwanych po nazwie.
 * 
 *
 */
public class ProviderRegistry2 {

	private static final ResultListener[] providers = new ResultListener[] {
			new InstructionEncoder2(),
			new VoiceInstructionTable(),
			new InstructionEncoder(),
			new VoiceInstructionCodes(),
			new VoicePromptSet(),
			new InstructionCodec()
	};
	
	public static ResultListener findByName(String lang) {
		for (int i = 0; i < providers.length; i++) {
			ResultListener p = providers[i];
			if (lang.equals(p.getTitle())) {
				return p;
			}
		}
		return null;
	}

}
