/*
 * Mutable holder for one int, changed in place by whoever holds it.
 */
package androidx.collection

class E_2(@JvmField var b_4: Int)
