/*
 * Expression holding argument Ids, a dots flag and a body Block, like LocalFunc minus its id.
 */
package zoon.lua.ast

case class Lambda(args: List[Id], dots: Boolean, body: Block) extends Expr
