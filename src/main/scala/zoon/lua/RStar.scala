/*
 * Typed tree node holding a sequence of elements in order.
 */
package zoon.lua

case class RStar(xs: List[RatsT]) extends RatsT
