package zoon.lua

import xtc.tree.{GNode, Token, Formatting, Node}
import xtc.util.Pair
import zoon.util.zpprint._
import zoon.util.zpprint.Doc._
import scala.Console

object RatsTree {

  // helper function to convert a simple Variable into Index/Call/MCall
  private def toIndexOrCalls(l: List[RatsT]) : RatsT = {

    // Attaches one postfix element y to the expression x built so far, with x as the first child;
    // e.g. [Id a, Selection(b), Args(ExpressionList)] folds to Call(Selection(Id a, b),
    // ExpressionList).
    def reducer(x : RatsT, y : RatsT) : RatsT = {

      // sanity check helper function
      def is_err010(x: RatsT, args: RNode) : Boolean = args match {
        case RNode("Args", inner::Nil, src) => inner match {
          case RNone => max_line(get_src(x)) < min_line(src)
          case RNode("ExpressionList", _, _) => max_line(get_src(x)) < min_line(src)
          case _ => false
        }
        case RNode("MethodArgs", _::inner::Nil, src) => inner match {
          case RNone => max_line(get_src(x)) < min_line(src)
          case RNode("ExpressionList", _, _) => max_line(get_src(x)) < min_line(src)
          case _ => false
        }
        case _ => error("cannot check for err010: " + x + "|" + args)
      }

      y match {

        case RNode("Subscript", a, b) => RNode("Subscript", x::a, b);

        case RNode("Selection", a, b) => RNode("Selection", x::a, b);

        case y@RNode("Args", a, b) => 
          if (is_err010(x,y)) RError("Error_010", y)
          else RNode("Call", x::a, b);

        // The method id sits before the argument node and becomes MCall's second child, after the
        // receiver.
        case y@RNode("MethodArgs", id::RNode("Args", a, b)::Nil, _) => 
          if (is_err010(x,y)) RError("Error_010", y)
          else RNode("MCall", x::id::a, b);

        case _ => error("reducer: " + y)
      }
    }

    // reduceLeft needs a non-empty list; every caller conses a head onto the rest, and a
    // one-element list yields that element unchanged.
    l.reduceLeft[RatsT](reducer)
  }

  // converts a VarTail RNode into a simple List[RatsT]
  private def VarTailToList(n: RatsT) : List[RatsT] = n match {
    // The star of postfix elements and any further children are spliced into one list, in order.
    case RNode("VarTail", RStar(args)::list1, _) => args ::: list1
    case _ => error("VarTailToList: " + n)
  }

  def simplify(t: RatsT) : RatsT = {

    // Case order matters: the Error_000, Variable, Call and FunctionName rules must win over the
    // generic rules that only recurse; other RError values come back untouched, inner node
    // included.
    def loop(t : RatsT) : RatsT = t match {

      // statement position for expr2stmt-type expressions
      case RError("Error_000", x@RNode("NAME_INFIX", _, _) ) => loop(RNode("CallStmt", x :: Nil, x.src))
      // Any tag starting with Infix is handled like NAME_INFIX; the new CallStmt is looped again
      // so its child is simplified too.
      case RError("Error_000", x@RNode(y, _, _) ) if (y.startsWith("Infix")) => loop(RNode("CallStmt", x :: Nil, x.src))
      case RError("Error_000", x@RNode("Prefix", _, _) ) => loop(RNode("CallStmt", x :: Nil, x.src))

      // a Variable is an Id followed by VarTails; fold them into Index/Call/MCall
      case RNode("Variable", car::RStar(cdr)::Nil, _) => loop( toIndexOrCalls(car::cdr.flatMap(VarTailToList)) )

      // simplified (Index / Call / MCall)+ into Index/Call/MCall
      case RNode("Call", car::RStar(cdr)::Nil, _) => loop( toIndexOrCalls(car::cdr) )

      // unwrap left recursive FunctionName
      case RNode("FunctionName", car::RStar(cdr)::list2, src) => RNode("FunctionName", toIndexOrCalls(car::cdr)::list2, src)

      // list nodes: merge the head into the following star
      case RNode(tag, car::RStar(cdr)::list2, src) if (tag match {
        case "ExpressionList" | "VariableList" | "IdList" | "PatMatch" | "TabElts"
           | "TabTail" | "ListElts" | "PatClause" | "GuardedPattern" => true
        case _ => false
      }) => {
        // e.g. ExpressionList(e1, RStar[e2, e3]) becomes ExpressionList(RStar[e1, e2, e3]), each
        // element simplified.
        RNode(tag, loop(RStar(car::cdr))::list2.map(loop), src)
      }

      // Table needs to be handles differently because there's two cons cells at the start
      case RNode("Table", tabtag::car::RStar(cdr)::list2, src) => {
        // e.g. Table(t, e1, RStar[e2]) becomes Table(RStar[t, e1, e2]) followed by the remaining
        // simplified children.
        RNode("Table", loop(RStar(tabtag::car::cdr))::list2.map(loop), src)
      }

      // default case when matching against RNode
      case RNode(tag, list, src) => RNode(tag, list.map(loop), src)

      // default case when matching against RStar
      case RStar(list) => RStar(list.map(loop))

      case _ => t
    }

    loop(t)
  }

  /**
   * Highest token line under the object, or 0 when it holds no token.
   */
  def max_line: Any => Int = minmax_maker(0, _ max _) _

  /**
   * Lowest token line under the object, or Integer.MAX_VALUE when it holds no token.
   */
  def min_line: Any => Int = minmax_maker(Integer.MAX_VALUE, _ min _) _

  /**
   * unit is both the fold seed and the result for null and Spacing nodes, so whitespace never
   * moves the bound.
   */
  private def minmax_maker(unit: Int, f: (Int,Int) => Int)(o: Any): Int = {

    def loop = minmax_maker(unit, f) _

    o match {
      case null => unit
      case x: Token => x.getLocation.line
      case x: GNode if (x.getName == "Spacing") => unit
      case x: Node => fromIter(x).foldLeft(unit)((x, y) => f(x, loop(y)))
      case x: Pair[_] => fromIter(x).foldLeft(unit)((x, y) => f(x, loop(y)))
      case _ => error("cannot minmax: " + o)
    }
  }

  /**
   * Helper function to get source code range for given object
   */
  def emit_src(p: Any): String = {

    // Token texts are appended in tree order; Formatting is walked like GNode and Pair, and any
    // other non-null object fails the match with a MatchError.
    val out = new StringBuffer(80)

    def loop(node: Any): Unit = {
      node match {
        case x: Token              => out.append(x.getTokenText)
        case f: Formatting         => fromIter(f).foreach(loop)
        case g: GNode              => fromIter(g).foreach(loop)
        case y: Pair[_]            => fromIter(y).foreach(loop)
        case null                  => ()
      }
    }
    loop(p)
    return out.toString
  }

  /**
   * Helper function to emit source code to java.io.Writer
   */
  def emit_src(w: java.io.Writer, p: Any): Unit = {

    // Same walk as the String version, writing each token straight to w without flushing or
    // closing it.
    def loop(node: Any): Unit = {
      node match {
        case x: Token              => w.write(x.getTokenText)
        case f: Formatting         => fromIter(f).foreach(loop)
        case g: GNode              => fromIter(g).foreach(loop)
        case y: Pair[_]            => fromIter(y).foreach(loop)
        case null                  => ()
      }
    }

    loop(p)
    return
  }

  /**
   * Helper function to emit error message
   */
  private def emit_err(err: RError) {
    val doc = toDoc(err) :: empty
    Console.err.println(doc)
  }

  // -------------------------------------------
  // helper functions for Zoon pretty-printing
  // -------------------------------------------

  private def toDoc(rs: List[RatsT]): List[Doc] = {
    rs match {
      // An empty child list yields one empty Doc, so sep and list always get an element.
      case Nil => empty :: Nil
      case body => body.map(t => toDoc(t))
    }
  }

  def toDoc(tree: RatsT): Doc = tree match {
    case RNode(s, Nil, _)           => parens(Doc.toDoc(s))
    case RNode(s, RNone :: Nil, _)  => parens(Doc.toDoc(s) :+: toDoc(RNone))
    // Id and Number join tag and children with :+:, other tags with :#:.
    case RNode("Id", list, _)       => hang(2, parens(Doc.toDoc("Id")   :+: sep(toDoc(list))))
    case RNode("Number", list, _)   => hang(2, parens(Doc.toDoc("Number") :+: sep(toDoc(list))))
    case RNode(s, list, _)          => hang(2, parens(Doc.toDoc(s)      :#: sep(toDoc(list))))
    case RStar(xs)                  => nest(1, list(toDoc(xs)))
    case RStr(str, _)               => string("\"" + str + "\"")
    case RNone                      => text("RNone")
    // Renders location, message and the node's source text separated by colons; unknown codes are
    // shown as they are.
    case RError(s, RNode(_, _, src)) =>

      val msg = s match {
        case "Error_000" => "expression in statement position"
        case "Error_010" => "ambiguous syntax (function call x new statement) near '('"
        case _ => s
      }

      Doc.toDoc(src.getLocation().toString) :: colon :+: Doc.toDoc(msg) :: colon :+: Doc.toDoc(emit_src(src)) :: empty
    case RError(s, _) => 
      Doc.toDoc(s) :: empty
    case _                          => 
      error("shouldn't be here: " + tree)
  }

  // gets the src Node for a RatsT object
  def get_src(x: RatsT) : Node = x match {
    // RError delegates to its wrapped node, so nested errors reach the innermost RNode; other
    // values raise an error.
    case RNode(_, _, src) => src
    case RError(_, n) => get_src(n)
    case _ => error("cannot get_src from: " + x)
  }

  def gen2RatsT: Any => RatsT = inner.gen2RatsT _

  object inner {

    def pair2List(p: Pair[_]): List[RatsT] = {

      def loop(x: Pair[_], acc: List[RatsT]): List[RatsT] = {
        // Elements are prepended and reversed once at the end, keeping source order while the
        // recursion stays in tail position.
        if (x.isEmpty) acc.reverse
        else loop(x.tail, gen2RatsT(x.head) :: acc)
      }

      loop(p, Nil)
    }

    // convert a generic Rats node to a typed RatsT one
    def gen2RatsT(x: Any): RatsT = {
      x match {
        // A missing child becomes RNone instead of being dropped, so children keep their
        // positions.
        case null => RNone
        case x: Formatting    => gen2RatsT(x.getNode)
        case y: Token         => RStr(y.getTokenText, y)
        case y: GNode         => 
          val name = y.getName
          if (name.startsWith("Error")) {
            // convert RNode("Error_Type", RNode(...)) => RError("Error_Type", RNode(...))
            RError(name, gen2RatsT(y.get(0))) 
          } else {
            // The GNode is kept as src so get_src, the line helpers and emit_src can reach it
            // later.
            RNode(y.getName, List.range(0, y.size).map(i => gen2RatsT(y.get(i))), y)
          }
        case y: Pair[_]       => RStar(pair2List(y))
        case _                => error("gen2RatsT -- cannot convert to RatsT: " + x)
      }
    }
  }

  /**
   * Helper function to convert java.lang.Iterable to Iterator
   */
  def fromIter(iterable: java.lang.Iterable[_]) =
    new Iterator[Any] {
      // Backed by one Java iterator, so the result can be traversed only once.
      val it = iterable.iterator
      def next: Any = it.next
      def hasNext: Boolean = it.hasNext
    }

}
