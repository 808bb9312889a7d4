/*
 * Field-less Expr singleton; Lambda, LocalFunc and NamedFunc instead record dots as a Boolean
 * flag.
 */
package zoon.lua.ast

case object Dots extends Expr
