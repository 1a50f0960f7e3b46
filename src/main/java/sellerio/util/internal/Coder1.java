/*
 * Turns a string into a printable token and back by xoring each char with a repeating key. In-band
 * results become one letter; out-of-band results become '-' plus two hex digits when they fit in a
 * byte, or four hex digits otherwise, so chars above 255 are kept. encode appends a trailer of the
 * xored, hex-written char sum and a tag letter a-r that gives both the trailer length and the
 * band; decode, getSum and isValid read that tag first. isValid compares getSum against the char
 * sum of the decoded body.
 */
package sellerio.util.internal;

public class Coder1 {
	final static String errorStr = "ERROR";

	/**
	 * Key applied cyclically by the one-argument overloads, char k of the text against key char k
	 * modulo its length.
	 */
	final static String defaultCodeStr = "U&*W8&^%^#T9vf,d.gm:<<P:lsa[ls[ws,anKJSjdksjfdsfjioKJ73280(**(&(*9>:KM:Lmdsl;dm;}{}7u05HB90-Ay_((7^*sU90iam989x203-9&*7*^a9832";


  /**
   * Masks one nibble out of a 16-bit char and shifts it down by its position before making it a
   * lowercase hex digit: with mask 0x0F00 (3840), 0x1234 masks to 0x0200, shifts by 8 to 2 and
   * gives '2'. Mask 0x0F needs no shift, and any other mask leaves the value unshifted.
   */
  private static char charToHex(char paramChar1, char paramChar2)
  {
    char c = (char)(paramChar1 & paramChar2);
    if (paramChar2 == 61440) {
      c = (char)(c >> 12);
    }
    else if (paramChar2 == 3840) {
      c = (char)(c >> 8);
    }
    else if (paramChar2 == 240) {
      c = (char)(c >> 4);
    }
    if (c <= '\t') {
      c = (char)(c + '0');
    }
    else {
      c = (char)(c + 'W');
    }
    return c;
  }

  /**
   * Packs chars as base-256 digits, first char highest: chars 1 and 44 give 1*256+44 = 300; past
   * four chars the int wraps.
   */
  private static int computeSpecialSum(String paramString)
  {
    int i = 0;
    for (int k = 0; k < paramString.length(); k++) {
      i = i * 256 + paramString.charAt(k);
    }
    return i;
  }

  /**
   * Sum of char codes, e.g. "AB" gives 131; encode writes it into the trailer.
   */
  public static int computeSum(String paramString)
  {
    int i = 0;
    for (int k = 0; k < paramString.length(); k++) {
      i += paramString.charAt(k);
    }
    return i;
  }

  public static String decode(String paramString) {
    return decode(paramString, getDefaultCodeStr());
  }

  /**
   * The last char is a tag: a-f, g-l and m-r mean a trailer of 3, 5 or 9 chars, and the tag's
   * offset within its group is the band 0..5. Other tags, or input shorter than its trailer, give
   * "ERROR"; empty input throws StringIndexOutOfBoundsException.
   */
  public static String decode(String paramString1, String paramString2)
  {
    switch (paramString1.charAt(paramString1.length() - 1)) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      if (paramString1.length() < 3) return "ERROR";
      return decode(paramString1.substring(0, paramString1.length() - 3), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'a'));
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      if (paramString1.length() < 5) return "ERROR";
      return decode(paramString1.substring(0, paramString1.length() - 5), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'g'));
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      if (paramString1.length() < 9) return "ERROR";
      return decode(paramString1.substring(0, paramString1.length() - 9), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'm')); }
    return "ERROR";
  }

  /**
   * Undoes the body mapping for band paramChar: c2 is 42 times the band (0 for an index outside
   * 0..5) and c1 lies 20 above it. Letters g..z map from c2 upward and A..Z from c1 upward; with
   * band 1, 'g' gives 42 and 'A' gives 62.
   */
  private static String decode(String paramString1, String paramString2, char paramChar)
  {
    char c1 = '\000';
    char c2 = '\000';
    switch (paramChar)
    {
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

    StringBuffer localStringBuffer = new StringBuffer("");
    int i = 0;
    while (i < paramString1.length())
    {
      if ((paramString1.charAt(i) >= 'g') && (paramString1.charAt(i) <= 'z')) {
        localStringBuffer.append((char)(paramString1.charAt(i) - 'g' + c2));
        i++;
      }
      else if ((paramString1.charAt(i) >= 'A') && (paramString1.charAt(i) <= 'Z')) {
        localStringBuffer.append((char)(paramString1.charAt(i) - 'A' + c1));
        i++;
      }
      // '-' marks a two-digit hex char, anything else starts four hex digits
      else if (paramString1.charAt(i) == '-') {
        // The '-' is passed as the first digit so hexToChar leaves the high byte at zero, and the
        // cursor skips all three chars.
        localStringBuffer.append(hexToChar(paramString1.charAt(i), '\000', paramString1.charAt(i + 1), paramString1.charAt(i + 2)));

        i += 3;
      }
      else {
        // Four hex digits rebuild a full 16-bit char, e.g. "1234" gives 0x1234; fewer than four
        // chars left throws.
        localStringBuffer.append(hexToChar(paramString1.charAt(i), paramString1.charAt(i + 1), paramString1.charAt(i + 2), paramString1.charAt(i + 3)));

        i += 4;
      }
    }
    // Xoring with the key char at the same output position reverses encode's xor.
    for (int k = 0; k < localStringBuffer.length(); k++) {
      localStringBuffer.setCharAt(k, (char)(localStringBuffer.charAt(k) ^ paramString2.charAt(k % paramString2.length())));
    }
    return localStringBuffer.toString();
  }

  public static String encode(String paramString)
  {
    return encode(paramString, getDefaultCodeStr());
  }

  /**
   * Tallies each input char's low byte, xored with the key, into six buckets of 43 values and
   * picks the fullest one b, ties going to the lower index; the band start is then 42*b.
   */
  public static String encode(String paramString1, String paramString2)
  {
    StringBuffer localStringBuffer = new StringBuffer("");
    int i = computeSum(paramString1);

    int[] arrayOfInt = new int[6];
    for (int m = 0; m < paramString1.length(); m++) {
      // Because & binds tighter than ^, the low byte is taken first, so the index stays at most 5
      // as long as key chars stay below 256.
      arrayOfInt[((paramString1.charAt(m) & 255 ^ paramString2.charAt(m % paramString2.length())) / 43)] += 1;
    }

    // pick the band that most of the xored chars fall into
    int k = arrayOfInt[0];
    byte b = 0;
    for (int n = 1; n < 6; n++) {
      if (arrayOfInt[n] > k) {
        k = arrayOfInt[n];
        b = (byte)n;
      }
    }

    int j = 0;
    switch (b) {
    case 0:
      j = 0;
      break;
    case 1:
      j = 42;
      break;
    case 2:
      j = 84;
      break;
    case 3:
      j = 126;
      break;
    case 4:
      j = 168;
      break;
    case 5:
      j = 210;
    }
    // c1 = start + 20 and c2 = start + 45: with b 3, 126..145 become g..z and 146..171 become
    // A..Z.
    char c1 = (char)(j + '\024');
    char c2 = (char)(c1 + '\031');
    for (int i1 = 0; i1 < paramString1.length(); i1++) {
      char c3 = (char)(paramString1.charAt(i1) ^ paramString2.charAt(i1 % paramString2.length()));
      if ((c3 >= j) && (c3 < c1))
        localStringBuffer.append((char)(c3 + 'g' - j));
      else if ((c3 >= c1) && (c3 <= c2))
        localStringBuffer.append((char)(c3 + 'A' - c1));
      else if (c3 <= 255) {
        localStringBuffer.append('-');
        localStringBuffer.append(charToHex(c3, '\360'));
        localStringBuffer.append(charToHex(c3, '\017'));
      }
      else
      {
        // Wider values take four digits and no marker, e.g. 0x1234 becomes "1234".
        localStringBuffer.append(charToHex(c3, '\uf000'));
        localStringBuffer.append(charToHex(c3, '\u0f00'));
        localStringBuffer.append(charToHex(c3, '\360'));
        localStringBuffer.append(charToHex(c3, '\017'));
      }
    }
    // Trailer: the sum in 1, 2 or 4 bytes, low byte first, each xored with the key char of its
    // index and written as two hex digits without '-', then a tag 'a'+b, 'g'+b or 'm'+b (97, 103,
    // 109) that tells decode both the trailer length and the band.
    if (i <= 255) {
      char c3 = (char)(i ^ paramString2.charAt(0));
      localStringBuffer.append(charToHex(c3, '\360'));
      localStringBuffer.append(charToHex(c3, '\017'));
      localStringBuffer.append((char)(97 + b));
    }
    else if (i <= 65535) {
      char[] arrayOfChar = new char[2];
      // A sum of 300 gives bytes 44 and 1, stored in that order.
      arrayOfChar[1] = (char)(i >> 8);
      arrayOfChar[0] = (char)(i & 0xFF);
      for (int i3 = 0; i3 < arrayOfChar.length; i3++) {
        arrayOfChar[i3] = (char)(arrayOfChar[i3] ^ paramString2.charAt(i3 % paramString2.length()));
        localStringBuffer.append(charToHex(arrayOfChar[i3], '\360'));
        localStringBuffer.append(charToHex(arrayOfChar[i3], '\017'));
      }
      localStringBuffer.append((char)(103 + b));
    }
    else
    {
      char[] arrayOfChar = new char[4];
      arrayOfChar[3] = (char)(i >> 24);
      arrayOfChar[2] = (char)(i >> 16);
      arrayOfChar[1] = (char)(i >> 8);
      arrayOfChar[0] = (char)(i & 0xFF);
      for (int i3 = 0; i3 < arrayOfChar.length; i3++) {
        arrayOfChar[i3] = (char)(arrayOfChar[i3] ^ paramString2.charAt(i3 % paramString2.length()));
        localStringBuffer.append(charToHex(arrayOfChar[i3], '\360'));
        localStringBuffer.append(charToHex(arrayOfChar[i3], '\017'));
      }
      localStringBuffer.append((char)(109 + b));
    }
    return localStringBuffer.toString();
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
   * Cuts out the trailer digits between the body and the tag, hands them to the private decode
   * with the band taken from the tag, and packs the result with computeSpecialSum. A tag outside
   * a-r, or input shorter than its trailer, gives 0.
   */
  public static int getSum(String paramString1, String paramString2) {
    String str = "";
    switch (paramString1.charAt(paramString1.length() - 1)) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      if (paramString1.length() < 3) return 0;
      str = decode(paramString1.substring(paramString1.length() - 3, paramString1.length() - 1), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'a'));
      break;
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      if (paramString1.length() < 5) return 0;
      str = decode(paramString1.substring(paramString1.length() - 5, paramString1.length() - 1), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'g'));
      break;
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      if (paramString1.length() < 9) return 0;
      str = decode(paramString1.substring(paramString1.length() - 9, paramString1.length() - 1), paramString2, (char)(paramString1.charAt(paramString1.length() - 1) - 'm'));
      break;
    case 's':
    case 't':
    case 'u':
    case 'v':
    case 'w':
    case 'x':
    default: return 0;
    }
    return computeSpecialSum(str);
  }

  /**
   * Combines up to four hex digits into one char: the first two, when the first is not '-', form
   * the high byte (shifted by 12 and 8), and the last two form the low byte. '-','0','3','f' gives
   * 0x3f; '1','2','3','4' gives 0x1234.
   */
  private static char hexToChar(char paramChar1, char paramChar2, char paramChar3, char paramChar4)
  {
    char c1 = '\000';
    if (paramChar1 != '-') {
      char c2 = 0;
      char c3 = 0;
      if ((paramChar1 >= 'a') && (paramChar1 <= 'f'))
        c2 = (char)(paramChar1 - 'W');
      else {
        c2 = (char)(paramChar1 - '0');
      }
      if ((paramChar2 >= 'a') && (paramChar2 <= 'f'))
        c3 = (char)(paramChar2 - 'W');
      else
        c3 = (char)(paramChar2 - '0');
      c1 = (char)((c2 << '\f') + (c3 << '\b'));
    }
    char c4 = 0;
    char c5 = 0;
    if ((paramChar3 >= 'a') && (paramChar3 <= 'f'))
      c4 = (char)(paramChar3 - 'W');
    else
      c4 = (char)(paramChar3 - '0');
    if ((paramChar4 >= 'a') && (paramChar4 <= 'f'))
      c5 = (char)(paramChar4 - 'W');
    else {
      c5 = (char)(paramChar4 - '0');
    }
    return (char)((char)((c4 << '\004') + c5) + c1);
  }

  public static boolean isValid(String paramString)
  {
    return isValid(paramString, getDefaultCodeStr());
  }

  /**
   * Takes the trailer length i from the tag, counts in j the letter chars of the body, and uses
   * (body + j) / 2 as the decoded length; for an all-letter body such as "gA", that is (2 + 2) / 2
   * = 2, the whole text. It returns whether getSum equals the char sum of that prefix, and gives
   * false for a tag outside a-r.
   */
  public static boolean isValid(String paramString1, String paramString2) {
    int i = 0;
    char c = paramString1.charAt(paramString1.length() - 1);
    switch (c) {
    case 'a':
    case 'b':
    case 'c':
    case 'd':
    case 'e':
    case 'f':
      i = 3;
      break;
    case 'g':
    case 'h':
    case 'i':
    case 'j':
    case 'k':
    case 'l':
      i = 5;
      break;
    case 'm':
    case 'n':
    case 'o':
    case 'p':
    case 'q':
    case 'r':
      i = 9;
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

    int j = 0;
    for (int k = 0; k < paramString1.length() - i; k++) {
      if (((paramString1.charAt(k) < 'g') || (paramString1.charAt(k) > 'z')) && (
        (paramString1.charAt(k) < 'A') || (paramString1.charAt(k) > 'Z'))) {
        continue;
      }
      j++;
    }

    return getSum(paramString1, paramString2) == computeSum(decode(paramString1, paramString2).substring(0, (paramString1.length() - i + j) / 2));
  }
}
