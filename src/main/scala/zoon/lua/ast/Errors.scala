/*
 * Turns an error report into a pretty-printing document. The document holds the node's location,
 * the word error, a message chosen by tag and filled with the report's arguments, and the node's
 * source text.
 */
package zoon.lua.ast

import zoon.lua._
import zoon.util.zpprint.Doc
import xtc.tree.Node

object Errors {
  /* Errors reporting */
  def toErr(t: (String, List[Any], Node)) : Doc = {
    // The tuple has the same shape as CompilerState.ErrorReport, so entries from ERRORS can be
    // passed straight in.
    val (errTag, args, src) = t
    // Each argument is cast to Object and passed to String.format, so each %s takes the next
    // argument in order. For example, tag Error_023 with List("x") gives "pattern non linear in
    // regard to: (x)".
    Doc.toDoc(src.getLocation.toString) :: Doc.colon :+: Doc.toDoc("error") :: Doc.colon :+: Doc.toDoc(String.format(errTag match {
      // parser -------------------------------------------------------------------
      case "Error_000" => "expression in statement position"
      case "Error_001" => "local before expression (did you forget name a function?)" 
      case "Error_002" => "wrong use of 'local' before definition of the complex-named function"
      case "Error_010" => "ambiguous syntax (function call x new statement) near '('"
      case "Error_012" => "you cannot redefine lua operators"
      case "Error_014" => "it is infix and prefix Lua's operators juxtaposition"
      case "Error_016" => "'--' cannot be used in operators"
      // matchers   -------------------------------------------------------------------
      case "Error_021" => "unconsistent patterns arity: (%s), top pattern has: (%s)"
      case "Error_023" => "pattern non linear in regard to: (%s)"
      case "Error_025" => "or-patterns bind different variables"
      case "Error_027" => "'nil pattern' not allowed inside table patten"
      // other   -------------------------------------------------------------------
      case "Error_999" => "%s not implemented yet"
      // Any tag without a match becomes its own message, with placeholder text appended.
      case e => e + " -- some meaningful error message TBA"
    }, args.map(_.asInstanceOf[Object]):_*)) :: Doc.colon :#: Doc.toDoc(RatsTree.emit_src(src))
  }
}
