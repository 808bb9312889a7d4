/*
 * Field-less Expr singleton, matched by identity like LTrue and LNil.
 */
package zoon.lua.ast

case object LFalse extends Expr
