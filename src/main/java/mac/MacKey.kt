package mac

import prefixes.OutputPrefix

class MacKey(
    @JvmField val parameters: MacParameters,
    @JvmField val keyBytes: com.google.common.base.k_2,
    @JvmField val outputPrefix: OutputPrefix,
    @JvmField val idRequirement: Int?,
)
