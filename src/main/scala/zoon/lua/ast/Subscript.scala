/*
 * Expression node pairing an inner Expr with an idx Expr.
 */
package zoon.lua.ast

case class Subscript(e: Expr, idx: Expr) extends Expr
