/*
 * Typed tree leaf that stands for an absent child.
 */
package zoon.lua

case object RNone extends RatsT
