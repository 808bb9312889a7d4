/*
 * Walks a Lua syntax tree and warns about each identifier that is read but is neither in the local
 * scope list threaded through the walk nor in the mutable global set gEnv. check_AST seeds gEnv
 * with the pervasive names and starts with an empty scope. Each check overload takes the scope in
 * force and returns the scope for what follows, so check_stmts carries a statement's declarations
 * on to later statements. Global assignments and plain global function definitions add to gEnv as
 * they are met, so a global read textually before its first assignment is reported. Warnings go to
 * CHECK_WARNINGS as (format, arguments) pairs.
 */
package zoon.lua.ast
import scala.collection.mutable.{Set => MutSet}

import scala.annotation.tailrec

import zoon.lua.Const.{PervasiveUser50, PervasiveUser51, Pervasive50, Pervasive51}
import zoon.lua.CompilerState.{CHECK_WARNINGS, LUA_VERSION_50}
import zoon.lua.AstToLua.toLua

object Lint {
  /**
   * Names any chunk may use without declaring them: the 5.1 pervasives plus the 5.1 user set, or,
   * when LUA_VERSION_50 is set, the 5.1 pervasives plus the 5.0 pervasives and 5.0 user set.
   */
  val omnipresent = Pervasive51 :::
   {if (!LUA_VERSION_50) PervasiveUser51
    else Pervasive50 ::: PervasiveUser50}
  val SELF = Id("self")
  val WILD = Id("_")

  /**
   * The statement most recently entered by check(Stmt); report renders it back to Lua so the
   * warning shows where the undeclared name was met.
   */
  var warningContext: LuaAst = Block(Nil,None)
  /**
   * Globals known so far: reset by check_AST, then grown by assignments to undeclared identifiers
   * and by plain named functions.
   */
  var gEnv: MutSet[Id] = MutSet[Id]()

  def check(field: Field, env: List[Id]): List[Id] =
    field match {
      // A selection key is a field name, not a variable, so only the value is checked.
      case FieldSelection(k,v) => check(v, env)
      case FieldSubscript(k,v) => check_exprs(List(k,v),
                                                        env)
      case FieldArray(v) => check(v, env)
    }

  @tailrec
  def check(exp: Expr, 
            env: List[Id]): List[Id] =
    exp match {
      case Lambda(args,_,body) => check(body, chargs(args) ::: env)
      case Coercion(e) => check(e, env)
      case Unop(op,e) => check(e, env)
      case Binop(op,l,r) => check_exprs(List(l,r), env)
      case Table(body) => check_records(body, env)
      case Call(rator,rand) => check(rator,
                                 check_exprs(rand, env))
      case MCall(obj,meth,rand) =>
        check(obj,
                    check_exprs(rand, env))
      // Identifiers are the only place a warning can arise; the scope comes back unchanged either
      // way.
      case id@Id(_) => lookup_report(id, env)
      case Subscript(e, idx) => check_exprs(List(e, idx), env)
      case Selection(e, id) => check(e, env)
      case _ => env
    }

  def check(stm: Stmt,
            env: List[Id]): List[Id] = {
    warningContext = stm
    stm match {
      // Right-hand sides are checked before any target becomes known, so x = x with an unknown x
      // warns. Only bare identifiers not already local or global join gEnv, and the scope is
      // returned as is because assignment declares no local.
      case Assign(lhs,rhs) =>
        check_exprs(rhs, env)
        gEnv ++= lhs.filter(_.isInstanceOf[Id])
                  .filter((x:Expr) => ! lookup(x.asInstanceOf[Id], env))
		  .map (_.asInstanceOf[Id])
        env
      case CallStmt(call) => check(call, env)
      case Do(body) => check(body, env)
      case While(p, body) => check(body, check(p, env))
      case Repeat(body, p) => check(p, check(body, env))
      case Cond(clauses,els) =>
        els match {
          case None => check_clauses(clauses, env)
          case Some(x) => check(x, check_clauses(clauses, env))
        }
      case ForNum(i, f, t, s, body) =>
        s match {
          case None => check(body, i :: check_exprs(List(f,t), env))
          case Some(step) =>
            check(body, i :: check_exprs(List(f,t,step), env))
        }
     case ForGen(is, gens, body) =>
       check(body, is ::: check_exprs(gens, env))
     case NamedFunc(path, meth, args, dots, body) =>
       path match {
         // A plain function f defines f as a global unless f is already in scope; the method form
         // a:m gets self as an implicit first parameter.
         case id@Id(_) if meth.isEmpty =>
            gEnv ++= (if (lookup(id, env)) Nil
                     else List(id))
            check (body, chargs(args) ::: env)
         case _ => meth match {
           case Some(i) =>
             check(body, chargs(SELF::args) ::: env)
           case None =>
             check(body, chargs(args) ::: env)
         }
       }
     // The name is prepended before the body is checked so the function can call itself, and the
     // returned scope carries it on to later statements.
     case LocalFunc(id, args, dots, body) =>
        check(body, id::chargs(args) ::: env)
     case LocalDecls(names, vals) =>
        vals match {
          case None => chargs(names) ::: env
          // Initialisers are checked in the outer scope, so in local x = x the right-hand x must
          // already be declared.
          case Some(s) =>
	    chargs(names) ::: check_exprs(s, env)
        }
    }
  }

  def check_records(recs: List[Field],
                    env: List[Id]): List[Id] =
    (env /: recs)
      { case(env,r) => check(r,env) }

  def check_clauses(clauses: List[(Expr,Block)], env: List[Id]): List[Id] =
    (env /: clauses) { case(env, (e,b)) =>
                      check(b, check(e, env)) }

  def check_stmts(stmts: List[Stmt],
                  env: List[Id]): List[Id] =
    (env /: stmts)
      { case(env,st) => check(st,env) }

  def check_exprs(exprs: List[Expr],
                  env: List[Id]) : List[Id] =
    (env /: exprs)
      { case(env,exp) => check(exp,env)}

  def check(in: LastStmt, env: List[Id]): List[Id] =
    in match {
      case Return(exprs) => check_exprs(exprs, env)
      case Break => env
    }

  def check(block: Block, env: List[Id]): List[Id] =
    block match {
      case Block(b,l) =>
        l match {
          case None =>
            check_stmts(b,env)
          case Some(laststmt) =>
            check(laststmt,
                        check_stmts(b, env))
        }
        // Returning the incoming env discards whatever the block declared, so its locals never
        // reach statements after it.
        env
    }

  /**
   * Warns when a parameter list repeats a name other than _, quoting every name: (a, b, a) warns
   * with a, b, a, while (_, _) does not. The list comes back reversed, ready to prepend to the
   * scope.
   */
  def chargs(ids: List[Id]): List[Id] = {
    val ids1 = ids.filter (_ != WILD)
    if (ids1.length != ids1.toSet.size)
    {
      val vars =
        ids.map { case Id(x) => x }.mkString(", ")
      CHECK_WARNINGS +=
        (("""arguments list non-linear: %s""",
          List(vars)))
    }
    ids.reverse
  }

  def lookup_report(id: Id, env: List[Id]): List[Id] = {
    if (! lookup(id, env))
      report(id)
    env
  }

  def lookup(id: Id, env: List[Id]): Boolean = { 
    env.contains(id) || gEnv.contains(id) }

  /**
   * The format's two %s slots take the identifier and the Lua source of warningContext.
   */
  def report(x: Id) = {
    CHECK_WARNINGS +=
      (("""variable '%s' undeclared in:
%s
""",
       (x.id :: (toLua(warningContext).toString :: Nil))))
  }

  def check_AST(chunk: Block) = {
    gEnv = MutSet[Id]() ++ omnipresent.map (Id(_))
    check(chunk, Nil)
  }
}
