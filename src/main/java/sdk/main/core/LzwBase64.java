/*
 * Compresses a string with an LZW-style dictionary coder and writes the bit stream as
 * base64-alphabet characters, six bits per character. compress grows a phrase dictionary as it
 * scans. The first sighting of each character is sent as a literal (marker 0 plus 8 bits, or
 * marker 1 plus 16 bits), later phrases are sent as dictionary codes, and code 2 ends the stream.
 * Every value is written lowest bit first into an accumulator that is emitted each time six bits
 * fill it, and the code width widens as the dictionary grows. encode then pads the result with '='
 * to a multiple of four.
 */
package sdk.main.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class LzwBase64 {
  /**
   * Index 64 is '=', which a six-bit value can never select; it appears only as padding.
   */
  private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
  private static final Map cache = new HashMap();

  /**
   * A null input gives an empty string with no padding.
   */
  public static String encode(String input) {
    if (input == null) {
      return "";
    } else {
      String compressed = compress(input, 6, new LzwBase64.Alphabet() {
        @Override
        public char symbolAt(int index) {
          return LzwBase64.ALPHABET[index];
        }
      });
      // Pads to a multiple of four: 5 symbols leave remainder 1 and get three '=' for 8
      // characters, while 8 symbols get none.
      switch(compressed.length() % 4) {
        case 1:
          compressed = compressed + "===";
          break;
        case 2:
          compressed = compressed + "==";
          break;
        case 3:
          compressed = compressed + "=";
      }

      return compressed;
    }
  }

  private static String compress(String input, int bitsPerChar, LzwBase64.Alphabet alphabet) {
    String w = "";
    if (input == null) {
      return "";
    }
    Map dictionary = new HashMap();
    Set dictionaryToCreate = new HashSet();
    // Codes 0, 1 and 2 are reserved for the 8-bit literal, 16-bit literal and end markers, so the
    // first dictionary entry is 3.
    int dictSize = 3;
    StringBuilder data = new StringBuilder(input.length() / 3);
    // Codes start two bits wide, enough for values 0 to 3.
    int numBits = 2;
    int value = 0;
    int position = 0;
    // Counts the codes left before the width grows; the first literal decrements it twice, from 2
    // to 0, so it is reset to codeLimit(2) = 4 and numBits becomes 3.
    int enlargeIn = 2;

    for (int i = 0; i < input.length(); i++) {
      String c = String.valueOf(input.charAt(i));
      // A character seen for the first time gets a code and is marked pending, so its first output
      // is the raw character rather than that code.
      if (!dictionary.containsKey(c)) {
        dictionary.put(c, dictSize++);
        dictionaryToCreate.add(c);
      }

      String wc = w + c;
      // The phrase grows greedily while the longer string is already known; output happens only
      // when it can grow no further.
      if (dictionary.containsKey(wc)) {
        w = wc;
      } else {
        if (dictionaryToCreate.contains(w)) {
          // Characters below 256 fit the 8-bit literal form; all others need the 16-bit form.
          if (w.charAt(0) < 256) {
            // 8-bit literal marker (0) followed by the char
            for (int k = 0; k < numBits; k++) {
              value <<= 1;
              // Each bit is shifted into value; when position reaches 5 the six collected bits
              // form one symbol and the accumulator restarts, so bits 1,0,0,0,0,0 give 32, the
              // letter g.
              if (position == bitsPerChar - 1) {
                data.append(alphabet.symbolAt(value));
                value = 0;
                position = 0;
              } else {
                position++;
              }
            }
            int ch = w.charAt(0);
            // The character's bits go out lowest first.
            for (int k = 0; k < 8; k++) {
              value = (value << 1) | (ch & 1);
              if (position == bitsPerChar - 1) {
                data.append(alphabet.symbolAt(value));
                value = 0;
                position = 0;
              } else {
                position++;
              }
              ch >>= 1;
            }
          } else {
            // 16-bit literal marker (1) followed by the char
            int marker = 1;
            for (int k = 0; k < numBits; k++) {
              // Writes code 1 lowest bit first: a 1 followed by numBits - 1 zeros.
              value = (value << 1) | marker;
              if (position == bitsPerChar - 1) {
                data.append(alphabet.symbolAt(value));
                value = 0;
                position = 0;
              } else {
                position++;
              }
              marker = 0;
            }
            int ch = w.charAt(0);
            for (int k = 0; k < 16; k++) {
              value = (value << 1) | (ch & 1);
              if (position == bitsPerChar - 1) {
                data.append(alphabet.symbolAt(value));
                value = 0;
                position = 0;
              } else {
                position++;
              }
              ch >>= 1;
            }
          }
          // A literal takes one countdown step here for the new character's code, and the shared
          // step below counts the new phrase.
          enlargeIn--;
          if (enlargeIn == 0) {
            enlargeIn = codeLimit(numBits);
            numBits++;
          }
          // After its literal, the character is sent by its dictionary code.
          dictionaryToCreate.remove(w);
        } else {
          // A known phrase is sent as its code in numBits bits, lowest bit first.
          int code = (Integer) dictionary.get(w);
          for (int k = 0; k < numBits; k++) {
            value = (value << 1) | (code & 1);
            if (position == bitsPerChar - 1) {
              data.append(alphabet.symbolAt(value));
              value = 0;
              position = 0;
            } else {
              position++;
            }
            code >>= 1;
          }
        }
        enlargeIn--;
        if (enlargeIn == 0) {
          enlargeIn = codeLimit(numBits);
          numBits++;
        }
        // The unmatched extension becomes a new phrase, and scanning restarts from the current
        // character.
        dictionary.put(wc, dictSize++);
        w = c;
      }
    }

    // Output the code for the remaining phrase
    if (!w.isEmpty()) {
      // Empty input skips this block, so only the end marker is written.
      if (dictionaryToCreate.contains(w)) {
        if (w.charAt(0) < 256) {
          for (int k = 0; k < numBits; k++) {
            value <<= 1;
            if (position == bitsPerChar - 1) {
              data.append(alphabet.symbolAt(value));
              value = 0;
              position = 0;
            } else {
              position++;
            }
          }
          int ch = w.charAt(0);
          for (int k = 0; k < 8; k++) {
            value = (value << 1) | (ch & 1);
            if (position == bitsPerChar - 1) {
              data.append(alphabet.symbolAt(value));
              value = 0;
              position = 0;
            } else {
              position++;
            }
            ch >>= 1;
          }
        } else {
          int marker = 1;
          for (int k = 0; k < numBits; k++) {
            value = marker | (value << 1);
            if (position == bitsPerChar - 1) {
              data.append(alphabet.symbolAt(value));
              value = 0;
              position = 0;
            } else {
              position++;
            }
            marker = 0;
          }
          int ch = w.charAt(0);
          for (int k = 0; k < 16; k++) {
            value = (value << 1) | (ch & 1);
            if (position == bitsPerChar - 1) {
              data.append(alphabet.symbolAt(value));
              value = 0;
              position = 0;
            } else {
              position++;
            }
            ch >>= 1;
          }
        }
        enlargeIn--;
        if (enlargeIn == 0) {
          enlargeIn = codeLimit(numBits);
          numBits++;
        }
        dictionaryToCreate.remove(w);
      } else {
        int code = (Integer) dictionary.get(w);
        for (int k = 0; k < numBits; k++) {
          value = (value << 1) | (code & 1);
          if (position == bitsPerChar - 1) {
            data.append(alphabet.symbolAt(value));
            value = 0;
            position = 0;
          } else {
            position++;
          }
          code >>= 1;
        }
      }
      enlargeIn--;
      if (enlargeIn == 0) {
        enlargeIn = codeLimit(numBits);
        numBits++;
      }
    }

    // End-of-stream marker
    int endMarker = 2;
    // Code 2 in numBits bits ends the stream; for empty input numBits is 2, the bits 0,1 plus four
    // flush zeros give 16, the symbol Q, and encode pads it to Q===.
    for (int k = 0; k < numBits; k++) {
      value = (value << 1) | (endMarker & 1);
      if (position == bitsPerChar - 1) {
        data.append(alphabet.symbolAt(value));
        value = 0;
        position = 0;
      } else {
        position++;
      }
      endMarker >>= 1;
    }

    // Flush the last partial symbol
    while (true) {
      // Always emits exactly one more symbol: position counts the pending bits, and zeros are
      // shifted in until the sixth bit completes it.
      value <<= 1;
      if (position == bitsPerChar - 1) {
        return data.append(alphabet.symbolAt(value)).toString();
      }
      position++;
    }
  }

  /**
   * Gives the next countdown length: a width of 2 bits yields 4.
   */
  private static int codeLimit(int bits) {
    return 1 << bits;
  }

  /**
   * Maps a six-bit value to its output character.
   */
  private abstract static class Alphabet {
    public abstract char symbolAt(int index);
  }
}
