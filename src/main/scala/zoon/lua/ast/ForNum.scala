/*
 * Statement with one Id, two Exprs, an optional third Expr and a body Block.
 */
package zoon.lua.ast

case class ForNum(i: Id, f: Expr, t: Expr, s: Option[Expr], body: Block) extends Stmt
