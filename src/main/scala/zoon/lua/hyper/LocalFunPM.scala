/*
 * Pattern-matching local function declaration, lowered to a LocalFunc over fresh formals.
 */
package zoon.lua
package hyper

import ast._

import xtc.tree.Node

case class LocalFunPM(id:Id, ps:List[Clause], dots:Boolean, src:Node) extends StmtHyper
