/*
 * Case-statement node: scrutinee expressions, clauses and source node for PMCompile.
 */
package zoon.lua
package hyper

import ast._

import xtc.tree.Node

case class Cases(obj:List[Expr], ps:List[Clause], src:Node) extends StmtHyper
