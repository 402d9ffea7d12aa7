/*
 * Names Tink's PrfMac in this package.
 */
package subtle

typealias PushHost = com.google.crypto.tink.subtle.PrfMac
