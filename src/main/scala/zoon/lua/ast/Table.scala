/*
 * Expression holding an ordered list of Field entries, which may be empty.
 */
package zoon.lua.ast

case class Table(body: List[Field]) extends Expr
