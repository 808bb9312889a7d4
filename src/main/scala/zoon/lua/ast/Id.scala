/*
 * Expression node holding a name string; also reused as the type for declared names elsewhere.
 */
package zoon.lua.ast

case class Id(id: String) extends Expr
