/*
 * Expression node holding rator, an Expr, and rand, a list of Expr.
 */
package zoon.lua.ast

case class Call(rator: Expr, rand: List[Expr]) extends Expr
