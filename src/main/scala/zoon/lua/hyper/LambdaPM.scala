/*
 * Pattern-matching anonymous function, lowered to a Lambda over fresh root identifiers.
 */
package zoon.lua
package hyper

import xtc.tree.Node

case class LambdaPM(ps:List[Clause], dots:Boolean, src:Node) extends ExprHyper
