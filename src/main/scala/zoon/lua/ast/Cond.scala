/*
 * Statement holding ordered (Expr, Block) clause pairs plus an optional els Block.
 */
package zoon.lua.ast

case class Cond(clauses: List[(Expr,Block)], els: Option[Block]) extends Stmt
