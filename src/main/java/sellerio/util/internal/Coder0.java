/*
 * Turns a string into a printable token and back by xoring each char with a repeating key and
 * writing each xored char as one letter when it falls in a chosen 46-value band, or as two hex
 * digits when it does not. encode builds that body and appends a trailer: the char sum, xored and
 * hex-written, then a tag letter whose range gives the trailer length and whose offset gives the
 * band. decode, getSum and isValid all read the tag first. isValid decodes the body and compares
 * its char sum with the value getSum packs from the trailer. All methods are static and share only
 * the constant key.
 */
package sellerio.util.internal;

public class Coder0 {
  /**
   * Added to a nibble of 10 to 15 to give 'a' to 'f', and subtracted in hexToChar to undo it,
   * since 'W' is 'a' minus 10.
   */
  final static int    HEX_LETTER_OFFSET = 'W';

  final static String errorStr = "ERROR";
  /**
   * Key used by the one-argument overloads; it is applied cyclically, so char k of the text meets
   * key char k modulo the key length.
   */
  final static String defaultCodeStr = "U&*W8&^%^#T9vf,d.gm:<<P:lsa[ls[ws,anKJSjdksjfdsfjioKJ73280(**(&(*9>:KM:Lmdsl;dm;}{}7u05HB90-Ay_((7^*sU90iam989x203-9&*7*^a9832";

  /**
   * Gives the high nibble (value divided by 16) as a lowercase hex digit, e.g. 0x3F gives '3';
   * only values below 256 keep the result within 0-9a-f.
   */
  private static char charToHexH(char paramChar)
  {
    char c = (char)(paramChar / 16);
    if (c <= '\t') {
      c = (char)(c + '0');
    }
    else {
      c = (char)(c + HEX_LETTER_OFFSET);
    }
    return c;
  }

  /**
   * Low-nibble counterpart: 0x3F % 16 is 15, which plus 'W' gives 'f'.
   */
  private static char charToHexL(char paramChar)
  {
    char c = (char)(paramChar % 16);
    if (c <= '\t') {
      c = (char)(c + '0');
    }
    else {
      c = (char)(c + HEX_LETTER_OFFSET);
    }
    return c;
  }

  /**
   * Packs chars as base-256 digits, first char highest: chars 1 and 2 give 1*256+2 = 258; past
   * four chars the int wraps.
   */
  private static int computeSpecialSum(String paramString)
  {
    int i = 0;
    char[] arrayOfChar = paramString.toCharArray();
    int j = paramString.length();
    int k = 0;
    for (k = 0; k < j; k++) {
      i = i * 256 + arrayOfChar[k];
    }
    return i;
  }
  
  /**
   * Plain sum of char codes, e.g. "AB" gives 65+66 = 131; encode stores this value in the trailer
   * and isValid recomputes it.
   */
  public static int computeSum(String paramString)
  {
    int i = 0;
    char[] arrayOfChar = paramString.toCharArray();
    int j = paramString.length();
    int k = 0;
    for (k = 0; k < j; k++) {
      i = i + arrayOfChar[k];
    }
    return i;
  }

  public static String decode(String paramString) {
    return decode(paramString, getDefaultCodeStr());
  }
  
  /**
   * The last char is a tag: a-f means a 3-char trailer (two hex digits and the tag), g-l a 5-char
   * one, m-r a 9-char one, and the tag's offset within its group is the band 0..5. The trailer is
   * cut off and the body decoded; input shorter than its trailer, or a tag outside a-r, gives
   * "ERROR", while an empty string throws ArrayIndexOutOfBoundsException.
   */
  public static String decode(String paramString1, String paramString2)
  {
    char[] arrayOfChar = paramString1.toCharArray();
    int i = paramString1.length();
    switch (arrayOfChar[(i - 1)]) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      if (i < 3) return "ERROR";
      return decode(paramString1.substring(0, i - 3), paramString2, (char)(arrayOfChar[(i - 1)] - 'a'));
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      if (i < 5) return "ERROR";
      return decode(paramString1.substring(0, i - 5), paramString2, (char)(arrayOfChar[(i - 1)] - 'g'));
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      if (i < 9) return "ERROR";
      return  decode(paramString1.substring(0, i - 9), paramString2, (char)(arrayOfChar[(i - 1)] - 'm'));
    case 's':
    case 't':
    case 'u':
    case 'v':
    case 'w':
    case 'x':
    }
    return "ERROR";
  }

  /**
   * Inverts encode's body mapping for band paramChar: the band start c2 is 42 times the index, and
   * c1, 20 above it, starts the uppercase range. An index outside 0..5 leaves c2 at 0, the same as
   * band 0.
   */
  private static String decode(String paramString1, String paramString2, char paramChar)
  {
    char c1 = '\000';
    char c2 = '\000';
    switch (paramChar) {
    case '\000':
      c2 = '\000';
      break;
    case '\001':
      c2 = '*';
      break;
    case '\002':
      c2 = 'T';
      break;
    case '\003':
      c2 = '~';
      break;
    case '\004':
      c2 = 168;
      break;
    case '\005':
      c2 = 210;
    }
    c1 = (char)(c2 + '\024');

    char[] arrayOfChar1 = paramString1.toCharArray();
    int j = paramString1.length();
    int k = 0;
    char c4;
    // count hex pairs; each one takes two input chars for one output char
    for (int m = 0; m < j; m++) {
      c4 = arrayOfChar1[m];
      if ((c4 < 'g') || (c4 > 'z')) {
        if ((c4 < 'A') || (c4 > 'Z')) {
          k++;
          m++;
        }
      }
    }
    // Each hex pair shrinks the output by one: a 10-char body with 3 pairs yields 7 chars.
    char[] arrayOfChar2 = new char[j - k];

    // 'g' is 103 and 'A' is 65, so c4 - m equals c4 - 'g' + c2 and c4 - n equals c4 - 'A' + c1;
    // with band 2 (c2 84, c1 104), 'g' becomes 84 and 'A' becomes 104.
    int m = 103 - c2;
    int n = 65 - c1;

    char c3 = '\000';
    for (int i2 = 0; i2 < j; i2++) {
      c4 = arrayOfChar1[i2];
      if ((c4 >= 'g') && (c4 <= 'z')) {
        arrayOfChar2[c3] = (char)(c4 - m);
      }
      else if ((c4 >= 'A') && (c4 <= 'Z')) {
        arrayOfChar2[c3] = (char)(c4 - n);
      }
      else {
        // Hex digits 0-9 and a-f lie outside both letter ranges, so any such char opens a pair; a
        // lone trailing digit reads past the array end and throws.
        arrayOfChar2[c3] = hexToChar(c4, arrayOfChar1[(i2 + 1)]);
        i2++;
      }
      c3++;
    }

    char[] arrayOfChar3 = paramString2.toCharArray();
    int i3 = paramString2.length();

    for (int i4 = 0; i4 < arrayOfChar2.length; i4++) {
      // Xoring with the key char of the same position undoes encode's xor.
      arrayOfChar2[i4] ^= arrayOfChar3[(i4 % i3)];
    }
    arrayOfChar1 = null;
    arrayOfChar3 = null;
    System.gc();
    return new String(arrayOfChar2);
  }

  public static String encode(String paramString)
  {
    return encode(paramString, getDefaultCodeStr());
  }

  /**
   * Xors each char with the key, tallies the results into six buckets of 43 values each (value /
   * 43), and picks the fullest bucket b as the band, with ties going to the lower index. An xored
   * value of 258 or more indexes past the six buckets and throws.
   */
  public static String encode(String paramString1, String paramString2)
  {
    int j = computeSum(paramString1);

    int[] arrayOfInt1 = new int[6];
    char[] arrayOfChar1 = paramString1.toCharArray();
    char[] arrayOfChar2 = paramString2.toCharArray();
    int k = paramString1.length();
    int m = paramString2.length();
    for (int n = 0; n < k; n++) {
      arrayOfInt1[((arrayOfChar1[n] ^ arrayOfChar2[(n % m)]) / 43)] += 1;
    }

    // pick the band that most of the xored chars fall into
    int i1 = arrayOfInt1[0];
    byte b = 0;
    for (int i5 = 1; i5 < 6; i5++) {
      if (arrayOfInt1[i5] > i1) {
        i1 = arrayOfInt1[i5];
        b = (byte)i5;
      }
    }

    // Band start is 42*b; c1 = start + 20 and c2 = start + 45, so [start, c1) maps to the 20
    // letters g..z and [c1, c2] to the 26 letters A..Z. For b 1, 42..61 become g..z and 62..87
    // become A..Z.
    int i2 = 0;
    switch (b)
    {
    case 0:
      i2 = 0;
      break;
    case 1:
      i2 = 42;
      break;
    case 2:
      i2 = 84;
      break;
    case 3:
      i2 = 126;
      break;
    case 4:
      i2 = 168;
      break;
    case 5:
      i2 = 210;
    }
    char c1 = (char)(i2 + '\024');
    char c2 = (char)(c1 + '\031');
    char c3 = '\000';
    int i4 = 0;

    int i3 = 103 - i2;
    i4 = 65 - c1;

    // c3 counts the chars outside the band; each takes two hex digits, one slot more than a
    // letter.
    int i6 = 0;
    for (i6 = 0; i6 < k; i6++) {
      char c4 = (char)(arrayOfChar1[i6] ^ arrayOfChar2[(i6 % m)]);
      if ((c4 < i2) || (c4 > c2)) {
        c3++;
      }
    }

    // Trailer size follows the byte width of the sum: 3 for one byte, 5 for two, 9 for four, i.e.
    // two hex digits per byte plus the tag.
    int i7 = 0;
    if (j <= 255) {
      i7 = 3;
    }
    else if (j <= 65535) {
      i7 = 5;
    }
    else {
      i7 = 9;
    }
    // Body plus trailer: 4 input chars with 1 out of band and a sum of 300 need 4 + 1 + 5 = 10
    // slots.
    char[] arrayOfChar3 = new char[k + c3 + i7];

    int i8 = 0;

    for (i6 = 0; i6 < k; i6++) {
      char c5 = (char)(arrayOfChar1[i6] ^ arrayOfChar2[(i6 % m)]);
      if ((c5 >= i2) && (c5 < c1))
        arrayOfChar3[i8] = (char)(c5 + i3);
      else if ((c5 >= c1) && (c5 <= c2))
        arrayOfChar3[i8] = (char)(c5 + i4);
      else {
        // This post-increment plus the one after the branch advances two slots for a hex pair.
        arrayOfChar3[(i8++)] = charToHexH(c5);
        arrayOfChar3[i8] = charToHexL(c5);
      }
      i8++;
    }

    // Restarts at the body end, which is exactly k + c3 slots long.
    i8 = k + c3;
    if (j <= 255) {
      // c3 is reused to hold the one-byte sum xored with key char 0.
      c3 = (char)(j ^ arrayOfChar2[0]);
      arrayOfChar3[(i8++)] = charToHexH(c3);
      arrayOfChar3[(i8++)] = charToHexL(c3);
      arrayOfChar3[i8] = (char)('a' + b);
    }
    else if (j <= 65535) {
      // Bytes go low first, each xored with the key char of its own index, so a sum of 300 is
      // written as hex of (44 ^ key[0]) and then (1 ^ key[1]).
      char[] arrayOfChar4 = new char[2];
      arrayOfChar4[1] = (char)(j >> 8);
      arrayOfChar4[0] = (char)(j & 0xFF);
      int i10 = arrayOfChar4.length;
      for (int i11 = 0; i11 < i10; i11++) {
        arrayOfChar4[i11] ^= arrayOfChar2[(i11 % m)];
        
        arrayOfChar3[(i8++)] = charToHexH(arrayOfChar4[i11]);
        arrayOfChar3[(i8++)] = charToHexL(arrayOfChar4[i11]);
      }

      // Tag g..l tells decode the trailer is 5 chars long, and decode recovers b as the tag minus
      // 'g'.
      arrayOfChar3[i8] = (char)('g' + b);
    }
    else
    {
      // Four bytes, low first, for sums above 65535, followed by a tag in m..r.
      char[] arrayOfChar4 = new char[4];
      arrayOfChar4[3] = (char)(j >> 24);
      arrayOfChar4[2] = (char)(j >> 16);
      arrayOfChar4[1] = (char)(j >> 8);
      arrayOfChar4[0] = (char)(j & 0xFF);
      int i10 = arrayOfChar4.length;
      for (int i12 = 0; i12 < i10; i12++) {
        arrayOfChar4[i12] ^= arrayOfChar2[(i12 % m)];

        arrayOfChar3[(i8++)] = charToHexH(arrayOfChar4[i12]);
        arrayOfChar3[(i8++)] = charToHexL(arrayOfChar4[i12]);
      }

      arrayOfChar3[i8] = (char)('m' + b);
    }

    arrayOfChar1 = null;
    arrayOfChar2 = null;
    System.gc();
    return new String(arrayOfChar3);
  }

  public static String getDefaultCodeStr()
  {
    return defaultCodeStr;
  }

  public static int getSum(String paramString)
  {
    return getSum(paramString, getDefaultCodeStr());
  }

  /**
   * Takes the trailer's hex digits without the tag and runs them through the private decode, which
   * reads them as pairs and xors each with the key char at its position, the same key chars encode
   * used. The chars are then packed by computeSpecialSum. Input shorter than its trailer, or a tag
   * outside a-r, gives 0; empty input throws.
   */
  public static int getSum(String paramString1, String paramString2)
  {
    char[] arrayOfChar = paramString1.toCharArray();
    int i = paramString1.length();
    char c1 = arrayOfChar[(i - 1)];
    String str = "";
    switch (c1) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      if (i < 3) return 0;
      str = decode(paramString1.substring(i - 3, i - 1), paramString2, (char)(arrayOfChar[(i - 1)] - 'a'));
      break;
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      if (i < 5) return 0;
      str = decode(paramString1.substring(i - 5, i - 1), paramString2, (char)(arrayOfChar[(i - 1)] - 'g'));
      break;
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      if (i < 9) return 0;
      str = decode(paramString1.substring(i - 9, i - 1), paramString2, (char)(arrayOfChar[(i - 1)] - 'm'));
      break;
    case 's':
    case 't':
    case 'u':
    case 'v':
    case 'w':
    case 'x':
    default:
      return 0;
    }
    return computeSpecialSum(str);
  }

  /**
   * Builds a char from two lowercase hex digits, high then low: '3','f' gives 3*16+15 = 63. Any
   * char outside a..f is taken as a decimal digit.
   */
  private static char hexToChar(char paramChar1, char paramChar2) {
    char c1 = 0;

    if ((paramChar1 >= 'a') && (paramChar1 <= 'f')) {
      c1 = (char)(paramChar1 - HEX_LETTER_OFFSET);
    }
    else {
      c1 = (char)(paramChar1 - '0');
    }
    char c2 = 0;
    if ((paramChar2 >= 'a') && (paramChar2 <= 'f')) {
      c2 = (char)(paramChar2 - HEX_LETTER_OFFSET);
    }
    else {
      c2 = (char)(paramChar2 - '0');
    }
    return (char)((c1 << 4) + c2);
  }

  public static boolean isValid(String paramString)
  {
    return isValid(paramString, getDefaultCodeStr());
  }

  /**
   * Finds the trailer length j from the tag and counts in k the body chars that are letters, each
   * one decoded char; the rest come in hex pairs, so the decoded length is (body + k) / 2. For
   * body "gA3f" (4 chars, k 2) that gives 3: two letters and one pair. The result is whether
   * getSum equals the char sum of that decoded text; a tag outside a-r gives false, and an empty
   * string throws.
   */
  public static boolean isValid(String paramString1, String paramString2)
  {
    char[] arrayOfChar = paramString1.toCharArray();
    int i = paramString1.length();

    int j = 0;
    int k = 0;
    char c = arrayOfChar[(i - 1)];
    switch (c) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      j = 3;
      break;
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      j = 5;
      break;
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      j = 9;
      break;
    case 's':
    case 't':
    case 'u':
    case 'v':
    case 'w':
    case 'x':
    default:
      return false;
    }

    k = 0;
    for (int m = 0; m < i - j; m++) {
      if (((arrayOfChar[m] < 'g') || (arrayOfChar[m] > 'z')) && (
        (arrayOfChar[m] < 'A') || (arrayOfChar[m] > 'Z'))) {
        continue;
      }
      k++;
    }

    return getSum(paramString1, paramString2) == computeSum(decode(paramString1, paramString2).substring(0, (i - j + k) / 2));
  }
}
