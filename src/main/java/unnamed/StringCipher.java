package unnamed;

public class StringCipher {
   // Seed for the random mask applied to the decoded digits.
   private static final byte[] SEED = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

   private static final char[] mapSymbols(char[] symbols) {
      for(int i = 0; i < symbols.length; ++i) {
         char ch = symbols[i];
         switch(ch) {
         case 43:
            symbols[i] = '\u0001';
            break;
         case 45:
            symbols[i] = 0;
            break;
         default:
            if('0' <= ch && ch <= '9') {
               symbols[i] = (char)(ch + 2 - 48);
            } else if('A' <= ch && ch <= 'Z') {
               symbols[i] = (char)(ch + 12 - 65);
            } else {
               if('a' > ch || ch > 'z') {
                  throw new IllegalArgumentException();
               }

               symbols[i] = (char)(ch + 38 - 97);
            }
         }
      }

      return symbols;
   }

   // Drops the last value and undoes the chained xor over the remaining ones.
   private static char[] unchainXor(char[] values) {
      int length = values.length - 1;
      if(length < 0) {
         throw new IllegalArgumentException();
      } else {
         char[] result = new char[length];
         System.arraycopy(values, 0, result, 0, length);
         if(length > 0) {
            result[length - 1] ^= values[length];

            for(int i = length - 2; i >= 0; --i) {
               result[i] ^= result[i + 1];
            }
         }

         return result;
      }
   }

   private static char[] unmaskDigits(char[] values, CryptoRandom random) {
      for(int i = 0; i < values.length; ++i) {
         int digit = values[i] ^ random.nextInt(64);
         if(digit > 9) {
            throw new IllegalArgumentException();
         }

         values[i] = (char)(digit + 48);
      }

      return values;
   }

   public static final String unscramble(String input) {
      char[] values = mapSymbols(input.toCharArray());

      for(int round = 0; round < 5; ++round) {
         values = unchainXor(values);
      }

      return new String(unmaskDigits(values, new CryptoRandom(SEED)));
   }
}
