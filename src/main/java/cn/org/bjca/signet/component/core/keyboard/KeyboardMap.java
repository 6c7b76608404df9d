/*
 * Builds static key-code lookup tables when initKeyMaps is called. One table assigns a fresh
 * random order of the ten digits to ten consecutive codes; the other is a fixed table from codes
 * to digit and lowercase letter characters. The tables are shared by every caller and stay empty
 * until initKeyMaps runs. A later call reshuffles the digits in place, because put replaces
 * existing keys.
 */
package cn.org.bjca.signet.component.core.keyboard;

import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

public final class KeyboardMap {
    public static String FALSE_VALUE = "false";

    public static String TRUE_VALUE = "true";

    /**
     * Public digit table mapping a key code to the digit currently assigned to it; its contents
     * change on each initKeyMaps call.
     */
    public static final Map<Integer, Character> digitCodeMap = new HashMap<>();

    private static Map<Integer, Character> keyCodeToChar = new HashMap<>();

    public static void initKeyMaps() {
        char[] textBytes = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        // Each of the ten positions swaps with a position drawn from 0 to 9, possibly itself, so
        // the array stays an ordering of the same ten digits.
        SecureRandom rnd = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            int pos = rnd.nextInt(10);

            char temp = textBytes[i];
            textBytes[i] = textBytes[pos];
            textBytes[pos] = temp;
        }

        for (int i = 0; i < 10; i++) {
            // Codes run from 536875008 to 536875017; for example, if the shuffle left '7' at index
            // 2, code 536875010 maps to '7'.
            KeyboardMap.digitCodeMap.put(536875008 + i, textBytes[i]);
        }

        // 将数字字符与字符码值对应起来。
        keyCodeToChar.put(805371905, '1');
        keyCodeToChar.put(805371906, '2');
        keyCodeToChar.put(805371907, '3');
        keyCodeToChar.put(805371908, '4');
        keyCodeToChar.put(805371909, '5');
        keyCodeToChar.put(805371910, '6');
        keyCodeToChar.put(805371911, '7');
        keyCodeToChar.put(805371912, '8');
        keyCodeToChar.put(805371913, '9');
        keyCodeToChar.put(805371914, '0');

        // 将字母字符与字符码值对应起来（如需支持大小写，只需再对每个字符添加其大写情形即可，这里只做小写）。
        keyCodeToChar.put(805437440, 'q');
        keyCodeToChar.put(805437441, 'w');
        keyCodeToChar.put(805437442, 'e');
        keyCodeToChar.put(805437443, 'r');
        keyCodeToChar.put(805437444, 't');
        keyCodeToChar.put(805437445, 'y');
        keyCodeToChar.put(805437446, 'u');
        keyCodeToChar.put(805437447, 'i');
        keyCodeToChar.put(805437448, 'o');
        keyCodeToChar.put(805437449, 'p');
        keyCodeToChar.put(805437450, 'a');
        keyCodeToChar.put(805437451, 's');
        keyCodeToChar.put(805437452, 'd');
        keyCodeToChar.put(805437453, 'f');
        keyCodeToChar.put(805437454, 'g');
        keyCodeToChar.put(805437455, 'h');
        keyCodeToChar.put(805437456, 'j');
        keyCodeToChar.put(805437457, 'k');
        keyCodeToChar.put(805437458, 'l');
        keyCodeToChar.put(805437459, 'z');
        keyCodeToChar.put(805437460, 'x');
        keyCodeToChar.put(805437461, 'c');
        keyCodeToChar.put(805437462, 'v');
        keyCodeToChar.put(805437463, 'b');
        keyCodeToChar.put(805437464, 'n');
        keyCodeToChar.put(805437465, 'm');
    }
}
