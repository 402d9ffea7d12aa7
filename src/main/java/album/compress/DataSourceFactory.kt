/*
 * Supplies a new MediaCompressor from the view model's context on each call.
 */
package album.compress

internal class DataSourceFactory(
    private val owner: ElneTiaViewModel,
) : Function0<MediaCompressor> {
    override fun invoke(): MediaCompressor = MediaCompressor(owner.context)
}
