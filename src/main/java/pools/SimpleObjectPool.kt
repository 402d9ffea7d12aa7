/*
 * ObjectPool subtype that adds no members.
 */
package pools

interface SimpleObjectPool : ObjectPool
