/*
 * Expression node whose single field is a String value.
 */
package zoon.lua.ast

case class Str(s: String) extends Expr
