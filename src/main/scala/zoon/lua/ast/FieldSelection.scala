/*
 * Table entry pairing an Id with an Expr.
 */
package zoon.lua.ast

case class FieldSelection(k: Id, v: Expr) extends Field
