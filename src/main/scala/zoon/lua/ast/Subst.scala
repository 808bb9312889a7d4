/*
 * Replaces identifiers in a Lua syntax tree with expressions from a map, leaving a name alone
 * wherever a binder shadows it. Every subst overload returns its input untouched when the map is
 * empty, which also ends descent once every mapped name is shadowed. Lambdas, loops and function
 * definitions drop their bound names before substituting in their bodies. A block threads the map
 * through its statements with subst_lst, so a local declaration or local function hides its name
 * only from the statements after it and from the block's final statement.
 */
package zoon.lua.ast;
import scala.collection.immutable.Map;

import scala.annotation.tailrec

import zoon.lua.Const
import zoon.util.FreshNameCreator

object Subst {

  type SubstType = Map[Id, Expr]

  /**
   * Both uname and fresh draw names from this one generator; uname uses Const.K_uname_prefix as
   * its prefix.
   */
  val name_gen = new FreshNameCreator

  def uname = name_gen.newName(Const.K_uname_prefix)
  val SubNULL: SubstType = Map.empty
  def fresh(s: String) = name_gen.newName(s)

  /**
   * With Map(x -> Num(1)), Id(x) becomes Num(1) and any other Id is returned as is.
   */
  def substId(in: Id, fromto: SubstType): Expr =
    if (fromto.isEmpty) in
    else fromto.get(in) match {
      case None => in
      case Some(x) => x
    }

  def subst(in: Field, fromto: SubstType): Field = in match {
    // The key of a selection field is a name, not a variable, so only the value is substituted.
    case FieldSelection(k, v) =>
      FieldSelection(k, subst(v, fromto))
    case FieldArray(v) =>
      FieldArray(subst(v, fromto))
    case FieldSubscript(k, v) =>
      FieldSubscript(subst(k, fromto), subst(v, fromto))
  }

  def subst(in: Expr, fromto: SubstType): Expr =
    if (fromto.isEmpty) in
    else in match {
    case Lambda(args, dots, body) =>
      // Parameters shadow the mapping inside the body, so an entry for a parameter name does not
      // apply there.
      val ft1 = fromto -- args
      Lambda(args, dots, subst(body, ft1))
    case Coercion(e) => Coercion(subst(e, fromto))
    case Unop(op, e) => Unop(op, subst(e, fromto))
    case Binop(op, l, r) => Binop(op, subst(l, fromto), subst(r, fromto))
    case Table(b) => Table(b.map(subst(_, fromto)))
    case Call(rator, rand) =>
      Call(subst(rator, fromto),
           rand.map(subst(_, fromto))
         )
    case MCall(obj, meth, rand) =>
      MCall(subst(obj, fromto),
            meth,
            rand.map(subst(_, fromto)))
    case Str(_) => in
    case Num(_) => in
    case x@Id(_) => substId(x, fromto)
    case Subscript(e, idx) => Subscript(subst(e, fromto),
                                        subst(idx, fromto))
    // The selected field name, like a method name in MCall, is kept; only the object expression is
    // substituted.
    case Selection(e, id) => Selection(subst(e, fromto), id)
    case LTrue => in
    case LFalse => in
    case LNil => in
    case Dots => in
    case ExprError(_) => in
    // Any other expression form stops with an error naming it.
    case _ => error("subst: " + in);
    }

  /**
   * Removes only the identifiers among vs; any other expression, such as a dotted function path,
   * removes nothing.
   */
  def exclVars(fromto: SubstType,
               vs: List[Expr]): SubstType = {
    val vs1 = vs.filter (_.isInstanceOf[Id])
                .map (_.asInstanceOf[Id])
    fromto -- vs1
  }

  def subst(in: Stmt, fromto: SubstType): Stmt = {
    if (fromto.isEmpty) in
    else in match {
      case Assign(vars, vals) =>
         // Targets are substituted as well as values, so with Map(x -> Id(y)) the statement x = 1
         // becomes y = 1.
         Assign(vars.map(subst(_, fromto)), vals.map(subst(_, fromto)))
      case CallStmt(call) => CallStmt(subst(call, fromto))
      case Do(body) => Do(subst(body, fromto))
      case While(p,body) => While(subst(p, fromto), subst(body, fromto))
      case Repeat(body,p) => Repeat(subst(body, fromto), subst(p, fromto))
      case Cond(clauses, els) =>
        Cond(clauses.map { case (e, b) => (subst(e, fromto), subst(b, fromto)) },
             els.map(subst(_, fromto)))
      case ForNum(i, f, t, s, body) =>
        // The loop variable is dropped from the mapping for the body; the bounds and step are
        // outside its scope.
        val ft1 = fromto - i
        ForNum(i, subst(f, fromto),
               subst(t, fromto),
               s.map(subst(_, fromto)),
               subst(body, ft1))
      case ForGen(names, exprs, body) =>
        val fromto1 = fromto -- names
        ForGen(names,
               exprs.map (subst(_, fromto)),
               subst(body, fromto1))
      case NamedFunc(name, method, args, dots, body) =>
        // A function's own name, when it is a bare identifier, and its parameters are both
        // excluded for the body.
        val ft1 = exclVars(fromto, List(name))
        NamedFunc(name, method, args, dots, subst(body, ft1 -- args))
      case LocalFunc(id, args, dots, body) =>
        val ft1 = exclVars(fromto, List(id))
        LocalFunc(id, args, dots, subst(body, ft1 -- args))
      case LocalDecls(names, vals) =>
         // Initialisers run before the names exist, so they use the full map; subst_lst drops the
         // names only for later statements.
         LocalDecls(names, vals.map(_.map(subst(_, fromto))))
      case StmtError(_) => in
    }
  }

  /**
   * Returns the map left after the last statement, which subst(Block) applies to the block's final
   * statement. With Map(x -> Num(1)), [local x = x; print(x)] becomes [local x = 1; print(x)] and
   * the returned map is empty.
   */
  def subst_lst(in: List[Stmt], fromto: SubstType):
                 (SubstType, List[Stmt]) = {
    @tailrec
    def loop(in: List[Stmt], fromto: SubstType,
             acc: List[Stmt]):
              (SubstType, List[Stmt]) =
      in match {
        case Nil => (fromto, acc.reverse)
        case (st@LocalDecls(names,vals))::tail =>
          // the declared names shadow the substitution for the statements that follow
          val ft1 = exclVars(fromto, names)
          loop(tail, ft1, subst(st, fromto) :: acc)
        // a local function's name shadows the substitution in the statements after it
        case (st@LocalFunc(id, _, _, _))::tail =>
          loop(tail, fromto - id, subst(st, fromto) :: acc)
        case stmt::tail =>
          loop(tail, fromto, subst(stmt, fromto) :: acc)
      }
    loop(in, fromto, Nil)
  }

  def subst(in: LastStmt, fromto: SubstType): LastStmt =
    if (fromto.isEmpty) in
    else in match {
      case Return(exprs) => Return(exprs.map (subst(_, fromto)))
      case Break => in
    }

  def subst(in: Block, fromto: SubstType): Block =
    if (fromto.isEmpty) in
    else in match {
      case Block(stmts, last) =>
        // fromto1 already excludes every local declared in the block, so a return of such a local
        // is left as written.
        val (fromto1, stms1) = subst_lst(stmts, fromto)
        Block(stms1,
              last.map(subst(_, fromto1)))
    }

}
