/*
 * Expression node holding one Op together with two Expr operands.
 */
package zoon.lua.ast

case class Binop(op: Op, l: Expr, r: Expr) extends Expr
