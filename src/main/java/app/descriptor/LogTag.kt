package app.descriptor

import app.pageinfo.KSerializer

object LogTag {
    @JvmField
    val instance: KSerializer<Any?> = KSerializer { decoder -> decoder.readString() }
}
