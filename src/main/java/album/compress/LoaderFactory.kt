/*
 * Supplies a new AlbumMediaQuery from the view model's context on each call.
 */
package album.compress

internal class LoaderFactory(private val owner: ElneTiaViewModel) : Function0<AlbumMediaQuery> {
    override fun invoke(): AlbumMediaQuery = AlbumMediaQuery(owner.context)
}
