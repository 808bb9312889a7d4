/*
 * Statement holding one Expr followed by a body Block, the reverse of Repeat's field order.
 */
package zoon.lua.ast

case class While(p: Expr, body: Block) extends Stmt
