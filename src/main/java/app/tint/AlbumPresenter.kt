package app.tint

class AlbumPresenter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) {
    val overlay: Any?
        get() = target
}
