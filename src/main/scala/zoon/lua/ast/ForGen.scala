/*
 * Statement holding a names list of Ids, an exprs list and a body Block.
 */
package zoon.lua.ast

case class ForGen(names: List[Id], exprs: List[Expr], body: Block) extends Stmt
