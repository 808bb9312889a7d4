/*
 * Shaped like LocalFunc but named by any Expr plus an optional method Id.
 */
package zoon.lua.ast

case class NamedFunc(name: Expr, method: Option[Id], args: List[Id], dots: Boolean, body: Block) extends Stmt
