package app.bridge3

class ChannelHolder(
    @JvmField val registrar: Registrar,
) {
    class Registrar(
        @JvmField val instances: Any,
    )
}
