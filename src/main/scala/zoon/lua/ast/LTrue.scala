/*
 * Field-less Expr singleton, paired in shape with LFalse and LNil.
 */
package zoon.lua.ast

case object LTrue extends Expr
