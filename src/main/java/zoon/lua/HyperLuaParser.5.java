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
import xtc.tree.Token;
import xtc.util.Action;
import xtc.util.Pair;

@SuppressWarnings({"unchecked", "unused", "fallthrough","rawtypes"})
public final class HyperLuaParser extends ParserBase {

  // Memo table for the expression levels and identifier rules.
  static final class Chunk4 {
    /**
     * A null field means the rule has not been tried at this column. A stored Result may be a
     * failure, and failures are reused as well.
     */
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

  // There is one column per input position. Chunks are created lazily, so any chunk may be null
  // until a rule stored in it runs.
  static final class HyperLuaParserColumn extends Column {
    Chunk1 chunk1;
    Chunk2 chunk2;
    Chunk3 chunk3;
    Chunk4 chunk4;
    Chunk5 chunk5;
    Chunk6 chunk6;
  }

  private Result psum_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    // Each rule runs at most once per position, and later calls return the stored Result. This
    // includes the second pprimary_exp call in ppower_exp.
    if (null == column.chunk4.fsum_exp) {
      column.chunk4.fsum_exp = psum_exp$1(i);
    }
    return column.chunk4.fsum_exp;
  }

  // Left-associative: collect the tail actions, then fold them onto the head.
  private Result psum_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pprod_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      Pair pair = Pair.empty();
      while (true) {
        Result result1 = psum_exp$$Tail1(index);
        // The loop stops at the first tail that fails, but that failure is still merged into e1 so
        // the returned value carries it.
        e1 = result1.select(e1, index);
        if (!result1.hasValue()) {
          break;
        }
        Action action = (Action) result1.semanticValue();
        index = result1.index;
        pair = new Pair(action, pair);
      }
      // Tails are pushed onto the front of pair, so the list is reversed before folding to apply
      // them in source order. For "a - b + c" the list holds [ADD c, SUB b], and reversal gives
      // ADD(SUB(a, b), c). With no tail, the empty list leaves the head node as it is.
      Node node1 = (Node) apply(pair.reverse(), node, i);
      return new SemanticValue(node1, index, e1);
    }
    return e1;
  }

  private Result psum_exp$$Tail1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("+")) {
      Node node = (Node) result.semanticValue();
      Result result1 = pprod_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        // before1 keeps the operator token as formatting in front of the right operand, which is
        // why rhs is cast back to Node inside the action.
        Formatting rhs = Formatting.before1(node, (Node) result1.semanticValue());
        return result1.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            // The action captures rhs and builds the node only when it is folded onto the
            // accumulated left side.
            return GNode.create("ADD", left, (Node) rhs);
          }
        }, e);
      }
    }
    // Each alternative reads the symbol at i again. If '+' matches but no prod_exp follows, the
    // '-' and L5 alternatives are still tried at the same position.
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("-")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = pprod_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result2.semanticValue());
        return result2.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("SUB", left, (Node) rhs);
          }
        }, e);
      }
    }
    // Built-in '+' and '-' are tried first. pOp_Infix_L5 is consulted only when neither forms a
    // complete tail.
    Result result2 = pOp_Infix_L5(i);
    ParseError e1 = result2.select(e);
    if (result2.hasValue()) {
      Node op = (Node) result2.semanticValue();
      Result result3 = pprod_exp(result2.index);
      e1 = result3.select(e1);
      if (result3.hasValue()) {
        Node operand = (Node) result3.semanticValue();
        return result3.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            // Unlike the fixed operators, the matched operator node is kept as a child between the
            // two operands.
            return GNode.create("Infix_5L", left, op, operand);
          }
        }, e1);
      }
    }
    // Falls back to this message at i when no more specific error was recorded.
    return e1.select("sum_exp expected", i);
  }

  private Result pprod_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.fprod_exp) {
      column.chunk4.fprod_exp = pprod_exp$1(i);
    }
    return column.chunk4.fprod_exp;
  }

  private Result pprod_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    // Operands are unary_exp, so prefix operators bind tighter than '*': "-a * b" gives
    // MUL(UMINUS(a), b).
    Result result = punary_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      Pair pair = Pair.empty();
      while (true) {
        // The same collect-then-fold scheme as sum_exp, so '*', '/' and '%' chains associate to
        // the left.
        Result result1 = pprod_exp$$Tail1(index);
        e1 = result1.select(e1, index);
        if (!result1.hasValue()) {
          break;
        }
        Action action = (Action) result1.semanticValue();
        index = result1.index;
        pair = new Pair(action, pair);
      }
      Node node1 = (Node) apply(pair.reverse(), node, i);
      return new SemanticValue(node1, index, e1);
    }
    return e1;
  }

  private Result pprod_exp$$Tail1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("*")) {
      Node node = (Node) result.semanticValue();
      Result result1 = punary_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result1.semanticValue());
        return result1.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("MUL", left, (Node) rhs);
          }
        }, e);
      }
    }
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("/")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = punary_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result2.semanticValue());
        return result2.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("DIV", left, (Node) rhs);
          }
        }, e);
      }
    }
    Result result2 = pSymbol(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("%")) {
      Node node = (Node) result2.semanticValue();
      Result result3 = punary_exp(result2.index);
      e = result3.select(e);
      if (result3.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result3.semanticValue());
        return result3.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("MOD", left, (Node) rhs);
          }
        }, e);
      }
    }
    // Backquoted name used as an infix operator: a `name` b
    Result result3 = pBQUOTchar(i);
    ParseError e1 = result3.select(e);
    if (result3.hasValue()) {
      Token token = (Token) result3.semanticValue();
      Result result4 = pNameChars(result3.index);
      e1 = result4.select(e1);
      if (result4.hasValue()) {
        Node node = (Node) result4.semanticValue();
        Result result5 = pBQUOT(result4.index);
        e1 = result5.select(e1);
        if (result5.hasValue()) {
          // Both backquote tokens are kept as formatting around the name node.
          Formatting name = Formatting.round1(token, node, (Node) result5.semanticValue());
          Result result6 = punary_exp(result5.index);
          e1 = result6.select(e1);
          if (result6.hasValue()) {
            Node operand = (Node) result6.semanticValue();
            return result6.createValue(new Action<Node>() {
              @Override
              public Node run(Node left) {
                // The backquoted name takes the operator's place between left and operand.
                return GNode.create("NAME_INFIX", left, (Node) name, operand);
              }
            }, e1);
          }
        }
      }
    }
    // Tried only after '*', '/', '%' and the backquoted form have all failed at i.
    Result result4 = pOp_Infix_L6(i);
    ParseError e2 = result4.select(e1);
    if (result4.hasValue()) {
      Node op = (Node) result4.semanticValue();
      Result result5 = punary_exp(result4.index);
      e2 = result5.select(e2);
      if (result5.hasValue()) {
        Node operand = (Node) result5.semanticValue();
        return result5.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("Infix_6L", left, op, operand);
          }
        }, e2);
      }
    }
    return e2.select("prod_exp expected", i);
  }

  private Result punary_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.funary_exp) {
      column.chunk4.funary_exp = punary_exp$1(i);
    }
    return column.chunk4.funary_exp;
  }

  private Result punary_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // '-' is consumed here before power_exp runs, so "-a ^ b" yields UMINUS(POW(a, b)) and "- - x"
    // yields UMINUS(UMINUS(x)).
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("-")) {
      Node node = (Node) result.semanticValue();
      Result result1 = punary_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        Node node1 = GNode.create("UMINUS", Formatting.before1(node, (Node) result1.semanticValue()));
        // The location is the start of the prefix operator, not of its operand.
        node1.setLocation(location(i));
        return result1.createValue(node1, e);
      }
    }
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("#")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = punary_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Node node1 = GNode.create("LENGTH", Formatting.before1(node, (Node) result2.semanticValue()));
        node1.setLocation(location(i));
        return result2.createValue(node1, e);
      }
    }
    Result result2 = pKeyword(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("not")) {
      Node node = (Node) result2.semanticValue();
      Result result3 = punary_exp(result2.index);
      e = result3.select(e);
      if (result3.hasValue()) {
        Node node1 = GNode.create("NOT", Formatting.before1(node, (Node) result3.semanticValue()));
        node1.setLocation(location(i));
        return result3.createValue(node1, e);
      }
    }
    // Operators from pOp_Prefix_R7 recurse like the built-in ones, and the operator node is kept
    // as the first child.
    Result result3 = pOp_Prefix_R7(i);
    ParseError e1 = result3.select(e);
    if (result3.hasValue()) {
      Node node = (Node) result3.semanticValue();
      Result result4 = punary_exp(result3.index);
      e1 = result4.select(e1);
      if (result4.hasValue()) {
        Node node1 = GNode.create("Prefix", node, (Node) result4.semanticValue());
        node1.setLocation(location(i));
        return result4.createValue(node1, e1);
      }
    }
    // With no prefix operator at i, power_exp parses the rest.
    Result result4 = ppower_exp(i);
    ParseError e2 = result4.select(e1);
    if (result4.hasValue()) {
      return result4.createValue((Node) result4.semanticValue(), e2);
    }
    return e2.select("unary_exp expected", i);
  }

  // Right-associative: the right operand is parsed as a unary expression.
  private Result ppower_exp(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pprimary_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      int i1 = index;
      Result result1 = pSymbol(i1);
      ParseError e2;
      if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("^")) {
        Node node1 = (Node) result1.semanticValue();
        // The right operand is a unary_exp, which reenters power_exp. So "a ^ b ^ c" nests as
        // POW(a, POW(b, c)), and "2 ^ -3" is accepted.
        Result result2 = punary_exp(result1.index);
        e2 = result2.select(e1);
        if (result2.hasValue()) {
          Node node2 = GNode.create("POW", node, Formatting.before1(node1, (Node) result2.semanticValue()));
          node2.setLocation(location(i));
          return result2.createValue(node2, e2);
        }
      } else {
        // Records that '^' could have followed here, so an error at this position can mention it.
        e2 = e1.select("'^' expected", i1);
      }
      // Also tried when '^' matched but its operand failed. It starts again right after the head.
      Result result2 = pOp_Infix_R8(index);
      e1 = result2.select(e2);
      if (result2.hasValue()) {
        Node node1 = (Node) result2.semanticValue();
        Result result3 = punary_exp(result2.index);
        e1 = result3.select(e1);
        if (result3.hasValue()) {
          Node node2 = GNode.create("Infix_8R", node, node1, (Node) result3.semanticValue());
          node2.setLocation(location(i));
          return result3.createValue(node2, e1);
        }
      }
    }
    // Reached when the head failed, or when no complete '^' or R8 operation followed it.
    // primary_exp is memoized, so this second parse at i is a table lookup, and the bare primary
    // is returned.
    Result result1 = pprimary_exp(i);
    ParseError e2 = result1.select(e1);
    if (result1.hasValue()) {
      return result1.createValue((Node) result1.semanticValue(), e2);
    }
    return e2;
  }

  private Result pprimary_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.fprimary_exp) {
      column.chunk4.fprimary_exp = pprimary_exp$1(i);
    }
    return column.chunk4.fprimary_exp;
  }

  private Result pprimary_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    // Ordered choice: the first alternative that succeeds wins, so an earlier one shadows any
    // later one that would match at the same position.
    Result result = pNumber(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      return result.createValue((Node) result.semanticValue(), e1);
    }
    Result result1 = pString(i);
    ParseError e2 = result1.select(e1);
    if (result1.hasValue()) {
      return result1.createValue((Node) result1.semanticValue(), e2);
    }
    Result result2 = pKeyword(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("nil")) {
      Node node = (Node) result2.semanticValue();
      // The keyword token is attached after the NIL node as formatting, so it stays in the tree.
      Node node1 = GNode.create("NIL", false);
      node1.setLocation(location(i));
      return result2.createValue(Formatting.after1(node1, node), e2);
    }
    Result result3 = pKeyword(i);
    if (result3.hasValue() && ((Node) result3.semanticValue()).getTokenText().equals("true")) {
      Node node = (Node) result3.semanticValue();
      Node node1 = GNode.create("TRUE", false);
      node1.setLocation(location(i));
      return result3.createValue(Formatting.after1(node1, node), e2);
    }
    Result result4 = pKeyword(i);
    if (result4.hasValue() && ((Node) result4.semanticValue()).getTokenText().equals("false")) {
      Node node = (Node) result4.semanticValue();
      Node node1 = GNode.create("FALSE", false);
      node1.setLocation(location(i));
      return result4.createValue(Formatting.after1(node1, node), e2);
    }
    Result result5 = pDOTS(i);
    ParseError e3 = result5.select(e2);
    if (result5.hasValue()) {
      return result5.createValue((Node) result5.semanticValue(), e3);
    }
    Result result6 = pTable(i);
    ParseError e4 = result6.select(e3);
    if (result6.hasValue()) {
      return result6.createValue((Node) result6.semanticValue(), e4);
    }
    Result result7 = pLambda(i);
    ParseError e5 = result7.select(e4);
    if (result7.hasValue()) {
      return result7.createValue((Node) result7.semanticValue(), e5);
    }
    Result result8 = pPrefixExp(i);
    ParseError e6 = result8.select(e5);
    if (result8.hasValue()) {
      return result8.createValue((Node) result8.semanticValue(), e6);
    }
    Result result9 = pShortLambda(i);
    ParseError e7 = result9.select(e6);
    if (result9.hasValue()) {
      return result9.createValue((Node) result9.semanticValue(), e7);
    }
    Result result10 = pLambdaPM(i);
    ParseError e8 = result10.select(e7);
    if (result10.hasValue()) {
      return result10.createValue((Node) result10.semanticValue(), e8);
    }
    // List literal: "[]" or "[" exp_list "]"
    Result result11 = pLBRACK(i);
    ParseError e9 = result11.select(e8);
    if (result11.hasValue()) {
      Node node = (Node) result11.semanticValue();
      int index = result11.index;
      // "[]" is checked first, so an empty list never reaches pExpressionList.
      Result result12 = pRBRACK(index);
      ParseError e10 = result12.select(e9);
      if (result12.hasValue()) {
        Node node1 = (Node) result12.semanticValue();
        Node node2 = GNode.create("NullList", false);
        node2.setLocation(location(i));
        // The NullList node is grouped with both bracket nodes as variable formatting.
        return result12.createValue(Formatting.variable().addNode(node2).add(node).add(node1), e10);
      }
      // When "]" does not follow immediately, this retries from just after "[".
      Result result13 = pExpressionList(index);
      e9 = result13.select(e10);
      if (result13.hasValue()) {
        Node node1 = (Node) result13.semanticValue();
        Result result14 = pRBRACK(result13.index);
        e9 = result14.select(e9);
        if (result14.hasValue()) {
          // The brackets are kept as formatting around the expression list.
          Node node2 = GNode.create("ConsList",
              Formatting.round1(node, node1, (Node) result14.semanticValue()));
          node2.setLocation(location(i));
          return result14.createValue(node2, e9);
        }
      }
    }
    // Reported at i when no alternative left a more specific error.
    return e9.select("primary_exp expected", i);
  }

  private Result pDOTS(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // The token text must equal "..." exactly. The DOTS node is located at the symbol and carries
    // it as trailing formatting.
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("...")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("DOTS", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    // Starting from ParseError.DUMMY, a symbol that does not match yields this message at i.
    return e.select("DOTS expected", i);
  }

  private Result pDOT(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // The same shape as pDOTS: an exact text match, a node located at i, and the symbol token kept
    // after it.
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(".")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("DOT", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("DOT expected", i);
  }

  private Result pLPAR(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("(")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("LPAR", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("LPAR expected", i);
  }

  private Result pRPAR(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(")")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("RPAR", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("RPAR expected", i);
  }

  private Result pCOLON(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(":")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("COLON", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("COLON expected", i);
  }

  private Result pSEMI(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(";")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("SEMI", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("SEMI expected", i);
  }

  private Result pCOMMA(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(",")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("COMMA", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("COMMA expected", i);
  }

  private Result pEQUAL(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("=")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("EQUAL", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("EQUAL expected", i);
  }

  private Result pLBRACK(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("[")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("LBRACK", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("LBRACK expected", i);
  }
}
