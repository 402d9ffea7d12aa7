/*
 * Checks that NoProxySelector answers a URI with a one-element list holding Proxy.NO_PROXY, and
 * that a null URI throws IllegalArgumentException.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.Proxy;
import java.net.URI;
import java.util.Collections;

import org.junit.Test;

public class NoProxySelectorTest
{
    @Test
    public void selectsNoProxyAndRejectsNull()
    {
        NoProxySelector selector = new NoProxySelector();
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(URI.create("http://127.0.0.1:8080/")));
        assertThrows(IllegalArgumentException.class, () -> selector.select(null));
    }
}
