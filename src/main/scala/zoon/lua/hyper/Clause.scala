/*
 * One match clause: pattern, optional guard, right-hand block and source node.
 */
package zoon.lua
package hyper

import ast._
import Match._

import xtc.tree.Node

case class Clause(pat:Pat,grd:Option[Expr],rhs:Block,src:Node) extends AstHyper
