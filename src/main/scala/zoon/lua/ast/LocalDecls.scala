/*
 * Names list with optional values; None and Some(Nil) are different shapes here.
 */
package zoon.lua.ast

case class LocalDecls(names: List[Id], vals: Option[List[Expr]]) extends Stmt
