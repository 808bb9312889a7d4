/*
 * Statement holding a body Block followed by one Expr, in that field order.
 */
package zoon.lua.ast

case class Repeat(body: Block, p: Expr) extends Stmt
