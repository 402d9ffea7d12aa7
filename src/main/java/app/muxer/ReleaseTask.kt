/*
 * For kind 0, releases the owner, turns off callback verbosity and notifies the handler. Every
 * other kind calls drainSafely.
 */
package app.muxer

class ReleaseTask(val owner: MediaMuxerWrapper, val kind: Int): Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> with(owner) {
                // Setting failed before release means later kind-0 runs skip the teardown.
                if (!failed) {
                    failed = true
                    release()
                    callback?.setVerbose(false)
                    handler?.onReleased()
                }
            }
            1 -> owner.drainSafely()
            2 -> owner.drainSafely()
            else -> owner.drainSafely()
        }
    }
}
