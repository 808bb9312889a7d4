/*
 * Expression holding an obj Expr, a meth Id and a rand list of Exprs.
 */
package zoon.lua.ast

case class MCall(obj: Expr, meth: Id, rand: List[Expr]) extends Expr
