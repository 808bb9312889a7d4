/*
 * Typed tree node with a tag, a child list and its source xtc node.
 */
package zoon.lua

import xtc.tree.Node

case class RNode(tag: String, xs: List[RatsT], src: Node) extends RatsT
