/*
 * Keeps two untyped slots whose contents depend on the constructor, and each method casts them to
 * the type it needs, so an instance supports only the methods matching how it was built. A
 * ContextHolder2 in primary lets registerReceiver and unregisterReceiver manage a BroadcastHandler
 * held in secondary. A Context in secondary lets wrapMenuItem cache wrappers in a map it keeps in
 * primary. The no-arg IntArray backs setRange, and a String in secondary backs label.
 */
package app.receiver

import broadcast.BroadcastHandler

import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem

import androidx.collection.SimpleArrayMap as T_2

import apkmanager.stringen.v1.StringDecoder

import androidx.core.internal.view.SupportMenuItem as MenuItemKey

import holder.ContextHolder2

import androidx.appcompat.view.menu.MenuItemWrapperICS as WrappedMenuItem

abstract class MenuReceiverBase {
    /**
     * Holds an IntArray(2), a ContextHolder2, a model Class, or the menu-item map created by
     * wrapMenuItem.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Holds a Context, the registered BroadcastHandler, or the String read by label.
     */
    @JvmField
    var secondary: Any? = null

    constructor() {
        primary = IntArray(2)
    }

    constructor(holder: ContextHolder2) {
        primary = holder
    }

    constructor(modelClass: Class<*>, context: Context) {
        secondary = context
        primary = modelClass
    }

    constructor(context: Context?) {
        secondary = context
    }

    public abstract fun createIntentFilter(): IntentFilter

    public abstract fun getCount(): Int

    public abstract fun onReset()

    public abstract fun resolveIds(index: Int): IntArray

    public abstract fun lookupIds(index: Int): IntArray

    public open fun registerReceiver() {
        // Unregistering first keeps at most one handler registered by this object and leaves
        // secondary null, so the check below always builds a fresh BroadcastHandler.
        unregisterReceiver()
        val iCreateIntentFilter = createIntentFilter()
        if (iCreateIntentFilter.countActions() == 0) {
            return
        }
        if (this.secondary as BroadcastHandler? == null) {
            this.secondary = BroadcastHandler(4, this)
        }
        (this.primary as ContextHolder2).context.registerReceiver(this.secondary as BroadcastHandler, iCreateIntentFilter)
    }

    public open fun unregisterReceiver() {
        val broadcastHandler = this.secondary as BroadcastHandler?
        if (broadcastHandler != null) {
            try {
                (this.primary as ContextHolder2).context.unregisterReceiver(broadcastHandler)
            } catch (e: IllegalArgumentException) {
                // The receiver was not registered
            }
            // Cleared even when unregistering threw, so the next registerReceiver creates a new
            // handler.
            this.secondary = null
        }
    }

    public open fun wrapMenuItem(item: MenuItem?): MenuItem? {
        if (item !is MenuItemKey) {
            return item
        }
        @Suppress("UNCHECKED_CAST")
        var weakReference = this.primary as T_2<MenuItemKey, MenuItem>?
        if (weakReference == null) {
            weakReference = T_2(0)
            this.primary = weakReference
        }
        // Looking up by item means repeated calls with the same item return the same wrapper
        // instead of building a new one.
        var menuItemWrapper = weakReference.get(item) as MenuItem?
        if (menuItemWrapper == null) {
            menuItemWrapper = WrappedMenuItem(this.secondary as Context?, item)
            weakReference.put(item, menuItemWrapper)
        }
        return menuItemWrapper
    }

    public open fun setRange(first: Int, last: Int): IntArray? {
        if (first < 0 || last < 0 || first == last) {
            return null
        }
        // The returned array is the one shared in primary, so a later call overwrites values a
        // caller still holds.
        val intArray = this.primary as IntArray
        intArray[0] = first
        intArray[1] = last
        return intArray
    }

    public open val label: String
        get() {
            val value = this.secondary as String?
            if (value == null) {
                throw UninitializedPropertyAccessException("lateinit property " + StringDecoder.decodeString("") + " has not been initialized")
            }
            return value
        }
}
