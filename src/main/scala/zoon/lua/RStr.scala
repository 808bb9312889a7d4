/*
 * Typed tree leaf holding token text together with its source node.
 */
package zoon.lua

import xtc.tree.Node

case class RStr(str: String, src: Node) extends RatsT
