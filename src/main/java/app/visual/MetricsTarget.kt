/*
 * Interface with no members; RendererMetricsTarget implements it.
 */
package app.visual

interface MetricsTarget
