/*
 * Curried lambda; each formal group becomes one nested Lambda.
 */
package zoon.lua
package hyper

import ast._

case class ShortLambda(formals:List[(List[Id],Boolean)], body:Block) extends ExprHyper
