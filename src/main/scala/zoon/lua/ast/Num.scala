/*
 * Expr node whose only field is a String, so no numeric parsing happens in it.
 */
package zoon.lua.ast

case class Num(n: String) extends Expr
