/*
 * Base type for hyper nodes that AstHyper.Compile lowers to a Stmt.
 */
package zoon.lua
package hyper

abstract class StmtHyper extends AstHyper
