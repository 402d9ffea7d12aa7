/*
 * Immutable bundle of MAC parameters, secret key bytes, output prefix and an optional ID
 * requirement.
 */
package mac

import prefixes.OutputPrefix

class MacKey(
    @JvmField val parameters: MacParameters,
    @JvmField val keyBytes: com.google.common.base.SecretBytes,
    @JvmField val outputPrefix: OutputPrefix,
    @JvmField val idRequirement: Int?,
)
