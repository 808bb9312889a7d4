/*
 * Typed tree node pairing an error code with the node it wraps.
 */
package zoon.lua

case class RError(err: String, node: RatsT) extends RatsT
