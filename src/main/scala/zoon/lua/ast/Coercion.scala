/*
 * Expression node wrapping exactly one inner Expr and nothing else.
 */
package zoon.lua.ast

case class Coercion(e: Expr) extends Expr
