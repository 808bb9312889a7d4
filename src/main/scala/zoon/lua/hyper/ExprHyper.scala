/*
 * Base type for hyper nodes that AstHyper.Compile lowers to an Expr.
 */
package zoon.lua
package hyper

abstract class ExprHyper extends AstHyper
