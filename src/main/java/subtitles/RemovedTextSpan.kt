/*
 * Empty class with no members.
 */
package subtitles

class RemovedTextSpan
