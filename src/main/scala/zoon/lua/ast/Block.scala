/*
 * Statement list, optionally closed by one LastStmt such as Break or Return.
 */
package zoon.lua.ast

case class Block(stmts: List[Stmt], last: Option[LastStmt]) extends LuaAst
