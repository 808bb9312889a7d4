/*
 * Expr variant carrying only a kind string, with no child nodes.
 */
package zoon.lua.ast

case class ExprError(kind: String) extends Expr
