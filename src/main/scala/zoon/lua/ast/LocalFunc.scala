/*
 * Statement named by one Id, with argument Ids, a dots flag and a Block body.
 */
package zoon.lua.ast

case class LocalFunc(id: Id, args: List[Id], dots: Boolean, body: Block) extends Stmt
