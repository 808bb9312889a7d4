/*
 * Expression node holding one Op and a single operand Expr.
 */
package zoon.lua.ast

case class Unop(op: Op, e: Expr) extends Expr
