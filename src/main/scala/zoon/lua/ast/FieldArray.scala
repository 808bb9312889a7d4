/*
 * Table entry holding one Expr and no separate key field.
 */
package zoon.lua.ast

case class FieldArray(v: Expr) extends Field
