/*
 * Immutable bundle of cipher parameters, secret key bytes, output prefix and an optional ID
 * requirement, exposed as Java fields.
 */
package mac

import prefixes.OutputPrefix

class CipherKey(
    @JvmField val parameters: CipherParameters,
    @JvmField val keyBytes: com.google.common.base.SecretBytes,
    @JvmField val outputPrefix: OutputPrefix,
    @JvmField val idRequirement: Int?,
)
