package zoon.lua
package hyper

import ast._
import Match._
import AstHyper.Compile
import CompilerState.ERRORS
import RatsTree.get_src

import xtc.tree.{Formatting, GNode, Node}

/**
 * Turns the simplified Rats tree into the Lua AST. Each HyperLua form is lowered through
 * AstHyper.Compile as soon as it is built, so the blocks that the pattern compiler substitutes
 * into hold plain Lua only. An error node, or a form that is not implemented, becomes an ERRORS
 * entry (tag, args, source node) and an error node in the AST.
 */
object ToAstHyper {

  val binops = Map("OR" -> Or, "AND" -> And, "EQ" -> Eq, "NEQ" -> Ne, "LE" -> Le, "GE" -> Ge,
                   "LT" -> Lt, "GT" -> Gt, "CCAT" -> Ccat, "ADD" -> Add, "SUB" -> Sub,
                   "MUL" -> Mul, "DIV" -> Div, "MOD" -> Mod, "POW" -> Pow)
  val unops = Map("UMINUS" -> Uminus, "LENGTH" -> Len, "NOT" -> Not)
  // the operators of compound assignment, by their token
  val compops = Map("^" -> Pow, ".." -> Ccat, "+" -> Add, "-" -> Sub, "*" -> Mul, "/" -> Div,
                    "%" -> Mod, "or" -> Or, "and" -> And)

  val luaBinops = List("+", "-", "*", "/", "%", "^", "==", "~=", "<=", ">=", "<", ">")
  val luaOps = "#" :: luaBinops
  // the characters that start a prefix operator
  val prefixStart = "#?@\\"
  val charNames = Map('!' -> "bang", '#' -> "hash", '$' -> "dollar", '%' -> "percent",
                      '&' -> "amp", '*' -> "star", '+' -> "plus", '-' -> "minus", '/' -> "slash",
                      ':' -> "colon", '<' -> "less", '=' -> "equal", '>' -> "greater",
                      '?' -> "question", '@' -> "at", '\\' -> "backslash", '^' -> "caret",
                      '~' -> "tilde")

  def report(tag: String, args: List[Any], t: RatsT) { ERRORS += ((tag, args, get_src(t))) }

  def notImplemented(what: String, t: RatsT) { report("Error_999", List(what), t) }

  // reports an error node, or a form that is not implemented, and gives its tag
  def failed(t: RatsT): String = t match {
    case RError(tag, n) =>
      report(tag, Nil, n)
      tag
    case RNode(tag, _, _) =>
      notImplemented(tag, t)
      "Error_999"
  }

  def toBlock(t: RatsT): Block = t match {
    case RNode("block", RStar(stmts) :: last :: Nil, _) =>
      Block(stmts.map(toStmt), opt(last)(toLast))
    case _ => sys.error("toBlock: " + t)
  }

  def opt[T](t: RatsT)(f: RatsT => T): Option[T] = if (t == RNone) None else Some(f(t))

  def toLast(t: RatsT): LastStmt = t match {
    case RNode("Return", e :: Nil, _) => Return(args(e))
    case RNode("Break", _, _) => Break
    case _ => sys.error("toLast: " + t)
  }

  def toStmt(t: RatsT): Stmt = t match {
    case RNode("Do", b :: Nil, _) => Do(toBlock(b))
    case RNode("Assign", vs :: es :: Nil, _) => Assign(exprs(vs), exprs(es))
    case RNode("CompAssign", vs :: RStr(op, _) :: e :: Nil, _) =>
      val (vars, rhs) = (exprs(vs), expr(e))
      Assign(vars, vars.map(compound(op, _, rhs)))
    case RNode("LocalCompAssign", is :: RStr(op, _) :: e :: Nil, _) =>
      val (names, rhs) = (ids(is), expr(e))
      LocalDecls(names, Some(names.map(compound(op, _, rhs))))
    case RNode("While", p :: b :: Nil, _) => While(expr(p), toBlock(b))
    case RNode("Repeat", b :: p :: Nil, _) => Repeat(toBlock(b), expr(p))
    case RNode("Cond", RStar(cs) :: els :: Nil, _) =>
      Cond(cs.map { case RNode(_, e :: b :: Nil, _) => (expr(e), toBlock(b)) }, opt(els)(toBlock))
    case RNode("ForNum", i :: f :: l :: s :: b :: Nil, _) =>
      ForNum(id(i), expr(f), expr(l), opt(s)(expr), toBlock(b))
    case RNode("ForGen", is :: es :: b :: Nil, _) => ForGen(ids(is), exprs(es), toBlock(b))
    case RNode("NamedFunc", RNode("FunctionName", n :: m :: Nil, _) :: fs :: b :: Nil, _) =>
      val (as, dots) = formals(fs)
      NamedFunc(expr(n), opt(m)(id), as, dots, toBlock(b))
    case RNode("LocalFunc", i :: fs :: b :: Nil, _) =>
      val (as, dots) = formals(fs)
      LocalFunc(id(i), as, dots, toBlock(b))
    case RNode("LocalDecls", is :: es :: Nil, _) => LocalDecls(ids(is), opt(es)(exprs))
    case RNode("CallStmt", c :: Nil, _) => CallStmt(expr(c))
    case RNode("Cases", RNode("PatObj", o :: Nil, _) :: pm :: Nil, src) =>
      Compile(Cases(args(o), clauses(pm)._1, src))
    case RNode("FunPM", RNode("FunctionName", n :: m :: Nil, _) :: pm :: Nil, src) =>
      val (cs, dots) = clauses(pm)
      Compile(FunPM(expr(n), opt(m)(id), cs, dots, src))
    case RNode("LocalFunPM", i :: pm :: Nil, src) =>
      val (cs, dots) = clauses(pm)
      Compile(LocalFunPM(id(i), cs, dots, src))
    case _ => StmtError(failed(t))
  }

  // x op= e gives x = x op e; an operand that is itself a binary operation keeps its grouping
  def compound(op: String, x: Expr, e: Expr): Expr =
    Binop(compops(op), x, e match { case Binop(_, _, _) => Coercion(e) case _ => e })

  def exprs(t: RatsT): List[Expr] = t match {
    case RNode(_, RStar(xs) :: Nil, _) => xs.map(expr)
  }

  def ids(t: RatsT): List[Id] = t match {
    case RNode(_, RStar(xs) :: Nil, _) => xs.map(id)
  }

  // an expression list, a table, a string, the operand of '$', or nothing
  def args(t: RatsT): List[Expr] = t match {
    case RNone => Nil
    case RNode("ExpressionList", _, _) => exprs(t)
    case _ => List(expr(t))
  }

  def formals(t: RatsT): (List[Id], Boolean) = t match {
    case RNode("Formals", is :: dots :: Nil, _) => (opt(is)(ids).getOrElse(Nil), dots != RNone)
  }

  def id(t: RatsT): Id = t match {
    case RNode("Id", RStr(name, _) :: Nil, _) => Id(name)
    case RNode("Id", (op @ RNode("OP_CHARS", _, _)) :: Nil, _) =>
      opId(op, prefixStart contains opText(op).head)
    case _ => sys.error("id: " + t)
  }

  def opText(op: RatsT): String = op match {
    case RNode("OP_CHARS", RStar(cs) :: Nil, _) => cs.map { case RStr(c, _) => c }.mkString
  }

  /**
   * The Lua name of a user operator, made from its characters, as Const names
   * _op_colon_colon and _prefix_hash_tilde.
   */
  def opId(op: RatsT, prefix: Boolean): Id = {
    val s = opText(op)
    if (s contains "--") report("Error_016", Nil, op)
    else if (luaOps contains s) report("Error_012", Nil, op)
    else if (luaBinops.exists(b => s.startsWith(b) && s.drop(b.length).forall("-#" contains _)))
      report("Error_014", Nil, op)
    Id((if (prefix) "_prefix_" else "_op_") + s.map(charNames).mkString("_"))
  }

  def expr(t: RatsT): Expr = t match {
    case RNode("Number", RStr(n, _) :: Nil, _) => Num(n)
    case RNode("String", RStr(s, _) :: Nil, _) => Str(s)
    case RNode("NIL", _, _) => LNil
    case RNode("TRUE", _, _) => LTrue
    case RNode("FALSE", _, _) => LFalse
    case RNode("DOTS", _, _) => Dots
    case RNode("Id", _, _) => id(t)
    case RNode("Subscript", e :: i :: Nil, _) => Subscript(expr(e), expr(i))
    case RNode("Selection", e :: i :: Nil, _) => Selection(expr(e), id(i))
    case RNode("Call", f :: a :: Nil, _) => Call(expr(f), args(a))
    case RNode("MCall", o :: m :: a :: Nil, _) => MCall(expr(o), id(m), args(a))
    case RNode("Parenthesized", e :: Nil, _) => Coercion(expr(e))
    case RNode("Table", RStar(tag :: fs) :: Nil, _) => Table(tagField(tag) ::: fs.map(field))
    case RNode("EmptyTable", tag :: Nil, _) => Table(tagField(tag))
    case RNode("Lambda", fs :: b :: Nil, _) =>
      val (as, dots) = formals(fs)
      Lambda(as, dots, toBlock(b))
    case RNode(op, l :: r :: Nil, _) if binops contains op => Binop(binops(op), expr(l), expr(r))
    case RNode(op, e :: Nil, _) if unops contains op => Unop(unops(op), expr(e))
    case RNode("NAME_INFIX", l :: RStr(f, _) :: r :: Nil, _) => Compile(Infix(expr(l), Id(f), expr(r)))
    case RNode(tag, l :: RNode(_, op :: Nil, _) :: r :: Nil, _) if tag startsWith "Infix_" =>
      Compile(Infix(expr(l), opId(op, false), expr(r)))
    case RNode("Prefix", RNode(_, op :: Nil, _) :: e :: Nil, _) => Compile(Prefix(opId(op, true), expr(e)))
    case RNode("ShortLambda", fs :: body :: Nil, _) =>
      val curried = fs match {
        case RStar(xs) => xs.map(formals)
        case _ => Nil
      }
      Compile(ShortLambda(curried, Block(Nil, Some(Return(args(body))))))
    case RNode("LambdaPM", pm :: Nil, src) =>
      val (cs, dots) = clauses(pm)
      Compile(LambdaPM(cs, dots, src))
    case RNode("ConsList", es :: Nil, _) => Compile(ConsList(exprs(es)))
    case RNode("NullList", _, _) => Compile(ConsList(Nil))
    case _ => ExprError(failed(t))
  }

  def field(t: RatsT): Field = t match {
    case RNode("FieldArray", v :: Nil, _) => FieldArray(expr(v))
    case RNode("FieldSelection", k :: v :: Nil, _) => FieldSelection(id(k), expr(v))
    case RNode("FieldSubscript", k :: v :: Nil, _) => FieldSubscript(expr(k), expr(v))
  }

  // `Point{...} gives the field tag = 'Point'
  def tagName(tag: RatsT): String = tag match {
    case RNode("TableTag", RNode("UpperId", RStr(name, _) :: Nil, _) :: Nil, _) => "'" + name + "'"
  }

  def tagField(tag: RatsT): List[Field] =
    opt(tag)(t => FieldSelection(Const.K_TypTagKey, Str(tagName(t)))).toList

  // ----------------------------------------------------------------------------------------
  // pattern matching
  // ----------------------------------------------------------------------------------------

  /**
   * The clauses of a PatMatch, one for each alternative top pattern, and whether any of them
   * takes varargs. The alternatives of one clause share its right hand side, and so must bind
   * the same variables.
   */
  def clauses(pm: RatsT): (List[Clause], Boolean) = pm match {
    case RNode("PatMatch", RStar(pcs) :: Nil, _) =>
      val cs = pcs.flatMap {
        case RNode("PatClause", RStar(gps) :: body :: Nil, src) =>
          val rhs = body match {
            case RNode("block", _, _) => toBlock(body)
            case _ => Block(Nil, Some(Return(args(body))))
          }
          val alts = gps.flatMap { gp =>
            val (ps, grd, dots) = guarded(gp)
            ps.map(p => (Clause(p, grd, rhs, src), dots))
          }
          if (alts.length > 1) checkForTheSameBindings(alts.map(_._1.pat), src)
          alts
      }
      (cs.map(_._1), cs.exists(_._2))
  }

  /**
   * The alternative top patterns of a GuardedPattern, its guard, and whether it takes varargs.
   * "p, q, ..." and "(p, q, ...)" are a top tuple; a sole {p, q} or {p, q, ...} is one too.
   */
  def guarded(gp: RatsT): (List[Pat], Option[Expr], Boolean) = gp match {
    case RNode("GuardedPattern", ps :: grd :: Nil, src) =>
      val dots = hasDots(src.get(2), grd)
      val (alts, tupleDots) = ps match {
        case RStar(p :: Nil) => top(p)
        case RStar(xs) => (List(ConPat(LTop(xs.length), xs.map(pat(_, RNone)))), false)
      }
      (alts, opt(grd)(expr), dots || tupleDots)
    case RNode("GuardedPattern", RNone :: RNone :: grd :: Nil, src) =>
      (List(ConPat(LTop(0), Nil)), opt(grd)(expr), hasDots(src.get(1), grd))
  }

  // whether the formatting around the patterns holds a '...' that is not the guard itself
  def hasDots(x: Any, grd: RatsT): Boolean = x match {
    case g: GNode => g.getName == "DOTS" && (grd == RNone || (g ne get_src(grd)))
    case f: Formatting => (0 until f.size).exists(i => hasDots(f.get(i), grd))
    case _ => false
  }

  def top(p: RatsT): (List[Pat], Boolean) = p match {
    case RNode("OrPat", l :: r :: Nil, _) =>
      val (ls, ld) = top(l)
      val (rs, rd) = top(r)
      (ls ::: rs, ld || rd)
    case RNode("TUPpat", RNone :: elts, _) => (List(tuple(elts.flatMap(elements), Nil)), false)
    case RNode("VECpat", RNone :: x :: Nil, _) => (List(tuple(Nil, elements(x))), true)
    case RNode("VECpat", RNone :: h :: x :: Nil, _) => (List(tuple(elements(h), elements(x))), true)
    case _ => (List(ConPat(LTop(1), List(pat(p, RNone)))), false)
  }

  def tuple(head: List[RatsT], tail: List[RatsT]): Pat = {
    (head ::: tail).filter(isRecord).foreach(r => notImplemented("a named field in the top tuple", r))
    tail.filterNot(isRecord).foreach(x => notImplemented("a pattern after '...' in the top tuple", x))
    val args = head.filterNot(isRecord)
    ConPat(LTop(args.length), args.map(pat(_, RNone)))
  }

  def elements(t: RatsT): List[RatsT] = t match {
    case RNode(_, RStar(xs) :: Nil, _) => xs
    case RNone => Nil
  }

  def isRecord(t: RatsT) = t match {
    case RNode("RECpat", _, _) => true
    case _ => false
  }

  /**
   * A table pattern: its type, then the count of its positional elements (exactly that many when
   * fixed, else at least), then its parts in source order: the tag, the head elements from the
   * front, the tail elements from the back and the named fields.
   */
  def table(t: RatsT, tag: RatsT, head: List[RatsT], tail: List[RatsT], fixed: Boolean): Pat = {
    // i counts the positional elements before t
    def parts(xs: List[RatsT], pos: Int => Con, i: Int): List[Pat] = xs match {
      case Nil => Nil
      case RNode("RECpat", k :: p :: Nil, _) :: rest =>
        ConPat(LHsh(id(k)), List(pat(p, t))) :: parts(rest, pos, i)
      case x :: rest => ConPat(pos(i + 1), List(pat(x, t))) :: parts(rest, pos, i + 1)
    }
    val tailCount = tail.filterNot(isRecord).length
    val heads = parts(head, LIdx, 0)
    val tails = parts(tail, i => LNegIdx(tailCount + 1 - i), 0)
    val tagged = opt(tag)(t => ConPat(LHsh(Const.K_TypTagKey), List(ConPat(LStr(tagName(t)), Nil)))).toList
    val ari = head.filterNot(isRecord).length + tailCount
    ConPat(LTableType, List(ConPat(LTab(ari, fixed), tagged ::: heads ::: tails)))
  }

  // inTable: the table pattern that this pattern is a part of, where nil is not allowed, or RNone
  def pat(t: RatsT, inTable: RatsT): Pat = t match {
    case RNode("OrPat", _, _) =>
      def alts(p: RatsT): List[RatsT] = p match {
        case RNode("OrPat", l :: r :: Nil, _) => alts(l) ::: alts(r)
        case _ => List(p)
      }
      OrPat(alts(t).map(pat(_, inTable)))
    case RNode("AsPat", i :: p :: Nil, _) => AsPat(id(i).id, pat(p, inTable))
    case RNode("ConsPat", h :: tl :: Nil, _) =>
      ConPat(LTableType, List(ConPat(LTab(2, false),
        List(ConPat(LIdx(1), List(pat(h, t))), ConPat(LIdx(2), List(pat(tl, t)))))))
    case RNode("NULLpat", _, _) => ConPat(LNull, Nil)
    case RNode("TUPpat", tag :: elts, _) => table(t, tag, elts.flatMap(elements), Nil, true)
    case RNode("VECpat", tag :: x :: Nil, _) => table(t, tag, Nil, elements(x), false)
    case RNode("VECpat", tag :: h :: x :: Nil, _) => table(t, tag, elements(h), elements(x), false)
    case RNode("TYPEpat", v :: typ :: Nil, _) =>
      val con = typ match {
        case RNode("String", RStr(s, _) :: Nil, _) => LType(s.substring(1, s.length - 1))
        case RNode("LowerId", RStr(s, _) :: Nil, _) => LType(s)
        case RNode("UpperId", RStr(s, _) :: Nil, _) => LIsType(Id(s))
      }
      TypePat(con, v match {
        case RNode("LowerId", RStr(x, _) :: Nil, _) => VarPat(x)
        case _ => WildPat
      })
    case RNode("VARpat", RNode(_, RStr(x, _) :: Nil, _) :: Nil, _) => VarPat(x)
    case RNode("WILDpat", _, _) => WildPat
    case RNode("CONSTANTpat", RNode(_, RStr(x, _) :: Nil, _) :: Nil, _) => ConPat(LConst(x), Nil)
    case RNode("NILpat", _, _) if inTable != RNone =>
      report("Error_027", Nil, inTable)
      ConPat(LError(ExprError("Error_027")), Nil)
    case RNode("NILpat", _, _) => ConPat(Lnil, Nil)
    case RNode("TRUEpat", _, _) => ConPat(Ltrue, Nil)
    case RNode("FALSEpat", _, _) => ConPat(Lfalse, Nil)
    case RNode("Number", RStr(n, _) :: Nil, _) => ConPat(LNum(n), Nil)
    case RNode("NegNUMpat", RNode(_, RStr(n, _) :: Nil, _) :: Nil, _) => ConPat(LNegNum(n), Nil)
    case RNode("String", RStr(s, _) :: Nil, _) => ConPat(LStr(s), Nil)
    case _ => ConPat(LError(ExprError(failed(t))), Nil)
  }

  /**
   * The alternatives of an or-pattern must bind the same variables.
   */
  def checkForTheSameBindings(pats: List[Pat], src: Node) {
    if (pats.map(pmBindings(_).toSet).distinct.length > 1)
      ERRORS += (("Error_025", Nil, src))
  }
}
