/*
 * Interface that gives MessageQueue.IdleHandler a local name and adds no members of its own.
 */
package app.muxer

import android.os.MessageQueue

interface IdleCallback : MessageQueue.IdleHandler
