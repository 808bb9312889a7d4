package zoon.lua;

import java.io.IOException;

import xtc.parser.Column;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.parser.SemanticValue;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.util.Pair;

/**
 * Packrat parser: results of the memoized rules are cached per input index in
 * HyperLuaParserColumn, so each such rule is parsed at most once per position, however often
 * alternatives backtrack to it.
 */
public final class HyperLuaParser extends ParserBase {

  /** A cache column. */
  static final class Chunk1 {
    /**
     * A null field means the rule has not yet been tried at this column. Any non-null Result,
     * including a ParseError, is reused as is, so failures are cached as well as successes.
     */
    Result fblock;
    Result fblock$$Star1;
    Result fLastStatement;
    Result fstatement;
    Result fAssign;
    Result fId;
    Result fVariable;
    Result fVariable$$Star1;
    Result fVariable$$Plus1;
    Result fVarTail;
  }

  /** A cache column. */
  static final class Chunk2 {
    Result fVarTail$$Star1;
    Result fFunctionName;
    Result fFunctionName$$Star1;
    Result fCall;
    Result fCall$$Plus1;
    Result fMethodArgs;
    Result fArgs;
    Result fFormals;
    Result fExpressionList;
    Result fExpressionList$$Star1;
  }

  /** The cache. */
  static final class HyperLuaParserColumn extends Column {
    /**
     * Chunks are created on first use by the rule wrappers, so a column only allocates the groups
     * of fields its rules actually touch.
     */
    Chunk1 chunk1;
    Chunk2 chunk2;
    Chunk3 chunk3;
    Chunk4 chunk4;
    Chunk5 chunk5;
    Chunk6 chunk6;
  }

  /**
   * Parse for ForGen.
   *
   * <pre>
   *   ForGen &lt;&ndash; FOR IdList IN ExpressionList DO block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pForGen(final int yyStart) throws IOException {
    // DUMMY is the neutral start value for select, so the first real error replaces it.
    ParseError error = ParseError.DUMMY;
    Result yyResult = pFOR(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pIdList(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node idList = (Node)yyResult.semanticValue();
        yyResult = pIN(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          // FOR, IdList and IN form the first child of ForGen. ExpressionList with DO forms the
          // second, and the block with END the third.
          Formatting forIDList = Formatting.round1(yyValue, idList, (Node) yyResult.semanticValue());

          yyResult = pExpressionList(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node expressionList = (Node)yyResult.semanticValue();
            yyResult = pDO(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Formatting forExp = Formatting.after1(expressionList, (Node) yyResult.semanticValue());

              yyResult = pblock(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                Node block = (Node)yyResult.semanticValue();
                yyResult = pEND(yyResult.index);
                error = yyResult.select(error);

                if (yyResult.hasValue()) {
                  // Every step is required, so a missing END fails the whole rule and returns
                  // error, with no partial node.
                  Node forGen = GNode.create("ForGen",
                        forIDList, forExp, Formatting.after1(block, (Node) yyResult.semanticValue()));
                  // The location is taken at yyStart, the FOR token, not at the position where
                  // parsing ended.
                  forGen.setLocation(location(yyStart));
                  return yyResult.createValue(forGen, error);
                }
              }
            }
          }
        }
      }
    }

    // On failure the accumulated ParseError is returned. It is itself a Result, so callers test
    // hasValue() rather than null.
    return error;
  }

  /**
   * Parse for NamedFunc.
   *
   * <pre>
   *   NamedFunc &lt;&ndash; FUNCTION FunctionName Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pNamedFunc(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pFUNCTION(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pFunctionName(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        // FUNCTION is attached before the FunctionName. The NamedFunc node keeps three children:
        // name group, Formals, and block with END.
        Formatting functionName = Formatting.before1(yyValue, (Node) yyResult.semanticValue());
        yyResult = pFormals(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node formals = (Node)yyResult.semanticValue();
          yyResult = pblock(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node block = (Node)yyResult.semanticValue();
            yyResult = pEND(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Node namedFunc = GNode.create("NamedFunc",
                        functionName,
                        formals,
                        Formatting.after1(block, (Node) yyResult.semanticValue()));
              namedFunc.setLocation(location(yyStart));
              return yyResult.createValue(namedFunc, error);
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for LocalFunc.
   *
   * <pre>
   *   LocalFunc &lt;&ndash; LOCAL FUNCTION Id Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pLocalFunc(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node local = (Node) yyResult.semanticValue();
      yyResult = pFUNCTION(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node function = (Node) yyResult.semanticValue();
        yyResult = pId(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node id = (Node) yyResult.semanticValue();
          // LOCAL, FUNCTION and the single Id are collected into one node. A dotted or method name
          // is not accepted here; that form only appears in the Error rule.
          Node lf = Formatting.variable().add(local).add(function).addNode(id);

          yyResult = pFormals(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node formals = (Node)yyResult.semanticValue();
            yyResult = pblock(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Node block = (Node) yyResult.semanticValue();
              yyResult = pEND(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                Node localFunc = GNode.create("LocalFunc",
                        lf, formals,
                        Formatting.after1(block, (Node) yyResult.semanticValue()));
                localFunc.setLocation(location(yyStart));
                return yyResult.createValue(localFunc, error);
              }
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for LocalDecls.
   *
   * <pre>
   *   LocalDecls &lt;&ndash; LOCAL IdList ( EQUAL ExpressionList ) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pLocalDecls(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pIdList(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Formatting ld = Formatting.before1(yyValue, (Node) yyResult.semanticValue());
        int yyIndex = yyResult.index;

        // The optional initializer.
        Formatting optn1 = null;
        // The initializer is all or nothing. If EQUAL matches but ExpressionList fails, yyIndex
        // stays just after IdList and optn1 stays null. Given "local a =" with no expression, the
        // rule still succeeds and leaves "=" unconsumed.
        yyResult = pEQUAL(yyIndex);
        error = yyResult.select(error, yyIndex);

        if (yyResult.hasValue()) {
          Node equal = (Node) yyResult.semanticValue();
          yyResult = pExpressionList(yyResult.index);
          error = yyResult.select(error, yyIndex);

          if (yyResult.hasValue()) {
            optn1 = Formatting.before1(equal, (Node) yyResult.semanticValue());
            yyIndex = yyResult.index;
          }
        }

        // ld pairs LOCAL with the IdList, and optn1 is the initializer group or null.
        Node localDecls = GNode.create("LocalDecls", ld, optn1);
        localDecls.setLocation(location(yyStart));
        // The result ends at yyIndex, which moves past the initializer only when both EQUAL and
        // ExpressionList matched.
        return new SemanticValue(localDecls, yyIndex, error);
      }
    }

    return error;
  }

  /**
   * Parse for Clause.
   *
   * <pre>
   *   Clause &lt;&ndash; ( IF / ELSEIF ) expression THEN block
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pClause(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pClause$$Choice1(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pexpression(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node expression = (Node)yyResult.semanticValue();
        yyResult = pTHEN(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          // The keyword, the condition and THEN are grouped into one Formatting. The Clause node
          // has two children: this group and the block.
          Formatting exp = Formatting.round1(yyValue, expression, (Node) yyResult.semanticValue());

          yyResult = pblock(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node clause = GNode.create("Clause", exp, (Node) yyResult.semanticValue());
            clause.setLocation(location(yyStart));
            return yyResult.createValue(clause, error);
          }
        }
      }
    }

    return error;
  }

  /** Parse for Clause$$Choice1. */
  private Result pClause$$Choice1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;

    // IF is tried before ELSEIF. f1 is carried into the second attempt, so a failure of both
    // reports the farther of the two errors.
    Result o1 = pIF(yyStart);
    ParseError f1 = o1.select(error);
    if (o1.hasValue()) {
      // The keyword is wrapped with a null partner, so Clause always gets a Formatting here
      // whichever keyword matched.
      return o1.createValue(Formatting.before1((Node) o1.semanticValue(), null), f1);
    }

    Result o2 = pELSEIF(yyStart);
    ParseError f2 = o2.select(f1);
    if (o2.hasValue()) {
      return o2.createValue(Formatting.before1((Node) o2.semanticValue(), null), f2);
    }

    return f2;
  }

  /**
   * Parse for CallStmt.
   *
   * <pre>
   *   CallStmt &lt;&ndash; Call !( [!$%&amp;*+\-/:&lt;=&gt;^~] / BQUOTchar NameChars BQUOT )
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pCallStmt(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pCall(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();

      // The call must not be followed by an operator.
      if (!pCallStmt$$Choice1(yyResult.index).hasValue()) {
        Node callStmt = GNode.create("CallStmt", yyValue);
        callStmt.setLocation(location(yyStart));
        return yyResult.createValue(callStmt, error);
      }
      // The error is reported at the start of the call, not after it, so it points at the
      // statement as a whole.
      error = error.select("call stmt expected", yyStart);
    }

    return error;
  }

  /** Parse for CallStmt$$Choice1. */
  private Result pCallStmt$$Choice1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;

    int ch = character(yyStart);
    // -1 marks the end of input. No operator can follow there, so the probe falls through to the
    // BQUOT check, which also fails, and the call is accepted.
    if (-1 != ch) {
      switch (ch) {
      case '!':
      case '$':
      case '%':
      case '&':
      case '*':
      case '+':
      case '-':
      case '/':
      case ':':
      case '<':
      case '=':
      case '>':
      case '^':
      case '~':
        // The value is null because the lookahead only needs success. The one character consumed
        // is never used by the caller.
        return new SemanticValue(null, yyStart + 1, error);
      default:
        break;
      }
    }

    Result yyResult = pBQUOTchar(yyStart);
    error = yyResult.select(error);
    if (yyResult.hasValue()) {
      yyResult = pNameChars(yyResult.index);
      error = yyResult.select(error);
      if (yyResult.hasValue()) {
        yyResult = pBQUOT(yyResult.index);
        error = yyResult.select(error);
        if (yyResult.hasValue()) {
          return yyResult.createValue(null, error);
        }
      }
    }

    return error.select("call stmt expected", yyStart);
  }

  /**
   * Parse for Error.
   *
   * <pre>
   *   Error &lt;&ndash; expression / LOCAL? expression / LOCAL FUNCTION FunctionName
   *       Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pError(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // Three alternatives are tried in order from the same start. The tag suffix of the node (000,
    // 001, 002) records which alternative matched.
    Result yyResult = pexpression(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("Error_000", (Node) yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // LOCAL is optional. Without it, yyIndex stays at yyStart and expression is retried where
    // alternative one already failed. So this alternative can only add a match when LOCAL is
    // present.
    int yyIndex = yyStart;
    Node local = null;
    yyResult = pLOCAL(yyIndex);
    error = yyResult.select(error, yyIndex);

    if (yyResult.hasValue()) {
      local = (Node) yyResult.semanticValue();
      yyIndex = yyResult.index;
    }

    yyResult = pexpression(yyIndex);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      // local is null when LOCAL was absent, and it is passed to before1 that way.
      Node yyValue = GNode.create("Error_001", Formatting.before1(local, (Node) yyResult.semanticValue()));
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // Reached only when "LOCAL expression" failed. This alternative restarts at yyStart and takes
    // a dotted FunctionName after LOCAL FUNCTION, where LocalFunc takes a single Id.
    yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pFUNCTION(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node function = (Node) yyResult.semanticValue();
        yyResult = pFunctionName(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node functionName = (Node)yyResult.semanticValue();
          Node lf = Formatting.variable().add(yyValue).add(function).addNode(functionName);

          yyResult = pFormals(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node formals = (Node)yyResult.semanticValue();
            yyResult = pblock(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Node block = (Node) yyResult.semanticValue();
              yyResult = pEND(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                Node errorNode = GNode.create("Error_002",
                          lf, formals,
                          Formatting.after1(block, (Node) yyResult.semanticValue()));
                errorNode.setLocation(location(yyStart));
                return yyResult.createValue(errorNode, error);
              }
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for Id.
   *
   * <pre>
   *   Id &lt;&ndash; Name / LPAR Operators RPAR
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pId(final int yyStart) throws IOException {
    // Memoizing wrapper: the parse is delegated to pId$1 only on the first request at this index.
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fId) {
      column.chunk1.fId = pId$1(yyStart);
    }
    return column.chunk1.fId;
  }

  /**
   * Parse for Id$1.
   *
   * <pre>
   *   Id$1 &lt;&ndash; Name / LPAR Operators RPAR
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pId$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pName(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("Id", (Node) yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // Second form of Id, an operator name in parentheses such as "(+)". It is tried only when a
    // plain Name fails at the same start.
    yyResult = pLPAR(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node lpar = (Node) yyResult.semanticValue();
      yyResult = pOperators(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node operators = (Node)yyResult.semanticValue();
        yyResult = pRPAR(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node yyValue = GNode.create("Id", Formatting.round1(lpar, operators, (Node) yyResult.semanticValue()));
          yyValue.setLocation(location(yyStart));
          return yyResult.createValue(yyValue, error);
        }
      }
    }

    return error;
  }

  /**
   * Parse for Variable.
   *
   * <pre>
   *   Variable &lt;&ndash; Id VarTail* / Parenthesized VarTail+
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable) {
      column.chunk1.fVariable = pVariable$1(yyStart);
    }
    return column.chunk1.fVariable;
  }

  /**
   * Parse for Variable$1.
   *
   * <pre>
   *   Variable$1 &lt;&ndash; Id VarTail* / Parenthesized VarTail+
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // Once Id matches, this alternative cannot fail, because Variable$$Star1 always succeeds, if
    // need be with an empty list. The Parenthesized branch is therefore reached only when no Id
    // matches here.
    Result yyResult = pId(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node variable = GNode.create("Variable", yyValue, (Pair) yyResult.semanticValue());
        variable.setLocation(location(yyStart));
        return yyResult.createValue(variable, error);
      }
    }

    // A parenthesized head needs at least one tail. "(t).x" is a Variable, but "(t)" alone is not.
    yyResult = pParenthesized(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Plus1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node variable = GNode.create("Variable", yyValue, (Pair) yyResult.semanticValue());
        variable.setLocation(location(yyStart));
        return yyResult.createValue(variable, error);
      }
    }

    return error;
  }

  /**
   * Parse for Variable$$Star1.
   *
   * <pre>
   *   Variable$$Star1 &lt;&ndash; VarTail*
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable$$Star1) {
      column.chunk1.fVariable$$Star1 = pVariable$$Star1$1(yyStart);
    }
    return column.chunk1.fVariable$$Star1;
  }

  /**
   * Parse for Variable$$Star1$1.
   *
   * <pre>
   *   Variable$$Star1$1 &lt;&ndash; VarTail Variable$$Star1 / (empty)
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Star1$1(final int yyStart) throws IOException {
    // Right-recursive star: each step prepends one VarTail to the list parsed after it. For
    // "a.b[c]" after "a", this yields (.b, [c]). Because the recursion goes through the memoized
    // wrapper, each index is parsed once.
    ParseError error = ParseError.DUMMY;
    Result yyResult = pVarTail(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }
    }

    // The empty alternative never fails and consumes nothing; its result ends at yyStart.
    Pair pair = Pair.empty();
    return new SemanticValue(pair, yyStart, error);
  }

  /**
   * Parse for Variable$$Plus1.
   *
   * <pre>
   *   Variable$$Plus1 &lt;&ndash; VarTail Variable$$Plus1 / VarTail
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Plus1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable$$Plus1) {
      column.chunk1.fVariable$$Plus1 = pVariable$$Plus1$1(yyStart);
    }
    return column.chunk1.fVariable$$Plus1;
  }

  /**
   * Parse for Variable$$Plus1$1.
   *
   * <pre>
   *   Variable$$Plus1$1 &lt;&ndash; VarTail Variable$$Plus1 / VarTail
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Plus1$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pVarTail(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      int yyIndex = yyResult.index;
      yyResult = pVariable$$Plus1(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }

      // The recursion found no further VarTail. That is not a failure: the list is just this one
      // tail, ending after it. The rule fails only when the first VarTail fails.
      Pair pair = new Pair(yyValue);
      return new SemanticValue(pair, yyIndex, error);
    }

    return error;
  }

  /**
   * Parse for VarTail.
   *
   * <pre>
   *   VarTail &lt;&ndash; MethodArgs* Subscript / MethodArgs* Selection
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVarTail) {
      column.chunk1.fVarTail = pVarTail$1(yyStart);
    }
    return column.chunk1.fVarTail;
  }

  /**
   * Parse for VarTail$1.
   *
   * <pre>
   *   VarTail$1 &lt;&ndash; MethodArgs* Subscript / MethodArgs* Selection
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // The MethodArgs* prefix is parsed once, and both Subscript and Selection are tried from the
    // same yyIndex after it. If neither follows, the whole VarTail fails, even when method args
    // were consumed.
    Result yyResult = pVarTail$$Star1(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Pair pair = (Pair)yyResult.semanticValue();
      int yyIndex = yyResult.index;
      yyResult = pSubscript(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node varTail = GNode.create("VarTail", pair, (Node) yyResult.semanticValue());
        varTail.setLocation(location(yyStart));
        return yyResult.createValue(varTail, error);
      }

      yyResult = pSelection(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node varTail = GNode.create("VarTail", pair, (Node) yyResult.semanticValue());
        varTail.setLocation(location(yyStart));
        return yyResult.createValue(varTail, error);
      }
    }

    return error;
  }

  /**
   * Parse for VarTail$$Star1.
   *
   * <pre>
   *   VarTail$$Star1 &lt;&ndash; MethodArgs*
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fVarTail$$Star1) {
      column.chunk2.fVarTail$$Star1 = pVarTail$$Star1$1(yyStart);
    }
    return column.chunk2.fVarTail$$Star1;
  }

  /**
   * Parse for VarTail$$Star1$1.
   *
   * <pre>
   *   VarTail$$Star1$1 &lt;&ndash; MethodArgs VarTail$$Star1 / (empty)
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$$Star1$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // Same shape as Variable$$Star1$1: it never fails, and returns an empty list at yyStart when
    // no MethodArgs matches.
    Result yyResult = pMethodArgs(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVarTail$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }
    }

    Pair pair = Pair.empty();
    return new SemanticValue(pair, yyStart, error);
  }

  /**
   * Parse for FunctionName.
   *
   * <pre>
   *   FunctionName &lt;&ndash; Id FunctionName$$Star1 (COLON Id) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fFunctionName) {
      column.chunk2.fFunctionName = pFunctionName$1(yyStart);
    }
    return column.chunk2.fFunctionName;
  }

  /**
   * Parse for FunctionName$1.
   *
   * <pre>
   *   FunctionName$1 &lt;&ndash; Id FunctionName$$Star1 (COLON Id) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pId(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pFunctionName$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        int yyIndex = yyResult.index;

        // The optional method part.
        Formatting fid = null;
        // The method part follows the same all-or-nothing rule. A COLON without an Id after it is
        // not consumed, and fid stays null.
        yyResult = pCOLON(yyIndex);
        error = yyResult.select(error, yyIndex);

        if (yyResult.hasValue()) {
          Node colon = (Node) yyResult.semanticValue();
          yyResult = pId(yyResult.index);
          error = yyResult.select(error, yyIndex);

          if (yyResult.hasValue()) {
            fid = Formatting.before1(colon, (Node) yyResult.semanticValue());
            yyIndex = yyResult.index;
          }
        }

        // fid is null when there is no ":Id" part. pair holds the FunctionName$$Star1 elements, in
        // source order.
        Node functionName = GNode.create("FunctionName", yyValue, pair, fid);
        functionName.setLocation(location(yyStart));
        return new SemanticValue(functionName, yyIndex, error);
      }
    }

    return error;
  }

  /**
   * Parse for FunctionName$$Star1.
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fFunctionName$$Star1) {
      column.chunk2.fFunctionName$$Star1 = pFunctionName$$Star1$1(yyStart);
    }
    return column.chunk2.fFunctionName$$Star1;
  }
}
