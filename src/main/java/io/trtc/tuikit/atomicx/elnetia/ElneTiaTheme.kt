/*
 * Declares an empty theme class that has no properties or methods.
 */
package io.trtc.tuikit.atomicx.elnetia

class ElneTiaTheme
