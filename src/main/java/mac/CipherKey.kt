package mac

import prefixes.OutputPrefix

class CipherKey(
    @JvmField val parameters: CipherParameters,
    @JvmField val keyBytes: com.google.common.base.k_2,
    @JvmField val outputPrefix: OutputPrefix,
    @JvmField val idRequirement: Int?,
)
