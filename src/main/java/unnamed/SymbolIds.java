package unnamed;

public interface SymbolIds {

    SymbolIdList ids = new SymbolIdList(new int[] {
            2311,
            2312,
            2313
        });
}
