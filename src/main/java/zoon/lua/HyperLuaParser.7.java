package zoon.lua;

import java.io.IOException;

import xtc.parser.Column;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.util.Pair;

/**
 * This is a memoizing packrat parser. Each production returns a Result, and on failure that Result
 * is the ParseError itself, so failed branches pass their error along instead of throwing.
 */
public final class HyperLuaParser extends ParserBase {

    /* Memoized results of productions, stored per column. */
    static final class Chunk5 {
        Result fCompAssign;
        Result fPatMatch;
        Result fPatMatch$$Star1;
        Result fPatClause;
        Result f$$Shared1;
        Result fPatClauseBlockOnly;
        Result fGuardedPattern;
        Result fGuardedPattern$$Star1;
        Result fGuardedPattern$$Star2;
        Result fOrPat;
    }

    /**
     * The chunks are created on demand, so a column that no memoized production has visited
     * carries no chunk objects.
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
     * Parse for the <code>compoundLuaOp</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompoundLuaOp(final int index) throws IOException {
        // Failures of the individual pSymbol and pKeyword calls are never merged into error, so
        // the only failure ever reported is the generic message at index.
        ParseError error = ParseError.DUMMY;
        // Each alternative checks the exact text of a single token, so their order does not change
        // which one matches. The seven symbols are tried before the two keywords "or" and "and".
        final Result result0 = this.pSymbol(index);
        if (result0.hasValue() && ((Node)result0.semanticValue()).getTokenText().equals("^")) {
            return result0.createValue(((Node)result0.semanticValue()), error);
        }
        final Result result1 = this.pSymbol(index);
        if (result1.hasValue() && ((Node)result1.semanticValue()).getTokenText().equals("..")) {
            return result1.createValue(((Node)result1.semanticValue()), error);
        }
        final Result result2 = this.pSymbol(index);
        if (result2.hasValue() && ((Node)result2.semanticValue()).getTokenText().equals("+")) {
            return result2.createValue(((Node)result2.semanticValue()), error);
        }
        final Result result3 = this.pSymbol(index);
        if (result3.hasValue() && ((Node)result3.semanticValue()).getTokenText().equals("-")) {
            return result3.createValue(((Node)result3.semanticValue()), error);
        }
        final Result result4 = this.pSymbol(index);
        if (result4.hasValue() && ((Node)result4.semanticValue()).getTokenText().equals("*")) {
            return result4.createValue(((Node)result4.semanticValue()), error);
        }
        final Result result5 = this.pSymbol(index);
        if (result5.hasValue() && ((Node)result5.semanticValue()).getTokenText().equals("/")) {
            return result5.createValue(((Node)result5.semanticValue()), error);
        }
        final Result result6 = this.pSymbol(index);
        if (result6.hasValue() && ((Node)result6.semanticValue()).getTokenText().equals("%")) {
            return result6.createValue(((Node)result6.semanticValue()), error);
        }
        final Result result7 = this.pKeyword(index);
        if (result7.hasValue() && ((Node)result7.semanticValue()).getTokenText().equals("or")) {
            return result7.createValue(((Node)result7.semanticValue()), error);
        }
        final Result result8 = this.pKeyword(index);
        if (result8.hasValue() && ((Node)result8.semanticValue()).getTokenText().equals("and")) {
            return result8.createValue(((Node)result8.semanticValue()), error);
        }
        // Reached when the token here is neither one of the listed symbols nor "or" or "and".
        return error.select("compound lua op expected", index);
    }

    /**
     * Parse for the <code>ShortLambda</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;
        Result result6;

        /* Try Choice 1. */
        result0 = this.pFN(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node node0 = ((Node)result0.semanticValue());
            result1 = this.pShortLambda$$Split1(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                // The FN token is attached as formatting before the node built by the split
                // production. That node's location is the position after FN, not the start of the
                // lambda.
                return result1.createValue(Formatting.before1(node0, ((Node)result1.semanticValue())), error);
            }
        }

        /* Try Choice 2. */
        result1 = this.pFN(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node node0 = ((Node)result1.semanticValue());
            result2 = this.pShortLambda$$Split2(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                return result2.createValue(Formatting.before1(node0, ((Node)result2.semanticValue())), error);
            }
        }

        /* Try Choice 3. */
        result2 = this.pDARROW(index);
        error = result2.select(error);
        if (result2.hasValue()) {
            final Node node0 = ((Node)result2.semanticValue());
            result3 = this.pexpression(result2.index);
            error = result3.select(error);
            if (result3.hasValue()) {
                result4 = this.pCOMMA(result3.index);
                error = result4.select(error);
                if (result4.hasValue()) {
                    final Formatting annotation0_0 = Formatting.after1(null, node0);
                    // The list is parsed again from just after the arrow, not from after the
                    // comma. The expression and comma above only confirm that at least two
                    // expressions follow; the node gets the whole list, first expression included,
                    // and the result ends where the list ends.
                    result5 = this.pExpressionList(result2.index);
                    error = result5.select(error);
                    if (result5.hasValue()) {
                        final Node result = GNode.create("ShortLambda", annotation0_0, (Node)result5.semanticValue());
                        // The location is the start of the arrow, which is the index this
                        // production was called with.
                        result.setLocation(this.location(index));
                        return result5.createValue(result, error);
                    }
                }
            }
        }

        /* Try Choice 4. */
        result5 = this.pDARROW(index);
        error = result5.select(error);
        if (result5.hasValue()) {
            // The arrow is kept only as trailing formatting, so the node's single child is the
            // expression.
            final Formatting annotation0_0 = Formatting.after1(null, ((Node)result5.semanticValue()));
            result6 = this.pexpression(result5.index);
            error = result6.select(error);
            if (result6.hasValue()) {
                final Node result = GNode.create("ShortLambda", annotation0_0, (Node)result6.semanticValue());
                result.setLocation(this.location(index));
                return result6.createValue(result, error);
            }
        }

        return error;
    }


    /**
     * Parse for the <code>ShortLambda$$Split1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda$$Split1(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;

        /* Try Production A. */
        int index0 = index;
        // Zero or more formals are collected, so an empty parameter list is accepted. pFormals
        // must consume input whenever it succeeds, or this loop never ends.
        Pair<Node> list0 = Pair.empty();
        for (;;) {
            result0 = this.pFormals(index0);
            error = result0.select(error, index0);
            if (result0.hasValue()) {
                final Node value0 = ((Node)result0.semanticValue());
                index0 = result0.index;
                list0 = new Pair<Node>(value0, list0);
                continue;
            }
            break;
        }
        // The list was built by prepending, so it is reversed to restore source order.
        list0 = list0.reverse();
        result1 = this.pDARROW(index0);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pexpression(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                result3 = this.pCOMMA(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    // As in ShortLambda, the list is re-read from just after the arrow, so the
                    // expression and comma act only as a check for two or more expressions, and
                    // the first expression is part of the list node.
                    result4 = this.pExpressionList(result1.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        final Node visit0_2 = ((Node)result4.semanticValue());
                        result5 = this.pEND(result4.index);
                        error = result5.select(error);
                        if (result5.hasValue()) {
                            // The arrow, the expression list and END are wrapped as one formatting
                            // value. The formals list is the first child.
                            final Node result = GNode.create("ShortLambda", list0, Formatting.round1(visit0_0, visit0_2, ((Node)result5.semanticValue())));
                            result.setLocation(this.location(index));
                            return result5.createValue(result, error);
                        }
                    }
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>ShortLambda$$Split2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda$$Split2(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;

        /* Try Production A. */
        int index0 = index;
        Pair<Node> list0 = Pair.empty();
        for (;;) {
            result0 = this.pFormals(index0);
            error = result0.select(error, index0);
            if (result0.hasValue()) {
                final Node value0 = ((Node)result0.semanticValue());
                index0 = result0.index;
                list0 = new Pair<Node>(value0, list0);
                continue;
            }
            break;
        }
        // The formals list is built newest-first and reversed here to restore source order.
        list0 = list0.reverse();
        result1 = this.pDARROW(index0);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pexpression(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Node visit0_1 = ((Node)result2.semanticValue());
                result3 = this.pEND(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    // The same shape as Split1 but with one expression. It is reached only after
                    // the list form has failed.
                    final Node result = GNode.create("ShortLambda", list0, Formatting.round1(visit0_0, visit0_1, ((Node)result3.semanticValue())));
                    result.setLocation(this.location(index));
                    return result3.createValue(result, error);
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L1(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L1(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            // This wraps the operator token in a node that records its level. On failure the error
            // from pStr_Infix_L1 passes through unchanged.
            final Node result = GNode.create("Op_Infix_L1", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L2(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L2(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L2", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L3</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L3(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L3(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L3", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_R4</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_R4(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_R4(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_R4", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L5</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L5(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L5(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L5", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L6</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L6(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L6(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L6", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Prefix_R7</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Prefix_R7(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Prefix_R7(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Prefix_R7", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_R8</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_R8(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_R8(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_R8", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Str_Infix_L1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L1(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // The first character alone picks the operator level. pOP_CHARS then consumes the full
        // operator run, so multi-character operators that start with this character also land in
        // this level.
        if ((33) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l1 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L2(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        if ((38) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l2 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L3</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L3(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // character() returns -1 at end of input, so at end of input no choice matches and the
        // expected message is returned.
        if (-1 != cid0 && ((60) == cid0 || 62 == cid0 || 126 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        /* Try Choice 1. */

        cid0 = character(index);
        // A lone first character does not qualify. pOP_CHAR at index+1 requires a second operator
        // character, and then pOP_CHARS re-reads from index so the token includes the first
        // character.
        if ((61) == cid0) {
            result1 = this.pOP_CHAR(index+1);
            error = result1.select(error);
            if (result1.hasValue()) {
                final Result result = this.pOP_CHARS(index);
                error = result.select(error);
                if (result.hasValue()) {
                    return result.createValue(((Node)result.semanticValue()), error);
                }
            }
        }

        return error.select("str_ infix_ l3 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_R4</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_R4(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // As in Str_Infix_L3 Choice 1, a second operator character must follow. pOP_CHARS then
        // takes the whole run starting at index.
        if ((58) == cid0) {
            result0 = this.pOP_CHAR(index+1);
            error = result0.select(error);
            if (result0.hasValue()) {
                final Result result = this.pOP_CHARS(index);
                error = result.select(error);
                if (result.hasValue()) {
                    return result.createValue(((Node)result.semanticValue()), error);
                }
            }
        }

        return error.select("str_ infix_ r4 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L5</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L5(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        if ((43) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        /* Try Choice 1: a minus that does not start a single arrow. */

        do {
            cid0 = character(index);
            if ((45) == cid0) {
                // This is a negative lookahead. If a single arrow starts here, the minus is not
                // taken as an operator, and the SARROW result is neither consumed nor merged into
                // the error.
                result1 = this.pSARROW(index);
                if (!(result1.hasValue())) {
                    result2 = this.pOP_CHARS(index);
                    error = result2.select(error);
                    if (result2.hasValue()) {
                        return result2.createValue(((Node)result2.semanticValue()), error);
                    }
                } else {
                    // The lookahead matched, so the failure is reported as the generic expected
                    // message at this index.
                    error = error.select("str_ infix_ l5 expected", index);
                }
            }

            break;
        } while (false);

        return error.select("str_ infix_ l5 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L6</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L6(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // One of three first characters selects this level. Any operator characters that follow
        // are consumed by pOP_CHARS as part of the same token.
        if (-1 != cid0 && ((37) == cid0 || 42 == cid0 || 47 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l6 expected", index);
    }

    /**
     * Parse for the <code>Str_Prefix_R7</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Prefix_R7(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // The first character is either one of two single values or falls in a two-value range.
        // That character selects this prefix level before pOP_CHARS reads the full run.
        if (-1 != cid0 && ((35) == cid0 || (63 <= cid0 && 64 >= cid0) || 92 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ prefix_ r7 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_R8</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_R8(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        if ((94) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ r8 expected", index);
    }

    /**
     * Parse for the <code>CompAssign</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompAssign(final int index) throws IOException {
        // Results are memoized per input column. The chunk is allocated lazily on first use, and a
        // cached failure is returned as readily as a success, so each index is parsed at most once
        // here.
        final HyperLuaParserColumn column = (HyperLuaParserColumn)this.column(index);
        if (null == column.chunk5) {
            column.chunk5 = new Chunk5();
        }
        // A null field means not yet computed. Every stored Result is non-null, so a failure is
        // never recomputed.
        if (null == column.chunk5.fCompAssign) {
            column.chunk5.fCompAssign = this.pCompAssign$1(index);
        }
        return column.chunk5.fCompAssign;
    }

    /**
     * Actually parse for the <code>CompAssign</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompAssign$1(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;

        /* Try Choice 1. */
        result0 = this.pLOCAL(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node visit0_0 = ((Node)result0.semanticValue());
            result1 = this.pIdList(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                // LOCAL is kept only as formatting before the identifier list, so the node's first
                // child is the annotated list.
                final Formatting annotation0_1 = Formatting.before1(visit0_0, ((Node)result1.semanticValue()));
                result2 = this.pCompoundLuaOp(result1.index);
                error = result2.select(error);
                if (result2.hasValue()) {
                    final Node visit0_2 = ((Node)result2.semanticValue());
                    // The operator and "=" are separate tokens. The operator node is kept together
                    // with EQUAL as one Formatting value instead of as a separate child.
                    result3 = this.pEQUAL(result2.index);
                    error = result3.select(error);
                    if (result3.hasValue()) {
                        final Formatting annotation0_3 = Formatting.after1(visit0_2, ((Node)result3.semanticValue()));
                        result4 = this.pexpression(result3.index);
                        error = result4.select(error);
                        if (result4.hasValue()) {
                            final Node result = GNode.create("LocalCompAssign", annotation0_1, annotation0_3, (Node)result4.semanticValue());
                            result.setLocation(this.location(index));
                            return result4.createValue(result, error);
                        }
                    }
                }
            }
        }

        /* Try Choice 2. */

        result1 = this.pVariableList(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pCompoundLuaOp(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Node visit0_1 = ((Node)result2.semanticValue());
                result3 = this.pEQUAL(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    final Formatting annotation0_2 = Formatting.after1(visit0_1, ((Node)result3.semanticValue()));
                    result4 = this.pexpression(result3.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        final Node result = GNode.create("CompAssign", visit0_0, annotation0_2, (Node)result4.semanticValue());
                        result.setLocation(this.location(index));
                        return result4.createValue(result, error);
                    }
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>FunPM</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pFunPM(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;
        Result result6;

        /* Try Choice 0. */
        result0 = this.pLOCAL(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node visit0_0 = ((Node)result0.semanticValue());
            result1 = this.pFUN(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                final Node visit0_1 = ((Node)result1.semanticValue());
                result2 = this.pId(result1.index);
                error = result2.select(error);
                if (result2.hasValue()) {
                    final Node visit0_2 = ((Node)result2.semanticValue());
                    // LOCAL, FUN and the identifier are grouped into one formatting node, so
                    // LocalFunPM has two children: the name group and the pattern match with END
                    // attached after it.
                    final Node annotation0_2 = Formatting.variable().add(visit0_0).add(visit0_1).addNode(visit0_2);
                    result3 = this.pPatMatch(result2.index);
                    error = result3.select(error);
                    if (result3.hasValue()) {
                        final Node visit0_3 = ((Node)result3.semanticValue());
                        result4 = this.pEND(result3.index);
                        error = result4.select(error);
                        if (result4.hasValue()) {
                            final Node result = GNode.create("LocalFunPM", annotation0_2, Formatting.after1(visit0_3, ((Node)result4.semanticValue())));
                            result.setLocation(this.location(index));
                            return result4.createValue(result, error);
                        }
                    }
                }
            }
        }

        /* Try Choice 1. */

        result1 = this.pFUN(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pFunctionName(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Formatting annotation0_1 = Formatting.before1(visit0_0, ((Node)result2.semanticValue()));
                result3 = this.pPatMatch(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    final Node visit0_2 = ((Node)result3.semanticValue());
                    result4 = this.pEND(result3.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        final Node result = GNode.create("FunPM", annotation0_1, Formatting.after1(visit0_2, ((Node)result4.semanticValue())));
                        result.setLocation(this.location(index));
                        return result4.createValue(result, error);
                    }
                }
            }
        }

        /* Try Choice 2. */

        result2 = this.pLOCAL(index);
        error = result2.select(error);
        if (result2.hasValue()) {
            final Node visit0_0 = ((Node)result2.semanticValue());
            result3 = this.pFUN(result2.index);
            error = result3.select(error);
            if (result3.hasValue()) {
                final Node visit0_1 = ((Node)result3.semanticValue());
                result4 = this.pFunctionName(result3.index);
                error = result4.select(error);
                if (result4.hasValue()) {
                    final Node visit0_2 = ((Node)result4.semanticValue());
                    final Node annotation0_2 = Formatting.variable().add(visit0_0).add(visit0_1).addNode(visit0_2);
                    result5 = this.pPatMatch(result4.index);
                    error = result5.select(error);
                    if (result5.hasValue()) {
                        final Node visit0_3 = ((Node)result5.semanticValue());
                        result6 = this.pEND(result5.index);
                        error = result6.select(error);
                        if (result6.hasValue()) {
                            final Node result = GNode.create("Error_002", annotation0_2, Formatting.after1(visit0_3, ((Node)result6.semanticValue())));
                            result.setLocation(this.location(index));
                            return result6.createValue(result, error);
                        }
                    }
                }
            }
        }

        return error;
    }

}
