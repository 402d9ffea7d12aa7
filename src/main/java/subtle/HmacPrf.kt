/*
 * Names Tink's PrfHmacJce in this package.
 */
package subtle

typealias HmacPrf = com.google.crypto.tink.subtle.PrfHmacJce
