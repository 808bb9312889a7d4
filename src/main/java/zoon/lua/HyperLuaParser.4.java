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
import xtc.util.Action;
import xtc.util.Pair;

public final class HyperLuaParser extends ParserBase {

  /** Memoized results for lists, tables, fields and the upper expression levels. */
  static final class Chunk3 {
    Result fVariableList;
    Result fVariableList$$Star1;
    Result fIdList;
    Result fIdList$$Star1;
    Result fParenthesized;
    Result fSelection;
    Result fexpression;
    Result fTable;
    Result fField;
    Result fand_exp;
  }

  /** Memoized results for the lower expression levels and identifiers. */
  static final class Chunk4 {
    Result feq_ord_exp;
    Result fconcat_exp;
    Result fsum_exp;
    Result fprod_exp;
    Result funary_exp;
    Result fprimary_exp;
    Result fLowerId;
    Result fUpperId;
    Result fWildId;
    Result fTableTag;
  }

  /**
   * Per-position memo table. Each chunk stays null until a rule stored in it is first tried at
   * this column.
   */
  static final class HyperLuaParserColumn extends Column {
    Chunk1 chunk1;
    Chunk2 chunk2;
    Chunk3 chunk3;
    Chunk4 chunk4;
    Chunk5 chunk5;
    Chunk6 chunk6;
  }

  private Result pexpression(int yyStart)
  throws IOException {
    // Packrat memo for expression. A Result, whether success or error, is stored once per column
    // and returned unchanged on every later call at the same position.
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    // Chunks are allocated lazily, so a column only carries slots for rule groups that were
    // actually tried there.
    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fexpression) {
      yyColumn.chunk3.fexpression = pexpression$1(yyStart);
    }
    return yyColumn.chunk3.fexpression;
  }

  /**
   * An expression is exactly an or_exp. The value is passed through unchanged, with the merged
   * error attached.
   */
  private Result pexpression$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = por_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    } else {
      return yyError;
    }
  }

  /**
   * Ordered choice between call, variable and parenthesized expression. Each alternative starts
   * again at yyStart, and the first success wins. This rule is not memoized.
   */
  private Result pPrefixExp(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pCall(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    yyResult = pVariable(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    yyResult = pParenthesized(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    return yyError;
  }

  /**
   * Memoized in chunk3, so repeated attempts at one position parse the table only once.
   */
  private Result pTable(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fTable) {
      yyColumn.chunk3.fTable = pTable$1(yyStart);
    }
    return yyColumn.chunk3.fTable;
  }

  private Result pTable$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Optional table tag.
    int yyIndex1 = yyStart;
    Node yyTag = null;
    yyResult = pTableTag(yyIndex1);
    yyError = yyResult.select(yyError, yyIndex1);
    if (yyResult.hasValue()) {
      yyTag = (Node)yyResult.semanticValue();
      yyIndex1 = yyResult.index;
    }
    final Node _dollar_1 = yyTag;

    // The empty table "{ }" is tried first. It builds an EmptyTable node holding the tag, which
    // may be null, and both braces.
    yyResult = pLCURLY(yyIndex1);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_2 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = pRCURLY(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_4 = (Node)yyResult.semanticValue();
        Node node = GNode.create("EmptyTable", Formatting.variable().addNode(_dollar_1).add(_dollar_2).add(_dollar_4));
        node.setLocation(location(yyStart));
        return yyResult.createValue(node, yyError);
      }
    }

    // Non-empty form. It restarts at yyStart and parses the tag again, so a tag matched in the
    // empty-table attempt above is not reused. The result wraps the Table node with the optional
    // trailing separator (null when absent) and the closing brace.
    yyResult = pTable$$Split1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_3 = (Node)yyResult.semanticValue();
      int yyIndex3 = yyResult.index;

      // Optional trailing separator.
      Node yySep = null;
      yyResult = pTabSep(yyIndex3);
      // This is a separate error variable so that failing to find a trailing separator is recorded
      // at yyIndex3 and still competes with the closing-brace error below.
      ParseError yyError4 = yyResult.select(yyError, yyIndex3);
      if (yyResult.hasValue()) {
        yySep = (Node)yyResult.semanticValue();
        yyIndex3 = yyResult.index;
      }
      final Node _dollar_5 = yySep;

      yyResult = pRCURLY(yyIndex3);
      yyError = yyResult.select(yyError4);
      if (yyResult.hasValue()) {
        final Node _dollar_6 = (Node)yyResult.semanticValue();
        return yyResult.createValue(Formatting.variable().addNode(_dollar_3).add(_dollar_5).add(_dollar_6), yyError);
      }
    }

    return yyError;
  }

  private Result pTable$$Split1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Optional table tag.
    int yyIndex1 = yyStart;
    Node yyTag = null;
    yyResult = pTableTag(yyIndex1);
    yyError = yyResult.select(yyError, yyIndex1);
    if (yyResult.hasValue()) {
      yyTag = (Node)yyResult.semanticValue();
      yyIndex1 = yyResult.index;
    }
    final Node yyNameIdx1 = yyTag;

    yyResult = pLCURLY(yyIndex1);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Formatting _dollar_2 = Formatting.after1(yyNameIdx1, (Node)yyResult.semanticValue());
      final int yyIndex2 = yyResult.index;

      yyResult = pField(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_3 = (Node)yyResult.semanticValue();
        int yyIndex3 = yyResult.index;
        Pair<Formatting> _dollar_4 = Pair.empty();

        // Each pass takes one separator plus field pair. When a separator matches but no field
        // follows, the loop stops with yyIndex3 still before that separator, so a trailing ',' or
        // ';' is left unconsumed for pTable$1. For example, "{a, b,}" yields fields a and ", b"
        // here, and the last ',' is read afterwards.
        for (;;) {
          yyResult = pTabSep(yyIndex3);
          yyError = yyResult.select(yyError, yyIndex3);
          if (!yyResult.hasValue()) {
            break;
          }
          final Node _dollar_5 = (Node)yyResult.semanticValue();

          yyResult = pField(yyResult.index);
          yyError = yyResult.select(yyError, yyIndex3);
          if (!yyResult.hasValue()) {
            break;
          }
          final Formatting _dollar_6 = Formatting.before1(_dollar_5, (Node)yyResult.semanticValue());
          yyIndex3 = yyResult.index;
          _dollar_4 = new Pair<Formatting>(_dollar_6, _dollar_4);
        }

        // The first field is a separate child, and the remaining separator-field pairs follow as a
        // list in source order.
        Node node = GNode.create("Table", _dollar_2, _dollar_3, _dollar_4.reverse());
        node.setLocation(location(yyStart));
        return new SemanticValue(node, yyIndex3, yyError);
      }
    }

    return yyError;
  }

  private Result pField(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fField) {
      yyColumn.chunk3.fField = pField$1(yyStart);
    }
    return yyColumn.chunk3.fField;
  }

  private Result pField$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Subscript form "[e] = e". The bracket, key and '=' tokens are kept together in one
    // Formatting so the value expression stays the node's second child.
    yyResult = pLBRACK(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pexpression(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        final int yyIndex2 = yyResult.index;

        yyResult = pRBRACK(yyIndex2);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          final Node _dollar_3 = (Node)yyResult.semanticValue();
          final int yyIndex3 = yyResult.index;

          yyResult = pEQUAL(yyIndex3);
          yyError = yyResult.select(yyError);
          if (yyResult.hasValue()) {
            final Node _dollar_4 = (Node)yyResult.semanticValue();
            final Node closure = Formatting.variable().add(_dollar_1).addNode(_dollar_2).add(_dollar_3).add(_dollar_4);
            final int yyIndex4 = yyResult.index;

            yyResult = pexpression(yyIndex4);
            yyError = yyResult.select(yyError);
            if (yyResult.hasValue()) {
              // The location is taken from yyStart, so it points at the opening bracket rather
              // than at the value.
              Node node = GNode.create("FieldSubscript", closure, (Node)yyResult.semanticValue());
              node.setLocation(location(yyStart));
              return yyResult.createValue(node, yyError);
            }
          }
        }
      }
    }

    // "name = e" is tried before a bare expression because ordered choice keeps the first
    // alternative that succeeds. A bare expression that matched only the name would end the field
    // before '='.
    yyResult = pId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex5 = yyResult.index;

      yyResult = pEQUAL(yyIndex5);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting closure = Formatting.after1(_dollar_1, (Node)yyResult.semanticValue());
        final int yyIndex6 = yyResult.index;

        yyResult = pexpression(yyIndex6);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("FieldSelection", closure, (Node)yyResult.semanticValue());
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError);
        }
      }
    }

    // Positional entry. It is the last alternative, so any field that is not a subscript and not a
    // name assignment ends up here.
    yyResult = pexpression(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node node = GNode.create("FieldArray", (Node)yyResult.semanticValue());
      node.setLocation(location(yyStart));
      return yyResult.createValue(node, yyError);
    }

    return yyError;
  }

  private Result pTabSep(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // A comma and a semicolon both produce the same TabSep node with flag false. Which one was
    // used is only visible in the attached token formatting.
    yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      Node node = GNode.create("TabSep", false);
      node.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(node, _dollar_1), yyError);
    }

    yyResult = pSEMI(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_2 = (Node)yyResult.semanticValue();
      Node node = GNode.create("TabSep", false);
      node.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(node, _dollar_2), yyError);
    }

    return yyError;
  }

  private Result por_exp(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pand_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      // Tails are pushed onto the front of the Pair list, so it is reversed before apply. The
      // actions then run left to right and nest to the left: "a or b or c" becomes OR(OR(a, b),
      // c).
      for (;;) {
        yyResult = por_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      // The ending index is yyBase1, the end of the last tail that succeeded, not the end of the
      // failed attempt that stopped the loop.
      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  private Result por_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // The keyword result is accepted only when its text is exactly "or". A keyword with other text
    // adds nothing to yyError, because select is not called on that path.
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("or"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pand_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        // The action receives the operand accumulated so far, so each OR node's left child is
        // everything parsed before this operator.
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("OR", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pOp_Infix_L1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = pand_exp(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_1L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    // If neither tail form matches, an error is reported at yyStart. It only replaces yyError when
    // it is at least as far into the input as the errors already collected.
    return yyError.select("or_exp expected", yyStart);
  }

  private Result pand_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fand_exp) {
      yyColumn.chunk3.fand_exp = pand_exp$1(yyStart);
    }
    return yyColumn.chunk3.fand_exp;
  }

  /**
   * Same shape as or_exp: one eq_ord_exp followed by zero or more left-associative and or infix
   * tails.
   */
  private Result pand_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = peq_ord_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      for (;;) {
        yyResult = pand_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  private Result pand_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Works like the or tail one level down. "and" binds tighter than "or" because each and_exp is
    // a complete operand of or_exp.
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("and"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = peq_ord_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("AND", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pOp_Infix_L2(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = peq_ord_exp(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_2L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    return yyError.select("and_exp expected", yyStart);
  }

  private Result peq_ord_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) {
      yyColumn.chunk4 = new Chunk4();
    }
    if (null == yyColumn.chunk4.feq_ord_exp) {
      yyColumn.chunk4.feq_ord_exp = peq_ord_exp$1(yyStart);
    }
    return yyColumn.chunk4.feq_ord_exp;
  }

  /**
   * One concat_exp followed by comparison tails. "a < b < c" becomes LT(LT(a, b), c).
   */
  private Result peq_ord_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pconcat_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      for (;;) {
        yyResult = peq_ord_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  private Result peq_ord_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Every alternative calls pSymbol again at yyStart and accepts it only on an exact text match.
    // A token such as "<=" therefore cannot be taken as "<", and each node holds the left operand
    // plus the operator and right operand in one Formatting.
    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("=="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pconcat_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("EQ", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("~="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex3 = yyResult.index;

      yyResult = pconcat_exp(yyIndex3);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("NEQ", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("<="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex4 = yyResult.index;

      yyResult = pconcat_exp(yyIndex4);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("LE", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(">="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex5 = yyResult.index;

      yyResult = pconcat_exp(yyIndex5);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("GE", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("<"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex6 = yyResult.index;

      yyResult = pconcat_exp(yyIndex6);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("LT", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(">"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex7 = yyResult.index;

      yyResult = pconcat_exp(yyIndex7);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("GT", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    // The generic infix operator is tried only after all six comparison symbols have failed at
    // this position.
    yyResult = pOp_Infix_L3(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex8 = yyResult.index;

      yyResult = pconcat_exp(yyIndex8);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_3L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    return yyError.select("eq_ord_exp expected", yyStart);
  }

  private Result pconcat_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) {
      yyColumn.chunk4 = new Chunk4();
    }
    if (null == yyColumn.chunk4.fconcat_exp) {
      yyColumn.chunk4.fconcat_exp = pconcat_exp$1(yyStart);
    }
    return yyColumn.chunk4.fconcat_exp;
  }

  /**
   * Unlike the levels above, this level builds its node directly instead of collecting tail
   * actions, because it nests to the right.
   */
  private Result pconcat_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = psum_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;
      ParseError yyError2;

      // Right-associative concatenation.
      yyResult = pSymbol(yyIndex1);
      if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(".."))) {
        final Node _dollar_1 = (Node)yyResult.semanticValue();
        final int yyIndex2 = yyResult.index;

        yyResult = pconcat_exp(yyIndex2);
        yyError2 = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("CCAT", yyArg1, Formatting.before1(_dollar_1, (Node)yyResult.semanticValue()));
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError2);
        }
      } else {
        // Recorded at yyIndex1 so that a missing '..' competes with the other errors by position.
        yyError2 = yyError.select("'..' expected", yyIndex1);
      }

      // Also reached when '..' matched but its right operand failed. The infix attempt still
      // starts at yyIndex1, just after the left operand.
      yyResult = pOp_Infix_R4(yyIndex1);
      yyError = yyResult.select(yyError2);
      if (yyResult.hasValue()) {
        final Node _dollar_1 = (Node)yyResult.semanticValue();
        final int yyIndex3 = yyResult.index;

        yyResult = pconcat_exp(yyIndex3);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("Infix_4R", yyArg1, _dollar_1, (Node)yyResult.semanticValue());
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError);
        }
      }
    }

    // Fallback when no right-associative operator follows. It returns the bare sum_exp from
    // yyStart and drops the partial match above.
    yyResult = psum_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    return yyError;
  }
}
