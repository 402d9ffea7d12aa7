/*
 * Holds MAC key and tag sizes plus a variant; every variant except NO_PREFIX requires an ID.
 */
package mac

class MacParameters(@JvmField val keySizeBytes: Int, @JvmField val tagSizeBytes: Int, @JvmField val variant: MacVariant) {
    fun hasIdRequirement(): Boolean = variant != MacVariant.NO_PREFIX
}
