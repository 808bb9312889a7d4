/*
 * Statement wrapping a single Block as its body, with no other fields.
 */
package zoon.lua.ast

case class Do(body: Block) extends Stmt
