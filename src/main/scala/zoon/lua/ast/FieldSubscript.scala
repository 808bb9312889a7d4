/*
 * Table entry pairing two Exprs, unlike FieldSelection whose first slot is an Id.
 */
package zoon.lua.ast

case class FieldSubscript(k: Expr, v: Expr) extends Field
