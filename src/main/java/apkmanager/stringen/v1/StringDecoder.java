/*
 * Maps a string one char at a time, choosing the operation by the char's position modulo 4:
 * positions 0, 1 and 2 are each XORed with a fixed constant, and position 3 is bitwise
 * complemented. The output has the same length as the input. Both operations undo themselves, so
 * applying the mapping twice returns the input. _se_v1 and decode only delegate to decodeString.
 */
package apkmanager.stringen.v1;

public final class StringDecoder
{
    private StringDecoder() {}

    public static String _se_v1(String encoded)
    {
        return decodeString(encoded);
    }

    public static String decode(String encoded)
    {
        return decodeString(encoded);
    }


    public static String decodeString(String encoded)
    {
        // A null argument throws NullPointerException here.
        char[] chars = encoded.toCharArray();
        StringBuilder res = new StringBuilder();

        int current = 0;
        while (true)
            {
                int length = chars.length;

                if (current >= length)
                    {
                        return res.toString();
                    }

                char ch = chars[current];

                switch (current % 4)
                {

                    case 1:
                        // The compound XOR narrows back to char, so only the low 16 bits of each
                        // int constant have any effect.
                        ch ^= 0x8B0B1980;
                        break;
                    case 2:
                        ch ^= 0xFC0C2916;
                        break;
                    case 3:
                        ch = (char)~ch;
                        break;

                    case 0:
                        ch ^= 0x1202483A;
                }

                res.append(ch);
                current++;
            }
    }
}
