/*
 * Holds a fixed set of PluginHandler constants, built once in the static block when the class
 * loads, plus one PairCodec constant and a helper that runs a ValueCheck with a Boolean.FALSE
 * fallback. Every handler is created with the same first argument 9 and a KeyFactory whose number
 * names the field. The class is abstract and has only static members, so callers read the fields
 * directly. The JVM runs the static block before any field is first read, so the constants are
 * always ready.
 */
package codec;

import app.plugin.PluginHandler;
import compose.state.KeyFactory;
import compose.state.ProvidedValue;
import compose.state.ValueCheck;
import compose.state.ValueFactory;

public abstract class CodecTable {
    /**
     * Each handlerForKeyN field holds the handler whose KeyFactory was built with N; the suffix
     * follows the key, not the ValueFactory argument, e.g. handlerForKey11 uses ValueFactory(23).
     */
    public static final PluginHandler handlerForKey11;
    public static final PluginHandler handlerForKey19;
    public static final PluginHandler handlerForKey21;
    public static final PluginHandler handlerForKey22;
    public static final PluginHandler handlerForKey9;
    public static final PluginHandler handlerForKey20;
    public static final PluginHandler handlerForKey23;
    public static final PluginHandler handlerForKey24;
    public static final PluginHandler handlerForKey25;
    public static final PluginHandler handlerForKey5;
    public static final PluginHandler handlerForKey6;
    public static final PluginHandler handlerForKey8;
    public static final PluginHandler handlerForKey10;
    public static final PluginHandler handlerForKey13;
    public static final PairCodec longMapperPair;
    public static final PluginHandler handlerForKey16;
    public static final PluginHandler handlerForKey17;

    // Each handler pairs a key factory with a value factory.
    static {
        new PluginHandler(9, new KeyFactory(4), new ValueFactory(11));
        handlerForKey11 = new PluginHandler(9, new KeyFactory(11), new ValueFactory(23));
        handlerForKey19 = new PluginHandler(9, new KeyFactory(19), new ValueFactory(26));
        handlerForKey21 = new PluginHandler(9, new KeyFactory(21), new ValueFactory(27));
        handlerForKey22 = new PluginHandler(9, new KeyFactory(22), new ValueFactory(28));
        handlerForKey9 = new PluginHandler(9, new KeyFactory(9), new ValueFactory(20));
        handlerForKey20 = new PluginHandler(9, new KeyFactory(20), new ValueFactory(29));
        // Keys 23 and 24 are the only ones given a PushToken instead of a ValueFactory, with
        // arguments 0 and 1 respectively.
        handlerForKey23 = new PluginHandler(9, new KeyFactory(23), new PushToken(0));
        handlerForKey24 = new PluginHandler(9, new KeyFactory(24), new PushToken(1));
        handlerForKey25 = new PluginHandler(9, new KeyFactory(25), new ValueFactory(10));
        handlerForKey5 = new PluginHandler(9, new KeyFactory(5), new ValueFactory(12));
        handlerForKey6 = new PluginHandler(9, new KeyFactory(6), new ValueFactory(13));
        new PluginHandler(9, new KeyFactory(7), new ValueFactory(14));
        handlerForKey8 = new PluginHandler(9, new KeyFactory(8), new ValueFactory(15));
        handlerForKey10 = new PluginHandler(9, new KeyFactory(10), new ValueFactory(16));
        new PluginHandler(9, new KeyFactory(12), new ValueFactory(17));
        handlerForKey13 = new PluginHandler(9, new KeyFactory(13), new ValueFactory(18));
        // This is the only constant that is not a handler: its check delegates to LongMapper, and
        // PushHost is stored as the PairCodec's reducer.
        longMapperPair = new PairCodec(LongMapper.INSTANCE, PushHost.INSTANCE);
        handlerForKey16 = new PluginHandler(9, new KeyFactory(16), new ValueFactory(22));
        handlerForKey17 = new PluginHandler(9, new KeyFactory(17), new ValueFactory(24));
        new PluginHandler(9, new KeyFactory(18), new ValueFactory(25));
    }

    /**
     * Returns the check's result only when value is non-null and the check returns non-null, so a
     * null value skips the check and callers never get null back. Note that check receives getter
     * first and value second, the reverse of this method's parameter order.
     */
    public static final Object applyOrFalse(Object value, ValueCheck check, ProvidedValue getter) {
        Object result;
        if (value != null && (result = check.check(getter, value)) != null) {
            return result;
        }
        return Boolean.FALSE;
    }
}
