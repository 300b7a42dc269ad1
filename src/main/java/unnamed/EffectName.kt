/*
 * Holds one effect name as an immutable value with data-class equality.
 */
package unnamed

data class EffectName(val effectName: String)
