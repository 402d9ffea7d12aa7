/*
 * Stateless static helpers that each wrap a short sequence repeated elsewhere. They append several
 * values to a StringBuilder, build joined strings, write to one of several log back ends, or put
 * values into a HashMap or HashSet. Others read one number with an XML pull parser or write one
 * text element with a serializer, and two apply small arithmetic formulas.
 */
package album.compress;

import com.huawei.hms.support.log.HMSLog;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLProxyLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import util.ByteFormat;
import util.DebugLog;

public abstract class MiscHelpers {

    /**
     * Appends in argument order; a null argument is appended as the text null.
     */
    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    /**
     * Changes the caller's builder by appending e.toString() before the whole content is logged
     * with number and label.
     */
    public static void logThrowable(Throwable e, StringBuilder sb, String tag, int number, String label) {
        sb.append(e.toString());
        TPDLProxyLog.e(tag, number, label, sb.toString());
    }

    /**
     * Set rules apply: repeated strings are stored once, so the set may grow by fewer than four.
     */
    public static void addAllToSet(HashSet hashSet, String first, String second, String third, String fourth) {
        hashSet.add(first);
        hashSet.add(second);
        hashSet.add(third);
        hashSet.add(fourth);
    }

    public static void logWithIndex(int index, String prefix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(index);
        String message = sb.toString();
        DebugLog.print(tag, message);
    }

    /**
     * Example: value 5, offset 1, scale 2 and base 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffset(float value, float offset, float scale, float base) {
        return ((value - offset) * scale) + base;
    }

    /**
     * Parses the text of the event that next() moves to; non-numeric text throws
     * NumberFormatException and null text throws NullPointerException.
     */
    public static float readFloat(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        return Float.parseFloat(parser.getText());
    }

    /**
     * Uses int arithmetic: value * multiplier can wrap on overflow, division truncates toward
     * zero, and a zero divisor throws ArithmeticException. Example: 7, 3, 2, 1 with minimum 10
     * gives 21 / 2 = 10, plus 1 is 11, which is above 10, so the result is 11.
     */
    public static int scaleClamp(int value, int multiplier, int divisor, int offset, int minimum) {
        return Math.max(((value * multiplier) / divisor) + offset, minimum);
    }

    /**
     * The sum and the product wrap on int overflow; a null text throws NullPointerException.
     */
    public static int hashWithSeed(int seed, int multiplier, String text) {
        return (text.hashCode() + seed) * multiplier;
    }

    /**
     * Integer.parseInt rejects both null and non-integer text with NumberFormatException.
     */
    public static int readInt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        return Integer.parseInt(parser.getText());
    }

    /**
     * Creates an empty Head, passes it to the reader's a method and returns that same object.
     */
    public static com.tencent.beacon.pack.JceReader.Head newDecodedObject(com.tencent.beacon.pack.JceReader pack) {
        com.tencent.beacon.pack.JceReader.Head holder = new com.tencent.beacon.pack.JceReader.Head();
        pack.a(holder);
        return holder;
    }

    /**
     * Returns result, which is unrelated to the stored value; for example, value 4, key 9 and
     * result 1 map 9 to 4 and return 1.
     */
    public static Integer putAndReturn(int value, HashMap hashMap, Integer key, int result) {
        hashMap.put(key, value);
        return result;
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        final StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    public static String appendTwoAndGet(String first, String second, StringBuilder sb) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static String appendIntChar(StringBuilder sb, int value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns the builder itself rather than a String, so callers can keep appending.
     */
    public static StringBuilder buildMixedString(String prefix, int first, String middle, int second, String suffix) {
        final StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilder2(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilder3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder newBuilder5(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Sends the five ints to ByteFormat.log one at a time, in argument order.
     */
    public static void logAllInts(int first, int second, int third, int fourth, int fifth) {
        ByteFormat.log(first);
        ByteFormat.log(second);
        ByteFormat.log(third);
        ByteFormat.log(fourth);
        ByteFormat.log(fifth);
    }

    public static void logInfoWithIndex(int index, String prefix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(index);
        String message = sb.toString();
        HMSLog.i(tag, message);
    }

    /**
     * If both keys are equal, only secondValue remains, because the second put overwrites the
     * first.
     */
    public static void putTwo(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
    }

    /**
     * Writes the number as text and closes the element, so the caller must already have opened a
     * start tag with the same namespace and name.
     */
    public static void writeIntTag(int value, XmlSerializer xmlSerializer, String namespace, String name) throws IOException {
        xmlSerializer.text(String.valueOf(value));
        xmlSerializer.endTag(namespace, name);
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        String message = sb.toString();
        HMSLog.e(tag, message);
    }

    public static void logConcat(String prefix, String suffix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(suffix);
        String message = sb.toString();
        DebugLog.print(tag, message);
    }

    /**
     * String.valueOf turns a null throwable into the text null instead of throwing.
     */
    public static void logError(String prefix, String tag, Throwable th) {
        LiteavLog.e(tag, prefix.concat(String.valueOf(th)));
    }

    public static void logInfoBool(String prefix, String tag, boolean flag) {
        LiteavLog.i(tag, prefix.concat(String.valueOf(flag)));
    }

    /**
     * String.valueOf turns a null text into the literal text null rather than failing.
     */
    public static void writeTextTag(String text, XmlSerializer xmlSerializer, String namespace, String name) throws IOException {
        xmlSerializer.text(String.valueOf(text));
        xmlSerializer.endTag(namespace, name);
    }
}
