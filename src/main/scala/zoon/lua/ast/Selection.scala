/*
 * Expr pairing an inner Expr with an Id, unlike Subscript whose second part is an Expr.
 */
package zoon.lua.ast

case class Selection(e: Expr, id: Id) extends Expr
