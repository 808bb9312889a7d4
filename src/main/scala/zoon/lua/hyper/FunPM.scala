/*
 * Pattern-matching named function declaration, lowered to a NamedFunc over fresh formals.
 */
package zoon.lua
package hyper

import ast._

import xtc.tree.Node

case class FunPM(id:Expr, m:Option[Id], ps:List[Clause], dots:Boolean, s:Node) extends StmtHyper
