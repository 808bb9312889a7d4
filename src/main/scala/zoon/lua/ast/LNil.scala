/*
 * Expr singleton carrying no data, so every occurrence is the same instance.
 */
package zoon.lua.ast

case object LNil extends Expr
