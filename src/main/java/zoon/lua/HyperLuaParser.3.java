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
 * Packrat parser over the token rules: rules that go through a column cache run at most once per
 * input position, and the first successful alternative wins.
 */
public final class HyperLuaParser extends ParserBase {

    /**
     * Zero or more Selections after a function name; this never fails and yields an empty list
     * when no Selection follows.
     */
    private Result pFunctionName$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pSelection(yyStart);
        // select keeps whichever error got farther into the input, so the error finally reported
        // is the deepest one seen on any path.
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pFunctionName$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Pair<Node> s1 = (Pair<Node>) r1.semanticValue();
                // The list ends at r1's index, so the result covers every Selection consumed, in
                // source order.
                return r1.createValue(new Pair<Node>(s0, s1), yyError);
            }
        }
        // Fallback for both "no Selection" and "tail failed": the empty list ends at yyStart, so
        // no input is consumed here.
        final Pair<Node> s1 = (Pair<Node>) Pair.<Node>empty();
        return new SemanticValue(s1, yyStart, yyError);
    }

    /**
     * Cached entry point: the first call at a position stores its Result in the column, and later
     * calls return it unchanged.
     */
    private Result pCall(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        // The chunk is created only when some rule in its group is first tried at this column,
        // which saves memory at positions where none are.
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        // A null field means not yet tried here. A failed parse is also a Result, so failures are
        // cached and never re-run.
        if (null == yyColumn.chunk2.fCall) {
            yyColumn.chunk2.fCall = pCall$1(yyStart);
        }
        return yyColumn.chunk2.fCall;
    }

    /**
     * A call is a Variable or Parenthesized head followed by at least one argument part. A bare
     * head without arguments fails here.
     */
    private Result pCall$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCall$$Choice1(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pCall$$Plus1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                // Location is the start of the head, and the node ends where the last argument
                // part ends.
                final Node s1 = GNode.create("Call", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    /**
     * Variable is tried before Parenthesized, so input matching both is taken as a Variable.
     */
    private Result pCall$$Choice1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pVariable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            return r0.createValue((Node) r0.semanticValue(), yyError);
        }
        final Result r2 = pParenthesized(yyStart);
        yyError = r2.select(yyError);
        if (r2.hasValue()) {
            return r2.createValue((Node) r2.semanticValue(), yyError);
        }
        return yyError;
    }

    /**
     * One or more argument parts; the cache here also serves the recursive calls for later parts.
     */
    private Result pCall$$Plus1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fCall$$Plus1) {
            yyColumn.chunk2.fCall$$Plus1 = pCall$$Plus1$1(yyStart);
        }
        return yyColumn.chunk2.fCall$$Plus1;
    }

    /**
     * Example: for "x:f(1)(2)" this yields [MethodArgs, Args] ending after ")" of "(2)".
     */
    private Result pCall$$Plus1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pMethodArgs(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            int yyIndex = r0.index;
            final Result r1 = pCall$$Plus1(yyIndex);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Pair<Node> s1 = (Pair<Node>) r1.semanticValue();
                return r1.createValue(new Pair<Node>(s0, s1), yyError);
            }
            // The tail failed, so the last part ends the list. It ends at yyIndex, the end of this
            // part, so whatever followed is left for the caller.
            final Pair<Node> s1 = new Pair<Node>(s0);
            return new SemanticValue(s1, yyIndex, yyError);
        }
        return yyError;
    }

    private Result pMethodArgs(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fMethodArgs) {
            yyColumn.chunk2.fMethodArgs = pMethodArgs$1(yyStart);
        }
        return yyColumn.chunk2.fMethodArgs;
    }

    /**
     * A method part is ":" Id Args. If any piece of it fails, parsing restarts at yyStart with a
     * plain Args.
     */
    private Result pMethodArgs$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOLON(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                // The colon token is kept with the method name so the tree still records it.
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pArgs(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("MethodArgs", s1, (Node) r2.semanticValue());
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }
        // A plain Args is returned as is, not wrapped in MethodArgs, so consumers see both node
        // types in a call's argument list.
        final Result r3 = pArgs(yyStart);
        yyError = r3.select(yyError);
        if (r3.hasValue()) {
            return r3.createValue((Node) r3.semanticValue(), yyError);
        }
        return yyError;
    }

    private Result pArgs(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fArgs) {
            yyColumn.chunk2.fArgs = pArgs$1(yyStart);
        }
        return yyColumn.chunk2.fArgs;
    }

    /**
     * Alternatives in order: table constructor, string, parenthesised list, then the DOLLAR form;
     * the first match wins.
     */
    private Result pArgs$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pTable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = GNode.create("Args", (Node) r0.semanticValue());
            s0.setLocation(location(yyStart));
            return r0.createValue(s0, yyError);
        }
        final Result r3 = pString(yyStart);
        yyError = r3.select(yyError);
        if (r3.hasValue()) {
            final Node s3 = GNode.create("Args", (Node) r3.semanticValue());
            s3.setLocation(location(yyStart));
            return r3.createValue(s3, yyError);
        }
        // Parenthesised arguments; the expression list is optional, so "()" gives Args with a null
        // list inside round1.
        final Result r6 = pLPAR(yyStart);
        yyError = r6.select(yyError);
        if (r6.hasValue()) {
            final Node s6 = (Node) r6.semanticValue();
            int yyIndex = r6.index;
            final Result r7 = pExpressionList(yyIndex);
            // The optional list's error is noted against yyIndex; a missing list is not a failure.
            yyError = r7.select(yyError, yyIndex);
            Node s7;
            if (r7.hasValue()) {
                s7 = (Node) r7.semanticValue();
                yyIndex = r7.index;
            } else {
                s7 = null;
            }
            final Result r8 = pRPAR(yyIndex);
            yyError = r8.select(yyError);
            if (r8.hasValue()) {
                // round1 keeps both parentheses around the list, which may be null.
                final Node s8 = GNode.create("Args", Formatting.round1(s6, s7, (Node) r8.semanticValue()));
                s8.setLocation(location(yyStart));
                return r8.createValue(s8, yyError);
            }
        }
        final Result r11 = pDOLLAR(yyStart);
        yyError = r11.select(yyError);
        if (r11.hasValue()) {
            final Result r12 = pDOLLAR(yyStart);
            yyError = r12.select(yyError);
            if (r12.hasValue()) {
                final Node s12 = (Node) r12.semanticValue();
                final Result r13 = pexpression(r12.index);
                yyError = r13.select(yyError);
                if (r13.hasValue()) {
                    final Node s13 = GNode.create("Args", Formatting.before1(s12, (Node) r13.semanticValue()));
                    s13.setLocation(location(yyStart));
                    return r13.createValue(s13, yyError);
                }
            }
        }
        return yyError;
    }

    /**
     * Lambda is FUNCTION Formals block END, and every part is required.
     */
    private Result pLambda(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pFUNCTION(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pFormals(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pblock(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = (Node) r2.semanticValue();
                    final Result r3 = pEND(r2.index);
                    yyError = r3.select(yyError);
                    if (r3.hasValue()) {
                        // END is attached after the block, so the body keeps its closing keyword
                        // token.
                        final Node s3 = GNode.create("Lambda", s1, Formatting.after1(s2, (Node) r3.semanticValue()));
                        s3.setLocation(location(yyStart));
                        return r3.createValue(s3, yyError);
                    }
                }
            }
        }
        return yyError;
    }

    /**
     * Cached entry point for parameter lists.
     */
    private Result pFormals(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fFormals) {
            yyColumn.chunk2.fFormals = pFormals$1(yyStart);
        }
        return yyColumn.chunk2.fFormals;
    }

    /**
     * Three shapes share one "(": "()", "(...)" and "(ids [, ...])". They are tried in that order
     * from the same index after "(".
     */
    private Result pFormals$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLPAR(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            int yyIndex = r0.index;
            // Built once before the branches because "()" and "(...)" both use the "(" with no
            // parameter list.
            final Node s2 = Formatting.before1(s0, null);
            final Result r1 = pRPAR(yyIndex);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s3 = GNode.create("Formals", s2, Formatting.after1(null, (Node) r1.semanticValue()));
                s3.setLocation(location(yyStart));
                return r1.createValue(s3, yyError);
            }
            // Reached when ")" does not follow "(" directly; tries a vararg-only list at the same
            // index.
            final Result r5 = pDOTS(yyIndex);
            yyError = r5.select(yyError);
            if (r5.hasValue()) {
                final Node s5 = (Node) r5.semanticValue();
                final Result r6 = pRPAR(r5.index);
                yyError = r6.select(yyError);
                if (r6.hasValue()) {
                    final Node s6 = GNode.create("Formals", s2, Formatting.after1(s5, (Node) r6.semanticValue()));
                    s6.setLocation(location(yyStart));
                    return r6.createValue(s6, yyError);
                }
            }
            // Named parameters. If "..." also failed, this restarts right after "(".
            final Result r9 = pIdList(yyIndex);
            yyError = r9.select(yyError);
            if (r9.hasValue()) {
                final Node s9 = Formatting.before1(s0, (Node) r9.semanticValue());
                yyIndex = r9.index;
                Node s10;
                final Result r10 = pCOMMA(yyIndex);
                // The ", ..." suffix is optional; its error is recorded at yyIndex so a missing
                // suffix does not fail the rule.
                yyError = r10.select(yyError, yyIndex);
                if (r10.hasValue()) {
                    final Node s11 = (Node) r10.semanticValue();
                    final Result r11 = pDOTS(r10.index);
                    yyError = r11.select(yyError, yyIndex);
                    if (r11.hasValue()) {
                        s10 = Formatting.before1(s11, (Node) r11.semanticValue());
                        yyIndex = r11.index;
                    } else {
                        s10 = null;
                    }
                } else {
                    s10 = null;
                }
                // s10 is null when there is no vararg suffix, and after1 then holds only ")".
                final Result r12 = pRPAR(yyIndex);
                yyError = r12.select(yyError);
                if (r12.hasValue()) {
                    final Node s12 = GNode.create("Formals", s9, Formatting.after1(s10, (Node) r12.semanticValue()));
                    s12.setLocation(location(yyStart));
                    return r12.createValue(s12, yyError);
                }
            }
        }
        return yyError;
    }

    private Result pExpressionList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fExpressionList) {
            yyColumn.chunk2.fExpressionList = pExpressionList$1(yyStart);
        }
        return yyColumn.chunk2.fExpressionList;
    }

    /**
     * One or more comma-separated expressions. Example: "a, b, c" gives ExpressionList(a, [b, c]).
     */
    private Result pExpressionList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pexpression(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pExpressionList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("ExpressionList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pExpressionList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fExpressionList$$Star1) {
            yyColumn.chunk2.fExpressionList$$Star1 = pExpressionList$$Star1$1(yyStart);
        }
        return yyColumn.chunk2.fExpressionList$$Star1;
    }

    /**
     * Zero or more ", expression" parts; this never fails, and each further element adds one
     * nested call.
     */
    private Result pExpressionList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                // Each comma is kept before the expression that follows it.
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pExpressionList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        // On a trailing comma with no expression, the empty list ends at yyStart, leaving the
        // comma for the caller.
        final Pair<Node> s2 = (Pair<Node>) Pair.<Node>empty();
        return new SemanticValue(s2, yyStart, yyError);
    }

    private Result pVariableList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fVariableList) {
            yyColumn.chunk3.fVariableList = pVariableList$1(yyStart);
        }
        return yyColumn.chunk3.fVariableList;
    }

    /**
     * Same shape as the expression list, with Variable elements.
     */
    private Result pVariableList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pVariable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pVariableList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("VariableList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pVariableList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fVariableList$$Star1) {
            yyColumn.chunk3.fVariableList$$Star1 = pVariableList$$Star1$1(yyStart);
        }
        return yyColumn.chunk3.fVariableList$$Star1;
    }

    private Result pVariableList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pVariable(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pVariableList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        // A comma without a following Variable is not consumed, as in the expression list.
        final Pair<Node> s2 = (Pair<Node>) Pair.<Node>empty();
        return new SemanticValue(s2, yyStart, yyError);
    }

    private Result pIdList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fIdList) {
            yyColumn.chunk3.fIdList = pIdList$1(yyStart);
        }
        return yyColumn.chunk3.fIdList;
    }

    /**
     * Same shape again, with Id elements; Formals depends on a trailing ", ..." being left
     * unconsumed here.
     */
    private Result pIdList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pId(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pIdList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("IdList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pIdList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fIdList$$Star1) {
            yyColumn.chunk3.fIdList$$Star1 = pIdList$$Star1$1(yyStart);
        }
        return yyColumn.chunk3.fIdList$$Star1;
    }

    private Result pIdList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pIdList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        final Pair<Node> s2 = (Pair<Node>) Pair.<Node>empty();
        return new SemanticValue(s2, yyStart, yyError);
    }

    private Result pParenthesized(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fParenthesized) {
            yyColumn.chunk3.fParenthesized = pParenthesized$1(yyStart);
        }
        return yyColumn.chunk3.fParenthesized;
    }

    /**
     * Parenthesised expression; round1 keeps both parentheses with the inner expression.
     */
    private Result pParenthesized$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLPAR(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = (Node) r1.semanticValue();
                final Result r2 = pRPAR(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("Parenthesized", Formatting.round1(s0, s1, (Node) r2.semanticValue()));
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }
        return yyError;
    }

    /**
     * Unlike most rules here, this one has no column cache, so it parses again on every call at
     * the same position.
     */
    private Result pSubscript(final int yyStart) throws IOException {

        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLBRACK(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = (Node) r1.semanticValue();
                final Result r2 = pRBRACK(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("Subscript", Formatting.round1(s0, s1, (Node) r2.semanticValue()));
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }

        return yyError;
    }

    private Result pSelection(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fSelection) {
            yyColumn.chunk3.fSelection = pSelection$1(yyStart);
        }
        return yyColumn.chunk3.fSelection;
    }

    /**
     * Field access: "." followed by an Id, with the dot kept before the name.
     */
    private Result pSelection$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pDOT(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("Selection", Formatting.before1(s0, (Node) r1.semanticValue()));
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    /**
     * Per-position parse state. Cached results are split into chunks so each column allocates only
     * the groups actually used.
     */
    static final class HyperLuaParserColumn extends Column {

	Chunk1 chunk1;
	Chunk2 chunk2;
	Chunk3 chunk3;
	Chunk4 chunk4;
	Chunk5 chunk5;
	Chunk6 chunk6;

    }

    /**
     * Cached Results for one group of rules at one column; null means that rule has not been tried
     * at this column.
     */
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

    /**
     * Second group of cached Results, with the same null convention as Chunk2.
     */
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

}
