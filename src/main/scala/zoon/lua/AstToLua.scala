/*
 * Renders the Lua syntax tree as a pretty-printer Doc. toLua matches each node, builds its Doc
 * from the layout combinators and recurses on the children, while ifelse, formals, hlist, air_list
 * and enclose_br shape the forms that recur. When LUA_VERSION_50 is set, several nodes are first
 * rewritten into other nodes, such as calls to insert, unpack, gcinfo or the K_ operator helpers,
 * and those are printed again through toLua, so each rewrite must produce a node its own case no
 * longer matches. Any node with no case raises an error.
 */
package zoon.lua
import zoon.lua.hyper._
import zoon.util.zpprint._
import zoon.lua.Const._

object AstToLua {
  import ast._
  import Doc._
  import zoon.lua.CompilerState.{
    LUA_VERSION_50,
    LUA_MODULE_NAME,
    SOURCE_PRINTING_INDENT
  }
  import AstHyper.ConsPair

  def toLua(xs: List[LuaAst]): List[Doc] =
    if (xs == Nil) Nil else xs.map(x => toLua(x))

  def toLua(tree: LuaAst): Doc =
    tree match {
      // Statements are joined with semicolons, and the optional return statement follows after one
      // more semicolon; a block with no statements prints only its return, or nothing at all.
      case Block(stmts, ret) =>
        val last = ret match {
          case None => empty
          case Some(x) => toLua(x)
        }
        if (stmts == Nil) last
        else
          sep(punctuate(semi, toLua(stmts))) ::
          (semi :%: last)

      case Return(exprs)  => "return" :: air_list(toLua(exprs))
      case Break          => "break"
      // In Lua 5.0 mode, a single assignment of the form t[#t + 1] = v, with both t operands
      // structurally equal, becomes insert(t, v).
      case Assign(Subscript(a, Binop(Add, Unop(Len,b), Num("1")))::Nil,exprs) if LUA_VERSION_50 && a == b =>
          toLua(Call(Id("insert"), a :: exprs))
      // Targets are comma-joined, then "=" is followed by the values in air_list form.
      case Assign(vars, exprs) => hlist(toLua(vars)) :+: (assign :: air_list(toLua(exprs)))
      case CallStmt(call)      => toLua(call)
      case Do(body)            => enclose_br("do", toLua(body), "end")

      case While(p, body) =>
        enclose_br("while" :+: (toLua(p) :+: "do"), toLua(body), "end")

      case Repeat(body, p) =>
        enclose_br("repeat", toLua(body), "until" :+: toLua(p))

      case Cond(clauses, els) => ifelse(clauses, els)

      case ForNum(i, f, t, s, body) =>
        def helper(s: Option[Expr]) =
          s match {
            case None => empty
            case Some(x) => comma :: toLua(x)
          }

        enclose_br("for" :+: ((toLua(i) :: assign :: toLua(f) :: comma
          :: toLua(t) :: helper(s)) :+: "do"),
        toLua(body), "end")

      case ForGen(names, exprs, body)      =>
        enclose_br("for" :+: (hlist(toLua(names)) :+: ("in" :+: (hlist(toLua(exprs)) :+: "do"))), 
            toLua(body), "end")
      case NamedFunc(name, mname, args, dots, body) =>
        def helper(s: Option[LuaAst]) =
          s match {
            case None => empty
            case Some(x) => colon :: toLua(x)
          }
        enclose_br("function" :+: (toLua(name) :: helper(mname) :: formals(toLua(args), dots)),
            toLua(body), "end")
      case LocalFunc(name, args, dots, body)           =>
        enclose_br("local function" :+: (toLua(name) :: formals(toLua(args), dots)),
            toLua(body), "end")
      case LocalDecls(names, vals)         =>
        val exprs = vals match {
          case None => empty
          case Some(x) => assign :: air_list(toLua(x))
        }
        "local" :+: (hlist(toLua(names)) :+: exprs)

      // Error nodes print their kind text where the code would otherwise go.
      case e @ ExprError(kind)          => text(kind)
      case e @ StmtError(kind)          => text(kind)

      case LNil                            => text("nil")
      case LFalse                          => text("false")
      case LTrue                           => text("true")
      // In Lua 5.0 mode, "..." used as an expression is printed as unpack(arg).
      case Dots                            =>
        if (LUA_VERSION_50)
          toLua(Call(Id("unpack"), Id("arg") :: Nil))
        else
          text("...")
      case Num(n)                       =>
        if (LUA_VERSION_50)
          text(lua50_convertNumber(n))
        else
          text(n)
      // A Str already carries its quote characters (the module rewrite builds one as 'name'), so
      // it is printed verbatim.
      case Str(s)                       => s
      case Lambda(args, dots, body)     => enclose_br("function" :: formals(toLua(args), dots),
          toLua(body), "end")
      case Table(body)                  =>
        def helper(field: Field) =
          field match {
            case e @ FieldSubscript(k, v) => brackets(toLua(k)) :: assign :: toLua(v)
            case FieldSelection(k, v)     => toLua(k) :: assign :: toLua(v)
            case FieldArray(v)            => toLua(v)
          }
        semiBraces(body.map(helper))
      case Coercion(exp)                  => parens(toLua(exp))
      case Unop(op, e)                   =>
        op match {
          // A space is kept between two minus signs because Lua reads "--" as the start of a
          // comment; - -x stays as it is, while -x stays tight.
          case Uminus => e match {
            case Unop(Uminus, _) => "-" :+: toLua(e)
            case _ => "-" :: toLua(e)
          }
          case Not           => "not" :+: toLua(e)
          case Len           =>
            if (LUA_VERSION_50)
              toLua(Call(Id(K_hash_op), e :: Nil))
            else
              "#" :: toLua(e)
        }
      case Binop(Add, l, r)                   => toLua(l) :: "+" :: toLua(r)
      // The same "--" guard applies for subtraction of a negated operand: a - -b.
      case Binop(Sub, l, x @ Unop(Uminus, r)) => toLua(l) :: "-" :+: toLua(x)
      case Binop(Sub, l, r)                   => toLua(l) :: "-" :: toLua(r)
      case Binop(Mul, l, r)                   => toLua(l) :: "*" :: toLua(r)
      case Binop(Div, l, r)                   => toLua(l) :: "/" :: toLua(r)
      case Binop(Pow, l, r)                   => toLua(l) :: "^" :: toLua(r)
      case Binop(Mod, l, r)                   =>
        if (LUA_VERSION_50)
          toLua(Call(Id(K_mod_op), l :: r :: Nil))
        else
          toLua(l) :: "%" :: toLua(r)
      // With a string literal on the left, ".." can touch it. Any other left operand gets a space
      // first, because a number written directly before ".." would be read as part of a numeric
      // literal.
      case Binop(Ccat, l: Str, r)             => toLua(l) :: ".." :: toLua(r)
      case Binop(Ccat, l, r)                  => toLua(l) :+: (".." :: toLua(r))
      case Binop(Lt, l, r)                    => toLua(l) :: "<" :: toLua(r)
      case Binop(Le, l, r)                    => toLua(l) :+: ("<=" :+: toLua(r))
      case Binop(Gt, l, r)                    => toLua(l) :: ">" :: toLua(r)
      case Binop(Ge, l, r)                    => toLua(l) :+: (">=" :+: toLua(r))
      case Binop(Eq, l, r)                    => toLua(l) :+: ("==" :+: toLua(r))
      case Binop(Ne, l, r)                    => toLua(l) :+: ("~=" :+: toLua(r))
      case Binop(And, l, r)                   => toLua(l) :+: ("and" :|: toLua(r))
      case Binop(Or, l, r)                    => toLua(l) :+: ("or" :|: toLua(r))
      // This case must stay ahead of the next one, since in 5.0 mode it sends every arity to
      // K_str_len_op. Otherwise only the one-argument form becomes the Len unary operator.
      case Call(Id("_prefix_hash_tilde"), args) if LUA_VERSION_50 =>
        toLua(Call(Id(K_str_len_op), args))
      case Call(Id("_prefix_hash_tilde"), e :: Nil) =>
        toLua(Unop(Len, e))
      // The cons operator call is rebuilt as a ConsPair node and printed through that node's case.
      case Call(Id("_op_colon_colon"), e1 :: e2 :: Nil) =>
        toLua(ConsPair(e1,e2))
      // In 5.0 mode, module(...) has its leading Dots replaced by the quoted LUA_MODULE_NAME, and
      // the rest of the arguments are kept.
      case c @ Call(Id("module"), (o @ Dots) :: rest) if LUA_VERSION_50 =>
        toLua(Call(c.rator, Str(s"'$LUA_MODULE_NAME'") :: rest))
      // The substring tests run in order, so "collect" wins over "count". The collect form becomes
      // collectgarbage(0) and drops any further arguments; the count form becomes gcinfo().
      case c @ Call(Id("collectgarbage"), (o @ Str(s)) :: rest)
            if LUA_VERSION_50 && s.contains("collect")=>
        toLua(Call(c.rator, Num("0") :: Nil))
      case c @ Call(Id("collectgarbage"), (o @ Str(s)) :: rest)
            if LUA_VERSION_50 && s.contains("count")=>
        toLua(Call(Id("gcinfo"), Nil))
      // A call whose only argument is a table or string literal uses Lua's paren-free call form,
      // as in f{...} or f"s"; all other calls get a parenthesized argument tuple.
      case Call(rator, args) =>
        def helper(): Doc = {
          args match {
            case (a @ Table(_)) :: Nil => toLua(a) :: empty
            case (a @ Str(_)) :: Nil => toLua(a) :: empty
            case _ => tupled(toLua(args))
          }
        }
        toLua(rator) :: helper()
      // Method calls follow the same argument rule, printed as obj:meth(args).
      case MCall(obj, meth, args)             =>
        def helper(): Doc = {
          args match {
            case (a @ Table(_)) :: Nil => toLua(a) :: empty
            case (a @ Str(_)) :: Nil => toLua(a) :: empty
            case _ => tupled(toLua(args))
          }
        }
        toLua(obj) :: colon :: toLua(meth) :: helper()
      case Id(id: String)               => toDoc(id)
      case Subscript(e, idx)            => toLua(e) :: brackets(toLua(idx))
      case Selection(e, id)             => toLua(e) :: dot :: toLua(id)

      // Reached by any node not matched above, for example an Assign whose shape fell through no
      // case.
      case _                            => sys.error(s"toLua cannot pprint: $tree")
    }

  /**
   * The first clause opens with "if" and each later one with "elseif". The optional else block
   * follows, then a single "end"; an empty clause list is an error. Example: two clauses and no
   * else give if a then … elseif b then … end.
   */
  def ifelse(cs: List[(Expr, Block)], ob: Option[Block]): Doc = {
    def elseDoc(b: Option[Block]): Doc =
    b match {
      case None => text("end")
      case Some(block) => {
        val doc = "else" :%: toLua(block)
        znest(group(doc)) :%: toDoc("end")
      }
    }
    def mkclause(hd: Doc, clause : (Expr, Block)): Doc = {
      val (exp, block) = clause
      // Each clause is closed with an empty right side, so "end" is emitted only once, by elseDoc.
      enclose_br(hd :+: group(align(toLua(exp)) :#: "then"),
        toLua(block), empty)
    }
    cs match {
      case Nil => sys.error("elseif -- empty list of clauses")
      case c :: Nil => sep(mkclause(toDoc("if"), c) ::
          elseDoc(ob) :: Nil)
      case c :: cs =>
        sep(mkclause(toDoc("if"), c) ::
          (cs.map(cl => mkclause(toDoc("elseif"), cl)) ::: elseDoc(ob) :: Nil))
    }
  }

  /**
   * The empty Doc stands in for a missing "..."; it is filtered out, so with no dots the tuple
   * holds just the arguments. Names a and b with dots give the tuple a, b, ….
   */
  def formals(args: List[Doc], odots: Boolean): Doc = {
    val dots = if (odots) text("...") else empty
    tupled((args ::: List(dots)).filter(d => d != empty))
  }

  def hlist(xs: List[Doc]): Doc = hcat(punctuate(comma, xs))

  /**
   * Prints a leading space and then comma-separated items; with no items nothing is printed, so a
   * bare "return" gets no trailing space.
   */
  def air_list(ds: List[Doc]): Doc = {
    if (ds == Nil) empty else encloseSep(space, empty, comma, ds)
  }

  /**
   * With an empty body, the opener and closer sit together. Otherwise the body starts on a new
   * line nested by SOURCE_PRINTING_INDENT, and the whole is grouped so the layout can flatten it
   * when it fits.
   */
  def enclose_br(l: Doc, body: Doc, r: Doc): Doc = {
    if (body == empty) l :|: r
    else
      group(l :: znest(line :: body) :%: r)
  }

  /**
   * Like enclose_br, but the result is aligned at the opener's column and only the body and closer
   * are grouped.
   */
  def enclose_br_DEPRECATED(l: Doc, x: Doc, r: Doc): Doc = {
    if (x == empty) l :|: r
    else align(l :: group(znest(line :: x) :%: r))
  }
  def znest: Doc => Doc =
    (doc) => nest(SOURCE_PRINTING_INDENT, doc)

  // For Lua 5.0, integer literals (the hex form included) are printed in decimal; leading
  // zeros are dropped, so 010 stays 10; anything Integer.decode rejects is kept as it is.
  def lua50_convertNumber(s: String): String = {
    // The regex strips leading zeros only when a digit follows, so "0" and "0x1F" keep their zero;
    // "0x1F" then decodes to 31. Decimals such as "1.5" and values outside the Int range fail to
    // decode and are returned unchanged.
    try {
      java.lang.Integer.decode(s.replaceFirst("^0+(?=\\d)", "")).toString()
    } catch {
      case _ : Throwable => s
    }
  }
}
